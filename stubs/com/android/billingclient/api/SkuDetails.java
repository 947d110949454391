// Stand-in for the Play billing library's product details (com.android.billingclient.api), which can't be had
// here: a product of the local store's catalogue, read from its JSON.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    private final JSONObject o;

    public SkuDetails(String json) throws JSONException {
        o = new JSONObject(json);
    }

    public String a() { return o.optString("productId"); }

    public String b() { return o.optString("type"); }

    public String c() { return o.optString("price"); }

    public String d() { return o.optString("price_amount_micros"); }

    public String e() { return o.optString("price_currency_code"); }

    public String f() { return o.optString("title"); }

    public String g() { return o.optString("description"); }
}
