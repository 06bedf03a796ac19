/*
 * Formatting helpers shared by the widgets: the time text in a RemoteViews clock, the date line in
 * several formats, a city label taken from a time zone, and colours with a set transparency. The
 * default locale is read once in the constructor, so the "unknown" date default follows the locale
 * at construction time. The application context is kept only to look up the date-format strings
 * that ClockPreference stores.
 */
package jp.co.pelnevio.world.clock;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RemoteViews;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Clock用Utilityクラス
 *
 */
public class ClockUtil {

	/**
	 * コンストラクタ
	 *
	 * @param c	アプリケーションコンテキスト
	 */
	public ClockUtil(Context c) {
		mLocale = Locale.getDefault();
		mContext = c.getApplicationContext();
	}

	/**
	 * 色の透過指定を行う
	 *
	 * @param parent	透過指定% (0～100)
	 * @param baseColor 透過指定を行う色
	 * @return			透過指定を行った色
	 */
	public int getAlphaColorCode(int parent, int baseColor) {
		// parent is a transparency percentage. 0 gives alpha 255 (opaque), 50 gives 255 -
		// (int)127.5 = 128, and 100 gives 0. Values outside 0-100 are not clamped.
		int alpha = 255 - (int)(parent * 2.55);
		int red = Color.red(baseColor);
		int green = Color.green(baseColor);
		int blue = Color.blue(baseColor);
		return Color.argb(alpha, red, green, blue);
	}

	/**
	 * 時刻テキストを変更するメソッド（タイムゾーンID指定）
	 *
	 * @param view
	 * @param id_a
	 * @param id_t
	 * @param time_id
	 * @param b
	 */
	public void changeAMPM_String(RemoteViews view, int id_a, int id_t, String time_id, boolean b) {
		// For an ID it does not recognise, TimeZone.getTimeZone returns GMT, so the clock then
		// shows GMT time instead of failing.
		TimeZone tz = TimeZone.getTimeZone(time_id);
		changeAMPM_String(view, id_a, id_t, tz, b);
	}


	/**
	 * 時刻テキストを変更するメソッド
	 *
	 * @param view
	 * @param id_a
	 * @param id_t
	 * @param tz
	 * @param b
	 */
	public void changeAMPM_String(RemoteViews view, int id_a, int id_t, TimeZone tz, boolean b) {
		String clockTxt;
		Calendar cal = Calendar.getInstance(tz);
		// When b is true the text is 24-hour, for example 09:05. The AM/PM view is not touched in
		// that case, so callers must hide it themselves.
		if(b){
			// 24時間表記
			clockTxt = String.format("%02d", cal.get(Calendar.HOUR_OF_DAY)) + ":" + String.format("%02d", cal.get(Calendar.MINUTE));
		} else {
			// 12時間表記
			String am_pm = " AM";
			if(cal.get(Calendar.AM_PM) != Calendar.AM){
				am_pm = " PM";
			}
			int am_pm_hour;
			// Calendar.HOUR runs from 0 to 11, so midnight and noon read 0 and are shown as 12,
			// for example 12:30 PM. The hour is not zero-padded.
			if(cal.get(Calendar.HOUR) == 0){
				am_pm_hour = 12;
			} else {
				am_pm_hour = cal.get(Calendar.HOUR);
			}
			clockTxt = am_pm_hour + ":" + String.format("%02d", cal.get(Calendar.MINUTE));
			view.setTextViewText(id_a, am_pm);
			view.setViewVisibility(id_a, View.VISIBLE);
		}
		view.setTextViewText(id_t, clockTxt);
	}

	/**
	 * タイムゾーンから都市名を取得
	 *
	 * @param cName	都市名
	 * @param tz	タイムゾーン
	 * @return		都市名
	 */
	public String getTown(String cName, TimeZone tz) {
		String ret = "";
		if (cName != null && cName.length() > 0) {
			ret = cName;
		} else {
			// Without a given name, the label is the last segment of the zone ID with underscores
			// turned into spaces, so America/New_York gives New York. An ID without a slash, such
			// as UTC, is used whole.
			if (tz.getID().indexOf("/") != -1) {
				ret = tz.getID().substring(tz.getID().lastIndexOf("/") + 1).replaceAll("_", " ");
			} else {
				ret = tz.getID();
			}
		}
		return ret;
	}

	/**
	 * Widget用の日付を作成
	 *
	 * @param date	日付形式
	 * @param cal1	Calendar
	 * @return 日付のString
	 */
	public String getDateString(String date, Calendar cal1) {
		// The method returns null when date matches none of the known formats.
		String rcString = null;
		String year = String.valueOf(cal1.get(Calendar.YEAR));
		String month = String.format("%02d", cal1.get(Calendar.MONTH) + 1);
		String day = String.format("%02d", cal1.get(Calendar.DATE));
		// %ta gives the short weekday name in the default locale. Formats dat04 and dat05 replace
		// the month and weekday with English names.
		String week = String.format("%1$ta", cal1);

		if (date.equals("unknown")) {
			// デフォルトで取得ロケールからの判定
			if( Locale.JAPAN.equals(mLocale)
					|| Locale.KOREA.equals(mLocale)
					|| Locale.CHINA.equals(mLocale)) {
				// 日本・韓国・中国
				rcString = year + "/" + month + "/" + day + " (" + week + ")";
			} else if (Locale.US.equals(mLocale)) {
				// アメリカ
				rcString = month + "/" + day + "/" + year + " (" + week + ")";
			} else {
				// 日本・韓国・中国・アメリカ以外
				rcString = day + "/" + month + "/" + year + " (" + week + ")";
			}
		} else if (date.equals(mContext.getString(R.string.dat01))) {
			// mm/dd/yyyy (EEE)
			rcString = month + "/" + day + "/" + year + " (" + week + ")";
		} else if (date.equals(mContext.getString(R.string.dat02))) {
			// dd/mm/yyyy (EEE)
			rcString = day + "/" + month + "/" + year + " (" + week + ")";
		} else if (date.equals(mContext.getString(R.string.dat03))) {
			// yyyy/mm/dd (EEE)
			rcString = year + "/" + month + "/" + day + " (" + week + ")";
		} else if (date.equals(mContext.getString(R.string.dat04))) {
			// dd-MMM-yyyy EEE
			month = String.format(Locale.ENGLISH, "%1$tb", cal1);
			week = String.format(Locale.ENGLISH, "%1$ta", cal1);
			rcString = day + "-" + month + "-" + year + " " + week;
		} else if (date.equals(mContext.getString(R.string.dat05))) {
			// MMM dd, yyyy EEE
			month = String.format(Locale.ENGLISH, "%1$tb", cal1);
			week = String.format(Locale.ENGLISH, "%1$ta", cal1);
			rcString = month + " " + day + ", " + year + " " + week;
		}

		return rcString;
	}


	/**
	 * Locale
	 */
	private Locale mLocale = null;

	/**
	 * Context
	 */
	private Context mContext = null;

}
