/*
 * Settings screen for the clock widgets, built from the perf preference resource. It holds a
 * 12/24-hour checkbox under the key "hour" and a date-format list under the key "date". Every
 * change to either setting broadcasts all three widget update actions, so each widget kind
 * redraws. The date list's summary shows the label of the chosen format, or a locale-based default
 * when nothing matches yet.
 */
package jp.co.pelnevio.world.clock;

import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import java.util.Locale;

/**
 * 設定を行うためのクラス
 *
 */
public class ClockPreference extends PreferenceActivity{

	@Override
	public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			addPreferencesFromResource(R.layout.perf);

			// 12時計/24時計選択リスナー設定
			Boolean b = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("hour", true);
			CheckBoxPreference cp = (CheckBoxPreference) findPreference("hour");
			cp.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					// Widget1 更新
					Intent widgetUpdate = new Intent("jp.co.pelnevio.world.clock.UPDATE_MY_WIDGET");
					sendBroadcast(widgetUpdate);

					// Widget2 更新
					widgetUpdate = new Intent("jp.co.pelnevio.world.clock.UPDATE_MY_WIDGET2");
					sendBroadcast(widgetUpdate);

					// Widget3 更新
					widgetUpdate = new Intent("jp.co.pelnevio.world.clock.UPDATE_MY_WIDGET3");
					sendBroadcast(widgetUpdate);

					// Returning true accepts the change so that the preference stores the new
					// value.
					return true;
				}
			});
			if (b) {
				cp.setChecked(true);
			}

			// 日付選択リスナー設定
			ListPreference lp = (ListPreference) findPreference("date");
			lp.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					// Each stored format value is mapped to its display label. A value that
					// matches none of them leaves the summary unchanged.
					if (newValue.equals(getString(R.string.dat01))) {
						preference.setSummary(getString(R.string.dat01_1));
					} else if (newValue.equals(getString(R.string.dat02))) {
						preference.setSummary(getString(R.string.dat02_1));
					} else if (newValue.equals(getString(R.string.dat03))) {
						preference.setSummary(getString(R.string.dat03_1));
					} else if (newValue.equals(getString(R.string.dat04))) {
						preference.setSummary(getString(R.string.dat04_1));
					} else if (newValue.equals(getString(R.string.dat05))) {
						preference.setSummary(getString(R.string.dat05_1));
					}

					// Widget1 更新
					Intent widgetUpdate = new Intent("jp.co.pelnevio.world.clock.UPDATE_MY_WIDGET");
					sendBroadcast(widgetUpdate);

					// Widget2 更新
					widgetUpdate = new Intent("jp.co.pelnevio.world.clock.UPDATE_MY_WIDGET2");
					sendBroadcast(widgetUpdate);

					// Widget3 更新
					widgetUpdate = new Intent("jp.co.pelnevio.world.clock.UPDATE_MY_WIDGET3");
					sendBroadcast(widgetUpdate);

					return true;
				}
			});

			// getEntry is null when the stored value matches no entry, for example before a format
			// is ever chosen. The fallback mirrors what ClockUtil.getDateString does for
			// "unknown": Locale.US shows the dat01_1 label (month/day/year), Japan, Korea and
			// China show dat03_1 (year/month/day), and every other locale shows dat02_1.
			if (lp.getEntry() != null) {
				lp.setSummary(lp.getEntry());
			} else {
				if( Locale.JAPAN.equals(Locale.getDefault())
						|| Locale.KOREA.equals(Locale.getDefault())
						|| Locale.CHINA.equals(Locale.getDefault())) {
					lp.setSummary(getString(R.string.dat03_1));
				} else if (Locale.US.equals(Locale.getDefault())) {
					lp.setSummary(getString(R.string.dat01_1));
				} else {
					lp.setSummary(getString(R.string.dat02_1));
				}
			}
	}

}
