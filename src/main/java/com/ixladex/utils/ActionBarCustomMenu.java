/*
 * Wraps a LinearLayout and appends one button per addMenuOption call, in call order. Each button
 * uses its tag as both view tag and label, has a 12 sp text size and shows an icon on its left.
 */
package com.ixladex.utils;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * The row of buttons in the custom action bar.
 */
public class ActionBarCustomMenu {

	private Context context;
	private LinearLayout menu;

	public ActionBarCustomMenu(Context context, LinearLayout menu) {
		this.context = context;
		this.menu = menu;
	}
	/**
	 * Returns the new button so the caller can keep it. Adding the same tag twice makes two
	 * buttons.
	 */
	public ActionBarCustomItem addMenuOption(String tag, int drawable, View.OnClickListener listener) {
		ActionBarCustomItem item = new ActionBarCustomItem(context, tag, drawable);
		item.setOnClickListener(listener);
		menu.addView(item);
		return item;
	}
	/**
	 * A button of the row: its icon, with its tag as its word.
	 */
	public static class ActionBarCustomItem extends Button {

		public ActionBarCustomItem(Context context, String tag, int drawable) {
			super(context);
			setTag(tag);
			setText(tag);
			setTextSize(12);
			// A drawable id of 0 leaves the button without an icon.
			setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0);
		}
	}
}
