/*
 * Background service that keeps one widget kind current by re-broadcasting that widget's update
 * action on the system minute tick. Subclasses set mClassName and mBroadCastActionName in their
 * constructors, and these must be set before any receiver fires. onCreate registers receivers for
 * the time tick, screen on and screen off, and onDestroy unregisters all three. The receivers
 * share mFlg: screen off sets it to 0 so ticks are ignored, and screen on sets it back to 1 and
 * forces an immediate update.
 */
package jp.co.pelnevio.world.clock;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * Clock Service Base
 *
 * 各ウィジェットで共通して使用する定数フィールドやメソッドを実装
 *
 */
public abstract class ClockService_Base extends Service {

	/**
	 * パッケージ名
	 */
	protected static final String PACKEGE = "jp.co.pelnevio.world.clock";

	/**
	 * MyFilter
	 */
	private IntentFilter mFilter0 = null;
	private IntentFilter mFilter1 = null;
	private IntentFilter mFilter2 = null;

	/**
	 * 対象Widgetの情報
	 */
	protected String mClassName = null;
	protected String mBroadCastActionName = null;

	/**
	 * スクリーンステータス 0:OFF, 1:ON
	 */
	private int mFlg = 1;

	/**
	 * MyReceiver0
	 */
	private BroadcastReceiver mReceiver0 = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(mFlg == 1 && (intent.getAction().equals(Intent.ACTION_TIME_TICK))){
				AppWidgetManager awm = AppWidgetManager.getInstance(context);
				ComponentName provider = new ComponentName(context, mClassName);
				int[] ids = awm.getAppWidgetIds(provider);
				// An empty id array means no instance of this widget is placed, so no broadcast is
				// sent.
				if(ids.length != 0){
					// Appwidgetが配置されていたら更新のブロードキャスト
					Intent widgetUpdate = new Intent(mBroadCastActionName);
					context.sendBroadcast(widgetUpdate);
				}
			}
		}
	};

	/**
	 * MyReceiver1
	 */
	private BroadcastReceiver mReceiver1 = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Ticks are skipped while the screen is off, so this one update on screen-on brings
			// the shown time up to date at once.
			mFlg = 1;

			// 更新のブロードキャスト
			Intent widgetUpdate = new Intent(mBroadCastActionName);
			context.sendBroadcast(widgetUpdate);
		}
	};

	/**
	 * MyReceiver2
	 */
	private BroadcastReceiver mReceiver2 = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			mFlg = 0;
			// Appwidgetが配置されていなければサービスを停止
			AppWidgetManager awm = AppWidgetManager.getInstance(context);
			ComponentName provider = new ComponentName(context, mClassName);
			int[] ids = awm.getAppWidgetIds(provider);
			// This is the only place where the service stops itself. It happens when the screen
			// goes off with no widget placed; while the screen stays on, the service keeps running
			// even with no widget.
			if(ids.length == 0){
				stopSelf();
			}
		}
	};


	/* (非 Javadoc)
	 * @see android.app.Service#onCreate()
	 */
	@Override
	public void onCreate() {
		// MyFilter
		mFilter0 = new IntentFilter(Intent.ACTION_TIME_TICK);
		mFilter1 = new IntentFilter(Intent.ACTION_SCREEN_ON);
		mFilter2 = new IntentFilter(Intent.ACTION_SCREEN_OFF);

		// 各ReceiverをMyFilterに登録
		registerReceiver(mReceiver0, mFilter0);
		registerReceiver(mReceiver1, mFilter1);
		registerReceiver(mReceiver2, mFilter2);
	}

	/*
	 * (非 Javadoc)
	 * @see android.app.Service#onBind(android.content.Intent)
	 */
	@Override
	public IBinder onBind(Intent in) {
		return null;
	}

	/*
	 * (非 Javadoc)
	 * @see android.app.Service#onDestroy()
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mReceiver0);
		unregisterReceiver(mReceiver1);
		unregisterReceiver(mReceiver2);
	}

}
