/*
 * Dialog-style activity for editing a town's display name. onCreate fills the text box from the
 * "town" extra and keeps the "id" extra. The first button saves non-empty text to that id's
 * database row with update_mod_id and closes the dialog; the second closes it without saving.
 */
package jp.co.pelnevio.world.clock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

/***********************************
*
*	通称変更ダイアログ
*
***********************************/
public class ModTownName extends Activity implements View.OnClickListener {
	private EditText mEdt01 = null;			//真名入力
	private Button	mBtn01 = null;			//ボタン
	private Button mBtn02 = null;			//ボタン

	private int mId = 0;
	
	/***********************************
	 *	オーヴァライド
	***********************************/	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Has to come before setContentView, because window features cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);									//タイトル消す
		setContentView(R.layout.mod_dialog);											//dialog-UI適応
		// Keeps the soft keyboard showing when the dialog opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		
		//widgetの設定と部品紐付
		mEdt01 = (EditText)findViewById(R.id.edt01);
		mBtn01 = (Button)findViewById(R.id.btn01);      						//実行ボタン
		mBtn02 = (Button)findViewById(R.id.btn02);     
		
		mBtn01.setOnClickListener(this);                                         //ボタンのリスナー作私用
		mBtn02.setOnClickListener(this);                                         //ボタンのリスナー作私用
		
		//widgetupdateで通称受け取り
		Intent intent = getIntent();
		// Falls back to 0 when the caller sends no id.
		mId = intent.getIntExtra("id",  0);
		mEdt01.setText(intent.getStringExtra("town"));
		
		
	}

	/***********************************
	 *	実装
	***********************************/	
	public void onClick(View v) {
		if(v == mBtn01)                        																	//実行ボタン
	    {		
	   		final String EdtStr = mEdt01.getText().toString();              										//入力文字列取得
	   		//空読み・文字数チェック
	    	if(EdtStr == null || EdtStr.length() <=0)
	    	{
	    		Toast.makeText(this, getString(R.string.toast02), Toast.LENGTH_SHORT).show();
	    	}
	    	else
	    	{
		   		//DBに格納
	    		final WorldClockDB In2Db = new WorldClockDB(this);
	    		In2Db.update_mod_id(mId, EdtStr);
	    		In2Db.close();  
	    		finish();
	    	}
	    }
		if(v == mBtn02)
		{
			finish();
	    }    		
	}
}
