/*
 * Adapter that turns a list of maps into the main list's rows. The constructor reads the
 * 12/24-hour and date-format preferences once. When HANDLE is "1", getView computes the current
 * time and date for each row from its "time_id" each time the row is drawn; otherwise it shows the
 * precomputed "time_con" and "date_con" strings from the map. Town, zone and short name come
 * straight from the map in both modes.
 */
package jp.co.pelnevio.world.clock;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

/***********************************
 *	MainActivityにセットするためのアダプター
***********************************/
//UIを作ったり、管理して画面の場所を確保したりするアダプタークラス
public class MainListAdapter extends BaseAdapter {
	//データ保持のパラメータ
	private ArrayList<HashMap<String, Object>> mData;
	//UIの基準クラス(おまじないだよ)
	private LayoutInflater mInflater;
	//
	private TextView mLst_town = null;			//都市
	private TextView mLst_zone = null;			//地方名 もう使わないかも
	private TextView mLst_short = null;			//東京の略称 JK
	private TextView mLst_time = null;			//時刻
	private TextView mLst_date = null;			//日付
	private Context mContext = null;			//文字指定取得
	/**
	 * Read once in the constructor from "hour" (true means 24-hour), so a preference change only
	 * takes effect in a new adapter.
	 */
	private Boolean mBool = false;				//24or12更新用のフラグ
	/**
	 * Date format from the "date" preference; the default "unknown" selects a format based on the
	 * locale.
	 */
	private String mDate = null;				//日付の書式
	private Locale mLocale = null;				//地域設定

