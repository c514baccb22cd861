/*
 * Shows the vide layout without a social bar and ends the loader immediately, since the screen
 * fetches nothing.
 */
package com.ixladex.activities;

import android.os.Bundle;

import com.ixladex.BaseActivity;
import com.ixladex.R;

/**
 * Screen of the menu, in the base template; the app holds no content for it yet.
 */
public class Classement extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vide);
		getLoading().finirLoading();
	}
}
