/*
 * Holds one OCR transcription per row, with JsonKey names for JSON mapping, and derives the
 * transcription file name from a scan's metadata name.
 */
package com.rb.rocketbook.legacy.model;

import json.JsonKey;

import com.j256.ormlite.field.DatabaseField;

// OCR result data
public class ScanOCR {

    /**
     * The Java field is local_id but its column is named id, while transcribe_id takes the JSON
     * key id.
     */
    @DatabaseField(columnName = "id", generatedId = true, allowGeneratedIdInsert = true)
    public long local_id;

    @DatabaseField()
    @JsonKey("id")
    public String transcribe_id;

    @DatabaseField
    @JsonKey("rawTitle")
    public String raw_title;

    @DatabaseField
    @JsonKey("smartTag")
    public String smart_tag;

    @DatabaseField
    public String title;

    @DatabaseField
    public String description;

    @DatabaseField
    @JsonKey("overrideTitle")
    public Boolean override_title;

    @DatabaseField
    public Boolean searchable;

    @DatabaseField
    @JsonKey("originalFilename")
    public String original_filename;

    @DatabaseField
    public Long scan_id;


    @DatabaseField
    public String session_id;


    /**
     * Replaces every ".json" occurrence, so "page.json" becomes "page_transcribed.json"; a null
     * scan yields "", while a scan whose metadata_filename is null throws NullPointerException.
     */
    public static String getFilenameFromScan(Scan scan) {
        String metadataFile = scan != null ? scan.metadata_filename : "";
        return metadataFile.replace(".json", "_transcribed.json");
    }

}
