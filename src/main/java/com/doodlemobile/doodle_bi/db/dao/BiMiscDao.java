/*
 * Declares counting the rows that have a given key and inserting a row into the BiMisc table.
 */
package com.doodlemobile.doodle_bi.db.dao;

import com.doodlemobile.doodle_bi.db.entity.BiMisc;

public interface BiMiscDao {
    int checkKeyExistence(String key);

    void insert(BiMisc misc);
}
