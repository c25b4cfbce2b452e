/*
 * Persists a scan session keyed by a string id, with its scan and extract modes as ints and a
 * free-form state string; labels is not a column. ScanMode ties each mode's numeric code to three
 * string resource ids and converts codes back to modes.
 */
package com.rb.rocketbook.Model;

import androidx.annotation.NonNull;

import com.j256.ormlite.field.DatabaseField;
import com.rb.rocketbook.R;
import com.rb.rocketbook.Utilities.StringUtils;

import java.util.List;

public class Session {
	@DatabaseField(id = true)
	public String id;
	@DatabaseField
	public int scan_mode;
	@DatabaseField
	public int extract_mode;
	@DatabaseField
	public String state;
	public List<Label> labels;

	public enum ScanMode {
		ROCKETBOOK(0, R.string.scan_mode_standard, R.string.scan_mode_standard_str, R.string.as_click_standard_scan_screen),
		BEACONS(1, R.string.scan_mode_rocketboard, R.string.scan_mode_rocketboard_str, R.string.as_click_rocketboard_scan_screen),
		SNAPCAST(2, R.string.scan_mode_broadcast, R.string.scan_mode_broadcast_str, R.string.as_click_broadcast_scan_screen);

		public final int scanModeId;
		public final int scanModeNameId;
		public final int scanModeStringId;
		public final int scanModeScreenId;

		ScanMode(int id, int nameId, int stringId, int screenId) {
			scanModeId = id;
			scanModeNameId = nameId;
			this.scanModeStringId = stringId;
			scanModeScreenId = screenId;
		}

		/**
		 * Unknown codes fall back to ROCKETBOOK, e.g. 5 gives ROCKETBOOK, unlike getScanModeById,
		 * which returns null or the supplied default.
		 */
		public static ScanMode fromCode(int codeId) {
			for (ScanMode scanMode : values()) {
				if (StringUtils.areEqual(scanMode.scanModeId, codeId)) {
					return scanMode;
				}
			}
			return ScanMode.ROCKETBOOK;
		}

		public int getId() {
			return scanModeId;
		}

		public int getNameId() {
			return scanModeNameId;
		}

		public int getScreenId() {
			return scanModeScreenId;
		}

		public int getStringId() {
			return scanModeStringId;
		}

		/**
		 * Compares against scanModeId; the codes 0, 1 and 2 equal the constants' declaration
		 * order.
		 */
		public boolean isMode(int ordinal) {
			return getId() == ordinal;
		}

		/**
		 * A null argument gives false rather than throwing.
		 */
		public boolean isMode(ScanMode other) {
			return other != null && isMode(other.getId());
		}

		public static ScanMode getScanModeById(int ordinal, final @NonNull ScanMode def) {
			ScanMode scanMode = getScanModeById(ordinal);
			return scanMode != null ? scanMode : def;
		}

		public static ScanMode getScanModeById(int ordinal) {
			for (ScanMode scanMode : values()) {
				if (scanMode.getId() == ordinal) {
					return scanMode;
				}
			}

			return null;
		}
	}

	/**
	 * Named state values; state is a plain String, so nothing here limits it to these four.
	 */
	public static final String STATE_DELETE = "delete";
	public static final String STATE_SYNCHED = "synched";
	public static final String STATE_SCANNING = "scanning";
	public static final String STATE_SCANNED = "scanned";

}
