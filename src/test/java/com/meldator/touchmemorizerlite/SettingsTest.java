/*
 * Opens the settings screen from the menu and checks the stage and skin choices, the two volume
 * bars, the tabs and the intents of the info buttons. It also checks that choices are kept in
 * preferences and used by the next game. settings() always builds a fresh menu first, and the
 * volume bars are driven by raw touch events at a chosen x.
 */
package com.meldator.touchmemorizerlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.openfeint.api.resource.Achievement;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** Job 7: settings. */
public class SettingsTest extends AppTest {

	ASettings settings() {
		menu();
		click(R.id.btn_settngs);
		return next(ASettings.class);
	}

	@Test
	public void theChosenStageAndSkinShowOnAreSavedOnLeavingAndUsedByTheNextGame() {
		Achievement.unlocked.clear();
		// Signing in through the menu's OpenFeint button lets the later unlock be recorded.
		menu();
		click(R.id.btn_openfeint);
		click(R.id.btn_settngs);
		ASettings settings = next(ASettings.class);
		assertEquals(R.drawable.img_settings_stage_1_on, backgroundRes(settings.findViewById(R.id.img_settings_stage_1)));
		click(R.id.img_settings_stage_4);
		click(R.id.img_settings_item_robot);
		// Selecting a stage or an item switches its image on and the earlier choice's image off;
		// stage 1 starts selected.
		assertEquals(R.drawable.img_settings_stage_4_on, backgroundRes(settings.findViewById(R.id.img_settings_stage_4)));
		assertEquals(R.drawable.img_settings_stage_1_off, backgroundRes(settings.findViewById(R.id.img_settings_stage_1)));
		assertEquals(R.drawable.img_settings_item_robot_on, backgroundRes(settings.findViewById(R.id.img_settings_item_robot)));
		assertEquals(R.drawable.img_settings_item_dolphin_off, backgroundRes(settings.findViewById(R.id.img_settings_item_dolphin)));
		click(R.id.btn_settings_back);
		// Once settings is left and paused, the music still plays and the sense_man achievement is
		// unlocked.
		current.pause();
		assertTrue(SoundManager.isStarted());
		assertTrue(Achievement.unlocked.contains(AchieveManager.ACHIEVE_SENSE_MAN));

		// The next game loads the robot item and the stage-4 score bar.
		AGameTest game = game();
		assertEquals(BitmapFactory.decodeResource(game.getResources(), R.drawable.item_0_robot).getPixel(0, 0),
				game.mBitmapGameItem[0].getPixel(0, 0));
		assertEquals(BitmapFactory.decodeResource(game.getResources(), R.drawable.img_stage_score_4).getPixel(0, 0),
				game.mBitmapGameScore.getPixel(0, 0));
	}

	void touch(int id, int action, float x) {
		long now = SystemClock.uptimeMillis();
		// y stays at 6; only x moves the bars.
		current.get().findViewById(id).dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 6, 0));
	}

	@Test
	public void theVolumeBarsFollowTheTouchWithinZeroToTenAndAreKept() {
		ASettings settings = settings();
		MediaPlayer music = ReflectionHelpers.getStaticField(SoundManager.class, "mp");
		// The bar turns x into a volume from 0 to 10: x 40 gives 3, 100 gives 7, 400 is held at 10
		// and -40 at 0. The music player gets the value over 10, so 3 becomes 0.3.
		touch(R.id.seek_bgm, MotionEvent.ACTION_DOWN, 40);
		assertEquals(3, settings.mBgmVolume);
		assertEquals(0.3f, shadowOf(music).getLeftVolume(), 0.001f);
		touch(R.id.seek_bgm, MotionEvent.ACTION_MOVE, 400);
		assertEquals(10, settings.mBgmVolume);
		touch(R.id.seek_effect, MotionEvent.ACTION_DOWN, -40);
		assertEquals(0, settings.mEffectVolume);
		touch(R.id.seek_effect, MotionEvent.ACTION_MOVE, 100);
		assertEquals(7, settings.mEffectVolume);
		click(R.id.btn_settings_back);
		current.pause();

		// Reopening settings shows the values saved when the screen was left.
		settings = settings();
		assertEquals(10, settings.mBgmVolume);
		assertEquals(7, settings.mEffectVolume);

		SoundPool pool = ReflectionHelpers.getStaticField(SoundManager.class, "m_soundPool");
		shadowOf(pool).clearPlayed();
		rightTap(game(), 0);
		// Effect sounds play at the effect value over 10, here 0.7.
		assertEquals(0.7f, shadowOf(pool).getResourcePlaybacks(R.raw.sound_wow).get(0).leftVolume, 0.001f);
	}

	@Test
	public void theTabsShowTheirPanelsAndInfoOpensTheHomepageMailAndTwitter() {
		ASettings settings = settings();
		// Outside the Korean locale, the notice tab's button is hidden.
		assertEquals(View.GONE, visibility(R.id.btn_settings_consider));
		// The info tab shows the about panel and hides the settings panel and the music bar.
		click(R.id.btn_settings_info);
		assertEquals(View.VISIBLE, visibility(R.id.rl_about));
		assertEquals(View.GONE, visibility(R.id.rl_settings));
		assertEquals(View.GONE, settings.mBGMView.getVisibility());
		assertEquals(R.drawable.btn_settings_info_on, backgroundRes(settings.findViewById(R.id.btn_settings_info)));

		click(R.id.btn_about_homepage);
		Intent homepage = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, homepage.getAction());
		assertEquals("http://www.homepage.example", homepage.getDataString());
		click(R.id.btn_about_cs);
		// The mail button wraps an ACTION_SEND to the support address in a chooser.
		Intent chooser = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("support@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		click(R.id.btn_about_twitter);
		assertEquals("http://twitter.com/example_account", shadowOf(settings).getNextStartedActivity().getDataString());

		// The settings tab brings back the settings panel and the music bar and hides the about
		// panel.
		click(R.id.btn_settings_settings);
		assertEquals(View.VISIBLE, visibility(R.id.rl_settings));
		assertEquals(View.GONE, visibility(R.id.rl_about));
		assertEquals(View.VISIBLE, settings.mBGMView.getVisibility());
	}

	@Test
	@Config(qualifiers = "ko-rKR")
	public void theNoticeTabIsThereForKoreanOnly() {
		settings();
		click(R.id.btn_settings_consider);
		assertEquals(View.VISIBLE, visibility(R.id.rl_consider));
		assertEquals(View.GONE, visibility(R.id.rl_settings));
	}
}
