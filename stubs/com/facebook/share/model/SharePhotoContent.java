// Stand-in for the Facebook SDK's photo content (com.facebook.share.model), which can't be had here.
package com.facebook.share.model;

public class SharePhotoContent extends ShareContent {
    public static class Builder {
        private final SharePhotoContent content = new SharePhotoContent();

        public Builder addPhoto(SharePhoto photo) {
            content.urls.add(photo.imageUrl);
            return this;
        }

        public SharePhotoContent build() {
            // Every build call returns the same object, so later addPhoto calls change it, unlike
            // the SDK, whose build makes new content.
            return content;
        }
    }
}
