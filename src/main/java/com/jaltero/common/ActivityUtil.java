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
	public void setVisble(Activity activity, int i,int tag) {
		View  v = activity.findViewById(i);
		v.setVisibility(tag);
	}
	/**
		 * set Text
		 * 
		 * @param i
		 *            source ID
		 * @param var
		 *            data
		 */
	public void setText(Activity activity, int i, String var) {
		// Null text leaves the view unchanged rather than clearing it.
		if (var != null) {
			TextView temp = (TextView) activity.findViewById(i);
			temp.setText(var);
		}
	}
	
	public void setText(View contentView,  int i, String var) {
		if (var != null && contentView!=null) {
			TextView temp = (TextView) contentView.findViewById(i);
			temp.setText(var);
		}
	}

	/**
	 * set Text
	 * 
	 * @param i
	 *            source ID
	 * @param var
	 *            text resource ID
	 */
	public static void setText(Activity activity, int i, int var) {
		// 0 is never a valid resource id, so 0 leaves the view unchanged.
		if (var != 0) {
			TextView temp = (TextView) activity.findViewById(i);
			temp.setText(var);
		}
	}
	/**
	 * set Text
	 * 
	 * @param i
	 *            source ID
	 * @param spanned
	 *            data
	 */
	public static void setText(Activity activity, int i, Spanned spanned) {
		if (spanned != null) {
			TextView temp = (TextView) activity.findViewById(i);
			temp.setText(spanned);
		}
	}
	/**
	 * set Text
	 * 
	 * @param i
	 *            source ID
	 * @param var
	 *            data
	 * @param max
	 *            max lines
	 */
	public static void setText(Activity activity, int i, String var, int max) {
		if (var != null) {
			TextView temp = (TextView) activity.findViewById(i);
			temp.setText(var);
			temp.setMaxLines(max);
		}
	}
	
	
	/**
	 * 设置文本及点击事件
	 * @param activity
	 * @param i 控件id
	 * @param btn_text 按钮文本ID
	 * @param onClickListener 点击事件
	 */
	public static void setBtnTextAndOnClick(Activity activity, int i, int btn_text,View.OnClickListener onClickListener) {
		// With btn_text 0, neither the text nor the listener is set.
		if (btn_text != 0) {
			Button temp = (Button) activity.findViewById(i);
			temp.setText(btn_text);
			temp.setOnClickListener(onClickListener);
		}
	}
}
