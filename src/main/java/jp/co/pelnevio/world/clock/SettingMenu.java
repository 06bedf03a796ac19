/*
 * Reads the widget code and app-widget ID from the launching intent, loads that code's stored
 * colours and transparency from WorldClockDB, and shows them through a SettingMenuAdapter backed
 * by mList_data. Tapping a colour row opens ColorPickerDialog, whose callback writes the colour
 * into both mList_data (for display) and the matching field via setDBParameter. Tapping the
 * transparency row starts TransPickerActivity, and its answer arrives in onActivityResult. List
 * entries and the fields mBack, mFont, mTrans and mDiv must stay in step by index, since the
 * buttons send the fields back.
 */
package jp.co.pelnevio.world.clock;

import android.app.Activity;
import android.app.ListActivity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Settings screen for one widget's colours and transparency. Edits are kept in fields and handed
 * back to the caller as result extras; only the Set button returns them as an OK result.
 */
public class SettingMenu extends ListActivity implements IConstParameter{
	/* クラス変数 */
	private Button    mBtn01                  = null;
	private Button    mBtn02                  = null;
	/**
	 * Transparency as a percentage from 0 to 100 (the seek bar's range); 60 when nothing is
	 * stored.
	 */
	private int       mTrans                  = 0;
	private int       mBack                   = 0;
	private int       mFont                   = 0;
	private int       mDiv                    = 0;
	private int       mAppWidgetId            = 0;
	private int       selectColor             = 0;
	/**
	 * Element index equals the adapter's row ID constants, so a position means the same item here,
	 * in the adapter and in setDBParameter.
	 */
	private ArrayList<Integer> mList_data    = null;
	private SettingMenuAdapter mListAdapter  = null;

	/**
	 * 生成処理.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);

	    // Window features must be requested before setContentView adds content, or the platform
	    // throws.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setContentView(R.layout.setting_menu);

	    /* UIコンポーネントの初期化 */
	    initUI();

