/*
 * Runs a memory game in one custom view. Each round the view adds a randomly placed item that
 * overlaps none before it, and the player must tap the newest one. A handler drives the rounds:
 * the constructor queues a message for DELAY ms later, each message adds an item and redraws, and
 * a correct tap raises the level and queues the next message. A wrong tap opens a dialog that
 * either resets the list and level or closes the activity. Item images come from the skin stored
 * in the default preferences.
 */
package com.meldator.touchmemorizerlite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.util.ArrayList;
import java.util.Random;

public class AGameMain extends Activity {
	public static final int[] LevelBackgroundArrayDrawable = {
		R.drawable.img_level_1,
		R.drawable.img_level_2,
		R.drawable.img_level_3,
		R.drawable.img_level_4,
		R.drawable.img_level_5,
		R.drawable.img_level_6,
		R.drawable.img_level_7,
		R.drawable.img_level_8,
		R.drawable.img_level_9,
	};
	public static final int[] LevelNumberArrayDrawable = {
		R.drawable.img_level_num_0,
		R.drawable.img_level_num_1,
		R.drawable.img_level_num_2,
		R.drawable.img_level_num_3,
		R.drawable.img_level_num_4,
		R.drawable.img_level_num_5,
		R.drawable.img_level_num_6,
		R.drawable.img_level_num_7,
		R.drawable.img_level_num_8,
		R.drawable.img_level_num_9,
		};
	Bitmap test;
	Animation mAnim;
	Bitmap water;
	SharedPreferences prefs;
	int[] SkinDrawable;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The stored skin number, or 1 when none is stored, selects the drawable id array that
        // AddNewItem draws from, using its indexes 0 to 4.
        SkinDrawable = SkinArray.getSkinArray(prefs.getInt("selected_skin", 1));
		mAnim = AnimationUtils.loadAnimation(this, R.anim.game_translate);
        
