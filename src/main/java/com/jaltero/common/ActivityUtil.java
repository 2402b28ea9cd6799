package com.jaltero.common;

import android.app.Activity;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Helpers that look up a view by id in the given activity. Each cast assumes the id names a view
 * of that type, and a missing id gives a null view.
 */
public class ActivityUtil {
	/**
	 * tag must be View.VISIBLE, View.INVISIBLE or View.GONE.
	 */
	public void setVisible(Activity activity, int id,int tag) {
		View  v = activity.findViewById(id);
		v.setVisibility(tag);
	}
	/**
		 * set Text
		 * 
		 * @param id
		 *            source ID
		 * @param text
		 *            data
		 */
	public void setText(Activity activity, int id, String text) {
		// Null text leaves the view unchanged rather than clearing it.
		if (text != null) {
			TextView textView = (TextView) activity.findViewById(id);
			textView.setText(text);
		}
	}
	
	public void setText(View contentView,  int id, String text) {
		if (text != null && contentView!=null) {
			TextView textView = (TextView) contentView.findViewById(id);
			textView.setText(text);
		}
	}

	/**
	 * set Text
	 * 
	 * @param id
	 *            source ID
	 * @param textId
	 *            text resource ID
	 */
	public static void setText(Activity activity, int id, int textId) {
		// 0 is never a valid resource id, so 0 leaves the view unchanged.
		if (textId != 0) {
			TextView textView = (TextView) activity.findViewById(id);
			textView.setText(textId);
		}
	}
	/**
	 * set Text
	 * 
	 * @param id
	 *            source ID
	 * @param spanned
	 *            data
	 */
	public static void setText(Activity activity, int id, Spanned spanned) {
		if (spanned != null) {
			TextView textView = (TextView) activity.findViewById(id);
			textView.setText(spanned);
		}
	}
	/**
	 * set Text
	 * 
	 * @param id
	 *            source ID
	 * @param text
	 *            data
	 * @param max
	 *            max lines
	 */
	public static void setText(Activity activity, int id, String text, int max) {
		if (text != null) {
			TextView textView = (TextView) activity.findViewById(id);
			textView.setText(text);
			textView.setMaxLines(max);
		}
	}
	
	
	/**
	 * 设置文本及点击事件
	 * @param activity
	 * @param id 控件id
	 * @param btn_text 按钮文本ID
	 * @param onClickListener 点击事件
	 */
	public static void setBtnTextAndOnClick(Activity activity, int id, int btn_text,View.OnClickListener onClickListener) {
		// With btn_text 0, neither the text nor the listener is set.
		if (btn_text != 0) {
			Button button = (Button) activity.findViewById(id);
			button.setText(btn_text);
			button.setOnClickListener(onClickListener);
		}
	}
}
