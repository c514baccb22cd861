package com.ixladex;

import android.app.Application;

import com.socialize.Socialize;

import java.util.HashMap;
import java.util.Map;

/**
 * Application of the app: holds every news item that the list loaded, by id, for the detail
 * screen to read when offline, and registers the social bar's entity loader.
 */
public class BaseApplication extends Application {

	private Map<Integer, com.ixladex.models.Actualite> actualitesList = new HashMap<Integer, com.ixladex.models.Actualite>();

	@Override
	public void onCreate() {
		super.onCreate();
		Socialize.getSocialize().setEntityLoader(new SocializeEntity());
	}
	public Map<Integer, com.ixladex.models.Actualite> getActualitesList() {
		return actualitesList;
	}
}
