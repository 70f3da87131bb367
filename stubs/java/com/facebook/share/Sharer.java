// Stand-in for the Facebook SDK (login and share), a sign-in service whose app and server cannot be
// reached here. ShareDialog.show hands the link to the Facebook app for a result;
// CallbackManager.onActivityResult turns that result into onSuccess (RESULT_OK) or onCancel.
package com.facebook.share;

public interface Sharer {
    class Result {
        private final String postId;

        public Result(String postId) {
            this.postId = postId;
        }
    }
}
