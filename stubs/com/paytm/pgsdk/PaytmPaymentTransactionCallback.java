// Stand-in for Paytm's transaction callback (com.paytm.pgsdk); a() is told there is no network connection.
package com.paytm.pgsdk;

import android.os.Bundle;

public interface PaytmPaymentTransactionCallback {
    void a();

    void onErrorLoadingWebPage(int errorCode, String errorMessage, String failingUrl);

    void onTransactionCancel(String errorMessage, Bundle inResponse);

    void b();

    void b(String inErrorMessage);

    void onTransactionResponse(Bundle bundle);

    void a(String inErrorMessage);
}
