/*
 * Covers the app's first screens on the hand-moved clock: the logo's timing and its Korean notice,
 * the menu's staged images, music and animations, and the screen before the game with its option
 * to skip it next time.
 */
package com.meldator.touchmemorizerlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.AnimationDrawable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** Jobs 1 to 3: the logo, the menu and the screen before the game. */
public class StartMenuTest extends AppTest {

	@Test
	public void logoOpensTheMenuAfterTwoSecondsAndIgnoresBack() {
		current = Robolectric.buildActivity(ALogo.class).setup();
		// Back is consumed during the logo, so it cannot leave that screen.
		assertTrue(current.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		// No menu has started by 1.9 s; by 2.1 s the logo has finished and started main.
		idle(1900);
		assertNull(shadowOf(current.get()).peekNextStartedActivity());
		idle(200);
		assertTrue(current.get().isFinishing());
		next(main.class);
	}

	@Test
	@Config(qualifiers = "ko-rKR")
	public void koreanLogoShowsTheNoticeFirst() {
		current = Robolectric.buildActivity(ALogo.class).setup();
		// In Korean the notice shows at 2 s, and the menu starts 2 s later.
		idle(2000);
		assertEquals(View.VISIBLE, visibility(R.id.img_consider));
		assertNull(shadowOf(current.get()).peekNextStartedActivity());
		idle(2000);
		next(main.class);
	}

	@Test
	public void menuBringsInItsImagesInTurnWithMusicAndAnimation() {
		long start = SystemClock.uptimeMillis();
		main menu = menu();
		assertTrue(SoundManager.isStarted());
		Set<Integer> shown = new HashSet<Integer>();
		// Waits up to 2 s for all eight images. Each newly shown image must carry an animation,
		// and at most one may appear per 100 ms elapsed.
		while (shown.size() < 8 && SystemClock.uptimeMillis() - start < 2000) {
			idle(10);
			for (int id : main.iv_animation) {
				if (visibility(id) == View.VISIBLE && shown.add(id)) assertNotNull(menu.findViewById(id).getAnimation());
			}
			assertTrue(shown.size() <= (SystemClock.uptimeMillis() - start) / 100);
		}
		assertEquals(8, shown.size());
		// The bang animation starts only once the window gets focus.
		menu.onWindowFocusChanged(true);
		assertTrue(((AnimationDrawable) menu.findViewById(R.id.img_main_bang).getBackground()).isRunning());
	}

	@Test
	public void settingsAndRankingKeepTheMusic() {
		menu();
		click(R.id.btn_settngs);
		next(ASettings.class);
		assertTrue(SoundManager.isStarted());
		menu();
		click(R.id.btn_ranking);
		next(ARanking.class);
		assertTrue(SoundManager.isStarted());
	}

	@Test
	public void startGoesThroughTheScreenBeforeTheGameUntilItIsTurnedOff() {
		menu();
		click(R.id.btn_game_start);
		ABeforeGame before = next(ABeforeGame.class);
		// The screen before the game stops the music.
		assertFalse(SoundManager.isStarted());
		before.onWindowFocusChanged(true);
		ImageView arrow = (ImageView) before.findViewById(R.id.img_beforegame_arrow);
		assertTrue(((AnimationDrawable) arrow.getBackground()).isRunning());

		View notShow = before.findViewById(R.id.img_beforegame_not_show);
		// Each click flips the option, so three clicks leave it on, and starting the game then
		// saves it.
		notShow.performClick();
		assertEquals(R.drawable.img_beforegame_stop_on, backgroundRes(notShow));
		notShow.performClick();
		assertEquals(R.drawable.img_beforegame_stop_off, backgroundRes(notShow));
		notShow.performClick();
		click(R.id.btn_beforegame_game_start);
		assertTrue(before.isFinishing());
		assertTrue(before.prefs.getBoolean("not_show_before_game", false));
		next(AGameTest.class);

		// With the option saved, start goes straight to the game.
		menu();
		click(R.id.btn_game_start);
		next(AGameTest.class);
	}
}
