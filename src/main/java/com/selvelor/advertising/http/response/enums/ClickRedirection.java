/*
 * Maps the short click-redirection codes "ctw" and "cta" from slot data to enum constants.
 * fromString matches case-insensitively and returns null for null or unmatched input.
 */
package com.selvelor.advertising.http.response.enums;

public enum ClickRedirection {

    CLICK_TO_WEB("ctw"), CLICK_TO_APPLICATION("cta");

    private final String name;

    private ClickRedirection(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public static ClickRedirection fromString(String name) {
        if (name != null) {
            for (ClickRedirection redirection : ClickRedirection.values()) {
                if (name.equalsIgnoreCase(redirection.name)) {
                    return redirection;
                }
            }
        }
        return null;
    }
}
