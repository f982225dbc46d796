/*
 * Stand-in for a Google Play purchase record; the stand-in billing helper never produces one,
 * as nothing can be bought without Play billing.
 */
package com.ralnelin.reader.billing;

/**
 * An in-app purchase: the signed JSON Play returned and its signature.
 */
public class Purchase {
    private final String originalJson;
    private final String signature;

    public Purchase(String originalJson, String signature) {
        this.originalJson = originalJson;
        this.signature = signature;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }
}
