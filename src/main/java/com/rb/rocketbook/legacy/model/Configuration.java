/*
 * Maps an ORMLite row with a generated id and the current session string.
 */
package com.rb.rocketbook.legacy.model;

import com.j256.ormlite.field.DatabaseField;

public class Configuration {

    @DatabaseField(generatedId = true, allowGeneratedIdInsert = true)
    private long id = 0;

    @DatabaseField
    public String current_session;

}
