/*
 * Shows a short intro screen before play. It reads the level number and the list of items placed
 * so far from the starting intent, draws the level background and the level number in digits, and
 * adds one new item at a random free spot. A delayed message then passes the grown list and the
 * same level to AGameView and closes this screen. The list travels between screens inside a
 * ParcelableItem, so each pass through this screen adds one item to the list it received.
 */
package com.meldator.touchmemorizerlite;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.Random;

public class ALevelView extends Activity {
	public static final int[] LevelBackgroundArrayDrawable = {
		R.drawable.img_level_1, R.drawable.img_level_2,
		R.drawable.img_level_3, R.drawable.img_level_4,
		R.drawable.img_level_5, R.drawable.img_level_6,
		R.drawable.img_level_7, R.drawable.img_level_8,
		R.drawable.img_level_9, };

	public static final int[] LevelNumberArrayDrawable = {
		R.drawable.img_level_num_0, R.drawable.img_level_num_1,
		R.drawable.img_level_num_2, R.drawable.img_level_num_3,
		R.drawable.img_level_num_4, R.drawable.img_level_num_5,
		R.drawable.img_level_num_6, R.drawable.img_level_num_7,
		R.drawable.img_level_num_8, R.drawable.img_level_num_9,
	};

	ArrayList<Item> mItem;
	/**
	 * Level number taken from the intent; the digit display below covers 1 to 99.
	 */
	int nowLevel;
	Random Rnd;
	
	public ALevelView(){
		mItem = new ArrayList<Item>();
		nowLevel = 0;
		Rnd = new Random();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);    
		setContentView(R.layout.level);
		Intent i = getIntent();
		ParcelableItem pd = (ParcelableItem)i.getParcelableExtra("item");
		mItem = pd.getItem();
		nowLevel = i.getExtras().getInt("level");
		// The background changes every five levels: levels 1-5 use the first image and 6-10 the
		// second, and levels past 45 keep the ninth. The level must be at least 1.
		findViewById(R.id.level_background).setBackgroundResource(LevelBackgroundArrayDrawable[Math.min((nowLevel-1)/5, LevelBackgroundArrayDrawable.length-1)]);
		// Levels below 10 use the single digit view. From 10 on, the tens and ones are split, so
		// level 23 shows 2 in level_2_2 and 3 in level_2_1.
		if(nowLevel<10){
			findViewById(R.id.level_1).setBackgroundResource(LevelNumberArrayDrawable[nowLevel]);
		}
		else{
			findViewById(R.id.level_2_2).setBackgroundResource(LevelNumberArrayDrawable[nowLevel/10]);
			findViewById(R.id.level_2_1).setBackgroundResource(LevelNumberArrayDrawable[nowLevel%10]);
		}
		
		AddNewItem();
		// After three seconds the handler moves on to AGameView, unless the screen is closed first.
		mHandler.sendEmptyMessageDelayed(0, 3000);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dropping the pending message stops the handler from starting AGameView after this
		// activity is gone.
		mHandler.removeMessages(0);
	}
	/**
	 * Keeps drawing random placements until one fits. A size from 0 to 4 picks one of five item
	 * images, then a top-left corner is drawn anywhere within the screen size held in main.
	 */
	void AddNewItem() {
		int size = 0;
		Item item = new Item();
		Rect rt=new Rect();
		Bitmap itemBitmap = null;
		while(true)
		{
			size = Rnd.nextInt(5);
			item.size = size;
			switch(size) {
			case 0:
				itemBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.item_0_chiken);
				break;
			case 1:
				itemBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.item_1_chiken);
				break;
			case 2:
				itemBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.item_2_chiken);
				break;
			case 3:
				itemBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.item_3_chiken);
				break;
			case 4:
				itemBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.item_4_chiken);
				break;
			}
			// An item may not start above the height of this score image, which keeps it below the
			// score area at the top.
			Bitmap ScoreBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_stage_score_1);
			
			rt.left = Rnd.nextInt(main.mScreenWidth);
			rt.top = Rnd.nextInt(main.mScreenHeight);
			if(rt.top>=ScoreBitmap.getHeight()){
				rt.right = rt.left + itemBitmap.getWidth();
				rt.bottom = rt.top + itemBitmap.getHeight();
				// The item must lie fully on screen. With a 480-pixel width and a 60-pixel image,
				// a left of 450 gives a right of 510, so the spot is drawn again.
				if(rt.right <= main.mScreenWidth && rt.bottom <= main.mScreenHeight) {
					boolean bFindIntersect = false;
					for(int idx=0;idx<mItem.size();idx++){
						if(rt.intersect(mItem.get(idx).rt))
							bFindIntersect = true;
					}
					// Any overlap with an item already placed rejects the spot and starts a new
					// draw.
					if(bFindIntersect)
						continue;
					
					item.rt = rt;
					mItem.add(item);
					return;
				}
			}
		}
	}
	
	/**
	 * Whatever the message, it builds the intent for AGameView with the level and the updated item
	 * list. It then applies the from-right and to-left animations and finishes this screen so that
	 * back does not return here.
	 */
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			Intent i = new Intent(ALevelView.this, AGameView.class);
			i.putExtra("level", nowLevel);
			ParcelableItem pd = new ParcelableItem(mItem);
			i.putExtra("item", pd);
			startActivity(i);
			overridePendingTransition(R.anim.layout_translate_from_right, R.anim.layout_translate_to_left);
	        finish();
		}
	};
	
}
