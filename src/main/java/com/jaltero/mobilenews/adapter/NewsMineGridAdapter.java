/*
 * Adapts a list of item maps to grid cells showing a logo, a name and the first part of the latest
 * release time. getView inflates resId once per new cell and keeps its child views in a Holder
 * stored as the view's tag, so recycled cells skip the lookups; every call then rebinds the text
 * and passes the logo url to showPic with no parent view. Both theme layouts are the same
 * resource, so updateLayout leaves resId unchanged. setNewItems swaps the backing list and
 * addNewItems appends to it; neither notifies the view itself.
 */
package com.jaltero.mobilenews.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltero.mobilenews.R;
import com.jaltero.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NewsMineGridAdapter extends ListBaseAdapter
{
	/**
	 * Backing list; addNewItems appends into it, so it must support addAll.
	 */
	private List<Map<String, Object>> list;
	int lineTitle;
	private List<Bitmap> bitmaps = null;
	
	public NewsMineGridAdapter(Context context, List<Map<String, Object>> list)
	{
		this.context = context;
		this.list = list;
		// getBitmaps returns this list.
		this.bitmaps = new ArrayList<Bitmap>();
		setDefaultLayout(R.layout.news_mine_citem, R.layout.news_mine_citem);
		// Loaded here so showPic and getDefaultBitmap have the placeholder from the start.
		bim = Util.getDefaultBitmap(context);
	}
	public int getCount()
	{
		return list.isEmpty()?0:list.size();
	}
	public Object getItem(int position)
	{
		return list == null?null:list.get(position);
	}
	public long getItemId(int arg0)
	{
		return 0;
	}
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		Holder holder;
		if (convertView == null)
		{
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(resId, null);
			holder.pic = (ImageView)convertView.findViewById(R.id.news_mine_citem_pic);
			holder.name = (TextView)convertView.findViewById(R.id.news_mine_citem_name);
			holder.time = (TextView)convertView.findViewById(R.id.news_mine_citem_time);
			convertView.setTag(holder);
		}
		else
		{
			holder = (Holder)convertView.getTag();
		}
		final String name = (String)list.get(position).get("name");
		holder.name.setText(name);
		String time = (String)list.get(position).get("latestReleaseTime");
		// With no time the text is cleared, so a recycled view does not keep the previous row's.
		if(time != null)
		{
			// Shows only the text before the first space, such as the date of a date-and-time
			// value; a value without a space is shown whole.
			String[] times = time.split(" ");
			holder.time.setText(times[0]);
		}
		else
		{
			holder.time.setText("");
		}
		final String url = (String)list.get(position).get("logo");
		// With null as parent, nothing besides the logo view changes when the picture loads.
		showPic(url, position, holder.pic, null);
		return convertView;
	}
	@Override
	public void updateLayout()
	{
		setDefaultLayout(R.layout.news_mine_citem, R.layout.news_mine_citem);
	}
	@Override
	public List<Bitmap> getBitmaps()
	{
		return this.bitmaps;
	}
	@Override
	public Bitmap getDefaultBitmap()
	{
		return this.bim;
	}
	@Override
	public void addNewItems(List<Map<String, Object>> list)
	{
		this.list.addAll(list);		
	}
	@Override
	public void setNewItems(List<Map<String, Object>> list)
	{
		this.list = list;
		
	}
	@Override
	public List<Map<String, Object>> getList()
	{
		return this.list;
	}
	private final class Holder
	{
		public ImageView pic;
		public TextView name;
		public TextView time;
	}
}
