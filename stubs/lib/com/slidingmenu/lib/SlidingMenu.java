/*
 * Stand-in for the SlidingMenu library, which the registry does not serve: written from this
 * app's calls alone. The menu (behind view) lies under the content, which slides aside to show it.
 */
package com.slidingmenu.lib;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	private final FrameLayout behind;
	private final FrameLayout above;
	private int behindOffset;
	private int shadowWidth;
	private Drawable shadowDrawable;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		behind.setVisibility(View.INVISIBLE);
		above = new FrameLayout(context);
		// The content hides the menu under it, as the window's background does.
		TypedArray fond = context.obtainStyledAttributes(new int[] { android.R.attr.windowBackground });
		above.setBackground(fond.getDrawable(0));
		fond.recycle();
		addView(behind);
		addView(above);
		setWillNotDraw(false);
	}

	public void setMenu(View view) {
		behind.removeAllViews();
		behind.addView(view);
	}

	public void setContent(View view) {
		above.removeAllViews();
		above.addView(view);
	}

	/** How much of the content stays on screen while the menu is open. */
	public void setBehindOffset(int offset) {
		behindOffset = offset;
		((LayoutParams) behind.getLayoutParams()).rightMargin = offset;
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
	}

	public void setShadowDrawable(int resId) {
		shadowDrawable = getResources().getDrawable(resId, null);
	}

	/** This stand-in opens the menu from its calls only: it has no drag gesture to set. */
	public void setTouchModeAbove(int mode) {
	}

	/** This stand-in opens the menu at once, so there is no fade to set. */
	public void setFadeEnabled(boolean enabled) {
	}

	public boolean isMenuShowing() {
		return behind.getVisibility() == View.VISIBLE;
	}

	public void toggle() {
		if (isMenuShowing())
			showContent();
		else
			showMenu();
	}

	public void showMenu() {
		behind.setVisibility(View.VISIBLE);
		int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
		// The library's showMenu slides the content with an animation; this stub moves it in one
		// step, so isMenuShowing is true right after the call.
		above.setTranslationX(width - behindOffset);
		invalidate();
	}

	public void showContent() {
		behind.setVisibility(View.INVISIBLE);
		above.setTranslationX(0);
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (shadowDrawable != null && isMenuShowing()) {
			int edge = (int) (above.getLeft() + above.getTranslationX());
			shadowDrawable.setBounds(edge - shadowWidth, 0, edge, getHeight());
			shadowDrawable.draw(canvas);
		}
	}
}
