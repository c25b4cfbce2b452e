package com.rb.rocketbook.legacy.model;

import com.j256.ormlite.field.DatabaseField;

// Links a scan to a tag
public class ScanTag {

    /**
     * A zero id lets ORMLite generate the key; a nonzero id is inserted as given.
     */
    @DatabaseField(generatedId = true, allowGeneratedIdInsert = true)
    public long id;

    @DatabaseField
    public long scan_id;


    @DatabaseField
    public long tag_id;

}
