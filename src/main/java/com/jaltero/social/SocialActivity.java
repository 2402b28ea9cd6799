package com.jaltero.social;

import android.os.Bundle;

import com.jaltero.common.AtomActivity;

/**
 * Base of the share screens: gives them the app's ShareManager. It sets no content, so the
 * subclass still picks its window features and layout.
 */
public class SocialActivity extends AtomActivity {

	protected ShareManager shareManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		shareManager = ShareManager.getInstance(this);
	}
}
