/*
 * Drives games to the results screen and checks its picture, sound, name popup, buttons and the
 * local top ten, which it reads straight from DBHelper. The default ranking's two lowest rows
 * score 200 and 100, so 110 gets in and asks for a name while 100 does not. The results and the
 * ranking show one level less than the game's level at the loss.
 */
package com.meldator.touchmemorizerlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 5 and 6: the results with the local top ten, and the ranking screen. */
public class ResultTest extends AppTest {

	/** A game whose first level is tapped in the 3 to 7 s band, for 100 points, then lost at level 2. */
	AResultView resultOf100() {
		AGameTest game = game();
		// A 5 s wait puts the tap in the 100-point band.
		rightTap(game, 5000);
		AResultView result = lose(game);
		idle(2100);
		return result;
	}

	/** The ranking's rows, highest score first, as "name score". */
	String[] topTen() {
		String[] rows = new String[10];
		int[] level = new int[10], score = new int[10];
		// getRanking fills three ten-entry arrays in rank order; only the names and scores are
		// joined here.
		new DBHelper(current.get()).getRanking(rows, level, score);
		for (int i = 0; i < 10; i++) rows[i] += " " + score[i];
		return rows;
	}

	@Test
	public void thePictureCyclesThenSettlesOnTheLevelsCreatureWithItsSound() {
		SoundPool pool = ReflectionHelpers.getStaticField(SoundManager.class, "m_soundPool");
		AGameTest game = game();
		// Six right taps reach level 7, which the results show as level 6, the mouse picture.
		for (int level = 1; level < 7; level++) rightTap(game, 0);
		AResultView result = lose(game);
		shadowOf(pool).clearPlayed();
		// The creature's sound has not played 0.5 s in, while the picture still cycles, and it has
		// played by 2.1 s.
		idle(500);
		assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.sound_result_5));
		idle(1600);
		assertEquals(R.drawable.img_result_img_mouse, backgroundRes(result.resultImage));
		assertEquals(R.drawable.img_result_text_mouse, backgroundRes(result.resultText));
		assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.sound_result_5));
		assertEquals("level 6", text(R.id.Level));
		assertEquals("Score " + result.Score, text(R.id.Score));
	}

	@Test
	public void aScoreAboveTheLowestAsksForANameOfAtMostFiveLetters() {
		// While the popup is up, retry is hidden and Enter in the name field is consumed;
		// submitting the default name puts 110 in the last row.
		AResultView result = playTo(2);
		assertEquals(View.VISIBLE, result.mPopup.getVisibility());
		assertEquals(View.INVISIBLE, visibility(R.id.btnResultRetry));
		EditText name = (EditText) current.get().findViewById(R.id.tv_popup_ranking_name);
		assertTrue(name.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)));
		click(R.id.btn_popup_ranking_submit);
		assertEquals(View.VISIBLE, visibility(R.id.btnResultRetry));
		assertEquals("Player 110", topTen()[9]);

		playTo(3);
		name = (EditText) current.get().findViewById(R.id.tv_popup_ranking_name);
		name.setText("Alexis");
		assertEquals("Alexi", name.getText().toString());
		click(R.id.btn_popup_ranking_submit);
		// 225 takes ninth place, pushing the default 200 row to tenth, and 110 drops out.
		assertEquals("Alexi 225", topTen()[8]);

		result = playTo(3);
		// The popup comes prefilled with the last name submitted.
		assertEquals("Alexi", text(R.id.tv_popup_ranking_name));
		click(R.id.btn_popup_ranking_cancel);
		assertEquals(View.GONE, result.mPopup.getVisibility());
		assertEquals(View.VISIBLE, visibility(R.id.btnResultQuit));
		// Cancel adds nothing, so the last row is still the default 200.
		assertEquals("Player 200", topTen()[9]);
	}

	@Test
	public void aScoreEqualToTheLowestAsksForNoName() {
		// 100 only equals the lowest row, so no name is asked for.
		assertEquals(View.GONE, resultOf100().mPopup.getVisibility());
		assertEquals(View.VISIBLE, visibility(R.id.btnResultRetry));
	}

	@Test
	public void quitGoesBackToTheMenuAndRetryStartsANewGame() {
		AResultView result = resultOf100();
		click(R.id.btnResultQuit);
		assertTrue(result.isFinishing());
		assertNull(shadowOf(result).peekNextStartedActivity());

		result = resultOf100();
		click(R.id.btnResultRetry);
		assertTrue(result.isFinishing());
		assertEquals(1, next(AGameTest.class).Level);
	}

	@Test
	public void placesAreKeptApartFromTheRanking() {
		DBHelper db = new DBHelper(menu());
		// Places share the database with the ranking; the first place gets id 1, and removing it
		// leaves the ranking untouched.
		db.addLocation("Home", 37.5, 127.0, "0930", 30, "1000000");
		assertTrue(db.changeTitle(1, "Work"));
		assertEquals(1, db.getCountLocation());
		assertTrue(db.deleteLocation(new int[] { 1 }));
		assertEquals(0, db.getCountLocation());
		assertEquals("Player 100", topTen()[9]);
	}

	@Test
	public void theRankingListsTenRowsHighestFirstWithASubmittedResult() {
		playTo(2);
		click(R.id.btn_popup_ranking_submit);
		menu();
		click(R.id.btn_ranking);
		ARanking ranking = next(ARanking.class);
		// The default top row is 1000 at Lv.10, and the submitted 110 sits tenth at Lv.1.
		assertEquals("1000", text(R.id.rankingTime1));
		assertEquals("Lv.10", text(R.id.rankingLevel1));
		assertEquals("200", text(R.id.rankingTime9));
		assertEquals("Player", text(R.id.rankingName10));
		assertEquals("Lv.1", text(R.id.rankingLevel10));
		assertEquals("110", text(R.id.rankingTime10));
		click(R.id.btn_back);
		assertTrue(ranking.isFinishing());
		current.pause();
		assertTrue(SoundManager.isStarted());
	}
}
