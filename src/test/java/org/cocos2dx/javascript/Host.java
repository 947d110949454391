/*
 * Test-side Android setup shared by the test classes. launch prepares the device, builds
 * AppActivity through Robolectric's controller and idles the main looper, so work posted during
 * start-up has run before a test looks. told reads the scripts the engine bridge logged and
 * empties the log, so consecutive calls see separate slices. NullTextToast replaces Robolectric's
 * Toast.makeText for the whole run.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

// Android's part: what a device gives the app, and its launch as Android does it.
public class Host {
    // A device has the app's package signed and external storage mounted.
    public static void prepareDevice() throws PackageManager.NameNotFoundException {
        // Uses the application Robolectric created for this test; its package info is edited
        // below.
        Application app = RuntimeEnvironment.getApplication();
        // Signed in place: reinstalling a PackageInfo got with flags 0 would drop the manifest's provider.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("3082010a0282010100c0ffee")};
        // Set before launch so that the activity sees mounted storage from its first call.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A new process: FileProvider's static cache still holds the roots of an earlier test's storage,
        // and AppActivity the network receiver of an earlier test's activity.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        ReflectionHelpers.setStaticField(AppActivity.class, "networkStateRcvr", null);
    }

    public static ActivityController<AppActivity> launch() throws PackageManager.NameNotFoundException {
        // Runs before the activity is built, so the signature, the storage state and the cleared
        // statics are in place when its start-up code runs.
        prepareDevice();
        // setup() takes the activity through create, start, resume and visible in one call.
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        idle();
        return controller;
    }

    public static void idle() {
        // Runs the tasks already due on the main looper, such as the stubs' posted callbacks;
        // delayed tasks stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // What the game was told through the engine's bridge since the last look (the log is cleared).
    public static List<String> told() {
        // Idles first so that callbacks posted to the main looper have run and logged before the
        // log is read.
        idle();
        List<String> scripts = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG)) {
            scripts.add(item.msg);
        }
        // Clears the lines of every tag, not only the bridge's.
        ShadowLog.clear();
        return scripts;
    }

    // Android's Toast.makeText takes null text (AppActivity sets the text after); Robolectric's shadow throws on it.
    // Registered for every run in robolectric.properties.
    @Implements(Toast.class)
    public static class NullTextToast extends ShadowToast {
        @Implementation
        protected static Toast makeText(Context c, CharSequence t, int d) {
            // Null text becomes an empty string before Robolectric's own makeText sees it; any
            // other text passes unchanged.
            return ShadowToast.makeText(c, t == null ? "" : t, d);
        }
    }
}
