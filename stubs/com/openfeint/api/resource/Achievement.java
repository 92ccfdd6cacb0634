// Stand-in for OpenFeint's achievement: OpenFeint is a closed game and sign-in service that no registry serves.
// unlock records the id while a player is signed in; list answers with the unlocked ones.
package com.openfeint.api.resource;

import com.openfeint.api.OpenFeint;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class Achievement {
	/** The unlocked ids; a test may clear them. */
	public static final Set<String> unlocked = new LinkedHashSet<String>();

	public final String resourceID;

	public Achievement(String id) {
		resourceID = id;
	}

	public interface ListCB {
		void onSuccess(List<Achievement> achievements);
	}

	public interface UnlockCB {
		void onSuccess(boolean newUnlock);
		void onFailure(String exceptionMessage);
	}

	public static void list(ListCB cb) {
		List<Achievement> all = new ArrayList<Achievement>();
		for (String id : unlocked) all.add(new Achievement(id));
		cb.onSuccess(all);
	}

	public void unlock(UnlockCB cb) {
		if (!OpenFeint.isUserLoggedIn()) {
			cb.onFailure("no player signed in");
			return;
		}
		cb.onSuccess(unlocked.add(resourceID));
	}
}
