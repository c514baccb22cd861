/*
 * Fetches ad data for a slot off the UI thread and turns the JSON reply into a DataResponse for an
 * optional delegate. doInBackground only runs the GET through _request, which yields the body on
 * HTTP 200 and null otherwise. onPostExecute parses on the UI thread and picks one callback.
 * Success carries the parsed data. Error carries an ErrorType when the server reports an error or
 * finds no ad. Failure carries a throwable when there is no body or the JSON is malformed. Without
 * a delegate, every outcome is only logged.
 */
package com.selvelor.advertising.http.tasks;

import android.os.AsyncTask;

import com.selvelor.advertising.error.ErrorType;
import com.selvelor.advertising.http.delegates.RequestHttpDelegate;
import com.selvelor.advertising.http.response.AssetResponse;
import com.selvelor.advertising.http.response.DataResponse;
import com.selvelor.advertising.http.response.SlotResponse;
import com.selvelor.advertising.http.response.enums.Animation;
import com.selvelor.advertising.http.response.enums.ClickRedirection;
import com.selvelor.advertising.http.response.enums.Format;
import com.selvelor.advertising.http.response.enums.Position;
import com.selvelor.advertising.http.response.enums.Type;
import com.selvelor.advertising.utils.Logger;

import java.io.ByteArrayOutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class RequestHttpTask extends AsyncTask<String, String, String> {

    // ------------------------------------------------------------ Constants

    // ------------------------------------------- default error messages

    public static final String DEFAULT_ERROR_MESSAGE = "Please contact AcmeAds for further informations.";

    // ------------------------------------------ Fields

    private RequestHttpDelegate requestHttpDelegate = null;

    // ----------------------------------------------------------- Constructor

    public RequestHttpTask(RequestHttpDelegate requestHttpDelegate) {
        this.requestHttpDelegate = requestHttpDelegate;
    }

    // ----------------------------------------------------------- AsyncTask

    @Override
    protected String doInBackground(String... uri) {
        // Every URI is passed on, but _request reads only the first.
        return _request(uri);
    }

    @Override
    protected void onPostExecute(String result) {
        // A null body stands for any non-200 status or any exception in _request, so all of them
        // end here as REQUEST_ERROR failures.
        if (result == null) {
            _raiseOnFailure(new Exception(
                    "You do not seem connected or your slot is maybe wrong."),
                    ErrorType.REQUEST_ERROR);
        } else {
            super.onPostExecute(result);

            // parse result
            JSONTokener tokener = new JSONTokener(result);
            // A body that is not a JSON object, such as an array or plain text, makes the
            // constructor throw JSONException, which is handled below as BAD_DATA.
            try {
                // result JSON object
                JSONObject jsonResult = new JSONObject(tokener);
                // in case of error
                if (jsonResult.has("error")) {
                    // "error" is checked before "data", so a reply carrying both counts as an
                    // error. Only the key's presence matters, not its contents.
                    _raiseOnError(ErrorType.REQUEST_ERROR);
                } else if (jsonResult.has("data")) {
                    // getJSONObject throws when "data", "slot" or "asset" is missing, ending in
                    // the BAD_DATA catch. Fields inside are read with opt methods, so an absent
                    // field becomes false, NaN, 0 or an empty string, and an unknown enum name
                    // becomes null.
                    JSONObject data = jsonResult.getJSONObject("data");
                    // The asset id decides the outcome: an id of 0 or below, which includes a
                    // missing "id", is reported as NO_AD_FOUND instead of success.
                    DataResponse dataResponse = new DataResponse(
                            getSlotResponse(data), getAssetResponse(data));

                    // check if an ad has been found
                    if (dataResponse.getAsset().getId() > 0) {
                        _raiseOnSuccess(dataResponse);
                    } else {
                        _raiseOnError(ErrorType.NO_AD_FOUND);
                    }
                } else {
                    // A JSON object with neither "error" nor "data" is treated as malformed.
                    _raiseOnFailure(new Exception(DEFAULT_ERROR_MESSAGE),
                            ErrorType.BAD_DATA);
                }
            } catch (JSONException e) {
                // internal error
                _raiseOnFailure(e, ErrorType.BAD_DATA);
            }
        }
    }

    // ----------------------------------------------------------- Private

    private SlotResponse getSlotResponse(JSONObject data) throws JSONException {
        // get slot data
        JSONObject slot = data.getJSONObject("slot");
        // data container
        SlotResponse slotResponse = new SlotResponse(
                Boolean.valueOf(slot.optBoolean("resizable")),
                slot.optDouble("refresh_time"),
                ClickRedirection.fromString(slot
                        .optString("click_redirection")),
                slot.optDouble("width"), slot.optDouble("height"),
                slot.optDouble("offset_x"), slot.optDouble("offset_y"),
                Position.fromString(slot.optString("position")),
                Animation.fromString(slot.optString("animation")));
        return slotResponse;
    }

    private AssetResponse getAssetResponse(JSONObject data)
            throws JSONException {
        // get asset data
        JSONObject asset = data.getJSONObject("asset");
        // data container
        AssetResponse assetResponse = new AssetResponse(
                Type.fromString(asset.optString("type")),
                Format.fromString(asset.optString("format")),
                asset.optString("network"), asset.optInt("id"),
                asset.optString("html"), asset.optInt("time_close_button"),
                asset.optDouble("time_before_closed"),
                asset.optString("redirection_url"), asset.optString("url"),
                Boolean.valueOf(asset.optBoolean("mraid")));
        return assetResponse;
    }

    /**
     * Uses a fresh client per call. On status 200 it returns the whole body, decoded with the
     * platform default charset. Any other status or any exception yields null.
     */
    private String _request(String... uri) {
        HttpClient httpclient = new DefaultHttpClient();
        HttpResponse response;
        String responseString = null;
        try {
            response = httpclient.execute(new HttpGet(uri[0]));
            StatusLine statusLine = response.getStatusLine();
            if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                response.getEntity().writeTo(out);
                out.close();
                responseString = out.toString();
            } else {
                // Closes the connection.
                response.getEntity().getContent().close();
            }
        } catch (Exception e) {
            // The exception itself is dropped; onPostExecute reports the resulting null as a
            // connection or slot problem.
            responseString = null;
        } finally {
            // The client serves this call alone.
            httpclient.getConnectionManager().shutdown();
        }
        return responseString;
    }

    private void _raiseOnSuccess(DataResponse response) {
        if (requestHttpDelegate != null) {
            requestHttpDelegate.onRequestSuccess(response);
        } else {
            Logger.d("Successfull response received.");
        }
    }

    /**
     * Used for replies the server answered meaningfully, so only the ErrorType is passed, without
     * a throwable.
     */
    private void _raiseOnError(ErrorType errorType) {
        if (requestHttpDelegate != null) {
            requestHttpDelegate.onRequestError(errorType);
        } else {
            Logger.d(errorType.name() + ": " + errorType.toString());
        }
    }

    private void _raiseOnFailure(Throwable throwable, ErrorType errorType) {
        if (requestHttpDelegate != null) {
            requestHttpDelegate.onRequestFailure(throwable, errorType);
        } else {
            if (throwable.getMessage() != null) {
                Logger.d(throwable.getMessage());
            }
        }
    }

}
