/*
 * Plays the game screen through AppTest's helpers and the hand-moved clock. It checks item
 * placement, scoring, the combo display, both ways a game ends, pausing, item parceling and the
 * chosen skin and stage. The waits used here match the game's delays: about a second before the
 * first item, two seconds between levels, a ten-second countdown and about three seconds from a
 * lost game to the results.
 */
package com.meldator.touchmemorizerlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.SoundPool;
import android.os.Parcel;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** Job 4: the game. */
public class GameTest extends AppTest {

	@Test
	public void eachRightTapScoresAndBringsOneMoreItemThatOverlapsNone() {
		AGameTest game = startGame();
		idle(900);
		assertEquals(View.VISIBLE, game.mLevelView.getVisibility());
		assertTrue(game.arItem.isEmpty());
		idle(150);
		assertEquals(View.VISIBLE, game.mGameView.getVisibility());
		for (int level = 1; level <= 4; level++) {
			assertEquals(level, game.arItem.size());
			Rect newest = game.arItem.get(level - 1).rt;
			// Each new item lies below the score bar, within the screen width and above the bottom
			// 60 pixels, and it overlaps no earlier item.
			assertTrue(newest.top >= game.mBitmapGameScore.getHeight() && newest.left >= 0);
			assertTrue(newest.right <= main.mScreenWidth && newest.bottom <= main.mScreenHeight - 60);
			for (int i = 0; i < level - 1; i++) assertFalse(Rect.intersects(newest, game.arItem.get(i).rt));
			rightTap(game, 0);
		}
		assertEquals(5, game.Level);
		assertEquals(Integer.toString(game.score), text(R.id.TextScoreValue));
	}

	Intent resultsOf(AGameTest game) {
		Intent results = shadowOf(game).getNextStartedActivity();
		assertEquals(AResultView.class.getName(), results.getComponent().getClassName());
		assertTrue(game.isFinishing());
		return results;
	}

