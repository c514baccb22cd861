/*
 * Callbacks that an ad view reports through: a load failure with its ErrorType, both sides of
 * showing and closing, and a click; each callback receives the view concerned.
 */
package com.selvelor.advertising;

import android.view.View;

import com.selvelor.advertising.error.ErrorType;

public interface SelveLorAdListener {

    void failureLoadingAd(View view, ErrorType type);

    void adWillShow(View view);

    void adDidShow(View view);

    void adWillClose(View view);

    void adDidClose(View view);

    void adClicked(View view);
}
