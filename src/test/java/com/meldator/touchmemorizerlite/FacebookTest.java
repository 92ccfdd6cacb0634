/*
 * Plays to the results, then drives the Facebook button through connecting, posting and a
 * long-press disconnect. Along the way it checks the button image, the isFacebookConnected flag,
 * the last wall post and whether SessionStore can still restore a session. A second test checks
 * that posting with no session shows a toast and adds no post.
 */
package com.meldator.touchmemorizerlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.Facebook;
import com.facebook.android.SessionStore;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 11: connecting Facebook, posting the result and disconnecting. */
public class FacebookTest extends AppTest {

	@Test
	public void connectPostAndDisconnect() {
		AResultView result = playTo(2);
		click(R.id.btn_facebook);
		yes();
		assertTrue(result.isFacebookConnected);
		assertEquals(R.drawable.btn_sns_facebook_on, backgroundRes(result.btn_facebook));

		click(R.id.btn_facebook);
		yes();
		assertEquals(result.snsText, AsyncFacebookRunner.wall.get(AsyncFacebookRunner.wall.size() - 1));

		// A new results screen still sees the session saved by the first connect.
		result = playTo(2);
		assertTrue(result.isFacebookConnected);
		result.btn_facebook.performLongClick();
		yes();
		assertFalse(result.isFacebookConnected);
		assertFalse(SessionStore.restore(new Facebook(AResultView.FACEBOOK_APP_ID), result));
	}

	@Test
	public void postingWithoutASessionPostsNothing() {
		AResultView result = playTo(2);
		int posts = AsyncFacebookRunner.wall.size();
		result.mAlert(4);
		yes();
		assertEquals("연결안되었습니다.", ShadowToast.getTextOfLatestToast());
		assertEquals(posts, AsyncFacebookRunner.wall.size());
	}
}
