/*
 * Shows the device's own time zone in a header that a Handler refreshes every second, and below it
 * a list of saved zones read from WorldClockDB, each labelled with its standard GMT offset and its
 * difference from the local offset. onResume rebuilds data01 from the database and posts the
 * repeating runnable; onPause, onStop and onDestroy remove it. Tapping a row opens a dialog to
 * rename, map, move, delete or recalculate every row for a picked time. Recalculating sets
 * GlobalString.HANDLE to "2", which stops the ticker redrawing the list until mBtn01 sets it back
 * to "1". Moves and deletes rewrite the sort keys in the database as well as reordering data01.
 */
package jp.co.pelnevio.world.clock;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import jp.co.pelnevio.appweblibrary.AppWeb;
import jp.co.pelnevio.framework.core.Ad_idReceiver;
import jp.co.pelnevio.framework.core.pelnevioAdListActivity;

/**
 * Constants such as HOME_ADD_REQUESTCODE come from IConstParameter, and the View.OnClickListener
 * side only serves mBtn01.
 */
public class MainListActivity extends pelnevioAdListActivity implements View.OnClickListener, IConstParameter {

	// Menu
	private final int menu_id1 = Menu.FIRST;
	/**
	 * The menu ids are final fields with constant initializers, so they count as constant
	 * expressions and can serve as switch labels in onOptionsItemSelected.
	 */
	private final int menu_id2 = Menu.FIRST + 1;
	private final int menu_id3 = Menu.FIRST + 2;

	// db
	private WorldClockDB db = null;

	// Adapter
	private ArrayList<HashMap<String, Object>> data01 = null;
	/**
	 * data02 is scratch space: moves and recalculations build a new row list in it, then a clone
	 * of it replaces data01.
	 */
	private ArrayList<HashMap<String, Object>> data02 = null;

	// Adapter
	private MainListAdapter mLa = null;

	// String
	private int mId = 0;
	/**
	 * These hold the row being built in onResume or last tapped in onListItemClick; the dialog
	 * callbacks read them later, so they must still describe the tapped row when an action runs.
	 */
	private String mTime_id = null;
	private String mMod_id = null;
	private String mTown = null;
	private String mZone = null;
	private String mShort = null;

	// List Item
	private CharSequence[] items = null;

	// Handler
	private Handler handler = new Handler();
	private Runnable runnable;
	/**
	 * Delay in milliseconds between header updates; the runnable posts itself again with this
	 * delay after each run.
	 */
	private final int REPEAT_INTERVAL = 1000;

	// TextView
	private TextView mLst_zone = null;
	private TextView mLst_short = null;
	private TextView mLst_long = null;
	private TextView mLst_time = null;
	private TextView mLst_date = null;

	// int
	private int mPosition = 0;

	// Button
	private Button mBtn01 = null;

	// Etc
	private TimeZone mTz = null;
	private Calendar mCal = null;
	private Locale mLocale = null;
	/**
	 * True means 24-hour display; onResume reloads it from the "hour" preference, defaulting to
	 * true.
	 */
	private Boolean mBool = false;
	private String mDate = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// The custom title feature has to be requested before setContentView, and the title layout
		// can only be applied once the content view exists.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.main);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.custom_title);
		super.onCreate(savedInstanceState);

		//Amoad Id
		Ad_idReceiver ad_idReceiver = new Ad_idReceiver(this,"WorldClock","http://adserver.example/ad/ad_allocate_rev5_inAmoad.xml");
		ad_idReceiver.PreferenceWriting();

		// Button
		mBtn01 = (Button) findViewById(R.id.btn01);
		mBtn01.setOnClickListener(this);
		// The button stays hidden until a time recalculation shows it, and onResume hides it
		// again.
		mBtn01.setVisibility(View.GONE);

		// Data
		data01 = new ArrayList<HashMap<String, Object>>();
		// Both lists are created once here; later code only clears, refills or replaces them.
		data02 = new ArrayList<HashMap<String, Object>>();

		// DB
		db = new WorldClockDB(this);

		// SharedPreferences
		SharedPreferences sp = getSharedPreferences("name", MODE_PRIVATE);
		// This "name" file only stores the first-launch flag; display settings live in the default
		// preferences read in onResume.
		SharedPreferences.Editor editor = sp.edit();

