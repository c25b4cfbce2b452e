package unnamed;

import android.content.res.Resources;

import com.rb.rocketbook.R;

import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;

/**
 * A list preference whose stored value is one of a resource array's entry values and whose
 * displayed entry is the label at the same position of a matching labels array.
 */

public final class ListEntryPreference extends PreferenceItem {
    /**
     * Entries ID.
     */
    public final int labelsArrayId;

    /**
     * Values ID.
     */
    public final int valuesArrayId;

    /**
     * Labels array used when the value is not found in {@link #valuesArrayId}.
     */
    public final int fallbackLabelsArrayId;

    /**
     * Values array used when the value is not found in {@link #valuesArrayId}.
     */
    public final int fallbackValuesArrayId;

    /**
     * Callback handed in by the creator.
     */
    public final Function1 filter;

    /**
     * Creates the camera aspect ratio preference.
     *
     * @param prefs        the preference store to pull values from
     * @param defaultValue the default value
     * @param title        the title of the preference
     */
    public ListEntryPreference(
            AppPreferences prefs,
            String defaultValue,
            String title,
            ScanSettingsCallback filter) {
        // Uses the camera aspect ratio title resource as the summary, and passes the same arrays
        // as fallback, so the fallback lookup repeats the first one.
        this(
                defaultValue,
                title,
                R.string.pref_title_camera_aspect_ratio,
                R.array.pref_camera_aspect_ratio_entries_values,
                R.array.pref_camera_aspect_ratio_entries,
                R.array.pref_camera_aspect_ratio_entries_values,
                R.array.pref_camera_aspect_ratio_entries,
                filter
        );
        // Kind 0 tells buildLookupKey to cast source to AppPreferences, so kind and source must be
        // kept in step.
        this.kind = 0;
        this.source = prefs;
    }

    /**
     * Creates a new preference entry.
     *
     * @param prefs        the preference store to pull values from
     * @param defaultValue the default value
     * @param title        the title of the preference
     * @param values       the values array
     * @param entries      the labels matching {@code values}
     * @param fallbackValues  the values array used when the value is not in {@code values}
     * @param fallbackEntries the labels matching {@code fallbackValues}
     */
    public ListEntryPreference(
            PreferenceReader prefs,
            String defaultValue,
            String title,
            int summary,
            int values,
            int entries,
            int fallbackValues,
            int fallbackEntries,
            Function1 filter) {
        this(
                defaultValue,
                title,
                summary,
                values,
                entries,
                fallbackValues,
                fallbackEntries,
                filter
        );
        // Kind 1 makes buildLookupKey read through PreferenceReader.getPreferences().
        this.kind = 1;
        this.source = prefs;
    }

    /**
     * Creates a new preference entry that uses the same arrays as fallback.
     *
     * @param prefs        the preference store to pull values from
     * @param defaultValue the default value
     * @param title        the title of the preference
     * @param values       the values array
     * @param entries      the labels matching {@code values}
     */
    public ListEntryPreference(
            PreferenceReader prefs,
            String defaultValue,
            String title,
            int summary,
            int values,
            int entries,
            ScanSettingsCallback filter
    ) {
        // Passing values and entries twice makes the fallback lookup identical to the primary one.
        this(
                defaultValue,
                title,
                summary,
                values,
                entries,
                values,
                entries,
                filter
        );
        this.kind = 1;
        this.source = prefs;
    }

    /**
     * Gets the label matching the current value.
     *
     * @return the matching label, or an empty string if none matches
     */
    public final String resolveEntry(Resources res) {
        // The label is taken at the index the stored value has in the values array, so both arrays
        // must keep the same order and length.
        String entries = ArraysKt.getOrNull(
                res.getStringArray(labelsArrayId),
                ArraysKt.indexOf(
                        res.getStringArray(valuesArrayId),
                        buildLookupKey()
                )
        );

        if (entries == null) {
            // Reached only when the primary arrays give no label, and the stored value is read
            // again for this lookup.
            entries = ArraysKt.getOrNull(
                    res.getStringArray(fallbackLabelsArrayId),
                    ArraysKt.indexOf(
                            res.getStringArray(fallbackValuesArrayId),
                            buildLookupKey()
                    )
            );
        }

        // Callers always get a non-null string.
        if (entries == null) {
            entries = "";
        }

        return entries;
    }

    /**
     * Reads the stored value of this preference from its source.
     *
     * @return the stored value
     */
    @Override
    public final String buildLookupKey() {
        // Any kind other than 0 is read as a PreferenceReader, and a kind that does not match the
        // source's type fails with a ClassCastException.
        return switch (kind) {
            case 0 -> ((AppPreferences) source).getPreferences().getString(prefKey, (String) defaultValue);
            default -> ((PreferenceReader) source).getPreferences().getString(prefKey, (String) defaultValue);
        };
    }

    /**
     * Creates a new preference entry.
     *
     * @param defaultValue the default entry-value
     * @param title        the title of the preference
     * @param values       the entry values array
     * @param entries      the labels array
     * @param fallbackValues  the values array to use as fallback
     * @param fallbackEntries the labels array to use as fallback
     */
    public ListEntryPreference(
            String defaultValue,
            String title,
            int summary,
            int values,
            int entries,
            int fallbackValues,
            int fallbackEntries,
            Function1 filter
    ) {
        // kind and source are left for the calling constructor to set; until then kind is 0 and
        // source is null.
        super(title, defaultValue, summary);
        this.valuesArrayId = values;
        this.labelsArrayId = entries;
        this.fallbackValuesArrayId = fallbackValues;
        this.fallbackLabelsArrayId = fallbackEntries;
        this.filter = filter;
    }

    /**
     * Type of {@link #source}: 0 for {@link AppPreferences}, otherwise {@link PreferenceReader}.
     */
    public int kind;
    /**
     * The main source to read value.
     */
    public Object source;
}
