/*
 * Adapts a list of maps to grid cells, each an icon and a label. Each map's "pic" value must be an
 * Integer drawable id and its "name" a String, or the casts in getView throw ClassCastException.
 */
package com.jaltero.social.adapter;

import java.util.List;
import java.util.Map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltero.mobilenews.R;

/** The share chooser's grid: each platform's icon ("pic") and name ("name"). */
public class SocialLitemAdapter extends BaseAdapter {

	private Context context;
	private List<Map<String, Object>> list;

	public SocialLitemAdapter(Context context, List<Map<String, Object>> list) {
		this.context = context;
		// The list is held, not copied, so changes to it appear only after notifyDataSetChanged.
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so ids stay stable only while the list is unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled cells are reused as they are; only a null convertView inflates a new cell,
		// using parent's layout params without attaching to it.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.jaltero_social_choose_litem, parent, false);
		}
		Map<String, Object> item = list.get(position);
		((ImageView) convertView.findViewById(R.id.jaltero_social_choose_litem_imageView))
				.setImageResource((Integer) item.get("pic"));
		((TextView) convertView.findViewById(R.id.jaltero_social_choose_litem_textView))
				.setText((String) item.get("name"));
		return convertView;
	}
}
