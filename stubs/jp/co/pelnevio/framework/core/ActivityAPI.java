/*
 * Stand-in for the ad service's control API (the ad network is not rebuilt here). It takes the
 * calls of the activities' lifecycle, but reaches no network and shows no ad.
 */
package jp.co.pelnevio.framework.core;

import android.app.Activity;

import java.util.HashMap;

public class ActivityAPI {

	public ActivityAPI(String defaultAdID, int adxml_rcs) {
	}

	public void adSettingParameter(Activity activity, HashMap<String, Integer> layoutID,
			HashMap<String, String> parametars) {
	}

	public void initPreference() {
	}

	public void adViewShow() {
	}

	public void adStart() {
	}

	public void adStop() {
	}

	public void adDestroy() {
	}

	public void clearParameter() {
	}
}
