/*
 * Sets the four-space widget code and its update broadcast action, then runs WidgetSetting_Base's
 * shared onCreate.
 */
package jp.co.pelnevio.world.clock;

import android.os.Bundle;

public class WidgetSettingActivity2 extends WidgetSetting_Base {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		WIDGET_CODE      = WIDGET_CODE_SPACE_4;
		mBROADCAST_STRING ="jp.co.pelnevio.world.clock.UPDATE_MY_WIDGET2";
		super.onCreate(savedInstanceState);

	}
}
