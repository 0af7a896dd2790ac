// Stand-in written for this project for androidx.room (not the original library): a small working replacement
// over android.database.sqlite with only what the analytics database calls.
package androidx.room;

import java.util.Map;
import java.util.Set;

public class InvalidationTracker {
    public InvalidationTracker(RoomDatabase database, Map<String, String> shadowTables, Map<String, Set<String>> viewTables, String... tableNames) {
    }
}
