/*
 * Fetches an ad description for a slot, shows image ads in a two-child ViewFlipper or opens
 * SelvelorAdActivity for interstitials, and asks again on a timer. Construction goes through
 * run(), which checks permissions, optionally resolves a location and then calls request();
 * RequestHttpTask answers through onRequestSuccess, onRequestError or onRequestFailure. For image
 * ads, setImageLayout starts an ImageHttpTask whose onImageSuccess flips the flipper and starts
 * the refresh countdown, whose onFinish calls request() again. The field data holds the latest
 * response, and isFirstTimeFlipped, detached and refreshCountDown decide which child loads and
 * whether refreshing continues.
 */
package com.selvelor.advertising;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.selvelor.advertising.error.ErrorType;
import com.selvelor.advertising.http.delegates.ImageHttpDelegate;
import com.selvelor.advertising.http.delegates.RequestHttpDelegate;
import com.selvelor.advertising.http.response.DataResponse;
import com.selvelor.advertising.http.response.enums.Format;
import com.selvelor.advertising.http.response.enums.Type;
import com.selvelor.advertising.http.tasks.ImageHttpTask;
import com.selvelor.advertising.http.tasks.RequestHttpTask;
import com.selvelor.advertising.layouts.animations.AnimationFactory;
import com.selvelor.advertising.location.LocationListener;
import com.selvelor.advertising.location.LocationManager;
import com.selvelor.advertising.utils.Constants;
import com.selvelor.advertising.utils.Logger;
import com.selvelor.advertising.utils.Tools;

/**
 * Implements SelveLorAdListener itself, so internal events pass through the same methods that
 * forward to the optional external listener.
 */
