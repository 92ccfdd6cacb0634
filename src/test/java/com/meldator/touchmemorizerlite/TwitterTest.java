/*
 * Drives the results screen's Twitter button against a local server that plays Twitter's part. The
 * first test connects through OAuth, posts the result text and disconnects with a long press. The
 * second checks two things: stored tokens the server never issued post nothing, and a callback
 * without a verifier stores no token. server() starts that server once for the class before any
 * test runs, so twitter4j is pointed at it before first use.
 */
package com.meldator.touchmemorizerlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import twitterstub.TwitterServer;

/** Job 10: connecting Twitter through OAuth, posting the result and disconnecting. */
public class TwitterTest extends AppTest {
	/**
	 * Shared by both tests, and its posted list keeps growing across them, so tests compare
	 * against its size or its last entry rather than an exact count.
	 */
	static TwitterServer twitter;

	@BeforeClass
	public static void server() throws Exception {
		twitter = TwitterServer.start();
	}

	@Test
	public void connectPostAndDisconnect() throws Exception {
		AResultView result = playTo(2);
		// Kept so the results screen can be resumed once the callback activity has run.
		ActivityController<? extends Activity> results = current;
		click(R.id.btn_twitter);
		yes();
		TwitterActivity ask = next(TwitterActivity.class);
		// The activity is expected to have finished right after sending the player to the browser,
		// whose intent is read next.
		assertTrue(ask.isFinishing());

		// The browser's part: the player approves, and Twitter sends the browser to the callback.
		Intent browser = shadowOf(ask).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		HttpURLConnection page = (HttpURLConnection) new URL(browser.getData().toString()).openConnection();
		// Redirects are off so the 302 and its Location, the app's callback carrying the request
		// token and verifier, can be read instead of followed.
		page.setInstanceFollowRedirects(false);
		assertEquals(302, page.getResponseCode());
		Uri callback = Uri.parse(page.getHeaderField("Location"));
		assertEquals("oauth", callback.getScheme());
		// A fresh TwitterActivity opened by the callback intent stands for the app's return from
		// the browser; the assertions after the resume expect it to have traded the verifier for
		// an access token.
		Robolectric.buildActivity(TwitterActivity.class, new Intent(Intent.ACTION_VIEW, callback)).setup();

		current = results.resume();
		assertTrue(result.isTwitterConnected);
		assertEquals(R.drawable.btn_sns_twitter_on, backgroundRes(result.btn_twitter));

		click(R.id.btn_twitter);
		yes();
		assertEquals(result.snsText, twitter.posted().get(twitter.posted().size() - 1));

		longPress(result.btn_twitter);
		yes();
		assertFalse(result.isTwitterConnected);
		// Disconnecting must drop the stored access token as well as the flag.
		assertNull(result.getSharedPreferences("TWITTER", 0).getString("acToken", null));
	}

	/** Holds a finger on the view past the long-press time, then lifts it. */
	static void longPress(View v) {
		long down = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
		// The extra 200 ms keeps the press past the timeout, so the long click fires before the
		// finger lifts.
		idle(ViewConfiguration.getLongPressTimeout() + 200);
		// Reuses the press's down time so this up event ends the same gesture.
		v.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
		idle(50);
	}

	@Test
	public void forgedTokensPostNothingAndAMissingVerifierSavesNothing() {
		AResultView result = playTo(2);
		SharedPreferences twitterPrefs = result.getSharedPreferences("TWITTER", 0);
		twitterPrefs.edit().putString("acToken", "forged").putString("acTokenSecret", "forged").commit();
		current.pause();
		// The pause and resume are there so the screen picks up the forged tokens from
		// preferences.
		current.resume();
		int posted = twitter.posted().size();
		click(R.id.btn_twitter);
		yes();
		// The server answers 401 to a token it never issued, so the count stays the same, and the
		// screen must stay open after the failure.
		assertEquals(posted, twitter.posted().size());
		assertFalse(result.isFinishing());

		twitterPrefs.edit().clear().commit();
		// A callback with a request token but no oauth_verifier: the activity must still finish,
		// and no token may be saved.
		Activity back = Robolectric.buildActivity(TwitterActivity.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse("oauth://twitter?oauth_token=x"))).setup().get();
		assertTrue(back.isFinishing());
		assertNull(twitterPrefs.getString("acToken", null));
	}
}
