/*
 * Runs one memory game session in which each level adds one new item that overlaps none of the
 * others, and the player must touch the item added most recently. A level screen (mLevelViewClass)
 * shows the level number. One second later its handler adds the item, slides in the game view and
 * starts mTimeHandler's ten-second countdown. In mGameViewClass a correct touch is scored by the
 * next timer tick and then returns to the level screen; a wrong touch or a timeout blinks an arrow
 * over the right item and opens AResultView. The three handlers share Level, arItem, the score
 * counters, isItPause and the game view's Status, and all run on the main thread's message queue.
 */
package com.meldator.touchmemorizerlite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Random;

/**
 * Level runs from 1 to 30, and the correct answer is always the last entry of arItem.
 */
public class AGameTest extends Activity{
	
	/**
	 * Indexed by (Level-1)/5, so levels 1 to 5 use the first image and levels 26 to 30 use the
	 * sixth.
	 */
	public static final int[] LevelBackgroundArrayDrawable = {
		R.drawable.img_level_1, R.drawable.img_level_2, R.drawable.img_level_3, R.drawable.img_level_4,
		R.drawable.img_level_5, R.drawable.img_level_6, R.drawable.img_level_7, R.drawable.img_level_8,
		R.drawable.img_level_9, R.drawable.img_level_10
	};
	/**
	 * Digit images 0 to 9, indexed by one decimal digit of Level.
	 */
	public static final int[] LevelNumberArrayDrawable = {
		R.drawable.img_level_num_0, R.drawable.img_level_num_1, R.drawable.img_level_num_2, R.drawable.img_level_num_3,
		R.drawable.img_level_num_4, R.drawable.img_level_num_5, R.drawable.img_level_num_6, R.drawable.img_level_num_7,
		R.drawable.img_level_num_8, R.drawable.img_level_num_9
	};
	/**
	 * Digit images for the two-digit combo counter, indexed by the tens and the ones of
	 * CountCombo.
	 */
	public static final int[] ComboBackgroundArrayDrawable = {
		R.drawable.img_game_combo_0, R.drawable.img_game_combo_1, R.drawable.img_game_combo_2, R.drawable.img_game_combo_3,
		R.drawable.img_game_combo_4, R.drawable.img_game_combo_5, R.drawable.img_game_combo_6, R.drawable.img_game_combo_7,
		R.drawable.img_game_combo_8, R.drawable.img_game_combo_9
	};
	/**
	 * Row 0 holds stage backgrounds and row 1 the matching score-bar images; the column is the
	 * saved selected_stage preference.
	 */
	public static final int[][] StageArrayDrawable = {
		{	R.drawable.img_stage_background_1, R.drawable.img_stage_background_2, R.drawable.img_stage_background_3,
			R.drawable.img_stage_background_4, R.drawable.img_stage_background_5	},
		{	R.drawable.img_stage_score_1, R.drawable.img_stage_score_2, R.drawable.img_stage_score_3,
			R.drawable.img_stage_score_4, R.drawable.img_stage_score_5	}
	};

	/**
	 * The row is the saved selected_item preference; the column is an item's size index 0 to 4,
	 * the same value as mItem.size.
	 */
	public static final int[][] SkinArrayDrawable = {
		{
			R.drawable.item_0_dolphin, R.drawable.item_1_dolphin, R.drawable.item_2_dolphin, R.drawable.item_3_dolphin, R.drawable.item_4_dolphin,
		},{
			R.drawable.item_0_fish, R.drawable.item_1_fish, R.drawable.item_2_fish, R.drawable.item_3_fish, R.drawable.item_4_fish,
		},{
			R.drawable.item_0_human, R.drawable.item_1_human, R.drawable.item_2_human, R.drawable.item_3_human, R.drawable.item_4_human,
		},{
			R.drawable.item_0_dino, R.drawable.item_1_dino, R.drawable.item_2_dino, R.drawable.item_3_dino, R.drawable.item_4_dino,
		},{
			R.drawable.item_0_mouse, R.drawable.item_1_mouse, R.drawable.item_2_mouse, R.drawable.item_3_mouse, R.drawable.item_4_mouse,
		},{
			R.drawable.item_0_chiken, R.drawable.item_1_chiken, R.drawable.item_2_chiken, R.drawable.item_3_chiken, R.drawable.item_4_chiken,
		},{
			R.drawable.item_0_god, R.drawable.item_1_god, R.drawable.item_2_god, R.drawable.item_3_god, R.drawable.item_4_god,
		},{
			R.drawable.item_0_robot, R.drawable.item_1_robot, R.drawable.item_2_robot, R.drawable.item_3_robot, R.drawable.item_4_robot,
		},{
			R.drawable.item_0_dog, R.drawable.item_1_dog, R.drawable.item_2_dog, R.drawable.item_3_dog, R.drawable.item_4_dog,
		},{
			R.drawable.item_0_monkey, R.drawable.item_1_monkey, R.drawable.item_2_monkey, R.drawable.item_3_monkey, R.drawable.item_4_monkey,
		}
	};
	/**
	 * Splash images drawn behind a touched item, indexed by the same size index as the item.
	 */
	public static final int[] WaterDrawable = {
		R.drawable.item_water_0, R.drawable.item_water_1, R.drawable.item_water_2,
		R.drawable.item_water_3, R.drawable.item_water_4,
	};
	
