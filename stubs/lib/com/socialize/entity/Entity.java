/*
 * Stand-in for the Socialize SDK (not served by the registry): the thing that the social bar is
 * about, a key and a name.
 */
package com.socialize.entity;

public class Entity {

	private String key;
	private String name;

	public static Entity newInstance(String key, String name) {
		Entity entity = new Entity();
		entity.key = key;
		entity.name = name;
		return entity;
	}

	public String getKey() {
		return key;
	}

	public String getName() {
		return name;
	}
}
