package com.ralnelin.reader.config;

import com.ralnelin.reader.api.ApiRequest;

import java.util.Map;

/**
 * Settings a pluto request carries besides its own parameters: the app's common request
 * parameters (device, version, signature).
 */
public final class RequestSettings {
    private RequestSettings() {
    }

    /** The common parameters for a new request. */
    public static Map<String, Object> get() {
        return ApiRequest.buildCommonParams();
    }
}
