// Stand-in for part of Facebook's Android SDK, a sign-in service that can't be had here: a feed request posts its
// "message" to the signed-in user's wall, which it holds in memory. It answers at once, on the caller's thread.
package com.facebook.android;

import android.content.Context;
import android.os.Bundle;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AsyncFacebookRunner {
	/** The messages posted to the wall, oldest first. */
	public static final List<String> wall = Collections.synchronizedList(new ArrayList<String>());

	private final Facebook fb;

	public interface RequestListener {
		void onComplete(String response, Object state);
		void onFacebookError(FacebookError e, Object state);
		void onFileNotFoundException(FileNotFoundException e, Object state);
		void onIOException(IOException e, Object state);
		void onMalformedURLException(MalformedURLException e, Object state);
	}

	public AsyncFacebookRunner(Facebook fb) {
		this.fb = fb;
	}

	/** A Graph API request: a POST to "me/feed" posts its "message"; any other request is refused. */
	public void request(String graphPath, Bundle parameters, String httpMethod, RequestListener listener, Object state) {
		// An invalid session is reported through onFacebookError before any request is made,
		// whereas the SDK sends the request and passes the server's error response to onComplete.
		if (!fb.isSessionValid()) {
			listener.onFacebookError(new FacebookError("An active access token must be used"), state);
			return;
		}
		if (!"me/feed".equals(graphPath) || !"POST".equals(httpMethod)) {
			listener.onComplete("{\"error\":{\"message\":\"Unsupported request\"}}", state);
			return;
		}
		wall.add(parameters.getString("message"));
		listener.onComplete("{\"id\":\"" + wall.size() + "\"}", state);
	}

	public void logout(Context context, RequestListener listener) {
		fb.logout(context);
		listener.onComplete("true", null);
	}
}
