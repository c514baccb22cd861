/*
 * Maps the lowercase animation names found in ad slot data to enum constants. fromString looks
 * them up by each constant's stored name.
 */
package com.selvelor.advertising.http.response.enums;

public enum Animation {
    
    FADE("fade"), FLIP_FROM_LEFT("flipfromleft"), FLIP_FROM_RIGHT(
            "flipfromright"), CURLUP("curlup"), CURLDOWN("curldown"), SLIDEUP(
            "slideup"), SLIDEDOWN("slidedown"), SLIDELEFT(
            "slideleft"), SLIDERIGHT("slideright"), NONE("none");

    private final String name;

    private Animation(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Matches case-insensitively, so "SlideUp" yields SLIDEUP. A null or unknown name yields null,
     * which callers must handle.
     */
    public static Animation fromString(String name) {
        if (name != null) {
            for (Animation animation : Animation.values()) {
                if (name.equalsIgnoreCase(animation.name)) {
                    return animation;
                }
            }
        }
        return null;
    }
}
