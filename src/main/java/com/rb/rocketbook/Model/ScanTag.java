/*
 * Join row linking one scan to one tag by their ids, stored through ORMLite with a generated id.
 */
package com.rb.rocketbook.Model;

import com.j256.ormlite.field.DatabaseField;

public class ScanTag {
	@DatabaseField(generatedId = true, allowGeneratedIdInsert = true)
	public long id;

	@DatabaseField
	public long tag_id;
	@DatabaseField
	public long scan_id;
}
