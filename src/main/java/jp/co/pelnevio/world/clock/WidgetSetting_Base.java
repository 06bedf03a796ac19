/*
 * Configures one home-screen widget and is shared by subclasses that set WIDGET_CODE and
 * mBROADCAST_STRING. onCreate reads this widget's saved row from widget_list01, builds one radio
 * button per saved city and per theme, and checks the saved choices. The add button and the
 * custom-color theme open other screens for a result, and onActivityResult folds their answers
 * back in. save writes one row keyed by the widget id, sends mBROADCAST_STRING and returns
 * RESULT_OK with the id.
 */
package jp.co.pelnevio.world.clock;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.TimeZone;

/***********************************
*
*	Widget設定画面の基礎（都市とテーマの選択）
*
***********************************/
public abstract class WidgetSetting_Base extends Activity implements IConstParameter {

	/**
	 * 下部クラスがsuper.onCreateの前に設定する
	 */
	protected int WIDGET_CODE = 0;
	protected String mBROADCAST_STRING = null;

	private static final int[] THEME_NAMES = { R.string.col00, R.string.col01, R.string.col02,
			R.string.col03, R.string.col04, R.string.col05, R.string.col06 };
	private static final int[] THEME_VALUES = { R.string.col00_1, R.string.col01_1, R.string.col02_1,
			R.string.col03_1, R.string.col04_1, R.string.col05_1, R.string.col06_1 };

	private int mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
	private RadioGroup mCityGroup = null;
	private RadioGroup mThemeGroup = null;
	private ArrayList<String> mTimeIds = new ArrayList<String>();
	private ArrayList<String> mModIds = new ArrayList<String>();

	// 保存済みの行（無ければ初期値）
	private String mTime_id = null;
	private String mMod_id = null;
	private String mTheme = null;
	private int mBack = 0;
	private int mFont = 0;
	private int mTrans = 0;
	private int mDiv = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set first so that leaving through back, the invalid-id exit or the cancel button reports
		// a cancel to the host.
		setResult(RESULT_CANCELED);

		mAppWidgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
				AppWidgetManager.INVALID_APPWIDGET_ID);
		if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
			finish();
			return;
		}

		setContentView(R.layout.widget_dialog);
		mCityGroup = (RadioGroup) findViewById(R.id.radiogroup01);
		mThemeGroup = (RadioGroup) findViewById(R.id.radiogroup02);
		findViewById(R.id.add).setOnClickListener(mClickListener);
		findViewById(R.id.btn03).setOnClickListener(mClickListener);
		findViewById(R.id.btn02).setOnClickListener(mClickListener);

		// このWidgetの保存行
		WorldClockDB db = new WorldClockDB(this);
		Cursor c = db.select_widget_list01(WIDGET_CODE);
		// The cursor holds every row for this widget code. The loop keeps the one whose widget_id
		// matches, and if none does the fields stay null or 0.
		while (c.moveToNext()) {
			if (c.getInt(c.getColumnIndex("widget_id")) == mAppWidgetId) {
				mTime_id = c.getString(c.getColumnIndex("time_id"));
				mMod_id = c.getString(c.getColumnIndex("mod_id"));
				mTheme = c.getString(c.getColumnIndex("theme"));
				mBack = c.getInt(c.getColumnIndex("back_color"));
				mFont = c.getInt(c.getColumnIndex("font_color"));
				mTrans = c.getInt(c.getColumnIndex("trans"));
				mDiv = c.getInt(c.getColumnIndex("divline_color"));
			}
		}
		c.close();
		db.close();
		// With no saved row, the second theme entry is the default.
		if (mTheme == null) {
			mTheme = getString(R.string.col01_1);
		}

		createCityList();

		for (int i = 0; i < THEME_NAMES.length; i++) {
			RadioButton rb = new RadioButton(this);
			// Button ids are the array indexes 0 to 6, so save can index THEME_VALUES by the
			// checked id; id 0 is the custom-color entry and also gets the click listener.
			rb.setId(i);
			rb.setText(THEME_NAMES[i]);
			mThemeGroup.addView(rb);
			if (mTheme.equals(getString(THEME_VALUES[i]))) {
				mThemeGroup.check(i);
			}
		}
		// 自由色はSettingMenuで色を選ぶ
		mThemeGroup.findViewById(0).setOnClickListener(mClickListener);
	}

	/**
	 * 都市の選択肢（保存行の都市、無ければwidget_flgが"1"の都市、それも無ければ先頭）
	 */
	private void createCityList() {
		ClockUtil csu = new ClockUtil(this);
		mCityGroup.clearCheck();
		mCityGroup.removeAllViews();
		mTimeIds.clear();
		mModIds.clear();
		int checked = 0;
		WorldClockDB db = new WorldClockDB(this);
		Cursor c = db.select_time01();
		for (int i = 0; c.moveToNext(); i++) {
			String time_id = c.getString(c.getColumnIndex("time_id"));
			String mod_id = c.getString(c.getColumnIndex("mod_id"));
			mTimeIds.add(time_id);
			mModIds.add(mod_id);
			RadioButton rb = new RadioButton(this);
			rb.setId(i);
			rb.setText(csu.getTown(mod_id, TimeZone.getTimeZone(time_id)));
			mCityGroup.addView(rb);
			// With no saved row, the last city whose widget_flg is "1" wins. Otherwise the last
			// city matching both time_id and mod_id wins, and String.valueOf lets two null mod_ids
			// match. If nothing matches, checked stays 0, the first city.
			if (mTime_id == null ? "1".equals(c.getString(c.getColumnIndex("widget_flg")))
					: mTime_id.equals(time_id) && String.valueOf(mMod_id).equals(String.valueOf(mod_id))) {
				checked = i;
			}
		}
		c.close();
		db.close();
		// Skipped for an empty list, so no button is checked and save then does nothing.
		if (!mTimeIds.isEmpty()) {
			mCityGroup.check(checked);
		}
	}

	private View.OnClickListener mClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (v.getId() == R.id.add) {
				startActivityForResult(new Intent(WidgetSetting_Base.this, TimeListActivity.class),
						ADD_REQUESTCODE);
			} else if (v.getId() == 0) {
				Intent i = new Intent(WidgetSetting_Base.this, SettingMenu.class);
				i.putExtra(WIDGET_CODE_KEY, WIDGET_CODE);
				i.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
				startActivityForResult(i, FREE_COLOR_REQUESTCODE);
			} else if (v.getId() == R.id.btn03) {
				save();
			} else {
				finish();
			}
		}
	};

	/**
	 * 選んだ都市とテーマを保存し、Widgetを更新
	 */
	private void save() {
		int city = mCityGroup.getCheckedRadioButtonId();
		if (city < 0) {
			return;
		}
		String theme = getString(THEME_VALUES[mThemeGroup.getCheckedRadioButtonId()]);
		WorldClockDB db = new WorldClockDB(this);
		// The UNIQUE widget_id column makes this overwrite the widget's existing row on
		// reconfiguration.
		db.replace_widget_list01(mAppWidgetId, WIDGET_CODE, mTimeIds.get(city), mModIds.get(city),
				theme, mBack, mFont, mTrans, mDiv);
		db.close();

		sendBroadcast(new Intent(mBROADCAST_STRING));
		Intent result = new Intent();
		result.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
		setResult(RESULT_OK, result);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == ADD_REQUESTCODE) {
			// Before the list is rebuilt, the current pick becomes the saved one, so
			// createCityList checks it again by time_id and mod_id rather than by position.
			int city = mCityGroup.getCheckedRadioButtonId();
			if (city >= 0) {
				mTime_id = mTimeIds.get(city);
				mMod_id = mModIds.get(city);
			}
			createCityList();
		} else if (requestCode == FREE_COLOR_REQUESTCODE && resultCode == RESULT_OK) {
			mBack = data.getIntExtra(DB_COLOR_BACK, mBack);
			mFont = data.getIntExtra(DB_COLOR_FONT, mFont);
			mTrans = data.getIntExtra(DB_COLOR_TRANS, mTrans);
			mDiv = data.getIntExtra(DB_COLOR_DIVLINE, mDiv);
		}
	}
}
