// Stand-in written for this project for Google Play services tasks (com.google.android.gms.tasks; not the original library).
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
