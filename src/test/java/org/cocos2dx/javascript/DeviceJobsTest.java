/*
 * Checks the device facts AppActivity reports and the head-photo flow, in which changePhotoEvent
 * opens the camera or the picker and, when the crop size is non-zero, a crop screen. The helpers
 * play the other apps' part: they pop the next intent started for a result, write a PNG where that
 * intent asks, and return RESULT_OK. told then checks the single call the game received, carrying
 * the picture's Base64 and its path.
 */
package org.cocos2dx.javascript;

import static android.Manifest.permission.*;
import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static android.provider.MediaStore.EXTRA_OUTPUT;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.util.Base64;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {
    static final String AUTH = "com.joyplus.rummy.provider";
    /**
     * Order matters, because the permissions test compares the requested list with this array as
     * it stands.
     */
    static final String[] PERMS = {CAMERA, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE};
    AppActivity a;
    ShadowActivity sa;

    @Before
    public void setUp() throws Exception {
        a = Host.launch().get();
        sa = shadowOf(a);
    }

    // device facts
    @Test
    public void deviceFacts() throws Exception {
        ShadowBuild.setModel("M1");
        ShadowBuild.setBrand("B1");
        ShadowBuild.setManufacturer("X1");
        ShadowBuild.setFingerprint("F1");
        // Set so that the serial value can be checked as Build.SERIAL followed by _a1b2.
        Settings.Secure.putString(a.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        JSONObject o = new JSONObject(AppActivity.getPhoneInfo());
        String[] k = {"model", "brand", "maker", "sign", "device", "hardware", "androidversion", "serial"};
        String[] v = {"M1", "B1", "X1", "F1", Build.DEVICE, Build.HARDWARE, Build.VERSION.RELEASE, Build.SERIAL + "_a1b2"};
        for (int i = 0; i < k.length; i++) assertEquals(v[i], o.getString(k[i]));
        assertEquals("1", AppActivity.getPacketVersion());
        assertEquals(1, AppActivity.getAppVersionCode(a));
        assertEquals(Environment.getExternalStorageDirectory().getPath(), AppActivity.getSdCardPath());
    }

    // head photo by camera: plain, with crop, and cancelled
    @Test
    public void camera() throws Exception {
        shadowOf(a.getApplication()).grantPermissions(PERMS);
        // The first argument is 1 for the camera and 2 for the gallery, and the next two are the
        // crop size, where 0 means no crop.
        AppActivity.changePhotoEvent(1, 0, 0, 0, "cb");
        // Without a crop the game gets the camera's own 30-wide file.
        told(shot(shoot()), 30);
        AppActivity.changePhotoEvent(1, 20, 20, 0, "cb");
        // With a 20 by 20 crop, the crop screen gets the shot's Uri and the game gets the 20-wide
        // cropped file.
        told(crop(shoot()), 20);
        // cancelled: no crop screen, nothing told
        AppActivity.changePhotoEvent(1, 20, 20, 0, "cb");
        sa.receiveResult(next(), RESULT_CANCELED, null);
        assertNull(sa.getNextStartedActivityForResult());
        assertTrue(Host.told().isEmpty());
    }

    // head photo from the gallery: an external-storage document Uri, a media document Uri and a MediaStore Uri (then cropped)
    @Test
    public void gallery() throws Exception {
        shadowOf(a.getApplication()).grantPermissions(PERMS);
        File pic = pic();
        pic.getParentFile().mkdirs();
        png(new FileOutputStream(pic), 40);
        AppActivity.changePhotoEvent(2, 0, 0, 0, "cb");
        // The document id primary:DCIM/g.png is expected to resolve to the file under the external
        // storage directory, with no content query.
        pick(DocumentsContract.buildDocumentUri("com.android.externalstorage.documents", "primary:DCIM/g.png"));
        told(pic, 40);
        // Registers Media under the media authority, so MediaStore image queries reach it from
        // here on.
        Robolectric.setupContentProvider(Media.class, "media");
        AppActivity.changePhotoEvent(2, 0, 0, 0, "cb");
        // image:7 is looked up by _id 7, and Media answers with the picture's path.
        pick(DocumentsContract.buildDocumentUri("com.android.providers.media.documents", "image:7"));
        told(pic, 40);
        AppActivity.changePhotoEvent(2, 20, 20, 0, "cb");
        pick(Uri.parse("content://media/external/images/media/7"));
        // When a picked file is cropped, the crop screen receives that file behind a FileProvider
        // Uri, not the picked Uri.
        told(crop(FileProvider.getUriForFile(a, AUTH, pic)), 20);
    }

    // head photo: permissions missing are asked for first; granting them opens the camera
    @Test
    public void permissions() throws Exception {
        AppActivity.changePhotoEvent(1, 0, 0, 0, "cb");
        ShadowActivity.PermissionsRequest r = sa.getLastRequestedPermission();
        assertEquals(68, r.requestCode);
        assertEquals(asList(PERMS), asList(r.requestedPermissions));
        // Robolectric also records the permission prompt as a started activity, and it must be
        // popped before the camera intent can be read.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, next().getAction());
        shadowOf(a.getApplication()).grantPermissions(PERMS);
        // new int[3] holds three zeros, which is PERMISSION_GRANTED for each permission.
        a.onRequestPermissionsResult(68, PERMS, new int[3]);
        assertEquals("android.media.action.IMAGE_CAPTURE", next().getAction());
    }

    static File pic() {
        return new File(Environment.getExternalStorageDirectory(), "DCIM/g.png");
    }

    Intent next() {
        // Throws NullPointerException when nothing was started for a result, which fails the test.
        return sa.getNextStartedActivityForResult().intent;
    }

    static void png(FileOutputStream os, int w) throws Exception {
        // The quality of 100 is ignored for PNG, which is lossless.
        Bitmap.createBitmap(w, w, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, os);
        os.close();
    }

    // the camera app writes a 30-wide picture to the file behind the FileProvider Uri
    Uri shoot() throws Exception {
        Intent i = next();
        Uri out = i.getParcelableExtra(EXTRA_OUTPUT);
        // The camera output must go through the app's FileProvider authority.
        assertEquals(AUTH, out.getAuthority());
        png(new FileOutputStream(shot(out)), 30);
        sa.receiveResult(i, RESULT_OK, null);
        return out;
    }

    File shot(Uri out) {
        // The Uri's last segment names a file in OriPicture under the app's external Pictures
        // directory.
        return new File(a.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "OriPicture/" + out.getLastPathSegment());
    }

    void pick(Uri u) {
        Intent i = next();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, i.getAction());
        sa.receiveResult(i, RESULT_OK, new Intent().setData(u));
    }

    // the crop app gets the source Uri and writes an outputX-wide picture to EXTRA_OUTPUT
    File crop(Uri src) throws Exception {
        Intent i = next();
        assertEquals("com.android.camera.action.CROP", i.getAction());
        assertEquals(src, i.getData());
        // The crop output extra is a path Uri, so its path is the file to write.
        File f = new File(((Uri) i.getParcelableExtra(EXTRA_OUTPUT)).getPath());
        // Writes a picture as wide as outputX, so told can check the crop size.
        png(new FileOutputStream(f), i.getIntExtra("outputX", 0));
        sa.receiveResult(i, RESULT_OK, null);
        return f;
    }

    // the game was told once: cb("<Base64 of a w-wide picture>", "<path>");
    static void told(File f, int w) {
        List<String> t = Host.told();
        assertEquals(1, t.size());
        Matcher m = Pattern.compile("cb\\(\"(.+)\", \"(.+)\"\\);").matcher(t.get(0));
        assertTrue(m.matches());
        assertEquals(f.getPath(), m.group(2));
        // The picture's Base64 text arrives Uri-encoded in the call, so it is Uri-decoded before
        // Base64 decoding.
        byte[] b = Base64.decode(Uri.decode(m.group(1)), Base64.DEFAULT);
        assertEquals(w, BitmapFactory.decodeByteArray(b, 0, b.length).getWidth());
    }

    public static class Media extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{"_data"});
            // A query with a selection uses its first argument, and a query by Uri uses its last
            // segment. Only 7 gets a row with the picture's path; anything else gets an empty
            // cursor.
            if ("7".equals(a == null ? u.getLastPathSegment() : a[0])) c.addRow(new Object[]{pic().getPath()});
            return c;
        }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }
}
