/*
 * Join row pairing one scan id with one label id under its own generated id.
 */
package com.rb.rocketbook.Model;

import com.j256.ormlite.field.DatabaseField;

public class LabelScan
{
    /**
     * Equals the three annotated fields: id, scan_id and label_id.
     */
    public static int COLUMN_COUNT = 3;

    @DatabaseField(generatedId = true, allowGeneratedIdInsert = true)
    public long id;

    @DatabaseField
    public long scan_id;

    @DatabaseField
    public long label_id;
}
