/*
 * Maps one destination's settings and last sync error to an ORMLite row keyed by a string id,
 * which also selects the native icon name.
 */
package com.rb.rocketbook.legacy.model;

import com.j256.ormlite.field.DatabaseField;
import com.rb.rocketbook.common.Native;
import com.rb.rocketbook.destination.ErrorTracker;

import java.util.Locale;

public class DestinationConfiguration {

    @DatabaseField(id = true)
    public String id;

    @DatabaseField()
    public String domain;

    @DatabaseField()
    public String domainName;

    @DatabaseField()
    public String token;

    @DatabaseField()
    public String account;

    @DatabaseField()
    public String value;

    @DatabaseField()
    public String account_kind;

    @DatabaseField()
    public String folder_id;

    @DatabaseField()
    public int auto_send;

    @DatabaseField()
    public String output;

    @DatabaseField()
    public int use_pdf;

    @DatabaseField()
    public int use_gif;

    @DatabaseField()
    public int send_transcription;

    @DatabaseField()
    public int send_tags;

    @DatabaseField()
    public int bundle;

    @DatabaseField()
    public int sync_error_code;

    @DatabaseField()
    public String sync_error_message;

    /**
     * A stored name that matches no constant of the enum is read back as NONE instead of failing.
     */
    @DatabaseField(unknownEnumName = "NONE")
    public ErrorTracker.SyncErrorType sync_error_type;

    public String getNativeIconName() {
        return Native.getNativeIconName(id);
    }

    public String getScanIconFieldName() {
        // Locale.US keeps the lowercase result the same whatever the device locale is.
        return getNativeIconName().toLowerCase(Locale.US);
    }

    /**
     * Clears the type and message only; sync_error_code keeps its previous value.
     */
    public void resetSyncError() {
        sync_error_type = ErrorTracker.SyncErrorType.NONE;
        sync_error_message = null;
    }


}
