// Stand-in for the Facebook SDK's Messenger dialog (com.facebook.share.widget), which can't be had here:
// shows only when the Messenger app is installed.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareContent;

public class MessageDialog extends ShareDialog {
    public static final String ACTION_MESSAGE = "com.facebook.share.MESSAGE";

    public MessageDialog(Activity activity) {
        super(activity, 64208, ACTION_MESSAGE);
    }

    /**
     * The content type is ignored here, unlike the SDK, which checks whether each type can be
     * shown.
     */
    public static boolean canShow(Class<? extends ShareContent> type) {
        try {
            FacebookSdk.getApplicationContext().getPackageManager().getPackageInfo("com.facebook.orca", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
