/*
 * Holds one scanned page as an ORMLite row with eight icon slots, each paired with a synch slot,
 * plus fields filled in at runtime for bundles. App-format icon names go through
 * Native.getNativeIconName to the native "IconN" form, and switch-based accessors map that form to
 * the matching field. Marking and synch checks build on those accessors, iterating
 * Destination.Icon.All. Naming reads labels and OCR rows through LegacyDatabase and may write a
 * label back, so getName has a side effect.
 */
package com.rb.rocketbook.legacy.model;

import Ua.q_2;

import settings.StringIds;

import com.j256.ormlite.field.DatabaseField;
import com.rb.rocketbook.common.Native;
import com.rb.rocketbook.legacy.LegacyDatabase;
import com.rb.rocketbook.store.model.destination.Destination;

import util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

public class Scan {

    @DatabaseField(generatedId = true, allowGeneratedIdInsert = true)
    public long id;

    @DatabaseField
    public String scan_filename;

    @DatabaseField
    public long timestamp;

    @DatabaseField()
    public String source_filename;

    @DatabaseField
    public String metadata_filename;

    @DatabaseField
    public String scan_default_name;

    @DatabaseField
    public int book_version;

    @DatabaseField
    public int page_number;

    @DatabaseField
    public int icon1;

    @DatabaseField
    public int icon2;

    @DatabaseField
    public int icon3;

    @DatabaseField
    public int icon4;

    @DatabaseField
    public int icon5;

    @DatabaseField
    public int icon6;

    @DatabaseField
    public int icon7;

    @DatabaseField
    public int icon8;

    @DatabaseField
    public int icon1synch;

    @DatabaseField
    public int icon2synch;

    @DatabaseField
    public int icon3synch;

    @DatabaseField
    public int icon4synch;

    @DatabaseField
    public int icon5synch;

    @DatabaseField
    public int icon6synch;

    @DatabaseField
    public int icon7synch;

    @DatabaseField
    public int icon8synch;

    @DatabaseField
    public int pdf_output_width_px;

    @DatabaseField
    public int icons_filled;

    @DatabaseField
    public String session_id;

    /**
     * Not a database column; set at runtime and read by getName, where only values above zero
     * cause a label lookup.
     */
    public long bundle_id;

    /**
     * Not a database column; starts null, so an unset value stays distinct from false.
     */
    public Boolean searchable = null;

    /**
     * Not persisted; when null or empty, bundleNotesCount returns 0 and hasBundle is false.
     */
    public List<Scan> bundle_scans;

    /**
     * Converts an app-format name to native form before lookup, so callers pass app names while
     * the fields are matched by IconN.
     */
    public int getIconValue(String iconName) {
        return getNativeIconValue(Native.getNativeIconName(iconName));
    }

    /**
     * Takes the native form directly; any name other than Icon1 to Icon8 yields 0, and a null name
     * throws NullPointerException because a Java string switch calls hashCode.
     */
    public int getNativeIconValue(String iconName) {
        switch (iconName) {
            case "Icon1":
                return icon1;
            case "Icon2":
                return icon2;
            case "Icon3":
                return icon3;
            case "Icon4":
                return icon4;
            case "Icon5":
                return icon5;
            case "Icon6":
                return icon6;
            case "Icon7":
                return icon7;
            case "Icon8":
                return icon8;
            default:
                return 0;
        }
    }

    public void setIconValue(String iconName, int value) {
        setNativeIconValue(Native.getNativeIconName(iconName), value);
    }

    /**
     * Translates the app name, then writes the matching synch slot; getSynchValue reads it back
     * the same way.
     */
    public void setSynchValue(String iconName, int value) {
        setNativeSynchValue(Native.getNativeIconName(iconName), value);
    }

    public int getSynchValue(String iconName) {
        return getNativeSynchValue(Native.getNativeIconName(iconName));
    }

