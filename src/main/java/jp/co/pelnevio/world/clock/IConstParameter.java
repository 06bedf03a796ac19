/*
 * Constants shared by the classes that implement this interface: activity request codes,
 * widget-kind codes and color key names, with no behavior of their own. ClockWidget_Base
 * implements it, so these names are usable there without qualification.
 */
package jp.co.pelnevio.world.clock;

public interface IConstParameter {
	
	public static final String AD_NAME = "WorldClock";
	public static final String AD_URL = "http://adserver.example/ad/ad_allocate_rev5_inAmoad.xml";
	public static final int HOME_ADD_REQUESTCODE = 0;
	public static final int ADD_REQUESTCODE = 1;
	public static final int FREE_COLOR_REQUESTCODE = 2;            //色選択
	public static final int COLOR_TRUNSSET_REQUESTCODE = 3;         //色設定
	public static final String PACKEGE = "jp.co.pelnevio.world.clock";
	//Widget
	public static final String WIDGET_CODE_KEY = "CODE";		//Widgetのコードがいる
	/**
	 * One code per widget kind; ClockWidget_Base queries its database rows by the code its
	 * subclass assigns.
	 */
	public static final int WIDGET_CODE_SPACE_4_DUAL = 1;
	public static final int WIDGET_CODE_SPACE_4 = 2;
	public static final int WIDGET_CODE_SPACE_2 = 3;
	
	//DB
	public static final String DB_COLOR_BACK = "BACK_COLOR";
	public static final String DB_COLOR_FONT = "FONT_COLOR";
	public static final String DB_COLOR_TRANS = "TRANS";
	public static final String DB_COLOR_DIVLINE = "DIVLINE_COLOR";

}
