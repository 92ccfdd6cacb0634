// Stand-in for OpenFeint's dashboard: OpenFeint is a closed game and sign-in service that no registry serves.
// Opening it signs a player in and logs the leaderboards and achievements the stand-in holds.
package com.openfeint.api.ui;

import android.util.Log;

import com.openfeint.api.OpenFeint;
import com.openfeint.api.resource.Achievement;
import com.openfeint.api.resource.Leaderboard;

import java.util.List;

public class Dashboard {
	public static void open() {
		OpenFeint.userLoggedIn = true;
		Leaderboard.list(new Leaderboard.ListCB() {
			public void onSuccess(List<Leaderboard> leaderboards) {
				for (Leaderboard l : leaderboards) Log.i("OpenFeint", "leaderboard " + l.resourceID + ": " + l.highScore);
			}
		});
		Achievement.list(new Achievement.ListCB() {
			public void onSuccess(List<Achievement> achievements) {
				for (Achievement a : achievements) Log.i("OpenFeint", "achievement " + a.resourceID);
			}
		});
	}
}
