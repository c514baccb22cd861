/*
 * Stand-in for the Socialize SDK (not served by the registry): the app's code that opens an
 * entity when the social bar asks for it.
 */
package com.socialize.ui;

import android.app.Activity;
import android.content.Context;

import com.socialize.entity.Entity;

public interface SocializeEntityLoader {

	void loadEntity(Activity activity, Entity entity);

	boolean canLoad(Context context, Entity entity);
}
