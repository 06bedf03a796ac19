/*
 * Ticker service for the first widget kind. It checks for ClockWidget instances and sends the
 * UPDATE_MY_WIDGET action.
 */
package jp.co.pelnevio.world.clock;

/**
 * Clock Service for Widget1
 *
 * 各ウィジェットが必要とするメソッドのみ実装
 *
 */
public class ClockService1 extends ClockService_Base {

	/**
	 * コンストラクタ
	 */
	public ClockService1() {
		mClassName = "jp.co.pelnevio.world.clock.ClockWidget";
		mBroadCastActionName = "jp.co.pelnevio.world.clock.UPDATE_MY_WIDGET";
	}

}
