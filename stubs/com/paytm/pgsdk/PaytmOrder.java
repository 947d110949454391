// Stand-in for Paytm's order (com.paytm.pgsdk): the order's parameters.
package com.paytm.pgsdk;

import java.util.Map;

public class PaytmOrder {
    final Map<String, String> params;

    public PaytmOrder(Map<String, String> params) {
        this.params = params;
    }
}
