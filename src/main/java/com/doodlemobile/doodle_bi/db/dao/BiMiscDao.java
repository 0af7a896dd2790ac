package com.doodlemobile.doodle_bi.db.dao;

import com.doodlemobile.doodle_bi.db.entity.BiMisc;

public interface BiMiscDao {
    /** how many rows have this key (0 or 1) */
    int checkKeyExistence(String key);

    void insert(BiMisc misc);
}
