/*
 * Checks OpenFeint use through the static Leaderboard.best map, which holds uploaded scores by
 * board id, and the Achievement.unlocked set of unlocked ids. Both, along with the sign-in flag,
 * are cleared before every test. signIn opens the menu, which must have set main.achievements and
 * main.leaderboards, then presses the OpenFeint button. The achievement tests drive AchieveManager
 * both through play and by direct calls.
 */
package com.meldator.touchmemorizerlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.openfeint.api.OpenFeint;
import com.openfeint.api.resource.Achievement;
import com.openfeint.api.resource.Leaderboard;

import org.junit.Before;
import org.junit.Test;

/** Jobs 8 and 9: OpenFeint's dashboard and leaderboards, and the achievements. */
public class OpenFeintTest extends AppTest {

	@Before
	public void signedOut() {
		OpenFeint.userLoggedIn = false;
		Leaderboard.best.clear();
		Achievement.unlocked.clear();
	}

	void signIn() {
		menu();
		assertNotNull(main.achievements);
		assertNotNull(main.leaderboards);
		click(R.id.btn_openfeint);
		assertTrue(OpenFeint.isUserLoggedIn());
	}

	@Test
	public void resultsUploadScoreLevelAndComboOnlyForASignedInPlayer() {
		// Without sign-in, a finished game uploads nothing.
		playTo(3);
		assertTrue(Leaderboard.best.isEmpty());

		signIn();
		playTo(3);
		// Two perfect taps: 110 each and a combo of 2 worth 5; the results show level 2.
		assertEquals(225L, (long) Leaderboard.best.get("706186"));
		assertEquals(2L, (long) Leaderboard.best.get("706136"));
		assertEquals(2L, (long) Leaderboard.best.get("706146"));
	}

	@Test
	public void tenFastRightTapsUnlockFastTouchAndComboMaster() {
		signIn();
		AGameTest game = game();
		// Nine right taps in a row do not unlock the combo achievement; the tenth unlocks it
		// together with the ten-tap one.
		for (int i = 0; i < 9; i++) rightTap(game, 0);
		assertFalse(Achievement.unlocked.contains(AchieveManager.ACHIEVE_COMBO_MASTER));
		rightTap(game, 0);
		assertTrue(Achievement.unlocked.contains(AchieveManager.ACHIEVE_COMBO_MASTER));
		assertTrue(Achievement.unlocked.contains(AchieveManager.ACHIEVE_FAST_TOUCH_10));
	}

	@Test
	public void theTenthRetryUnlocksItsAchievement() {
		signIn();
		game();
		for (int retry = 1; retry <= 10; retry++) {
			// Each round lets the 10 s countdown run out, waits 2.3 s for the results to open and
			// retries; the achievement appears only after the tenth retry.
			idle(10000 + 2300);
			next(AResultView.class);
			idle(2100);
			assertFalse(Achievement.unlocked.contains(AchieveManager.ACHIEVE_RETRY10));
			click(R.id.btnResultRetry);
			next(AGameTest.class);
			idle(1000);
		}
		assertTrue(Achievement.unlocked.contains(AchieveManager.ACHIEVE_RETRY10));
	}

	@Test
	public void fishResultsCountToTenAndOtherCreaturesDoNot() {
		signIn();
		// Nine level-5 fish results bring the count to 9. The level-6 result unlocks the mouse
		// entry but adds no count. The level-1 result is the tenth fish count.
		for (int i = 0; i < 9; i++) AchieveManager.UpdateAchieveRevolution(5);
		AchieveManager.UpdateAchieveRevolution(6);
		assertTrue(Achievement.unlocked.contains("revolution_mouse"));
		assertFalse(Achievement.unlocked.contains(AchieveManager.ACHIEVE_FISH));
		AchieveManager.UpdateAchieveRevolution(1);
		assertTrue(Achievement.unlocked.contains(AchieveManager.ACHIEVE_FISH));
	}

	@Test
	public void aDegradedRunIsResetByAGameThatDoesNotDrop() {
		signIn();
		// The run count goes 0, 1, 2, back to 0 when the level rises to 7, then 1, 2; level 3
		// makes it 3.
		for (int level : new int[] { 10, 8, 6, 7, 5, 4 }) AchieveManager.DegradeScore(0, level);
		assertFalse(Achievement.unlocked.contains(AchieveManager.ACHIEVE_DEGRADED));
		AchieveManager.DegradeScore(0, 3);
		assertTrue(Achievement.unlocked.contains(AchieveManager.ACHIEVE_DEGRADED));
	}
}
