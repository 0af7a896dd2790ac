/*
 * Row of the BiMisc table: a non-null key, five free string slots and five free long slots.
 */
package com.doodlemobile.doodle_bi.db.entity;

import androidx.annotation.NonNull;

public class BiMisc {
    @NonNull
    public String key;
    public String str1, str2, str3, str4, str5;
    public long num1, num2, num3, num4, num5;

    public BiMisc(@NonNull String key) {
        this.key = key;
    }
}
