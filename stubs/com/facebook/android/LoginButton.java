// Stand-in for part of Facebook's Android SDK, a sign-in service that can't be had here: signing in goes through
// Facebook.authorize, signing out through AsyncFacebookRunner.logout, and both tell SessionEvents.
package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.Button;

public class LoginButton extends Button {
	private Facebook mFb;
	private String[] mPermissions;
	private Activity mActivity;

	public LoginButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void init(Activity activity, Facebook fb) {
		init(activity, fb, new String[] {});
	}

	public void init(Activity activity, Facebook fb, String[] permissions) {
		mActivity = activity;
		mFb = fb;
		mPermissions = permissions;
	}

	public void mOnClick() {
		mFb.authorize(mActivity, mPermissions, new BaseDialogListener() {
			public void onComplete(Bundle values) {
				SessionStore.save(mFb, getContext());
				SessionEvents.onLoginSuccess();
			}

			public void onCancel() {
				SessionEvents.onLoginError("Action Canceled");
			}
		});
	}

	public void requestLogout() {
		SessionEvents.onLogoutBegin();
		new AsyncFacebookRunner(mFb).logout(getContext(), new BaseRequestListener() {
			public void onComplete(String response, Object state) {
				SessionEvents.onLogoutFinish();
			}
		});
	}

	/** Called once the logout has finished: the stored session goes. */
	public void setLogoutListener() {
		SessionStore.clear(getContext());
	}
}
