/*
 * Tells Socialize it can load every entity; when asked to open one, it starts the news list,
 * whichever entity was given.
 */
package com.ixladex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ixladex.activities.Actualites;
import com.socialize.entity.Entity;
import com.socialize.ui.SocializeEntityLoader;

public class SocializeEntity implements SocializeEntityLoader{

	@Override
	public void loadEntity(Activity activity, Entity entity) {
		Intent intent = new Intent(activity, Actualites.class);
        activity.startActivity(intent);
	}

	@Override
	public boolean canLoad(Context context, Entity entity) {
		return true;
	}

}
