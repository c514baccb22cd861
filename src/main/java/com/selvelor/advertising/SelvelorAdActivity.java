/*
 * Builds its layout in code. The asset's format chooses between an ImageView that ImageHttpTask
 * fills from the asset URL and a WebView that loads the asset's HTML, and a tap on either opens
 * the redirection URL with ACTION_VIEW. A hidden close button at top right appears after
 * timeCloseButton seconds. When timeBeforeClosed is at least Constants.MIN_TIME_BEFORE_CLOSE, the
 * activity also finishes itself after that many seconds.
 */
package com.selvelor.advertising;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.selvelor.advertising.http.response.AssetResponse;
import com.selvelor.advertising.http.response.DataResponse;
import com.selvelor.advertising.http.response.enums.Format;
import com.selvelor.advertising.http.tasks.ImageHttpTask;
import com.selvelor.advertising.utils.Constants;

/**
 * Shows an interstitial full screen: the DataResponse comes as the "data" extra.
 */
public class SelvelorAdActivity extends Activity {

    // True from onStart until onStop, so that SelvelorAdView opens no second interstitial.
    public static boolean active = false;

    /**
     * Bound to the looper of the thread that creates the activity, which is the main one, so the
     * delayed runnables below change views on that thread.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The "data" extra must hold a DataResponse with an asset; otherwise this line throws and
        // the screen does not open.
        final AssetResponse asset = ((DataResponse) getIntent().getSerializableExtra("data")).getAsset();
        FrameLayout layout = new FrameLayout(this);
        View content;

        // Any format other than IMAGE, null included, takes the WebView branch.
        if (asset.getFormat() == Format.IMAGE) {
            ImageView image = new ImageView(this);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            new ImageHttpTask(image, null).execute(asset.getUrl());
            content = image;
        } else {
            WebView web = new WebView(this);
            web.loadDataWithBaseURL(null, asset.getHtml(), "text/html", "UTF-8", null);
            content = web;
        }

        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The redirection URL is read on each tap, so a value changed through
                // setRedirectionUrl before the tap is the one opened.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(asset.getRedirectionUrl())));
            }
        });
        layout.addView(content, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        final Button close = new Button(this);
        close.setText("Fermer");
        // Stays hidden until the first delayed runnable runs.
        close.setVisibility(View.GONE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        layout.addView(close, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.RIGHT));
        setContentView(layout);

        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                close.setVisibility(View.VISIBLE);
            }
        }, asset.getTimeCloseButton() * 1000L);

        // A NaN time (field missing) compares false, so such an ad never closes by itself.
        if (asset.getTimeBeforeClosed() >= Constants.MIN_TIME_BEFORE_CLOSE) {
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, (long) (asset.getTimeBeforeClosed() * 1000));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        active = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        active = false;
    }
}
