/*
 * An SQLite helper for two tables. The time table holds the saved cities in sort_key order, with
 * an optional display name in mod_id and a widget flag. The widget_list01 table holds one row per
 * placed widget with its city, theme and colors. Each method opens the database through the helper
 * and runs a single query, insert, update, replace or delete. The select methods return open
 * cursors that the caller must close.
 */
package jp.co.pelnevio.world.clock;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 保存都市(TIMEテーブル)とWidget設定(widget_list01)のDB
 */
public class WorldClockDB extends SQLiteOpenHelper {

	private static final String DB_NAME = "worldclock.db";
	private static final int DB_VERSION = 1;

	public WorldClockDB(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE time (_id INTEGER PRIMARY KEY AUTOINCREMENT, time_id TEXT, "
				+ "mod_id TEXT, sort_key INTEGER, widget_flg TEXT)");
		// widget_id is UNIQUE, which lets replace_widget_list01 overwrite a widget's earlier row
		// instead of adding a second one.
		db.execSQL("CREATE TABLE widget_list01 (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "widget_id INTEGER UNIQUE, widget_code INTEGER, time_id TEXT, mod_id TEXT, "
				+ "theme TEXT, back_color INTEGER, font_color INTEGER, trans INTEGER, "
				+ "divline_color INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** 全都市をソート順で取得 */
	public Cursor select_time01() {
		return getReadableDatabase().query("time", null, null, null, null, null, "sort_key");
	}

	/**
	 * New cities get no mod_id and no widget_flg; those columns stay null until the update methods
	 * set them.
	 */
	public void insert_time(String time_id, int sort_key) {
		ContentValues values = new ContentValues();
		values.put("time_id", time_id);
		values.put("sort_key", sort_key);
		getWritableDatabase().insert("time", null, values);
	}

	public void update_mod_id(int _id, String mod_id) {
		ContentValues values = new ContentValues();
		values.put("mod_id", mod_id);
		update("time", values, _id);
	}

	public void update_sort_key(int _id, int sort_key) {
		ContentValues values = new ContentValues();
		values.put("sort_key", sort_key);
		update("time", values, _id);
	}

	public void update_widget_flg01(int _id, String flg) {
		ContentValues values = new ContentValues();
		values.put("widget_flg", flg);
		update("time", values, _id);
	}

	/**
	 * Deletes one row by _id and leaves the sort keys of the other rows as they are.
	 */
	public void delete_time01(int _id) {
		getWritableDatabase().delete("time", "_id = ?", new String[] { String.valueOf(_id) });
	}

	/** Widgetコード(1～3)の行を取得 */
	public Cursor select_widget_list01(int widget_code) {
		return getReadableDatabase().query("widget_list01", null, "widget_code = ?",
				new String[] { String.valueOf(widget_code) }, null, null, "_id");
	}

	/** Widgetの行を登録、既にあれば置き換え */
	public void replace_widget_list01(int widget_id, int widget_code, String time_id, String mod_id,
			String theme, int back_color, int font_color, int trans, int divline_color) {
		ContentValues values = new ContentValues();
		values.put("widget_id", widget_id);
		values.put("widget_code", widget_code);
		values.put("time_id", time_id);
		values.put("mod_id", mod_id);
		values.put("theme", theme);
		values.put("back_color", back_color);
		values.put("font_color", font_color);
		values.put("trans", trans);
		values.put("divline_color", divline_color);
		// SQLite REPLACE deletes any row that clashes on the UNIQUE widget_id and inserts this
		// one, so the row gets a new _id.
		getWritableDatabase().replace("widget_list01", null, values);
	}

	public void delete_widget_list01(int widget_id) {
		getWritableDatabase().delete("widget_list01", "widget_id = ?",
				new String[] { String.valueOf(widget_id) });
	}

	/**
	 * Shared by the three time-table updaters; it matches exactly one row by its primary key.
	 */
	private void update(String table, ContentValues values, int _id) {
		getWritableDatabase().update(table, values, "_id = ?", new String[] { String.valueOf(_id) });
	}
}
