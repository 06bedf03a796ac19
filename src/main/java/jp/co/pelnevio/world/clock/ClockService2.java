/*
 * Ticker service for the second widget kind. It targets ClockWidget2 and sends the
 * UPDATE_MY_WIDGET2 action.
 */
package jp.co.pelnevio.world.clock;

/**
 * Clock Service for Widget2
 *
 * 各ウィジェットが必要とするメソッドのみ実装
 *
 */
public class ClockService2 extends ClockService_Base {

	/**
	 * コンストラクタ
	 */
	public ClockService2() {
		mClassName = "jp.co.pelnevio.world.clock.ClockWidget2";
		mBroadCastActionName = "jp.co.pelnevio.world.clock.UPDATE_MY_WIDGET2";
	}


}
