/*
 * Maps the ad's format string from the response to IMAGE or HTML.
 */
package com.selvelor.advertising.http.response.enums;

public enum Format {

    IMAGE("image"), HTML("html");

    private final String name;

    private Format(String name) {
        this.name = name;
    }

    /**
     * Matches the wire names case-insensitively; a null or unknown value returns null.
     */
    public static Format fromString(String name) {
        // Example: "Image" and "IMAGE" both give IMAGE, while "gif" runs through the loop and
        // falls to null.
        if (name != null) {
            for (Format format : Format.values()) {
                if (name.equalsIgnoreCase(format.name)) {
                    return format;
                }
            }
        }
        return null;
    }
}
