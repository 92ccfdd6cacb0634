// Stand-in for part of Facebook's Android SDK, a sign-in service that can't be had here.
package com.facebook.android;

public class FacebookError extends RuntimeException {
	public FacebookError(String message) {
		super(message);
	}
}
