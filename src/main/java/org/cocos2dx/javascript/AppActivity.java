/*
 * Bridges a Cocos2d-x JavaScript game to Android services through one activity: the JS side calls
 * the public static methods, which read the static instance `app` set in onCreate, so none of them
 * can run before onCreate. Most static methods store a JS callback name or options in fields, then
 * start an intent, a permission request or an SDK call. The answer comes back later through
 * onActivityResult, onRequestPermissionsResult or an SDK listener. It is sent to the game as a JS
 * source string passed to Cocos2dxJavascriptJavaBridge.evalString, always posted to the GL thread
 * with runOnGLThread. The photo and APK-download flows share changePhotoType, so a permission
 * result resumes the action that asked for it.
 */
package org.cocos2dx.javascript;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.AppsFlyerProperties;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.MessageDialog;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.joyplus.rummy.R;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TalkingDataGA;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

/**
 * Implements RewardedVideoAdListener so that this same instance receives the rewarded-ad callbacks
 * at the end of the class. Almost every other member is static and reaches the instance through
 * `app`.
 */
public class AppActivity extends Cocos2dxActivity implements RewardedVideoAdListener {
    /**
     * Log tag shared by most of the log lines in the class; it is public and not final, so other
     * code can change it.
     */
    public static String TAG = "Rummy";
    /**
     * These request codes and the photo codes below all go through the single switch in
     * onActivityResult, so every value must stay distinct from the others (9001–9004, 17, 34, 51)
     * or a result would be routed to the wrong branch.
     */
    static final int REQUEST_CODE_UPDATE = 9001;
    static final int INSTALL_PACKAGES_REQUEST_CODE = 9002;
    static final int GET_UNKNOWN_APP_SOURCES = 9003;//跳转到Android O 应用安装权限页面
    static final int REQUEST_DOWNLOAD_PERMISSIONS = 9004;//安装权限未授权,提示用户授权的请求码

    /**
     * The camera, gallery and crop codes are matched in onActivityResult. The permission codes
     * further down are matched in onRequestPermissionsResult instead.
     */
    private static final int REQUEST_OPEN_GALLERY = 34;//载入照片
    private static final int REQUEST_OPEN_CAMERA = 17;//打开相机
    private static final int REQUEST_CROP_PHOTO = 51;//裁剪照片

    /**
     * onRequestPermissionsResult only has cases for 68 and 85; the codes 1 and 101 used by
     * verifyStoragePermissions and verifySMSPermissions fall through that switch with no
     * follow-up.
     */
    private static final int REQUEST_PERMISSIONS = 68; // 权限请求码
    private static final int MY_LOCATION_REQUEST_CODE = 85; // 权限请求码

    /**
     * Content Uri of the camera output file, set in openCamera and read again when the camera
     * result arrives. It must describe the same file as imgPathOri, which createOriImageFile sets.
     */
    private Uri imgUriOri;
    private static String imgPathCrop;
    private static String imgPathOri;
    private Uri imgUriCrop;

    /**
     * Written before any permission request is made, so that the REQUEST_PERMISSIONS branch of
     * onRequestPermissionsResult can resume the right action after the user answers.
     */
    private int changePhotoType = 0;//操作类型，默认0，1拍照、2相册、3下载APK
    /**
     * Cropping happens only when both width and height are non-zero; with either one at 0, the
     * picked or captured image is encoded as it is.
     */
    private int changePhotoWidth = 0;
    private int changePhotoHeight = 0;
    /**
     * Only tested for being greater than zero in imageToBase64, where it allows a second,
     * lower-quality JPEG pass on images over 1 MiB.
     */
    private int changePhotoCompressSize = 0;
    /**
     * Name of the JS function that receives the encoded image; when it is null, the results go to
     * cc.vv.utils.changeHeadCallback instead.
     */
    private String changePhotoCallback = null;
    /**
     * Set by downLoadApk and read on the download worker thread in tryDownloadApk through
     * app.downloadUrl.
     */
    private String downloadUrl = "";

    /**
     * Holds the last fully downloaded APK; it is assigned only after getFileFromServer has
     * confirmed the byte count.
     */
    private static File apkFile;

    /**
     * Filled synchronously by checkNotch on older systems. On Android P and later it stays 0 until
     * the insets listener in getNotchParams runs, so getNotchHeight can return 0 early on.
     */
    public static 	int 	iNotchHeight = 0;

    /**
     * Splash view added over the GL surface in onCreate; removeLaunchImage hides it but keeps it
     * in the hierarchy.
     */
    private static ImageView img;
    /**
     * Created in onCreate on the main thread, so runnables posted to it from the GL thread run on
     * the UI thread.
     */
    protected static Handler mUIHandler;

    private LoginManager loginManager;
    /**
     * Static so the static share methods can reach them; both are built in onCreate only when the
     * activity is the task root.
     */
    private static ShareDialog shareDialog;
    private static MessageDialog messageDialog;
    /**
     * Must be fed every activity result: onActivityResult hands it the result first, which is how
     * Facebook login and share callbacks get their outcomes.
     */
    CallbackManager callbackManager;

    /**
     * Cached reflective handle to SystemProperties.getInt, looked up once in hasNotchAtXiaomi and
     * reused afterwards.
     */
    private static Method getSystemPropertiesIntMethod;
    /**
     * Captured once in onCreate from the external storage directory and returned as is by
     * getSdCardPath.
     */
    public static String sdCardPath = "";

    /**
     * At most one network receiver is registered at a time: monitorNetworkState unregisters the
     * previous one before it registers a new one, and onDestroy clears it.
     */
    private static BroadcastReceiver networkStateRcvr;

    /**
     * Provider chosen by getLocation and the manager used for it. mListener needs locationManager
     * to remove itself after the first fix.
     */
    private static String  locationProvider;
    private static LocationManager locationManager = null;
    /**
     * JS callback names for the location flows. They are kept in static fields because the answers
     * come back later, from a permission result or a location listener.
     */
    private static String CheckGPSPermissionCB = "";
    private static String GPSLocationCallback = "";

    private static final String 	AF_DEV_KEY = "YOUR_APPSFLYER_DEV_KEY";

    /**
     * Static handle to the running activity, assigned in onCreate; every static bridge method
     * dereferences it, so calling them before onCreate throws a NullPointerException.
     */
    private static AppActivity app;

    //创建google billing 工具类
    private static GoogleBillingUtil googleBillingUtil;

    //创建obverser
    private static PurchaseFinishedListener mOnPurchaseFinishedListener = new PurchaseFinishedListener();
    /**
     * Stateless listener singletons created at class load; initGooglePlayUtils passes all four to
     * the billing builder, and each one forwards results to JS through `app`.
     */
    private static QueryFinishedListener mOnQueryFinishedListener = new QueryFinishedListener();
    private static StartSetupFinishedListener mOnStartSetupFinishedListener = new StartSetupFinishedListener();
    private static ConsumeResponseListener mOnConsumeResponseListener = new ConsumeResponseListener();


    //存储google 内部的商品信息
    public static List<SkuDetails> inAppList;

    //激励广告
    private RewardedVideoAd mRewardedVideoAd;
    /**
     * Name of the JS function that gets 0 when no ad is loaded or 1 on reward; it is set by
     * startPlayVideo and read in onRewarded.
     */
    private static String RewardedAdCallback = "";

    static Handler downloadApkHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Order matters here: the theme is set before super.onCreate creates the window, and the
     * splash is added after super so the GL content view already exists beneath it. `app` is
     * assigned only after the SDK setup.
     */
    @Override
    protected void onCreate(final Bundle icicle) {
        Log.v(TAG, "android studio royaldomino sample");
        Log.i(TAG, "----------------------------------splash onCreate");

        setTheme(R.style.defaultTheme);

        super.onCreate(icicle);
        // Fills the whole window over the GL view, so the game stays hidden until the JS side
        // calls removeLaunchImage.
        addContentView(createLaunchImage(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        GoogleApiAvailability.getInstance().makeGooglePlayServicesAvailable(this);
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");

        // The first rewarded ad is requested right away, so isLoaded can already be true when
        // startPlayVideo is first called.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        loadRewardedVideoAd();

        sdCardPath = android.os.Environment.getExternalStorageDirectory().getPath();

        System.out.println("TalkingData Init");
        TalkingDataGA.init( getApplication(),  "YOUR_TALKINGDATA_APP_ID",  "play.google.com");//app id, 渠道

        // Short-edges cutout mode lets the window draw into the display-cutout area on Android P
        // and later; checkNotch then reads the cutout insets for that case.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {//Android P刘海屏全屏适配
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }


        // Must be created on the main thread, which onCreate runs on, because removeLaunchImage
        // posts UI work to it from other threads.
        mUIHandler = new Handler();

        //获取Google Firebase 消息推送token
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
            @Override
            public void onComplete(Task<InstanceIdResult> task) {
                // A failed token fetch is only logged, and a token that is fetched is also only
                // logged; nothing is passed on to the game.
                if (!task.isSuccessful()) {
                    Log.w("FireBaseCloudMessage", "getInstanceId failed", task.getException());
                    return;
                }

                // Get new Instance ID token
                String token = task.getResult().getToken();

                Log.d("FireBaseCloud Token", token);
            }
        });

        FacebookSdk.sdkInitialize(getApplicationContext());
        app = this;

        // When another activity sits below this one in the task, everything after this point is
        // skipped: SDKWrapper, the login callback, both share dialogs and analytics tracking.
        // callbackManager then stays null.
        if (!isTaskRoot()) {
            return;
        }

        SDKWrapper.getInstance().init(this);

        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // On Android P and later this returns 0 at once and the real value arrives later from the
        // insets listener.
        iNotchHeight = checkNotch();

