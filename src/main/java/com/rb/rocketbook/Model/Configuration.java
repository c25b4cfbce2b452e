/*
 * ORMLite row holding a generated id and the current session string.
 */
package com.rb.rocketbook.Model;

import com.j256.ormlite.field.DatabaseField;

public class Configuration
{
    @DatabaseField(generatedId = true, allowGeneratedIdInsert = true)
    private long id = 0;

    @DatabaseField
    public String current_session;
}
