/*
 * Runs BiMiscDao's two operations as raw SQL against the BiMisc table through the given
 * RoomDatabase.
 */
package com.doodlemobile.doodle_bi.db.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import com.doodlemobile.doodle_bi.db.entity.BiMisc;

import java.util.Collections;
import java.util.List;

public final class BiMiscDao_Impl implements BiMiscDao {
    private final RoomDatabase __db;

    public BiMiscDao_Impl(RoomDatabase db) {
        __db = db;
    }

    @Override
    public int checkKeyExistence(String key) {
        // Room's assertion throws on the main thread unless the database was built to allow
        // main-thread queries.
        __db.assertNotMainThread();
        try (Cursor c = __db.query("SELECT COUNT(*) FROM `BiMisc` WHERE `key` = ?", new Object[]{key})) {
            // COUNT(*) yields one row, so the fallback 0 applies only to an empty cursor; any
            // result above 0 means the key is present.
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    @Override
    public void insert(BiMisc m) {
        __db.assertNotMainThread();
        // Values bind by position, so the eleven-element array must stay in the order of the
        // eleven named columns.
        __db.getOpenHelper().getWritableDatabase().execSQL("INSERT INTO `BiMisc` (`key`,`str1`,`str2`,`str3`,`str4`,`str5`,"
                + "`num1`,`num2`,`num3`,`num4`,`num5`) VALUES (?,?,?,?,?,?,?,?,?,?,?)",
                new Object[]{m.key, m.str1, m.str2, m.str3, m.str4, m.str5, m.num1, m.num2, m.num3, m.num4, m.num5});
    }

    public static List<Class<?>> getRequiredConverters() {
        // No type converters are needed for these columns.
        return Collections.emptyList();
    }
}
