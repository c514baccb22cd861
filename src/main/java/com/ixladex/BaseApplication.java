/*
 * Keeps one news map for the whole application, keyed by integer id, so any screen that reaches
 * the Application can read items another screen stored. onCreate registers a SocializeEntity as
 * the social bar's entity loader before any activity is created.
 */
package com.ixladex;

import android.app.Application;

import com.ixladex.models.Actualite;
import com.socialize.Socialize;

import java.util.HashMap;
import java.util.Map;

/**
 * Application of the app: holds every news item that the list loaded, by id, for the detail
 * screen to read when offline, and registers the social bar's entity loader.
 */
public class BaseApplication extends Application {

	/**
	 * Mutable and returned as is by getActualitesList, so callers put and read entries directly; a
	 * second put with the same id replaces the earlier item.
	 */
	private Map<Integer, Actualite> actualitesList = new HashMap<Integer, Actualite>();

	@Override
	public void onCreate() {
		super.onCreate();
		Socialize.getSocialize().setEntityLoader(new SocializeEntity());
	}
	public Map<Integer, Actualite> getActualitesList() {
		return actualitesList;
	}
}