        gv = new TestGameView(this);
        setContentView(gv);
    }
    TestGameView gv;
    class LevelView extends View {
		public LevelView(Context context) {
			super(context);
		}
    }
    class TestGameView extends View {
    	static final int DELAY = 3000;
    	int level = 1;
    	
    	static final int BLANK = 0;
    	static final int PLAY = 1;
    	
    	static final int STATUS_LEVEL = 0;
    	static final int STATUS_PLAY = 1;
    	static final int STATUS_TOUCH = 2;
    	static final int STATUS_CORRECT = 3;
    	static final int STATUS_INCORRECT = 4;
    	static final int STATUS_TIMEOUT = 5;
    	static final int STATUS_PAUSE = 6;
    	static final int STATUS_ANIMATION = 7;
    	
    	int status;
    	
    	ArrayList<Skin> arSkin = new ArrayList<Skin>();
    	Random Rnd = new Random();
    	Activity mParent;
    	
    	Thread mAnimationThread = new Thread() {};
    	
    	/**
    	 * These handlers are created on the UI thread together with the view, so their messages
    	 * run there and can touch the view directly.
    	 */
    	Handler mAnimationHandler = new Handler() {
    		@Override
    		public void handleMessage(Message msg) {
    			gv.startAnimation(mAnim);
    		}
    	};
    	
    	/**
    	 * Each delivered message is one round: it appends one item, moves status out of
    	 * STATUS_LEVEL so onDraw stops the 320 px shift, and puts the item count in the title.
    	 */
    	Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
		    	AddNewItem();
		    	status = PLAY;
		    	invalidate();
		    	mParent.setTitle(arSkin.size() + " 단계");
			}
    	};
    	
		public TestGameView(Context context) {
			super(context);
			mParent = (Activity)context;
			status = STATUS_LEVEL;
			// The animation starts at once, and the first item appears DELAY (3000 ms) later.
			mAnimationHandler.sendEmptyMessageDelayed(0, 0);
			mHandler.sendEmptyMessageDelayed(0, DELAY);
		}

		Canvas mCanvas;
		@Override
		public void onDraw(Canvas canvas) {
			mCanvas = canvas;
			
			// While status is STATUS_LEVEL, items are drawn 320 px to the right of their rects and
			// the level background is drawn at x 0 and x 200. In any other status the background
			// sits at x 320 and items at their own rects.
			if(status == STATUS_LEVEL) {
				mCanvas.drawColor(Color.BLACK);
				// Five levels share one background: level 7 gives (7-1)/5 = 1, the second image;
				// nine images cover levels 1 to 45, and later levels keep the ninth.
				mCanvas.drawBitmap(
						BitmapFactory.decodeResource(getResources(), AGameMain.LevelBackgroundArrayDrawable[Math.min((level-1)/5, AGameMain.LevelBackgroundArrayDrawable.length-1)]),
						0, 0, null);
				mCanvas.drawBitmap(
						BitmapFactory.decodeResource(getResources(), AGameMain.LevelBackgroundArrayDrawable[Math.min((level-1)/5, AGameMain.LevelBackgroundArrayDrawable.length-1)]),
						200, 0, null);
				mCanvas.drawBitmap(
						BitmapFactory.decodeResource(getResources(), R.drawable.img_level_level),
						108, 149, null);
				// A one-digit level draws a single digit image at x 184. A two-digit level splits
				// into tens and units, so level 23 draws image 2 at x 176 and image 3 at x 186.
				if(level <10) {
					mCanvas.drawBitmap(
							BitmapFactory.decodeResource(getResources(), AGameMain.LevelNumberArrayDrawable[level]),
							184, 149, null);
				}
				else {
					mCanvas.drawBitmap(
							BitmapFactory.decodeResource(getResources(), AGameMain.LevelNumberArrayDrawable[level/10]),
							176, 149, null);
					mCanvas.drawBitmap(
							BitmapFactory.decodeResource(getResources(), AGameMain.LevelNumberArrayDrawable[level%10]),
							186, 149, null);
				}
				mCanvas.drawBitmap(
						BitmapFactory.decodeResource(getResources(), R.drawable.img_level_ready),
						112, 188, null);
				for(int idx = 0; idx < arSkin.size(); idx++) {
					Log.i("TRACE", "for");
					mCanvas.drawBitmap(
							BitmapFactory.decodeResource(getResources(), arSkin.get(idx).background),
							arSkin.get(idx).rt.left + 320, 
							arSkin.get(idx).rt.top,
							null);
				}
			}
			else {
				mCanvas.drawColor(Color.BLACK);
				mCanvas.drawBitmap(
						BitmapFactory.decodeResource(getResources(), AGameMain.LevelBackgroundArrayDrawable[Math.min((level-1)/5, AGameMain.LevelBackgroundArrayDrawable.length-1)]),
						320, 0, null);
				mCanvas.drawBitmap(
						BitmapFactory.decodeResource(getResources(), R.drawable.img_level_level),
						108, 149, null);
				if(level <10) {
					mCanvas.drawBitmap(
							BitmapFactory.decodeResource(getResources(), AGameMain.LevelNumberArrayDrawable[level]),
							184, 149, null);
				}
				else {
					mCanvas.drawBitmap(
							BitmapFactory.decodeResource(getResources(), AGameMain.LevelNumberArrayDrawable[level/10]),
							176, 149, null);
					mCanvas.drawBitmap(
							BitmapFactory.decodeResource(getResources(), AGameMain.LevelNumberArrayDrawable[level%10]),
							186, 149, null);
				}
				mCanvas.drawBitmap(
						BitmapFactory.decodeResource(getResources(), R.drawable.img_level_ready),
						112, 188, null);
				for(int idx = 0; idx < arSkin.size(); idx++) {
					Log.i("TRACE", "for");
					mCanvas.drawBitmap(
							BitmapFactory.decodeResource(getResources(), arSkin.get(idx).background),
							arSkin.get(idx).rt.left, 
							arSkin.get(idx).rt.top,
							null);
				}
			}
		}
		
		/**
		 * Tries random candidates until one fits: a random image from the first five skin
		 * drawables at a random top-left inside the view. A candidate is rejected if its far
		 * corner leaves the view or it meets any existing item. nextInt needs getWidth and
		 * getHeight to be positive, which holds once the view is laid out; the first call comes
		 * DELAY ms after construction.
		 */
		void AddNewItem() {
	    	Log.i("TRACE", "AddNew Item");
	    	Skin skin = new Skin();
	    	Rect rt = new Rect();
	    	
	    	while(true) {
	        	int rand = Rnd.nextInt(5);
	        	skin.mBitmap = BitmapFactory.decodeResource(getResources(), SkinDrawable[rand]);
	        	skin.background = SkinDrawable[rand];
	        	
	        	rt.left = Rnd.nextInt(getWidth());
	        	rt.top = Rnd.nextInt(getHeight());
	        	rt.right = rt.left + skin.mBitmap.getWidth();
	        	rt.bottom = rt.top + skin.mBitmap.getHeight();
	        	// 좌표축 왼쪽 위일 경우만 생각하면 그만
	        	if(rt.right > getWidth() || rt.bottom > getHeight()) {
	        		continue;
	        	}
	        	
	            boolean bFindIntersect = false;
	        	for(int idx=0 ; idx<arSkin.size() ;++idx) {
	        		// When intersect returns true it also shrinks rt to the overlap. That does no
	        		// harm, because the candidate is then rejected and all four edges are
	        		// reassigned on the next pass.
	        		if(rt.intersect(arSkin.get(idx).rt)) {
	        			bFindIntersect = true;
	        		}
	        	}
	        	
	        	if(bFindIntersect == false) {
	        		break;
	        	}
	    	}
	    	skin.rt = rt;
	    	arSkin.add(skin);
	    }
		
		/**
		 * Returns the index of the first item whose rect holds the point, or -1 if none does;
		 * placed items never overlap, so at most one can match.
		 */
		int FindShapeIdx(int x, int y) {
			for(int idx=0 ; idx<arSkin.size() ; ++idx) {
				if(arSkin.get(idx).rt.contains(x, y)) {
					return idx;
				}
			}
			return -1;
		}
		
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			if(event.getAction() == MotionEvent.ACTION_DOWN) {
				int sel = FindShapeIdx((int)event.getX(), (int)event.getY());
				if(sel == -1) {
					return true;
				}
				
				// Only the last item added counts as correct. The list is never cleared between
				// rounds, so each level shows one more item than the one before.
				if(sel == arSkin.size() - 1) {
					level++;
					gv.startAnimation(mAnim);
					mHandler.sendEmptyMessageDelayed(0, DELAY);
				}
				else {
			    	new AlertDialog.Builder(getContext())
					.setMessage("재미있지! 또 할래?")
					.setTitle("게임 끝")
					.setPositiveButton("함더", new DialogInterface.OnClickListener() {
						// Retry restores the starting state of an empty list, level 1 and level
						// status, then queues the first round after DELAY, as the constructor
						// does.
						public void onClick(DialogInterface dialog, int whichButton) {
							arSkin.clear();
							level = 1;
							status = STATUS_LEVEL;
							invalidate();
							mHandler.sendEmptyMessageDelayed(0, DELAY);
						}
					})
					.setNegativeButton("안해", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							mParent.finish();
						}
					})
					.show();
				}
				return true;
			}
			return false;
		}
    }
    
    /**
     * One placed item: rt holds its on-screen bounds, mBitmap is the decoded image whose size set
     * rt, and background is the drawable id that onDraw decodes again each frame.
     */
    class Skin {
    	Rect rt;
    	Bitmap mBitmap;
    	int background;
    }
    

    
}
