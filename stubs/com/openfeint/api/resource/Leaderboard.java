// Stand-in for OpenFeint's leaderboard: OpenFeint is a closed game and sign-in service that no registry serves.
// It holds each leaderboard's best score in memory.
package com.openfeint.api.resource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Leaderboard {
	/** Each leaderboard's best score; a test may clear it. */
	public static final Map<String, Long> best = new TreeMap<String, Long>();

	public final String resourceID;
	public long highScore;

	public Leaderboard(String id) {
		resourceID = id;
	}

	public interface ListCB {
		void onSuccess(List<Leaderboard> leaderboards);
	}

	public static void list(ListCB cb) {
		List<Leaderboard> all = new ArrayList<Leaderboard>();
		for (Map.Entry<String, Long> e : best.entrySet()) {
			Leaderboard l = new Leaderboard(e.getKey());
			l.highScore = e.getValue();
			all.add(l);
		}
		cb.onSuccess(all);
	}
}
