/*
 * Adapts a list of item maps to subscription rows showing a logo, a name, a description, a monthly
 * fee and a subscribe button, and passes button taps to a NewsTop callback. getView builds or
 * reuses a row through a Holder stored as the view's tag, then rebinds every field. The button's
 * state comes from the item's subType: "1" marks the item as already subscribed and disables the
 * button, while any other value enables it. The row layout is always news_top_citem.
 */
package com.jaltero.mobilenews.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltero.mobilenews.R;
import com.jaltero.mobilenews.inteface.NewsTop;
import com.jaltero.util.Util;

import java.util.List;
import java.util.Map;

public class NewsTopListAdapter extends ListBaseAdapter
{
	private List<Map<String, Object>> list;
	private boolean flag;
	int lineTitle;
	/**
	 * Receives subscribe taps with the item's id, fee and name.
	 */
	NewsTop newsTop;
	
	public NewsTopListAdapter(Context context, List<Map<String, Object>> list, NewsTop newsTop)
	{
		this.context = context;
		this.list = list;
		bim = Util.getDefaultBitmap(context);
		this.newsTop = newsTop;
	}
	public int getCount()
	{
		// Returns 0 for a null list as well, so an adapter built without items shows no rows.
		return list == null || list.isEmpty()?0:list.size();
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
			convertView = LayoutInflater.from(context).inflate(R.layout.news_top_citem, null);
			holder.pic = (ImageView)convertView.findViewById(R.id.new_top_citem_pic);
			holder.descrip = (TextView)convertView.findViewById(R.id.new_top_citem_description);
			holder.name = (TextView)convertView.findViewById(R.id.new_top_citem_name);
			holder.tariff = (TextView)convertView.findViewById(R.id.new_top_citem_tips);
			holder.subscribe = (Button)convertView.findViewById(R.id.new_top_citem_book);
			convertView.setTag(holder);
		}
		else
		{
			holder = (Holder)convertView.getTag();
		}
		//标题
        final String name = (String)list.get(position).get("name");
		holder.name.setText(name);
		final String descrip = (String)list.get(position).get("description");
		holder.descrip.setText(descrip);
		final String tariff = (String)list.get(position).get("fee");
		// The fee sits between two string resources; a missing fee shows as the text null, because
		// Java string concatenation turns null into "null".
		holder.tariff.setText(context.getString(R.string.tariff) + tariff + context.getString(R.string.yuan_per_month));
		String isSubscribe_sub;
		// subType must be present: when it is missing, equals is called on null and throws
		// NullPointerException.
		if(((String)list.get(position).get("subType")).equals("1"))
		{
			isSubscribe_sub = "已";
			// Both branches set the background, the enabled state and the prefix, so a recycled
			// button never keeps the previous row's state.
			holder.subscribe.setBackgroundResource(R.color.gray_deep);
			holder.subscribe.setEnabled(false);
		}
		else
		{
			isSubscribe_sub = "+";
			holder.subscribe.setBackgroundResource(R.color.blue);
			holder.subscribe.setEnabled(true);
		}
		String isSubscribe = isSubscribe_sub + "订阅";
		holder.subscribe.setText(isSubscribe);
		// Each bind sets a new listener, replacing the recycled row's listener. The id is read
		// from the list when tapped, while fee and name are the values captured at bind time.
		holder.subscribe.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String id = (String)list.get(position).get("id");
				newsTop.startSubscribe(id, tariff, name);
			}
		});
		final String url = (String)list.get(position).get("logo");
		// No parent view is passed, so only the logo view changes when the picture loads.
		showPic(url, position, holder.pic, null);
		return convertView;
	}
	private final class Holder
	{
		public TextView descrip;
		public ImageView pic;
		public TextView name;
		public TextView tariff;
		public Button subscribe;
	}
	@Override
	public Bitmap getDefaultBitmap()
	{
		return this.bim;
	}
	@Override
	public void addNewItems(List<Map<String, Object>> list)
	{
		// Appends into the list given to the constructor, so that list must be non-null and must
		// support addAll.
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
		setDefaultLayout(R.layout.news_top_citem, R.layout.news_top_citem);
	}
	@Override
	public List<Bitmap> getBitmaps()
	{
		return null;
	}
}
