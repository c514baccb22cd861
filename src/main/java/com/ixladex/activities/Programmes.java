/*
 * Shows the vide layout with the social bar keyed "programme" and named "Programme", then ends the
 * loader at once because nothing is fetched.
 */
package com.ixladex.activities;

import android.os.Bundle;

import com.ixladex.BaseSocializeActivity;
import com.ixladex.R;

/**
 * Screen of the menu, in the base template with the social bar (without its scroll view); the
 * app holds no content for it yet.
 */
public class Programmes extends BaseSocializeActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vide, true, getEntityKey(), getEntityName());
		// finirLoading hides the spinner and, with no message set, the whole loader layout.
		getLoading().finirLoading();
	}
	@Override
	protected String getEntityKey() { return "programme"; }
	@Override
	protected String getEntityName() { return "Programme"; }
}
