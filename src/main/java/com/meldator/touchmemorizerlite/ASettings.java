/*
 * Shows a settings screen where the player picks a stage and an item, sets music and effect
 * volumes, and opens outside links. Three tab buttons switch between the settings, about and a
 * locale-only panel. Two overlay views draw the volume bars from the shared fields mBgmVolume and
 * mEffectVolume, which the seek-bar touch listener changes. Selections and volumes are read from
 * default SharedPreferences on create and resume, and written back in onPause. The isItUserPurpose
 * flag, set by the back button or back key, decides in onPause whether music stops or the
 * achievement check runs.
 */
package com.meldator.touchmemorizerlite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class ASettings extends Activity {
	
	RelativeLayout mParent;

	BGMView mBGMView;
	EffectView mEffectView;
	SharedPreferences prefs;

	public static final String PREF_SELECTED_ITEM = "selected_item";
	public static final String PREF_SELECTED_SKIN = "selected_skin";
	public static final String PREF_SELECTED_STAGE = "selected_stage";
	public static final String PREF_NOT_SHOW_BEFORE_GAME = "not_show_before_game";
	/**
	 * Each ITEM_ value is an index into itemId and into both rows of itemDrawable, so the order of
	 * those arrays must match these constants.
	 */
	public static final int ITEM_DOLPHIN = 0;
	public static final int ITEM_FISH = 1;
	public static final int ITEM_HUMAN = 2;
	public static final int ITEM_DINO = 3;
	public static final int ITEM_MOUSE = 4;
	public static final int ITEM_CHIKEN = 5;
	public static final int ITEM_GOD = 6;
	public static final int ITEM_ROBOT = 7;
	public static final int ITEM_DOG = 8;
	public static final int ITEM_MONKEY = 9;
	public static final int ItemCount = 10;

	/**
	 * Each STAGE_ value is an index into stageId and stageDrawable, in the same order.
	 */
	public static final int STAGE_1 = 0;
	public static final int STAGE_2 = 1;
	public static final int STAGE_3 = 2;
	public static final int STAGE_4 = 3;
	public static final int STAGE_5 = 4;
	public static final int StageCount = 5;

	public static final String PREF_ACHIEVE_RETRY10_COUNT = "achive_retry10_count";
	public static final String PREF_ACHIEVE_FISH_COUNT = "achive_fish_count";
	public static final String PREF_ACHIEVE_DEGRADED_COUNT = "achive_degrladed_count";
	public static final String PREF_ACHIEVE_DEGRADED_LEVEL = "achive_degrladed_level";
	public static final String PREF_VOLUMME_BGM = "volumme_bgm";
	public static final String PREF_VOLUMME_EFFECT = "volumme_effect";

	/**
	 * View ids of the stage buttons; stageDrawable's columns follow this order.
	 */
	static final int stageId[] = new int[] { R.id.img_settings_stage_1,
			R.id.img_settings_stage_2, R.id.img_settings_stage_3,
			R.id.img_settings_stage_4, R.id.img_settings_stage_5,};
	/**
	 * Row 0 holds the unselected backgrounds and row 1 the selected ones, so stageDrawable[1][i]
	 * marks stage i as chosen.
	 */
	static final int stageDrawable[][] = {
			{ R.drawable.img_settings_stage_1_off,
					R.drawable.img_settings_stage_2_off,
					R.drawable.img_settings_stage_3_off,
					R.drawable.img_settings_stage_4_off,
					R.drawable.img_settings_stage_5_off,},
			{ R.drawable.img_settings_stage_1_on,
					R.drawable.img_settings_stage_2_on,
					R.drawable.img_settings_stage_3_on,
					R.drawable.img_settings_stage_4_on,
					R.drawable.img_settings_stage_5_on } };

	static final int[] itemId = { R.id.img_settings_item_dolphin,
			R.id.img_settings_item_fish, R.id.img_settings_item_human,
			R.id.img_settings_item_dino, R.id.img_settings_item_mouse,
			R.id.img_settings_item_chiken, R.id.img_settings_item_god,
			R.id.img_settings_item_robot, R.id.img_settings_item_dog,
			R.id.img_settings_item_monkey,};
	/**
	 * Same layout as stageDrawable: row 0 is unselected and row 1 is selected, with columns in
	 * itemId order.
	 */
	static final int[][] itemDrawable = {
			{ R.drawable.img_settings_item_dolphin_off,
					R.drawable.img_settings_item_fish_off,
					R.drawable.img_settings_item_human_off,
					R.drawable.img_settings_item_dino_off,
					R.drawable.img_settings_item_mouse_off,
					R.drawable.img_settings_item_chiken_off,
					R.drawable.img_settings_item_god_off,
					R.drawable.img_settings_item_robot_off,
					R.drawable.img_settings_item_dog_off,
					R.drawable.img_settings_item_monkey_off, },
			{ R.drawable.img_settings_item_dolphin_on,
					R.drawable.img_settings_item_fish_on,
					R.drawable.img_settings_item_human_on,
					R.drawable.img_settings_item_dino_on,
					R.drawable.img_settings_item_mouse_on,
					R.drawable.img_settings_item_chiken_on,
					R.drawable.img_settings_item_god_on,
					R.drawable.img_settings_item_robot_on,
					R.drawable.img_settings_item_dog_on,
					R.drawable.img_settings_item_monkey_on, } };

	/**
	 * Defaults apply only until onCreate loads the saved volumes, whose own fallback is also 5.
	 */
	int mBgmVolume = 5;
	int mEffectVolume = 5;
	// Each 15px along a seek bar is one volume step, clamped to 0..10
	private View.OnTouchListener mSeekbarTouchListener = new View.OnTouchListener() {
		// Returning true consumes ACTION_DOWN, which Android needs before it delivers the later
		// ACTION_MOVE events of the same gesture. For example, a touch at x=47.5 gives 47/15+1 =
		// 4, and x=200 gives 14, which the clamp cuts to 10.
		public boolean onTouch(View v, MotionEvent event) {
			switch (v.getId()) {
			case R.id.seek_bgm:
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// The cast applies to getX() before the division, so this is integer division
					// that truncates toward zero.
					mBgmVolume = (int) event.getX() / 15 + 1;
					Log.i("TRACE", Float.toString(event.getX()));
					// A touch left of the view gives a negative x; for example x=-20 gives -1+1 =
					// 0, and the max keeps the result at 0 or above.
					mBgmVolume = Math.max(mBgmVolume, 0);
					mBgmVolume = Math.min(mBgmVolume, 10);
					// Applies the new level to SoundManager and redraws the BGM bar.
					setMusicSwitchImage(true);
				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					mBgmVolume = (int) event.getX() / 15 + 1;
					Log.i("TRACE", Float.toString(event.getX()));
					mBgmVolume = Math.max(mBgmVolume, 0);
					mBgmVolume = Math.min(mBgmVolume, 10);
					setMusicSwitchImage(true);
				}

				break;
			case R.id.seek_effect:
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					mEffectVolume = (int) event.getX() / 15 + 1;
					Log.i("TRACE", Float.toString(event.getX()));
					mEffectVolume = Math.max(mEffectVolume, 0);
					mEffectVolume = Math.min(mEffectVolume, 10);
					// Redraws the effect bar instead of the BGM bar.
					setMusicSwitchImage(false);
				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					mEffectVolume = (int) event.getX() / 15 + 1;
					Log.i("TRACE", Float.toString(event.getX()));
					mEffectVolume = Math.max(mEffectVolume, 0);
					mEffectVolume = Math.min(mEffectVolume, 10);
					setMusicSwitchImage(false);
				}

				break;

			default:
				break;
			}
			return true;
		}
	};
	/**
	 * Stays false unless the back button or back key set it, so leaving by any other route makes
	 * onPause stop the music.
	 */
	Boolean isItUserPurpose = false;
	private OnClickListener mItemClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The ids in itemId are distinct, so at most one index matches even though the loop
			// does not break.
			for (int i = 0; i < ItemCount; i++) {
				if (v.getId() == itemId[i]) {
					mSelectedItem = i;
					setItemImage(i);
				}
			}
		}
	};

	private OnClickListener mStageClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			for (int i = 0; i < StageCount; i++) {
				if (v.getId() == stageId[i]) {
					mSelectedStage = i;
					setStageImage(i);
				}
			}
		}
	};
	/**
	 * Handles the tab buttons, back, and the about-panel links. Each tab case shows exactly one of
	 * rl_about, rl_settings and rl_consider and sets the selected tab's "on" background.
	 */
	private OnClickListener mOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_settings_back:
				// finish() only schedules the close, and onPause runs after this handler returns,
				// so the flag set below is already true when onPause reads it.
				finish();
				overridePendingTransition(0, 0);
				isItUserPurpose = true;
				break;
			case R.id.btn_settings_consider:
				// The volume bars are siblings of the inflated layout, not children of
				// rl_settings, so they must be hidden separately whenever another tab is shown.
				mBGMView.setVisibility(View.GONE);
				mEffectView.setVisibility(View.GONE);
				findViewById(R.id.rl_about).setVisibility(View.GONE);
				findViewById(R.id.rl_settings).setVisibility(View.GONE);
				findViewById(R.id.rl_consider).setVisibility(View.VISIBLE);
				findViewById(R.id.btn_settings_consider)
						.setBackgroundResource(
								R.drawable.btn_settings_consider_on);
				findViewById(R.id.btn_settings_info).setBackgroundResource(
						R.layout.btn_settings_info);
				findViewById(R.id.btn_settings_settings).setBackgroundResource(
						R.layout.btn_settings_settings);
				break;
			case R.id.btn_settings_settings:
				mBGMView.setVisibility(View.VISIBLE);
				mEffectView.setVisibility(View.VISIBLE);
				findViewById(R.id.rl_about).setVisibility(View.GONE);
				findViewById(R.id.rl_settings).setVisibility(View.VISIBLE);
				findViewById(R.id.rl_consider).setVisibility(View.GONE);
				findViewById(R.id.btn_settings_consider).setBackgroundResource(
						R.layout.btn_settings_consider);
				findViewById(R.id.btn_settings_info).setBackgroundResource(
						R.layout.btn_settings_info);
				findViewById(R.id.btn_settings_settings)
						.setBackgroundResource(
								R.drawable.btn_settings_settings_on);
				break;
			case R.id.btn_settings_info:
				mBGMView.setVisibility(View.GONE);
				mEffectView.setVisibility(View.GONE);
				findViewById(R.id.rl_about).setVisibility(View.VISIBLE);
				findViewById(R.id.rl_settings).setVisibility(View.GONE);
				findViewById(R.id.rl_consider).setVisibility(View.GONE);
				findViewById(R.id.btn_settings_consider).setBackgroundResource(
						R.layout.btn_settings_consider);
				findViewById(R.id.btn_settings_info).setBackgroundResource(
						R.drawable.btn_settings_info_on);
				findViewById(R.id.btn_settings_settings).setBackgroundResource(
						R.layout.btn_settings_settings);
				break;
			case R.id.btn_about_homepage:
				// Opens the link in whichever app handles ACTION_VIEW for it.
				Uri uri_homepage = Uri.parse("http://www.homepage.example");
				startActivity(new Intent(Intent.ACTION_VIEW, uri_homepage));

				break;
			case R.id.btn_about_cs:

				// A plain-text send with an empty subject and body, addressed to one recipient;
				// the chooser lets the user pick the sending app.
				Intent i = new Intent(Intent.ACTION_SEND);
				i.addCategory(Intent.CATEGORY_DEFAULT);
				i.setType("text/plain");
				i.putExtra(Intent.EXTRA_SUBJECT, "");
				i.putExtra(Intent.EXTRA_TEXT, "");
				i.putExtra(Intent.EXTRA_EMAIL, new String[] { "support@mail.example" });
				startActivity(Intent.createChooser(i,
						"How do you want to send message?"));
				break;
			case R.id.btn_about_twitter:
				Uri uri_twitter = Uri.parse("http://twitter.com/example_account");
				startActivity(new Intent(Intent.ACTION_VIEW, uri_twitter));
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Children added later are drawn on top, so the volume views paint over the settings
		// layout and the ads layout sits above everything.
		mParent = new RelativeLayout(this);
		mBGMView = new BGMView(this);
		mEffectView = new EffectView(this);

		mParent.addView(View.inflate(this, R.layout.settings, null));
		mParent.addView(mBGMView);
		mParent.addView(mEffectView);
		mParent.addView(View.inflate(this, R.layout.ads, null));
		
		setContentView(mParent);

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		findViewById(R.id.btn_settings_info).setOnClickListener(mOnClickListener);
		findViewById(R.id.btn_settings_settings).setOnClickListener(mOnClickListener);
		findViewById(R.id.btn_settings_back).setOnClickListener(mOnClickListener);
		// Matches only the exact locale string "ko_KR"; for any other locale the consider tab
		// button is hidden and never gets a listener.
		if (getResources().getConfiguration().locale.toString().equals("ko_KR")) {
			findViewById(R.id.btn_settings_consider).setOnClickListener(mOnClickListener);
		} else {
			findViewById(R.id.btn_settings_consider).setVisibility(View.GONE);
		}

		for (int i = 0; i < StageCount; i++) {
			findViewById(stageId[i]).setOnClickListener(mStageClickListener);
		}

		for (int i = 0; i < ItemCount; i++) {
			findViewById(itemId[i]).setOnClickListener(mItemClickListener);
		}
		seekBGM = (ImageView) findViewById(R.id.seek_bgm);
		seekBGM.setOnTouchListener(mSeekbarTouchListener);
		seekEFFECT = (ImageView) findViewById(R.id.seek_effect);
		seekEFFECT.setOnTouchListener(mSeekbarTouchListener);

		// Loaded after the views are created; the invalidate calls redraw the bars with the stored
		// levels.
		mBgmVolume = prefs.getInt(PREF_VOLUMME_BGM, 5);
		mEffectVolume = prefs.getInt(PREF_VOLUMME_EFFECT, 5);
		mBGMView.invalidate();
		mEffectView.invalidate();

		findViewById(R.id.btn_about_homepage).setOnClickListener(mOnClickListener);
		findViewById(R.id.btn_about_cs).setOnClickListener(mOnClickListener);
		findViewById(R.id.btn_about_twitter).setOnClickListener(mOnClickListener);
	}

	/**
	 * Pushes one volume to SoundManager and redraws that bar. The BGM volume is scaled to a float,
	 * while the effect volume is passed as the raw 0..10 step.
	 */
	private void setMusicSwitchImage(Boolean isItBGM) {

		if (isItBGM) {
			// Steps 0..10 map to about 0.0..1.0; for example, step 7 gives 0.7.
			SoundManager.setBGMVolume(0.1f * mBgmVolume);
			mBGMView.invalidate();
		} else {
			SoundManager.setSoundManager(true, mEffectVolume);
			mEffectView.invalidate();
		}
	}

	public static final String LEVEL = "level";
	public static final String ITEM = "item";
	/**
	 * The value -1 only holds before the first onResume, which replaces both selections with
	 * stored values before anything reads them.
	 */
	private int mSelectedItem = -1;
	private int mSelectedStage = -1;
	ImageView seekBGM, seekEFFECT;

	public void onResume() {
		super.onResume();
		// Defaults to the dolphin item and the first stage when nothing has been saved.
		mSelectedItem = prefs.getInt(PREF_SELECTED_ITEM, ITEM_DOLPHIN);
		mSelectedStage = prefs.getInt(PREF_SELECTED_STAGE, STAGE_1);
		setStageImage(mSelectedStage);
		setItemImage(mSelectedItem);
		SoundManager.playMain(this);

	}

	/**
	 * Resets every stage button to its unselected image, then marks stage i. i must be
	 * 0..StageCount-1, or the array lookup throws.
	 */
	public void setStageImage(int i) {
		for (int j = 0; j < StageCount; j++) {
			findViewById(stageId[j]).setBackgroundResource(stageDrawable[0][j]);
		}
		findViewById(stageId[i]).setBackgroundResource(stageDrawable[1][i]);
	}

	/**
	 * Same approach as setStageImage for the item buttons; i must be 0..ItemCount-1.
	 */
	public void setItemImage(int i) {
		for (int j = 0; j < ItemCount; j++) {
			findViewById(itemId[j]).setBackgroundResource(itemDrawable[0][j]);
		}
		findViewById(itemId[i]).setBackgroundResource(itemDrawable[1][i]);
	}

	public void onPause() {
		super.onPause();
		// Saves both selections and both volumes each time the screen loses focus.
		SharedPreferences.Editor mEditor = prefs.edit();
		mEditor.putInt(PREF_SELECTED_ITEM, mSelectedItem);
		mEditor.putInt(PREF_SELECTED_STAGE, mSelectedStage);
		mEditor.putInt(PREF_VOLUMME_BGM, mBgmVolume);
		mEditor.putInt(PREF_VOLUMME_EFFECT, mEffectVolume);
		// commit() writes synchronously, so the preference reads further down see the item just
		// saved.
		mEditor.commit();
		SkinArray mSkinArray = new SkinArray();
		mSkinArray.setSkin(mSelectedItem);
		// When the screen is left without the back button or back key, for example by switching
		// apps, the music stops and the achievement check is skipped.
		if (!isItUserPurpose) {
			SoundManager.stopBGM();
			return;
		}
		
		// Runs the achievement call when the saved item is not the dolphin or the stored skin is
		// not 0.
		if (prefs.getInt(PREF_SELECTED_ITEM, ITEM_DOLPHIN) != ITEM_DOLPHIN
				|| prefs.getInt(PREF_SELECTED_SKIN, 0) != 0) {
			AchieveManager.SenseMan();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Marks a back-key exit as intended before the default handling finishes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			isItUserPurpose = true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Draws the BGM bar: a lit strip whose width follows mBgmVolume, plus a knob at its right end.
	 * It reads the outer activity's field directly.
	 */
	class BGMView extends View {

		Canvas mCanvas;
		Paint Pnt;

		Bitmap bgmBit;
		Bitmap btnBit;
		Rect buttonRect;
		Rect originalBitmapRect;
		Rect pntRect;

		public BGMView(Context context) {

			super(context);

		}

		public void onDraw(Canvas canvas) {
			mCanvas = canvas;
			if (Pnt == null) {
				Pnt = new Paint();
			}
			// The bitmaps are decoded once, on the first draw, and reused afterwards.
			if (bgmBit == null) {
				bgmBit = BitmapFactory.decodeResource(getResources(),
						R.drawable.img_settingsseek_vol_on);
				btnBit = BitmapFactory.decodeResource(getResources(),
						R.drawable.img_settings_seek_button);
				originalBitmapRect = new Rect();
				pntRect = new Rect();
			}
			originalBitmapRect.set(0, 0, 0 + bgmBit.getWidth(), 0
					+ bgmBit.getHeight());
			// The whole source bitmap is scaled into a strip 15px wide per step; for example,
			// volume 4 spans x 126..186. At volume 0 the strip has zero width.
			pntRect.set(126, 138, 126 + mBgmVolume * 15, 138
					+ bgmBit.getHeight());
			mCanvas.drawBitmap(bgmBit, originalBitmapRect, pntRect, null);

			// The knob's x is 15 per step plus 116; for example, volume 5 puts it at 191.
			mCanvas.drawBitmap(btnBit, (mBgmVolume * 15) + 116, 126, null);

		}

	}

	/**
	 * Same drawing as BGMView, but it follows mEffectVolume and is drawn lower on the screen.
	 */
	class EffectView extends View {

		Canvas mCanvas;
		Paint Pnt;

		Bitmap bgmBit;
		Bitmap btnBit;
		Rect buttonRect;
		Rect originalBitmapRect;
		Rect pntRect;

		public EffectView(Context context) {

			super(context);

		}

		public void onDraw(Canvas canvas) {
			mCanvas = canvas;
			if (Pnt == null) {
				Pnt = new Paint();
			}
			if (bgmBit == null) {
				bgmBit = BitmapFactory.decodeResource(getResources(),
						R.drawable.img_settingsseek_vol_on);
				btnBit = BitmapFactory.decodeResource(getResources(),
						R.drawable.img_settings_seek_button);
				originalBitmapRect = new Rect();
				pntRect = new Rect();
			}
			originalBitmapRect.set(0, 0, 0 + bgmBit.getWidth(), 0
					+ bgmBit.getHeight());
			// Uses the same 15px-per-step width as the BGM bar, so both bars line up.
			pntRect.set(126, 174, 126 + mEffectVolume * 15, 174
					+ bgmBit.getHeight());
			mCanvas.drawBitmap(bgmBit, originalBitmapRect, pntRect, null);

			mCanvas.drawBitmap(btnBit, (mEffectVolume * 15) + 116, 162, null);

		}

	}

}
