package com.selvelor.advertising.http.tasks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.selvelor.advertising.error.ErrorType;
import com.selvelor.advertising.http.delegates.ImageHttpDelegate;
import com.selvelor.advertising.utils.Logger;

import java.io.InputStream;
import java.net.URL;

public class ImageHttpTask extends AsyncTask<String, Void, Bitmap> {

    private ImageView bmImage;
    private ImageHttpDelegate imageHttpDelegate;

    public ImageHttpTask(ImageView bmImage, ImageHttpDelegate imageHttpDelegate) {
        this.bmImage = bmImage;
        this.imageHttpDelegate = imageHttpDelegate;
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        // Only the first URL is read; any further arguments are ignored.
        String urldisplay = urls[0];
        Bitmap mIcon11 = null;
        try {
            InputStream in = new URL(urldisplay).openStream();
            mIcon11 = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            // This notifies the delegate from the background thread, and onPostExecute still runs
            // with the null bitmap, so the success callback fires too.
            raiseOnFailure(e, ErrorType.AD_ERROR);
        }
        return mIcon11;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        // Runs on the UI thread; a null result clears the image view before success is raised.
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
