/*
 * Holds one ad creative: its kind, format, inline HTML, two timings and the click and content
 * URLs. Only the two URLs can change after construction. It is Serializable so that a DataResponse
 * holding it can travel as an Intent extra to SelvelorAdActivity, which reads the format, URLs,
 * HTML and timings.
 */
package com.selvelor.advertising.http.response;

import com.selvelor.advertising.http.response.enums.Format;
import com.selvelor.advertising.http.response.enums.Type;

import java.io.Serializable;

public class AssetResponse implements Serializable {

    private final Type type;
    private final Format format;
    private final String network;
    private final int id;
    private final String html;
    /**
     * Seconds before SelvelorAdActivity shows its close button.
     */
    private final int timeCloseButton;
    /**
     * Seconds before SelvelorAdActivity finishes by itself, used only when it is at least
     * Constants.MIN_TIME_BEFORE_CLOSE; as a double it keeps fractions of a second.
     */
    private final double timeBeforeClosed;
    /**
     * Not final, unlike most fields, so the click target and the content URL can be replaced after
     * parsing through their setters.
     */
    private String redirectionUrl;
    private String url;
    private final Boolean mraid;

    public AssetResponse(Type type, Format format, String network, int id, String html,
            int timeCloseButton, double timeBeforeClosed, String redirectionUrl, String url,
            Boolean mraid) {
        this.type = type;
        this.format = format;
        this.network = network;
        this.id = id;
        this.html = html;
        this.timeCloseButton = timeCloseButton;
        this.timeBeforeClosed = timeBeforeClosed;
        this.redirectionUrl = redirectionUrl;
        this.url = url;
        this.mraid = mraid;
    }

    public Type getType() {
        return type;
    }

    public Format getFormat() {
        return format;
    }

    public int getId() {
        return id;
    }

    public String getHtml() {
        return html;
    }

    public int getTimeCloseButton() {
        return timeCloseButton;
    }

    public double getTimeBeforeClosed() {
        return timeBeforeClosed;
    }

    public String getRedirectionUrl() {
        return redirectionUrl;
    }

    public void setRedirectionUrl(String redirectionUrl) {
        this.redirectionUrl = redirectionUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
