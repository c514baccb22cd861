/*
 * The kinds of failure that the ad listener and the HTTP delegates report.
 */
package com.selvelor.advertising.error;

public enum ErrorType {

    REQUEST_ERROR, NO_AD_FOUND, BAD_DATA, AD_ERROR
}
