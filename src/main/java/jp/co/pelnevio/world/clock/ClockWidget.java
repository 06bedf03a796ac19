/*
 * Home-screen widget of the first kind. It uses the dual layout, which adds a local-time panel to
 * what ClockWidget_Base draws. The constructor picks the widget code, layout and settings
 * activity. onReceive and onUpdate each create a fresh ClockUtil, hand off to the base, and then
 * start ClockService1 so that minute updates keep arriving. The setOtherColor override fills the
 * local panel from the "hour" and "date" preferences and colours it by theme.
 */
package jp.co.pelnevio.world.clock;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RemoteViews;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Clock Widget1
 *
 * 各ウィジェットが必要とするメソッドのみ実装
 *
 */
public class ClockWidget extends ClockWidget_Base {

	/**
	 * コンストラクタ
	 */
	public ClockWidget() {
		WIDGET_CODE = WIDGET_CODE_SPACE_4_DUAL;
		mLayoutNumber = R.layout.widget;
		mCallSettingName = ".WidgetSettingActivity";
	}

	/* (非 Javadoc)
	 * @see android.appwidget.AppWidgetProvider#onReceive(android.content.Context, android.content.Intent)
	 */
	@Override
	public void onReceive(Context c, Intent intent) {
		// mCsu is created before the call to the base class, so setOtherColor has it if it runs
		// during that call.
		mCsu = new ClockUtil(c);
		super.onReceive(c, intent);
		// サービス起動
		Intent in = new Intent();
		in.setClassName("jp.co.pelnevio.world.clock", "jp.co.pelnevio.world.clock.ClockService1");
		// If ClockService1 is already running, this only delivers another start request to it, so
		// calling this on every broadcast does not stack services.
		mContext.startService(in);
	}

	/* (非 Javadoc)
	 * @see android.appwidget.AppWidgetProvider#onUpdate(android.content.Context, android.appwidget.AppWidgetManager, int[])
	 */
	@Override
	public void onUpdate(Context c, AppWidgetManager awm, int[] awi) {
		mCsu = new ClockUtil(c);
		super.onUpdate(c, awm, awi);
		// サービス起動
		Intent in = new Intent();
		in.setClassName("jp.co.pelnevio.world.clock", "jp.co.pelnevio.world.clock.ClockService1");
		mContext.startService(in);
	}

	/**
	 * Layout の色設定 and Widget Information Setting に反映
	 */
	@Override
	protected void setOtherColor(RemoteViews view, int font_color, int div_color){
		int color = 0;

		TimeZone tz = TimeZone.getDefault();
		Calendar cal = Calendar.getInstance(tz);

		// 設定値の取得
		SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(mContext);
		// These defaults match ClockPreference: true means 24-hour text, and "unknown" makes
		// getDateString pick a format from the locale.
		Boolean b = shared.getBoolean("hour", true);
		String date = shared.getString("date", "unknown");

		// ローカルタイムの設定
		view.setTextViewText(R.id.local_txt, "Local time");
		// The AM/PM view is hidden first because changeAMPM_String only shows it in 12-hour mode
		// and never hides it. This keeps it gone in 24-hour mode.
		view.setViewVisibility(R.id.local_am_pm, View.GONE);

		// ローカルタイムの変更
		String date_con = mCsu.getDateString(date, cal);
		view.setTextViewText(R.id.local_date, date_con);
		mCsu.changeAMPM_String(view, R.id.local_am_pm, R.id.local_time, tz, b);

		// Each preset theme shows the divider and takes its text colour and divider colour from
		// resources, while col00_1 uses the colours passed in. If mTheme matches none of them,
		// color stays 0, which is fully transparent, and the divider is left as it was.
		if (mTheme.equals(mContext.getString(R.string.col01_1))) {
			view.setViewVisibility(R.id.div, View.VISIBLE);
			color = Color.parseColor(mContext.getString(R.color.NAVY));
			view.setInt(R.id.div,"setBackgroundColor", Color.parseColor(mContext.getString(R.color.NAVY_DIV)));
		} else if (mTheme.equals(mContext.getString(R.string.col02_1))) {
			view.setViewVisibility(R.id.div, View.VISIBLE);
			color = Color.parseColor(mContext.getString(R.color.PURPLE));
			view.setInt(R.id.div,"setBackgroundColor", Color.parseColor(mContext.getString(R.color.PURPLE_DIV)));
		} else if (mTheme.equals(mContext.getString(R.string.col03_1))) {
			view.setViewVisibility(R.id.div, View.VISIBLE);
			color = Color.parseColor(mContext.getString(R.color.OLIVE));
			view.setInt(R.id.div,"setBackgroundColor", Color.parseColor(mContext.getString(R.color.OLIVE_DIV)));
		} else if (mTheme.equals(mContext.getString(R.string.col04_1))) {
			view.setViewVisibility(R.id.div, View.VISIBLE);
			color = Color.parseColor(mContext.getString(R.color.BLACK));
			view.setInt(R.id.div,"setBackgroundColor", Color.parseColor(mContext.getString(R.color.BLACK_DIV)));
		} else if (mTheme.equals(mContext.getString(R.string.col05_1))) {
			view.setViewVisibility(R.id.div, View.VISIBLE);
			color = Color.parseColor(mContext.getString(R.color.WHITE));
			view.setInt(R.id.div,"setBackgroundColor", Color.parseColor(mContext.getString(R.color.WHITE_DIV)));
		} else if (mTheme.equals(mContext.getString(R.string.col06_1))) {
			view.setViewVisibility(R.id.div, View.VISIBLE);
			color = Color.parseColor(mContext.getString(R.color.TRANSPARENT));
			view.setInt(R.id.div,"setBackgroundColor", Color.parseColor(mContext.getString(R.color.TRANSPARENT_DIV)));
		} else if (mTheme.equals(mContext.getString(R.string.col00_1))) {
			view.setViewVisibility(R.id.div, View.VISIBLE);
			color = font_color ;
			view.setInt(R.id.div,"setBackgroundColor" , div_color);
		}

		// 文字色変更
		view.setViewVisibility(R.id.local_txt, View.VISIBLE);
		view.setTextColor(R.id.local_txt, color);
		view.setTextColor(R.id.local_date, color);
		view.setTextColor(R.id.local_time, color);
		view.setTextColor(R.id.local_am_pm, color);

	}

	/**
	 * Clock用Utilityクラス
	 */
	private ClockUtil mCsu = null;

}