    /**
     * Unknown names fall through every case and the call does nothing, so a mistyped name is
     * silently dropped.
     */
    private void setNativeIconValue(String nativeIconName, int value) {
        switch (nativeIconName) {
            case "Icon1":
                this.icon1 = value;
                break;
            case "Icon2":
                this.icon2 = value;
                break;
            case "Icon3":
                this.icon3 = value;
                break;
            case "Icon4":
                this.icon4 = value;
                break;
            case "Icon5":
                this.icon5 = value;
                break;
            case "Icon6":
                this.icon6 = value;
                break;
            case "Icon7":
                this.icon7 = value;
                break;
            case "Icon8":
                this.icon8 = value;
                break;
        }
    }

    /**
     * Same mapping as setNativeIconValue but writes the synch slots; unknown names are ignored.
     */
    private void setNativeSynchValue(String nativeIconName, int value) {
        switch (nativeIconName) {
            case "Icon1":
                this.icon1synch = value;
                break;
            case "Icon2":
                this.icon2synch = value;
                break;
            case "Icon3":
                this.icon3synch = value;
                break;
            case "Icon4":
                this.icon4synch = value;
                break;
            case "Icon5":
                this.icon5synch = value;
                break;
            case "Icon6":
                this.icon6synch = value;
                break;
            case "Icon7":
                this.icon7synch = value;
                break;
            case "Icon8":
                this.icon8synch = value;
                break;
        }
    }

    /**
     * Reads the synch slot for a native name, returning 0 when none of the eight cases matches.
     */
    public int getNativeSynchValue(String iconName) {
        switch (iconName) {
            case "Icon1":
                return icon1synch;
            case "Icon2":
                return icon2synch;
            case "Icon3":
                return icon3synch;
            case "Icon4":
                return icon4synch;
            case "Icon5":
                return icon5synch;
            case "Icon6":
                return icon6synch;
            case "Icon7":
                return icon7synch;
            case "Icon8":
                return icon8synch;
        }
        return 0;
    }

    /**
     * Converts an app-format name to native form, then to its one-based slot number.
     */
    public static int computeNativeIconIndexFromAppFormat(String name) {
        return computeNativeIconIndexFromNativeFormat(Native.getNativeIconName(name) );
    }

    /**
     * Maps "IconN" to N, so "Icon3" gives 3; anything else gives -1, which a caller must check
     * before using the result as an index.
     */
    public static int computeNativeIconIndexFromNativeFormat(String name) {
        switch (name) {
            case "Icon1":
                return 1;
            case "Icon2":
                return 2;
            case "Icon3":
                return 3;
            case "Icon4":
                return 4;
            case "Icon5":
                return 5;
            case "Icon6":
                return 6;
            case "Icon7":
                return 7;
            case "Icon8":
                return 8;
            default:
                return -1;
        }
    }

    /**
     * Counts only strictly positive values, whereas isIconMarked treats any nonzero value,
     * including a negative one, as marked.
     */
    public List<String> getMarkedIcons() {
        List<String> result = new ArrayList<>();
        for (String iconName : Destination.Icon.All) {
            if (getIconValue(iconName) > 0) {
                result.add(iconName);
            }
        }
        return result;
    }

    /**
     * Uses isSynchMarked, so any nonzero synch value counts; the order follows
     * Destination.Icon.All.
     */
    public List<String> getSyncedIcons() {
        List<String> result = new ArrayList<>();
        for (String iconName : Destination.Icon.All) {
            if (isSynchMarked(iconName)) {
                result.add(iconName);
            }
        }
        return result;
    }

    public boolean isIconMarked(String iconName) {
        return getIconValue(iconName) != 0;
    }

    public boolean isSynchMarked(String iconName) {
        return getSynchValue(iconName) != 0;
    }

    /**
     * Sums the eight values; with all of them non-negative, the sum is zero only when every slot
     * is zero.
     */
    public boolean hasIconsMarked() {
        return (icon1 + icon2 + icon3 + icon4 + icon5 + icon6 + icon7 + icon8) != 0;
    }

