/*
 * Stand-in for the Socialize SDK, a sign-in and social service that the registry does not serve:
 * a plain social bar under the screen, naming its entity; a tap on the name hands the entity to
 * the app's entity loader. No sign-in and no sharing.
 */
package com.socialize;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.socialize.entity.Entity;
import com.socialize.ui.SocializeEntityLoader;
import com.socialize.ui.actionbar.ActionBarOptions;

public class ActionBarUtils {

	public static View showActionBar(final Activity activity, View original, final Entity entity, ActionBarOptions options) {
		LinearLayout wrapper = new LinearLayout(activity);
		wrapper.setOrientation(LinearLayout.VERTICAL);
		View content = original;
		if (options.isAddScrollView()) {
			ScrollView scroll = new ScrollView(activity);
			scroll.addView(original);
			content = scroll;
		}
		wrapper.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

		TextView bar = new TextView(activity);
		bar.setText(entity.getName());
		bar.setPadding(16, 16, 16, 16);
		bar.setBackgroundColor(options.getBackgroundColor());
		bar.setTextColor(options.getFillColor());
		bar.setLinkTextColor(options.getAccentColor());
		bar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SocializeEntityLoader loader = Socialize.getSocialize().getEntityLoader();
				if (loader != null && loader.canLoad(activity, entity))
					loader.loadEntity(activity, entity);
			}
		});
		wrapper.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		return wrapper;
	}
}
