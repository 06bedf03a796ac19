/*
 * Robolectric tests of the main world clock list. start builds the activity and advances the
 * looper so the clock texts are filled. rows renders every adapter row and reads one view from
 * each. items taps a row and lists its dialog's entries, and choose then clicks the entry with a
 * given label. back runs pause, stop, restart and resume on the same activity. The tests cover the
 * header, the four seeded cities, the options menu, and adding, renaming, converting, moving,
 * deleting and mapping a city.
 */
package jp.co.pelnevio.world.clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import jp.co.pelnevio.appweblibrary.AppWeb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainListActivityTest {

	/**
	 * One controller per test instance; start and back both drive it, so back refreshes the same
	 * activity that start returned.
	 */
	private ActivityController<MainListActivity> controller = Robolectric.buildActivity(MainListActivity.class);

	private MainListActivity start() {
		MainListActivity activity = controller.setup().get();
		// Two seconds of main-looper time let posted work run before the checks read the time
		// texts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return activity;
	}

	/** The list as the screen shows it: town, then time, of each row. */
	private static List<String> rows(Activity activity, int viewId) {
		ListView list = ((MainListActivity) activity).getListView();
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			out.add(text(list.getAdapter().getView(i, null, list), viewId));
		}
		return out;
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** A tap on a row: the entries of the dialog it opens. */
	private static List<String> items(MainListActivity activity, int position) {
		ListView list = activity.getListView();
		// Passing the row view, position and id as the list would triggers the activity's item
		// click, which opens the row's dialog.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		List<String> out = new ArrayList<String>();
		for (CharSequence item : shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()) {
			out.add(item.toString());
		}
		return out;
	}

	/** A tap on a row, then on the dialog's entry with this label. */
	private static void choose(MainListActivity activity, int position, int label) {
		// Looks the entry up by label because entries differ per row: the first row has no move-up
		// entry, the last has no move-down entry, and a lone row has no delete entry.
		int index = items(activity, position).indexOf(activity.getString(label));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
	}

	/** The screen is rebuilt as after another screen of the app was in front. */
	private MainListActivity back() {
		controller.pause().stop().restart().resume();
		return controller.get();
	}

	@Test
	public void mainScreenShowsHeaderAndSeededCitiesOnce() {
		MainListActivity activity = start();
		TimeZone tz = TimeZone.getDefault();
		assertEquals(tz.getID(), text(activity.getWindow().getDecorView(), R.id.lst_zone));
		assertEquals(tz.getDisplayName(), text(activity.getWindow().getDecorView(), R.id.lst_long));
		assertTrue(text(activity.getWindow().getDecorView(), R.id.lst_short).startsWith("GMT"));
		assertTrue(text(activity.getWindow().getDecorView(), R.id.lst_time).matches("\\d\\d:\\d\\d:\\d\\d"));
		assertTrue(text(activity.getWindow().getDecorView(), R.id.lst_date).matches(".*\\d{4}.*"));
		// The seeded cities come sorted London, New York, Shanghai, Tokyo, and lst_zone shows the
		// region part of each zone id; Tokyo's offset text starts with GMT+09:00.
		assertEquals(Arrays.asList("London", "New York", "Shanghai", "Tokyo"), rows(activity, R.id.lst_town));
		assertEquals(Arrays.asList("Europe", "America", "Asia", "Asia"), rows(activity, R.id.lst_zone));
		assertEquals("GMT+09:00", rows(activity, R.id.lst_short).get(3).substring(0, 9));
		assertTrue(rows(activity, R.id.lst_time).get(3).matches("\\d\\d:\\d\\d:\\d\\d"));

		// a second start of the same app seeds nothing again
		MainListActivity again = Robolectric.buildActivity(MainListActivity.class).setup().get();
		// A second activity over the same database still finds four rows, so the cities are not
		// seeded twice.
		assertEquals(4, again.getListView().getAdapter().getCount());
	}

	@Test
	public void optionsMenuHasThreeItemsAndTheThirdOpensTheAppList() {
		MainListActivity activity = start();
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		assertEquals(3, menu.size());
		activity.onOptionsItemSelected(menu.getItem(2));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(AppWeb.class.getName(), next.getComponent().getClassName());
		// AppWeb must start from the menu's intent without finishing itself.
		assertFalse(Robolectric.buildActivity(AppWeb.class, next).setup().get().isFinishing());
	}

	@Test
	public void addCityFromTheTimeZoneList() {
		MainListActivity activity = start();
		shadowOf(activity).clickMenuItem(Menu.FIRST);
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		// The add menu item asks for a result with request code 0.
		assertEquals(0, started.requestCode);

		TimeListActivity list = Robolectric.buildActivity(TimeListActivity.class, started.intent).setup().get();
		// The picker lists every zone id, and typing kolkata narrows the list to a single entry.
		assertEquals(TimeZone.getAvailableIDs().length, list.getListView().getAdapter().getCount());
		((EditText) list.findViewById(R.id.con_find)).setText("kolkata");
		assertEquals(1, list.getListView().getAdapter().getCount());
		list.getListView().performItemClick(null, 0, 0);
		assertTrue(list.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());

		// The result arrives between restart and resume, as it does when the picker closes, and
		// the new city is appended last.
		controller.pause().stop().restart();
		shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
		controller.resume();
		assertEquals(Arrays.asList("London", "New York", "Shanghai", "Tokyo", "Kolkata"),
				rows(activity, R.id.lst_town));
	}

	@Test
	public void renameCity() {
		MainListActivity activity = start();
		choose(activity, 1, R.string.item06);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// The rename screen receives the current town name in the town extra.
		assertEquals("New York", intent.getStringExtra("town"));

		ModTownName rename = Robolectric.buildActivity(ModTownName.class, intent).setup().get();
		((EditText) rename.findViewById(R.id.edt01)).setText("");
		rename.findViewById(R.id.btn01).performClick();
		// An empty name is refused with a toast and the screen stays open.
		assertEquals(rename.getString(R.string.toast02), ShadowToast.getTextOfLatestToast());
		assertFalse(rename.isFinishing());
		((EditText) rename.findViewById(R.id.edt01)).setText("NYC");
		rename.findViewById(R.id.btn01).performClick();
		assertTrue(rename.isFinishing());

		// the second button closes and stores nothing
		ModTownName cancel = Robolectric.buildActivity(ModTownName.class, intent).setup().get();
		((EditText) cancel.findViewById(R.id.edt01)).setText("Gotham");
		cancel.findViewById(R.id.btn02).performClick();
		assertTrue(cancel.isFinishing());

		assertEquals(Arrays.asList("London", "NYC", "Shanghai", "Tokyo"), rows(back(), R.id.lst_town));
		// A renamed row shows an empty zone text.
		assertEquals("", rows(activity, R.id.lst_zone).get(1));
	}

	/** The time in this zone when it is 09:00 in Tokyo. */
	private static String at(String zone) {
		long now = System.currentTimeMillis();
		// getOffset is in milliseconds, so dividing by 60000 gives minutes. For London at +0
		// against Tokyo at +540 the offset is -540, and (540 - 540 + 1440) % 1440 = 0 gives 00:00.
		// Adding 1440 keeps the sum non-negative before the modulo.
		int offset = (TimeZone.getTimeZone(zone).getOffset(now) - TimeZone.getTimeZone("Asia/Tokyo").getOffset(now)) / 60000;
		int minutes = (9 * 60 + offset + 1440) % 1440;
		return String.format("%02d:%02d", minutes / 60, minutes % 60);
	}

	@Test
	public void convertTimeFreezesEveryRowUntilButtonReturnsToLiveTime() {
		MainListActivity activity = start();
		choose(activity, 3, R.string.item01);
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// 09:00 is picked on the fourth row, Tokyo.
		picker.updateTime(9, 0);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// Every row is frozen at the same instant, Tokyo 09:00, and shown without seconds; the
		// return button appears.
		assertEquals(Arrays.asList(at("Europe/London"), at("America/New_York"), at("Asia/Shanghai"), "09:00"),
				rows(activity, R.id.lst_time));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.btn01).getVisibility());

		// picking again starts from the converted time of that row
		choose(activity, 2, R.string.item01);
		// The picker reopened from Shanghai's row starts at Shanghai's converted hour.
		assertEquals(at("Asia/Shanghai").substring(0, 2),
				String.format("%02d", shadowOf((TimePickerDialog) ShadowDialog.getLatestDialog()).getHourOfDay()));

		activity.findViewById(R.id.btn01).performClick();
		assertEquals(View.GONE, activity.findViewById(R.id.btn01).getVisibility());
		// The button hides itself, and the rows go back to live time with seconds.
		assertTrue(rows(activity, R.id.lst_time).get(0).matches("\\d\\d:\\d\\d:\\d\\d"));
	}

	@Test
	public void moveCitiesUpAndDownAndKeepTheOrder() {
		MainListActivity activity = start();
		assertFalse(items(activity, 0).contains(activity.getString(R.string.item03)));
		assertFalse(items(activity, 3).contains(activity.getString(R.string.item04)));

		choose(activity, 2, R.string.item03);
		assertEquals(Arrays.asList("London", "Shanghai", "New York", "Tokyo"), rows(activity, R.id.lst_town));
		choose(activity, 0, R.string.item04);
		assertEquals(Arrays.asList("Shanghai", "London", "New York", "Tokyo"), rows(activity, R.id.lst_town));

		// The new order survives pause, stop, restart and resume.
		assertEquals(Arrays.asList("Shanghai", "London", "New York", "Tokyo"), rows(back(), R.id.lst_town));
	}

	@Test
	public void deleteCitiesDownToOneThatCannotBeDeleted() {
		MainListActivity activity = start();
		choose(activity, 1, R.string.item05);
		assertEquals(Arrays.asList("London", "Shanghai", "Tokyo"), rows(activity, R.id.lst_town));
		choose(activity, 0, R.string.item05);
		choose(activity, 1, R.string.item05);
		assertEquals(Arrays.asList("Shanghai"), rows(back(), R.id.lst_town));
		// The last remaining city offers no delete entry.
		assertFalse(items(activity, 0).contains(activity.getString(R.string.item05)));

		// the renumbered sort keys still order rows that are added after them
		new WorldClockDB(activity).insert_time("Asia/Seoul", 2);
		assertEquals(Arrays.asList("Shanghai", "Seoul"), rows(back(), R.id.lst_town));
	}

	@Test
	public void showCityOnMap() {
		MainListActivity activity = start();
		choose(activity, 3, R.string.item02);
		Intent map = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, map.getAction());
		// The map intent is a geo query on the city's display name.
		assertEquals("geo:0,0?q=Tokyo", map.getDataString());
	}
}
