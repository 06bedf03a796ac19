/*
 * Renders the shared integer list as setting rows: a label chosen by position from string
 * resources and a swatch that shows the stored colour, or for the transparency row a percentage
 * text. SettingMenu mutates the same list and calls notifyDataSetChanged, so rows always show its
 * current contents. getCount follows the list size, so a three-entry list simply has no divider
 * row.
 */
package jp.co.pelnevio.world.clock;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class SettingMenuAdapter extends BaseAdapter{
	/* クラス変数 */
	private ArrayList<Integer> mData      = null;
	private LayoutInflater     mInflater  = null;
	private TextView           mLst_txt01 = null;
	private TextView           mLst_img01 = null;
	private Context            mContext   = null;

	/**
	 * These IDs are both list indices and row positions; they must stay 0..3 in this order.
	 */
	public final static int BACKCOLOR_ID = 0;            // 文字背景色
	public final static int FONTCOLOR_ID = 1;            // 文字色
	public final static int TRANS_ID     = 2;            // 透過率
	public final static int DIVCOLOR_ID  = 3;            // 区切線色



	/**
	 * コンストラクタ
	 * @param data
	 * @param context
	 */
	public SettingMenuAdapter(ArrayList<Integer> data, Context context) {
		this.mContext = context;
		this.mData    = data;
		this.mInflater = LayoutInflater.from(context);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;
		if(view == null){
			view = mInflater.inflate(R.layout.list_row, null);
		}

		mLst_txt01 = (TextView)view.findViewById(R.id.txt01);
		mLst_img01 = (TextView)view.findViewById(R.id.txt02);
		// Recycled rows can come from another position, so text and background are cleared first;
		// otherwise a reused transparency row would keep its "60%" text on top of a colour swatch.
		mLst_img01.setText("");
		mLst_img01.setBackgroundResource(0);


		if(position == BACKCOLOR_ID){
			mLst_txt01.setText(mContext.getString(R.string.text01));
			mLst_img01.setBackgroundColor(mData.get(position));
		}else if(position == FONTCOLOR_ID){
			mLst_txt01.setText(mContext.getString(R.string.text02));
			mLst_img01.setBackgroundColor(mData.get(position));
		}else if(position == TRANS_ID){
			mLst_txt01.setText(mContext.getString(R.string.text03));
			mLst_img01.setText(String.valueOf(mData.get(position)) + "%");
			// White text makes the percentage readable, since this row's background was cleared.
			mLst_img01.setTextColor(Color.WHITE);
		}else if(position == DIVCOLOR_ID){
			mLst_txt01.setText(mContext.getString(R.string.text04));
			mLst_img01.setBackgroundColor(mData.get(position));
		}

		return view;
	}

	public int getCount() {
		  return mData.size();
	}

	public Object getItem(int position) {
		  return mData.get(position);
	}


}
