/*
 * Describes a scan session stored under a string id, with its state held as one of the string
 * constants and its scan mode held as an int that ScanMode interprets.
 */
package com.rb.rocketbook.legacy.model;

import com.j256.ormlite.field.DatabaseField;

import java.util.List;

// Session Metadata
public class Session {

    // Values possible for state
    public static final String STATE_SCANNING = "scanning";
    public static final String STATE_SCANNED = "scanned";
    public static final String STATE_DELETE = "delete";
    public static final String STATE_SYNCHED = "synched";

    @DatabaseField(id = true)
    public String id;

    @DatabaseField()
    public String state;

    @DatabaseField
    public int extract_mode;

    @DatabaseField
    public int scan_mode;


    // Session logical items
    public List<Label> labels;

    // Semantics for scan_mode
    public enum ScanMode {
        /**
         * Each constant carries the int stored in scan_mode; isMode compares an int against it, so
         * BEACONS.isMode(1) is true.
         */
        ROCKETBOOK(0),
        BEACONS(1),
        SNAPCAST(2);

        public final int scanModeId;

        ScanMode(int modeId) {
            this.scanModeId = modeId;
        }

        public int getId() {
            return this.scanModeId;
        }

        public boolean isMode(int scanModeId) {
            return getId() == scanModeId;
        }
    }

}
