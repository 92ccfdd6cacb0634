/*
 * Boots the app as a device would and prints what the user sees first. It starts TwitterServer,
 * runs the logo screen until it starts its next activity, builds that activity from the same
 * intent and walks its view tree.
 */
package com.meldator.touchmemorizerlite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import twitterstub.TwitterServer;

/**
 * Starts the app in its host, Robolectric: the launcher activity, then the screen that the logo
 * opens, and prints that screen. Run by the README's start command only.
 */
public class Start extends AppTest {
	@Test
	public void start() throws Exception {
		TwitterServer.start();
		Activity logo = Robolectric.buildActivity(ALogo.class).setup().get();
		idle(2100);
		Intent next = shadowOf(logo).getNextStartedActivity();
		// The class comes from the intent, so whatever screen the logo opens is the one built.
		Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		Activity screen = Robolectric.buildActivity(type, next).setup().get();
		idle(1000);
		System.out.println("Screen: " + screen.getClass().getSimpleName());
		print(screen.getWindow().getDecorView());
	}

	static void print(View v) {
		// A hidden view's whole subtree is skipped.
		if (v.getVisibility() != View.VISIBLE) return;
		// Only ids whose top byte is 0x7f, the app package's resource ids, are printed, with a
		// TextView's text after the name.
		if (v.getId() != View.NO_ID && v.getId() >>> 24 == 0x7f) {
			System.out.println("  " + v.getResources().getResourceEntryName(v.getId())
					+ (v instanceof TextView ? ": " + ((TextView) v).getText() : ""));
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
		}
	}
}
