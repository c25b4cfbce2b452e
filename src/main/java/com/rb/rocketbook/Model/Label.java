/*
 * Stores one label row for a session with eight integer icon columns, and lets callers read or
 * write a column by icon name or by native name. Icon names go through
 * DestinationConfiguration.getNativeIconName, so "Bell" reaches icon4.
 */
package com.rb.rocketbook.Model;

import com.j256.ormlite.field.DatabaseField;

import java.util.Set;

public class Label
{
    @DatabaseField(generatedId = true, allowGeneratedIdInsert = true)
    public long id;

    @DatabaseField
    public String filename;

    @DatabaseField
    public String session_id;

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

    public Set<Long> scan_ids;

    public int getIconValue(String iconName)
    {
        // An unknown icon name maps to "", which matches no case and gives 0.
        return getNativeIconValue(DestinationConfiguration.getNativeIconName(iconName));
    }

    public int getNativeIconValue(String nativeIconName)
    {
        // Native names are case-sensitive, so "icon1" gives 0; a null name throws from the switch.
        switch(nativeIconName)
        {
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
        }
        return 0;
    }

    public void setIconValue(String iconName, int value)
    {
        // For example, setIconValue("Star", 1) sets icon6; an unknown name becomes "" and changes
        // nothing.
        setNativeIconValue(DestinationConfiguration.getNativeIconName(iconName), value);
    }

    public void setNativeIconValue(String nativeIconName, int value)
    {
        switch(nativeIconName)
        {
            case "Icon1":
                icon1 = value;
                break;
            case "Icon2":
                icon2 = value;
                break;
            case "Icon3":
                icon3 = value;
                break;
            case "Icon4":
                icon4 = value;
                break;
            case "Icon5":
                icon5 = value;
                break;
            case "Icon6":
                icon6 = value;
                break;
            case "Icon7":
                icon7 = value;
                break;
            case "Icon8":
                icon8 = value;
                break;
        }
    }
}
