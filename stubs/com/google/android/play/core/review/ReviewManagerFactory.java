// Stand-in written for this project for Play in-app review (com.google.android.play.core.review; not the original library).
package com.google.android.play.core.review;

import android.content.Context;

public class ReviewManagerFactory {
    public static ReviewManager create(Context context) {
        return new ReviewManager();
    }
}
