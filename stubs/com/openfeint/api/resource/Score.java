// Stand-in for OpenFeint's score: OpenFeint is a closed game and sign-in service that no registry serves.
// submitTo keeps the better score of each leaderboard while a player is signed in.
package com.openfeint.api.resource;

import com.openfeint.api.OpenFeint;

public class Score {
	public final long score;
	public final String displayText;

	public Score(long score, String displayText) {
		this.score = score;
		this.displayText = displayText;
	}

	public interface SubmitToCB {
		void onSuccess(boolean newHighScore);
		void onFailure(String exceptionMessage);
	}

	public void submitTo(Leaderboard l, SubmitToCB cb) {
		if (!OpenFeint.isUserLoggedIn()) {
			cb.onFailure("no player signed in");
			return;
		}
		Long old = Leaderboard.best.get(l.resourceID);
		boolean newHighScore = old == null || score > old;
		if (newHighScore) Leaderboard.best.put(l.resourceID, score);
		cb.onSuccess(newHighScore);
	}
}
