/*
 * Abstract tab-host activity that wires an ActivityAPI ad controller into the activity lifecycle.
 * Unlike the preference variant, ad setup happens in onCreate. setViewID runs first so the
 * subclass can fill LayoutID and Parametars, and call initSetType, before they are handed to the
 * controller and the ad is shown. onStop and onRestart pause and resume the ad, and onDestroy
 * releases it.
 */
package jp.co.pelnevio.framework.core;

import android.app.TabActivity;
import android.os.Bundle;

import java.util.HashMap;

public abstract class pelnevioAdTabActivity extends TabActivity implements IintriAdInterfaceBase{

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
		// This must come before the mApi calls below, because mApi stays null until initSetType
		// has run.
		setViewID();
		super.onCreate(savedInstanceState);
		mApi.adSettingParameter(this, LayoutID,Parametars);
		mApi.initPreference();
		mApi.adViewShow();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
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
