/*
 * Base for the app's activities. In onCreate it applies the screen-brightness mode and removes the
 * title bar, and it logs lifecycle callbacks. It also provides a header back button: initBack
 * registers the click, and onClick routes it to doBack, which hides the keyboard, finishes, and
 * plays a direction-dependent exit animation. Subclasses can override doBack.
 */
package com.jaltero.mobilenews.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;

import com.jaltero.common.AtomActivity;
import com.jaltero.mobilenews.R;
import com.jaltero.setting.ScreenBrightness;

@SuppressLint("ResourceAsColor")
/**
 * <p>基础Activity，主要是实现了去掉标题栏和返回功能</p>
 * 
 */
public abstract class BaseActivity extends AtomActivity implements AdapterView.OnItemClickListener,View.OnClickListener{
	private static final int TOAST_SHOW_TIME = 1000;
	public static final String CURRENT_TIME = "current_time";
	public static final String CURRENT_TIME_LONG = "current_time_long";
	
	View parent;
	public int page = 1;
	private int position = 0;
	private String TAG = "life";
	private boolean  flagSwitch = false;
	public boolean flag_data_from_db = false;
	boolean flag_isbind = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置屏幕模式
		ScreenBrightness.setMode(this);
		// 去标题
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
	
	 protected boolean animFlag = false;
	/**
	 * 初始化返回键
	 */
	public void initBack() {
		initBack(false);
	}
	/**
	 * Needs a layout that contains header_left_btn; findViewById returns null otherwise.
	 */
	public void initBack(boolean animFlag) {
		this.animFlag = animFlag;
		Button back = (Button) findViewById(R.id.header_left_btn);
		back.setOnClickListener(this);
	}
	/**
	 * Subclasses overriding onClick must call this to keep the back button working.
	 */
	public void onClick(View v) {
		if (v.getId() == R.id.header_left_btn) {
			doBack();
		} 
	}
	
	/**
	 * <p>点击返回键会做一下操作</p>
	 * <p>可以进行重写</p>
	 */
	public void doBack(){
		WindowManager.LayoutParams params = this.getWindow().getAttributes(); 
		//ruanjianpan
		if (params.softInputMode == params.SOFT_INPUT_STATE_UNSPECIFIED) { 
			Log.d(TAG, "ruanjianpan");
			if (getCurrentFocus() != null) {
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);  
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		this.finish();
		// true plays left_in/right_out; false plays right_in/left_out.
		if(animFlag){
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
		//listview右进左出
		}else{
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}
	@Override
	protected void onPause() {
		super.onPause();
		Log.d("life", getClass()+" onPause ");
	}
	@Override
	protected void onResume() {
		super.onResume();
		Log.d("life", getClass()+" onResume ");
	}
	@Override
	protected void onStop() {
		super.onStop();
		Log.d("life", getClass()+" onStop ");
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		Log.d("life", getClass()+" onRestart ");
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d("life", getClass()+" onDestroy ");
	}
}
