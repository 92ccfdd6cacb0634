/*
 * Runs a two-pass OAuth exchange with Twitter through twitter4j, one pass per launch of this
 * activity. A launch with no data URI makes a client and a request token, keeps both in the static
 * fields and sends the browser to the authorization page. A launch whose URI carries
 * oauth_verifier trades it, with the kept request token, for an access token saved in the private
 * "TWITTER" preferences. Every launch finishes itself at once.
 */
package com.meldator.touchmemorizerlite;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.http.AccessToken;
import twitter4j.http.RequestToken;

/**
 * Connects Twitter through OAuth. Started without data it asks for a request token and opens the
 * authorization page in the browser; the browser comes back to a new instance with the callback
 * URL, which trades the verifier for the access token that AResultView reads.
 */
public class TwitterActivity extends Activity {
	public static final String consumerKey = "YOUR_TWITTER_CONSUMER_KEY";
	public static final String consumerSecret = "YOUR_TWITTER_CONSUMER_SECRET";
	public static final String CALLBACK_URL = "oauth://twitter";

	// Kept static, since the browser returns to a new instance.
	static Twitter mTwitter;
	static RequestToken mRequestToken;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Uri uri = getIntent().getData();
		try {
			// The second pass relies on mTwitter and mRequestToken from the first pass still being
			// held in this process.
			if (uri == null) {
				mTwitter = new TwitterFactory().getOAuthAuthorizedInstance(consumerKey, consumerSecret);
				mRequestToken = mTwitter.getOAuthRequestToken(CALLBACK_URL);
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mRequestToken.getAuthorizationURL())));
			} else if (uri.getQueryParameter("oauth_verifier") == null) {
				Log.d("TwitterTest", "No verifier in callback");
			} else {
				AccessToken acToken = mTwitter.getOAuthAccessToken(mRequestToken, uri.getQueryParameter("oauth_verifier"));
				SharedPreferences.Editor editor = getSharedPreferences("TWITTER", MODE_PRIVATE).edit();
				editor.putString("acToken", acToken.getToken());
				editor.putString("acTokenSecret", acToken.getTokenSecret());
				editor.commit();
			}
		} catch (TwitterException ex) {
			Log.d("TwitterTest", "Exception");
			ex.printStackTrace();
		}
		// Reached in every branch, including after a TwitterException, so this screen never stays
		// open.
		finish();
	}
}
