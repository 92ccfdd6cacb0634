// Stand-in for OpenFeint's entry point: OpenFeint is a closed game and sign-in service that no registry serves.
// It keeps whether a player has signed in through the dashboard.
package com.openfeint.api;

import android.content.Context;
import android.util.Log;

public class OpenFeint {
	/** Set when a player signs in through the dashboard. */
	public static boolean userLoggedIn = false;

	public static void initialize(Context context, OpenFeintSettings s, OpenFeintDelegate delegate) {
		Log.i("OpenFeint", "initialized " + s.name);
	}

	public static boolean isUserLoggedIn() {
		return userLoggedIn;
	}
}
