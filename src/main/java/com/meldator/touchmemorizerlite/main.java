/*
 * Title-screen activity: onCreate connects four buttons to one click listener, builds the eight
 * entrance animations with a random play order, stores the screen size in static fields, and sets
 * up sound, the database helper, achievements and OpenFeint. OpenFeint fills the static
 * achievement and leaderboard lists through callbacks. On each resume the eight character images
 * are hidden and then shown one at a time by a Handler in the shuffled order; the skin and volume
 * preferences are read and the main music starts. isItUserPurpose marks a trip to settings or
 * ranking, so onPause keeps the music playing for those screens and stops it otherwise.
 */
package com.meldator.touchmemorizerlite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.openfeint.api.OpenFeint;
import com.openfeint.api.OpenFeintDelegate;
import com.openfeint.api.OpenFeintSettings;
import com.openfeint.api.resource.Achievement;
import com.openfeint.api.resource.Leaderboard;
import com.openfeint.api.ui.Dashboard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class main extends Activity{

    DBHelper mHelper;
    SoundManager mSoundManager;
    Animation[] mAnim;	
    AchieveManager mAchieveManager;
    
	Random Rnd = new Random();
	int nowAnimationState;
	int [] orderAnimationNumber;
	/**
	 * Milliseconds between reveals; all eight images appear within about 8 × 100 ms after
	 * onResume.
	 */
	private static final int delayed = 100;

	/**
	 * Stay -1 until mGetWindowSize runs in onCreate; being static, they can be read as
	 * main.mScreenWidth.
	 */
	public static int mScreenWidth = -1;
	public static int mScreenHeight = -1;
	
    ArrayList<Item> mItem = new ArrayList<Item>();	


    /**
     * Null until the list callbacks set in onCreate have delivered their data.
     */
    public static List<Achievement> achievements = null;
    public static List<Leaderboard> leaderboards = null;
	
    AnimationDrawable frame_bang;

    SharedPreferences prefs;
    
    /**
     * Set just before opening settings or ranking, and cleared by the next onPause.
     */
    Boolean isItUserPurpose = false;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);


        findViewById(R.id.btn_game_start).setOnClickListener(mOnClickListener);
        findViewById(R.id.btn_settngs).setOnClickListener(mOnClickListener);
        findViewById(R.id.btn_ranking).setOnClickListener(mOnClickListener);
        findViewById(R.id.btn_openfeint).setOnClickListener(mOnClickListener);

        mAnimation();
        mGetWindowSize();
        mSoundManager = new SoundManager();
        // Must come before initSoundPool, which loads clips into the pool created here; onResume
        // then replaces the zero volumes with the saved preferences.
        SoundManager.init(this, true, 0, 0);
        SoundManager.initSoundPool(this);
		
        mHelper = new DBHelper(this);	
        
        mAchieveManager = new AchieveManager();
        AchieveManager.init(this);        
        // OpenFeint BEGIN
        
        Map<String, Object> options = new HashMap<String, Object>();
        options.put("SettingCloudStorageCompressionStrategy", "CloudStorageCompressionStrategyDefault");
        OpenFeintSettings settings = new OpenFeintSettings("Touch Memorizer", "YOUR_PRODUCT_KEY", "YOUR_PRODUCT_SECRET", "YOUR_APP_ID", options);        
		OpenFeint.initialize(this, settings, new OpenFeintDelegate() {            
		});
		
		// Each callback stores the fetched list in the static field once the data arrives.
		Achievement.list (new Achievement.ListCB() {
			@Override
			public void onSuccess(List<Achievement> _achievements) {
				achievements = _achievements;
			}
		});
		
		Leaderboard.list (new Leaderboard.ListCB() {
			@Override
			public void onSuccess(List<Leaderboard> _leaderboards) {
				leaderboards= _leaderboards;
			}
		});
		

		// OpenFeint END
    }

    /**
     * Needs prefs, which onResume assigns before calling this; both indices default to 0 when
     * nothing is saved.
     */
    public void mGetSkin() {

    	SkinArray mSkinArray = new SkinArray();
        mSkinArray.setSkin(prefs.getInt("selected_item", 0));
        mSkinArray.setStage(prefs.getInt("selected_stage", 0));
    }    
    
    public void mGetWindowSize() {
    	
    	Display display = ( (WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

    	mScreenWidth    = display.getWidth();
    	mScreenHeight    = display.getHeight();
    }
    
    @Override
    public void onResume() {
    	super.onResume();
	    // Read again on every resume, so changes made in settings take effect on return.
	    prefs = PreferenceManager.getDefaultSharedPreferences(this);  

	    // Resetting the state and hiding every image makes the entrance animation replay each time
	    // the screen comes back.
	    nowAnimationState = 0;
	
		for(int i = 0; i < 8; i++) {
			findViewById(iv_animation[i]).setVisibility(View.INVISIBLE);
		}
		// The message's what value is the first shuffled index into iv_animation and mAnim.
		mHandler.sendEmptyMessageDelayed(orderAnimationNumber[nowAnimationState], delayed);
		    
		mGetSkin();

		// Set before playMain so a new player starts at the saved level, for example a stored 5
		// gives 0.5; if music is already playing, playMain does nothing and this call changes its
		// volume directly.
		SoundManager.setBGMVolume( 0.1f*prefs.getInt("volumme_bgm", 5) );
		SoundManager.playMain(this);
		// Forces sound on and applies the effect step, for example 5 gives 0.5.
		SoundManager.setSoundManager(true, prefs.getInt("volumme_effect", 5));
		
				
		if( OpenFeint.isUserLoggedIn() ) {
			Log.i("TRACE", "Login");
		}
		else {
			Log.i("TRACE", "Not Login");			
		}			
			
    }
    @Override
    public void onPause() {
    	super.onPause();    
    	
        // The flag is used once: the pause caused by opening settings or ranking keeps the music,
        // and the next pause stops it.
        if(isItUserPurpose) {
        	isItUserPurpose = false;
        } else {
        	SoundManager.stopBGM();        	
        }
    }
	
	@Override
	public void onWindowFocusChanged (boolean hasFocus) {
		
		if(hasFocus) { 
	        // The frame animation starts once the window has focus, and starts again each time
	        // focus comes back.
	        frame_bang = (AnimationDrawable) findViewById(R.id.img_main_bang).getBackground();
	        frame_bang.start();
		}
	}
	
	
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
	        Intent i = new Intent(main.this, AGameMain.class);

			switch (v.getId()) {
			
			case R.id.btn_game_start:
				
				// When the saved flag is true, the intro screen is skipped and the game screen
				// opens directly.
				if( prefs.getBoolean("not_show_before_game", false) == true ) {					
	    	        i = new Intent(main.this, AGameTest.class);
	    	        startActivity(i);					
				} else {
		    	        i = new Intent(main.this, ABeforeGame.class);
		    	        startActivity(i);					
				}
				break;
			case R.id.btn_settngs:
		        // Game start does not set this flag, so the music stops when the game screen takes
		        // over.
		        isItUserPurpose = true;
    	        i = new Intent(main.this, ASettings.class);
    	        startActivity(i);
    	        overridePendingTransition(0,0);    	        
				break;
			case R.id.btn_ranking:
		        isItUserPurpose = true;
	        	i = new Intent(main.this, ARanking.class);
	        	startActivity(i);
	        	overridePendingTransition(0,0);    	                
				break;	
			case R.id.btn_openfeint:
				Dashboard.open();
			break;
			default:
				break;
			}
		}
	};

	/**
	 * Each message's what value is an index from 0 to 7; after that image is shown, the state
	 * advances and the next shuffled index is scheduled, until state 7 has been reached.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			View animationImage = findViewById(iv_animation[msg.what]);
			animationImage.setVisibility(View.VISIBLE);
			animationImage.startAnimation(mAnim[msg.what]);
			
			if(nowAnimationState < 7) {
				nowAnimationState++; 
				mHandler.sendEmptyMessageDelayed(orderAnimationNumber[nowAnimationState], delayed);					
			}
		}
    };

    /**
     * Index order matches mAnim: 0 and 1 slide in from the left, 2 from bottom-left, 3 and 4 from
     * the bottom, 5 from bottom-right, and 6 and 7 from the right.
     */
    public static final int[] iv_animation = {
        R.id.img_main_monkey,
        R.id.img_main_dino,
        R.id.img_main_mouse,
        R.id.img_main_god,
        R.id.img_main_chiken,
        R.id.img_main_dog,
        R.id.img_main_fish,
        R.id.img_main_robot
    };
	
	public void mAnimation(){
		
		// Builds orderAnimationNumber here in onCreate, because onResume reads it.
		RandomAnimation();
		mAnim = new Animation[8];
		
		for(int i = 0; i < 8; i++) {
			if( i < 2 ) {
				mAnim[i] = AnimationUtils.loadAnimation(this, R.anim.main_translate_from_left);
			} else {
				if( i == 2 ) {
					mAnim[i] = AnimationUtils.loadAnimation(this, R.anim.main_translate_from_left_bottom);
				} else {
					if( i < 5 ) {
						mAnim[i] = AnimationUtils.loadAnimation(this, R.anim.main_translate_from_bottom);
					} else {
						if( i == 5 ) {
							mAnim[i] = AnimationUtils.loadAnimation(this, R.anim.main_translate_from_right_bottom);							
						} else {
							mAnim[i] = AnimationUtils.loadAnimation(this, R.anim.main_translate_from_right);							
						}
					}
				}
			}
		}			
	}

    /**
     * Fills eight slots with a permutation of 0 to 7: each slot redraws until its number is not in
     * an earlier slot; for example, when slots 0 to 6 hold every number except 3, slot 7 keeps
     * drawing until it gets 3.
     */
    public void RandomAnimation() {
    	
    	orderAnimationNumber = new int[8];
    	
    	for(int i = 0; i < 8; i++) {
    		boolean duple;                   

    		do {
    			duple = false;
    			int num = Rnd.nextInt(8);
    			for(int j = 0; j < i; j++) {
    				if(num == orderAnimationNumber[j]) {
    					duple = true;
    				}
    			}
    			if(duple == false) {
    				orderAnimationNumber[i] = num;
    			}
    		} while(duple == true);
    	}		   
    }
}
