// Stand-in for the Facebook SDK (login and share), a sign-in service whose app and server cannot be
// reached here. ShareDialog.show hands the link to the Facebook app for a result;
// CallbackManager.onActivityResult turns that result into onSuccess (RESULT_OK) or onCancel.
package com.facebook.share.model;

import android.net.Uri;

public class ShareLinkContent {
    private final Uri contentUrl;
    private final Uri imageUrl;

    private ShareLinkContent(Uri contentUrl, Uri imageUrl) {
        this.contentUrl = contentUrl;
        this.imageUrl = imageUrl;
    }

    public Uri getContentUrl() {
        return contentUrl;
    }

    public static class Builder {
        private Uri contentUrl;
        private Uri imageUrl;

        public Builder setContentUrl(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public Builder setImageUrl(Uri imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(contentUrl, imageUrl);
        }
    }
}
