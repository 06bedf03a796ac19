/*
 * Drives one ActivityAPI object for a list screen through the activity lifecycle. onCreate runs
 * the subclass's setViewID, which must call initSetType and may fill LayoutID and Parametars. The
 * first onStart hands both maps to the API, initialises it and shows the ad. onStop and onRestart
 * pause and resume the ad, and onDestroy releases the API.
 */
package jp.co.pelnevio.framework.core;

import android.app.ListActivity;
import android.os.Bundle;

import java.util.HashMap;

/**
 * 独自Activityクラス(List版)
 *
 */
public abstract class pelnevioAdListActivity extends ListActivity implements IintriAdInterfaceBase{

	/**
	 * レイアウト識別用のHashMap
	 * レイアウトが複数の場合、必要（LayoutID.put("Key1",viewID.id#)）
	 */
	public HashMap<String,Integer> LayoutID = new HashMap<String,Integer>(16, 0.75f);

	/**
	 * 広告別のパラメータセット用のHashMap
	 */
	public HashMap<String,String> Parametars = new HashMap<String,String>(16, 0.75f);

	/**
	 * 広告コントロールAPI
	 */
	private ActivityAPI mApi = null;

	/**
	 * onStart()の1回目の実行のみ行う為のフラグ
	 */
	private boolean isFirst = false;

	/**
	 * 初期化のハンドシェイク
	 *
	 * @param defaultAdID 最初に表示したい広告コードを入力。
	 * @param adxml_rcs 広告設定のリソースIDを入力。
	 */
	protected void initSetType(String defaultAdID, int adxml_rcs) {
		mApi = new ActivityAPI(defaultAdID, adxml_rcs);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewID();
		// Set only after setViewID has built mApi, so just the first onStart after creation runs
		// the ad setup; mApi is null there if setViewID never called initSetType.
		isFirst = true;
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (isFirst) {
			mApi.adSettingParameter(this,LayoutID, Parametars);
			mApi.initPreference();
			mApi.adViewShow();
			isFirst = false;	// 次回以降は実施しない
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		mApi.adStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		mApi.adStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mApi.adDestroy();
		mApi.clearParameter();
		mApi = null;
	}

	/**
	 * ViewIdを広告セットを行うための実装する
	 */
	abstract protected void setViewID();

}
