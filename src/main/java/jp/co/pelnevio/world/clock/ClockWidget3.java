/*
 * Home-screen widget of the third kind, using the widget3 layout and the WidgetSettingActivity3
 * settings screen. Drawing is left to ClockWidget_Base. After each onReceive or onUpdate, the
 * widget starts ClockService3 so that the clock keeps getting minute updates. Its setOtherColor
 * hook does nothing.
 */
package jp.co.pelnevio.world.clock;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

/**
 * Clock Widget3
 *
 * 各ウィジェットが必要とするメソッドのみ実装
 *
 */
public class ClockWidget3 extends ClockWidget_Base {

	/**
	 * コンストラクタ
	 */
	public ClockWidget3() {
		WIDGET_CODE = WIDGET_CODE_SPACE_2;
		mLayoutNumber = R.layout.widget3;
		mCallSettingName = ".WidgetSettingActivity3";
	}

	/* (非 Javadoc)
	 * @see android.appwidget.AppWidgetProvider#onReceive(android.content.Context, android.content.Intent)
	 */
	@Override
	public void onReceive(Context c, Intent intent) {
		super.onReceive(c, intent);
		// サービス起動
		Intent in = new Intent();
		in.setClassName("jp.co.pelnevio.world.clock", "jp.co.pelnevio.world.clock.ClockService3");
		// Starting ClockService3 when it is already running only delivers another start request,
		// so starting it on every broadcast does not create a second service.
		mContext.startService(in);
	}

	/* (非 Javadoc)
	 * @see android.appwidget.AppWidgetProvider#onUpdate(android.content.Context, android.appwidget.AppWidgetManager, int[])
	 */
	@Override
	public void onUpdate(Context c, AppWidgetManager awm, int[] awi) {
		super.onUpdate(c, awm, awi);
		// サービス起動
		Intent in = new Intent();
		in.setClassName("jp.co.pelnevio.world.clock", "jp.co.pelnevio.world.clock.ClockService3");
		mContext.startService(in);
	}

	/**
	 * Layout の色設定 and Widget Information Setting に反映
	 */
	@Override
	protected void setOtherColor(RemoteViews view, int font_color, int div_color){

	}

}
