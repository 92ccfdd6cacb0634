// Stand-in for part of Facebook's Android SDK, a sign-in service that can't be had here: it signs in at once with a
// fresh access token that expires in an hour.
package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.UUID;

public class Facebook {
	public static final long EXPIRES_IN_SECONDS = 3600;

	private String mAccessToken = null;
	private long mAccessExpires = 0;

	public interface DialogListener {
		void onComplete(Bundle values);
		void onCancel();
	}

	/**
	 * The app id is ignored, so a null id passes here, while the SDK's constructor throws
	 * IllegalArgumentException.
	 */
	public Facebook(String appId) {
	}

	public void authorize(Activity activity, String[] permissions, DialogListener listener) {
		mAccessToken = UUID.randomUUID().toString();
		mAccessExpires = System.currentTimeMillis() + EXPIRES_IN_SECONDS * 1000;
		Bundle values = new Bundle();
		values.putString("access_token", mAccessToken);
		values.putString("expires_in", Long.toString(EXPIRES_IN_SECONDS));
		listener.onComplete(values);
	}

	public void logout(Context context) {
		mAccessToken = null;
		mAccessExpires = 0;
	}

	public boolean isSessionValid() {
		return mAccessToken != null && System.currentTimeMillis() < mAccessExpires;
	}

	public String getAccessToken() {
		return mAccessToken;
	}

	public long getAccessExpires() {
		return mAccessExpires;
	}

	public void setAccessToken(String token) {
		mAccessToken = token;
	}

	public void setAccessExpires(long time) {
		mAccessExpires = time;
	}
}
