/*
 * Binds each map in the given list to a list_row_time row, showing its town, zone, short offset
 * and long name. Row views are recycled: a fresh view gets a ViewHolder stored as its tag, so
 * later reuses skip the findViewById lookups. The adapter keeps the caller's list by reference, so
 * changes to that list show up on the next redraw.
 */
package jp.co.pelnevio.world.clock;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class TimeListAdapter extends BaseAdapter{
	private ArrayList<HashMap<String,Object>> mData;
	private LayoutInflater mInflater;

	public TimeListAdapter(ArrayList<HashMap<String,Object>> data, Context context) {
		    this.mData = data;
		    this.mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		  return mData.size();
	}

	public Object getItem(int position) {
		  return mData.get(position);
	}

	public long getItemId(int position) {
		  return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		  ViewHolder holder;

		  // A null convertView means there is no row to recycle, so one is inflated and its holder
		  // built once.
		  if (convertView == null) {
		    convertView = mInflater.inflate(R.layout.list_row_time, null);
		    TextView lst_town  =  (TextView)convertView.findViewById(R.id.lst_town);
		    TextView lst_zone  =  (TextView)convertView.findViewById(R.id.lst_zone);
		    TextView lst_short =  (TextView)convertView.findViewById(R.id.lst_short);
		    TextView lst_long  =  (TextView)convertView.findViewById(R.id.lst_long);

		    holder = new ViewHolder();

		    holder.mLst_town  = lst_town;
		    holder.mLst_zone  = lst_zone;
		    holder.mLst_short = lst_short;
		    holder.mLst_long  = lst_long;

		    convertView.setTag(holder);
		  } else {
			  // A recycled view always carries the holder set when it was inflated, so the cast is
			  // to that same type.
			  holder = (ViewHolder) convertView.getTag();
		  }
		  
		  holder.mLst_town.setText((String)mData.get(position).get("town"));
		  // zone is null for IDs without a slash, so that row shows no zone text.
		  holder.mLst_zone.setText((String)mData.get(position).get("zone"));
		  holder.mLst_short.setText((String)mData.get(position).get("short"));
		  holder.mLst_long.setText((String)mData.get(position).get("long"));

		  return convertView;
		 }
		 /**
		  * Static, so holders keep no reference to the adapter; it only caches the four text views
		  * of one row.
		  */
		 static class ViewHolder {
		  TextView mLst_town;
		  TextView mLst_zone;
		  TextView mLst_short;
		  TextView mLst_long;		  
		}
}