    /**
     * True when some slot has a nonzero icon value and a zero synch value, for example icon3 = 1
     * with icon3synch = 0; slots where both are zero or both are nonzero do not count.
     */
    public boolean wasSomeIconSynced() {
        return (icon1 != 0 && icon1synch == 0) ||
                (icon2 != 0 && icon2synch == 0) ||
                (icon3 != 0 && icon3synch == 0) ||
                (icon4 != 0 && icon4synch == 0) ||
                (icon5 != 0 && icon5synch == 0) ||
                (icon6 != 0 && icon6synch == 0) ||
                (icon7 != 0 && icon7synch == 0) ||
                (icon8 != 0 && icon8synch == 0);

    }

    /**
     * For a bundle, takes this scan's positively marked icons as the set to check and requires
     * every bundle scan's synch value for each of them to be zero; icons this scan does not mark
     * are ignored. Without a bundle, all eight of its own synch slots must sum to zero.
     */
    public boolean isSynched() {
        boolean result;

        if (hasBundle()) {
            result = true;

            for (Scan scan : bundle_scans) {
                for (String iconName : Destination.Icon.All) {
                    if (getIconValue(iconName) > 0) {
                        // Once result is false, the && keeps it false, though both loops still run
                        // to the end.
                        result = result && scan.getSynchValue(iconName) == 0;
                    }

                }
            }
        } else {
            result = (icon1synch + icon2synch + icon3synch + icon4synch + icon5synch + icon6synch + icon7synch + icon8synch) == 0;
        }


        return result;
    }

    public boolean hasBundle() {
        return bundleNotesCount() > 0;
    }

    public int bundleNotesCount() {
        if (bundle_scans == null) {
            return 0;
        } else {
            return bundle_scans.size();
        }
    }

    /**
     * Passes true as the bundle flag only when the bundle holds more than one scan; name
     * simplification follows the SAFE_NAME_FLAG preference, which is false if unset.
     */
    public String getSafeName(LegacyDatabase database) {
        String name = getName(database);
        boolean doNameSimplification = database.getPreferences().getBoolean(StringIds.SAFE_NAME_FLAG, false);
        return StringUtil.toSafeName(database.getContext(), this, name, bundleNotesCount() > 1, doNameSimplification);
    }

    /**
     * Picks the first one available: the label filename, the first non-empty smart title among
     * bundle scans, scan_default_name, then this scan's own smart title, which may be empty.
     */
    public String getName(LegacyDatabase database) {

        // A bundle_id of 0 or less skips the lookup, and a missing label leaves label null, so
        // both cases fall through to the scan's own names.
        Label label = bundle_id > 0 ? database.getLabel(bundle_id) : null;

        if (label != null) {
            if (label.filename != null && label.filename.isEmpty() == false) {
                return label.filename;
            }

            if (bundle_scans != null) {
                for (Scan scan: bundle_scans) {
                    String smartTitle = scan.getSmartTitle(database);
                    if (smartTitle.isEmpty() == false) {
                        // Caches the found title on the label and saves it, so later calls return
                        // it from the filename check without reading OCR rows again.
                        label.filename = smartTitle;
                        database.updateLabel(label);
                        return label.filename;
                    }
                }
            }
        }

        if (scan_default_name != null && scan_default_name.isEmpty() == false) {
            return scan_default_name;
        }

        return getSmartTitle(database);
    }

    /**
     * Never returns null, so callers can call isEmpty on the result.
     */
    private String getSmartTitle(LegacyDatabase database) {
        List<ScanOCR> list = database.getOcrs(this);

        // First overridden, non-empty OCR title, or "" when there is none
        String title = (String) q_2.o0(
                q_2.B0(
                        list,
                        (Function1<ScanOCR, String>) (ocr) -> ocr.override_title && ocr.title != null && ocr.title.isEmpty() == false ? ocr.title : null)
        );
        return title == null ? "" : title;
    }
}
