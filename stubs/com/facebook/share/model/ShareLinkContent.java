// Stand-in for the Facebook SDK's link content (com.facebook.share.model), which can't be had here.
package com.facebook.share.model;

import android.net.Uri;

public class ShareLinkContent extends ShareContent {
    public static class Builder {
        private final ShareLinkContent content = new ShareLinkContent();

        public Builder setContentUrl(Uri url) {
            content.urls.clear();
            content.urls.add(url);
            return this;
        }

        public ShareLinkContent build() {
            // Returns the same instance each time, where the SDK builds a new one.
            return content;
        }
    }
}
