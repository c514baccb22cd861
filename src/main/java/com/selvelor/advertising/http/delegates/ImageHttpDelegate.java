/*
 * Result callbacks for one image download: the ImageView on success, or the throwable with its
 * ErrorType on failure.
 */
package com.selvelor.advertising.http.delegates;

import android.widget.ImageView;

import com.selvelor.advertising.error.ErrorType;

public interface ImageHttpDelegate {

    void onImageSuccess(ImageView imageView);

    void onImageFailure(Throwable throwable, ErrorType errorType);
}
