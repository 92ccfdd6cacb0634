// Stand-in for part of Facebook's Android SDK, a sign-in service that can't be had here.
package com.facebook.android;

import org.json.JSONException;
import org.json.JSONObject;

public final class Util {
	/** Parses a response, throwing FacebookError when it holds an "error". */
	public static JSONObject parseJson(String response) throws JSONException, FacebookError {
		// A bare "true" or "false" body throws JSONException here; the SDK accepts them.
		JSONObject json = new JSONObject(response);
		if (json.has("error")) {
			throw new FacebookError(json.optJSONObject("error") != null
					? json.getJSONObject("error").optString("message") : json.getString("error"));
		}
		return json;
	}
}