	/**
	 * The list is kept by reference, not copied, so the caller's later changes show once the
	 * adapter is told the data changed.
	 */
	public MainListAdapter(ArrayList<HashMap<String, Object>> data, Context context){
		mContext = context;			//アプリケーションコンテキストを受け取る
		mData = data;				//データを受け取る
		mInflater = LayoutInflater.from(context);		//見た目のために準備
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);	//現在の設定を取得
		mBool = pref.getBoolean("hour", true);		//12,24の判定
		mDate = pref.getString("date", "unknown");				//フォーマットの準備
		mLocale = Locale.getDefault();				//地域設定判定
	}

	//データがいくつあるか知らせる 
	public int getCount() {
		return mData.size();
	}

	//どのデータにするか
	public Object getItem(int position) {
		return mData.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when the list changes.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated only when no recycled view is given; HANDLE picks the layout only
		// at that moment, so a recycled row keeps the layout it was first built with.
		if(convertView == null)
		{
			if(GlobalString.HANDLE.equals("1"))
			{
				convertView = mInflater.inflate(R.layout.list_row_main, null);		//UI割り当て
			}
			else
			{
				convertView = mInflater.inflate(R.layout.list_row_main2, null);		//予備
			}
		}
		// These fields are reassigned on every call, so they refer only to the row built most
		// recently.
		mLst_town = (TextView)convertView.findViewById(R.id.lst_town);		//都市
		mLst_zone = (TextView)convertView.findViewById(R.id.lst_zone);		//地方名
		mLst_time = (TextView)convertView.findViewById(R.id.lst_time);		//時刻
		mLst_date = (TextView)convertView.findViewById(R.id.lst_date);		//日付
		mLst_short = (TextView)convertView.findViewById(R.id.lst_short);	//都市名
		
		if(GlobalString.HANDLE.equals("1"))
		{
			 mLst_town.setText( (String)mData.get(position).get("town") );		//都市
			 
			 // A missing zone is shown blank, so a recycled row does not keep another town's zone.
			 if(mData.get(position).get("zone") != null)	                     	//地域
			 {
				 mLst_zone.setText( (String)mData.get(position).get("zone") );	    //地域
			 }
			 else
			 {
				 mLst_zone.setText( "" );
			 }
			 
			 mLst_short.setText( (String)mData.get(position).get("short") );		//都市名
			 
			 //時刻怪
	    	final String id = (String)mData.get(position).get("time_id");		// 1行目
	        final TimeZone tzsaki = TimeZone.getTimeZone(id);					//時刻を設定
	    	Calendar calsaki = Calendar.getInstance(tzsaki); 
	    	String time_con = null;
	    	
			if(mBool.booleanValue())			//24時間設定か否か
			{
				// 24-hour mode pads every part to two digits, e.g. 9:05:03 becomes "09:05:03".
				final String hour = String.format("%02d", calsaki.get(Calendar.HOUR_OF_DAY));
				final String min = String.format("%02d", calsaki.get(Calendar.MINUTE));
				final String sec = String.format("%02d", calsaki.get(Calendar.SECOND));
				time_con = hour + ":" + min + ":" + sec;
			}
			else
			{			
				// 12時間表示
				String am_pm = "";
				int hour_num = 0; 
				// 12-hour mode leaves the hour unpadded, e.g. 13:07:09 gives HOUR 1 and PM, so
				// "1:07:09 PM".
				if(Calendar.AM == calsaki.get(Calendar.AM_PM)){
				     am_pm = " AM";}
				else{
				     am_pm = " PM";}
				// Calendar.HOUR runs 0–11, so 0 is shown as 12. 00:30 gives "12:30:00 AM".
				if(0 == calsaki.get(Calendar.HOUR)){
				      hour_num = 12;}
				else{
				      hour_num = calsaki.get(Calendar.HOUR);}
				
				final String min = String.format("%02d", calsaki.get(Calendar.MINUTE));
				final String sec = String.format("%02d", calsaki.get(Calendar.SECOND));
				time_con = String.valueOf(hour_num) + ":" + min + ":" + sec + am_pm;
			}
			
			// 時刻
			mLst_time.setText(time_con);
        	//2行目
        	String year = String.valueOf(calsaki.get(Calendar.YEAR));
        	// Calendar.MONTH counts from zero, so January's 0 becomes "01".
        	String month = String.format("%02d", calsaki.get(Calendar.MONTH)+1);
        	String day = String.format("%02d", calsaki.get(Calendar.DAY_OF_MONTH));
        	// Weekday abbreviation in the default locale; dat04 and dat05 replace it with the
        	// English one.
        	String week = String.format("%1$ta", calsaki );
        	String date_con = null;
        	
        	if(mDate.equals("unknown"))				//選択なし
        	{
        		// Locale.equals needs both language and country to match, so a language-only
        		// locale such as Locale.JAPANESE falls through to the day-first branch.
        		if( Locale.JAPAN.equals(mLocale) || Locale.KOREA.equals(mLocale) || Locale.CHINA.equals(mLocale))
                {
               		date_con = year + "/" + month + "/" + day + " (" +  week + ")"; 	 
                }
                else if(Locale.US.equals(mLocale))
                {
                	date_con = month + "/" + day + "/" + year + " (" +  week + ")";                	
                }
                else
                {
                	date_con = day + "/" + month + "/" + year + " (" +  week + ")";                	
                }
        	}
       		else if(mDate.equals( mContext.getString(R.string.dat01) ))				//書式選択1
       		{
       			// The saved format is matched against string resources; a value that matches none
       			// leaves date_con null.
       			date_con = month + "/" + day + "/" + year + " (" +  week + ")";
       		}
       		else if(mDate.equals( mContext.getString(R.string.dat02) ))			//書式選択2
       		{
       			date_con = day + "/" + month + "/" + year + " (" +  week + ")"; 
       		}
       		else if(mDate.equals( mContext.getString(R.string.dat03) ))			//書式選択3
       		{
       			date_con = year + "/" + month + "/" + day + " (" +  week + ")"; 
       		}
       		else if(mDate.equals( mContext.getString(R.string.dat04) ))			//書式選択4
       		{
       			// Uses English month and weekday names whatever the locale, e.g. day 05 of March
       			// on a Tuesday gives "05-Mar-YYYY Tue" here and "Mar 05, YYYY Tue" under dat05.
       			month = String.format(Locale.ENGLISH, "%1$tb", calsaki);
       			week = String.format(Locale.ENGLISH, "%1$ta", calsaki);
       			date_con = day + "-" + month + "-" + year + " " + week;
       		}
       		else if(mDate.equals( mContext.getString(R.string.dat05) ))			//書式選択5
       		{
       			month = String.format(Locale.ENGLISH, "%1$tb", calsaki);
       			week = String.format(Locale.ENGLISH, "%1$ta", calsaki);
       			date_con = month + " " + day + ", " + year + " " + week;
       			
       		}
    		
			// 2行目テキスト
			mLst_date.setText(date_con);
		}
		else
		{
			 mLst_town.setText((String)mData.get(position).get("town"));		//都市
			 
			 if(mData.get(position).get("zone") != null)	                    //地域
			 {
				 mLst_zone.setText( (String)mData.get(position).get("zone") );	//地域
			 }
			 else
			 {
				 mLst_zone.setText( "" );
			 }
			 
			 mLst_short.setText( (String)mData.get(position).get("short") );		//都市名
			 // Other HANDLE values show the map's precomputed strings, so the displayed time
			 // changes only when the data is rebuilt.
			 mLst_time.setText( (String)mData.get(position).get("time_con") );		//時刻 1行目
			 mLst_date.setText( (String)mData.get(position).get("date_con") );
			
		}
		
		return convertView;
	}
}
