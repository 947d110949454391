/*
 * Robolectric tests of the activity's static SDK bridges for rewarded video, Paytm payment and
 * analytics. Each test launches AppActivity through Host and calls a static AppActivity method. It
 * then checks either the scripts Host.told collected from the engine bridge or the latest line a
 * stubbed SDK logged under its tag. A test that flips a stub switch, such as the Paytm paid flag,
 * sets it back before it ends.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import com.appsflyer.AppsFlyerProperties;
import com.paytm.pgsdk.PaytmPGService;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SdkTest {
    private static String last(String tag) {
        List<ShadowLog.LogItem> l = ShadowLog.getLogsForTag(tag);
        // Returns the newest line for the tag; if nothing was logged under it, this throws
        // IndexOutOfBoundsException.
        return l.get(l.size() - 1).msg;
    }

    private static void pay() {
        // o1 is the argument that the paid callback reports back, as cb("o1") below.
        AppActivity.payByPaytm("m", "o1", "c", "9", "e", "WAP", "10", "W", "Retail", "u", "h", "cb");
    }

    // rewarded video: online the ad rewards (and is loaded again), offline the load fails
    @Test
    public void video() throws Exception {
        Host.launch();
        AppActivity.startPlayVideo("cb");
        assertEquals(Collections.singletonList("cb(1);"), Host.told());
        AppActivity.startPlayVideo("cb");
        // A second play also rewards, so the first play did not leave the video spent.
        assertEquals(Collections.singletonList("cb(1);"), Host.told());
        // A fresh launch then loads the video with no active network; the load fails and the play
        // answers cb(0).
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Host.launch();
        AppActivity.startPlayVideo("cb");
        assertEquals(Collections.singletonList("cb(0);"), Host.told());
    }

    // Paytm: unpaid, then paid
    @Test
    public void paytm() throws Exception {
        Host.launch();
        PaytmPGService.setPaidForTest(false);
        pay();
        // While unpaid, the game is told nothing.
        assertEquals(Collections.emptyList(), Host.told());
        PaytmPGService.setPaidForTest(true);
        pay();
        // The flag is reset before told runs the queued work, yet the script still names o1, so
        // the outcome was fixed when pay() ran.
        PaytmPGService.setPaidForTest(false);
        assertEquals(Collections.singletonList("cb(\"o1\");"), Host.told());
    }

    // AppsFlyer user id kept once, events with and without values; TalkingData account
    @Test
    public void analytics() throws Exception {
        Host.launch();
        String id = AppsFlyerProperties.getInstance().getString("AppUserId");
        AppActivity.SetAFCustomerUserId("u1");
        AppActivity.SetAFCustomerUserId("u2");
        // An empty id beforehand means none was kept, so u1 must be kept and u2 ignored; otherwise
        // the earlier id must stay. The properties stub answers an empty string for an unset key.
        assertEquals(id.isEmpty() ? "u1" : id, AppsFlyerProperties.getInstance().getString("AppUserId"));
        AppActivity.AFTrackEvent("buy", "k", "v");
        assertEquals("event buy {k=v}", last("AppsFlyer"));
        AppActivity.AFTrackEvent("login", "", "v");
        // An empty key sends the event without values, so it is logged as the name alone.
        assertEquals("event login", last("AppsFlyer"));
        AppActivity.tdSetAccount("a7", 2);
        // Type 2 reaches TalkingData as TYPE2.
        assertEquals("account a7 type TYPE2", last("TalkingData"));
    }
}