public class SelvelorAdView extends FrameLayout
        implements RequestHttpDelegate, ImageHttpDelegate, LocationListener, SelveLorAdListener {

    /**
     * Also used to start activities and, when a countdown finishes, cast to Activity, so the view
     * must be built with an Activity context for refreshing to work.
     */
    private Context context;
    /**
     * Not null after run(): a given, located or blank (0,0) location is stored, and
     * onLocationChanged may replace it later.
     */
    private Location location;
    private String slot;
    private ViewFlipper flipper;
    /**
     * Null until the first successful response; the refresh, click and image code all read the
     * latest value from here.
     */
    private DataResponse data;
    private SelveLorAdListener listener;
    /**
     * True until the first image has been shown; it picks the child that receives the image and
     * whether child 0 gets a copy.
     */
    private boolean isFirstTimeFlipped = true;
    private CountDownTimer refreshCountDown;
    /**
     * Set on detach and cleared on reattach; a finishing countdown checks it before requesting.
     */
    private boolean detached = false;

    /**
     * Delay in milliseconds (10000, i.e. 10 s) between a failed request and the start of the next
     * refresh countdown.
     */
    private int errorHandlerTime = 10000;

    public SelvelorAdView(Context context, String slot) {
        super(context);
        this.run(context, slot, false, null);
    }

    public SelvelorAdView(Context context, String slot, Location location) {
        super(context);
        this.run(context, slot, false, location);
    }

    public SelvelorAdView(Context context, String slot, boolean locate) {
        super(context);
        this.run(context, slot, locate, null);
    }

    /**
     * All three constructors end here. A passed location wins over the blank one; locate is only
     * honoured when both permissions are granted and the device is online. When offline, the
     * request is still sent with the current location, but missing permissions return before any
     * request.
     */
    private void run(Context context, String slot, boolean locate, Location location) {
        this.context = context;
        this.slot = slot;
        this.location = (location != null) ? location : getBlankLocation();

        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        if (!checkPermissions()) {
            Logger.d("INTERNET and/or ACCESS_NETWORK_STATE permissions don't exist in your AndroidManifest.xml");
            return;
        } else {
            if (Tools.isOnline(context)) {
                if (locate) {
                    try {
                        LocationManager locationManager = new LocationManager(context, this);
                        // listen() may return null or throw; both cases fall back to the blank
                        // location so createUrl can always read coordinates.
                        this.location = locationManager.listen();

                        if (this.location == null) {
                            this.location = this.getBlankLocation();
                        }

                    } catch (Exception e) {
                        Logger.d(e.getLocalizedMessage());
                        this.location = this.getBlankLocation();
                    }
                }
            }
        }

        this.request();
    }

    /**
     * Fallback location whose coordinates make the URL carry "0.0" for both X and Y.
     */
    private Location getBlankLocation() {
        Location location = new Location("");
        location.setLatitude(0.0d);
        location.setLongitude(0.0d);

        return location;
    }

    public void setListener(SelveLorAdListener listener) {
        this.listener = listener;
    }

    /**
     * Built at each request, so a location updated through onLocationChanged is used by the next
     * request. String.replace swaps every occurrence of each placeholder; X takes the latitude and
     * Y the longitude, e.g. 40.4 and -3.7 give X=40.4 and Y=-3.7.
     */
    private String createUrl() {
        return (Constants.API_URL + "?" + Constants.API_URL_PARAMS_TEMPLATE)
                .replace("#{SLOT}#", this.slot)
                .replace("#{BUNDLE}#", Tools.getPackageName(this.context))
                .replace("#{BUNDLE_VERSION}#", String.valueOf(Tools.getPackageVersion(this.context)))
                .replace("#{LANG}#", Tools.getLocale(this.context))
                .replace("#{NETWORK}#", Tools.getNetwork(this.context, false))
                .replace("#{VERSION}#", Tools.getOSVersion())
                .replace("#{EMEI}#", Tools.getAndroidID(this.context))
                .replace("#{IS_TABLET}#", String.valueOf(Tools.isTablet(this.context)))
                .replace("#{X}#", String.valueOf(this.location.getLatitude()))
                .replace("#{Y}#", String.valueOf(this.location.getLongitude()));
    }

    /**
     * Both permissions must be granted; missing either one makes run() stop before any request.
     */
    private boolean checkPermissions() {
        final boolean internetPermission = Tools.checkPermission(this.context, Manifest.permission.INTERNET);
        final boolean accessNetworkStatePermission = Tools.checkPermission(this.context, Manifest.permission.ACCESS_NETWORK_STATE);

        if (internetPermission && accessNetworkStatePermission) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The click handler reads data when clicked, not when set, so it opens the redirection URL of
     * the latest response; calling this again on each image response replaces the previous
     * listener.
     */
    private void setImageLayout() {
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SelvelorAdView.this.adClicked(v);
                Intent browser = new Intent(Intent.ACTION_VIEW);
                browser.setData(Uri.parse(SelvelorAdView.this.data.getAsset().getRedirectionUrl()));
                SelvelorAdView.this.context.startActivity(browser);
            }
        });

        this.runImageHttpTask();
    }

    /**
     * Picks the transition from the slot's animation; CURLUP behaves as SLIDEUP and CURLDOWN as
     * SLIDEDOWN. A value with no case still sends the will-close, did-close and did-show events
     * without flipping.
     */
    private void animateFlip() {
        this.adWillClose(this);

        switch (this.data.getSlot().getAnimation()) {
            case FLIP_FROM_LEFT:
                AnimationFactory.flipTransition(this.flipper, AnimationFactory.FlipDirection.RIGHT_LEFT);
                break;
            case FLIP_FROM_RIGHT:
                AnimationFactory.flipTransition(this.flipper, AnimationFactory.FlipDirection.LEFT_RIGHT);
                break;
            case FADE:
                flipper.setOutAnimation(AnimationFactory.fadeOutAnimation(500, 0));
                flipper.setInAnimation(AnimationFactory.fadeInAnimation(500, 0));
                flipper.showNext();
                break;
            case CURLUP:
            case SLIDEUP:
                this.flipper.setOutAnimation(AnimationFactory.outToTopAnimation(500, null));
                this.flipper.setInAnimation(AnimationFactory.inFromBottomAnimation(500, null));
                this.flipper.showNext();
                break;
            case SLIDEDOWN:
            case CURLDOWN:
                this.flipper.setOutAnimation(AnimationFactory.outToBottomAnimation(500, null));
                this.flipper.setInAnimation(AnimationFactory.inFromTopAnimation(500, null));
                this.flipper.showNext();
                break;
            case SLIDELEFT:
                this.flipper.setOutAnimation(AnimationFactory.outToRightAnimation(500, null));
                this.flipper.setInAnimation(AnimationFactory.inFromLeftAnimation(500, null));
                this.flipper.showNext();
                break;
            case SLIDERIGHT:
                this.flipper.setOutAnimation(AnimationFactory.outToLeftAnimation(500, null));
                this.flipper.setInAnimation(AnimationFactory.inFromRightAnimation(500, null));
                this.flipper.showNext();
                break;
        }

        this.adDidClose(this);
        this.adDidShow(this);
    }

    /**
     * Each call builds a fresh URL, so the current slot, locale, network and location are sent
     * every time.
     */
    private void request() {
        new RequestHttpTask(this).execute(this.createUrl());
    }

    /**
     * Must run after the flipper exists and data holds an image asset; the asset URL already
     * carries the appended emei parameter.
     */
    private void runImageHttpTask() {
        final String url = this.data.getAsset().getUrl();

        // Load the new image into the child that is not currently displayed
        if (this.isFirstTimeFlipped) {
            new ImageHttpTask((ImageView) this.flipper.getChildAt(1), this).execute(url);
        } else {
            if (this.flipper.getDisplayedChild() == 1) {
                new ImageHttpTask((ImageView) this.flipper.getChildAt(0), this).execute(url);
            } else {
                new ImageHttpTask((ImageView) this.flipper.getChildAt(1), this).execute(url);
            }
        }
    }

    /**
     * Derives the delay in milliseconds from the slot's refresh time in seconds, e.g. 30 becomes
     * 30000 when it is at least MIN_REFRESH_TIME. A value below the minimum returns without
     * scheduling anything, and with no data yet, as after a first failed request, the default
     * gives a new request after 1 s.
     */
    private void addRefreshCountDown() {
        long refreshTime = 1000L;

        if (this.data != null && this.data.getSlot().getRefreshTime() >= Constants.MIN_REFRESH_TIME) {
            refreshTime = (long) this.data.getSlot().getRefreshTime() * 1000L;
        } else if (this.data != null && this.data.getSlot().getRefreshTime() < Constants.MIN_REFRESH_TIME) {
            return;
        }

        // One countdown at a time: a new one replaces the one still running.
        if (this.refreshCountDown != null) {
            this.refreshCountDown.cancel();
        }
        this.refreshCountDown = new CountDownTimer(refreshTime, 1000) {

            public void onTick(long millisUntilFinished) {
            }

            // The tick interval has no effect; only onFinish matters, and it fires a single
            // request per countdown, unless the view was removed or its screen closed.
            public void onFinish() {
                // The Activity cast is what requires an Activity context; a finishing screen or
                // detached view ends the refresh cycle here.
                if (!SelvelorAdView.this.detached && !((Activity) SelvelorAdView.this.context).isFinishing()) {
                    SelvelorAdView.this.request();
                }
                cancel();
            }
        }.start();
    }

    @Override
    protected void onAttachedToWindow() {
        // The first attach starts nothing, since the first request is already sent from the
        // constructor.
        super.onAttachedToWindow();
        // Put back on screen, a removed view refreshes again.
        if (this.detached) {
            this.detached = false;
            this.addRefreshCountDown();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling here stops pending refreshes while the view is off screen; onAttachedToWindow
        // restarts them.
        super.onDetachedFromWindow();
        this.detached = true;
        if (this.refreshCountDown != null) {
            this.refreshCountDown.cancel();
        }
    }

    /**
     * Interface Callbacks
     */

    @Override
    public void onRequestSuccess(DataResponse response) {
        // Each response replaces data, so the dp-to-px conversion and the emei suffix apply once
        // per response, not cumulatively.
        this.data = response;
        final float density = Tools.getDensity(this.context);
        final Type type = this.data.getAsset().getType();
        final Format format = this.data.getAsset().getFormat();

        // The (int) casts drop fractional dp before conversion, e.g. 50.7 becomes 50, and the slot
        // then holds pixel values read by onImageSuccess.
        this.data.getSlot().setWidth(Tools.dp2px((int) this.data.getSlot().getWidth(), density));
        this.data.getSlot().setHeight(Tools.dp2px((int) this.data.getSlot().getHeight(), density));
        this.data.getSlot().setOffsetX(Tools.dp2px((int) this.data.getSlot().getOffsetX(), density));
        this.data.getSlot().setOffsetY(Tools.dp2px((int) this.data.getSlot().getOffsetY(), density));

        // The suffix starts with "&", so it is appended to the query already present in each URL.
        this.data.getAsset().setRedirectionUrl(this.data.getAsset().getRedirectionUrl() + "&emei=" + Tools.getAndroidID(this.context));
        this.data.getAsset().setUrl(this.data.getAsset().getUrl() + "&emei=" + Tools.getAndroidID(this.context));

        switch (type) {
            // The interstitial opens only when SelvelorAdActivity is not already active. When it
            // is active, this branch also schedules no refresh.
            case INTERSTITIAL:
                if (!SelvelorAdActivity.active) {
                    Intent intent = new Intent(this.context, SelvelorAdActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // The whole response travels as an extra, so DataResponse has to be
                    // serializable or parcelable for the intent.
                    intent.putExtra("data", this.data);
                    this.context.startActivity(intent);
                    this.addRefreshCountDown();
                }
                break;
            default:
                // The flipper and its two image children are built once, on the first
                // non-interstitial response, and reused after that.
                if (this.flipper == null) {
                    LayoutParams layoutParams = new LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            Gravity.CENTER);

                    this.flipper = new ViewFlipper(this.context);
                    this.flipper.setLayoutParams(layoutParams);
                    // Lets the flipper show the pressed and focused states of its children.
                    this.flipper.setAddStatesFromChildren(true);

                    ImageView imgViewFirstChild = new ImageView(this.context);
                    imgViewFirstChild.setLayoutParams(layoutParams);
                    imgViewFirstChild.setScaleType(ImageView.ScaleType.FIT_XY);
                    // The children do not take clicks, so taps reach this view's click listener
                    // set in setImageLayout.
                    imgViewFirstChild.setClickable(false);
                    imgViewFirstChild.setAdjustViewBounds(true);

                    ImageView imgViewSecondChild = new ImageView(this.context);
                    imgViewSecondChild.setLayoutParams(layoutParams);
                    imgViewSecondChild.setScaleType(ImageView.ScaleType.FIT_XY);
                    imgViewSecondChild.setClickable(false);
                    imgViewSecondChild.setAdjustViewBounds(true);

                    this.flipper.addView(imgViewFirstChild);
                    this.flipper.addView(imgViewSecondChild);

                    this.addView(flipper);
                }

                // Formats other than IMAGE show nothing new and only schedule the next refresh.
                if (format == Format.IMAGE) {
                    this.adWillShow(this);
                    this.setImageLayout();
                } else {
                    this.addRefreshCountDown();
                }
                break;
        }
    }

    @Override
    public void onRequestError(ErrorType errorType) {
        this.failureLoadingAd(this, errorType);
        // The Handler is bound to the calling thread's looper, and the countdown starts only after
        // errorHandlerTime has passed.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                SelvelorAdView.this.addRefreshCountDown();
            }
        }, this.errorHandlerTime);
    }

    @Override
    public void onRequestFailure(Throwable throwable, ErrorType errorType) {
        // getMessage can be null, and null is not passed to the logger.
        if (throwable.getMessage() != null) {
            Logger.d(throwable.getMessage());
        }

        this.failureLoadingAd(this, errorType);
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                SelvelorAdView.this.addRefreshCountDown();
            }
        }, this.errorHandlerTime);
    }

    @Override
    public void onLocationChanged(Location location) {
        // Only stored; the next createUrl call picks it up.
        this.location = location;
    }

    @Override
    public void onLocationError() {
        Logger.d("An error was occurred when the location has been gotten");
    }

    /**
     * imageView is the child that received the image. On the first load child 1 is loaded and its
     * drawable is copied into child 0, so the flip away from the displayed child 0 shows the same
     * ad; later loads fill the hidden child and the flip reveals it.
     */
    @Override
    public void onImageSuccess(ImageView imageView) {
        ImageView first = (ImageView) this.flipper.getChildAt(0);
        final int width = (int) this.data.getSlot().getWidth();
        final int height = (int) this.data.getSlot().getHeight();

        // The slot size, already converted to pixels, sizes both the loaded image and, on the first
        // load, child 0.
        LayoutParams layoutParams = new LayoutParams(width, height, Gravity.CENTER);
        imageView.setLayoutParams(layoutParams);

        if (this.isFirstTimeFlipped) {
            first.setImageDrawable(imageView.getDrawable());
            first.setLayoutParams(layoutParams);
            this.isFirstTimeFlipped = false;
        }

        this.animateFlip();
        // Each shown image schedules the next request, which keeps the display cycle going.
        this.addRefreshCountDown();
    }

    @Override
    public void onImageFailure(Throwable throwable, ErrorType type) {
        if (throwable.getMessage() != null) {
            Logger.d(throwable.getMessage());
        }

        // Unlike request errors, an image failure asks for a new ad at once, with no
        // errorHandlerTime delay.
        this.failureLoadingAd(this, type);
        this.request();
    }

    /**
     * Listener callbacks
     */

    public void failureLoadingAd(View view, ErrorType type) {
        if (this.listener != null) {
            this.listener.failureLoadingAd(view, type);
        }
    }

    public void adWillShow(View view) {
        if (this.listener != null) {
            this.listener.adWillShow(view);
        }
    }

    public void adDidShow(View view) {
        if (this.listener != null) {
            this.listener.adDidShow(view);
        }
    }

    public void adWillClose(View view) {
        if (this.listener != null) {
            this.listener.adWillClose(view);
        }
    }

    public void adDidClose(View view) {
        if (this.listener != null) {
            this.listener.adDidClose(view);
        }
    }

    public void adClicked(View view) {
        if (this.listener != null) {
            this.listener.adClicked(view);
        }
    }
}
