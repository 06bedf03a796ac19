/*
 * Robolectric drives three ad-bearing activities through create, stop, restart, start and destroy,
 * and checks that each ends up destroyed. The two nested subclasses supply setViewID, each calling
 * initSetType before the first onStart needs the ad API.
 */
package jp.co.pelnevio.world.clock;

import static org.junit.Assert.assertTrue;

import jp.co.pelnevio.framework.core.pelnevioAdPreferenceActivity;
import jp.co.pelnevio.framework.core.pelnevioAdTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The ad-bearing base activities run their whole lifecycle against the ad stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdActivityTest {

	public static class AdPreferenceScreen extends pelnevioAdPreferenceActivity {
		@Override
		protected void setViewID() {
			initSetType("mediba", R.id.ad_layout01);
			Parametars.put("sid", getString(R.string.amoad_id));
		}
	}

	public static class AdTabScreen extends pelnevioAdTabActivity {
		@Override
		protected void setViewID() {
			initSetType("mediba", R.id.ad_layout01);
		}
	}

	private static void runLifecycle(ActivityController<?> controller) {
		// The stop and restart in the middle reach the onStop and onRestart hooks before the final
		// destroy.
		controller.setup().pause().stop().restart().start().resume().pause().stop().destroy();
		assertTrue(controller.get().isDestroyed());
	}

	@Test
	public void adActivitiesRunTheirLifecycle() {
		runLifecycle(Robolectric.buildActivity(AdPreferenceScreen.class));
		runLifecycle(Robolectric.buildActivity(AdTabScreen.class));
		runLifecycle(Robolectric.buildActivity(MainListActivity.class));
	}
}