	/**
	 * One placed item: rt is its on-screen bounds (its top-left corner plus the bitmap's width and
	 * height), and size selects both its item bitmap and its splash bitmap.
	 */
	public class mItem
	{
		Rect rt;
		int size;
	}
	
	mGameViewClass mGameView;
	mLevelViewClass mLevelView;
	
	/**
	 * Items in placement order; the list grows by one per level and is cleared only by a restart
	 * from the pause screen.
	 */
	ArrayList<mItem> arItem = new ArrayList<mItem>();
	int Level = 1;
	Random Rnd = new Random();

	Animation mAnimFromRight;
	Animation mAnimToLeft;
	
	RelativeLayout mParentLayout;
	RelativeLayout mRLGameTop;
	Bitmap[] mBitmapGameItem, mBitmapGameWater;
	Bitmap mBitmapGameStage, mBitmapGameScore, mBitmapGameWow, mBitmapGameOops;
	Bitmap mBitmapLevelViewBackground, mBitmapLevelViewLevel, mBitmapLevelViewReady, mBitmapLevelViewNumber[];
     /**
      * Set in onPause and cleared only by the pause screen's start button. While it is true, the
      * level and timer handlers ignore their messages and the game handler only resets Status, so
      * a paused level is abandoned rather than resumed.
      */
     Boolean isItPause = false;
	
    TextView mTextTime;
    TextView mTextLevel;
    TextView mTextScore;
	
    RelativeLayout mPauseView;

    SharedPreferences prefs;
    
    long startTime;
    
    int score = 0;
    /**
     * CountCombo counts consecutive perfect or great picks; CountFastTouch counts picks under 2 s
     * over the whole session and is reset only on restart.
     */
    int CountCombo = 0, CountFastTouch = 0;
    int MaxCombo = 0;
    RelativeLayout RLCombo;
    ImageView ivGameStatus;  //퍼펙트 굿 배드 이미지뷰
    ImageView ivCombo1, ivCombo2;
    DBHelper mHelper;
    
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate( savedInstanceState );
		
        // Children are added in stacking order: the game view at the bottom, then the top bar, the
        // level view, the pause screen, and the ad layout on top.
        mParentLayout = new RelativeLayout( this );
        //뷰를 각각의상황에 맞게 만들어주고..
        mLevelView = new mLevelViewClass( this ); 
		// mLevelView's constructor has already queued its start message with a 1 s delay, so it
		// fires after onCreate has set mGameView and every view looked up below.
		mGameView = new mGameViewClass( this );
		
		
        mParentLayout.addView( mGameView );
        mRLGameTop = (RelativeLayout)View.inflate( this, R.layout.game_top, null );
        mPauseView = (RelativeLayout)View.inflate( this, R.layout.pause_game, null );
        
        mParentLayout.addView( mRLGameTop );
        mParentLayout.addView( mLevelView );
        mParentLayout.addView( mPauseView );
        mParentLayout.addView( View.inflate( this, R.layout.ads, null ) );
        
        // The findViewById calls below can only find views from the inflated layouts once they are
        // attached here.
        setContentView( mParentLayout );
        
