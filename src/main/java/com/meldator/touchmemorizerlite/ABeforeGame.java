/*
 * Shows a pre-game screen with an animated arrow, a toggle image and a start button, then hands
 * off to AGameTest. onCreate builds the layout and finds the arrow, onResume wires both clicks and
 * attaches the frame animation, and focus gain starts it. The toggle state stays in not_show until
 * the start button writes it to the default preferences.
 */
package com.meldator.touchmemorizerlite;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class ABeforeGame extends Activity {
	SharedPreferences prefs;
	/**
	 * Flipped on each tap of the toggle image and saved only when the start button is pressed, so
	 * leaving the screen any other way discards it.
	 */
	Boolean not_show = false;
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RelativeLayout mvMain = new RelativeLayout(this);
        mvMain.addView(View.inflate(this, R.layout.before_game, null));
		mvMain.addView(View.inflate(this, R.layout.ads, null));
        setContentView(mvMain);
        img_arrow = (ImageView) findViewById(R.id.img_beforegame_arrow);
        
    }
	ImageView img_arrow;
	AnimationDrawable frame_arrow;
	@Override
	public void onResume() {
		super.onResume();
		findViewById(R.id.img_beforegame_not_show).setOnClickListener(mOnClickListener);
		findViewById(R.id.btn_beforegame_game_start).setOnClickListener(mOnClickListener);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		img_arrow.setBackgroundResource(R.drawable.frame_beforegame_arrow);
		frame_arrow = (AnimationDrawable) img_arrow.getBackground();
	}
	/**
	 * Starts the arrow animation once the window has focus and is showing; this relies on onResume
	 * having already assigned frame_arrow.
	 */
	public void onWindowFocusChanged(boolean hasFocus) {
		if(hasFocus) {
			frame_arrow.start();
		}
	}
	
	private android.view.View.OnClickListener mOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			Intent i;
			SharedPreferences.Editor editor;
			
			switch(v.getId()) {
			case R.id.img_beforegame_not_show:
				not_show = !not_show;
				if(not_show) {
					findViewById(R.id.img_beforegame_not_show).setBackgroundResource(R.drawable.img_beforegame_stop_on);
				}
				else {
					findViewById(R.id.img_beforegame_not_show).setBackgroundResource(R.drawable.img_beforegame_stop_off);
				}
				break;
			case R.id.btn_beforegame_game_start:
				editor = prefs.edit();
				editor.putBoolean("not_show_before_game", not_show);
				// commit writes synchronously, so the flag is stored before this activity hands
				// off and finishes.
				editor.commit();
				
				i = new Intent(ABeforeGame.this, AGameTest.class);
				startActivity(i);
				// Passing 0, 0 turns off the transition animation, and finish removes this screen
				// so Back does not return to it.
				overridePendingTransition(0, 0);
				finish();
				break;
			}
		}
	};

}
