/*
 * Displays ten ranking entries read through DBHelper, one row each with name, level and score,
 * above an ad layout. Leaving with the on-screen back button or the back key sets a flag so that
 * onPause keeps the background music playing. Leaving any other way stops the music, and onResume
 * starts the main music again.
 */
package com.meldator.touchmemorizerlite;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ARanking extends Activity 
{
	private static final String COLUMM_NAME_ID = "_id";
	private static final String COLUMM_NAME_CREATED_TIME = "created_time";
	private static final String COLUMM_NAME_NAME = "name";
	private static final String COLUMM_NAME_TIME = "time";
	private static final String COLUMM_NAME_SCORE = "score";
	private static final String COLUMM_NAME_LEVLE = "level";
	private static final int[] tvNames = {R.id.rankingName1, R.id.rankingName2, 
		R.id.rankingName3, R.id.rankingName4, R.id.rankingName5, R.id.rankingName6,
		R.id.rankingName7, R.id.rankingName8, R.id.rankingName9, R.id.rankingName10};
	private static final int[] tvLevels = {R.id.rankingLevel1, R.id.rankingLevel2, 
		R.id.rankingLevel3, R.id.rankingLevel4, R.id.rankingLevel5, R.id.rankingLevel6,
		R.id.rankingLevel7, R.id.rankingLevel8, R.id.rankingLevel9, R.id.rankingLevel10};
	private static final int[] tvTimes = {R.id.rankingTime1, R.id.rankingTime2, 
		R.id.rankingTime3, R.id.rankingTime4, R.id.rankingTime5, R.id.rankingTime6,
		R.id.rankingTime7, R.id.rankingTime8, R.id.rankingTime9, R.id.rankingTime10};
	
	int mScore[];
	int mLevel[];
	float mTime[];
	String mName[];
	DBHelper mHelper;
	
	TextView tvName, tvLv, tvTime;
	
	/**
	 * Becomes true only when the user leaves through the back button or the back key; onPause
	 * reads it to decide whether to stop the music.
	 */
	Boolean isItUserPurpose = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 뷰 구성
		RelativeLayout mvMain = new RelativeLayout(this);

		mvMain.addView(View.inflate(this, R.layout.view_ranking, null));
		mvMain.addView(View.inflate(this, R.layout.ads, null));

		setContentView(mvMain);
		
		//DB 변수생성
		mHelper = new DBHelper(ARanking.this);
		// Ten slots each, matching the ten row ids in the tables above.
		mName = new String[10];
		mLevel = new int[10];
		mTime = new float[10];
		mScore = new int[10];
				
		//마지막 순위 얻어오기
		mHelper.getCountRanking();
		// Fills the name, level and score arrays; the loop below reads all ten entries of each.
		mHelper.getRanking(mName, mLevel, mScore);
		
		// Row i shows the name, "Lv." followed by the level, and the score as text in the views of
		// the time column.
		for(int i=0; i<10; i++){
			tvName = (TextView) findViewById(tvNames[i]);
			tvName.setText(mName[i]);
			
			tvLv = (TextView) findViewById(tvLevels[i]);
			tvLv.setText("Lv."+mLevel[i]);
			
			tvTime = (TextView) findViewById(tvTimes[i]);
			tvTime.setText(Integer.toString(mScore[i]));
		}
		
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				isItUserPurpose = true;
				finish();
				// Passing zero for both resources turns off the closing animation.
				overridePendingTransition(0,0);
			}
		});
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		SoundManager.playMain(this);
	}
	
	@Override
	public void onPause() {
	   super.onPause();
		
		// A pause without the flag, such as switching to another app, stops the background music.
		if(isItUserPurpose == false)
		{
			SoundManager.stopBGM();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
	    
		// The flag is set before the default handling, which finishes the activity, so the onPause
		// that follows leaves the music running.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			isItUserPurpose = true;
			
			return super.onKeyDown(keyCode, event);
		 }else{
			 return super.onKeyDown(keyCode, event);
		 }
	  }
}
