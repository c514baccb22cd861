/*
 * Downloads one image off the UI thread, places it into a given ImageView, then reports to an
 * optional delegate. doInBackground fetches and decodes the first URL and stores any exception in
 * a field instead of throwing. onPostExecute runs on the UI thread and checks that field. It
 * either sets the bitmap and reports success, or reports an AD_ERROR failure. Without a delegate,
 * both outcomes are only logged.
 */
package com.selvelor.advertising.http.tasks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.selvelor.advertising.error.ErrorType;
import com.selvelor.advertising.http.delegates.ImageHttpDelegate;
import com.selvelor.advertising.utils.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class ImageHttpTask extends AsyncTask<String, Void, Bitmap> {

    private ImageView bmImage;
    private ImageHttpDelegate imageHttpDelegate;
    /**
     * Set only by doInBackground; a non-null value sends onPostExecute down the failure path.
     */
    private Exception failure;

    public ImageHttpTask(ImageView bmImage, ImageHttpDelegate imageHttpDelegate) {
        this.bmImage = bmImage;
        this.imageHttpDelegate = imageHttpDelegate;
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        // Only the first URL is used; further arguments are ignored.
        String urldisplay = urls[0];
        Bitmap bitmap = null;
        try {
            InputStream in = new URL(urldisplay).openStream();
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
            // decodeStream returns null rather than throwing for undecodable data, so this turns
            // that case into an exception the failure path picks up.
            if (bitmap == null) {
                throw new IOException("The image could not be decoded: " + urldisplay);
            }
        } catch (Exception e) {
            // Kept for onPostExecute, which raises it on the UI thread instead of success.
            failure = e;
        }
        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        // Runs on the UI thread; a failure leaves the image view as it is.
        if (failure != null) {
            raiseOnFailure(failure, ErrorType.AD_ERROR);
            return;
        }
        bmImage.setImageBitmap(result);
        raiseOnSuccess(bmImage);
    }

    private void raiseOnSuccess(ImageView imageView) {
        if (imageHttpDelegate != null) {
            imageHttpDelegate.onImageSuccess(imageView);
        } else {
            Logger.d("Successfull image received.");
        }
    }

    private void raiseOnFailure(Throwable throwable, ErrorType errorType) {
        if (imageHttpDelegate != null) {
            imageHttpDelegate.onImageFailure(throwable, errorType);
        } else {
            if (throwable.getMessage() != null) {
                Logger.d(throwable.getMessage());
            }
        }
    }

}