	@Test
	public void aWrongTapOrTheEndOfTheCountdownBlinksTheArrowThenOpensTheResults() {
		// The static sound pool is read by reflection so its playbacks can be checked.
		SoundPool pool = ReflectionHelpers.getStaticField(SoundManager.class, "m_soundPool");
		AGameTest game = game();
		shadowOf(pool).clearPlayed();
		rightTap(game, 0);
		assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.sound_wow));
		assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.sound_oops));
		touch(game, 0);
		// Status is 2 right after the wrong tap and 3 about a second later; the results open only
		// after 3.1 s in all.
		assertEquals(2, game.mGameView.Status);
		assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.sound_oops));
		idle(1100);
		assertEquals(3, game.mGameView.Status);
		assertNull(shadowOf(game).peekNextStartedActivity());
		idle(2000);
		Intent results = resultsOf(game);
		assertEquals(2, results.getIntExtra("Level", 0));
		// One perfect tap scores 110 with a combo of 1.
		assertEquals(110, results.getIntExtra("Score", 0));
		assertEquals(1, results.getIntExtra("MaxCombo", 0));

		game = game();
		// At 9.9 s the countdown has not ended; by 10.1 s it shows 0.00, and the results follow
		// 2.1 s later at level 1.
		idle(9900);
		assertNull(shadowOf(game).peekNextStartedActivity());
		idle(200);
		assertEquals("0.00", text(R.id.TextTime));
		idle(2100);
		assertEquals(1, resultsOf(game).getIntExtra("Level", 0));
	}

	@Test
	public void aRightTapAtLevel30OpensTheResultsAtOnce() {
		AGameTest game = game();
		while (game.Level < 30) rightTap(game, 0);
		// At level 30 there are 30 items, so index 29 is the newest.
		touch(game, 29);
		assertEquals(30, resultsOf(game).getIntExtra("Level", 0));
	}

	@Test
	public void theSpeedOfATapGivesItsMarkAndPoints() {
		AGameTest game = game();
		int[] waits = { 0, 2000, 5000, 8000, 9500 };
		// Each wait maps to points. 0 ms gives 110. 2000 ms gives 105 plus a 5-point combo bonus
		// as the second tap in a row. 5000 ms gives 100 with no mark checked and ends the combo,
		// which is why MaxCombo stays at 2. 8000 ms gives 97 and 9500 ms gives 95.
		int[] points = { 110, 105 + 5, 100, 97, 95 };
		int[] marks = { R.drawable.img_game_status_perfect, R.drawable.img_game_status_great, 0,
				R.drawable.img_game_status_good, R.drawable.img_game_status_bad };
		for (int i = 0; i < waits.length; i++) {
			int before = game.score;
			idle(waits[i]);
			touch(game, game.arItem.size() - 1);
			idle(50);
			assertEquals(points[i], game.score - before);
			if (marks[i] != 0) assertEquals(marks[i], backgroundRes(game.ivGameStatus));
			idle(2000);
		}
		assertEquals(2, game.MaxCombo);
	}

	@Test
	public void combosOfTwoAndMoreAddTheirBonusAndShowTheirDigits() {
		AGameTest game = game();
		int before = 0;
		for (int combo = 1; combo <= 11; combo++) {
			idle(50);
			touch(game, game.arItem.size() - 1);
			idle(50);
			// From combo 2 on, the bonus is (combo + 4) / 5 * 5: combos 2 to 5 add 5, combos 6 to
			// 10 add 10, and combo 11 adds 15.
			assertEquals(110 + (combo > 1 ? (combo + 4) / 5 * 5 : 0), game.score - before);
			before = game.score;
			assertEquals(combo > 1 ? View.VISIBLE : View.INVISIBLE, game.RLCombo.getVisibility());
			idle(2000);
		}
		assertEquals(R.drawable.img_game_combo_1, backgroundRes(game.ivCombo2));
		assertEquals(R.drawable.img_game_combo_1, backgroundRes(game.ivCombo1));
	}

	@Test
	public void anItemListComesBackFromAParcelAsWritten() {
		ArrayList<Item> items = new ArrayList<Item>();
		items.add(new Item());
		items.get(0).size = 3;
		items.get(0).rt = new Rect(10, 50, 38, 78);
		ParcelableItem written = new ParcelableItem(items);
		// Building from an empty list must not throw.
		new ParcelableItem(new ArrayList<Item>());
		Parcel parcel = Parcel.obtain();
		written.writeToParcel(parcel, 0);
		// The read position must go back to 0 before CREATOR reads what was written.
		parcel.setDataPosition(0);
		ArrayList<Item> read = ParcelableItem.CREATOR.createFromParcel(parcel).getItem();
		assertEquals(1, read.size());
		assertEquals(3, read.get(0).size);
		assertEquals(new Rect(10, 50, 38, 78), read.get(0).rt);
	}

	@Test
	public void comingBackShowsThePauseScreenWhoseStartBeginsAgainAtLevelOne() {
		AGameTest game = game();
		rightTap(game, 0);
		// After a 5 s pause the resumed game shows the pause screen; its start button resets to
		// level 1 with no items, and the first item returns after about a second.
		current.pause();
		idle(5000);
		current.resume();
		assertEquals(View.VISIBLE, game.mPauseView.getVisibility());
		click(R.id.btn_pause_game_start);
		assertEquals(1, game.Level);
		assertTrue(game.arItem.isEmpty());
		idle(1050);
		assertEquals(1, game.arItem.size());
		assertEquals(View.GONE, game.mPauseView.getVisibility());
	}

	@Test
	public void theGameDrawsTheChosenSkinAndStageWithTheTopThreeOfTheRanking() {
		// The default skin draws the time in white, and the first three rows come from the
		// ranking's default rows.
		assertEquals(Color.WHITE, ((TextView) game().findViewById(R.id.TextTime)).getCurrentTextColor());
		assertEquals("Player", text(R.id.TextRanking1));
		assertEquals("Lv10", text(R.id.TextRanking1_2));
		assertEquals("Lv8", text(R.id.TextRanking3_2));

		// game() already set not_show_before_game earlier in this test, so the start button goes
		// straight to the game.
		menu().prefs.edit().putInt("selected_item", ASettings.ITEM_DINO).putInt("selected_stage", ASettings.STAGE_3).commit();
		click(R.id.btn_game_start);
		AGameTest game = next(AGameTest.class);
		// Comparing only the top-left pixel is enough to tell which bitmap was loaded.
		assertEquals(BitmapFactory.decodeResource(game.getResources(), R.drawable.item_0_dino).getPixel(0, 0),
				game.mBitmapGameItem[0].getPixel(0, 0));
		assertEquals(BitmapFactory.decodeResource(game.getResources(), R.drawable.img_stage_background_3).getPixel(0, 0),
				game.mBitmapGameStage.getPixel(0, 0));
		assertEquals(Color.BLACK, ((TextView) game.findViewById(R.id.TextTime)).getCurrentTextColor());
	}
}
