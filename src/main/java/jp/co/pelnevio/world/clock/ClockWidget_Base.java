/*
 * Redraws every home-screen widget of one kind from rows in the world-clock database. A subclass
 * sets WIDGET_CODE, mLayoutNumber and mCallSettingName and supplies setOtherColor. onReceive and
 * onUpdate both store the context, default locale and a fresh ClockUtil and then call Refresh,
 * which reads those fields and so must run after them. Refresh queries the rows by WIDGET_CODE
 * and, for each row, fills in the town, date, time, theme colors and a tap action, then pushes the
 * views to that row's widget id. onDeleted removes the database rows of widgets the user removed.
 */
package jp.co.pelnevio.world.clock;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RemoteViews;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/***********************************
*
*	Widgetの基礎にするやつ
*
***********************************/

public abstract class ClockWidget_Base extends AppWidgetProvider implements IConstParameter {
	
	protected Context mContext = null;					//ContextをAPからもらえばいらなかった
	protected int WIDGET_CODE = 0;						//widgetのcodeを下部クラスで設定
	protected String mCallSettingName = null;			//Widgetのsetting名を下部クラスで設定
	protected Locale mLocale = null;					//地域設定
	protected String mTheme = null;						//書式のスタイル
	/**
	 * Layout resource id passed to RemoteViews; a subclass must set it before any refresh, because
	 * the default 0 is never a resource id.
	 */
	protected int mLayoutNumber = 0;					//使うウィジェットレイアウト番号
	/**
	 * Overwritten for each row in Refresh from the row's trans and back_color; in this class only
	 * the custom theme applies it.
	 */
	protected int mBackgroundColor = 0;					//背景色(透明有り)
	
	private ClockUtil	mCsu = null;					//共通util
	
	/***********************************
	 *	widgetに送られてくるBroadcast受信
	 *		これ以外表示更新方方法無い?
	***********************************/
	@Override
	public void onReceive(Context context, Intent intent) {
		// For an update broadcast, AppWidgetProvider.onReceive dispatches to onUpdate, which
		// already refreshes, so such a broadcast redraws twice; other broadcasts reach Refresh
		// only through the call below.
		super.onReceive(context, intent);
		mContext = context;	
		mLocale = Locale.getDefault();
		mCsu = new ClockUtil(context);
		Refresh();
	}
	
