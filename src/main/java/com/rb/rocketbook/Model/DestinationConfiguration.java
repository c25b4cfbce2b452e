/*
 * Describes one destination as an ORMLite row and supplies static lookup tables for destination
 * icons, filter names and output services. The row's id holds an icon name: getIconDrawableId and
 * getNativeIconName pass id to the static icon lookups. Each static lookup maps a name to a fixed
 * int, a string resource id or a native name such as "Icon1", and returns 0 or an empty string
 * when nothing matches. getOutputs and getIconNames expose the ordered output and icon name lists
 * built once in the static block.
 */
package com.rb.rocketbook.Model;

import com.j256.ormlite.field.DatabaseField;
import com.rb.rocketbook.R;
import com.rb.rocketbook.Storage.ExecutionResult.ResultCode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class DestinationConfiguration
{
    public static final String AccountPersonal = "personal";
    public static final String AccountBusiness = "business";

    public static final String Icon1Name = "Rocket";
    public static final String Icon2Name = "Diamond";
    public static final String Icon3Name = "Apple";
    public static final String Icon4Name = "Bell";
    public static final String Icon5Name = "Clover";
    public static final String Icon6Name = "Star";
    public static final String Icon7Name = "Horseshoe";
    /**
     * Icon8Name and OutputShare are the same string "Share", so passing that output name to an
     * icon lookup resolves as the eighth icon.
     */
    public static final String Icon8Name = "Share";

    /**
     * OutputShare is not added to the outputs list and has no case in getOutputDrawableId or
     * getPresentableOutputStringId, which return 0 for it.
     */
    public static final String OutputShare = "Share";
    public static final String OutputEmail = "Email";
    public static final String OutputGallery = "Gallery";
    public static final String OutputDrive = "Google Drive";
    public static final String OutputDropbox = "Dropbox";
    public static final String OutputEvernote = "Evernote";
    public static final String OutputOneDrive = "OneDrive";
    public static final String OutputFaxUSSenator = "Fax US Senator";
    public static final String OutputBox = "Box";
    public static final String OutputOneNote = "OneNote";
    public static final String OutputSlack = "Slack";
    public static final String OutputTrello = "Trello";

    /**
     * Filter names have cases in the Mini, Regular and RegularSelected tables and in
     * getPresentableIconStringId, but not in the Filled table or in getNativeIconName.
     */
    public static final String FilterAll = "All";
    public static final String FilterNoIcons = "No Icons";

    /**
     * Selects which of the four icon tables getDrawableForIcon consults.
     */
    public enum DrawableKind
    {
        Filled,
        Regular,
        RegularSelected,
        Mini
    }

    /**
     * Holds an icon name such as "Rocket", because the instance icon methods pass it to the static
     * lookups.
     */
    @DatabaseField(id = true)
    public String id;

    /**
     * ORMLite maps a stored enum name that ResultCode does not define to NONE instead of failing.
     */
    @DatabaseField(unknownEnumName = "NONE")
    public ResultCode sync_error_type;
    @DatabaseField
    public String sync_error_message;
    @DatabaseField
    public int sync_error_code;

    @DatabaseField
    public String folder_id;
    @DatabaseField
    public String output;
    @DatabaseField
    public String token;
    @DatabaseField
    public int bundle;
    @DatabaseField
    public String value;
    @DatabaseField
    public int send_tags;
    @DatabaseField
    public int send_transcription;
    @DatabaseField
    public String account;
    @DatabaseField
    public int use_pdf;
    @DatabaseField
    public int use_gif;
    @DatabaseField
    public int auto_send;
    @DatabaseField
    public String account_kind;

    /**
     * Filled once in the static block in this order: Email, Gallery, eight services from Google
     * Drive to Trello, and Fax US Senator last.
     */
    private static final List<String> m_outputs = new ArrayList<>();
    private static final List<String> sIcons;

    static
    {
        m_outputs.add(OutputEmail);
        m_outputs.add(OutputGallery);

        m_outputs.add(OutputDrive);
        m_outputs.add(OutputDropbox);
        m_outputs.add(OutputEvernote);
        m_outputs.add(OutputOneNote);
        m_outputs.add(OutputBox);
        m_outputs.add(OutputSlack);
        m_outputs.add(OutputOneDrive);
        m_outputs.add(OutputTrello);

        m_outputs.add(OutputFaxUSSenator);

        ArrayList<String> icons = new ArrayList<>();
        icons.add(Icon1Name);
        icons.add(Icon2Name);
        icons.add(Icon3Name);
        icons.add(Icon4Name);
        icons.add(Icon5Name);
        icons.add(Icon6Name);
        icons.add(Icon7Name);
        icons.add(Icon8Name);

        // Wrapped as unmodifiable, so callers of getIconNames cannot change the eight names, which
        // stay in Icon1 to Icon8 order.
        sIcons = Collections.unmodifiableList(icons);
    }

    public int getIconDrawableId()
    {
        // Uses the Filled table for this row's id, so a filter name or an unknown id gives 0.
        return getDrawableForIcon(id, DrawableKind.Filled);
    }

    public static int getDrawableForIcon(String internalIconName, DrawableKind kind)
    {
        // A null kind matches no branch and gives 0, but a null name with a matching kind throws
        // NullPointerException from the switch; ("Rocket", Mini) takes the Mini branch and its
        // Icon1Name case.
        if(kind == DrawableKind.Filled)
        {
            // Filled covers only the eight icon names, so FilterAll and FilterNoIcons fall through
            // to 0 here.
            switch (internalIconName)
            {
                case DestinationConfiguration.Icon1Name:
                    return 2131231088;
                case DestinationConfiguration.Icon2Name:
                    return 2131231095;
                case DestinationConfiguration.Icon3Name:
                    return 2131231086;
                case DestinationConfiguration.Icon4Name:
                    return 2131231091;
                case DestinationConfiguration.Icon5Name:
                    return 2131231093;
                case DestinationConfiguration.Icon6Name:
                    return 2131231102;
                case DestinationConfiguration.Icon7Name:
                    return 2131231100;
                case DestinationConfiguration.Icon8Name:
                    return 2131231098;
            }
        }
        else if(kind == DrawableKind.Mini)
        {
            switch (internalIconName)
            {
                // Both filter names share one value here, and likewise in the Regular and
                // RegularSelected tables.
                case DestinationConfiguration.FilterAll:
                case DestinationConfiguration.FilterNoIcons:
                    return 2131230898;
                case DestinationConfiguration.Icon1Name:
                    return 2131230904;
                case DestinationConfiguration.Icon2Name:
                    return 2131230902;
                case DestinationConfiguration.Icon3Name:
                    return 2131230899;
                case DestinationConfiguration.Icon4Name:
                    return 2131230900;
                case DestinationConfiguration.Icon5Name:
                    return 2131230901;
                case DestinationConfiguration.Icon6Name:
                    return 2131230906;
                case DestinationConfiguration.Icon7Name:
                    return 2131230903;
                case DestinationConfiguration.Icon8Name:
                    return 2131230905;

            }
        }
        else if(kind == DrawableKind.Regular)
        {
            switch (internalIconName)
            {
                case DestinationConfiguration.FilterAll:
                case DestinationConfiguration.FilterNoIcons:
                    return 2131230886;
                case DestinationConfiguration.Icon1Name:
                    return 2131230907;
                case DestinationConfiguration.Icon2Name:
                    return 2131230894;
                case DestinationConfiguration.Icon3Name:
                    return 2131230888;
                case DestinationConfiguration.Icon4Name:
                    return 2131230890;
                case DestinationConfiguration.Icon5Name:
                    return 2131230892;
                case DestinationConfiguration.Icon6Name:
                    return 2131230911;
                case DestinationConfiguration.Icon7Name:
                    return 2131230896;
                case DestinationConfiguration.Icon8Name:
                    return 2131230909;

            }
        }
        else if(kind == DrawableKind.RegularSelected)
        {
            switch (internalIconName)
            {
                case DestinationConfiguration.FilterAll:
                case DestinationConfiguration.FilterNoIcons:
                    return 2131230887;
                case DestinationConfiguration.Icon1Name:
                    return 2131230908;
                case DestinationConfiguration.Icon2Name:
                    return 2131230895;
                case DestinationConfiguration.Icon3Name:
                    return 2131230889;
                case DestinationConfiguration.Icon4Name:
                    return 2131230891;
                case DestinationConfiguration.Icon5Name:
                    return 2131230893;
                case DestinationConfiguration.Icon6Name:
                    return 2131230912;
                case DestinationConfiguration.Icon7Name:
                    return 2131230897;
                case DestinationConfiguration.Icon8Name:
                    return 2131230910;
            }
        }
        // Reached for names without a case in the chosen table, for example ("All", Filled).
        return 0;
    }

    public static int getOutputDrawableId(String output)
    {
        // The comparisons are called on the constants, so a null output matches nothing and
        // returns 0 instead of throwing.
        if (OutputEmail.equals(output))
        {
            return 2131230881;
        }
        if (OutputGallery.equals(output))
        {
            return 2131230885;
        }
        if (OutputDrive.equals(output))
        {
            return 2131230880;
        }
        if (OutputDropbox.equals(output))
        {
            return 2131230879;
        }
        if (OutputEvernote.equals(output))
        {
            return 2131230882;
        }
        if (OutputOneNote.equals(output))
        {
            return 2131230915;
        }
        if (OutputBox.equals(output))
        {
            return 2131230878;
        }
        if (OutputSlack.equals(output))
        {
            return 2131230916;
        }
        if (OutputOneDrive.equals(output))
        {
            return 2131230914;
        }
        if (OutputTrello.equals(output))
        {
            return 2131230917;
        }
        if (OutputFaxUSSenator.equals(output))
        {
            return 2131230884;
        }
        return 0;
    }

    public static int getPresentableIconStringId(String iconName)
    {
        // Unlike getOutputDrawableId, a null name here throws NullPointerException from the
        // switch; unknown names return 0.
        switch (iconName)
        {
            case DestinationConfiguration.Icon1Name:
                return R.string.destinations_icon1name;
            case DestinationConfiguration.Icon2Name:
                return R.string.destinations_icon2name;
            case DestinationConfiguration.Icon3Name:
                return R.string.destinations_icon3name;
            case DestinationConfiguration.Icon4Name:
                return R.string.destinations_icon4name;
            case DestinationConfiguration.Icon5Name:
                return R.string.destinations_icon5name;
            case DestinationConfiguration.Icon6Name:
                return R.string.destinations_icon6name;
            case DestinationConfiguration.Icon7Name:
                return R.string.destinations_icon7name;
            case DestinationConfiguration.Icon8Name:
                return R.string.destinations_icon8name;
            case DestinationConfiguration.FilterAll:
                return R.string.all;
            case DestinationConfiguration.FilterNoIcons:
                return R.string.no_icons;
        }
        return 0;
    }

    public String getNativeIconName()
    {
        // Gives "" when id is not one of the eight icon names.
        return getNativeIconName(id);
    }

    public static String getNativeIconName(String internalIconName)
    {
        // Maps the eight icon names to "Icon1" through "Icon8" by position, so "Bell" gives
        // "Icon4"; Label uses these to pick one of its icon columns.
        switch(internalIconName)
        {
            case DestinationConfiguration.Icon1Name:
                return "Icon1";
            case DestinationConfiguration.Icon2Name:
                return "Icon2";
            case DestinationConfiguration.Icon3Name:
                return "Icon3";
            case DestinationConfiguration.Icon4Name:
                return "Icon4";
            case DestinationConfiguration.Icon5Name:
                return "Icon5";
            case DestinationConfiguration.Icon6Name:
                return "Icon6";
            case DestinationConfiguration.Icon7Name:
                return "Icon7";
            case DestinationConfiguration.Icon8Name:
                return "Icon8";
        }
        return "";
    }

    public String getScanIconFieldName()
    {
        // Locale.US makes the lowercasing independent of the device locale, so "Icon4" becomes
        // "icon4", matching Label's icon4 field, even under locales with special rules for the
        // letter I; an id outside the icon names gives "".
        return getNativeIconName().toLowerCase(Locale.US);
    }

    public int getOutputDrawableId()
    {
        return getOutputDrawableId(output);
    }

    public static int getPresentableOutputStringId(String output)
    {
        // Covers eleven outputs; Share has no case and gives 0, and a null output throws from the
        // switch.
        switch (output)
        {
            case DestinationConfiguration.OutputEmail:
                return R.string.destinations_output_email;
            case DestinationConfiguration.OutputFaxUSSenator:
                return R.string.destinations_output_fax_us_senator;
            case DestinationConfiguration.OutputGallery:
                return R.string.destinations_output_gallery;
            case DestinationConfiguration.OutputDrive:
                return R.string.destinations_output_google_drive;
            case DestinationConfiguration.OutputDropbox:
                return R.string.destinations_output_dropbox;
            case DestinationConfiguration.OutputEvernote:
                return R.string.destinations_output_evernote;
            case DestinationConfiguration.OutputOneNote:
                return R.string.destinations_output_onenote;
            case DestinationConfiguration.OutputBox:
                return R.string.destinations_output_box;
            case DestinationConfiguration.OutputSlack:
                return R.string.destinations_output_slack;
            case DestinationConfiguration.OutputOneDrive:
                return R.string.destinations_output_onedrive;
            case DestinationConfiguration.OutputTrello:
                return R.string.destinations_output_trello;
        }
        return 0;
    }

    public static List<String> getOutputs()
    {
        // Returns the list built in the static block, in that order.
        return m_outputs;
    }

    public static List<String> getIconNames()
    {
        return sIcons;
    }

    public void resetSyncError()
    {
        // Sets the type to NONE and clears the message, but sync_error_code keeps its previous
        // value.
        this.sync_error_type = ResultCode.NONE;
        this.sync_error_message = null;
    }
}