	    /* リストの生成 */
	    createList();

	}


	/**
	 * リストの生成
	 */
	private void createList(){

		/* ウィジェットコードの取得　*/
		Intent        intent      = getIntent();
		Bundle        extras      = intent.getExtras();
		Integer       widget_code = null;

		// With no extras the screen closes at once and returns, so no database read or adapter
		// setup happens.
		if(extras!=null){
			mAppWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
					                     AppWidgetManager.INVALID_APPWIDGET_ID);
			// If "CODE" is missing, getInt returns 0, which is then used as the widget code for
			// the query.
			widget_code = extras.getInt("CODE");
		}else{
			finish();
			return;
		}

		/* 各種パラメーターの初期値設定　*/
		WorldClockDB  db      = new WorldClockDB(this);
		Cursor        c       = db.select_widget_list01(widget_code);
		// Only the first row is read; moveToFirst positions the cursor there before getInt is
		// called.
		c.moveToFirst();
		int           cnt     = c.getCount();

		mList_data = new ArrayList<Integer>();
		mList_data.clear();

		if(cnt!=0){
			mTrans   = c.getInt(c.getColumnIndex("trans"));           // 透過率
			mBack    = c.getInt(c.getColumnIndex("back_color"));      // 文字背景色
			mFont    = c.getInt(c.getColumnIndex("font_color"));      // 文字色
			mDiv     = c.getInt(c.getColumnIndex("divline_color"));   // 仕切り線色
			// All-zero trans, back and font count as never saved, and mDiv is reset too even if
			// stored; e.g. a row of 0/0/0 becomes 60, BLUE, WHITE, YELLOW.
			if(mTrans==0 && mBack==0 && mFont==0){                    // 未設定の場合は初期値
				mTrans=60;
				mBack =Color.BLUE;
				mFont =Color.WHITE;
				mDiv  =Color.YELLOW;
			}
		}else{
			mTrans=60;
			mBack =Color.BLUE;
			mFont =Color.WHITE;
			mDiv  =Color.YELLOW;
		}
		// add(index, value) is called in ascending index order 0..3, so each value lands at its
		// ID; adding out of order would throw IndexOutOfBoundsException.
		mList_data.add(SettingMenuAdapter.BACKCOLOR_ID, mBack);     // ID 0 背景色
		mList_data.add(SettingMenuAdapter.FONTCOLOR_ID, mFont);     // ID 1 数字色
		mList_data.add(SettingMenuAdapter.TRANS_ID,     mTrans);    // ID 2 透過率
		mList_data.add(SettingMenuAdapter.DIVCOLOR_ID,  mDiv);      // ID 3 区切色

		// Only the dual widget keeps the divider row; other widgets get three entries, so the
		// adapter shows three rows while mDiv is still sent back.
		if(widget_code.intValue()!=WIDGET_CODE_SPACE_4_DUAL){
			// DIVCOLOR_ID is an int, so this picks remove(int index) and drops element 3, not the
			// value 3.
			mList_data.remove(SettingMenuAdapter.DIVCOLOR_ID);
		}

		c.close();
		db.close();

		mListAdapter = new SettingMenuAdapter(mList_data,this);
		setListAdapter(mListAdapter);
	}


	/**
	 * UIコンポーネントの初期化
	 */
	private void initUI(){
		mBtn01 = (Button)findViewById(R.id.btn01);
		mBtn02 = (Button)findViewById(R.id.btn02);

		/* ボタン初期化 */
		mBtn01.setOnClickListener(mSettingBtnListener);
		mBtn02.setOnClickListener(mCanselBtnListener);

	}


	/**
	 * 設定ボタンリスナー
	 */
    private View.OnClickListener mSettingBtnListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The caller reads the edited values under these four keys.
			Intent i = new Intent();
    		i.putExtra("BACK_COLOR", mBack);
    		i.putExtra("FONT_COLOR", mFont);
    		i.putExtra("DIVLINE_COLOR", mDiv);
    		i.putExtra("TRANS", mTrans);
    		setResult(Activity.RESULT_OK, i);
            finish();
		}
	};


	/**
	 * キャンセルボタンリスナー
	 */
    private View.OnClickListener mCanselBtnListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Cancel also attaches the current values, but marks the result RESULT_CANCELED.
			Intent i = new Intent();
    		i.putExtra("BACK_COLOR", mBack);
    		i.putExtra("FONT_COLOR", mFont);
    		i.putExtra("DIVLINE_COLOR", mDiv);
    		i.putExtra("TRANS", mTrans);
    		setResult(Activity.RESULT_CANCELED, i);
            finish();
		}
	};


	/**
	 * Maps a list position to the field it edits; it only stores into fields. The transparency
	 * case does nothing because mTrans is set in onActivityResult instead.
	 */
	private void setDBParameter(int position,int color){
		/* 編集中のパラメーター保存 */
		switch(position){
			case SettingMenuAdapter.BACKCOLOR_ID: mBack = color;
			break;

			case SettingMenuAdapter.FONTCOLOR_ID: mFont = color;
			break;

			case SettingMenuAdapter.TRANS_ID: ;
			break;

			case SettingMenuAdapter.DIVCOLOR_ID: mDiv = color;
			break;
		}

	}

	/**
	 * 各項目の選択処理
	 */
	@Override
    protected void onListItemClick(ListView l, View v, final int position, long id) {
	    super.onListItemClick(l, v, position, id);

	    /* カラーピッカーの起動 */
        if (position != SettingMenuAdapter.TRANS_ID) {
        	ColorPickerDialog mColorPickerDialog = new ColorPickerDialog(
	        		this,
	        		new ColorPickerDialog.OnColorChangedListener() {
	        			public void colorChanged(int color) {
							selectColor = color;
							// position is final so the callback updates the row that was tapped,
							// even though it runs after this method returns.
							mList_data.set(position, selectColor);
							mListAdapter.notifyDataSetChanged();
							setDBParameter(position,color);
						}
					},
					mList_data.get(position));
        	mColorPickerDialog.show();

        /* 透過率の選択  */
        } else if (position == SettingMenuAdapter.TRANS_ID) {
        	Intent i = new Intent(this,TransPickerActivity.class);
        	// The background colour is passed so the picker can preview the transparency over it.
        	i.putExtra("back", mList_data.get(SettingMenuAdapter.BACKCOLOR_ID));
        	i.putExtra("trans", mTrans);
			// The request code must match the check in onActivityResult.
			startActivityForResult(i,COLOR_TRUNSSET_REQUESTCODE);
        }
	}


	/**
	 * 各選択画面からの戻り
	 */
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	    // Only an OK result for COLOR_TRUNSSET_REQUESTCODE changes the transparency; any other
	    // return leaves it as it was.
	    if (requestCode == COLOR_TRUNSSET_REQUESTCODE && resultCode == Activity.RESULT_OK)  {
	       	Bundle extras = data.getExtras();
			if (extras != null) {
				// getInt yields 0 when "trans" is absent, which would set the transparency to 0%.
				mTrans      = extras.getInt("trans");
				mList_data.set(SettingMenuAdapter.TRANS_ID, mTrans);                                        // 2:透過率
				mListAdapter.notifyDataSetChanged();
			}
		}
	}

}
