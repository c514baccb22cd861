/*
 * Stand-in for the SlidingMenu library, which the registry does not serve: written from this
 * app's calls alone. The activity's content is the sliding menu, holding the behind view and the
 * screen's own content.
 */
package com.slidingmenu.lib.app;

import android.os.Bundle;
import android.view.View;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends SherlockFragmentActivity {

	private SlidingMenu slidingMenu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		slidingMenu = new SlidingMenu(this);
		super.setContentView(slidingMenu);
	}

	@Override
	public void setContentView(View view) {
		slidingMenu.setContent(view);
	}

	/**
	 * The library throws in onPostCreate when this was never called in onCreate; this stub has no
	 * such check.
	 */
	public void setBehindContentView(int id) {
		slidingMenu.setMenu(getLayoutInflater().inflate(id, null));
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	/** Here the menu always slides inside the window's content, under the action bar. */
	public void setSlidingActionBarEnabled(boolean enabled) {
	}

	public void toggle() {
		slidingMenu.toggle();
	}

	public void showContent() {
		slidingMenu.showContent();
	}
}