		// Default data set
		if (!sp.getBoolean("Launched", false)) {

			// First-launch seeding: four zones get sort keys 1 to 4, each through its own
			// short-lived WorldClockDB that shadows the field. The flag is written only after
			// these calls, so if the process ends before the commit, the seeding runs again on the
			// next launch.
			WorldClockDB db;
			db = new WorldClockDB(this);
			db.insert_time("Europe/London", 1);
			db.close();

			db = new WorldClockDB(this);
			db.insert_time("America/New_York", 2);
			db.close();

			db = new WorldClockDB(this);
			db.insert_time("Asia/Shanghai", 3);
			db.close();

			db = new WorldClockDB(this);
			db.insert_time("Asia/Tokyo", 4);
			db.close();

			db = new WorldClockDB(this);
			db.update_widget_flg01(1, "1");
			db.close();

			// SharedPreferences
			editor.putBoolean("Launched", true);
			// commit writes synchronously, so the flag is stored before onCreate returns.
			editor.commit();

		}

		// TimeZone
		mTz = TimeZone.getDefault();

		// Calendar
		mCal = Calendar.getInstance(mTz);

		// Locale
		mLocale = Locale.getDefault();

		// Header
		CreateHeader();

	}

	@Override
	protected void onResume() {

		super.onResume();

		// SharedPreferences
		SharedPreferences perf = PreferenceManager
				.getDefaultSharedPreferences(this);
		// Read on every resume so changes made in ClockPreference take effect on return; "unknown"
		// marks an unset date format.
		mBool   = perf.getBoolean("hour", true);
		mDate   = perf.getString("date", "unknown");

		//Button
		mBtn01.setVisibility(View.GONE);

		// Clear
		data01.clear();

		// Cursor
		Cursor c = db.select_time01();
		// Rows come back in the order the list shows, and the move handlers later rely on data01
		// and this cursor sharing that order.
		int c_cnt = c.getCount();
		c.moveToFirst();

		// Current offset in minutes
		int int_m_w0 = 0;

		// InDaylightTime
		if (mTz.inDaylightTime(mCal.getTime())) {
			// Local offset in minutes, including DST when it applies; for example +9:00 gives
			// 32400000 ms / 60000 = 540. mCal was created in onCreate, so the DST check uses that
			// instant, not the current time.
			int_m_w0 = (mCal.get(Calendar.DST_OFFSET) + mCal
			.get(Calendar.ZONE_OFFSET)) / (60 * 1000);
		} else {
			int_m_w0 = mCal.get(Calendar.ZONE_OFFSET) / (60 * 1000);
		}

		for (int i = 0; i < c_cnt; i++) {

			// Each pass turns one database row into a map for the adapter.
			mId = c.getInt(c.getColumnIndex("_id"));
			mMod_id = null;
			mMod_id = c.getString(c.getColumnIndex("mod_id"));
			mTime_id = c.getString(c.getColumnIndex("time_id"));
			TimeZone tz1 = TimeZone.getTimeZone(mTime_id);
			Calendar cal1 = Calendar.getInstance(tz1);

			HashMap<String, Object> map01 = new HashMap<String, Object>();

			// A non-empty mod_id (a renamed town) wins and has no zone. Otherwise the ID is split
			// at its last slash: "America/New_York" gives town "New York" and zone "America". An
			// ID with no slash, such as "UTC", becomes the town itself.
			if (mMod_id != null && mMod_id.length() > 0) {
				mTown = mMod_id;
				mZone = null;
			} else if (tz1.getID().indexOf("/") != -1) {
				mTown = tz1.getID().substring(tz1.getID().lastIndexOf("/") + 1)
				.replaceAll("_", " ");
				mZone = tz1.getID().substring(0, tz1.getID().lastIndexOf("/"));
			} else {
				mTown = tz1.getID();
				mZone = null;
			}

			int int_h = 0;
			int int_m = 0;
			int int_m_w = 0;

			// InDaylightTime
			if (tz1.inDaylightTime(cal1.getTime())) {
				// The same offset calculation as for the local zone, applied to this row's zone at
				// the current moment.
				int_m_w = (cal1.get(Calendar.DST_OFFSET) + cal1
				.get(Calendar.ZONE_OFFSET)) / (60 * 1000);
			} else {
				int_m_w = cal1.get(Calendar.ZONE_OFFSET) / (60 * 1000);
			}

			// calc
			int calc = int_m_w0 - int_m_w;
			String calc_h = "0";
			String calc_m = "0";
			if (calc != 0) {
				calc_h = String.valueOf(Math.round(calc / 60));
				calc_m = String.valueOf(calc % 60);
			}

			String diff = null;

			if (calc == 0) {
				diff = " [0]";
			} else if (calc > 0) {
				// A positive calc means the row's zone is behind local time, so a minus sign is
				// shown, as in " [-9]". The negative branch strips the minus signs instead, which
				// turns -5 and -30 into " [+5:30]".
				if (calc_m.equals("0")) {
					diff = " [-" + calc_h + "]";
				} else {
					diff = " [-" + calc_h + ":" + calc_m + "]";
				}
			} else {
				if (calc_m.equals("0")) {
					diff = " [+" + calc_h.replaceAll("\\-", "") + "]";
				} else {
					diff = " [+" + calc_h.replaceAll("\\-", "") + ":"
					+  calc_m.replaceAll("\\-", "") + "]";
				}
			}

			// Time zone
			int_m_w = cal1.get(Calendar.ZONE_OFFSET) / (60 * 1000);

			// gmt short
			if (int_m_w != 0) {
				// int_m_w was reloaded from ZONE_OFFSET alone, so this GMT label shows the
				// standard offset while diff includes DST. For example, 330 gives int_h 5 and
				// int_m 30, so "GMT+05:30".
				int_h = Math.round(int_m_w / 60);
				int_m = int_m_w % 60;
			}

			// gmt set
			if (int_m_w == 0) {
				mShort = "GMT" + diff;
			} else if (int_m_w > 0) {
				mShort = "GMT+" + String.format("%02d", int_h) + ":"
				+ String.format("%02d", int_m) + diff;
			} else {
				// For negative offsets, "%03d" keeps the sign in a three-character field, so -300
				// becomes "GMT-05:00". The minute part is negative too (-210 gives -3 and -30), so
				// its minus sign is stripped to give "GMT-03:30".
				mShort = "GMT" + String.format("%03d", int_h) + ":"
				+ String.format("%02d", int_m).replaceAll("\\-", "")
				+ diff;
			}

			//id
			map01.put("id", mId);
			//time_id
			map01.put("time_id", mTime_id);
			//town
			map01.put("town", mTown);
			//zone
			map01.put("zone", mZone);
			//short
			map01.put("short", mShort);

			// Rows built here carry only id, time_id, town, zone and short; the h_con, m_con,
			// time_con and date_con keys appear only after a time recalculation.
			data01.add(map01);
			c.moveToNext();
		}

		//Adapter
		mLa = new MainListAdapter(data01, MainListActivity.this);
		//Set Adapter
		setListAdapter(mLa);
		//Close
		c.close();

		// Handler
		runnable = new Runnable() {

			// A new runnable is built on each resume, and removeCallbacks in the pause, stop and
			// destroy handlers removes only this latest instance.
			@Override
			public void run() {

				updateTime();
				handler.postDelayed(this, REPEAT_INTERVAL);
			}
		};

		// Returning to live mode here matches the freshly rebuilt data01, which has no
		// recalculated values.
		GlobalString.HANDLE = "1";
		// A zero delay fills the header at once instead of one interval later.
		handler.postDelayed(runnable, 0);
	}

	/**
	 * Called once from onCreate to fill the parts of the header that do not change each second;
	 * updateTime fills the time and date. The GMT label uses the standard offset only, formatted
	 * the same way as the row labels but with no difference suffix.
	 */
	private void CreateHeader() {

		mLst_zone = (TextView) findViewById(R.id.lst_zone);
		mLst_time = (TextView) findViewById(R.id.lst_time);
		mLst_date = (TextView) findViewById(R.id.lst_date);
		mLst_short = (TextView) findViewById(R.id.lst_short);
		mLst_long = (TextView) findViewById(R.id.lst_long);

		//time zone
		mLst_zone.setText(mTz.getID());

		//short
		int int_h = 0;
		int int_m = 0;
		int int_m_w = mCal.get(Calendar.ZONE_OFFSET) / (60 * 1000);

		if (int_m_w != 0) {
			int_h = Math.round(int_m_w / 60);
			int_m = int_m_w % 60;
		}

		if (int_m_w == 0) {
			mShort = "GMT";
		} else if (int_m_w > 0) {
			mShort = "GMT+" + String.format("%02d", int_h) + ":"
			+ String.format("%02d", int_m);
		} else {
			mShort = "GMT" + String.format("%03d", int_h) + ":"
			+ String.format("%02d", int_m).replaceAll("\\-", "");
		}
		mLst_short.setText(mShort);
		//long
		mLst_long.setText(mTz.getDisplayName());
	}

	/**
	 * Each tick builds a fresh Calendar in the local zone, formats the clock according to mBool
	 * and the date according to mDate, and then, while HANDLE is "1", tells the adapter to redraw
	 * the rows.
	 */
	private void updateTime() {

		Calendar cal = Calendar.getInstance(mTz);
		String am_pm = null;
		int am_pm_hour = 0;

		//time
		if (mBool) {
			//24h
			mLst_time.setText(String.format("%02d", cal.get(Calendar.HOUR_OF_DAY))
					+":"+String.format("%02d", cal.get(Calendar.MINUTE))
					+":"+String.format("%02d", cal.get(Calendar.SECOND)));
		}else{
			//12h
			if (cal.get(Calendar.AM_PM) == Calendar.AM){
				am_pm = " AM";
			}else{
				am_pm = " PM";
			}

			// Calendar.HOUR runs 0 to 11, so 0 is shown as 12: just after midnight reads "12:mm:ss
			// AM", and just after noon reads "12:mm:ss PM".
			if (cal.get(Calendar.HOUR) == 0){
				am_pm_hour = 12;
			}else{
				am_pm_hour = cal.get(Calendar.HOUR);
			}
			mLst_time.setText(am_pm_hour
					+":"+String.format("%02d", cal.get(Calendar.MINUTE))
					+":"+String.format("%02d", cal.get(Calendar.SECOND))
					+am_pm);
		}

		// year
		final String year = String.valueOf(cal.get(Calendar.YEAR));

		// sort
		String date1 = null;
		String date2 = null;
		String date3 = null;

		// Calendar.MONTH is zero-based, hence the +1; "%1$ta" gives the short weekday name in the
		// default locale.
		date1 = String.format("%02d", cal.get(Calendar.MONTH)+1); // month
		date2 = String.format("%02d", cal.get(Calendar.DATE)); // date
		date3 = String.format("%1$ta", cal); // week

		String date_con = null;

		// With no saved format, the order follows the device locale: year/month/day for Japan,
		// Korea and China, month/day/year for the US, and day/month/year otherwise. If the saved
		// value matches none of the five format strings, date_con stays null.
		if(mDate.equals("unknown")){
			if(Locale.JAPAN.equals(mLocale) ||
					Locale.KOREA.equals(mLocale) ||
					Locale.CHINA.equals(mLocale)){
				date_con = year + "/" + date1 + "/" + date2 + " (" + date3 + ")";
			}else if(Locale.US.equals(mLocale)){
				date_con = date1 + "/" + date2 + "/" + year + " (" + date3 + ")";
			}else{
				date_con = date2 + "/" + date1 + "/" + year + " (" + date3 + ")";
			}

		}else if(mDate.equals(getString(R.string.dat01))){
			date_con = date1 + "/" + date2 + "/" + year + " (" + date3 + ")";
		}else if(mDate.equals(getString(R.string.dat02))){
			date_con = date2 + "/" + date1 + "/" + year + " (" + date3 + ")";
		}else if(mDate.equals(getString(R.string.dat03))){
			date_con = year + "/" + date1 + "/" + date2 + " (" + date3 + ")";
		}else if(mDate.equals(getString(R.string.dat04))){
			// These two formats use English month and weekday abbreviations whatever the locale,
			// giving "day-Mon-year Wkd" and "Mon day, year Wkd".
			date1 = String.format(Locale.ENGLISH, "%1$tb", cal); // month
			date3 = String.format(Locale.ENGLISH, "%1$ta", cal); // week
			date_con = date2 + "-" + date1 + "-" + year + " " + date3;
		}else if(mDate.equals(getString(R.string.dat05))){
			date1 = String.format(Locale.ENGLISH, "%1$tb", cal); // month
			date3 = String.format(Locale.ENGLISH, "%1$ta", cal); // week
			date_con = date1 + " " + date2 + ", " + year + " " + date3;
		}

		//Date set
		mLst_date.setText(date_con);

		//Adapter
		if (GlobalString.HANDLE.equals("1")) {
			// The list is redrawn only in live mode, so recalculated rows stay fixed while the
			// header keeps ticking.
			mLa.notifyDataSetChanged();
		}

	}

	@Override
	public void onRestart(){
		super.onRestart();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Removing the runnable when paused stops the ticking; onResume posts a new one. The later
		// removals in onStop and onDestroy do nothing if it is already gone.
		handler.removeCallbacks(runnable);
	}

	@Override
	protected void onStop() {
		super.onStop();
		handler.removeCallbacks(runnable);
	}

	@Override
	public void onDestroy() {
		// db was opened in onCreate and stays open for the whole life of the activity, serving
		// every cursor and update in between.
		super.onDestroy();
		//close
		db.close();
		handler.removeCallbacks(runnable);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		//Menu
		super.onCreateOptionsMenu(menu);
		// The order values 0, FIRST and FIRST+1 put the items as add, preferences, then the third
		// entry.
		menu.add(Menu.NONE, menu_id1, Menu.NONE,
				R.string.opt01)
				.setIcon(android.R.drawable.ic_menu_add);

		menu.add(Menu.NONE, menu_id2, Menu.FIRST,
				R.string.opt02)
				.setIcon(android.R.drawable.ic_menu_preferences);

		menu.add(Menu.NONE, menu_id3, Menu.FIRST + 1,
				R.string.menu_title1)
				.setIcon(R.drawable.logo_left_bigger);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean mRet = true;

		switch (item.getItemId()) {
		case menu_id1:
			Intent i1 = new Intent(MainListActivity.this, TimeListActivity.class);
			// When TimeListActivity returns, onActivityResult runs.
			startActivityForResult(i1, HOME_ADD_REQUESTCODE);
			break;
		case menu_id2:
			Intent i2 = new Intent(MainListActivity.this, ClockPreference.class);
			startActivity(i2);
			break;
		case menu_id3:
			Intent i3 = new Intent(MainListActivity.this, AppWeb.class);
			startActivity(i3);
			break;
		default:
			mRet = super.onOptionsItemSelected(item);
			break;
		}
		return mRet;
	}

	@Override
	protected void onListItemClick(ListView l, View v, final int position,
			long id) {

		super.onListItemClick(l, v, position, id);

		// The row is stored in fields because the dialog's click listener runs later and reads
		// them there.
		mId = (Integer) data01.get(position).get("id");
		mTime_id =  (String) data01.get(position).get("time_id");
		mTown =  (String) data01.get(position).get("town");
		mPosition =  position;

		// The choices depend on position. item03 is offered only when a row exists before the
		// tapped one, because its handler reads data01.get(i-1). item04 is offered only when a row
		// exists after it, because its handler reads data01.get(i+1). A single row gets neither.
		if (position == 0 && (data01.size()-1) == position){
			items = new CharSequence[] {
					getString(R.string.item06),
					getString(R.string.item01),
					getString(R.string.item02)};
		}else if (position == 0){
			items = new CharSequence[] {
					getString(R.string.item06),
					getString(R.string.item01),
					getString(R.string.item02),
					getString(R.string.item04),
					getString(R.string.item05)};

		}else if ((data01.size()-1) == position){
			items = new CharSequence[] {
					getString(R.string.item06),
					getString(R.string.item01),
					getString(R.string.item02),
					getString(R.string.item03),
					getString(R.string.item05)};
		}else{
			items = new CharSequence[] {
					getString(R.string.item06),
					getString(R.string.item01),
					getString(R.string.item02),
					getString(R.string.item03),
					getString(R.string.item04),
					getString(R.string.item05)};
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle((String) data01.get(position).get("town"));
		builder.setItems(items, new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int item) {

				// Each block compares the chosen label with a resource string, so one tap runs one
				// action.
				if(items[item] == getString(R.string.item01)) {

					//menu select event
					final TimeZone timezone = TimeZone.getTimeZone(mTime_id);
					Calendar calendar = Calendar.getInstance(timezone);

					int hour   = 0;
					int minute = 0;

					// In live mode the picker starts at the current time in the tapped zone; after
					// a recalculation it starts at the h_con and m_con stored for that row.
					if (GlobalString.HANDLE.equals("1")) {
						//current
						hour = calendar.get(Calendar.HOUR_OF_DAY);
						minute = calendar.get(Calendar.MINUTE);
					}else{
						//recalc
						hour = (Integer) data01.get(mPosition).get("h_con");
						minute = (Integer) data01.get(mPosition).get("m_con");
					}

					TimePickerDialog timePickerDialog = new TimePickerDialog(
							MainListActivity.this,
			                // コールバックリスナ
							new TimePickerDialog.OnTimeSetListener() {
			                    @Override
			                    public void onTimeSet(TimePicker view, int hour,
			                            int minute) {

			                    	// clear
			                    	data02.clear();

			                    	int cnt = data01.size();
			            			Calendar calendar = Calendar.getInstance(timezone);
			                    	int hour_now = calendar.get(Calendar.HOUR_OF_DAY);
			                    	int minute_now = calendar.get(Calendar.MINUTE);
			                    	int calc1 = (hour_now*60)+minute_now;
			                    	int calc2 = (hour*60)+minute;
			                    	// calc is "now" minus the picked time, in minutes, in the
			                    	// tapped zone. With now at 14:20 and a pick of 16:50, calc1
			                    	// 860 minus calc2 1010 gives -150, so calc_h -2 and calc_m
			                    	// -30. Each row is then shifted by +2 h and +30 min below.
			                    	int calc = calc1-calc2;
			                    	int calc_h = Math.round(calc / 60);
			                    	int calc_m = calc % 60;

			            			// SharedPreferences
			            			SharedPreferences perf = PreferenceManager
			            					.getDefaultSharedPreferences(MainListActivity.this);
			            			// The preferences are read again here rather than using mBool
			            			// and mDate, so the callback formats with the values stored at
			            			// the moment the time is set.
			            			Boolean bool   = perf.getBoolean("hour", true);
			            			String  date   = perf.getString("date", "unknown");

			                    	for (int i = 0; i < cnt; i++) {

			                    		HashMap<String, Object> map01 = new HashMap<String, Object>();
			                    		String time_id =  (String) data01.get(i).get("time_id");
			            				TimeZone tz1 = TimeZone.getTimeZone(time_id);
			            				Calendar cal1 = Calendar.getInstance(tz1);
			            				// Shifting every row by the same amount keeps the zones
			            				// consistent: each one shows what its clock reads when the
			            				// tapped zone reads the picked time, and Calendar rolls
			            				// the date over as needed.
			            				cal1.add(Calendar.HOUR_OF_DAY, calc_h*-1);
			            				cal1.add(Calendar.MINUTE, calc_m*-1);
			            				int h_con = cal1.get(Calendar.HOUR_OF_DAY);
			            				int m_con = cal1.get(Calendar.MINUTE);

			            				String time_con = null;

			            				//time
			            				if (bool) {
			            					//24h
			            					time_con = 	String.format("%02d", h_con)
			            							+":"+String.format("%02d", m_con);

			            				}else{
			            					//12h
			            					String am_pm = null;

			            					// The 12-hour form follows the same rules as
			            					// updateTime but has no seconds.
			            					if (cal1.get(Calendar.AM_PM) == Calendar.AM){
			            						am_pm = " AM";
			            					}else{
			            						am_pm = " PM";
			            					}

			            					int am_pm_hour = cal1.get(Calendar.HOUR);
			            					if (am_pm_hour == 0){
			            						am_pm_hour = 12;
			            					}

			            					time_con = 	am_pm_hour
			            							+":"+String.format("%02d", m_con)+am_pm;

			            				}

			            				// year
			            				final String year = String.valueOf(cal1.get(Calendar.YEAR));

			            				// sort
			            				String date1 = null;
			            				String date2 = null;
			            				String date3 = null;

			            				date1 = String.format("%02d", cal1.get(Calendar.MONTH)+1); // month
			            				date2 = String.format("%02d", cal1.get(Calendar.DATE)); // date
			            				date3 = String.format("%1$ta", cal1); // week

			            				String date_con = null;

			            				if(date.equals("unknown")){
			            					if(Locale.JAPAN.equals(mLocale) ||
			            							Locale.KOREA.equals(mLocale) ||
			            							Locale.CHINA.equals(mLocale)){
			            						date_con = year + "/" + date1 + "/" + date2 + " (" + date3 + ")";
			            					}else if(Locale.US.equals(mLocale)){
			            						date_con = date1 + "/" + date2 + "/" + year + " (" + date3 + ")";
			            					}else{
			            						date_con = date2 + "/" + date1 + "/" + year + " (" + date3 + ")";
			            					}

			            				}else if(date.equals(getString(R.string.dat01))){
			            					date_con = date1 + "/" + date2 + "/" + year + " (" + date3 + ")";
			            				}else if(date.equals(getString(R.string.dat02))){
			            					date_con = date2 + "/" + date1 + "/" + year + " (" + date3 + ")";
			            				}else if(date.equals(getString(R.string.dat03))){
			            					date_con = year + "/" + date1 + "/" + date2 + " (" + date3 + ")";
			            				}else if(date.equals(getString(R.string.dat04))){
			            					date1 = String.format(Locale.ENGLISH, "%1$tb", cal1); // month
			            					date3 = String.format(Locale.ENGLISH, "%1$ta", cal1); // week
			            					date_con = date2 + "-" + date1 + "-" + year + " " + date3;
			            				}else if(date.equals(getString(R.string.dat05))){
			            					date1 = String.format(Locale.ENGLISH, "%1$tb", cal1); // month
			            					date3 = String.format(Locale.ENGLISH, "%1$ta", cal1); // week
			            					date_con = date1 + " " + date2 + ", " + year + " " + date3;
			            				}

												//id
												map01.put("id", data01.get(i).get("id"));
												//time_id
												map01.put("time_id", data01.get(i).get("time_id"));
												//town
												map01.put("town", data01.get(i).get("town"));
												//zone
												map01.put("zone", data01.get(i).get("zone"));
												//short
												map01.put("short", data01.get(i).get("short"));
												//time_con
												map01.put("time_con", time_con);
												//date_con
												map01.put("date_con", date_con);
												//h_con
												map01.put("h_con", h_con);
												//m_con
												map01.put("m_con", m_con);

												// data02 is filled in the same index order as
												// data01, so positions, ids and sort keys still line
												// up.
												data02.add(i, map01);

			                   			}

			                    		//Button
			                    		mBtn01.setVisibility(View.VISIBLE);

			                    		//Clear
										data01.clear();
										// The shallow clone makes data01 a separate list holding
										// the same maps. With HANDLE set to "2", updateTime stops
										// redrawing the list, and the visible mBtn01 is the way
										// back to live mode.
										data01 = (ArrayList<HashMap<String, Object>>) data02.clone();

										// Flag
			                    		GlobalString.HANDLE = "2";

			                    		//Adapter
			                    		mLa = new MainListAdapter(data01, MainListActivity.this);
			                    		//Set Adapter
			                    		setListAdapter(mLa);
			                    }
			                }, hour, minute, true);
			                // ダイヤログ表示
			                timePickerDialog.show();

				}
				// The town name is URL-encoded into a geo: query, and the system resolves the
				// intent with whichever map app handles it.
				if(items[item] == getString(R.string.item02)) {
					// Map
					Intent i = new Intent(
							android.content.Intent.ACTION_VIEW,
							Uri.parse("geo:0,0?q=" + Uri.encode(mTown)));
					startActivity(i);
				}

				// Swaps the tapped row with the one before it, both in the list and in 1-based
				// sort keys. For rows A,B,C,D with position 2, A gets key 1, B gets key 3, C gets
				// key 2 and D gets key 4, and the list becomes A,C,B,D.
				if(items[item] == getString(R.string.item03)) {

					//clear
					data02.clear();

					Cursor c = db.select_time01();
					int cnt = c.getCount();
					c.moveToFirst();

					for (int i = 0; i < cnt; i++) {
						if(mPosition ==  i){
							db.update_sort_key(c.getInt(c.getColumnIndex("_id")), i);
							data02.add(data01.get(i-1));

						}else if((mPosition-1) ==  i){
							db.update_sort_key(c.getInt(c.getColumnIndex("_id")), (i+1)+1);
							data02.add(data01.get(i+1));
						}else{
							db.update_sort_key(c.getInt(c.getColumnIndex("_id")), i+1);
							data02.add(data01.get(i));
						}
						c.moveToNext();
					}
					//close
					c.close();
					//data01
					data01 = (ArrayList<HashMap<String, Object>>) data02.clone();
					//Adapter
					mLa = new MainListAdapter(data01, MainListActivity.this);
					//Set Adapter
					setListAdapter(mLa);

				}

				// The mirror case swaps the tapped row with the next one. For A,B,C,D with
				// position 1, B gets key 3 and C gets key 2, and the list becomes A,C,B,D.
				if(items[item] == getString(R.string.item04)) {

					//clear
					data02.clear();

					Cursor c = db.select_time01();
					int cnt = c.getCount();
					c.moveToFirst();

					for (int i = 0; i < cnt; i++) {
						if(mPosition ==  i){
							db.update_sort_key(c.getInt(c.getColumnIndex("_id")), (i+1)+1);
							data02.add(data01.get(i+1));

						}else if(mPosition ==  (i-1)){
							db.update_sort_key(c.getInt(c.getColumnIndex("_id")), i);
							data02.add(data01.get(i-1));
						}else{
							db.update_sort_key(c.getInt(c.getColumnIndex("_id")), i+1);
							data02.add(data01.get(i));
						}
						c.moveToNext();
					}

					//close
					c.close();
					//data01
					data01 = (ArrayList<HashMap<String, Object>>) data02.clone();
					//Adapter
					mLa = new MainListAdapter(data01, MainListActivity.this);
					//Set Adapter
					setListAdapter(mLa);

				}

				if(items[item] == getString(R.string.item05)) {

					// After the delete, the remaining rows are renumbered 1..n in cursor order so
					// the sort keys stay gap-free. The same position is then removed from data01.
					db.delete_time01(mId);

					Cursor c3 = db.select_time01();
					int c3_cnt = c3.getCount();
					c3.moveToFirst();

					for (int i = 0; i < c3_cnt; i++) {
						db.update_sort_key(c3.getInt(c3.getColumnIndex("_id")), i+1);
						c3.moveToNext();
					}

					//close
					c3.close();
					data01.remove(mPosition);
					//Adapter
					mLa = new MainListAdapter(data01, MainListActivity.this);
					//Set Adapter
					setListAdapter(mLa);
		        }

				if(items[item] == getString(R.string.item06)) {

					// The new name reaches this list only when onResume rebuilds it from the
					// database after ModTownName closes.
					Intent i1 = new Intent(MainListActivity.this, ModTownName.class);
					i1.putExtra("id", mId);
					i1.putExtra("town", mTown);
					startActivity(i1);
		        }

			}
		});
		builder.create();
		builder.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {

		//Activity
		super.onActivityResult(requestCode, resultCode, data);

		//Handler
		handler.removeCallbacks(runnable);

		// The ticker is removed before onStart(); onResume, which follows on return to the
		// activity, then reloads the rows and posts a fresh runnable.
		onStart();
	}

	@Override
	public void onClick(View v) {

		// Back to live mode: the flag lets updateTime redraw rows again, the button hides, and the
		// adapter is set again over data01 as it stands.
		if(v == mBtn01) {

			GlobalString.HANDLE = "1";
			mBtn01.setVisibility(View.GONE);

			//Set Adapter
			setListAdapter(mLa);
		}
	}

	@Override
	protected void setViewID() {
		// Registers one layout per key, plus the view id and the two string parameters, in maps
		// that come from the base class.
		super.initSetType("mediba", R.id.ad_layout01);
		LayoutID.put("mediba",R.layout.ad_mediba);
		LayoutID.put("admob",R.layout.ad_admob);
		LayoutID.put("Amoad",R.layout.ad_amoad);
		LayoutID.put("Nend",R.layout.ad_nend);

		LayoutID.put("ADD_LAYOUT_ID", R.id.adView);
		Parametars.put("sid", getString(R.string.amoad_id));
		Parametars.put("auid", getString(R.string.mediba_id));
	}

}
