package com.ralnelin.reader.common;

/**
 * Checked failure of a request made through {@link com.ralnelin.reader.api.ApiClient}: the server
 * could not be reached, answered with an HTTP error, or sent a body that is not the expected JSON.
 */
public class ApiException extends Exception {

    public ApiException(String message) {
        super(message);
    }

    public ApiException(String message, Throwable cause) {
        super(message, cause);
    }
}
