// Stand-in for the Facebook SDK's share dialog (com.facebook.share.widget), which can't be had here:
// starts the share page for a result, its Intent carrying the shared URLs.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

public class ShareDialog {
    public static final String ACTION_SHARE = "com.facebook.share.SHARE";
    public static final String EXTRA_URLS = "com.facebook.share.URLS";
    private final Activity activity;
    private final int requestCode;
    private final String action;

    public ShareDialog(Activity activity) {
        this(activity, 64207, ACTION_SHARE);
    }

    ShareDialog(Activity activity, int requestCode, String action) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.action = action;
    }

    /**
     * Always true, whatever the content type, unlike the SDK, which checks whether a native or web
     * dialog can show that type.
     */
    public static boolean canShow(Class<? extends ShareContent> type) {
        return true;
    }

    public void registerCallback(CallbackManager manager, FacebookCallback<Sharer.Result> callback) {
        manager.register(requestCode, (resultCode, data) -> {
            // Any result but RESULT_OK ends in onCancel, so onError is never called, unlike the
            // SDK, which reports failures through onError.
            if (resultCode == Activity.RESULT_OK) {
                callback.onSuccess(new Sharer.Result());
            } else {
                callback.onCancel();
            }
        });
    }

    public void show(ShareContent content) {
        activity.startActivityForResult(new Intent(action).putParcelableArrayListExtra(EXTRA_URLS, content.urls), requestCode);
    }
}
