/*
 * Base class for the Robolectric tests: it drives the app's activities one at a time through the
 * ActivityController held in current and moves the main looper's clock by hand. menu starts a
 * fresh main. next takes the intent the current activity last started, checks its class, pauses
 * the current activity and builds the new one, so click, text and visibility always act on the
 * newest screen. The game helpers build on each other (startGame, game, rightTap, lose, then
 * playTo), and their waits match the game's own delays.
 */
package com.meldator.touchmemorizerlite;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Runs the app in Robolectric as a player does: every test starts from the menu. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	ActivityController<? extends Activity> current;

	@Before
	public void host() {
		// An hour of music: the host's looping player piles up a message for every loop.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		// Frames run only as the clock moves, so a running animation doesn't push the clock on.
		ShadowChoreographer.setPaused(true);
	}

	/** Moves the clock on in 5 ms steps, each running the frames and messages due by then. */
	static void idle(long ms) {
		// The last step is cut short, so idle(12) runs 5, 5 and 2 ms, and idle(0) does nothing.
		for (long step = 0; step < ms; step += 5) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(5, ms - step)));
	}

	main menu() {
		current = Robolectric.buildActivity(main.class).setup();
		return (main) current.get();
	}

	/** Opens the activity that the current screen started, pausing the current one as Android does. */
	<T extends Activity> T next(Class<T> type) {
		// Only the latest started intent is checked; the assertion fails if it names another
		// class.
		Intent intent = shadowOf(current.get()).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		current.pause();
		current = Robolectric.buildActivity(type, intent).setup();
		return type.cast(current.get());
	}

	void click(int id) {
		current.get().findViewById(id).performClick();
	}

	String text(int id) {
		return ((TextView) current.get().findViewById(id)).getText().toString();
	}

	int visibility(int id) {
		return current.get().findViewById(id).getVisibility();
	}

	/** Answers "yes" to the dialog on screen. */
	static void yes() {
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets the work that the click posted run before the test checks its effect.
		idle(50);
	}

	static int backgroundRes(View v) {
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	/** From the menu into the game's level screen, skipping the screen before the game. */
	AGameTest startGame() {
		// The flag is written to the default preferences, so the rest of the same test also skips
		// that screen.
		menu().prefs.edit().putBoolean("not_show_before_game", true).commit();
		click(R.id.btn_game_start);
		return next(AGameTest.class);
	}

	/** A started game, once its first item is in. */
	AGameTest game() {
		AGameTest game = startGame();
		// The first item appears between 900 and 1050 ms after the game starts.
		idle(1050);
		return game;
	}

	static void touch(AGameTest game, int idx) {
		Rect rt = game.arItem.get(idx).rt;
		long now = SystemClock.uptimeMillis();
		// Only ACTION_DOWN is sent, at the centre of the item's rectangle.
		game.mGameView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, rt.centerX(), rt.centerY(), 0));
	}

	/** Taps the newest item after waitMs and lets the next level come in. */
	static void rightTap(AGameTest game, long waitMs) {
		idle(waitMs);
		// The newest item is the last one in arItem.
		touch(game, game.arItem.size() - 1);
		idle(2050);
	}

	/** Taps a wrong item and opens the results it brings, before their picture settles. */
	AResultView lose(AGameTest game) {
		// Index 0 is a wrong item only once two or more items exist; at level 1 it is the newest
		// item, so the caller must have made at least one right tap.
		touch(game, 0);
		idle(3500);
		return next(AResultView.class);
	}

	/** Plays levels, each tapped at once, then taps a wrong item and waits for the results to settle. */
	AResultView playTo(int level) {
		AGameTest game = game();
		while (game.Level < level) rightTap(game, 0);
		AResultView result = lose(game);
		// Gives the result picture time to finish cycling and settle.
		idle(2100);
		return result;
	}
}
