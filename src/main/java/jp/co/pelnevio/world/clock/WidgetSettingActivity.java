/*
 * Sets the dual-widget code and its update broadcast action, then runs WidgetSetting_Base's shared
 * onCreate.
 */
package jp.co.pelnevio.world.clock;

import android.os.Bundle;

public class WidgetSettingActivity extends WidgetSetting_Base {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		WIDGET_CODE      = WIDGET_CODE_SPACE_4_DUAL;
		mBROADCAST_STRING ="jp.co.pelnevio.world.clock.UPDATE_MY_WIDGET";
		super.onCreate(savedInstanceState);

	}
}
