/*
 * Stores a high-score ranking and a list of location reservations in one SQLite database that
 * SQLiteOpenHelper creates, seeds and upgrades. Every public query or update opens the database,
 * runs its SQL, then calls close() before returning, so each call stands alone and the next one
 * reopens it. Updates run inside a transaction and return false, with nothing kept, when the
 * statement throws SQLException. checkDuplicationService reads every other location row and uses
 * checkTime to decide whether a proposed time slot clashes with an existing one on any shared
 * weekday.
 */
package com.meldator.touchmemorizerlite;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBHelper extends SQLiteOpenHelper {

	// Database Version
	private static final int DATABASE_VERSION = 2;
	// Database Name
	private static final String DATABASE_NAME = "MemoryTerminator.db";
	// Tables Name
	private static final String TABLE_NAME_RANKING = "Ranking";
	private static final String TABLE_NAME_LOCATION = "Location";

	// columm name
	private static final String COLUMM_NAME_ID = "_id"; // for general ID
	private static final String COLUMM_NAME_NAME = "name";
	private static final String COLUMM_NAME_LEVLE = "level";
	private static final String COLUMM_NAME_SCORE = "score";
	private static final String COLUMM_NAME_CREATED_TIME = "created_time";
	private static final String COLUMM_NAME_LAT = "latitude";
	private static final String COLUMM_NAME_LON = "longitude";
	private static final String COLUMM_NAME_TIME = "time";
	private static final String COLUMM_NAME_DURATION = "duration";
	private static final String COLUMM_NAME_START = "start_time";
	private static final String COLUMM_NAME_DAY = "day_week";
	private static final String COLUMM_NAME_TITLE = "title";

	/**
	 * start_time holds an HHMM string, duration holds minutes that are added to that start, and
	 * day_week holds the seven weekday flags read by checkDuplicationService.
	 */
	private static final String CREATE_TABLE_NAME_LOCATION = "Create Table "
			+ TABLE_NAME_LOCATION + "(" + COLUMM_NAME_ID
			+ " integer Primary Key AutoIncrement," + COLUMM_NAME_TITLE
			+ " varchar," + COLUMM_NAME_LAT + " double," + COLUMM_NAME_LON
			+ " double," + COLUMM_NAME_START + " varchar,"
			+ COLUMM_NAME_DURATION + " integer," + COLUMM_NAME_DAY + " varchar)";

	private Context mContext;
	/**
	 * Both fields are reassigned by every method that touches the database rather than kept open
	 * between calls.
	 */
	SQLiteDatabase db;
	Cursor cursor;

	public DBHelper(Context context) {
		// Raising DATABASE_VERSION runs onUpgrade on databases made by an earlier version.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		mContext = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// created_time is text; the seeding below writes the literal '0' into it.
		String CREATE_TABLE_NAME_RANKING = "Create Table "
				+ TABLE_NAME_RANKING
				+ "("
				+ COLUMM_NAME_ID
				+ " integer Primary Key AutoIncrement,"
				+ COLUMM_NAME_NAME
				+ " varchar,"
				+ COLUMM_NAME_LEVLE
				+ " integer,"
				+ COLUMM_NAME_SCORE
				+ " integer,"
				+ COLUMM_NAME_CREATED_TIME + " varchar)";
		db.execSQL(CREATE_TABLE_NAME_RANKING);
		db.execSQL(CREATE_TABLE_NAME_LOCATION);

		// Seed the ranking table with ten default entries
		String TEMPNAME = "Player";
		int TEMPLEVEL = 0;
		int TEMPSCORE = 0;
		long TEMPCREATE_TIME = 0;
		// Runs for i = 1 to 10, so the ten seeded rows get level i and score i * 100, scores 100
		// to 1000.
		for (int i = 1; i < 11; i++) {
			TEMPLEVEL = i;
			TEMPSCORE = i * 100;
			db.execSQL("INSERT into " + TABLE_NAME_RANKING + "("
					+ COLUMM_NAME_NAME + "," + COLUMM_NAME_LEVLE + ","
					+ COLUMM_NAME_SCORE + "," + COLUMM_NAME_CREATED_TIME
					+ ") " + "values ('" + TEMPNAME + "','" + TEMPLEVEL + "','"
					+ TEMPSCORE + "','" + TEMPCREATE_TIME + "')");
		}

	}

	public void init() {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Version 1 had no location table.
		db.execSQL(CREATE_TABLE_NAME_LOCATION);
	}

	public void getRanking(String[] pName, int[] pLevel, int[] pScore) {
		db = getReadableDatabase();
		// _id is column 0, so name, level and score are read from columns 1 to 3. Each array needs
		// one slot per row in the table; an empty table leaves the arrays untouched.
		cursor = db.rawQuery("select " + COLUMM_NAME_ID + ","
				+ COLUMM_NAME_NAME + "," + COLUMM_NAME_LEVLE + ","
				+ COLUMM_NAME_SCORE + " from " + TABLE_NAME_RANKING
				+ " order by " + COLUMM_NAME_SCORE + " desc", null);

		int i = 0;
		if (cursor.moveToFirst()) {

			do {
				pName[i] = cursor.getString(1);
				pLevel[i] = cursor.getInt(2);
				pScore[i] = cursor.getInt(3);
				i++;
			} while (cursor.moveToNext());
		}
		cursor.close();
		// Closes the helper's open database; the next call reopens it through getReadableDatabase
		// or getWritableDatabase.
		close();
	}

	/**
	 * ranking[0] gets names and ranking[1] gets levels as strings, highest score first. Each needs
	 * three slots; slots past the returned row count are left untouched.
	 */
	public void getTopThreeRanking(String[][] ranking) {
		db = getReadableDatabase();
		cursor = db.rawQuery("select " + COLUMM_NAME_NAME + ","
				+ COLUMM_NAME_LEVLE + " from " + TABLE_NAME_RANKING
				+ " order by " + COLUMM_NAME_SCORE + " desc limit 3", null);

		int i = 0;
		if (cursor.moveToFirst()) {

			do {
				ranking[0][i] = cursor.getString(0);
				ranking[1][i] = Integer.toString(cursor.getInt(1));
				i++;
			} while (cursor.moveToNext());
		}
		cursor.close();
		close();
	}

	// Returns the id of the lowest ranking entry if its score is below valueScore, otherwise -1
	public int getLowRanking(int valueScore) {
		int num = -1;
		db = getReadableDatabase();
		// Ascending order with limit 1 picks the lowest score. With a lowest score of 100,
		// valueScore 150 returns that row's id, while valueScore 100 returns -1 because the test
		// is strict. An empty table also returns -1.
		cursor = db.rawQuery("select " + COLUMM_NAME_ID + ","
				+ COLUMM_NAME_SCORE + " from " + TABLE_NAME_RANKING
				+ " order by " + COLUMM_NAME_SCORE + " limit 1", null);
		if (cursor.moveToFirst()) {
			if (cursor.getInt(1) < valueScore) {
				num = cursor.getInt(0);
			} else {
				num = -1;
			}
		}
		cursor.close();
		close();
		return num;
	}

	/**
	 * The name is bound through the argument array, so quotes in it cannot break the statement.
	 * Level, score and id are integers written into the text. Like the location updates below, it
	 * returns false, with nothing committed, when the statement fails.
	 */
	public boolean UpdateRanking(int num, String name, int level, int score) {
		boolean done = false;
		db = getWritableDatabase();
		// If setTransactionSuccessful is not reached, endTransaction rolls the change back.
		db.beginTransaction();
		try {

			// An id that matches no row updates nothing and still returns true.
			db.execSQL("UPDATE " + TABLE_NAME_RANKING + " SET "
					+ COLUMM_NAME_NAME + " = ? , "
					+ COLUMM_NAME_LEVLE + " = '" + level + "' , "
					+ COLUMM_NAME_SCORE + " = '" + score + "' " + "WHERE "
					+ COLUMM_NAME_ID + " = '" + num + "'", new Object[] { name });

			db.setTransactionSuccessful();
			done = true;
		} catch (SQLException e) {
			Log.d("SQLException", e.getMessage());
		}
		db.endTransaction();
		close();
		return done;
	}

	public int getCountRanking() {
		db = getReadableDatabase();
		// Counts by fetching every row and reading the cursor's row count.
		cursor = db.rawQuery("select * from " + TABLE_NAME_RANKING, null);
		int num = cursor.getCount();
		cursor.close();
		close();
		Log.i("TRACE", Integer.toString(num));
		return num;
	}

	public int getCountLocation() {
		db = getReadableDatabase();
		cursor = db.rawQuery("select * from " + TABLE_NAME_LOCATION, null);
		int num = cursor.getCount();
		cursor.close();
		close();
		return num;
	}

	public void addLocation(String title, double pLatitude, double pLongitude,
			String time, int duration, String day_week) {
		db = getWritableDatabase();
		db.beginTransaction();

		try {
			// Unlike the other writes there is no catch here: an SQLException rolls back and
			// closes in the finally block, then reaches the caller.
			db.execSQL("INSERT into " + TABLE_NAME_LOCATION + "(" + COLUMM_NAME_TITLE
					+ "," + COLUMM_NAME_LAT + "," + COLUMM_NAME_LON + ","
					+ COLUMM_NAME_START + "," + COLUMM_NAME_DURATION + ","
					+ COLUMM_NAME_DAY + ") " + "values (?,'" + pLatitude + "','"
					+ pLongitude + "',?,'" + duration + "',?)",
					new Object[] { title, time, day_week });

			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			close();
		}
		Log.i("TRACE", "addLocation is okay");
	}

	public boolean reservationService(int Num, String Title, String start,
			int duration, String day) {
		boolean done = false;
		db = getWritableDatabase();
		db.beginTransaction();
		try {

			// Rewrites title, start time, duration and days of row Num. As with the other updates,
			// an id that matches no row still returns true.
			db.execSQL("UPDATE " + TABLE_NAME_LOCATION + " SET "
					+ COLUMM_NAME_TITLE + " = ? , "
					+ COLUMM_NAME_START + " = ? ,"
					+ COLUMM_NAME_DURATION + " = '" + duration + "' , "
					+ COLUMM_NAME_DAY + " = ? " + "WHERE "
					+ COLUMM_NAME_ID + " = '" + Num + "'",
					new Object[] { Title, start, day });

			db.setTransactionSuccessful();
			done = true;
		} catch (SQLException e) {
			Log.d("SQLException", e.getMessage());
		}
		db.endTransaction();
		close();
		return done;
	}

	public boolean deleteLocation(int[] deleteList) {
		boolean done = false;
		db = getWritableDatabase();
		db.beginTransaction();
		try {

			// All deletes share one transaction, so one failure rolls back every delete in the
			// list. An empty array runs no statement and returns true, and an id with no row
			// deletes nothing.
			for (int j = 0; j < deleteList.length; j++) {
				db.execSQL("DELETE FROM " + TABLE_NAME_LOCATION + " WHERE "
						+ COLUMM_NAME_ID + " = '" + deleteList[j] + "'");
			}
			db.setTransactionSuccessful();
			done = true;
		} catch (SQLException e) {
			Log.d("SQLException", e.getMessage());
		}
		db.endTransaction();
		close();
		return done;
	}

	public boolean changeTitle(int Num, String Title) {
		boolean done = false;
		db = getWritableDatabase();
		db.beginTransaction();
		try {

			// Only the title column changes; the time and day fields are kept.
			db.execSQL("UPDATE " + TABLE_NAME_LOCATION + " SET "
					+ COLUMM_NAME_TITLE + " = ? "
					+ "WHERE " + COLUMM_NAME_ID + " = '" + Num + "'",
					new Object[] { Title });

			db.setTransactionSuccessful();
			done = true;
		} catch (SQLException e) {
			Log.d("SQLException", e.getMessage());
		}
		db.endTransaction();
		close();
		return done;
	}
	
	// Times are given as HHMM strings; converted to minutes of the day for comparison.
	// day is a 7-character string of '0'/'1' flags, one per weekday.
	public Boolean checkDuplicationService(int Num, String start, int Duration, String day){
		Boolean isitDuplication = false;
		Boolean step1= false;
		// Splits the HHMM value into minutes of the day: "0930" gives 9 * 60 + 30 = 570. A
		// non-numeric start makes parseInt throw NumberFormatException.
		int this_startTime = Integer.parseInt(start)/100*60+ Integer.parseInt(start)%100;
		int this_finishTime = this_startTime + Duration;
		
		Log.i("ALERT",Integer.toString(this_startTime) +"  "+Integer.toString(this_finishTime));
		
        db = getReadableDatabase();
		
        // Leaves out row Num so that a reservation being edited is not compared with its own
        // stored slot.
        cursor = db.rawQuery("SELECT "+COLUMM_NAME_ID+","+COLUMM_NAME_START+","+COLUMM_NAME_DURATION+","+COLUMM_NAME_DAY+" from " +TABLE_NAME_LOCATION+" WHERE "
                +COLUMM_NAME_ID+" != '"+Num+"'", null);
        
       while (cursor.moveToNext()){
    	   	Log.i("TRACE",cursor.getString(1));
    	   	int other_startTime =0;
    	   	int other_finishTime =0;
    	   	
    	   	// Rows with an empty start time are skipped and can never count as a clash.
    	   	if(!cursor.getString(1).equals("")){
    	   		other_startTime  = Integer.parseInt(cursor.getString(1))/100*60 + Integer.parseInt(cursor.getString(1))%100;
    	   		other_finishTime  = other_startTime+ cursor.getInt(2);
    	   		
    	   		step1= checkTime(this_startTime,this_finishTime, other_startTime, other_finishTime);

    	   		// Days are compared only when the times overlap. A clash needs one position set to
    	   		// '1' in both strings, so "1000000" and "1100000" clash on index 0. Once
    	   		// isitDuplication is set, later rows cannot reset it.
    	   		if(step1){
    	   			for(int i=0; i<7; i++){
    	   				if(Character.toString(day.charAt(i)).equals("1") && Character.toString(cursor.getString(3).charAt(i)).equals("1")){
    	   					isitDuplication=true;
    	   				}
    	   			}
    	   		}
    	   	}
    	   	
        }
        cursor.close();
        close();
		return isitDuplication;
	}
	
	// Returns true if the two time ranges overlap
	public Boolean checkTime(int this_startTime, int this_finishTime,int other_startTime,int other_finishTime ){
		
		// All bounds are inclusive, so ranges that only touch count as overlapping: 540-600
		// against 600-630 matches on the second test. The third test covers a range that sits
		// wholly inside this one: 500-700 against 540-600 fails the first two tests and passes the
		// third.
		if(this_startTime>=other_startTime && this_startTime<=other_finishTime){
			return true;
		}else if(this_finishTime>=other_startTime && this_finishTime<=other_finishTime){
			return true;
		}else if(other_startTime>=this_startTime && other_startTime<=this_finishTime){
			return true;
		}
		
		return false;
	}

}
