// Stand-in for part of Facebook's Android SDK, a sign-in service that can't be had here.
package com.facebook.android;

public abstract class BaseDialogListener implements Facebook.DialogListener {
}
