/*
 * Adapts a list of item maps to rows showing a title, a release time, a brief description and a
 * logo, with each row's background chosen by its place in the list. getView inflates
 * news_old_citem for a new row and keeps its child views in a Holder set as the view's tag;
 * recycled rows reuse that holder and have every field rebound. The logo goes through the
 * inherited showPic without a parent view. setNewItems replaces the backing list, addNewItems
 * appends to it, and getBitmaps and getDefaultBitmap return null.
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

import java.util.List;
import java.util.Map;

public class NewsOldListAdapter extends ListBaseAdapter
{
	/**
	 * Backing list; addNewItems appends into it, so it must support addAll.
	 */
	private List<Map<String, Object>> list;
	private Bitmap bim;
	private boolean flag;
	int lineTitle;
	
	public NewsOldListAdapter(Context context, List<Map<String, Object>> list)
	{
		this.context = context;
		this.list = list;
		setDefaultLayout(R.layout.news_old_citem, R.layout.news_old_citem);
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
			convertView = LayoutInflater.from(context).inflate(R.layout.news_old_citem, null);
			holder.name = (TextView)convertView.findViewById(R.id.new_old_citem_name);
			holder.releaseTime = (TextView)convertView.findViewById(R.id.new_old_citem_time);
			holder.pic = (ImageView)convertView.findViewById(R.id.new_old_citem_pic);
			// The row's container, whose background marks where the row sits in the list.
			holder.parent = convertView.findViewById(R.id.parent);
			holder.description = (TextView)convertView.findViewById(R.id.new_old_citem_description);
			convertView.setTag(holder);
		}
		else
		{
			holder = (Holder)convertView.getTag();
		}
		//标题
		String name = (String)list.get(position).get("title");
		holder.name.setText(name);
		//时间
        String releaseTime = (String)list.get(position).get("releaseTime");
		// Shown exactly as stored, unlike the grid adapter, which keeps only the part before the
		// first space.
		holder.releaseTime.setText(releaseTime);
		String description = (String)list.get(position).get("briefInfo");
		holder.description.setText(description);
		String url = (String)list.get(position).get("logo");
		showPic(url, position, holder.pic, null);
		
		// First row gets the top shape, last row the bottom shape, the rest the center shape.
		// Example: with 3 items, rows 0, 1 and 2 get top, center and bottom; with a single item
		// position 0 is tested first, so it gets the top shape.
		if (position == 0)
		{
			holder.parent.setBackgroundResource(R.drawable.list_item_top);
		}
		else if (position == this.getCount() -1)
		{
			holder.parent.setBackgroundResource(R.drawable.list_item_bottom);
		}
		else
		{
			holder.parent.setBackgroundResource(R.drawable.list_item_center);
		}
		return convertView;
	}
	private final class Holder
	{
		public TextView releaseTime;
		public ImageView pic;
		public TextView name;
		public View parent;
		public TextView description;
	}
	@Override
	public void addNewItems(List<Map<String, Object>> list)
	{
		// After appending, the former last row should take the center shape, but its background
		// changes only when it is bound again.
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
	@Override
	public void updateLayout()
	{
		setDefaultLayout(R.layout.news_old_citem, R.layout.news_old_citem);
	}
	@Override
	public List<Bitmap> getBitmaps()
	{
		return null;
	}
	@Override
	public Bitmap getDefaultBitmap()
	{
		return null;
	}
}
