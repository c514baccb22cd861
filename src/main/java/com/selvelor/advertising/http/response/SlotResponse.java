/*
 * Placement settings of an ad slot: a refresh period, size and offsets, an edge position and an
 * animation. Only width, height and the two offsets have setters, so only they can change after
 * parsing.
 */
package com.selvelor.advertising.http.response;

import com.selvelor.advertising.http.response.enums.Animation;
import com.selvelor.advertising.http.response.enums.ClickRedirection;
import com.selvelor.advertising.http.response.enums.Position;

import java.io.Serializable;

public class SlotResponse implements Serializable {

    /**
     * A Boolean, so it may be null as well as true or false.
     */
    private final Boolean resizable;
    private final double refreshTime;
    private final ClickRedirection clickRedirection;
    /**
     * Width, height and offsets are overwritten in place by the setters, so every holder of the
     * same SlotResponse sees the change.
     */
    private double width;
    private double height;
    private double offsetX;
    private double offsetY;
    private final Position position;
    private final Animation animation;

    public SlotResponse(Boolean resizable, double refreshTime, ClickRedirection clickRedirection,
            double width, double height, double offsetX, double offsetY, Position position,
            Animation animation) {
        this.resizable = resizable;
        this.refreshTime = refreshTime;
        this.clickRedirection = clickRedirection;
        this.width = width;
        this.height = height;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.position = position;
        this.animation = animation;
    }

    public double getRefreshTime() {
        return refreshTime;
    }

    public double getWidth() {
        return width;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public double getOffsetX() {
        return offsetX;
    }

    public void setOffsetX(double offsetX) {
        this.offsetX = offsetX;
    }

    public double getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(double offsetY) {
        this.offsetY = offsetY;
    }

    public Animation getAnimation() {
        return animation;
    }
}
