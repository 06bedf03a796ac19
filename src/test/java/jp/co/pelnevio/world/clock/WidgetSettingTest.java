/*
 * Drives the widget setting screens end to end under Robolectric. Each test creates a widget
 * through the shadow AppWidgetManager and opens a setting activity with that widget id. It then
 * clicks radio buttons and buttons, and checks the widget's rendered views through getViewFor and
 * the saved row through WorldClockDB. The first test covers choosing a city and theme, reopening
 * from the widget's tap, Cancel, and adding a city through TimeListActivity. The second sends
 * custom colours through SettingMenu, the colour dialog and TransPickerActivity for both widget
 * kinds. customColours leaves its launch request in the field started, which the caller needs to
 * hand the menu's result back.
 */
package jp.co.pelnevio.world.clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WidgetSettingTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

	/**
	 * Runs the main activity's startup before each test; the first test expects the city flagged
	 * at that first launch to be checked on a fresh screen.
	 */
	@Before
	public void startTheApp() {
		Robolectric.buildActivity(MainListActivity.class).setup();
	}

	/**
	 * Puts the widget id in EXTRA_APPWIDGET_ID, as a widget host does when it asks for
	 * configuration.
	 */
	private <T extends Activity> T open(Class<T> screen, int widgetId) {
		Intent intent = new Intent(app, screen).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/**
	 * Index counts the group's children in layout order; the cast fails if that child is not a
	 * RadioButton.
	 */
	private static RadioButton choice(Activity screen, int group, int index) {
		return (RadioButton) ((RadioGroup) screen.findViewById(group)).getChildAt(index);
	}

	/**
	 * Reads only the first row, and starts at column 1, so row[0] stays null on both sides of each
	 * comparison; with no row, getString fails.
	 */
	private String[] row(int code) {
		WorldClockDB db = new WorldClockDB(app);
		Cursor c = db.select_widget_list01(code);
		c.moveToFirst();
		String[] row = new String[c.getColumnCount()];
		for (int i = 1; i < row.length; i++) {
			row[i] = c.getString(i);
		}
		c.close();
		db.close();
		return row;
	}

	private String text(int widgetId, int viewId) {
		return ((TextView) widgets.getViewFor(widgetId).findViewById(viewId)).getText().toString();
	}

	@Test
	public void chooseCityAndThemeThenReopenFromTheWidget() {
		int id = widgets.createWidget(ClockWidget.class, R.layout.widget);
		WidgetSettingActivity screen = open(WidgetSettingActivity.class, id);
		// no row yet: the city flagged at first launch
		assertTrue(choice(screen, R.id.radiogroup01, 0).isChecked());
		assertEquals("London", choice(screen, R.id.radiogroup01, 0).getText().toString());

		choice(screen, R.id.radiogroup01, 3).performClick();
		choice(screen, R.id.radiogroup02, 3).performClick();
		screen.findViewById(R.id.btn03).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals(id, shadowOf(screen).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
		// Runs pending main-looper work so the widget's views show the saved choice before they
		// are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Tokyo", text(id, R.id.choice_txt));
		// Theme choice 3 is expected to give the time text #808000.
		assertEquals(Color.parseColor("#808000"), ((TextView) widgets.getViewFor(id).findViewById(R.id.choice_time)).getCurrentTextColor());
		String[] stored = row(1);

		// the widget's tap reopens the screen with its choices; Set with nothing changed keeps the row
		widgets.getViewFor(id).performClick();
		// Takes the intent the widget's click started and builds the screen from it, as a real tap
		// would.
		Intent tap = shadowOf(app).getNextStartedActivity();
		screen = Robolectric.buildActivity(WidgetSettingActivity.class, tap).setup().get();
		assertTrue(choice(screen, R.id.radiogroup01, 3).isChecked());
		assertTrue(choice(screen, R.id.radiogroup02, 3).isChecked());
		screen.findViewById(R.id.btn03).performClick();
		assertEquals(Arrays.asList(stored), Arrays.asList(row(1)));

		// Cancel stores nothing
		screen = open(WidgetSettingActivity.class, id);
		choice(screen, R.id.radiogroup01, 1).performClick();
		screen.findViewById(R.id.btn02).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
		assertEquals(Arrays.asList(stored), Arrays.asList(row(1)));

		// a city added from the screen joins the choices
		screen = open(WidgetSettingActivity.class, id);
		screen.findViewById(R.id.add).performClick();
		// The add button starts TimeListActivity for a result under ADD_REQUESTCODE.
		ShadowActivity.IntentForResult add = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(IConstParameter.ADD_REQUESTCODE, add.requestCode);
		TimeListActivity list = Robolectric.buildActivity(TimeListActivity.class, add.intent).setup().get();
		((EditText) list.findViewById(R.id.con_find)).setText("Asia/Seoul");
		// Filters the list by the zone id, then clicks position 0, the first match.
		list.getListView().performItemClick(null, 0, 0);
		// An empty OK result must make the screen list the new city fifth while the earlier choice
		// at index 3 stays checked.
		shadowOf(screen).receiveResult(add.intent, Activity.RESULT_OK, new Intent());
		assertEquals("Seoul", choice(screen, R.id.radiogroup01, 4).getText().toString());
		assertTrue(choice(screen, R.id.radiogroup01, 3).isChecked());
	}

	/**
	 * Expects the latest dialog's content to hold red, green and blue seek bars as children 1 to
	 * 3, with child 4 confirming; child 0 is not touched.
	 */
	private static void pick(int color) {
		Dialog picker = ShadowDialog.getLatestDialog();
		ViewGroup content = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
		((SeekBar) content.getChildAt(1)).setProgress(Color.red(color));
		((SeekBar) content.getChildAt(2)).setProgress(Color.green(color));
		((SeekBar) content.getChildAt(3)).setProgress(Color.blue(color));
		content.getChildAt(4).performClick();
	}

	private static void tap(ListView list, int position) {
		// Builds the row view so the click listener gets a real view; the position doubles as the
		// item id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/**
	 * Set by customColours; tests read it to return SettingMenu's result under the matching
	 * request code.
	 */
	private ShadowActivity.IntentForResult started;

	/** The custom theme's colours, chosen through SettingMenu from the widget's setting screen. */
	private SettingMenu customColours(Activity screen, int rows) {
		choice(screen, R.id.radiogroup02, 0).performClick();
		started = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(IConstParameter.FREE_COLOR_REQUESTCODE, started.requestCode);
		SettingMenu menu = Robolectric.buildActivity(SettingMenu.class, started.intent).setup().get();
		assertEquals(rows, menu.getListView().getAdapter().getCount());

		tap(menu.getListView(), 0);
		pick(Color.rgb(10, 20, 30));
		tap(menu.getListView(), 1);
		pick(Color.rgb(200, 210, 220));
		tap(menu.getListView(), 2);
		ShadowActivity.IntentForResult trans = shadowOf(menu).getNextStartedActivityForResult();
		TransPickerActivity picker = Robolectric.buildActivity(TransPickerActivity.class, trans.intent).setup().get();
		((SeekBar) picker.findViewById(R.id.seekbar)).setProgress(20);
		picker.findViewById(R.id.btn01).performClick();
		// Robolectric does not pass results between separately built activities, so the picker's
		// result is handed to the menu by hand.
		shadowOf(menu).receiveResult(trans.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		return menu;
	}

	@Test
	public void customColoursReachTheWidget() {
		int id = widgets.createWidget(ClockWidget.class, R.layout.widget);
		WidgetSettingActivity screen = open(WidgetSettingActivity.class, id);
		SettingMenu menu = customColours(screen, 4);
		// Row 3 exists only in the four-row menu of the first widget and sets the divider colour.
		tap(menu.getListView(), 3);
		pick(Color.rgb(0, 255, 0));
		menu.findViewById(R.id.btn01).performClick();
		shadowOf(screen).receiveResult(started.intent, shadowOf(menu).getResultCode(), shadowOf(menu).getResultIntent());
		screen.findViewById(R.id.btn03).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(Color.rgb(200, 210, 220), ((TextView) widgets.getViewFor(id).findViewById(R.id.choice_time)).getCurrentTextColor());
		// Alpha 204 is expected from transparency 20, with the RGB from row 0.
		assertEquals(Color.argb(204, 10, 20, 30), ((ColorDrawable) widgets.getViewFor(id).findViewById(R.id.back).getBackground()).getColor());
		assertEquals(Color.rgb(0, 255, 0), ((ColorDrawable) widgets.getViewFor(id).findViewById(R.id.div).getBackground()).getColor());

		// widget 2 has no divider row; Cancel drops the edited colours
		int two = widgets.createWidget(ClockWidget2.class, R.layout.widget2);
		WidgetSettingActivity2 second = open(WidgetSettingActivity2.class, two);
		menu = customColours(second, 3);
		// btn02 cancels the menu; its result still goes back, and the second widget's time text
		// must not take the edited colour.
		menu.findViewById(R.id.btn02).performClick();
		shadowOf(second).receiveResult(started.intent, shadowOf(menu).getResultCode(), shadowOf(menu).getResultIntent());
		second.findViewById(R.id.btn03).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNotEquals(Color.rgb(200, 210, 220), ((TextView) widgets.getViewFor(two).findViewById(R.id.choice_time)).getCurrentTextColor());
	}
}
