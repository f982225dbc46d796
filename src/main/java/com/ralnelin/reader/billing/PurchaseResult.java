/*
 * Stand-in for the Google Play billing result: the app has no Play billing service, so every
 * operation ends with BILLING_UNAVAILABLE.
 */
package com.ralnelin.reader.billing;

/**
 * Outcome of a billing operation: a response code (0 = OK) and a message.
 */
public class PurchaseResult {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    private final int response;
    private final String message;

    public PurchaseResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {
        return response == BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "PurchaseResult: " + message + " (response: " + response + ")";
    }
}
