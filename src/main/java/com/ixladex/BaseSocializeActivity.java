/*
 * Subclasses supply a key and a display name, which Calendrier and Programmes pass to
 * setContentView with the social bar flag set to true.
 */
package com.ixladex;

/**
 * Base of the screens that carry the social bar: each names the entity that the bar is about.
 */
public abstract class BaseSocializeActivity extends BaseActivity {

	protected abstract String getEntityKey();

	protected abstract String getEntityName();
}
