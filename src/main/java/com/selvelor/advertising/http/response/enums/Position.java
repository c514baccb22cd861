/*
 * Maps the slot's position string from the response to TOP or BOTTOM.
 */
package com.selvelor.advertising.http.response.enums;

public enum Position {

    TOP("top"), BOTTOM("bottom");

    private final String name;

    private Position(String name) {
        this.name = name;
    }

    /**
     * Matches the wire names case-insensitively; a null or unknown value returns null.
     */
    public static Position fromString(String name) {
        // Example: "Top" gives TOP, while "middle" runs through the loop and falls to null.
        if (name != null) {
            for (Position position : Position.values()) {
                if (name.equalsIgnoreCase(position.name)) {
                    return position;
                }
            }
        }
        return null;
    }
}
