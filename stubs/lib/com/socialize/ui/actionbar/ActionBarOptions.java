/*
 * Stand-in for the Socialize SDK (not served by the registry): the look of the social bar.
 */
package com.socialize.ui.actionbar;

public class ActionBarOptions {

	private int fillColor;
	private int accentColor;
	private int backgroundColor;
	private boolean addScrollView = true;

	public int getFillColor() {
		return fillColor;
	}

	public void setFillColor(int fillColor) {
		this.fillColor = fillColor;
	}

	public int getAccentColor() {
		return accentColor;
	}

	public void setAccentColor(int accentColor) {
		this.accentColor = accentColor;
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public boolean isAddScrollView() {
		return addScrollView;
	}

	public void setAddScrollView(boolean addScrollView) {
		this.addScrollView = addScrollView;
	}
}
