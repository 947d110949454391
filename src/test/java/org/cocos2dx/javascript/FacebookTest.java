/*
 * Robolectric tests of the game activity's Facebook login and share calls, run against the stubbed
 * Facebook SDK. setUp launches a fresh AppActivity through Host before each test and keeps its
 * shadow, which records the intents the activity starts. Each case calls a static AppActivity
 * entry and takes the started intent from the shadow. It then hands a result back through answer
 * and compares the scripts the engine bridge logged.
 */
package org.cocos2dx.javascript;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import com.facebook.login.LoginManager;
import com.facebook.share.widget.MessageDialog;
import com.facebook.share.widget.ShareDialog;
import java.util.Collections;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest {
    private AppActivity a;
    private ShadowActivity s;

    @Before
    public void setUp() throws Exception {
        a = Host.launch().get();
        s = shadowOf(a);
    }

    /**
     * receiveResult needs the very intent that was started, because Robolectric finds the request
     * code through it. Host.told then runs the posted work and returns only the scripts logged
     * since the last look.
     */
    private List<String> answer(Intent page, int code, Intent data) {
        s.receiveResult(page, code, data);
        return Host.told();
    }

    /**
     * Checks that the next started intent has this action and carries exactly this one URL under
     * ShareDialog.EXTRA_URLS, and returns it so a result can be answered to it.
     */
    private Intent started(String action, String url) {
        Intent i = s.getNextStartedActivity();
        assertEquals(action, i.getAction());
        assertEquals(Collections.singletonList(Uri.parse(url)), i.getParcelableArrayListExtra(ShareDialog.EXTRA_URLS));
        return i;
    }

    // Facebook login cancelled, then answered with a name
    @Test
    public void login() {
        AppActivity.onFacebookLogin();
        // With no data and RESULT_CANCELED the login stub takes its cancel path, and the game is
        // told nothing.
        assertEquals(Collections.emptyList(), answer(s.getNextStartedActivity(), RESULT_CANCELED, null));
        AppActivity.onFacebookLogin();
        Intent page = s.getNextStartedActivity();
        assertEquals(LoginManager.ACTION_LOGIN, page.getAction());
        // The profile with these names is posted after success, and told idles the looper so it
        // arrives before the scripts are read. The picture URL is the one Profile builds at 100 by
        // 100 for id 42.
        assertEquals(Collections.singletonList("cc.vv.fbUtils.loginCallback(\"First\",\"Last\",\"https://graph.facebook.com/42/picture?width=100&height=100\");"),
                answer(page, RESULT_OK, new Intent().putExtra(LoginManager.EXTRA_USER_ID, "42").putExtra(LoginManager.EXTRA_TOKEN, "t")
                        .putExtra(LoginManager.EXTRA_FIRST_NAME, "First").putExtra(LoginManager.EXTRA_LAST_NAME, "Last")));
    }

    // Facebook share: link to Facebook, link to Messenger missing / installed, photo
    @Test
    public void share() {
        String cb = "cc.vv.fbUtils.shareCallback();";
        // A first argument of 1 shares to Facebook with ShareDialog's action; 0 shares to
        // Messenger.
        AppActivity.onFacebookShareLink(1, "https://x.io/a");
        assertTrue(answer(started(ShareDialog.ACTION_SHARE, "https://x.io/a"), RESULT_OK, null).contains(cb));
        AppActivity.onFacebookShareLink(0, "https://x.io/b");
        // Without Messenger installed, only a toast shows and no page starts.
        assertEquals("Please Install Messenger", ShadowToast.getTextOfLatestToast());
        assertNull(s.getNextStartedActivity());
        PackageInfo orca = new PackageInfo();
        orca.packageName = "com.facebook.orca";
        // Adding a package named com.facebook.orca to the shadow package manager is enough for the
        // Messenger share to start.
        shadowOf(a.getPackageManager()).installPackage(orca);
        AppActivity.onFacebookShareLink(0, "https://x.io/b");
        assertTrue(answer(started(MessageDialog.ACTION_MESSAGE, "https://x.io/b"), RESULT_OK, null).contains(cb));
        AppActivity.onFacebookSharePhoto(1, "https://x.io/p.png");
        // The photo share is checked only for the page and URL it starts; no result is answered.
        started(ShareDialog.ACTION_SHARE, "https://x.io/p.png");
    }
}
