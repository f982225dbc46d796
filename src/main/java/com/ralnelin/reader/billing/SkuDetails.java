/*
 * Parses one product-details JSON string into read-only fields for product id, type, price, title
 * and description, and keeps the raw text for toString.
 */
package com.ralnelin.reader.billing;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    String billingType;
    String json;
    String productId;
    String type;
    String price;
    String title;
    String description;

    /**
     * Defaults the billing type to "inapp" for callers that pass only the JSON.
     */
    public SkuDetails(String jsonSkuDetails) throws JSONException {
        this("inapp", jsonSkuDetails);
    }

    public SkuDetails(String itemType, String jsonSkuDetails) throws JSONException {
        billingType = itemType;
        json = jsonSkuDetails;
        // Malformed JSON throws JSONException here. For any missing key, optString below yields an
        // empty string rather than null.
        JSONObject object = new JSONObject(json);
        productId = object.optString("productId");
        type = object.optString("type");
        price = object.optString("price");
        title = object.optString("title");
        description = object.optString("description");
    }

    public String getProductId() {return productId;}

    public String getType() {return type;}

    public String getPrice() {
        return price;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "SkuDetails:" + json;
    }
}