	/***********************************
	 *	初回時の作成
	***********************************/
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		mContext = context;
		mLocale = Locale.getDefault();
		mCsu = new ClockUtil(context);
		Refresh();
	}
	
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        // Each removed widget id drops its row, so later Refresh queries no longer return it; an
        // empty id array deletes nothing.
        final WorldClockDB In2Db = new WorldClockDB(context);	//db作成
        //delete数分処理
        for(int i=0; i<appWidgetIds.length; i++)
        {
        	In2Db.delete_widget_list01(appWidgetIds[i]);	//ここでdbから消す
        }
        In2Db.close();
	}

    /***********************************
	 *	更新
	***********************************/
    protected void Refresh()
	{	
    	final WorldClockDB In2Db = new WorldClockDB(mContext);	//db作成    	 
    	// Returns only rows of this widget kind; with zero rows the loop is skipped and no widget
    	// is updated.
    	Cursor cur = In2Db.select_widget_list01(WIDGET_CODE);	//条件指定の行でQuery(COde指定)
        int i, cnt;
        String theme, date;		//時刻関連
        int back_color, back_trans, font_color, div_color;
        cnt = cur.getCount();
        cur.moveToFirst();
        // One RemoteViews is shared by every row, so each pass must set every view it depends on,
        // or the previous row's setting carries over.
        RemoteViews updateViews = new RemoteViews(mContext.getPackageName(), mLayoutNumber);        
        for( i = 0; i < cnt; i++)
        {
        	theme = cur.getString( cur.getColumnIndex( "theme") );
        	mTheme = theme;
        	final int widget_id = cur.getInt( cur.getColumnIndex("widget_id") );
        	final String time_id = cur.getString( cur.getColumnIndex( "time_id") );
        	final String mod_id = cur.getString( cur.getColumnIndex( "mod_id") );
        	back_color = cur.getInt( cur.getColumnIndex( "back_color") );
        	font_color = cur.getInt( cur.getColumnIndex( "font_color") );
        	back_trans = cur.getInt( cur.getColumnIndex( "trans") );
        	div_color = cur.getInt( cur.getColumnIndex( "divline_color") );
        	// ClockUtil merges the row's transparency and back color into one color int.
        	mBackgroundColor = mCsu.getAlphaColorCode( back_trans, back_color);
        	
        	//ここで時刻関連の設定
        	TimeZone timezone = TimeZone.getTimeZone(time_id);			//時刻を設定
    		Calendar cal = Calendar.getInstance(timezone);				        	
    		// Read again for every row: "hour" defaults to true and "date" to "unknown" when they
    		// were never saved; both are handed to ClockUtil for formatting.
    		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);	//現在の設定を取得
    		Boolean bool = pref.getBoolean("hour", true);													//02 12時間
    		date = pref.getString("date", "unknown");														//03 日時            	
            //  1行目
    		final String town = mCsu.getTown(mod_id, timezone);		//通称取得    		
        	updateViews.setTextViewText(R.id.choice_txt, town);
        	// 2行目テキスト
        	final String date_con = mCsu.getDateString(date, cal);
        	updateViews.setTextViewText(R.id.choice_date, date_con);
        	
        	//時刻の隠にする
        	updateViews.setViewVisibility(R.id.choice_am_pm, View.GONE);
    		
			// The AM/PM view was hidden just above, so it stays hidden unless this call changes
			// it; the time comes from time_id, not from cal.
			mCsu.changeAMPM_String(updateViews, R.id.choice_am_pm, R.id.choice_time, time_id, bool.booleanValue());
    		
    		//背景まわりの色設定
        	int choice_color = 0;
        	// Reset to visible on every row because the transparent theme hides it and the views
        	// are shared. If the theme matches no branch below, choice_color stays 0 (a fully
        	// transparent color int) and the background keeps its earlier setting.
        	updateViews.setViewVisibility(R.id.back, View.VISIBLE);
        								//Theme切り替えと,背景色セット
        	if( theme.equals(mContext.getString(R.string.col01_1)))
        	{
        		updateViews.setInt( R.id.back, "setBackgroundColor", Color.parseColor(mContext.getString(R.color.back_lightgray)) );
            	choice_color = Color.parseColor(mContext.getString(R.color.NAVY));
        	}
        	else if( theme.equals(mContext.getString(R.string.col02_1)))
        	{
        		updateViews.setInt( R.id.back, "setBackgroundColor", Color.parseColor(mContext.getString(R.color.back_ivory)) );
            	choice_color = Color.parseColor(mContext.getString(R.color.PURPLE));
        	}
        	else if( theme.equals(mContext.getString(R.string.col03_1)))
        	{
        		updateViews.setInt( R.id.back, "setBackgroundColor", Color.parseColor(mContext.getString(R.color.back_lightgray)) );
        		choice_color = Color.parseColor(mContext.getString(R.color.OLIVE));
        	}
        	else if( theme.equals(mContext.getString(R.string.col04_1)))
        	{
        		updateViews.setInt( R.id.back, "setBackgroundColor", Color.parseColor(mContext.getString(R.color.back_ivory)) );
            	choice_color = Color.parseColor(mContext.getString(R.color.BLACK));
        	}
        	else if( theme.equals(mContext.getString(R.string.col05_1)))
        	{
        		updateViews.setInt( R.id.back, "setBackgroundColor", Color.parseColor(mContext.getString(R.color.back_gray)) );
            	choice_color = Color.parseColor(mContext.getString(R.color.WHITE));
        	}
        	else if( theme.equals(mContext.getString(R.string.col06_1)))
        	{
        		// The transparent theme hides the background view and gives all four texts the
        		// TRANSPARENT color resource.
        		updateViews.setViewVisibility(R.id.back, View.GONE);
            	choice_color = Color.parseColor(mContext.getString(R.color.TRANSPARENT));
        	}
        	else if( theme.equals(mContext.getString(R.string.col00_1)))
        	{
        		// The custom theme is the only branch that uses the row's stored background and
        		// font colors.
        		updateViews.setInt( R.id.back, "setBackgroundColor", mBackgroundColor );
            	choice_color = font_color;
        	}
        	//ここで申し訳程度の分割線の色を設定
        	setOtherColor(updateViews, font_color, div_color);
        	//文字色設定
    		updateViews.setTextColor(R.id.choice_txt, choice_color);	    		
    		updateViews.setTextColor(R.id.choice_date, choice_color);
    		updateViews.setTextColor(R.id.choice_time, choice_color);
    		updateViews.setTextColor(R.id.choice_am_pm, choice_color);
        		
        	Intent intent = new Intent();
        	// The class name is the package followed directly by mCallSettingName, so the subclass
        	// value must begin with a dot.
        	intent.setClassName("jp.co.pelnevio.world.clock", "jp.co.pelnevio.world.clock"+mCallSettingName);
        	intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widget_id);			//idDB検索用のキーを送る
        	// Using widget_id as the request code keeps each widget's PendingIntent separate;
        	// intents that differ only in extras would otherwise share one, and every widget would
        	// open with the same id.
        	PendingIntent pendingIntent = PendingIntent.getActivity(mContext, widget_id, intent, 0);
        	updateViews.setOnClickPendingIntent(R.id.lay_root, pendingIntent);
        	
        	AppWidgetManager widgetManager = AppWidgetManager.getInstance(mContext);
        	widgetManager.updateAppWidget(widget_id, updateViews);
        	// Advances to the next row; the count taken before the loop bounds how many rows are
        	// read.
        	cur.moveToNext();	
        }
        cur.close();	//閉じる
    	In2Db.close();
	}
    //主に色変更したい時に実装
    abstract protected void setOtherColor(RemoteViews view, int font_color, int div_color);

}
