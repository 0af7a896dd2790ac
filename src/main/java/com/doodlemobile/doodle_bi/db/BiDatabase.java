/*
 * Keeps one database named doodle_bi_database for the process: onCreate builds it on the first
 * call, getInstance returns null until then, and callers reach BiMisc rows through getMiscDao.
 */
package com.doodlemobile.doodle_bi.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.doodlemobile.doodle_bi.db.dao.BiMiscDao;

public abstract class BiDatabase extends RoomDatabase {
    private static final String DATABASE_NAME = "doodle_bi_database";

    private volatile boolean created = false;

    private static BiDatabase instance;

    public static BiDatabase getInstance() {
        return instance;
    }

    public static void onCreate(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context, BiDatabase.class, DATABASE_NAME).build();
        }

    }

    abstract public BiMiscDao getMiscDao();
}
