/*
 * Result callbacks for an ad request: the parsed DataResponse, an error given only as an
 * ErrorType, or a failure that also carries its throwable.
 */
package com.selvelor.advertising.http.delegates;

import com.selvelor.advertising.error.ErrorType;
import com.selvelor.advertising.http.response.DataResponse;

public interface RequestHttpDelegate {

    void onRequestSuccess(DataResponse response);

    void onRequestError(ErrorType errorType);

    void onRequestFailure(Throwable throwable, ErrorType errorType);
}
