// Stand-in written for this project for Play in-app review (com.google.android.play.core.review; not the original library).
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.gms.tasks.Task;

public class ReviewManager {
    public static int flowsLaunched;

    public Task<ReviewInfo> requestReviewFlow() {
        return new Task<>(new ReviewInfo());
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo info) {
        flowsLaunched++;
        return new Task<>(null);
    }
}
