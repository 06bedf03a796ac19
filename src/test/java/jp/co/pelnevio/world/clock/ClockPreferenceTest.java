/*
 * Robolectric tests of the clock settings screen and of ClockUtil's date text. One test opens the
 * settings from the main list menu, toggles the hour check box to a 12-hour clock and picks a date
 * format. It then checks the summary, the widget update broadcasts and the main screen's
 * reformatted time and date. The others check the date summary and date text when no format is
 * stored, per locale, and each stored format on one fixed UTC day.
 */
package jp.co.pelnevio.world.clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.ListPreference;
import android.view.Menu;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ClockPreferenceTest {

	private final Locale locale = Locale.getDefault();

	/**
	 * The tests change the JVM default locale, and restoring it keeps later tests independent of
	 * run order.
	 */
	@After
	public void restoreLocale() {
		Locale.setDefault(locale);
	}

	private static String header(MainListActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String row(MainListActivity activity, int id) {
		ListView list = activity.getListView();
		// Builds the first row's view straight from the adapter, so the check sees what the
		// adapter renders without laying out the list.
		return ((TextView) list.getAdapter().getView(0, null, list).findViewById(id)).getText().toString();
	}

	@Test
	public void settingsChangeClockAndDateFormatAndUpdateTheWidgets() {
		ActivityController<MainListActivity> main = Robolectric.buildActivity(MainListActivity.class).setup();
		shadowOf(main.get()).clickMenuItem(Menu.FIRST + 1);
		Intent intent = shadowOf(main.get()).getNextStartedActivity();
		ClockPreference settings = Robolectric.buildActivity(ClockPreference.class, intent).setup().get();
		Application app = RuntimeEnvironment.getApplication();

		// the "hour" check box, then the "date" list, as the user taps them
		settings.getListView().performItemClick(null, 1, 1);
		settings.getListView().performItemClick(null, 2, 2);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		// Idling the main looper lets the dialog's choice be delivered before the summary is read.
		shadowOf(Looper.getMainLooper()).idle();
		ListPreference date = (ListPreference) settings.findPreference("date");
		assertEquals(settings.getString(R.string.dat04_1), date.getSummary());

		List<String> actions = new ArrayList<String>();
		for (Intent sent : shadowOf(app).getBroadcastIntents()) {
			actions.add(sent.getAction());
		}
		String update = "jp.co.pelnevio.world.clock.UPDATE_MY_WIDGET";
		// Each of the two changes sends one update per widget kind, so the three actions appear
		// twice, in this order.
		assertEquals(Arrays.asList(update, update + "2", update + "3", update, update + "2", update + "3"), actions);

		main.pause().stop().restart().resume();
		// Advancing the looper two seconds gives the resumed screen time to redraw with the new
		// settings.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// Expects 12-hour time with seconds and an AM/PM suffix; the date pattern is a two-digit
		// day, a three-letter month, a four-digit year and a weekday.
		assertTrue(header(main.get(), R.id.lst_time).matches("\\d{1,2}:\\d\\d:\\d\\d +[AP]M"));
		assertTrue(row(main.get(), R.id.lst_time).matches("\\d{1,2}:\\d\\d:\\d\\d +[AP]M"));
		String dMonY = "\\d\\d-[A-Z][a-z]{2}-\\d{4} [A-Z][a-z]{2}";
		assertTrue(header(main.get(), R.id.lst_date).matches(dMonY));
		assertTrue(row(main.get(), R.id.lst_date).matches(dMonY));
	}

	@Test
	public void dateSummaryWithNoStoredFormatFollowsTheLocale() {
		Locale[] locales = { Locale.JAPAN, Locale.US, Locale.GERMANY };
		// Japan, US and Germany map in turn to the third, first and second summaries.
		int[] summaries = { R.string.dat03_1, R.string.dat01_1, R.string.dat02_1 };
		for (int i = 0; i < locales.length; i++) {
			Locale.setDefault(locales[i]);
			ClockPreference settings = Robolectric.buildActivity(ClockPreference.class).setup().get();
			assertEquals(settings.getString(summaries[i]), settings.findPreference("date").getSummary());
		}
	}

	@Test
	public void dateByLocaleWhenNoFormatIsStored() {
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		cal.set(2026, Calendar.MARCH, 5);
		Locale.setDefault(Locale.JAPAN);
		String week = String.format("%1$ta", cal);
		// An unrecognised format name falls back to the locale: year first for Japan, month first
		// for the US and day first for the UK. The Japanese weekday is produced with %ta rather
		// than written out.
		assertEquals("2026/03/05 (" + week + ")", new ClockUtil(RuntimeEnvironment.getApplication()).getDateString("unknown", cal));
		Locale.setDefault(Locale.US);
		assertEquals("03/05/2026 (Thu)", new ClockUtil(RuntimeEnvironment.getApplication()).getDateString("unknown", cal));
		Locale.setDefault(Locale.UK);
		assertEquals("05/03/2026 (Thu)", new ClockUtil(RuntimeEnvironment.getApplication()).getDateString("unknown", cal));
	}

	@Test
	public void dateInEachStoredFormat() {
		Locale.setDefault(Locale.US);
		Application app = RuntimeEnvironment.getApplication();
		ClockUtil util = new ClockUtil(app);
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		cal.set(2026, Calendar.MARCH, 5);
		assertEquals("03/05/2026 (Thu)", util.getDateString(app.getString(R.string.dat01), cal));
		assertEquals("05/03/2026 (Thu)", util.getDateString(app.getString(R.string.dat02), cal));
		assertEquals("2026/03/05 (Thu)", util.getDateString(app.getString(R.string.dat03), cal));
		// Under the US locale, each of the five stored formats gives its own field order and
		// separators.
		assertEquals("05-Mar-2026 Thu", util.getDateString(app.getString(R.string.dat04), cal));
		assertEquals("Mar 05, 2026 Thu", util.getDateString(app.getString(R.string.dat05), cal));
	}
}