        callbackManager = CallbackManager.Factory.create();
        // After a successful login the game's loginCallback can run twice: once at once from the
        // cached Profile, and once more when the ProfileTracker sees the profile change.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onCancel()
            {

            }

            @Override
            public void onError(FacebookException exception)
            {
                System.out.println(exception.toString());
                // An authorization error logs the user out, so the next login attempt starts
                // without the rejected session.
                if (exception instanceof FacebookAuthorizationException)
                {
                    LoginManager.getInstance().logOut();
                }

            }

            @Override
            public void onSuccess(LoginResult result)
            {
                AccessToken accessToken = result.getAccessToken();
                accessToken.getToken();
                accessToken.getUserId();

                ProfileTracker profileTracker = new ProfileTracker() {
                    @Override
                    protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                        // Tracking stops on the first change, so this tracker forwards at most one
                        // profile.
                        stopTracking();

                        Profile.setCurrentProfile(currentProfile);
                        System.out.println("facebook登录 onCurrentProfileChanged: " + currentProfile.getFirstName() + "," + currentProfile.getLastName() + "," + currentProfile.getProfilePictureUri(100, 100));

                        final String firstName = currentProfile.getFirstName();
                        final String lastName = currentProfile.getLastName();
                        final Uri avatarUrl = currentProfile.getProfilePictureUri(100, 100);

                        app.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                // The names and the avatar Uri's string form are placed between
                                // double quotes in JS source, so the game receives three string
                                // arguments; the avatar is asked for at 100x100.
                                String callbackStr = "cc.vv.fbUtils.loginCallback(\"" + firstName + "\",\"" + lastName + "\",\"" + avatarUrl + "\");";
                                Cocos2dxJavascriptJavaBridge.evalString(callbackStr);
                            }
                        });
                    }
                };
                profileTracker.startTracking();

                Profile profile = Profile.getCurrentProfile();
                System.out.println("facebook登录: " + profile);
                if (profile != null) {
                    final String firstName = profile.getFirstName();
                    final String lastName = profile.getLastName();
                    final Uri avatarUrl = profile.getProfilePictureUri(100, 100);

                    app.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            String callbackStr = "cc.vv.fbUtils.loginCallback(\"" + firstName + "\",\"" + lastName + "\",\"" + avatarUrl + "\");";
                            Cocos2dxJavascriptJavaBridge.evalString(callbackStr);
                        }
                    });
                }
            }
        });

        shareDialog = new ShareDialog(this);
        // Only a successful share notifies the game; cancel and error call nothing in JS.
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {
            }

            @Override
            public void onSuccess(Sharer.Result result) {
                app.runOnGLThread(new Runnable()
                {
                    @Override
                    public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString("cc.vv.fbUtils.shareCallback();");
                    }
                });
            }
        });

        messageDialog = new MessageDialog(this);
        // Messenger shares report success to the same JS shareCallback as feed shares, so the game
        // cannot tell the two apart.
        messageDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {
            }

            @Override
            public void onSuccess(Sharer.Result result) {
                app.runOnGLThread(new Runnable()
                {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("cc.vv.fbUtils.shareCallback();");
                    }
                });
            }
        });



        AccessToken currentToken = AccessToken.getCurrentAccessToken();
        if (currentToken != null)
        {
            currentToken.getPermissions();
        }

        // Print the signing key hash
        try {
            // Computes a SHA digest of each signing certificate and logs it in Base64; DEFAULT
            // encoding ends the value with a newline. Both lookup exceptions are swallowed without
            // output.
            PackageInfo info = getPackageManager().getPackageInfo("com.joyplus.rummy", PackageManager.GET_SIGNATURES);

            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String keyHash = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                Log.d("YourKeyHash :", keyHash);
                System.out.println("YourKeyHash: ");
                System.out.println(keyHash);
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }

        // Of the four overrides, the two that take a Map log every key and value pair; the two
        // that take a String do nothing.
        AppsFlyerConversionListener appsFlyerConversionListener = new AppsFlyerConversionListener() {

            @Override
            public void a(String data) {

            }

            @Override
            public void b(String data) {

            }

            @Override
            public void a(Map<String, String> conversionData) {
                for (String attrName : conversionData.keySet()) {
                    Log.d("LOG_TAG", "attribute: " + attrName + " = " + conversionData.get(attrName));
                }
            }

            @Override
            public void b(Map<String, String> conversionData) {
                for (String attrName : conversionData.keySet()) {
                    Log.d("LOG_TAG", "attribute: " + attrName + " = " + conversionData.get(attrName));
                }
            }
        };

        // init must come before startTracking so the listener and key are in place when tracking
        // starts.
        AppsFlyerLib.getInstance().init(AF_DEV_KEY, appsFlyerConversionListener, getApplicationContext());
        AppsFlyerLib.getInstance().setAndroidIdData("ANDROID_ID_DATA_HERE");

        AppsFlyerLib.getInstance().startTracking(this.getApplication());
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // Arguments are red, green, blue, alpha, depth and stencil bits: an RGB565 surface with no
        // alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
        glSurfaceView.setEGLConfigChooser(5,6,5,0,16,8);

        SDKWrapper.getInstance().setGLSurfaceView(glSurfaceView, this);
        return glSurfaceView;
    }

    /**
     * Both key and value must be non-null since isEmpty is called on them. If either one is empty
     * the event is sent with a null value map, so ("level_up", "", "5") logs only the event name.
     */
    public static void AFTrackEvent(String eventName, String key, String value)
    {
        Map<String, Object> eventValues = null;
        if (!key.isEmpty() && !value.isEmpty())
        {
            eventValues = new HashMap<>();
            eventValues.put(key, value);
        }
        AppsFlyerLib.getInstance().trackEvent(app, eventName, eventValues);
    }

    /**
     * The id is set only while the stored AppUserId is empty, so the first id given sticks and
     * later calls do nothing.
     */
    public static void SetAFCustomerUserId(String userId)
    {
        if (AppsFlyerProperties.getInstance().getString("AppUserId").isEmpty())
        {
            AppsFlyerLib.getInstance().setCustomerUserId(userId);
        }
    }

    /**
     * Chooses the permission set by type: type 1 asks for camera and storage, types 2 and 3 only
     * storage. The camera grant counts only for type 1 and the install check only for type 3. If
     * nothing is missing, the action starts at once. Otherwise the whole array is requested and
     * onRequestPermissionsResult resumes the flow using changePhotoType.
     */
    private void initPermission(int type)
    {
        String newpermissionInfo[] = { Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE };

        boolean needApply = false; //是否需要申请权限
        if (2 == type || 3 == type) //载入图片或下载APK，不需要申请摄像头权限
        {
            newpermissionInfo = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        }

        if ( PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(app, Manifest.permission.CAMERA) && 1 == type)
        {
            needApply = true;
        }

        if ( PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(app, Manifest.permission.READ_EXTERNAL_STORAGE) )
        {
            needApply = true;
        }

        //启动安装
        if ( PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(app, Manifest.permission.REQUEST_INSTALL_PACKAGES) && 3 == type)
        {
            needApply = true;
        }

        // Example: type 2 with storage already granted leaves needApply false and goes straight to
        // openGallery, with no dialog shown.
        if (!needApply)
        {
            if (1 == type)
            {
                app.openCamera();
            }
            else if (2 == type)
            {
                app.openGallery();
            }
            else if (3 == type)
            {
                checkInstallApkPermissions();
            }
        }
        else
        {
            ActivityCompat.requestPermissions(app, newpermissionInfo, REQUEST_PERMISSIONS);
        }
    }

    /**
     * All options are stored on the instance before initPermission runs, because the asynchronous
     * permission and activity results later read them from these fields.
     */
    public static void changePhotoEvent(int type, int width, int height, int compressSize, String callbackName)
    {
        app.changePhotoType = type;
        app.changePhotoWidth = width;
        app.changePhotoHeight = height;
        app.changePhotoCompressSize = compressSize;
        app.changePhotoCallback = callbackName;

        app.initPermission(type);
    }

    public static void onFacebookLogin()
    {
        // Only public_profile is requested; the outcome arrives through callbackManager in
        // onActivityResult and then the LoginManager callback registered in onCreate.
        LoginManager.getInstance().logInWithReadPermissions(app, Arrays.asList("public_profile"));
    }

    public static void onFacebookShareLink(int bMesseng,String url)
    {
        app.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("cc.log(\"onFacebookShareLink event\")");
            }
        });

        // 1 picks the feed share dialog and any other value picks the Messenger dialog. If the
        // feed dialog cannot show, nothing happens and the game gets no callback.
        if (1 == bMesseng)//分享到Facebook
        {
            if (ShareDialog.canShow(ShareLinkContent.class)) {
                ShareLinkContent content = new ShareLinkContent.Builder().setContentUrl(Uri.parse(url)).build();
                shareDialog.show(content);
            }
        }
        else//分享到Messenger
        {
            if (MessageDialog.canShow(ShareLinkContent.class))
            {
                ShareLinkContent content = new ShareLinkContent.Builder().setContentUrl(Uri.parse(url)).build();
                messageDialog.show(content);
            }
            else
            {
                app.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The toast is created with null text and filled in afterwards, on the UI
                        // thread, because Toast must be built on a looper thread.
                        Toast toast = Toast.makeText(app,null,Toast.LENGTH_SHORT);
                        toast.setText("Please Install Messenger");
                        toast.show();
                    }
                });
            }
        }
    }

    public static void onFacebookSharePhoto(int bMesseng, String url)
    {
        app.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("cc.log(\"onFacebookSharePhoto event\")");
            }
        });

        // Only value 1 shares a photo; any other value produces nothing beyond the log line above.
        if (1 == bMesseng)
        {
            if (ShareDialog.canShow(SharePhotoContent.class)) {
                SharePhoto photo = new SharePhoto.Builder().setImageUrl(Uri.parse(url)).build();
                SharePhotoContent content = new SharePhotoContent.Builder().addPhoto(photo).build();
                shareDialog.show(content);
            }
        }
    }

    public static void payByPaytm(
            final String mid,
            final String orderID,
            final String CUST_ID,
            final String Mobile,
            final String Email,
            final String CHANNEL_ID,
            final String TXN_AMOUNT,
            final String WEBSITE,
            final String INDUSTRY_TYPE_ID,
            final String CALLBACK_URL,
            final String CHECKSUMHASH,
            final String callbackName)
    {
        // The permission request returns at once and its result is not awaited, so the payment
        // starts whether or not the user grants SMS access.
        verifySMSPermissions();

        app.runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                // The keys are the parameter names of the payment order; their values must match
                // what the server signed into CHECKSUMHASH.
                HashMap<String, String> paramMap = new HashMap<String,String>();
                paramMap.put( "MID" , mid);
                paramMap.put( "ORDER_ID" , orderID);
                paramMap.put( "CUST_ID" , CUST_ID);
                paramMap.put( "MOBILE_NO" , Mobile);
                paramMap.put( "EMAIL" , "");
                paramMap.put( "CHANNEL_ID" , CHANNEL_ID);
                paramMap.put( "TXN_AMOUNT" , TXN_AMOUNT);
                paramMap.put( "WEBSITE" , WEBSITE);
                paramMap.put( "INDUSTRY_TYPE_ID" , INDUSTRY_TYPE_ID);
                paramMap.put( "CALLBACK_URL", CALLBACK_URL);
                paramMap.put( "CHECKSUMHASH" , CHECKSUMHASH);

                //creating a paytm order object using the hash map
                PaytmOrder oder = new PaytmOrder(paramMap);

                //get paytm service
                PaytmPGService Service = PaytmPGService.b();

                //intialize it with the order that you created
                Service.initialize(oder, null);

                //start the payment process

                Service.startPaymentTransaction(app, true, true, new PaytmPaymentTransactionCallback() {
                    @Override
                    public void a() {
                        Toast.makeText(app.getApplicationContext(), "Network connection error: Check your internet connectivity", Toast.LENGTH_LONG ).show();
                    }

                    @Override
                        public void onErrorLoadingWebPage(int errorCode, String errorMessage, String failingUrl) {
                            Toast.makeText(app.getApplicationContext(), "Unable to load webpage "+errorMessage, Toast.LENGTH_LONG ).show();
                        }

                        @Override
                        public void onTransactionCancel(String errorMessage, Bundle inResponse) {
                            Toast.makeText(app.getApplicationContext(), "Transaction cancelled", Toast.LENGTH_LONG ).show();
                            app.runOnGLThread(new Runnable()
                            {
                                @Override
                                public void run() {
                                    Cocos2dxJavascriptJavaBridge.evalString(callbackName + "();");
                                }
                            });
                        }

                        @Override
                        public void b() {
                            Toast.makeText(app.getApplicationContext(), "Transaction cancelled by back pressed", Toast.LENGTH_LONG ).show();
                            app.runOnGLThread(new Runnable()
                            {
                                @Override
                                public void run() {
                                    Cocos2dxJavascriptJavaBridge.evalString(callbackName + "();");
                                }
                            });
                        }

                        @Override
                        public void b(String inErrorMessage) {
                            Toast.makeText(app.getApplicationContext(), "UI Error "+inErrorMessage, Toast.LENGTH_LONG ).show();
                        }

                        @Override
                        public void onTransactionResponse(Bundle bundle) {
                            // Only a TXN_SUCCESS status sends ORDERID to the game, as
                            // callbackName("<ORDERID>"); every other status is silently ignored.
                            if(bundle.getString("STATUS").equals("TXN_SUCCESS"))
                            {
                                final String TXNID = bundle.getString("ORDERID");
                                app.runOnGLThread(new Runnable()
                                {
                                    @Override
                                    public void run() {
                                        Cocos2dxJavascriptJavaBridge.evalString(callbackName + "(\"" + TXNID + "\");");
                                    }
                                });
                            }
                        }

                        @Override
                        public void a(String inErrorMessage) {
                            Toast.makeText(app.getApplicationContext(), "Authentication failed: Server error"+inErrorMessage, Toast.LENGTH_LONG ).show();
                        }
                    });
                }
            });
    }

    /**
     * Installs a one-shot insets listener. On the first insets pass it logs the safe-area insets
     * and, if there is at least one cutout rectangle, stores the left safe inset in iNotchHeight.
     */
    @TargetApi(Build.VERSION_CODES.P)
    public void getNotchParams()
    {
        this.getWindow().getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {

            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets)
            {
                DisplayCutout displayCutout = insets.getDisplayCutout();
                if ( displayCutout != null)
                {
                    Log.e("TAG","安全区域距离屏幕左边的距离 SafeInsetLeft:" + displayCutout.getSafeInsetLeft());
                    Log.e("TAG","安全区域距离屏幕右部的距离 SafeInsetRight:" + displayCutout.getSafeInsetRight());
                    Log.e("TAG","安全区域距离屏幕顶部的距离 SafeInsetTop:" + displayCutout.getSafeInsetTop());
                    Log.e("TAG","安全区域距离屏幕底部的距离 SafeInsetBottom:" + displayCutout.getSafeInsetBottom());

                   List<Rect> rects = displayCutout.getBoundingRects();
                    if (rects == null || rects.size() == 0)
                    {
                        Log.e("TAG","不是刘海屏");
                    }
                    else
                    {
                        Log.e("TAG","刘海屏数量:" + rects.size());
                        for (Rect rect : rects)
                        {
                            Log.e("TAG","刘海屏区域：" + rect);
                        }

                        iNotchHeight = displayCutout.getSafeInsetLeft();
                    }

                }
                // The listener removes itself, so only the first insets pass updates iNotchHeight;
                // later rotations do not change it.
                AppActivity.this.getWindow().getDecorView().setOnApplyWindowInsetsListener(null);

                // Passing the insets back to the view's default handling keeps normal layout
                // behaviour after the listener runs.
                return v.onApplyWindowInsets( insets );
            }
        });
    }

    protected ImageView createLaunchImage()
    {
        img = new ImageView(this);
        img.setImageResource( R.drawable.splash_img );
        android.util.Log.i(TAG, "----------------------------------splash createLaunchImage");
        return img;
    }

    /**
     * Registration is moved to the UI thread because the JS bridge calls this from the GL thread.
     */
    public static void registNetworkStateListener()
    {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                monitorNetworkState();
            }
        });
    }

    /**
     * The JSONObject is built only for logging. The game receives positional arguments formatted
     * with Locale.US, for example ("WIFI",1,3,-55,3) for an enabled, connected Wi-Fi at −55 dBm.
     */
    public static void   notifyNetworkState( final int networkType, final String networkName, final int wifiState, final int wifiRssi, final int wifiStrength ) {
        app.runOnGLThread( new Runnable() {
            @Override
            public void run() {
                JSONObject data = new JSONObject();
                try {
                    data.put( "networkType", networkType );
                    data.put( "networkName", networkName );
                    data.put( "wifiState", wifiState );
                    data.put( "wifiRssi", wifiRssi );
                    data.put( "wifiStrength", wifiStrength );
                } catch( Exception e ) {
                    android.util.Log.i( "ANDROID", "notifyNetworkState error." );
                }

                Log.d(TAG, "****** NETWORK ******");
                Log.d(TAG, data.toString());
                Log.d(TAG, "**********************");

                Cocos2dxJavascriptJavaBridge.evalString( String.format( Locale.US, "cc.vv.utils.onNetworkStateCallback(\"%s\",%d,%d,%d,%d)", networkName, networkType, wifiState, wifiRssi, wifiStrength ) );
            }
        });
    }

    /**
     * Unregistering first stops a second call from leaving two receivers active, each of which
     * would report every change.
     */
    public static void monitorNetworkState() {

        if (networkStateRcvr != null)
        {
            app.unregisterReceiver(networkStateRcvr);
        }
        networkStateRcvr = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                WifiManager wifiManager = (WifiManager) app.getApplicationContext().getSystemService(WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                int wifiState = wifiManager.getWifiState();
                Log.d("WIFI STATE", "STATE " + String.valueOf(wifiState));
                int wifiRssi = -1;
                int wifiStrength = -1;
                // A null BSSID means no access point is associated, so RSSI and strength stay at
                // −1. Otherwise strength is a 0–3 level: −55 dBm or above gives 3.
                if (wifiInfo.getBSSID() != null) {
                    wifiRssi = wifiInfo.getRssi();
                    wifiStrength = WifiManager.calculateSignalLevel(wifiRssi, 4);
                    Log.d("WIFI STATE", "RSSI " + String.valueOf(wifiRssi));
                    Log.d("WIFI STATE", "STRENGTH " + String.valueOf(wifiStrength));
                }
                ConnectivityManager manager = (ConnectivityManager) app.getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);
                NetworkInfo info = manager.getActiveNetworkInfo();
                int networkType = -1;
                String networkName = "UNKNOWN";
                String message = "";
                // With no usable active network the game gets type −1 and the name "UNKNOWN".
                if (info != null && info.isAvailable()) {
                    networkName = info.getTypeName();
                    networkType = info.getType();
                    message = "当前网络名称：" + networkName;
                } else {
                    message = "没有可用网络";
                }
                Log.d("WIFI STATE", message);
                notifyNetworkState(networkType, networkName, wifiState, wifiRssi, wifiStrength);
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        app.registerReceiver(networkStateRcvr, filter);
    }

    //	Add pic to gallery immediately
    private void addPicToGallery(String imgfile)
    {
        // A file Uri is broadcast to the media scanner so the captured or cropped picture shows up
        // in the gallery at once.
        android.content.Intent mediascan = new android.content.Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contenturi = Uri.fromFile(new File(imgfile));
        mediascan.setData(contenturi);
        sendBroadcast(mediascan);
    }

    /**
     * Creates the output file before the camera starts. From Android N, a FileProvider Uri under
     * the package name plus ".provider" replaces the file Uri, with read and write grants for the
     * camera app. If file creation fails, no camera opens and the game gets no callback.
     */
    private void	openCamera()
    {
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        File imgFile = null;
        try
        {
            imgFile = createOriImageFile();
        }
        catch( IOException e )
        {
            e.printStackTrace();
        }
        if( imgFile != null )
        {
            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
            {
                imgUriOri = Uri.fromFile( imgFile );
            }
            else
            {
                imgUriOri = FileProvider.getUriForFile(this, getPackageName() + ".provider", imgFile);
            }

            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra( MediaStore.EXTRA_OUTPUT, imgUriOri );
            startActivityForResult( intent, REQUEST_OPEN_CAMERA );

            Log.i(TAG, "openCamera_imgPathOri:" + imgPathOri);
            Log.i(TAG, "openCamera_imgUriOri:" + imgUriOri.toString());
        }
    }

    /**
     * Runs on the UI thread. From Android N the APK is exposed through a FileProvider Uri with a
     * fixed authority and a read grant; a failed start is only printed.
     */
    protected static void	installApk( final File apkFile )
    {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent installIntent = new Intent();
                installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                installIntent.setAction(Intent.ACTION_VIEW);
                Uri data;
                if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.N )
                {
                    data = FileProvider.getUriForFile(app , "com.joyplus.rummy.provider", apkFile);
                    installIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                else{
                    data = Uri.fromFile(apkFile);
                }
                installIntent.setDataAndType(data, "application/vnd.android.package-archive");
                try{
                    app.startActivity(installIntent);
                }
                catch(Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The progress dialog cannot be cancelled, so the user stays on it until the download succeeds
     * or the failure dialog appears.
     */
    protected static void dealDownLoadApk()
    {
        Log.d(TAG, "downLoadApk:" + app.downloadUrl);

        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final ProgressDialog proDialog = new ProgressDialog(app);
                proDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                proDialog.setMessage("Downloading...");
                proDialog.setCancelable(false);
                proDialog.show();
                tryDownloadApk(proDialog);
            }
        });
    }

    /**
     * Downloads on a new thread and waits three seconds before starting the installer. A null file
     * is turned into an IOException so that it reaches the same failure dialog as network errors.
     */
    protected static void tryDownloadApk(final ProgressDialog proDialog) {
        new Thread() {
            @Override
            public void run() {
                try
                {
                    File apkFile1 = app.getFileFromServer(app.downloadUrl, proDialog);
                    if (apkFile1 == null)
                    {
                        throw new IOException("Download incomplete");
                    }

                    sleep(3000);
                    apkFile = apkFile1;
                    installApk(apkFile);
                    proDialog.dismiss();
                }
                catch(Exception e)
                {
                    app.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(app);
                    builder.setMessage("Download failed, please try again");
                    builder.setCancelable(false);
                    // Confirm restarts the whole download with the same progress dialog, and
                    // Cancel ends the process with System.exit.
                    builder.setPositiveButton("Confirm", (dialog, which) -> {
                        dialog.dismiss();
                        tryDownloadApk(proDialog);
                    });
                    builder.setNegativeButton("Cancel", (dialog, which) -> {
                        dialog.dismiss();
                        System.exit(0);
                    });
                    android.app.AlertDialog dialog = builder.create();
                    dialog.show();//展示
                        }
                    });
                    e.printStackTrace();
                }
            }
        }.start();
    }

    //Android O 权限请求，安装应用
    protected static void checkInstallApkPermissions()
    {
        // From Android O, when installs from this app are not yet allowed, the settings page
        // opens. Its result comes back as GET_UNKNOWN_APP_SOURCES, which calls this method again,
        // so the loop repeats until the setting is on and the download starts.
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !app.getPackageManager().canRequestPackageInstalls() ) {
            Uri packageURI = Uri.parse("package:com.joyplus.rummy");
            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
            app.startActivityForResult(intent, GET_UNKNOWN_APP_SOURCES);
        }
        else
        {
            dealDownLoadApk();
        }
    }

    /**
     * ACTION_OPEN_DOCUMENT returns a document Uri that onActivityResult resolves to a path with
     * UriUtils or FileUtil.
     */
    private void	openGallery()
    {
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            intent.setAction(Intent.ACTION_OPEN_DOCUMENT); //安卓4.4及以上使用ACTION_OPEN_DOCUMENT
        }
        else
        {
            intent.setAction(Intent.ACTION_GET_CONTENT);//4.4以下的版本
        }
        intent.setType("image/*");

        startActivityForResult( intent, REQUEST_OPEN_GALLERY );
    }

    /**
     * Returns null when external storage is not mounted or the byte count differs from
     * Content-Length. Progress is in KiB: 2,500,000 bytes gives a maximum of 2441. A response
     * without a length gives −1, which never equals the total, so the result is null.
     */
    public File getFileFromServer(String path, ProgressDialog pd) throws IOException
    {
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            URL url = new URL(path);

            HttpURLConnection conn =  (HttpURLConnection) url.openConnection();

            // Only the connect timeout is set; reads rely on the connection's default.
            conn.setConnectTimeout(5000);

            //设置请求头信息
            conn.setRequestProperty( "Connection", "close" );

            pd.setProgress(0);

            int contentLength = conn.getContentLength();

            pd.setMax(contentLength / 1024);
            InputStream is = conn.getInputStream();
            File file = new File( getExternalFilesDir( Environment.DIRECTORY_PICTURES ).getAbsolutePath() + "/OriPicture");
            if( !file.exists() )
            {
                file.mkdirs();
            }
            // The file name is fixed, so every download overwrites the previous APK in the
            // OriPicture folder.
            File myTempFile = new File(getExternalFilesDir( Environment.DIRECTORY_PICTURES ).getAbsolutePath() + "/OriPicture", "mj_update.apk");
            FileOutputStream fos = new FileOutputStream( myTempFile );
            BufferedInputStream bis = new BufferedInputStream( is );
            byte[]buffer = new byte[1024];
            int len;
            int total = 0;
            try
            {
                while( ( len = bis.read( buffer ) ) != -1 )
                {
                    fos.write( buffer, 0, len );
                    total += len;
                    //获取当前下载量
                    pd.setProgress(total/1024);
                }
            }
            finally
            {
                fos.close();
                bis.close();
                is.close();
            }

            if (contentLength != total)
            {
                //文件没下完
                myTempFile = null;
            }

            return myTempFile;
        }
        else
        {
            return null;
        }
    }

    /**
     * createTempFile adds a unique part to the timestamped prefix, so two captures in the same
     * second still get different files. The path is stored in imgPathOri for the camera result.
     */
    private File createOriImageFile() throws IOException
    {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "HomePic_" + timeStamp;
        //应用专属目录
        File filesStorageDir = getExternalFilesDir( Environment.DIRECTORY_PICTURES );
        //Create  subfolder
        File imageDir = new File( filesStorageDir.getAbsolutePath() + "/OriPicture" );
        if( !imageDir.exists() )
        {
            imageDir.mkdirs();
        }
        //Create an image file
        File image = File.createTempFile( imageFileName, ".png", imageDir );
        imgPathOri = image.getAbsolutePath();
        return image;
    }

    /**
     * Same naming as createOriImageFile but in CropPicture, with the path kept in imgPathCrop,
     * which the crop result reads and passes back to JS.
     */
    private File createCropImageFile() throws IOException
    {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "HomePic_" + timeStamp;
        //应用专属目录
        File filesStorageDir = getExternalFilesDir( Environment.DIRECTORY_PICTURES );
        //Create  subfolder
        File imageDir = new File( filesStorageDir.getAbsolutePath() + "/CropPicture" );
        if( !imageDir.exists() )
        {
            imageDir.mkdirs();
        }
        //Create an image file
        File image = File.createTempFile( imageFileName, ".png", imageDir );
        imgPathCrop = image.getAbsolutePath();
        return image;
    }

    /**
     * Asks a crop activity for a 1:1 region scaled to changePhotoWidth × changePhotoHeight.
     * return-data false makes it write to imgUriCrop instead of returning a bitmap in the Intent.
     * If the output file cannot be made, nothing starts.
     */
    public void cropPhoto( Uri uri )
    {
        Intent intent = new Intent( "com.android.camera.action.CROP" );
        File imgFile = null;
        try
        {
            imgFile = createCropImageFile();
        }
        catch( IOException e )
        {
            e.printStackTrace();
        }
        if( imgFile != null )
        {
            imgUriCrop = Uri.fromFile( imgFile );

            intent.setDataAndType( uri, "image/*" );
            // 设置是否可裁剪
            intent.putExtra( "crop", true );
            // 裁剪区域宽高比
            intent.putExtra( "aspectX", 1 );
            intent.putExtra( "aspectY", 1 );
            // 裁剪输出大小
            intent.putExtra( "outputX", changePhotoWidth );
            intent.putExtra( "outputY", changePhotoHeight );
            intent.putExtra( "return-data", false );
            // 设置输出路径
            intent.putExtra( MediaStore.EXTRA_OUTPUT, imgUriCrop );
            intent.setFlags( Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION );
            startActivityForResult( intent, REQUEST_CROP_PHOTO );

            Log.i(TAG, "cropPhoto_imgPathCrop:" + imgPathCrop);
            Log.i(TAG, "cropPhoto_imgUriCrop:" + imgUriCrop.toString());
        }
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        // callbackManager gets the result first so Facebook login and share dialogs complete;
        // SDKWrapper follows; the app's own request codes are handled last.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult( requestCode, resultCode, data );
        SDKWrapper.getInstance().onActivityResult( requestCode, resultCode, data );

        switch( requestCode )
        {
            case REQUEST_OPEN_CAMERA:
            {
                // A cancelled or failed capture ends the flow with no JS callback.
                if (resultCode != RESULT_OK)
                {
                    break;
                }
                addPicToGallery(imgPathOri);
                if (changePhotoWidth != 0 && changePhotoHeight !=0)
                {
                    cropPhoto(imgUriOri);
                }
                else
                {
                    dealPhoto(imgPathOri, imgUriOri);
                }

                Log.i(TAG, "openCameraResult_imgPathOri:" + imgPathOri);
                Log.i(TAG, "openCameraResult_imgUriOri:" + imgUriOri.toString());
                break;
            }
            case REQUEST_OPEN_GALLERY:
            {
                if( null != data )
                {
                    Uri kit_sel_uri = data.getData();
                    // From Android N, the picked Uri is turned into a file path and re-wrapped as
                    // a FileProvider Uri for cropping, so the provider's paths must cover where
                    // the picked image lives.
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        String kit_sel_path = UriUtils.formatUri(this, kit_sel_uri);
                        Log.i(TAG, "change photo info : width = " + changePhotoWidth + "height = " + changePhotoHeight);
                        if (changePhotoWidth != 0 && changePhotoHeight != 0)
                        {

                            Uri contentUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(kit_sel_path));
                            cropPhoto(contentUri);
                        }
                        else
                        {
                            dealPhoto(kit_sel_path, Uri.fromFile(new File(kit_sel_path)));
                        }
                        Log.i(TAG, "Kit_sel_path:" + kit_sel_path);
                        Log.i(TAG, "Kit_sel_uri:" + Uri.fromFile(new File(kit_sel_path)));
                    } else {
                        // Below Android N the picked Uri goes to the cropper as is; only the
                        // no-crop path needs a file path, from FileUtil.
                        if (changePhotoWidth != 0 && changePhotoHeight != 0)
                        {
                            cropPhoto(kit_sel_uri);
                        }
                        else
                        {
                            String kit_sel_path = FileUtil.getFilePathByUri(this, kit_sel_uri);
                            dealPhoto(kit_sel_path, kit_sel_uri);
                        }
                    }
                    Log.i(TAG, "openGalleryResult_imgUriSel:" + kit_sel_uri);
                }
                break;
            }
            case REQUEST_CROP_PHOTO:
            {
                addPicToGallery(imgPathCrop);
                // If the cropped file cannot be decoded, imageToBase64 returns null and the game
                // gets no callback for this attempt.
                String imgCode = imageToBase64(imgPathCrop);
                if ( null != imgCode )
                {
                // Uri.encode percent-escapes the '+', '/', '=' and line breaks of the Base64 text,
                // so it fits inside the quoted JS string; the game must decode it.
                imgCode = Uri.encode(imgCode);

                revokeUriPermission(imgUriCrop, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);

                Log.i(TAG, "cropPhotoResult_imgPathCrop:" + imgPathCrop);
                Log.i(TAG, "cropPhotoResult_imgUriCrop:" + imgUriCrop.toString());
                Log.i(TAG, "cropPhotoResult_imgCode:" + imgCode);

                final String imgCodeFinal = imgCode;
                    app.runOnGLThread(new Runnable()
                    {
                        @Override
                        public void run() {
                            String callbackStr = "";
                            if (changePhotoCallback == null)
                            {
                                callbackStr = "cc.vv.utils.changeHeadCallback(\"" + imgCodeFinal + "\", \"" + imgPathCrop + "\");";
                            }
                            else
                            {
                                callbackStr = changePhotoCallback + "(\"" + imgCodeFinal + "\", \"" + imgPathCrop + "\");";
                            }
                            Cocos2dxJavascriptJavaBridge.evalString(callbackStr);
                        }
                    });
                }
                break;
            }
            case REQUEST_CODE_UPDATE://谷歌更新

                if (resultCode != RESULT_OK) {
                    Log.i(TAG, "Update flow failed! Result code: " + resultCode);
                }
                // Both the install-permission check and a storage-based download run here; without
                // storage permission the process exits.
                checkInstallApkPermissions();
                if (ContextCompat.checkSelfPermission(app, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                {
                    dealDownLoadApk();
                }
                else
                {
                    System.exit(0);
                }
                break;
            case GET_UNKNOWN_APP_SOURCES://跳转到应用安装权限页面
                // Returning from the unknown-sources page re-runs the check, which either opens
                // the page again or starts the download.
                checkInstallApkPermissions();
                break;
            case REQUEST_DOWNLOAD_PERMISSIONS://安装权限未授权时，提示用户
                // After the app settings page, storage access decides the outcome: granted starts
                // the download, anything else closes the app.
                if (ContextCompat.checkSelfPermission(app, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                {
                    dealDownLoadApk();
                }
                else
                {
                    System.exit(0);
                }
                break;
            default:
                break;
        }

        return;
    }

    /**
     * Same callback format as the crop result, but for an uncropped image: the Base64 of imgPath,
     * URI-encoded, plus the path itself.
     */
    private void dealPhoto(final String imgPath, final Uri imgUri)
    {
        String imgCode = imageToBase64(imgPath);
        if ( null != imgCode )
        {
            final String imgCodeFinal = Uri.encode(imgCode);

                revokeUriPermission(imgUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);

                Log.i(TAG, "cropPhotoResult_imgPathCrop:" + imgPath);
                Log.i(TAG, "cropPhotoResult_imgUriCrop:" + imgUri.toString());
                Log.i(TAG, "cropPhotoResult_imgCode:" + imgCodeFinal);

                app.runOnGLThread(new Runnable()
                {
                    @Override
                    public void run() {
                        String callbackStr = "";
                        if (changePhotoCallback == null)
                        {
                            callbackStr = "cc.vv.utils.changeHeadCallback(\"" + imgCodeFinal + "\", \"" + imgPath + "\");";
                        }
                        else
                        {
                            callbackStr = changePhotoCallback + "(\"" + imgCodeFinal + "\", \"" + imgPath + "\");";
                        }
                        Cocos2dxJavascriptJavaBridge.evalString(callbackStr);
                    }
                });
        }
    }

    /**
     * Re-encodes the image as JPEG at quality 100. Above 1 MiB (1,048,576 bytes) and with
     * changePhotoCompressSize > 0 it encodes again at quality 20: a 1.5 MB result is re-encoded,
     * while at size 0 it is kept.
     */
    public static String imageToBase64(String path)
    {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);

        opts.inJustDecodeBounds = false;
        opts.inPurgeable = true;

        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);

        // A missing or undecodable file gives null, which both callers treat as no result to send.
        if (bitmap == null)
            return null;

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        byte[] buffer;

        Log.i(TAG, "imageToBase64 compress start " + baos.toByteArray().length);

        // This reads an instance field through AppActivity.app, so even this static helper needs
        // the activity to exist.
        if(baos.toByteArray().length > 1024 * 1024 && AppActivity.app.changePhotoCompressSize > 0)//大于1M
        {
            Log.i(TAG, "imageToBase64 do compress!");
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 20, baos);
        }

        buffer = baos.toByteArray();

        Log.i(TAG, "imageToBase64 compress completed " + buffer.length);

        // DEFAULT Base64 breaks lines every 76 characters, which is one reason callers URI-encode
        // the result before putting it into JS.
        return Base64.encodeToString(buffer, Base64.DEFAULT);
    }

    @Override
    public void onRequestPermissionsResult( int requestCode, String[] permissions, int[] grantResults )
    {
        switch( requestCode )
        {
            case MY_LOCATION_REQUEST_CODE:
            {
                Log.i(TAG, "permissions.length = :" + permissions.length);
                // An empty result array means the request was interrupted, and the game is told
                // permission is missing (0).
                if (grantResults.length == 0)//请求被中断
                {
                    setGPSPermissionResult( 0 );
                    break;
                }
                Log.i(TAG, " permissions[0] = :" + permissions[0]);
                Log.i(TAG, "grantResults[0] = :" + grantResults[0]);

                if(grantResults[0] == PackageManager.PERMISSION_GRANTED)//成功
                {
                    setGPSPermissionResult( 1 );
                }
                else
                {
                    setGPSPermissionResult( 0 );
                }
                break;

            }
            case REQUEST_PERMISSIONS:
            {
                // Only the first result is checked: for type 1 that is CAMERA, for types 2 and 3
                // WRITE_EXTERNAL_STORAGE, following the order of the array in initPermission.
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)//成功
                {
                    if (1 == changePhotoType)
                    {
                        app.openCamera();
                    }
                    else if (2 == changePhotoType)
                    {
                        app.openGallery();
                    }
                    else if (3 == changePhotoType)
                    {
                        checkInstallApkPermissions();
                    }
                }
                else//失败
                {
                    // 权限被永久拒绝时跳转到应用权限设置界面
                    if ( !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)  && (1 == changePhotoType ) ||
                            !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)  && (3 != changePhotoType ) ) {
                        // && binds tighter than ||. When no rationale would be shown for camera in
                        // type 1, or for storage in types other than 3, app settings open with no
                        // request code, so coming back does not resume the flow.
                        startActivity(getAppDetailSettingIntent(this));
                    }
                    else
                    {
                        // For an APK download, if both storage rationales would still be shown the
                        // app exits at once. Otherwise app settings open with
                        // REQUEST_DOWNLOAD_PERMISSIONS so the return re-checks storage.
                        if (3 == changePhotoType)
                        {
                            if ( ActivityCompat.shouldShowRequestPermissionRationale( this, Manifest.permission.READ_EXTERNAL_STORAGE) && ActivityCompat.shouldShowRequestPermissionRationale( this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ) {
                                System.exit(0);
                            }
                            //弹出安全设置界面
                            startActivityForResult(getAppDetailSettingIntent(this), REQUEST_DOWNLOAD_PERMISSIONS);
                        }
                    }

                }
                break;
            }
        }
        return;
    }

    /**
     * 获取应用详情页面intent
     */
    public static Intent getAppDetailSettingIntent(Context context) {
        // Uses the application-details settings action with a "package:" Uri on Gingerbread and
        // later, and the legacy settings component below that; the two checks cover every API
        // level.
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
        }
        return localIntent;
    }

    /**
     * On Android P and later the long version code is returned, which also carries the major part.
     * Earlier it is the int versionCode, and 0 if the package cannot be found.
     */
    public static long getAppVersionCode(Context context)
    {
        try {
            PackageInfo packageInfo = context.getApplicationContext().getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return packageInfo.getLongVersionCode();
            }
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("", e.getMessage());
            return 0L;
        }
    }

    /**
     * Returns the int versionCode as text, such as "57", or "0" when the lookup fails.
     */
    public static String getPacketVersion()
    {
        PackageManager packageManager = app.getPackageManager();
        int versionCode = 0;
        try {
            versionCode = packageManager.getPackageInfo(app.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "" + versionCode;
    }

    /**
     * Builds the JSON by hand from TelephonyUtil fields. Values are placed in quotes without
     * escaping, and "serial" joins the serial and the Android ID with '_'.
     */
    public static String getPhoneInfo()
    {
        TelephonyUtil util = new TelephonyUtil();
        System.out.println("t.serial = " + util.serial);
        String androidId = Settings.Secure.getString(getContext().getContentResolver(), "android_id");
        return String.format("{\"product\":\"%s\",\"cpu\":\"%s\",\"tags\":\"%s\",\"version_codes_base\":\"%s\",\"model\":\"%s\",\"androidversion\":\"%s\",\"device\":\"%s\",\"display\":\"%s\",\"brand\":\"%s\",\"board\":\"%s\",\"sign\":\"%s\",\"id\":\"%s\",\"maker\":\"%s\",\"cpu2\":\"%s\",\"hardware\":\"%s\",\"host\":\"%s\",\"type\":\"%s\",\"time\":\"%s\",\"serial\":\"%s\"}",
                util.product, util.cpu, util.tags, util.version_codes_base, util.model, util.androidversion,
                util.device, util.display, util.brand, util.board, util.sign, util.id, util.maker, util.cpu2,
                util.hardware, util.host, util.type, util.time, util.serial + "_" + androidId);
    }

    // 读取 /proc/<pid>/cmdline 得到进程名
    private static String getProcessName(int pid)
    {
        BufferedReader reader = null;
        try {
            // /proc/<pid>/cmdline is NUL-separated; trim removes trailing NULs because they are
            // below the space character.
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            // Any failure, including a missing process entry, is printed and turns into a null
            // return.
            throwable.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public static String getSdCardPath()
    {
        System.out.println("原生返回SD卡路径:" + sdCardPath);
        return sdCardPath;
    }

    private void	loadRewardedVideoAd()
    {
        // Called at startup and again after each close, so a fresh ad is usually loaded by the
        // next startPlayVideo.
        mRewardedVideoAd.loadAd( "YOUR_REWARDED_AD_UNIT_ID", new AdRequest.Builder().build());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The back key is consumed and forwarded to the game's onNativeBackEvent. Because super is
        // not called for it, the activity does not run its own back handling from this key.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            app.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString("cc.vv.utils.onNativeBackEvent();");
                }
            });
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() 
    {
        SDKWrapper.getInstance().onPause();

        // The rewarded ad is paused and resumed with the activity so its playback follows the
        // lifecycle.
        mRewardedVideoAd.pause( this );

        super.onPause();
    }

    @Override
    protected void onResume()
    {
        SDKWrapper.getInstance().onResume();

        mRewardedVideoAd.resume( this );

        super.onResume();
    }

    @Override
    protected void onDestroy()
    {
        SDKWrapper.getInstance().onDestroy();

        mRewardedVideoAd.destroy( this );

        // Unregistered and cleared so that a later monitorNetworkState call does not try to
        // unregister a receiver that is already gone.
        if (networkStateRcvr != null)
        {
            unregisterReceiver(networkStateRcvr);
            networkStateRcvr = null;
        }

        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);

        SDKWrapper.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();

        SDKWrapper.getInstance().onRestart();
    }

    @Override
    public void onBackPressed()
    {
        SDKWrapper.getInstance().onBackPressed();

        super.onBackPressed();
    }

    @Override
    protected void onStop()
    {
        // SDKWrapper is told after super for onStop and onRestart, but before super for onStart,
        // onPause and onResume.
        super.onStop();

        SDKWrapper.getInstance().onStop();
    }

    @Override
    protected void onStart()
    {
        SDKWrapper.getInstance().onStart();

        super.onStart();
    }

    @Override
    public void onConfigurationChanged( Configuration newConfig)
    {
        SDKWrapper.getInstance().onConfigurationChanged( newConfig );

        super.onConfigurationChanged( newConfig );
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        SDKWrapper.getInstance().onSaveInstanceState( outState );

        super.onSaveInstanceState( outState );
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        SDKWrapper.getInstance().onRestoreInstanceState( savedInstanceState );

        super.onRestoreInstanceState( savedInstanceState );
    }

 public static void shareWhatsAppImg(String text,String imgUrl){
     // The game's shareCallback fires as soon as the share intent starts, before the user shares
     // or cancels, so it only means the target app was opened.
     if(checkApkExist(app,"com.whatsapp"))
     {//WhatsApp已安装
         Uri uri = Uri.parse(imgUrl);

         Intent share = new Intent();
         share.setAction(Intent.ACTION_SEND);
         share.setPackage("com.whatsapp");
         share.putExtra(Intent.EXTRA_TEXT, text);
         // imgUrl is parsed as it is and sent as the stream; the read grant lets the receiving app
         // open a content Uri passed here.
         share.putExtra(Intent.EXTRA_STREAM, uri);
         share.setType("image/jpeg");
         share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
         app.startActivity(share);
         app.runOnGLThread(new Runnable() {
             @Override
             public void run() {
                 Cocos2dxJavascriptJavaBridge.evalString("cc.vv.fbUtils.shareCallback();");
             }
         });
         System.out.println("已安装WhatsApp");
     }
     else{
         System.out.println("未安装WhatsApp");
         app.runOnUiThread(new Runnable() {
             @Override
             public void run() {
                 Toast toast = Toast.makeText(app,null,Toast.LENGTH_SHORT);
                 toast.setText("Please Install WhatsApp");
                 toast.show();
             }
         });
     }
 }
    /**
     * Sends plain text to the checked package and reports success to the game right after
     * startActivity, the same way shareWhatsAppImg does.
     */
    public static void sendWhatsApp(String text){
        if(checkApkExist(app,"com.whatsapp"))
        {//WhatsApp已安装
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setPackage("com.whatsapp");
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, text);
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
            app.startActivity(sendIntent);
            app.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString("cc.vv.fbUtils.shareCallback();");
                }
            });
            System.out.println("已安装WhatsApp");
        }
        else{
            System.out.println("未安装WhatsApp");
            app.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast toast = Toast.makeText(app,null,Toast.LENGTH_SHORT);
                    toast.setText("Please Install WhatsApp");
                    toast.show();
                }
            });
        }
    }
    /**
     * 检测app是否安装
     */
    private static boolean checkApkExist(Context context, String packageName)
    {
        // Null or empty names are rejected early; GET_UNINSTALLED_PACKAGES also matches packages
        // that were uninstalled with their data kept.
        if (packageName == null || "".equals(packageName))
            return false;
        try
        {
            return context.getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES) != null;
        }
        catch (android.content.pm.PackageManager.NameNotFoundException e)
        {
            return false;
        }
    }

    /**
     * Prefers the network provider over GPS. With location permission, a cached fix is sent at
     * once; otherwise a one-shot update is requested. Without permission, or with no provider,
     * only a toast appears and the callback never runs.
     */
    public static void	getLocation( String CB ){

        GPSLocationCallback = CB;

        locationManager = ( LocationManager )app.getSystemService( Context.LOCATION_SERVICE );
        //获取所有可用的位置提供器
        List<String> providers = locationManager.getProviders(true);
        if(providers.contains( LocationManager.NETWORK_PROVIDER ) ) {
            //如果是网络定位
            locationProvider = LocationManager.NETWORK_PROVIDER;
        }else if( providers.contains( LocationManager.GPS_PROVIDER ) ) {
            //如果是GPS定位
            locationProvider = LocationManager.GPS_PROVIDER;
        }else{
            Toast.makeText(app, "没有可用的位置提供器", Toast.LENGTH_SHORT).show();
            return;
        }
        System.out.println( "locationProvider = " + locationProvider );

        if( ContextCompat.checkSelfPermission( app, Manifest.permission.ACCESS_FINE_LOCATION ) == PackageManager.PERMISSION_GRANTED  ) {
            //权限已经授权
            Location location = locationManager.getLastKnownLocation( locationProvider );
            if(location != null){
                System.out.println( "Location 1 = " );
                setLocationToJS( location );
            }
            else
            {
                System.out.println( "Location 2 = " );

                // Updates come at most every 5000 ms and 5 m of movement, but mListener removes
                // itself after the first fix.
                locationManager.requestLocationUpdates( locationProvider, 5000, 5, mListener);
            }
        } else {
            System.out.println( "Location 3 = " );

            Toast.makeText(app, "定位权限授权失败", Toast.LENGTH_SHORT).show();
        }
    }

    public static void	vibrate( int ms ) {
        // The vibration length is in milliseconds; the int widens to the long the API takes.
        Vibrator vibrator = ( Vibrator )app.getSystemService( VIBRATOR_SERVICE );
        vibrator.vibrate( ms );
    }

    /**
     * @return 0未知
     * 1wifi
     * 2手机网络
     */
    public static int getNetType() {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();

        // Returns 0 with no active network and for any type besides Wi-Fi or mobile, such as
        // Ethernet.
        if (info == null) {
            return 0;
        }
        int type = info.getType();
        if (type == ConnectivityManager.TYPE_WIFI) {
            return 1;
        } else if (type == ConnectivityManager.TYPE_MOBILE) {
            return 2;
        }
        return 0;
    }

    static LocationListener mListener = new LocationListener() {
        //当坐标改变时触发此函数
        @Override
        public void onLocationChanged(Location location) {
            // Removing the listener first makes this a single-shot fix; it needs locationManager
            // as set by getLocation.
            locationManager.removeUpdates( this );
            setLocationToJS( location );
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }
    };

    public static void	updateGPApk() {
        System.out.println( "谷歌更新" );
        // Opens this app's own store page using the same helper as any other package.
        launchAppDetail( app, "com.joyplus.rummy" );
    }

    public static void downLoadApk(String url)
    {
        // Marks the flow as type 3 so that a permission result resumes the download. The chain is
        // initPermission, then checkInstallApkPermissions, then dealDownLoadApk, tryDownloadApk
        // and installApk.
        app.changePhotoType = 3;
        app.downloadUrl = url;

        app.initPermission(app.changePhotoType);
    }

    public static void	copyEvent(final String text) {
        // The clipboard is set on the UI thread because the JS bridge calls this from the GL
        // thread.
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClipboardManager cmb = ( ClipboardManager )app.getSystemService( CLIPBOARD_SERVICE );
                ClipData cd = ClipData.newPlainText( "text", text );
                cmb.setPrimaryClip( cd );
            }
        } );
    }

    public static void	launchAppDetail(Context context, String appPkgName ) {
        try {
            if( TextUtils.isEmpty( appPkgName ) ) {
                return;
            }
            // Tries the store app first and falls back to the store's web page when no activity
            // handles that. If neither resolves, nothing happens; any exception shows a toast.
            Uri uri = Uri.parse( "market://details?id=" + appPkgName );
            Intent intent = new Intent( Intent.ACTION_VIEW, uri );
            intent.setPackage( "com.android.vending" );
            intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
            if( intent.resolveActivity( context.getPackageManager() ) != null ) {
                context.startActivity(intent);
            }
            else {
                Intent intent2 = new Intent( Intent.ACTION_VIEW );
                intent2.setData( Uri.parse( "https://play.google.com/store/apps/details?id=" + appPkgName ) );
                if( intent2.resolveActivity( context.getPackageManager() ) != null ) {
                    context.startActivity(intent2);
                }
            }
        } catch (Exception e) {
            Toast.makeText(app, "Can not find GogglePlay", Toast.LENGTH_SHORT).show();
        }
    }

    public static int	isGPSOpen() 
    {
        int openState = 0;
        LocationManager locationManager = ( LocationManager )app.getSystemService( Context.LOCATION_SERVICE );

        boolean isGPS = locationManager.isProviderEnabled( LocationManager.GPS_PROVIDER );
        boolean isNetwork = locationManager.isProviderEnabled( LocationManager.NETWORK_PROVIDER );

        Log.i( "GPS gps", "= " + isGPS );
        Log.i( "GPS network", "= " + isNetwork );

        // Returns 1 when either GPS or network location is enabled and 0 only when both are off.
        if( ( !isGPS ) && ( !isNetwork ) )
            openState = 0;
        else
            openState = 1;

        return openState;
    }

    private static void	setGPSPermissionResult( int errcode ) {
        if(CheckGPSPermissionCB != "")
            app.runOnGLThread( new Runnable() {
                @Override
                public void run() {
                    // Sends name(code) to JS, for example "cb(1)" after a grant; it is skipped
                    // while no callback name has been set.
                    Cocos2dxJavascriptJavaBridge.evalString(String.format(Locale.US, "%s(%d)", CheckGPSPermissionCB, errcode));
                }
            });
    }
    private static void	setLocationToJS( Location location ) {

        System.out.println( "活动的经纬度信息:" + String.format("%s(%f,%f)", GPSLocationCallback, location.getLatitude(), location.getLongitude() ) );

        if(GPSLocationCallback != "")
            app.runOnGLThread( new Runnable() {
                @Override
                public void run() {
                    // %f prints six decimals with a '.' separator under Locale.US, so 10.5, 20.25
                    // becomes "cb(10.500000,20.250000)".
                    Cocos2dxJavascriptJavaBridge.evalString(String.format(Locale.US, "%s(%f,%f)", GPSLocationCallback, location.getLatitude(), location.getLongitude() ));
                }
            });
    }

    public static void openGPS()
    {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // Request code 0 has no case in onActivityResult, so coming back from location settings
        // triggers nothing; the game has to query again.
        app.startActivityForResult(intent,0); //此为设置完成后返回到获取界面
    }

    public static void checkGPSPermission( String CB )
    {
        CheckGPSPermissionCB = CB;

        int hasPerssion = ContextCompat.checkSelfPermission( app, Manifest.permission.ACCESS_FINE_LOCATION );
        // Already granted answers 1 at once; otherwise the answer arrives through the
        // MY_LOCATION_REQUEST_CODE branch of onRequestPermissionsResult.
        if( hasPerssion == PackageManager.PERMISSION_GRANTED ) {
            //权限已经授权
            setGPSPermissionResult( 1 );
        }
        else
        {
            ActivityCompat.requestPermissions( app, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_LOCATION_REQUEST_CODE );
        }
    }

    public static void shareSysTemEmail(String title, String content, String address)
    {
        Intent _Intent = new Intent(Intent.ACTION_SEND);
        //邮件类型
        _Intent.setType("message/rfc822");
        //邮件地址
        _Intent.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
        //邮件标题
        _Intent.putExtra(Intent.EXTRA_SUBJECT, title);
        //邮件内容
        _Intent.putExtra(Intent.EXTRA_TEXT, content);
        // The rfc822 type narrows the chooser to mail apps; address fills a one-element recipient
        // array.
        app.startActivity(Intent.createChooser(_Intent, "Please select the email content"));
    }

    public static void shareSysTem(String title, String content)
    {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT,content);
        intent.setType("text/plain");
        // title is used as the chooser heading, not as a subject extra.
        app.startActivity(Intent.createChooser(intent,title));
    }

    public static void shareSysTemMessage(String content)
    {
        Uri uri = Uri.parse("smsto:");
        Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);
        sendIntent.putExtra("sms_body", content);
        sendIntent.setType("vnd.android-dir/mms-sms");
        app.startActivity(sendIntent);
    }

    public static void removeLaunchImage()
    {
        // Posted through mUIHandler because the call comes from the GL thread; the view is hidden
        // with GONE but stays attached.
        mUIHandler.post( new Runnable() {
            @Override
            public void run()
            {
                if (img !=null)
                    img.setVisibility(View.GONE);
            }
        } );
    }

    public static void createFile(String FilePath, String FileName)
    {
        System.out.println("原生创建文件:" + FilePath + ", " + FileName);
        // Creates an empty file only if it is absent; the parent folder must already exist, and
        // failures are only printed.
        File file = new File(FilePath, FileName);
        try {
            if (!file.exists())
                file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static int getNotchHeight()
    {
        return iNotchHeight;
    }

  private int checkNotch() {
      // On Android P and later the value comes from the cutout listener instead. Older systems try
      // the vendor probes in order; the feature, property and status-bar based ones report the
      // status bar height as the notch height.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
          getNotchParams();
          return 0; }
      if (hasNotchAtOPPO(app) || hasNotchAtVivo(app)) {     //OPPO/VIVO
          return getStatusBarHeight(app);
      }
      if (hasNotchAtHuawei(app)) {           //Huawei
          return getNotchHeightAtHuawei(app);
      }
      if (hasNotchAtXiaomi(app)) {       //XIaoMi
          return getStatusBarHeight(app);
      }
      return 0;
  }

    /**
     * Huawei notch height, 0 if it cannot be read
     *
     * @param context
     *            use real Activity
     */
    private static int getNotchHeightAtHuawei(Context context) {
        // The return in finally replaces any earlier return, so the result is element 1 of the
        // array from getNotchSize, or 0 when the reflective call fails.
        int ret[] = {0,0};
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            ret = (int[])get.invoke(HwNotchSizeUtil);
            return ret[1];
        } catch (ClassNotFoundException e) {
            Log.e("test", "getNotchSize ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("test", "getNotchSize NoSuchMethodException");
        } catch (Exception e) {
            Log.e("test", "getNotchSize Exception");
        } finally {
            return ret[1];
        }
    }

    /**
     * Huawei notch check
     *
     * @param context
     *            use real Activity
     * @return boolean
     */
    private static boolean hasNotchAtHuawei(Context context) {
        // Calls hasNotchInScreen by reflection; any failure, including a missing class, gives
        // false.
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            if (get != null){
                ret = (boolean)get.invoke(HwNotchSizeUtil);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * OPPO notch check
     *
     * @param context
     *            use real Activity
     * @return boolean
     */
    private static boolean hasNotchAtOPPO(Context context) {
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    /**
     * VIVO notch check
     *
     * @param context
     * @return boolean
     */
    private static boolean hasNotchAtVivo(Context context) {
        // Finds isFeatureSupport by a case-insensitive name match among declared methods and calls
        // it once with 0x20; any reflection failure gives false.
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class FtFeature = cl.loadClass("android.util.FtFeature");
            Method[] methods = FtFeature.getDeclaredMethods();
            if (methods != null) {
                for (int i = 0; i < methods.length; i++) {
                    Method method = methods[i];
                    if (method != null && method.getName().equalsIgnoreCase("isFeatureSupport")) {
                        ret = (boolean)method.invoke(FtFeature, 0x20);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Xiaomi notch check via ro.miui.notch
     *
     * @param context
     * @return boolean
     */
    private static boolean hasNotchAtXiaomi(Context context) {
        boolean ret = false;
        try {
            // The reflective Method is looked up once and cached in the static field; the property
            // counts only when it equals 1, with 0 as its default.
            if (getSystemPropertiesIntMethod == null) {
                Class SystemProperties = Class.forName("android.os.SystemProperties");
                getSystemPropertiesIntMethod = SystemProperties.getMethod("getInt", String.class, int.class);
            }
            if ((int)getSystemPropertiesIntMethod.invoke(null, "ro.miui.notch", 0) == 1){
                ret = true;
            }
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * Status bar height
     *
     * @param context
     *            use real Activity
     * @return int
     */
    private static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        Resources res = context.getResources();
        // Reads the platform's status_bar_height dimension; an id of 0 means it is absent, and the
        // height then stays 0.
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = res.getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    public static void initGooglePlayUtils(String skuIds)
    {
        //初始化google billing 
        if (googleBillingUtil == null) {
            Log.v(TAG, "初始化谷歌工具:" + skuIds);


            // The ids are split on commas without trimming, so "gem_1, gem_2" yields "gem_1" and "
            // gem_2", with a leading space.
            String[] skuArray = skuIds.split(",");

            for (int i = 0; i < skuArray.length; i++) {
                System.out.println("--" + skuArray[i]);
            }


            //设置商品id
            GoogleBillingUtil.setSkus(skuArray, new String[0]);

            //创建发货工具
            googleBillingUtil = GoogleBillingUtil.getInstance()
                    .setOnPurchaseFinishedListener(mOnPurchaseFinishedListener)//购买信息返回
                    .setOnQueryFinishedListener(mOnQueryFinishedListener)
                    .setOnStartSetupFinishedListener(mOnStartSetupFinishedListener)
                    .setOnConsumeResponseListener(mOnConsumeResponseListener)
                    .build(app);//初始化发货工具
        }

    }

    public static void buyGoogleItemBySkuId(String skuID)
    {
        Log.v(TAG, "发起谷歌购买:" + skuID);
        // Needs initGooglePlayUtils to have run first, or googleBillingUtil is still null.
        googleBillingUtil.purchaseInApp(app, skuID);
    }


        /**
         * For each purchase whose a() is non-null, three values are sent to the game's
         * gpBillingServerCheck. The JSON is Base64-encoded with NO_WRAP, so its quotes and line
         * breaks cannot end the JS string literal.
         */
        private static class PurchaseFinishedListener implements GoogleBillingUtil.OnPurchaseFinishedListener {
            //内购成功，返回订单信息
            @Override
            public void onPurchaseSuccess(List<Purchase> purchaseList) {
                Log.v(TAG, "内购成功");

                for (Purchase purchase : purchaseList
                ) {
                    if (purchase.a() != null) {
                        final String orderId = purchase.b();
                        final String originalJson = purchase.c();
                        final String signature = purchase.d();

                        app.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.v(TAG, "拿到订单信息和签名，传给服务器校验");
                                Log.v(TAG, orderId);
                                Log.v(TAG, originalJson);
                                Log.v(TAG, signature);

                                String base64Json = Base64.encodeToString(originalJson.getBytes(), Base64.NO_WRAP);
                                Cocos2dxJavascriptJavaBridge.evalString("cc.vv.gpUtils.gpBillingServerCheck(\"" + orderId + "\",\"" + base64Json + "\",\"" + signature + "\");");
                            }
                        });
                    }
                }
            }

            //内购失败error
            @Override
            public void onPurchaseError() {
            }

            //内购失败
            @Override
            public void onPurchaseFail(int reponseCode) {
            }
        }

        /**
         * On success for the "inapp" type, the list is kept in inAppList so that
         * queryGoogleItemList can send it to the game later.
         */
        private static class QueryFinishedListener implements GoogleBillingUtil.OnQueryFinishedListener {
            //查询成功，返回商品信息
            @Override
            public void onQuerySuccess(String itemType, List<SkuDetails> inAppList) {
                Log.v(TAG, "查询成功，返回商品列表: " + inAppList.size());
                if (itemType == "inapp") {
                    AppActivity.inAppList = inAppList;

                    // 商品
                    for (SkuDetails info : inAppList) {
                        Log.v(TAG, "商品价格: " + info.c());
                        Log.v(TAG, "商品获得类型: " + info.b());
                        Log.v(TAG, "商品sku: " + info.a());
                        Log.v(TAG, "商品sku对应的序号: " + googleBillingUtil.getInAppPositionBySku(info.a()));
                    }
                }
            }

            //查询失败
            @Override
            public void onQueryFail(int responseCode) {
                Log.v(TAG, "查询失败");
            }

            //查询error
            @Override
            public void onQueryError() {

            }
        }

        /*
         Google 内购初始化监听
         */
        private static class StartSetupFinishedListener implements GoogleBillingUtil.OnStartSetupFinishedListener {

            @Override
            public void onSetupSuccess() {
                Log.v(TAG, "googleplay client 初始化成功");
            }

            @Override
            public void onSetupFail(int responseCode) {

            }

            @Override
            public void onSetupError() {

            }
        }

        /**
         * 消费商品
         */
        private static class ConsumeResponseListener implements GoogleBillingUtil.OnConsumeResponseListener {

            /**
             * The game is told of a successful consume without the purchase token, so it cannot
             * tell which consume finished.
             */
            @Override
            public void onConsumeSuccess(String purchaseToken) {
                app.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("cc.vv.gpUtils.onConsumeSuccess();");
                    }
                });
            }

            @Override
            public void onConsumeFail(int responseCode) {

            }
        }

    public static void 	consume(String purchaseToken) {

        Log.v(TAG, "发起谷歌消耗:");
        // Consumption is asynchronous; its outcome arrives through ConsumeResponseListener.
        googleBillingUtil.consumeAsync(purchaseToken);
    }

    public static void queryGoogleItemList() {
        Log.v(TAG, "将要返回的谷歌商品信息:" + inAppList);
        // Before a successful query inAppList is null and the game gets no call at all. Afterwards
        // it gets one onGpInAppItems call per item, with a() to g() and the item's index in list
        // order.
        if (inAppList != null) {

            app.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    int index = 0;
                    for (SkuDetails info : inAppList) {
                        Cocos2dxJavascriptJavaBridge.evalString("cc.vv.gpUtils.onGpInAppItems(\"" + info.a() + "\",\"" + info.b() + "\",\"" + info.c() + "\", \"" + info.d() + "\",\"" + info.e() + "\", \"" + info.f() +
                                "\", \"" + info.g() + "\"," + index + ");");
                        index++;
                    }
                }
            });
        }
    }

    public static void verifyStoragePermissions() {

        String[] permissions = { Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE };

        // Code 1 has no case in onRequestPermissionsResult, so nothing runs after the user
        // answers.
        if (ActivityCompat.checkSelfPermission(app,Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(app, permissions, 1);
        }
    }

    public static void verifySMSPermissions() {
        if (ContextCompat.checkSelfPermission(app, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(app,new String[] {Manifest.permission.READ_SMS,Manifest.permission.RECEIVE_SMS}, 101);
        }
    }

    public static void changeOrientationH(boolean status)
    {
        if (status)
        {
            // true locks to landscape following the sensor (either landscape side); false locks to
            // portrait.
            app.setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE );
        }
        else
        {
            app.setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
        }

        Log.d("切换屏幕", status ? "横屏幕" : "竖屏幕");
    }

    /**
     * Always returns 1 at once; the real result is asynchronous. With no ad loaded, callback(0) is
     * sent; a reward later sends callback(1) from onRewarded. Closing without a reward sends
     * nothing.
     */
    public static int startPlayVideo(String callbackName){
        RewardedAdCallback = callbackName;

    app.runOnUiThread(new Runnable() {
        @Override
        public void run() {
            if( app.mRewardedVideoAd.isLoaded() )
                app.mRewardedVideoAd.show();
                else
                {
                    app.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxJavascriptJavaBridge.evalString(RewardedAdCallback + "(0);");
                        }
                    });
                }
    }
    });

        return 1;
    }

    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Each close loads the next ad, which keeps one ready for the next startPlayVideo.
        loadRewardedVideoAd();
    }

    @Override
    public void onRewarded(RewardItem reward) {

        // The reward is sent with the name stored by the latest startPlayVideo call.
        if (RewardedAdCallback != "")
        {
            app.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString(RewardedAdCallback + "(1);");
                }
            });
        }

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {

    }

    @Override
    public void onRewardedVideoCompleted() {

    }

    public static void tdSetAccount(String sdk_id, int type){
        System.out.println("tdSetAccount");
        // Type 1 maps to TYPE1, type 2 to TYPE2, and every other value to REGISTERED.
        TDGAAccount.setAccount(sdk_id).setAccountType((type == 1 ? TDGAAccount.AccountType.TYPE1 : type == 2 ? TDGAAccount.AccountType.TYPE2 : TDGAAccount.AccountType.REGISTERED));
    }

}
