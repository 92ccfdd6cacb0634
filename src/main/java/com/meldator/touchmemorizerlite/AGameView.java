/*
 * Runs one timed round. The items and level arrive in the launching intent, and the player has ten
 * seconds to tap the newest item, which is the last in the list. While the view's Status is
 * mSNone, mTimeHandler updates a countdown in the top layout's text view every 10 ms. A tap or a
 * timeout moves Status away from mSNone, which stops both the countdown and further taps. The
 * view's mHandler then either opens ALevelView with the level raised by one and the same items, or
 * blinks an arrow over the correct item and finishes.
 */
package com.meldator.touchmemorizerlite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class AGameView extends Activity  {

	class mGameView extends View {
		int ClickNum = -1;
		int Status = mSNone;
		private static final int mSNone = 0;
		private static final int mSCollect = 1;
		private static final int mSNotCollect = 2;
		private final int mSNotCollectAnimation = 3;

		Activity mParent;
		
		public mGameView(Context context) {
			super(context);
			mParent = (Activity)context;
		}
		
		Canvas mCanvas;
		
		int mArrowCount = 0;
		
		@Override
		public void onDraw(Canvas canvas) {
			mCanvas = canvas;
			
			mCanvas.drawBitmap(mBackground, 0, 0,null);
			mCanvas.drawBitmap(mScore, 0, 0, null);
			// In the two feedback states a water image is centred under the tapped item: for an 80
			// px item and a 120 px water image, x is the item's left edge minus 20.
			if(Status == mSCollect || Status == mSNotCollect) {
				Bitmap water = BitmapFactory.decodeResource(getResources(), SkinArray.WaterDrawable[mItem.get(ClickNum).size]);
				Bitmap background = BitmapFactory.decodeResource(getResources(), ItemDrawable[mItem.get(ClickNum).size]);
				int x = mItem.get(ClickNum).rt.left + background.getWidth()*1/2 - water.getWidth()*1/2;
				int y = mItem.get(ClickNum).rt.top + background.getHeight()*1/2 - water.getHeight()*1/2;
				mCanvas.drawBitmap(water, x, y, null);
			}

			for(int idx = 0; idx < mItem.size(); idx++) {
				mCanvas.drawBitmap(
						BitmapFactory.decodeResource(getResources(), ItemDrawable[mItem.get(idx).size]),
						mItem.get(idx).rt.left,
						mItem.get(idx).rt.top,
						null);
			}
			if(Status == mSCollect) {

				mCanvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_game_wow),
						26, 180, null);
			}
			if(Status == mSNotCollect) {
				mCanvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_game_oops), 26, 180, null);
			}
			// The arrow switches between two images on odd and even counts. It is centred over the
			// newest item, with its bottom edge on the item's top.
			if(Status == mSNotCollectAnimation && mArrowCount < 10) {
				Bitmap arrow;
				if(mArrowCount%2 == 0) {
						arrow = BitmapFactory.decodeResource(getResources(), R.drawable.img_game_arrow_1);
				}
				else {
					arrow = BitmapFactory.decodeResource(getResources(), R.drawable.img_game_arrow_2);
				}
				Bitmap correct = BitmapFactory.decodeResource(getResources(), ItemDrawable[mItem.get(mItem.size()-1).size]);
				int x = mItem.get(mItem.size()-1).rt.left
						+ correct.getWidth()*1/2 - arrow.getWidth()*1/2;
				int y = mItem.get(mItem.size()-1).rt.top - arrow.getHeight();
				mCanvas.drawBitmap(
						arrow,
						x,
						y,
						null);

			}
		}
		
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// Taps count only in mSNone, and both outcomes change Status at once, so later taps
			// and the countdown stop. Returning false is enough because only the down event is
			// used.
			if(event.getAction() == MotionEvent.ACTION_DOWN && Status == mSNone) {
				int sel = FindShapeIdx((int)event.getX(), (int)event.getY());
				if(sel == -1) {
					return true;
				}
				
				// The last item in the list is the correct one; in both cases the feedback stays
				// on screen for 500 ms before the handler acts.
				if(sel == mItem.size()-1) {
					Status = mSCollect;
					ClickNum = sel;
					invalidate();
					mHandler.sendEmptyMessageDelayed(mSCollect, 500);
				}
				else {
					Status = mSNotCollect;
					ClickNum = sel;
					invalidate();
					mHandler.sendEmptyMessageDelayed(mSNotCollectAnimation, 500);
				}
			}
			return false;
		}
		
		Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch(msg.what) {
				case mSCollect:
					nowLevel++;
					Intent i = new Intent(AGameView.this, ALevelView.class);
					i.putExtra("level", nowLevel);
					ParcelableItem pd = new ParcelableItem(mItem);
					i.putExtra("item", pd);
					startActivity(i);
					
					overridePendingTransition(R.anim.layout_translate_from_right, R.anim.layout_translate_to_left );
 					finish();

					break;
				// Each message raises mArrowCount, redraws and requeues itself 200 ms later.
				// onDraw shows the arrow for counts 1 to 9, and the message that arrives at count
				// 10 finishes the activity, about two seconds after the arrow first appears.
				case mSNotCollectAnimation:
					Status = mSNotCollectAnimation;
					if(mArrowCount < 10) {
						mArrowCount++;
						invalidate();
						mHandler.sendEmptyMessageDelayed(Status, 200);
					}
					else {
						finish();
					}
					break;
				default :
					break;
				}
			}
		};
		int FindShapeIdx(int x, int y) {
			for(int idx=0 ; idx<mItem.size() ; ++idx) {
				if(mItem.get(idx).rt.contains(x, y)) {
					return idx;
				}
			}
			return -1;
		}
	}
	
	Handler mTimeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Remaining time is 10000 minus the elapsed ms, shown in seconds: 2500 ms elapsed
			// gives 7500, printed as 7.50. Once Status leaves mSNone, the handler stops
			// rescheduling itself.
			if(mgv.Status == mgv.mSNone) {
				long nowTime = System.currentTimeMillis();
				if((nowTime - startTime) <= 10000) {
					float mTime = (10000 - (nowTime - startTime));
					test.setText(String.format("%4.2f", mTime/1000));
					mTimeHandler.sendEmptyMessageDelayed(0, 10);
				}
				else {
					test.setText("0.00");
					Log.i("TRACE", "Finish");
					mgv.mHandler.sendEmptyMessage(mgv.mSNotCollectAnimation);
				}
			}
		}
	};
	
	int[] ItemDrawable;
	Bitmap mBackground;
	Bitmap mScore;
	long startTime;
	FontManager mFontManager;
	mGameView mgv;
	ArrayList<Item> mItem = new ArrayList<Item>();
	int nowLevel = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		RelativeLayout mvMain = new RelativeLayout(this);
		mgv = new mGameView(this);
		mvMain.addView(mgv);
		mvMain.addView(View.inflate(this, R.layout.game_top, null));
		
		setContentView(mvMain);
		mFontManager = new FontManager(this);
		
		test = (TextView)findViewById(R.id.testText);
		if(SkinArray.Skin == -1) {
			ItemDrawable = SkinArray.getSkinArray(0);
		}
		else {
			ItemDrawable = SkinArray.getSkinArray(SkinArray.Skin);
		}
		Intent i = getIntent();
		// The intent must carry both the item and level extras; the list read here replaces the
		// empty list the field starts with.
		ParcelableItem pd = (ParcelableItem)i.getParcelableExtra("item");
		mItem = pd.getItem();
		nowLevel = i.getExtras().getInt("level");
		
		test.setText("10.0");
		test.setTypeface(FontManager.getFont(this));
		
		setBitmap();
	}
	
	TextView test;
	public void setBitmap() {
		mBackground = BitmapFactory.decodeResource(
				getResources(), SkinArray.getStageArray(SkinArray.Stage)[0]);
		// Index 0 of the stage array gives the background and index 1 the score image; onDraw
		// draws both at the origin each frame.
		mScore = BitmapFactory.decodeResource(getResources(), SkinArray.getStageArray(SkinArray.Stage)[1]);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing queued messages stops delayed ones from starting activities or redrawing after
		// this activity is destroyed.
		mgv.mHandler.removeCallbacksAndMessages(null);
		mTimeHandler.removeCallbacksAndMessages(null);
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		if(hasFocus) {

			// Each regain of focus resets startTime, so the ten-second countdown starts again from
			// full.
			startTime = System.currentTimeMillis();
			mTimeHandler.sendEmptyMessage(0);

		}
	}

}
