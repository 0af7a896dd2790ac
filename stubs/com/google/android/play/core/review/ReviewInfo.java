// Stand-in written for this project for Play in-app review (com.google.android.play.core.review; not the original library).
package com.google.android.play.core.review;

public class ReviewInfo {
}
