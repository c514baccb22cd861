/*
 * Static factories for view animations. flipTransition sets a two-stage horizontal fold on a
 * ViewFlipper and advances it. The fade helpers build alpha animations with a start delay, and the
 * eight in and out helpers slide a view one full parent size from or to an edge. Each call returns
 * a new Animation, so separate views never share one.
 */
package com.selvelor.advertising.layouts.animations;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

/**
 * Animations used to switch the two children of the ad flipper.
 */
public class AnimationFactory {

    public enum FlipDirection {
        LEFT_RIGHT, RIGHT_LEFT
    }

    /**
     * The shown child folds towards one edge in 250 ms, then the next one unfolds from the other.
     */
    public static void flipTransition(ViewFlipper flipper, FlipDirection direction) {
        // LEFT_RIGHT pivots the outgoing child on its right edge (1) and the incoming one on its
        // left edge (1 - 1 = 0); RIGHT_LEFT swaps the two.
        final float pivot = (direction == FlipDirection.LEFT_RIGHT) ? 1f : 0f;
        // Only the X scale changes, from 1 to 0, while Y stays at 1, so the child narrows to a
        // line at its pivot edge.
        Animation out = new ScaleAnimation(1f, 0f, 1f, 1f,
                Animation.RELATIVE_TO_SELF, pivot, Animation.RELATIVE_TO_SELF, 0.5f);
        Animation in = new ScaleAnimation(0f, 1f, 1f, 1f,
                Animation.RELATIVE_TO_SELF, 1f - pivot, Animation.RELATIVE_TO_SELF, 0.5f);
        out.setDuration(250);
        in.setDuration(250);
        // The 250 ms offset starts the incoming fold just as the outgoing one ends, so the switch
        // takes 500 ms and the two never overlap.
        in.setStartOffset(250);

        flipper.setOutAnimation(out);
        flipper.setInAnimation(in);
        // Both animations are set before showNext so that this switch plays them.
        flipper.showNext();
    }

    public static Animation fadeInAnimation(long duration, long delay) {
        return fade(0f, 1f, duration, delay);
    }

    public static Animation fadeOutAnimation(long duration, long delay) {
        return fade(1f, 0f, duration, delay);
    }

    public static Animation inFromTopAnimation(long duration, Interpolator interpolator) {
        // Y from -1 to 0 starts the view one parent height above its place and slides it down into
        // position.
        return translate(0f, 0f, -1f, 0f, duration, interpolator);
    }

    public static Animation inFromBottomAnimation(long duration, Interpolator interpolator) {
        // Y from 1 to 0 starts the view one parent height below its place.
        return translate(0f, 0f, 1f, 0f, duration, interpolator);
    }

    public static Animation inFromLeftAnimation(long duration, Interpolator interpolator) {
        return translate(-1f, 0f, 0f, 0f, duration, interpolator);
    }

    public static Animation inFromRightAnimation(long duration, Interpolator interpolator) {
        return translate(1f, 0f, 0f, 0f, duration, interpolator);
    }

    public static Animation outToTopAnimation(long duration, Interpolator interpolator) {
        return translate(0f, 0f, 0f, -1f, duration, interpolator);
    }

    public static Animation outToBottomAnimation(long duration, Interpolator interpolator) {
        return translate(0f, 0f, 0f, 1f, duration, interpolator);
    }

    public static Animation outToLeftAnimation(long duration, Interpolator interpolator) {
        // X to -1 leaves the view one parent width to the left when the animation ends.
        return translate(0f, -1f, 0f, 0f, duration, interpolator);
    }

    public static Animation outToRightAnimation(long duration, Interpolator interpolator) {
        return translate(0f, 1f, 0f, 0f, duration, interpolator);
    }

    private static Animation fade(float from, float to, long duration, long delay) {
        Animation animation = new AlphaAnimation(from, to);
        animation.setDuration(duration);
        // The delay is in milliseconds before the fade starts: a duration of 300 with a delay of
        // 100 ends at 400 ms.
        animation.setStartOffset(delay);
        return animation;
    }

    /**
     * Moves by whole parent widths or heights; a null interpolator keeps the default one.
     */
    private static Animation translate(float fromX, float toX, float fromY, float toY,
            long duration, Interpolator interpolator) {
        // RELATIVE_TO_PARENT multiplies each value by the parent's width for X or its height for
        // Y. With a parent 480 px wide, fromX 1 starts the view 480 px to the right.
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, fromX, Animation.RELATIVE_TO_PARENT, toX,
                Animation.RELATIVE_TO_PARENT, fromY, Animation.RELATIVE_TO_PARENT, toY);
        animation.setDuration(duration);
        if (interpolator != null) {
            animation.setInterpolator(interpolator);
        }
        return animation;
    }
}
