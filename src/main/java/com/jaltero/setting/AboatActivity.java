/*
 * Shows the about screen by setting its layout, then its title string and back handling through
 * the base class.
 */
package com.jaltero.setting;

import android.os.Bundle;

import com.jaltero.mobilenews.R;

/**
 * 关于我们
 */
public class AboatActivity extends BaseSettingActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_aboat);
		initTitle(R.string.aboat);
		initBack();
	}
}
