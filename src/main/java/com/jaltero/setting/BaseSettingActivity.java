/*
 * Base screen for settings pages. onCreate applies night brightness and removes the title bar.
 * Subclasses then call initTitle and initBack after their own setContentView to fill the shared
 * header. The header's left button and the hardware back key both lead to doBack, which hides the
 * soft keyboard when needed, finishes the activity and plays an exit transition chosen by the flag
 * that initBack stored.
 */
package com.jaltero.setting;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.jaltero.common.AtomActivity;
import com.jaltero.mobilenews.R;

public class BaseSettingActivity extends AtomActivity implements View.OnClickListener{

	private String TAG = "basesetting life";
	/**
	 * Chooses the exit transition in doBack; it stays false unless initBack(true) is called.
	 */
	private boolean animFlag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets the window to brightness 40/255 only when night mode is stored; in day mode the
		// window is left alone.
		ScreenBrightness.setMode(this);
		// Must come before setContentView, which subclasses call only after super.onCreate
		// returns.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	public void initBack() {
		initBack(false);
	}

	public void initBack(boolean animFlag){
		this.animFlag = animFlag;
		// findViewById needs the layout already set, so call this after setContentView; otherwise
		// back is null and setOnClickListener throws.
		Button back = (Button) findViewById(R.id.header_left_btn);
		back.setOnClickListener(this);
	}
	
	public void initTitle(int title){
		setText(R.id.header_center_title, title);
		setBtnText(R.id.header_left_btn, R.string.back);
		setVisible(R.id.header_right_btn, View.INVISIBLE);
	}
	
	public void initTitle(String title){
		setText(R.id.header_center_title, title);
		setBtnText(R.id.header_left_btn, R.string.back);
		setVisible(R.id.header_right_btn, View.INVISIBLE);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.header_left_btn) {
			doBack();
		}
	}

	public void doBack() {

		WindowManager.LayoutParams layout = getWindow().getAttributes();

		// The keyboard is hidden only when the window's soft input mode is unspecified and some
		// view holds focus; without the focus check, getWindowToken would be called on null.
		if (layout.softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
			Log.d(TAG, "ruanjianpan");
			if(getCurrentFocus() != null){
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
	            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);  
			}
		}
		finish();
		// overridePendingTransition placed right after finish sets this screen's exit animation:
		// true slides left_in/right_out, false right_in/left_out.
		if (animFlag) {
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
		} else {
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d(TAG, "onPause");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			doBack();
			// Returning true marks the back key as consumed, so the default handling does not also
			// run after doBack.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d(TAG, "onresume");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.d(TAG, "onStop");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.d(TAG, "onRestart");
	}
}
