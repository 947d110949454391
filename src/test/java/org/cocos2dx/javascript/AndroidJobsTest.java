/*
 * Drives AppActivity's static entry points inside a Robolectric-launched activity. It checks the
 * intents the activity starts, the dialogs, toasts and permission requests it makes, and the calls
 * into the game as returned by Host.told(). Each test starts from a freshly launched activity in
 * setUp, and installed packages, granted permissions and resolvable intents are set through
 * shadows in the test itself. Work that finishes later, such as the update download, is waited for
 * with poll.
 */
package org.cocos2dx.javascript;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.Uri;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.Settings;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AndroidJobsTest {
    private AppActivity a;
    private Application app;
    private ShadowPackageManager pm;

    @Before
    public void setUp() throws Exception {
        // The tests read this activity's started intents and permission requests through its
        // shadow.
        a = Host.launch().get();
        app = RuntimeEnvironment.getApplication();
        pm = shadowOf(app.getPackageManager());
    }

    private Intent started() {
        // Pops the next intent the activity started, or null when it started none.
        return shadowOf(a).getNextStartedActivity();
    }

    private static <T> T poll(Supplier<T> s) throws InterruptedException {
        T t = null;
        // Makes up to 150 tries, 100 ms apart, about 15 seconds in all. Each try idles through
        // Host.idle() before asking again, and a result that is still null is returned as null.
        for (int n = 0; n < 150 && t == null; n++) { Thread.sleep(100); Host.idle(); t = s.get(); }
        return t;
    }

    private void grant(String... p) {
        shadowOf(app).grantPermissions(p);
    }

    // WhatsApp share, missing and installed
    @Test
    public void whatsApp() {
        AppActivity.sendWhatsApp("hi");
        // With no package registered for com.whatsapp, the share stops at a toast: no activity
        // starts and the game is told nothing.
        assertEquals("Please Install WhatsApp", ShadowToast.getTextOfLatestToast());
        assertNull(started());
        assertTrue(Host.told().isEmpty());
        // Registering the package, with an ApplicationInfo naming it, is enough for the next share
        // to go ahead.
        PackageInfo w = new PackageInfo();
        w.packageName = "com.whatsapp";
        w.applicationInfo = new ApplicationInfo();
        w.applicationInfo.packageName = "com.whatsapp";
        pm.installPackage(w);
        AppActivity.sendWhatsApp("hi");
        Intent i = started();
        assertEquals("com.whatsapp", i.getPackage());
        assertEquals("hi", i.getStringExtra(Intent.EXTRA_TEXT));
        AppActivity.shareWhatsAppImg("pic", "content://x/y.jpg");
        i = started();
        assertEquals("com.whatsapp", i.getPackage());
        assertEquals("pic", i.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Uri.parse("content://x/y.jpg"), i.getParcelableExtra(Intent.EXTRA_STREAM));
        // Each successful share tells the game once, so two shares give two identical callbacks
        // and the attempt with the package missing gives none.
        assertEquals(Arrays.asList("cc.vv.fbUtils.shareCallback();", "cc.vv.fbUtils.shareCallback();"), Host.told());
    }

    // System share by e-mail, text and SMS
    @Test
    public void systemShare() {
        AppActivity.shareSysTemEmail("T", "C", "a@b.c");
        // The e-mail share starts a chooser, and the mail intent itself sits in the chooser's
        // EXTRA_INTENT.
        Intent i = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"a@b.c"}, i.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("T", i.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("C", i.getStringExtra(Intent.EXTRA_TEXT));
        AppActivity.shareSysTem("T2", "C2");
        Intent c = started();
        assertEquals("T2", c.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        assertEquals("C2", ((Intent) c.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        AppActivity.shareSysTemMessage("S");
        i = started();
        // The SMS share starts directly, with no chooser, and carries its text in the sms_body
        // extra.
        assertEquals("vnd.android-dir/mms-sms", i.getType());
        assertEquals("S", i.getStringExtra("sms_body"));
    }

    // Update: download with progress, installer; failure dialog; the unknown-sources settings; store page
    @Test
    public void update() throws Exception {
        byte[] apk = new byte[5000];
        Arrays.fill(apk, (byte) 7);
        // Port 0 lets the system choose a free port, which is read back into u.
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        AtomicInteger hits = new AtomicInteger();
        // hits counts only downloads of the good file; the end of the test uses it to prove that
        // the blocked attempt downloaded nothing.
        s.createContext("/ok", x -> { hits.incrementAndGet(); x.sendResponseHeaders(200, apk.length); x.getResponseBody().write(apk); x.close(); });
        // A 500 with no body exercises the failure dialog.
        s.createContext("/bad", x -> { x.sendResponseHeaders(500, -1); x.close(); });
        // A length of 0 makes HttpServer send the body chunked, so the response has no
        // Content-Length, and the download is expected to fail the same way as the 500.
        s.createContext("/nolength", x -> { x.sendResponseHeaders(200, 0); x.getResponseBody().write(apk); x.close(); });
        s.start();
        String u = "http://127.0.0.1:" + s.getAddress().getPort();
        grant(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, REQUEST_INSTALL_PACKAGES);
        pm.setCanRequestPackageInstalls(true);
        try {
            AppActivity.downLoadApk(u + "/bad");
            // The progress dialog shows first, so polling skips it and waits for the next dialog
            // to become the latest.
            AlertDialog d = poll(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog ? null : ShadowAlertDialog.getLatestAlertDialog());
            assertEquals("Download failed, please try again", shadowOf(d).getMessage().toString());
            AppActivity.downLoadApk(u + "/nolength");
            // The earlier failure dialog d must be skipped as well as the progress dialog, because
            // it stays the latest until a new one appears.
            AlertDialog d2 = poll(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog || ShadowAlertDialog.getLatestAlertDialog() == d ? null : ShadowAlertDialog.getLatestAlertDialog());
            assertEquals("Download failed, please try again", shadowOf(d2).getMessage().toString());
            AppActivity.downLoadApk(u + "/ok");
            // Right after the call, before the download finishes, the progress dialog is already
            // showing.
            assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            Intent i = poll(this::started);
            assertEquals(Intent.ACTION_VIEW, i.getAction());
            assertEquals("application/vnd.android.package-archive", i.getType());
            // The installer gets a content Uri from the app's FileProvider authority, not a file
            // Uri.
            assertEquals("content", i.getData().getScheme());
            assertEquals("com.joyplus.rummy.provider", i.getData().getAuthority());
            // installs not yet allowed: the settings page, then one download once allowed there
            pm.setCanRequestPackageInstalls(false);
            // With installs not allowed, the call opens the unknown-sources settings page instead
            // of downloading.
            AppActivity.downLoadApk(u + "/ok");
            Intent set = started();
            assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, set.getAction());
            pm.setCanRequestPackageInstalls(true);
            // Returning RESULT_OK from that page, now with installs allowed, starts exactly one
            // download and then the installer.
            shadowOf(a).receiveResult(set, Activity.RESULT_OK, null);
            assertEquals(Intent.ACTION_VIEW, poll(this::started).getAction());
            // The count is 1 from the first good download and 1 after the settings page; the
            // blocked call added none.
            assertEquals(2, hits.get());
        } finally {
            s.stop(0);
        }
        File f = new File(a.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "OriPicture/mj_update.apk");
        // Checked after the server stops: the saved file holds all 5000 bytes of 7.
        assertArrayEquals(apk, Files.readAllBytes(f.toPath()));
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.joyplus.rummy"));
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.joyplus.rummy")).setPackage("com.android.vending");
        // In the first pass only the web page resolves, so updateGPApk opens it. In the second
        // pass the store intent resolves too and is chosen, with the store app's package set.
        for (Intent want : new Intent[]{web, store}) {
            ResolveInfo r = new ResolveInfo();
            r.activityInfo = new ActivityInfo();
            r.activityInfo.packageName = r.activityInfo.name = "app";
            pm.addResolveInfoForIntent(want, r);
            AppActivity.updateGPApk();
            Intent i = started();
            assertEquals(want.getData(), i.getData());
            assertEquals(want.getPackage(), i.getPackage());
        }
    }

    // Network state callback and net type
    @Test
    public void network() {
        AppActivity.registNetworkStateListener();
        Host.idle();
        ShadowConnectivityManager cm = shadowOf(app.getSystemService(ConnectivityManager.class));
        // Each row holds a type name, a ConnectivityManager type and the expected getNetType():
        // Wi-Fi gives 1 and mobile gives 2, while no active network gives 0 with the name UNKNOWN
        // and type -1.
        Object[][] cases = {{"WIFI", ConnectivityManager.TYPE_WIFI, 1}, {"MOBILE", ConnectivityManager.TYPE_MOBILE, 2}, {"UNKNOWN", -1, 0}};
        for (Object[] c : cases) {
            NetworkInfo n = c[2].equals(0) ? null : ShadowNetworkInfo.newInstance(DetailedState.CONNECTED, (Integer) c[1], 0, true, NetworkInfo.State.CONNECTED);
            // newInstance takes no type name, so it is set by reflection to the name the callback
            // is expected to carry.
            if (n != null) ReflectionHelpers.setField(n, "mTypeName", c[0]);
            cm.setActiveNetworkInfo(n);
            assertEquals(c[2], AppActivity.getNetType());
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            List<String> t = Host.told();
            // Only the last told call is checked, after the connectivity broadcast, and its first
            // two arguments must be the quoted name and the type.
            assertTrue(t.get(t.size() - 1).startsWith("cc.vv.utils.onNetworkStateCallback(\"" + c[0] + "\"," + c[1] + ","));
        }
    }

    // Location permission, location (also on a decimal-comma device), GPS state and settings
    @Test
    public void location() {
        AppActivity.checkGPSPermission("cb");
        // A missing permission is asked for with request code 85. The denied result gives the
        // game's cb a 0, and a later call with the permission granted gives 1 at once.
        assertEquals(85, shadowOf(a).getLastRequestedPermission().requestCode);
        a.onRequestPermissionsResult(85, new String[]{ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        grant(ACCESS_FINE_LOCATION);
        AppActivity.checkGPSPermission("cb");
        assertEquals(Arrays.asList("cb(0)", "cb(1)"), Host.told());
        ShadowLocationManager lm = shadowOf(app.getSystemService(LocationManager.class));
        lm.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location l = new Location(LocationManager.NETWORK_PROVIDER);
        l.setLatitude(12.5);
        l.setLongitude(77.25);
        AppActivity.getLocation("loc");
        // With no location available yet, nothing is told.
        assertTrue(Host.told().isEmpty());
        lm.simulateLocation(l);
        lm.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, l);
        Locale before = Locale.getDefault();
        // Under the German locale a decimal comma would be written, so the expected 12.500000
        // requires the numbers to be formatted with six decimals regardless of locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            AppActivity.getLocation("loc");
            Host.idle();
        } finally {
            Locale.setDefault(before);
        }
        // Both calls that reached loc carry the dot form.
        assertEquals(Arrays.asList("loc(12.500000,77.250000)", "loc(12.500000,77.250000)"), Host.told());
        lm.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        lm.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        // The result is 0 only while both the GPS and network providers are off; turning GPS on
        // alone gives 1.
        assertEquals(0, AppActivity.isGPSOpen());
        lm.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        assertEquals(1, AppActivity.isGPSOpen());
        AppActivity.openGPS();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, started().getAction());
    }

    // Clipboard, vibration, orientation
    @Test
    public void clipboardVibrateOrientation() {
        AppActivity.copyEvent("code42");
        Host.idle();
        assertEquals("code42", app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        AppActivity.vibrate(120);
        assertEquals(120, shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds());
        AppActivity.changeOrientationH(true);
        // true asks for sensor landscape and false for fixed portrait.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, a.getRequestedOrientation());
        AppActivity.changeOrientationH(false);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
    }

    // Permission prompts only while missing
    @Test
    public void permissionPrompts() {
        ShadowActivity sa = shadowOf(a);
        AppActivity.verifyStoragePermissions();
        ShadowActivity.PermissionsRequest r = sa.getLastRequestedPermission();
        assertEquals(Arrays.asList(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE), Arrays.asList(r.requestedPermissions));
        grant(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        AppActivity.verifyStoragePermissions();
        // Once both permissions are granted no new request is made, so the last request stays the
        // same object.
        assertSame(r, sa.getLastRequestedPermission());
        AppActivity.verifySMSPermissions();
        r = sa.getLastRequestedPermission();
        // SMS asks for READ_SMS and RECEIVE_SMS, in that order, and behaves the same way.
        assertEquals(Arrays.asList(READ_SMS, RECEIVE_SMS), Arrays.asList(r.requestedPermissions));
        grant(READ_SMS, RECEIVE_SMS);
        AppActivity.verifySMSPermissions();
        assertSame(r, sa.getLastRequestedPermission());
    }

    // createFile creates, keeps an existing file
    @Test
    public void createFile() throws Exception {
        String dir = app.getFilesDir().getPath();
        File f = new File(dir, "n.txt");
        // Creates an empty file when it is missing, and a second call leaves the content written
        // in between as it was.
        AppActivity.createFile(dir, "n.txt");
        assertTrue(f.exists());
        Files.write(f.toPath(), "kept".getBytes());
        AppActivity.createFile(dir, "n.txt");
        assertEquals("kept", new String(Files.readAllBytes(f.toPath())));
    }
}