		// Only the level screen and the ads start visible; the level handler reveals the game view
		// and top bar.
		mGameView.setVisibility( View.GONE );
		mRLGameTop.setVisibility( View.GONE );
		mPauseView.setVisibility( View.GONE );
		
		mAnimFromRight = AnimationUtils.loadAnimation(this, R.anim.layout_translate_from_right);
        mAnimToLeft = AnimationUtils.loadAnimation(this, R.anim.layout_translate_to_left);
        
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        mCreateBitmapLevelView();
        // Bitmaps must be decoded before either view first draws; both preference values must lie
        // within the bounds of the drawable arrays.
        mCreateBitmapGameItem( prefs.getInt("selected_item", 0), prefs.getInt("selected_stage", 0) );
        
        mTextTime = (TextView)findViewById( R.id.TextTime );
        mTextLevel = (TextView)findViewById( R.id.TextLevel );
        mTextScore = (TextView)findViewById( R.id.TextScoreValue );
        
        // Stage indexes 2 and above switch the overlay texts to black.
        if (prefs.getInt("selected_stage", 0) >= 2)
        	setTextColor();
        
        ivGameStatus = (ImageView)findViewById(R.id.ivGameStatus);
        RLCombo = (RelativeLayout)findViewById(R.id.rlCombo);
        ivCombo2 = (ImageView)findViewById(R.id.ivGameComboNumber_2);
        ivCombo1 = (ImageView)findViewById(R.id.ivGameComboNumber_1);
        
        // 랭킹 보여주기 위해 DB또 여기서 여시게..
        mHelper = new DBHelper(this);
        
        // getTopThreeRanking fills this 2x3 array; column k goes to ranking slot k+1, with row 1
        // shown after an Lv prefix and row 0 shown as is.
        String ranking[][] = new String[2][3];
        mHelper.getTopThreeRanking(ranking);
        
        TextView textRanking1_2 = (TextView)findViewById(R.id.TextRanking1_2);
        textRanking1_2.setText("Lv" + ranking[1][0]);
        TextView textRanking2_2 = (TextView)findViewById(R.id.TextRanking2_2);
        textRanking2_2.setText("Lv" + ranking[1][1]);
        TextView textRanking3_2 = (TextView)findViewById(R.id.TextRanking3_2);
        textRanking3_2.setText("Lv" + ranking[1][2]);
        
