/*
 * Lets the reader pick one of three text sizes and applies the stored choice to a TextView.
 * makeFont toggles a size panel inside the view given to setView and wires its small, middle and
 * big buttons to this listener. A click stores the size through Config and broadcasts
 * actionInitFont. changeFont, also reached through initFont, reads the size back and applies it to
 * content.
 */
package com.jaltero.function;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.jaltero.mobilenews.R;
import com.jaltero.setting.Config;
import com.jaltero.common.PopupDialog;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class ChangeFont implements OnClickListener{
	/**
	 * Action of the broadcast sent after a size is stored; the intent carries no extras, so
	 * receivers must read the size from Config.
	 */
	public static String actionInitFont = "com.jaltero.mobilenews.sichuan.initFont";
	View view;
	Button font;//字体
	Context context;
	/**
	 * Starts false, so the first makeFont call opens the panel.
	 */
	boolean isVisible = false;
	TextView content;
	/**
	 * Filled only when the panel is shown; index i holds the button for stored size i + 1.
	 */
	List<Button> btnGroup;
	public static String TAG = "ChangeFont";
	
	public ChangeFont(Context context) {
		this.context = context;
		btnGroup = new ArrayList<Button>();
	}
	
	public ChangeFont(Context context,TextView content) {
		this.context = context;
		this.content = content;
		btnGroup = new ArrayList<Button>();
	}
	public void setView(View view){
		this.view = view;
	}
	public void setContent(TextView content)
	{
		this.content = content;
	}
	/**
	 * Requires setView first. Each opening reattaches listeners and tags and rebuilds btnGroup.
	 */
	public void makeFont()
	{
		final Button select = (Button) view.findViewById(R.id.news_detail_font_select);
		final View view_size = view.findViewById(R.id.news_detail_font_size);
		Log.d(TAG, "makeFont");Log.d(TAG, "isVisible"+isVisible);
		if (isVisible)
		{
			isVisible = false;
			select.setBackgroundResource(R.drawable.font_select);
			view_size.setVisibility(View.INVISIBLE);
		}
		else 
		{
			isVisible = true;
			view_size.setVisibility(View.VISIBLE);
			select.setBackgroundResource(R.drawable.font_unselect);
			Button small = (Button) view.findViewById(R.id.news_detail_font_small);
			small.setOnClickListener(this);
			Button middle = (Button) view.findViewById(R.id.news_detail_font_middle);
			middle.setOnClickListener(this);
			Button big = (Button) view.findViewById(R.id.news_detail_font_big);
			big.setOnClickListener(this);
			
			small.setTag(0);
			middle.setTag(1);
			big.setTag(2);
			select.setTag(3);
			
			btnGroup.clear();
			btnGroup.add(small);
			btnGroup.add(middle);
			btnGroup.add(big);
			
			// Sizes are 1-based and the list 0-based: a stored size of 2 disables index 1, the
			// middle button, so the active size cannot be picked again.
			int size = Config.getTextSize(context);
			for (int i = 0; i<btnGroup.size(); i++){
				if (i == size - 1){
					btnGroup.get(i).setEnabled(false);
				}else{
					btnGroup.get(i).setEnabled(true);
				}
			}
		}
	}
	/**
	 * Needs content to be set; a stored size matching none of the three Config constants leaves
	 * the text size unchanged.
	 */
	public void changeFont()
	{
		int size = Config.getTextSize(context);
		Log.d(TAG, "size ="+size);
		switch (size) {
		case Config.FONT_SMALL:
			content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			break;
		case Config.FONT_MIDDLE:
			content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			break;
		case Config.FONT_BIG:
			content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			break;
		default:
			break;
		}
		
	}
	/**
	 * Touching outside the popup dismisses it.
	 */
	public PopupDialog createDialog()
	{
		PopupDialog font = new PopupDialog(context, R.style.popup_font,R.layout.font);
		Window window = font.getWindow();//得到对话框
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setGravity(Gravity.RIGHT|Gravity.BOTTOM);
		lp.x = 0; // 新位置X坐标
		lp.y = 0; // 新位置Y坐标
		window.setAttributes(lp);
		font.setCanceledOnTouchOutside(true);
		return font;
	}
	public void initFont()
	{
		Log.d(TAG, "changeFont");
		
		changeFont();
	}
	
	
	@Override
	public void onClick(View v){
		// Only the three size buttons get this listener; tag n stores size n + 1, so middle (tag
		// 1) stores 2.
		int size = (Integer) v.getTag();
		
		switch (size) {
		case 0:
			sendChangeFontBroadcast(size+1);
			break;
		case 1:
			sendChangeFontBroadcast(size+1);
			break;
		case 2:
			sendChangeFontBroadcast(size+1);
			break;
		default:
			break;
		}
	}
	
	/**
	 * If the panel was never shown, btnGroup is empty and only the store and broadcast happen. The
	 * size is saved before broadcasting, so receivers reading Config see the new value.
	 */
	public void sendChangeFontBroadcast(int size){
		
		for (int i = 0; i<btnGroup.size(); i++){
			if (i == size - 1){
				btnGroup.get(i).setEnabled(false);
			}else{
				btnGroup.get(i).setEnabled(true);
			}
		}
		
		Config.setTextSize(context, size);
		Intent intent = new Intent();
		intent.setAction(actionInitFont);
		context.sendBroadcast(intent);
	}
}
