/*
 * Ticker service for the third widget kind. It targets ClockWidget3 and sends the
 * UPDATE_MY_WIDGET3 action.
 */
package jp.co.pelnevio.world.clock;

/**
 * Clock Service for Widget3
 *
 * 各ウィジェットが必要とするメソッドのみ実装
 *
 */
public class ClockService3 extends ClockService_Base {

	public ClockService3() {
		mClassName = "jp.co.pelnevio.world.clock.ClockWidget3";
		mBroadCastActionName = "jp.co.pelnevio.world.clock.UPDATE_MY_WIDGET3";
	}

}
