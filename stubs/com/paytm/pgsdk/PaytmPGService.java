// Stand-in for the Paytm payment service (com.paytm.pgsdk), which can't be had here: with no payment page,
// a transaction answers unpaid (TXN_FAILURE) unless a test made it paid.
package com.paytm.pgsdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class PaytmPGService {
    private static final PaytmPGService SERVICE = new PaytmPGService();
    private static boolean paid;
    private PaytmOrder order;

    public static PaytmPGService b() {
        return SERVICE;
    }

    // Only a test calls this: the following transactions answer paid (TXN_SUCCESS) while it is true.
    public static void setPaidForTest(boolean isPaid) {
        paid = isPaid;
    }

    /**
     * The certificate argument is ignored.
     */
    public void initialize(PaytmOrder order, Object certificate) {
        this.order = order;
    }

    /**
     * Both boolean flags are ignored.
     */
    public void startPaymentTransaction(Context context, boolean b1, boolean b2, PaytmPaymentTransactionCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        NetworkInfo net = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (net == null || !net.isConnected()) {
            main.post(() -> callback.a());
            return;
        }
        // No payment page is shown, and only three fields are set, unlike Paytm, whose response
        // also carries fields such as TXNID and RESPMSG.
        Bundle response = new Bundle();
        response.putString("STATUS", paid ? "TXN_SUCCESS" : "TXN_FAILURE");
        response.putString("ORDERID", order.params.get("ORDER_ID"));
        response.putString("TXNAMOUNT", order.params.get("TXN_AMOUNT"));
        main.post(() -> callback.onTransactionResponse(response));
    }
}
