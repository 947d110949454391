/*
 * Runs the Google Play flow end to end against BillingClient's static hooks. addProduct registers
 * products, setPaid decides whether a purchase completes, and reset clears that state before and
 * after the test so that nothing leaks into other tests.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.*;

import android.util.Base64;
import com.android.billingclient.api.BillingClient;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    // Google Play: list, unpaid and paid purchase, consume, consume of an unknown token
    @Test
    public void googlePlay() throws Exception {
        BillingClient.reset();
        try {
            // The values i = 1 and 2 give products p1 and p2, priced $1 and $2, with micros
            // 1000000 and 2000000.
            for (int i = 1; i < 3; i++) {
                BillingClient.addProduct("{productId:p" + i + ",type:inapp,price:'$" + i + "',price_amount_micros:" + i
                        + "000000,price_currency_code:USD,title:T" + i + ",description:D" + i + "}");
            }
            Host.launch();
            AppActivity.initGooglePlayUtils("p1,p2");
            Host.idle();
            AppActivity.queryGoogleItemList();
            // Each product is told to the game once, and its last argument is its position in the
            // "p1,p2" list, 0 and 1.
            assertEquals(Arrays.asList(
                    "cc.vv.gpUtils.onGpInAppItems(\"p1\",\"inapp\",\"$1\", \"1000000\",\"USD\", \"T1\", \"D1\",0);",
                    "cc.vv.gpUtils.onGpInAppItems(\"p2\",\"inapp\",\"$2\", \"2000000\",\"USD\", \"T2\", \"D2\",1);"), Host.told());
            AppActivity.buyGoogleItemBySkuId("p1");
            // While purchases are unpaid, buying tells the game nothing.
            assertEquals(Collections.emptyList(), Host.told());
            BillingClient.setPaid(true);
            AppActivity.buyGoogleItemBySkuId("p2");
            List<String> l = Host.told();
            assertEquals(1, l.size());
            // The three quoted arguments are the order id, a Base64 purchase JSON whose orderId
            // must equal the first argument, and a third value.
            Matcher m = Pattern.compile("cc\\.vv\\.gpUtils\\.gpBillingServerCheck\\(\"([^\"]+)\",\"([^\"]+)\",\"([^\"]+)\"\\);").matcher(l.get(0));
            assertTrue(m.matches());
            JSONObject json = new JSONObject(new String(Base64.decode(m.group(2), Base64.NO_WRAP)));
            assertEquals(m.group(1), json.getString("orderId"));
            assertEquals("p2", json.getString("productId"));
            AppActivity.consume(json.getString("purchaseToken"));
            assertEquals(Collections.singletonList("cc.vv.gpUtils.onConsumeSuccess();"), Host.told());
            // A second consume of the same token tells nothing, so a token is consumed only once.
            AppActivity.consume(json.getString("purchaseToken"));
            assertEquals(Collections.emptyList(), Host.told());
        } finally {
            BillingClient.reset();
        }
    }
}
