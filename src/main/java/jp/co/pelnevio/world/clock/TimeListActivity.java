/*
 * Builds one map per time zone ID known to TimeZone, holding town, region, long display name and a
 * GMT offset label, and lists them. Typing filters the list by case-insensitive substring of the
 * ID, and a tap inserts the chosen ID into the TIME table via WorldClockDB. data02 keeps the full
 * list, data03 the latest matches, and data01 whichever list the current adapter shows;
 * onListItemClick indexes data01, so it must always be that same list.
 */
package jp.co.pelnevio.world.clock;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

public class TimeListActivity extends ListActivity {

	private EditText mEdt01                        = null;
    private ArrayList<HashMap<String,Object>> data01  = null;
    private ArrayList<HashMap<String,Object>> data02  = null;
    private ArrayList<HashMap<String,Object>> data03  = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.time);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);

        /* オブジェクトの初期化  */
        mEdt01 = (EditText)findViewById(R.id.con_find);
        mEdt01.addTextChangedListener(tw);

        data01 = new ArrayList<HashMap<String,Object>>();
        data02 = new ArrayList<HashMap<String,Object>>();
        data03 = new ArrayList<HashMap<String,Object>>();
        data01.clear();
        data02.clear();

       	String   tzIDs[] = TimeZone.getAvailableIDs();        // TimeZoneオブジェクトからIDを取得

       	/* TimeZoneオブジェクトの検索ループ */
       	for (int i=0; i<tzIDs.length; i++)
       	{
       		TimeZone tz1 = TimeZone.getTimeZone(tzIDs[i]);    // IDからTimeZoneを取得
       	    Calendar cal1 = Calendar.getInstance(tz1);        // TimeZoneからカレンダーを取得
       		HashMap<String,Object> map01 = new HashMap<String,Object>();

       	    map01.put("time_id", tz1.getID());

       	    // Splits at the last slash: "America/Argentina/Buenos_Aires" gives town "Buenos Aires"
       	    // and zone "America/Argentina"; an ID without a slash, such as "UTC", becomes the town
       	    // with a null zone.
       	    if(tz1.getID().indexOf("/")!=-1){
	       	    map01.put("town",    tz1.getID().substring(tz1.getID().lastIndexOf("/")+1).replaceAll("_", " "));
	       	    map01.put("zone",    tz1.getID().substring(0, tz1.getID().lastIndexOf("/")));
       	    } else
       	    {
       	    	map01.put("town",    tz1.getID());
       	    	map01.put("zone",    null);
       	    }

       	    map01.put("long",    tz1.getDisplayName());

       	    int int_h = 0;
       	    int int_m = 0;
       	    // ZONE_OFFSET is the standard offset in milliseconds, excluding daylight saving,
       	    // turned into minutes; e.g. +5:30 gives 330, so int_h 5, int_m 30 and "GMT+05:30".
       	    int int_m_w = cal1.get(Calendar.ZONE_OFFSET)/(60*1000);
       	    if(int_m_w!=0){
	       	    // Integer division and remainder truncate toward zero, so -210 minutes gives int_h
	       	    // -3 and int_m -30.
	       	    int_h = Math.round( int_m_w/60);
	       		int_m = int_m_w%60;
       	    }

       	    if(int_m_w==0){
       	    	map01.put("short", "GMT");
       	    } else if(int_m_w>0){
       	    	map01.put("short", "GMT+" + String.format("%02d",int_h) + ":" + String.format("%02d",int_m));
       	    } else{
       	    	// For -210 minutes, "%03d" of -3 gives "-03" (the sign uses one of the three
       	    	// places) and "-30" loses its minus, giving "GMT-03:30".
       	    	map01.put("short", "GMT" + String.format("%03d",int_h) + ":" + String.format("%02d",int_m).replaceAll("-", ""));
       	    }

       	    data02.add(map01);
       	};

       	// data01 points to the same list as data02; no copy is made.
       	data01 = data02;

       	final TimeListAdapter la = new TimeListAdapter(data01, this);

        setListAdapter(la);
    }


	@Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        /* TIMEテーブルにタイムゾーンIDを登録する  */
    	WorldClockDB    db  = new WorldClockDB(this);
    	// The current row count sets the new entry's order number: with 3 rows stored, the ID is
    	// inserted with 4.
    	Cursor          c   = db.select_time01();
    	int             cnt = c.getCount();

   		String time_id = (String)data01.get(position).get("time_id");
   		db.insert_time(time_id, cnt+1);
    	c.close();

    	/* アクティビティの終了 アダプターとセットする　*/
    	Intent i = new Intent();
		// The empty OK result tells the caller a zone was added.
		this.setResult(RESULT_OK, i);
        finish();
    }


	/**
	 * エディットテキストへのキーボード入力時（１文字ずつ）
	 */
	private TextWatcher tw = new TextWatcher() {

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void onTextChanged(CharSequence cs, int start, int before, int count) {
			String filter0 = cs.toString().toLowerCase();
			data03.clear();
			int data01_cnt = data02.size();

			// Non-blank text keeps the entries whose lower-cased ID contains the lower-cased text;
			// blank or whitespace-only text restores the full list.
			if(cs.toString().trim().length() != 0 && cs != null){
				for (int k=0; k<data01_cnt; ++k) {
					if (((String)data02.get(k).get("time_id")).toLowerCase().indexOf(filter0) != -1) {
					data03.add(data02.get(k));
					}
				}
				data01 = data03;
			}else{
				data01 = data02;
			}

	       	// A new adapter is set on each keystroke, so the list always shows the list data01 now
	       	// points to.
	       	final TimeListAdapter la01 = new TimeListAdapter(data01, TimeListActivity.this);
			setListAdapter(la01);
		}

		public void afterTextChanged(Editable s) {
		}
	};

}
