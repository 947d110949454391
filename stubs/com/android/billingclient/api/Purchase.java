// Stand-in for the Play billing library's purchase (com.android.billingclient.api), which can't be had here:
// a purchase made by the local store, read from its original JSON.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    private final String json;
    private final String signature;
    private final JSONObject o;

    public Purchase(String json, String signature) throws JSONException {
        this.json = json;
        this.signature = signature;
        o = new JSONObject(json);
    }

    public String a() { return o.optString("purchaseToken", null); }

    public String b() { return o.optString("orderId"); }

    public String c() { return json; }

    // the store's signature of c(), Base64
    public String d() { return signature; }
}
