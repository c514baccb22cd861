/*
 * Stand-in for the Socialize SDK, a sign-in and social service that the registry does not serve:
 * it keeps the app's entity loader, which the social bar hands its entity to.
 */
package com.socialize;

import com.socialize.ui.SocializeEntityLoader;

public class Socialize {

	private static final Socialize instance = new Socialize();
	private SocializeEntityLoader entityLoader;

	public static Socialize getSocialize() {
		return instance;
	}

	public void setEntityLoader(SocializeEntityLoader entityLoader) {
		this.entityLoader = entityLoader;
	}

	public SocializeEntityLoader getEntityLoader() {
		return entityLoader;
	}
}
