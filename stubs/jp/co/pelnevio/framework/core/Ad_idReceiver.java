/*
 * Stand-in for the ad id server's client. The real one fetches the app's ad ids from the given
 * URL and writes them to the preferences; this one reaches no network and writes no id.
 */
package jp.co.pelnevio.framework.core;

import android.content.Context;

public class Ad_idReceiver {

	public Ad_idReceiver(Context context, String name, String url) {
	}

	public void PreferenceWriting() {
	}
}
