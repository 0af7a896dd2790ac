// Stand-in written for this project for androidx.room (not the original library): a small working replacement
// over android.database.sqlite with only what the analytics database calls.
package androidx.room.util;

import androidx.sqlite.db.SupportSQLiteDatabase;

public class DBUtil {
    public static void dropFtsSyncTriggers(SupportSQLiteDatabase db) {
    }
}
