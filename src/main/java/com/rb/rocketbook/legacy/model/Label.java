/*
 * Maps a label as an ORMLite row with a filename, eight icon values and a session id, plus a
 * runtime set of scan ids. App-format icon names are converted by Native.getNativeIconName and
 * then matched against Icon1 to Icon8 by the switch-based getter and setter, mirroring the icon
 * handling in Scan.
 */
package com.rb.rocketbook.legacy.model;

import com.j256.ormlite.field.DatabaseField;
import com.rb.rocketbook.common.Native;

import java.util.Set;

public class Label {

    @DatabaseField(generatedId = true, allowGeneratedIdInsert = true)
    public long id;

    /**
     * Read by Scan.getName as the bundle's title; a null or empty value makes it fall back to a
     * smart title.
     */
    @DatabaseField
    public String filename;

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
    public String session_id;

    /**
     * Not a database column, so it is null after loading until code fills it.
     */
    public Set<Long> scan_ids;

    /**
     * Converts to native form first; the lookup then returns 0 for any name outside Icon1 to
     * Icon8.
     */
    public int getIconValue(String iconName) {
        return getNativeIconValue(Native.getNativeIconName(iconName));
    }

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
     * Names outside Icon1 to Icon8 change nothing, and a null name throws NullPointerException
     * from the string switch.
     */
    public void setNativeIconValue(String nativeIconName, int value) {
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

}
