/*
 * Wraps a BillingClient behind one shared instance and turns its callbacks into calls on four
 * listeners. Callers set the SKU list and the listeners, then build() creates the client and
 * connects. A successful connection reports setup success and at once queries the in-app SKUs, so
 * setSkus and the query listener must be in place before build(). purchaseInApp and consumeAsync
 * start work whose outcome comes back later, through the purchase callback given in build() and
 * through the consume listener. Every result is split the same way: a code other than OK goes to
 * the Fail method with that code.
 */
package org.cocos2dx.javascript;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.Arrays;
import java.util.List;

// The game's Google Play billing helper: connects to the store, lists the in-app products, buys and consumes them.
// Listeners are called on the main thread.
public class GoogleBillingUtil {
    public interface OnPurchaseFinishedListener {
        void onPurchaseSuccess(List<Purchase> purchases);
        void onPurchaseFail(int responseCode);
        void onPurchaseError();
    }

    public interface OnQueryFinishedListener {
        void onQuerySuccess(String itemType, List<SkuDetails> details);
        void onQueryFail(int responseCode);
        void onQueryError();
    }

    public interface OnStartSetupFinishedListener {
        void onSetupSuccess();
        void onSetupFail(int responseCode);
        void onSetupError();
    }

    public interface OnConsumeResponseListener {
        void onConsumeSuccess(String purchaseToken);
        void onConsumeFail(int responseCode);
    }

    /**
     * Created eagerly, so every getInstance() caller shares this client and these listeners, and
     * setting a listener again replaces the earlier one.
     */
    private static final GoogleBillingUtil instance = new GoogleBillingUtil();
    /**
     * Empty until setSkus runs, so a query made before then asks for no SKUs and
     * getInAppPositionBySku returns -1.
     */
    private static String[] inAppSkus = new String[0];

    private BillingClient client;
    private OnPurchaseFinishedListener purchaseListener;
    private OnQueryFinishedListener queryListener;
    private OnStartSetupFinishedListener setupListener;
    private OnConsumeResponseListener consumeListener;

    // subscriptions are not sold by the game, so subsSkus is not used
    public static void setSkus(String[] inApp, String[] subsSkus) {
        // The array is kept by reference, so later changes to the caller's array change what
        // queryInApp asks for.
        inAppSkus = inApp;
    }

    public static GoogleBillingUtil getInstance() {
        return instance;
    }

    public GoogleBillingUtil setOnPurchaseFinishedListener(OnPurchaseFinishedListener l) {
        purchaseListener = l;
        return this;
    }

    public GoogleBillingUtil setOnQueryFinishedListener(OnQueryFinishedListener l) {
        queryListener = l;
        return this;
    }

    public GoogleBillingUtil setOnStartSetupFinishedListener(OnStartSetupFinishedListener l) {
        setupListener = l;
        return this;
    }

    public GoogleBillingUtil setOnConsumeResponseListener(OnConsumeResponseListener l) {
        consumeListener = l;
        return this;
    }

    public GoogleBillingUtil build(Activity activity) {
        // Each build() makes a new client. Its callback sends a non-OK code to onPurchaseFail and
        // an OK with a null or empty list to onPurchaseError; only a non-empty list reaches
        // onPurchaseSuccess.
        client = new BillingClient(activity, (code, purchases) -> {
            if (code != BillingClient.OK) {
                purchaseListener.onPurchaseFail(code);
            } else if (purchases == null || purchases.isEmpty()) {
                purchaseListener.onPurchaseError();
            } else {
                purchaseListener.onPurchaseSuccess(purchases);
            }
        });
        client.startConnection(new BillingClient.StateListener() {
            @Override
            public void onSetupFinished(int code) {
                if (code != BillingClient.OK) {
                    setupListener.onSetupFail(code);
                    return;
                }
                setupListener.onSetupSuccess();
                // Runs only after onSetupSuccess, so the product list is requested once per
                // successful connection.
                queryInApp();
            }

            @Override
            public void onDisconnected() {
                setupListener.onSetupError();
            }
        });
        return this;
    }

    private void queryInApp() {
        client.querySkuDetails(BillingClient.INAPP, Arrays.asList(inAppSkus), (code, details) -> {
            if (code != BillingClient.OK) {
                queryListener.onQueryFail(code);
            } else if (details == null) {
                queryListener.onQueryError();
            } else {
                queryListener.onQuerySuccess(BillingClient.INAPP, details);
            }
        });
    }

    public void purchaseInApp(Activity activity, String sku) {
        // Nothing is returned here; the outcome arrives later through the purchase callback set up
        // in build(), so build() must have run first.
        client.launchPurchaseFlow(activity, sku);
    }

    public void consumeAsync(String purchaseToken) {
        client.consume(purchaseToken, (code, token) -> {
            if (code == BillingClient.OK) {
                consumeListener.onConsumeSuccess(token);
            } else {
                consumeListener.onConsumeFail(code);
            }
        });
    }

    public int getInAppPositionBySku(String sku) {
        // Gives the position in the order passed to setSkus: for {"p1","p2"}, "p2" gives 1 and any
        // SKU not listed gives -1.
        return Arrays.asList(inAppSkus).indexOf(sku);
    }
}
