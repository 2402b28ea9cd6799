/*
 * Feeds the settings ListView. The row count and each row's title and icon come from
 * SettingObject, and the row position picks a top, center or bottom background layout. Position 1
 * also gets a check box, initialised from PushState. Its changes come back through
 * onCheckedChanged, keyed by a tag holding the row position; that tag can also route night mode
 * changes to ScreenBrightness.
 */
package com.jaltero.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltero.mobilenews.R;
import com.jaltero.push.PushState;
import com.jaltero.setting.settingconstants.Constants;
import com.jaltero.setting.settingconstants.SettingObject;

public class SettingListAdapter extends BaseAdapter implements
		CompoundButton.OnCheckedChangeListener {

	private SettingObject settingObject;

	private Context context;
	
	PushState pushState;

	public SettingListAdapter(Context context, SettingObject settingObject) {
		this.context = context;
		this.settingObject = settingObject;
		pushState = new PushState(context);
	}

	@Override
	public int getCount() {
		// A null SettingObject gives an empty list.
		return settingObject == null ? 0 : settingObject.getCount();
	}

	@Override
	public Object getItem(int position) {
		// Rows have no object or id; the activity works from the click position only.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Layout and check box depend on the position, so a view is reused only for the position
		// it was built for; reuse then only refreshes title and icon.
		if (convertView == null || ((Holder) convertView.getTag()).position != position) {
			holder = new Holder();
			holder.position = position;
			// With a single row, position 0 is also the last, but it gets the top layout because
			// that case is checked first.
			if (position == 0) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.settings_citem_top, null);
			} else if (position == getCount() - 1) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.settings_citem_bottom, null);
			} else {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.settings_citem_center, null);
			}
			holder.title = (TextView) convertView
					.findViewById(R.id.settings_citem_name);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.settings_citem_pic);
			
			// only the push item shows a check box
			if(1 == position) {
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.settings_citem_check);
				holder.checkBox.setVisibility(View.VISIBLE);
				// The listener is set before setChecked, so if the initial state differs from the
				// layout's, onCheckedChanged fires during binding with that value.
				holder.checkBox.setOnCheckedChangeListener(this);
				// The tag holds the row position for onCheckedChanged to switch on.
				holder.checkBox.setTag(position);
				if(pushState.isPushStopped()){
					holder.checkBox.setChecked(false);
				}else{
					holder.checkBox.setChecked(true);
				}
			}
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		String title = SettingObject.getCategory(position).getTitle();
		holder.title.setText(title);
		holder.icon.setImageResource(SettingObject.getCategory(position)
				.getIconID());

		return convertView;
	}

	public void setItemSelected(int arg0) {

	}

	private final class Holder {
		public TextView title;
		public ImageView icon;
		public CheckBox checkBox;
		/**
		 * Position the view was inflated for; getView compares it to decide on reuse.
		 */
		public int position;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
		
		switch ((Integer)buttonView.getTag()) {
		case Constants.SETTING_NIGHT_MODE_INT:
			
			// context must be an Activity here, because setScreenBrightness casts it.
			ScreenBrightness.changeMode(context,isChecked);
			break;
		case 1:
			// While PushState reports an error, a change is not applied and only clears the flag,
			// so the next change is applied again.
			if(!pushState.isError()){
				pushState.setPushState(buttonView,isChecked);
			}else{
				pushState.setError(false);
			}
			break;
		default:
			break;
		}
	}
}
