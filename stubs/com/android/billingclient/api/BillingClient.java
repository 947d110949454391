// Stand-in for the Play billing library's store client (com.android.billingclient.api), which can't be had here:
// a local store with a catalogue; it answers unpaid (purchases cancelled) unless a test makes purchases paid.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BillingClient {
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;
    public static final int ITEM_UNAVAILABLE = 4;
    public static final int ITEM_NOT_OWNED = 8;
    public static final String INAPP = "inapp";

    public interface PurchasesUpdatedListener {
        void onPurchasesUpdated(int code, List<Purchase> purchases);
    }

    public interface StateListener {
        void onSetupFinished(int code);
        void onDisconnected();
    }

    public interface SkuDetailsListener {
        void onSkuDetails(int code, List<SkuDetails> details);
    }

    public interface ConsumeListener {
        void onConsumed(int code, String token);
    }

    /**
     * The catalogue, the owned purchases and the paid flag are static, shared by every client and
     * kept across tests until reset(); the library asks Google Play instead.
     */
    private static final Map<String, SkuDetails> catalogue = new HashMap<>();
    private static final Map<String, Purchase> owned = new HashMap<>();
    private static boolean paid;
    private static KeyPair keys;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;

    public BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public void startConnection(StateListener l) {
        // Always answers OK, on a later main-looper turn; the library reports whether it could
        // bind to Google Play.
        main.post(() -> l.onSetupFinished(OK));
    }

    // answers the catalogue's products of this type among skus, in the order of skus
    public void querySkuDetails(String type, List<String> skus, SkuDetailsListener l) {
        List<SkuDetails> found = new ArrayList<>();
        for (String sku : skus) {
            SkuDetails d = catalogue.get(sku);
            if (d != null && type.equals(d.b())) {
                found.add(d);
            }
        }
        main.post(() -> l.onSkuDetails(OK, found));
    }

    public void launchPurchaseFlow(Activity activity, String sku) {
        if (!catalogue.containsKey(sku)) {
            main.post(() -> listener.onPurchasesUpdated(ITEM_UNAVAILABLE, null));
        } else if (!paid) {
            main.post(() -> listener.onPurchasesUpdated(USER_CANCELED, null));
        } else {
            Purchase p = newPurchase(sku);
            owned.put(p.a(), p);
            main.post(() -> listener.onPurchasesUpdated(OK, Collections.singletonList(p)));
        }
    }

    public void consume(String token, ConsumeListener l) {
        int code = owned.remove(token) != null ? OK : ITEM_NOT_OWNED;
        main.post(() -> l.onConsumed(code, token));
    }

    private static Purchase newPurchase(String sku) {
        try {
            String json = new JSONObject()
                    .put("orderId", "GPA." + UUID.randomUUID())
                    .put("productId", sku)
                    .put("purchaseToken", UUID.randomUUID().toString())
                    .put("purchaseTime", System.currentTimeMillis())
                    .toString();
            // Signed with an RSA key pair made once in this process, not by Google Play, so the
            // signature checks out only against keys.getPublic().
            if (keys == null) {
                keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
            }
            Signature s = Signature.getInstance("SHA256withRSA");
            s.initSign(keys.getPrivate());
            s.update(json.getBytes(StandardCharsets.UTF_8));
            return new Purchase(json, Base64.encodeToString(s.sign(), Base64.NO_WRAP));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // Only for tests: puts a product (its JSON: productId, type, price, ...) in the catalogue.
    public static void addProduct(String json) throws Exception {
        SkuDetails d = new SkuDetails(json);
        catalogue.put(d.a(), d);
    }

    // Only for tests: makes purchases of catalogue products paid (true) or cancelled (false, the default).
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    // Only for tests: empties the catalogue and the owned purchases, and answers unpaid again.
    public static void reset() {
        catalogue.clear();
        owned.clear();
        paid = false;
    }
}
