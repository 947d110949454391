// Stand-in for the Facebook SDK's share content (com.facebook.share.model), which can't be had here: its URLs.
package com.facebook.share.model;

import android.net.Uri;

import java.util.ArrayList;

public class ShareContent {
    /**
     * The SDK exposes getContentUrl instead.
     */
    public final ArrayList<Uri> urls = new ArrayList<>();
}
