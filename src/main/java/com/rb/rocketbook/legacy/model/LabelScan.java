/*
 * ORMLite link row tying one label id to one scan id under a generated key.
 */
package com.rb.rocketbook.legacy.model;

import com.j256.ormlite.field.DatabaseField;

public class LabelScan {

    @DatabaseField(generatedId = true, allowGeneratedIdInsert = true)
    public long id;

    @DatabaseField
    public long label_id;

    @DatabaseField
    public long scan_id;
}
