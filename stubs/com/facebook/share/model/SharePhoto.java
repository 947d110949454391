// Stand-in for the Facebook SDK's shared photo (com.facebook.share.model), which can't be had here.
package com.facebook.share.model;

import android.net.Uri;

public class SharePhoto {
    /**
     * No getter here; the SDK offers getImageUrl.
     */
    final Uri imageUrl;

    SharePhoto(Uri imageUrl) {
        this.imageUrl = imageUrl;
    }

    public static class Builder {
        private Uri imageUrl;

        public Builder setImageUrl(Uri imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public SharePhoto build() {
            return new SharePhoto(imageUrl);
        }
    }
}
