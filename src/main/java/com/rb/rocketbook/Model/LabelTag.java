/*
 * Join row pairing one tag id with one label id under a generated id.
 */
package com.rb.rocketbook.Model;

import com.j256.ormlite.field.DatabaseField;

public class LabelTag
{
    @DatabaseField(generatedId = true, allowGeneratedIdInsert = true)
    public long id;

    @DatabaseField
    public long tag_id;

    @DatabaseField
    public long label_id;
}