        TextView textRanking1 = (TextView)findViewById(R.id.TextRanking1);
        textRanking1.setText(ranking[0][0]);
        TextView textRanking2 = (TextView)findViewById(R.id.TextRanking2);
        textRanking2.setText(ranking[0][1]);
        TextView textRanking3 = (TextView)findViewById(R.id.TextRanking3);
        textRanking3.setText(ranking[0][2]);
	}
    
    /**
     * Needs setContentView to have run, since every view it colours comes from the inflated
     * layouts.
     */
    public void setTextColor(){
    	mTextTime.setTextColor(Color.BLACK);
    	mTextLevel.setTextColor(Color.BLACK);
    	mTextScore.setTextColor(Color.BLACK);
    	
    	TextView textTimeLimit = (TextView)findViewById(R.id.TextTimeLimit);
    	textTimeLimit.setTextColor(Color.BLACK);
    	
    	TextView textRecord = (TextView)findViewById(R.id.TextRecord);
    	textRecord.setTextColor(Color.BLACK);
    	TextView textRanking1 = (TextView)findViewById(R.id.TextRanking1);
    	textRanking1.setTextColor(Color.BLACK);
    	TextView textRanking2 = (TextView)findViewById(R.id.TextRanking2);
    	textRanking2.setTextColor(Color.BLACK);
    	TextView textRanking3 = (TextView)findViewById(R.id.TextRanking3);
    	textRanking3.setTextColor(Color.BLACK);
    	TextView textScore = (TextView)findViewById(R.id.TextScore);
    	textScore.setTextColor(Color.BLACK);
		TextView textRanking1_2 = (TextView)findViewById(R.id.TextRanking1_2);
		textRanking1_2.setTextColor(Color.BLACK);
		TextView textRanking2_2 = (TextView)findViewById(R.id.TextRanking2_2);
		textRanking2_2.setTextColor(Color.BLACK);
		TextView textRanking3_2 = (TextView)findViewById(R.id.TextRanking3_2);
		textRanking3_2.setTextColor(Color.BLACK);
		TextView textRanking1_1 = (TextView)findViewById(R.id.TextRanking1_1);
		textRanking1_1.setTextColor(Color.BLACK);
		TextView textRanking2_1 = (TextView)findViewById(R.id.TextRanking2_1);
		textRanking2_1.setTextColor(Color.BLACK);
		TextView textRanking3_1 = (TextView)findViewById(R.id.TextRanking3_1);
		textRanking3_1.setTextColor(Color.BLACK);
		
    }
    
	/**
	 * On first launch isItPause is false and only the music starts. After a pause the pause screen
	 * appears, and play can only restart from level 1.
	 */
	@Override
	public void onResume() {
		super.onResume();
		SoundManager.playGame(this);
		if (isItPause == true){
			mPauseView.setVisibility( View.VISIBLE );
			ImageView img_arrow = (ImageView) findViewById(R.id.img_beforegame_arrow);
			img_arrow.setBackgroundResource( R.drawable.frame_beforegame_arrow );
			final AnimationDrawable frame_arrow = (AnimationDrawable) img_arrow.getBackground();
			frame_arrow.start();
			
			findViewById( R.id.btn_pause_game_start ).setOnClickListener( new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					frame_arrow.stop();
					
					// Resets every session counter and clears the items, so the new run starts
					// with one item, as a fresh launch does.
					Level=1;
					arItem.clear();
					score= 0; CountCombo= 0; MaxCombo= 0; CountFastTouch= 0;
					// The blink count restarts so a later failure blinks the full ten steps, and
					// Status none lets touches through again.
					mGameView.mNotCollectAnimationCount = 0;
					mGameView.Status = mGameView.mStatusNone;
					isItPause = false;
					mGameView.setVisibility( View.GONE);
					mRLGameTop.setVisibility( View.GONE );
					mPauseView.setVisibility( View.GONE );
					mLevelView.setVisibility( View.VISIBLE );
					// Same 1 s level-screen delay as at startup; the level handler then adds the
					// first item.
					mLevelView.mHandler.sendEmptyMessageDelayed( 0, 1000);
					
				}
			});
		}
	}
	
	@Override
	public void onPause(){
		super.onPause();
		SoundManager.stopBGM();
		isItPause = true;
	}
	
	public void onWindowFocusChanged(boolean hasFocus)
    {
    }
	
	@Override
	public void onDestroy(){
		super.onDestroy();
	}
    
	/**
	 * Loads the five size variants of the chosen skin and of the splash, plus the chosen stage
	 * background and score bar.
	 */
	public void mCreateBitmapGameItem( int item, int stage ){
		mBitmapGameWater = new Bitmap[5];
		mBitmapGameItem = new Bitmap[5];
		for(int i = 0; i<5; i++){
			mBitmapGameItem[i] = BitmapFactory.decodeResource( getResources(), SkinArrayDrawable[item][i] );
			mBitmapGameWater[i] = BitmapFactory.decodeResource( getResources(), WaterDrawable[i] );
		}
		
		mBitmapGameStage = BitmapFactory.decodeResource( getResources(), StageArrayDrawable[0][stage] );
		mBitmapGameScore = BitmapFactory.decodeResource( getResources(), StageArrayDrawable[1][stage] );
		
		mBitmapGameWow = BitmapFactory.decodeResource( getResources(), R.drawable.img_game_wow );
		mBitmapGameOops = BitmapFactory.decodeResource( getResources(), R.drawable.img_game_oops );
	}
	
	public void mCreateBitmapLevelView(){
		// Level is 1 when this first runs, so the first background is used.
		mBitmapLevelViewBackground = BitmapFactory.decodeResource( getResources(), LevelBackgroundArrayDrawable[(Level-1)/5] );
		mBitmapLevelViewLevel = BitmapFactory.decodeResource( getResources(), R.drawable.img_level_level );
		mBitmapLevelViewReady = BitmapFactory.decodeResource( getResources(), R.drawable.img_level_ready );
		mBitmapLevelViewNumber = new Bitmap[10];
		for(int i=0; i<10; i++){
			mBitmapLevelViewNumber[i] = BitmapFactory.decodeResource( getResources(), LevelNumberArrayDrawable[i] );
		}
	}
	
	/**
	 * For example, Level 6 gives (6-1)/5 = 1, the second background.
	 */
	public void mChangeBitmapLevelViewBackground(){
		mBitmapLevelViewBackground = BitmapFactory.decodeResource( getResources(), LevelBackgroundArrayDrawable[(Level-1)/5] );
	}
	
	/**
	 * Between-level screen; its handler is the only place items are added and the only starter of
	 * the countdown.
	 */
	class mLevelViewClass extends View{
		Canvas mCanvas;
		Activity mParent;
		
		Boolean isAddSetNewItem = false;

		Handler mHandler = new Handler()
		{
			public void handleMessage(Message msg)
			{
				// Order matters here. The item is added before the game view is shown, so it is
				// drawn. The status-none message is queued before the timer start, so the timer
				// never sees the previous level's collect status and scores that pick again.
				if (isItPause == false){
					addNewItem();
					// Hides last level's combo and rating images; the timer shows them again only
					// for qualifying picks.
					RLCombo.setVisibility(View.INVISIBLE);
					ivGameStatus.setVisibility(View.INVISIBLE);
					
					mGameView.startAnimation( mAnimFromRight );
					mLevelView.startAnimation( mAnimToLeft );
					mRLGameTop.startAnimation( mAnimFromRight );
					
					mGameView.setVisibility( View.VISIBLE );
					mLevelView.setVisibility( View.GONE );
					mRLGameTop.setVisibility( View.VISIBLE );
					
					mGameView.mHandler.sendEmptyMessage( mGameView.mStatusNone );
					mTextLevel.setText("Level "+Level);
					mTimeHandler.sendEmptyMessage(0);
				}
			}
		};
		
		public mLevelViewClass( Context context ){
			super( context );
			mParent = ( Activity )context;
			// The first level starts 1 s after construction.
			mHandler.sendEmptyMessageDelayed( 0, 1000 );
		}
		
		public void onDraw(Canvas canvas){
			// Re-decodes the background on every draw so it follows the current Level.
			mChangeBitmapLevelViewBackground();
			
			mCanvas = canvas;
			mCanvas.drawBitmap( mBitmapLevelViewBackground, 0, 0, null );
			mCanvas.drawBitmap( mBitmapLevelViewLevel, 108, 149, null );
			mCanvas.drawBitmap( mBitmapLevelViewReady, 112, 188, null );
			
			// One digit is drawn at x 184, or two digits at 176 and 190; Level 23 draws the digit
			// images 2 and 3.
			if( Level < 10){
				mCanvas.drawBitmap( mBitmapLevelViewNumber[Level], 184, 149, null );
			}
			else{
				mCanvas.drawBitmap( mBitmapLevelViewNumber[Level/10], 176, 149, null );
				mCanvas.drawBitmap( mBitmapLevelViewNumber[Level%10], 190, 149, null );
			}
		}
		
		/**
		 * Picks a random size and top-left corner until the item lies below the score bar, fits
		 * the screen width, leaves 60 px at the bottom and intersects no placed item. There is no
		 * attempt limit, so it keeps trying until such a spot is found.
		 */
		public void addNewItem(){
			mItem mNewItem = new mItem();
			Rect rt = new Rect();
			
			Boolean loop = true;
			while( loop ){
				
				int rand = Rnd.nextInt(5);
				mNewItem.size = rand;
				Log.i("sub", "before");
				if (rt==null)
					Log.i("sub", "it's null");
				else
					Log.i("sub", "it's not null");
				Log.i("sub", Integer.toString(getHeight()));
				rt.top = Rnd.nextInt(main.mScreenHeight);
				
				// A top inside the score bar's height is drawn again.
				if(rt.top < mBitmapGameScore.getHeight()){
					continue;
				}
				rt.left = Rnd.nextInt(main.mScreenWidth);
				rt.right = rt.left + mBitmapGameItem[rand].getWidth();
				rt.bottom = rt.top + mBitmapGameItem[rand].getHeight();
				
				if( rt.right > main.mScreenWidth || rt.bottom > main.mScreenHeight -60){
					continue;
				}
				
				Boolean bFindIntersect = false;
				for( int idx = 0; idx < arItem.size(); idx++ ){
					
					// Rect.intersect shrinks rt to the overlap when it returns true; that is
					// harmless because all four edges of rt are set again before the next
					// intersection test.
					if(rt.intersect( arItem.get(idx).rt )){
						bFindIntersect = true;
					}
					
				}
				if( bFindIntersect == false){
					loop = false;
					// size was set on this same pass, so it matches the bitmap that gave rt its
					// width and height.
					mNewItem.rt = rt;
					arItem.add(mNewItem);
					isAddSetNewItem = true;
				}
			}
			
		}

	}
	
	/**
	 * Play screen: draws the items, accepts one touch per level, and runs the correct-pick and
	 * game-over sequences through its handler and Status.
	 */
	class mGameViewClass extends View{
		Canvas mCanvas;
		Activity mParent;
		/**
		 * Only mStatusNone accepts touches. Collect and NotCollect draw the splash with the wow or
		 * oops image, and NotCollectAnimation draws the blinking arrow.
		 */
		private final int mStatusNone = 0;
		private final static int mStatusCollect = 1;
		private final static int mStatusNotCollect = 2;
		private final static int mStatusNotCollectAnimation = 3;
		/**
		 * Blink steps done so far; ten steps at 200 ms each come before the result screen.
		 */
		int mNotCollectAnimationCount = 0;
		int Status = mStatusNone;
		
		Handler mHandler = new Handler()
		{
			public void handleMessage(Message msg)
			{
				// While paused, any message just clears Status, so a pending collect or fail step
				// is dropped.
				if (isItPause == false){
					// Messages reuse the status names: none reopens touches, collect moves to the
					// level screen, not-collect starts the game-over blink, and
					// not-collect-animation is one blink step.
					switch( msg.what ){
					case mStatusNone:
						Status = mStatusNone;
						break;
					case mStatusCollect:
						
						mLevelView.startAnimation( mAnimFromRight );
						mGameView.startAnimation( mAnimToLeft );
						mRLGameTop.startAnimation( mAnimToLeft );
						
						mGameView.setVisibility( View.GONE );
						mRLGameTop.setVisibility( View.GONE );
						
						mLevelView.setVisibility( View.VISIBLE );
						// The level handler runs 1 s later, so the gap after a correct touch is
						// about 2 s in all.
						mLevelView.mHandler.sendEmptyMessageDelayed( 0, 1000);
						//다음레벨
						break;
					case mStatusNotCollect:
						mHandler.sendEmptyMessage(mStatusNotCollectAnimation);
						break;
					case mStatusNotCollectAnimation:
						// The count goes from 0 to 9 with a redraw and a repost each time, about 2
						// s in total. The eleventh message opens AResultView with the current
						// Level, which a wrong pick does not increase.
						if( mNotCollectAnimationCount < 10){
							Status = mStatusNotCollectAnimation;
							invalidate();
							mNotCollectAnimationCount++;
							mHandler.sendEmptyMessageDelayed(mStatusNotCollectAnimation, 200);
						}
						else{
							Intent i = new Intent(AGameTest.this, AResultView.class);
							i.putExtra("Level", Level);
							i.putExtra("MaxCombo", MaxCombo);
							i.putExtra("Score", score);
							startActivity( i );
							overridePendingTransition( 0, 0 );
							finish();
						}
						break;
					}
				}
				else{
					Status = mStatusNone;
				}
			}
		};
		
		public mGameViewClass( Context context ){
			super( context );
			mParent = ( Activity )context;
		}
		
		/**
		 * Index in arItem of the last touched item; it is read only while Status is collect or
		 * not-collect.
		 */
		int ClickNum = -1;
		public void onDraw(Canvas canvas){
			mCanvas = canvas;
			mCanvas.drawBitmap( mBitmapGameStage, 0, 0, null );
			mCanvas.drawBitmap( mBitmapGameScore, 0, 0, null );
			
			
			Log.i("TRACE", "in Game View on Draw");
			

			// The splash is centred on the touched item and drawn before the items, so it sits
			// behind them. For example, left 40, item width 60 and splash width 100 give x = 40 +
			// 30 - 50 = 20.
			if( Status == mStatusCollect || Status == mStatusNotCollect ){
				Log.i("TRACE", "in Status if!");
				int 
				size = arItem.get(ClickNum).size,
				x = arItem.get(ClickNum).rt.left + ( mBitmapGameItem[size].getWidth() * 1/2 ) - ( mBitmapGameWater[size].getWidth()*1/2 ),
				y = arItem.get(ClickNum).rt.top + ( mBitmapGameItem[size].getHeight() * 1/2 ) - ( mBitmapGameWater[size].getHeight()*1/2 );
				mCanvas.drawBitmap( mBitmapGameWater[size], x, y, null ); 
					
			}

			// Placement order is safe to draw in, since no two items overlap.
			for(int idx = 0; idx<arItem.size(); idx++){
				Log.i("TRACE", "in For moon");
				mCanvas.drawBitmap( mBitmapGameItem[arItem.get(idx).size], arItem.get(idx).rt.left, arItem.get(idx).rt.top, null );

			}
			if( Status == mStatusCollect ){
				mCanvas.drawBitmap( mBitmapGameWow, 0, 180, null );
			}
			if( Status == mStatusNotCollect ){
				mCanvas.drawBitmap( mBitmapGameOops, 0, 180, null );
			}
			
			// The arrow sits centred above the newest item, the one that should have been touched.
			// Its two frames alternate with the parity of the blink count and are decoded on each
			// draw.
			if( Status == mStatusNotCollectAnimation ){
				int CollectNumSize = arItem.get(arItem.size()-1).size;
				Bitmap arrowBitmap;
				if(mNotCollectAnimationCount%2 == 0){
					arrowBitmap = BitmapFactory.decodeResource( getResources(), R.drawable.img_game_arrow_1 );
				}
				else{
					arrowBitmap = BitmapFactory.decodeResource( getResources(), R.drawable.img_game_arrow_2 );						
				}
				
				int x = arItem.get( arItem.size()-1 ).rt.left + ( (mBitmapGameItem[CollectNumSize].getWidth() * 1/2)) - (arrowBitmap.getWidth()*1/2),
				y = arItem.get( arItem.size()-1 ).rt.top - (arrowBitmap.getHeight() );
				mCanvas.drawBitmap( arrowBitmap, x, y, null);
			}
			
			
			Log.i("TRACE", "Finish Draw");
		}
		
		/**
		 * ACTION_DOWN is always consumed but acts only while Status is none. That one touch locks
		 * input until a handler message resets Status.
		 */
		public boolean onTouchEvent(MotionEvent event){
			if( event.getAction() == event.ACTION_DOWN ){
				if( Status == mStatusNone ){
					int sel = FindShapeIdx( (int)event.getX(), (int)event.getY() );
					// A tap on empty space gives -1; it is consumed and changes nothing.
					if( sel == -1 ) return true;
					if( sel == arItem.size()-1 ){
						// At level 30 a correct touch goes straight to the result screen, and no
						// score tick runs for that level.
						if(Level < 30)
						{
							Level++;
							// Status collect also stops the countdown: its next tick scores the
							// pick and does not repost.
							Status = mStatusCollect;
							ClickNum = sel;
							invalidate();
							SoundManager.playGameSoundEffect(true);
							// After 1 s the mStatusCollect message shows the level screen, which
							// adds the next item 1 s later.
							mHandler.sendEmptyMessageDelayed(mStatusCollect, 1000);
						}
						else{
							Intent i = new Intent( AGameTest.this, AResultView.class );
							i.putExtra("Level", Level);
							i.putExtra("MaxCombo", MaxCombo);
							i.putExtra("Score", score);
							startActivity( i );
							overridePendingTransition( 0, 0 );
							finish();
						}
					}
					else{
						// On a wrong pick the timer sees a status other than none and stops
						// ticking, and the blink starts 1 s later.
						Status = mStatusNotCollect;
						ClickNum = sel;
						
						invalidate();
						SoundManager.playGameSoundEffect(false);
						mHandler.sendEmptyMessageDelayed(mStatusNotCollect, 1000);
					}
				}
							
				return true;
			}
			return false;
		}

		/**
		 * Returns the first item containing the point; since items never overlap, at most one can
		 * match.
		 */
		int FindShapeIdx(int x, int y){
			for( int idx = 0; idx < arItem.size(); idx++ ){
				if( arItem.get(idx).rt.contains(x, y) ){
					return idx;
				}
			}
			return -1;
		}

	}
	

	/**
	 * Message 0 starts a level's 10 s clock; message 1 is a tick, reposted every 10 ms while
	 * Status stays none.
	 */
	Handler mTimeHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			if (isItPause == false){
				switch(msg.what)
				{
				// Sent once per level by the level handler.
				case 0:
					startTime = System.currentTimeMillis( );
					mTextTime.setText( "10.00" );
					mTimeHandler.sendEmptyMessageDelayed( 1, 10 );
					break;
				case 1:
					long nowTime = System.currentTimeMillis( );
					if( mGameView.Status == mGameView.mStatusNone ){
						// Elapsed time exactly 10000 ms still shows a remaining time. Past it,
						// mStatusNotCollectAnimation ends the game the same way as a wrong touch.
						if( (nowTime - startTime) <= 10000 ){
							// For example, 2500 ms elapsed leaves 7500, shown as 7.50.
							float mTime = 10000 - (nowTime-startTime);
							mTextTime.setText(String.format("%4.2f", mTime/1000));
							mTimeHandler.sendEmptyMessageDelayed( 1, 10 );	
						}
						else{
							mTextTime.setText( "0.00" );
							Log.i("TRACE", "Finish");
							// A timeout skips the oops step and goes straight to the blink, which
							// ends the game.
							mGameView.mHandler.sendEmptyMessage(mGameView.mStatusNotCollectAnimation);
							//여기서 끝났다고 날려줘야지!!!! 
						}
						
					}
					else if( mGameView.Status == mGameView.mStatusCollect ){
						// This branch runs on the first tick after a correct touch and does not
						// repost, so the score is added once per level and the timer stops.
						// touchTime is the time from level start to the touch, accurate to about
						// one tick.
						long touchTime = nowTime-startTime;
						
						score+=100;
						
						//만일 2초 이내에 터치를 했다면... 카운트를 1 더한다
						if(touchTime <= 2000){
							CountFastTouch++;
							// Achievements fire only when the session count hits exactly 10 or
							// exactly 20.
							if(CountFastTouch == 20) AchieveManager.FastTouch(20);
							else if(CountFastTouch == 10) AchieveManager.FastTouch(10);
							
						}
						
						
						//1초 미만은 퍼펙트
						if(touchTime < 1000){
							score+=10;
							ivGameStatus.setVisibility(View.VISIBLE);
							ivGameStatus.setBackgroundResource(R.drawable.img_game_status_perfect);
							CountCombo++;
						} 
						//3초간은 그레이트
						else if(touchTime < 3000){
							score+=5;
							ivGameStatus.setVisibility(View.VISIBLE);
							ivGameStatus.setBackgroundResource(R.drawable.img_game_status_great);
							CountCombo++;
						} 
						else if(touchTime > 9000){						
							score-=5; 
							ivGameStatus.setVisibility(View.VISIBLE);
							ivGameStatus.setBackgroundResource(R.drawable.img_game_status_bad);
							CountCombo = 0;
						}
						else if(touchTime > 7000){						
							score-=3;
							ivGameStatus.setVisibility(View.VISIBLE);
							ivGameStatus.setBackgroundResource(R.drawable.img_game_status_good);
							CountCombo = 0;
						} 
						else{ 
							// Picks from 3 s to 7 s only break the combo; the rating image stays
							// hidden, as the level start left it.
							CountCombo = 0;
						}
						
						if (CountCombo>1)
						{   //점수를 점점 더 준다.
							// The bonus is CountCombo rounded up to a multiple of 5: a combo of 2
							// gives 5, 6 gives 10 and 11 gives 15.
							score += (CountCombo+4)/5 * 5;
							// Tens and ones digits; with at most 30 levels the combo stays well
							// under 100, the most the two 10-entry lookups can show.
							ivCombo2.setBackgroundResource(ComboBackgroundArrayDrawable[CountCombo/10]);
							ivCombo1.setBackgroundResource(ComboBackgroundArrayDrawable[CountCombo%10]);
							RLCombo.setVisibility(View.VISIBLE);
						}
						
						// Fires only when the combo reaches exactly 10.
						if(CountCombo==10) AchieveManager.ComboMaster();
						if(MaxCombo < CountCombo) MaxCombo = CountCombo;
						// Each correct pick nets at least 95 (100 minus the 5 penalty), so the
						// shown score only rises.
						mTextScore.setText(Integer.toString(score));
					}
					
					break;
				}
			}
		}
	};
}
