/*
 * Maps the asset's type string from the response to BANNER or INTERSTITIAL.
 */
package com.selvelor.advertising.http.response.enums;

public enum Type {

    BANNER("banner"), INTERSTITIAL("interstitial");

    private final String name;

    private Type(String name) {
        this.name = name;
    }

    /**
     * Matches the wire names case-insensitively; a null or unknown value returns null.
     */
    public static Type fromString(String name) {
        // Example: "Banner" gives BANNER, while "video" runs through the loop and falls to null.
        if (name != null) {
            for (Type type : Type.values()) {
                if (name.equalsIgnoreCase(type.name)) {
                    return type;
                }
            }
        }
        return null;
    }
}
