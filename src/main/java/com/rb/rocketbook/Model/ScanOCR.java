/*
 * Stores one OCR transcription record for a scan through ORMLite, with Gson names mapping its JSON
 * form.
 */
package com.rb.rocketbook.Model;

import com.j256.ormlite.field.DatabaseField;

import com.google.gson.annotations.SerializedName;

public class ScanOCR {
	private final String TAG = this.getClass().getSimpleName();

	/**
	 * The table column is "id", while the JSON "id" maps to transcribe_id instead.
	 */
	@DatabaseField(generatedId = true, allowGeneratedIdInsert = true, columnName = "id")
	public long local_id;
	@DatabaseField
	public Long scan_id;
	@DatabaseField
	@SerializedName("originalFilename")
	public String original_filename;
	@DatabaseField
	@SerializedName("id")
	public String transcribe_id;
	@DatabaseField
	public Boolean searchable;
	@DatabaseField
	@SerializedName("rawTitle")
	public String raw_title;
	@DatabaseField
	public String title;
	@DatabaseField
	public String description;
	@DatabaseField
	public String session_id;
	@DatabaseField
	@SerializedName("smartTag")
	public String smart_tag;
	@DatabaseField
	@SerializedName("overrideTitle")
	public Boolean override_title;

	/**
	 * A null scan gives ""; otherwise every ".json" in the metadata filename becomes
	 * "_transcribed.json", e.g. "page.json" becomes "page_transcribed.json".
	 */
	public static String getFilenameFromScan(Scan scan) {
		String filename = scan != null ? scan.metadata_filename : "";
		String ocrFilename = filename.replace(".json", "_transcribed.json");
		return ocrFilename;
	}
}
