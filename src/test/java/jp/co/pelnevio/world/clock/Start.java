/*
 * Builds the main list activity under Robolectric, lets the main looper run three seconds of
 * pending work, then prints two kinds of lines: one with the header's zone, short name, long name,
 * time and date, and one per adapter row with town, zone, short name, time and date.
 */
package jp.co.pelnevio.world.clock;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host, Robolectric, as the launcher does, and prints what the main screen
 * shows. Run with: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() {
		MainListActivity activity = Robolectric.buildActivity(MainListActivity.class).setup().get();
		// Runs main-looper tasks due within three seconds, so texts set by posted or delayed work
		// are in place before the views are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

		System.out.println("== " + text(activity.findViewById(R.id.lst_zone)) + " | "
				+ text(activity.findViewById(R.id.lst_short)) + " | "
				+ text(activity.findViewById(R.id.lst_long)) + " | "
				+ text(activity.findViewById(R.id.lst_time)) + " | "
				+ text(activity.findViewById(R.id.lst_date)));
		ListView list = activity.getListView();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Passing null as the recycled view makes the adapter build a fresh row each time;
			// that row is never attached to the list.
			View row = adapter.getView(i, null, list);
			System.out.println(text(row.findViewById(R.id.lst_town)) + " | "
					+ text(row.findViewById(R.id.lst_zone)) + " | "
					+ text(row.findViewById(R.id.lst_short)) + " | "
					+ text(row.findViewById(R.id.lst_time)) + " | "
					+ text(row.findViewById(R.id.lst_date)));
		}
	}

	/**
	 * Casts without checking, so it throws if the id is missing from the layout or the view is not
	 * a TextView.
	 */
	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}
}
