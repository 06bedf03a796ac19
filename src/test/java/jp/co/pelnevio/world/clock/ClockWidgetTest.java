/*
 * Robolectric tests of the three home-screen clock widgets. place registers a widget with the
 * shadow AppWidgetManager and stores its widget_list01 row. broadcast sends an update action and
 * idles the main looper so the provider redraws, and text, textColor and background read the
 * rendered views. The tests check the shown city, time, date and theme colors, the tap that opens
 * the settings screen, and row deletion. They also check when ClockService1 turns time ticks into
 * update broadcasts.
 */
package jp.co.pelnevio.world.clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class ClockWidgetTest {

	private static final String UPDATE = "jp.co.pelnevio.world.clock.UPDATE_MY_WIDGET";
	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

	/** A widget placed on the home screen, with its stored row. */
	private int place(Class<? extends AppWidgetProvider> provider, int layout, int code, String timeId,
			String modId, int theme) {
		int id = widgets.createWidget(provider, layout);
		WorldClockDB db = new WorldClockDB(app);
		// Every row gets the same custom colors: red background, yellow font, transparency 50 and
		// green divider. Only the custom theme shows them, as the theme test proves.
		db.replace_widget_list01(id, code, timeId, modId, app.getString(theme), Color.RED, Color.YELLOW, 50, Color.GREEN);
		db.close();
		return id;
	}

	private void broadcast(String action) {
		app.sendBroadcast(new Intent(action));
		// Idling runs the receivers' work before the caller reads the views.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String text(int widgetId, int viewId) {
		return ((TextView) widgets.getViewFor(widgetId).findViewById(viewId)).getText().toString();
	}

	private int textColor(int widgetId, int viewId) {
		return ((TextView) widgets.getViewFor(widgetId).findViewById(viewId)).getCurrentTextColor();
	}

	private int background(int widgetId, int viewId) {
		return ((ColorDrawable) widgets.getViewFor(widgetId).findViewById(viewId).getBackground()).getColor();
	}

	private int count(int code) {
		WorldClockDB db = new WorldClockDB(app);
		Cursor c = db.select_widget_list01(code);
		int n = c.getCount();
		c.close();
		db.close();
		return n;
	}

	@Test
	public void widgetOneShowsLocalTimeAndCityAndOpensItsSettings() {
		// Code 1 is the first widget kind; mod_id "Home" becomes the shown city name.
		int id = place(ClockWidget.class, R.layout.widget, 1, "Asia/Tokyo", "Home", R.string.col01_1);
		broadcast(UPDATE);

		Calendar tokyo = Calendar.getInstance(TimeZone.getTimeZone("Asia/Tokyo"));
		assertEquals("Home", text(id, R.id.choice_txt));
		// By default the time is 24-hour with leading zeros, so 9:05 shows as 09:05.
		assertEquals(String.format("%02d:%02d", tokyo.get(Calendar.HOUR_OF_DAY), tokyo.get(Calendar.MINUTE)),
				text(id, R.id.choice_time));
		// No date format is stored, so the date follows ClockUtil's locale fallback.
		assertEquals(new ClockUtil(app).getDateString("unknown", tokyo), text(id, R.id.choice_date));
		assertEquals("Local time", text(id, R.id.local_txt));
		Calendar local = Calendar.getInstance();
		assertEquals(String.format("%02d:%02d", local.get(Calendar.HOUR_OF_DAY), local.get(Calendar.MINUTE)),
				text(id, R.id.local_time));
		// With a built-in theme, text and divider take the theme's colors, not the row's yellow
		// and green.
		assertEquals(Color.parseColor("#000080"), textColor(id, R.id.local_time));
		assertEquals(Color.parseColor("#6495ED"), background(id, R.id.div));
		// Updating the first widget kind also starts ClockService1.
		assertEquals("jp.co.pelnevio.world.clock.ClockService1", shadowOf(app).getNextStartedService().getComponent().getClassName());

		// 12-hour clock, as the settings store it
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("hour", false).commit();
		broadcast(UPDATE);
		assertTrue(text(id, R.id.choice_time).matches("\\d{1,2}:\\d\\d"));
		assertTrue(text(id, R.id.choice_am_pm).matches(" [AP]M"));
		assertEquals(View.VISIBLE, widgets.getViewFor(id).findViewById(R.id.choice_am_pm).getVisibility());

		// A tap opens the settings screen for widget kind 1 and passes this widget's id.
		widgets.getViewFor(id).performClick();
		Intent tap = shadowOf(app).getNextStartedActivity();
		assertEquals("jp.co.pelnevio.world.clock.WidgetSettingActivity", tap.getComponent().getClassName());
		assertEquals(id, tap.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));

		// A delete broadcast for the id removes its row, leaving no rows for code 1.
		new ClockWidget().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
		assertEquals(0, count(1));
	}

	@Test
	public void widgetsTwoAndThreeShowTheirCity() {
		// A null mod_id and an empty one both fall back to the time zone's city name.
		int two = place(ClockWidget2.class, R.layout.widget2, 2, "America/New_York", null, R.string.col02_1);
		int three = place(ClockWidget3.class, R.layout.widget3, 3, "Europe/London", "", R.string.col04_1);
		broadcast(UPDATE + "2");
		broadcast(UPDATE + "3");

		assertEquals("New York", text(two, R.id.choice_txt));
		assertEquals(Color.parseColor("#800080"), textColor(two, R.id.choice_time));
		assertEquals(Color.parseColor("#FFFFF0"), background(two, R.id.back));
		assertEquals("London", text(three, R.id.choice_txt));
		assertEquals(Color.parseColor("#000000"), textColor(three, R.id.choice_date));

		widgets.getViewFor(three).performClick();
		Intent tap = shadowOf(app).getNextStartedActivity();
		// Each widget kind opens its own settings activity.
		assertEquals("jp.co.pelnevio.world.clock.WidgetSettingActivity3", tap.getComponent().getClassName());
		assertEquals(three, tap.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));

		new ClockWidget2().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, two));
		// Deleting widget two's row leaves widget three's row alone.
		assertEquals(0, count(2));
		assertEquals(1, count(3));
	}

	@Test
	public void eachThemeColoursTextBackgroundAndDivider() {
		int[] themes = { R.string.col01_1, R.string.col02_1, R.string.col03_1, R.string.col04_1, R.string.col05_1,
				R.string.col06_1 };
		// Parallel arrays indexed by theme hold the text, background and divider colors; a null
		// background means the background view is hidden.
		String[] text = { "#000080", "#800080", "#808000", "#000000", "#FFFFFF", "#F0F0F0" };
		String[] back = { "#D3D3D3", "#FFFFF0", "#D3D3D3", "#FFFFF0", "#808080", null };
		String[] div = { "#6495ED", "#DA70D6", "#BDB76B", "#696969", "#DCDCDC", "#C0C0C0" };
		for (int i = 0; i < themes.length; i++) {
			int id = place(ClockWidget.class, R.layout.widget, 1, "Asia/Tokyo", null, themes[i]);
			broadcast(UPDATE);
			assertEquals(Color.parseColor(text[i]), textColor(id, R.id.choice_txt));
			assertEquals(Color.parseColor(text[i]), textColor(id, R.id.local_date));
			assertEquals(Color.parseColor(div[i]), background(id, R.id.div));
			if (back[i] == null) {
				assertEquals(View.GONE, widgets.getViewFor(id).findViewById(R.id.back).getVisibility());
			} else {
				assertEquals(Color.parseColor(back[i]), background(id, R.id.back));
			}
			// onDeleted with the id array removes the row before the next theme is placed.
			new ClockWidget().onDeleted(app, new int[] { id });
		}

		// the custom theme takes the row's colours, the background with its transparency
		int id = place(ClockWidget.class, R.layout.widget, 1, "Asia/Tokyo", null, R.string.col00_1);
		broadcast(UPDATE);
		assertEquals(Color.YELLOW, textColor(id, R.id.choice_time));
		assertEquals(Color.YELLOW, textColor(id, R.id.local_time));
		assertEquals(Color.GREEN, background(id, R.id.div));
		// The custom background keeps the red color, with alpha 128 for the stored transparency of
		// 50.
		assertEquals(Color.argb(128, 255, 0, 0), background(id, R.id.back));
	}

	@Test
	public void clockServiceTicksPlacedWidgetsAndStopsWhenNoneIsPlaced() {
		// With no widget placed, time ticks send no update and screen-off makes the service stop
		// itself.
		ServiceController<ClockService1> none = Robolectric.buildService(ClockService1.class).create();
		broadcast(Intent.ACTION_TIME_TICK);
		assertFalse(sent().contains(UPDATE));
		broadcast(Intent.ACTION_SCREEN_OFF);
		assertTrue(shadowOf(none.get()).isStoppedBySelf());
		none.destroy();

		place(ClockWidget.class, R.layout.widget, 1, "Asia/Tokyo", null, R.string.col01_1);
		ServiceController<ClockService1> service = Robolectric.buildService(ClockService1.class).create();
		// Cleared so that each check sees only the broadcasts that follow.
		shadowOf(app).clearBroadcastIntents();
		broadcast(Intent.ACTION_TIME_TICK);
		assertTrue(sent().contains(UPDATE));
		shadowOf(app).clearBroadcastIntents();
		broadcast(Intent.ACTION_SCREEN_OFF);
		// With a widget placed, screen-off keeps the service running but suppresses updates on
		// ticks until screen-on, which sends one at once.
		assertFalse(shadowOf(service.get()).isStoppedBySelf());
		broadcast(Intent.ACTION_TIME_TICK);
		assertFalse(sent().contains(UPDATE));
		broadcast(Intent.ACTION_SCREEN_ON);
		assertTrue(sent().contains(UPDATE));
	}

	private List<String> sent() {
		List<String> actions = new ArrayList<String>();
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			actions.add(intent.getAction());
		}
		return actions;
	}
}
