package com.meldator.touchmemorizerlite;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Runs the app in Robolectric as a player does: every test starts from the menu. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	ActivityController<? extends Activity> current;

	@Before
	public void host() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	/**
	 * Runs the tasks due in the next ms, one by one: idleFor alone would let running animations
	 * push the clock past the end.
	 */
	static void idle(long ms) {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		long end = SystemClock.uptimeMillis() + ms;
		for (long next; (next = looper.getNextScheduledTaskTime().toMillis()) != 0 && next <= end; ) looper.runOneTask();
		if (SystemClock.uptimeMillis() < end) looper.idleFor(Duration.ofMillis(end - SystemClock.uptimeMillis()));
	}

	main menu() {
		current = Robolectric.buildActivity(main.class).setup();
		return (main) current.get();
	}

	/** Opens the activity that the current screen started, pausing the current one as Android does. */
	<T extends Activity> T next(Class<T> type) {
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

	static int backgroundRes(View v) {
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	/** From the menu into the game, skipping the screen before it. */
	AGameTest game() {
		menu().prefs.edit().putBoolean("not_show_before_game", true).commit();
		click(R.id.btn_game_start);
		AGameTest game = next(AGameTest.class);
		idle(1000);
		return game;
	}

	static void touch(AGameTest game, int idx) {
		Rect rt = game.arItem.get(idx).rt;
		long now = SystemClock.uptimeMillis();
		game.mGameView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, rt.centerX(), rt.centerY(), 0));
	}

	/** Taps the newest item after waitMs and lets the next level come in. */
	static void rightTap(AGameTest game, long waitMs) {
		idle(waitMs);
		touch(game, game.arItem.size() - 1);
		idle(2000);
	}

	/** Plays levels, each tapped at once, then taps a wrong item and waits for the results. */
	AResultView playTo(int level) {
		AGameTest game = game();
		while (game.Level < level) rightTap(game, 0);
		touch(game, 0);
		idle(3100);
		AResultView result = next(AResultView.class);
		idle(2100);
		return result;
	}
}
