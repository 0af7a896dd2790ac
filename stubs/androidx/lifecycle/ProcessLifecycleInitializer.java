// Stand-in written for this project for androidx.lifecycle (not the original library).
package androidx.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

/**
 * Started with the app by its entry in the manifest, as the library's is: follows the app's activities and, when the
 * last resumed one pauses, tells the observers of ProcessLifecycleOwner's lifecycle ON_PAUSE.
 */
public class ProcessLifecycleInitializer extends ContentProvider implements Application.ActivityLifecycleCallbacks {
    private int resumed;

    @Override
    public boolean onCreate() {
        ((Application) getContext().getApplicationContext()).registerActivityLifecycleCallbacks(this);
        return true;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumed++;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // ON_PAUSE is sent at once when the resumed count reaches zero, unlike the library, which
        // waits a short delay after the last activity pauses so a configuration change does not
        // trigger it. No other event is ever sent here.
        if (--resumed == 0) {
            LifecycleOwner owner = ProcessLifecycleOwner.get();
            for (LifecycleObserver observer : owner.getLifecycle().observers) {
                if (observer instanceof LifecycleEventObserver) {
                    ((LifecycleEventObserver) observer).onStateChanged(owner, Lifecycle.Event.ON_PAUSE);
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
