/*
 * Persists one scanned page through ORMLite and answers questions about its eight destination
 * icons. Each icon has a mark value and a synch value, reached either by the native names "Icon1"
 * to "Icon8" or by destination names that DestinationConfiguration maps to native ones. A scan can
 * carry bundle_scans and bundle_id, which are not database columns; getName and isSynched consult
 * them, and getName may save a derived title into the bundle's Label. Titles fall back to OCR
 * results fetched through the App's AssetReader.
 */
package com.rb.rocketbook.Model;

import androidx.annotation.NonNull;

import com.j256.ormlite.field.DatabaseField;
import com.rb.rocketbook.Core.AssetReader;
import com.rb.rocketbook.Core.App;
import com.rb.rocketbook.Storage.CloudStorageDestination;
import com.rb.rocketbook.Utilities.StringUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class Scan {
	private static final String TAG = "Scan";

	public static int computeNativeIconIndexFromAppFormat(String destinationIconName) {
		String nativeIconName = DestinationConfiguration.getNativeIconName(destinationIconName);
		return computeNativeIconIndexFromNativeFormat(nativeIconName);
	}

	/**
	 * A switch on a null String throws NullPointerException, so callers must pass a name; any
	 * unknown name gives -1, e.g. "Icon3" gives 3.
	 */
	public static int computeNativeIconIndexFromNativeFormat(String nativeIconName) {
		switch (nativeIconName) {
			case "Icon1": return 1;
			case "Icon2": return 2;
			case "Icon3": return 3;
			case "Icon4": return 4;
			case "Icon5": return 5;
			case "Icon6": return 6;
			case "Icon7": return 7;
			case "Icon8": return 8;
			default: return -1;
		}
	}

	@DatabaseField(allowGeneratedIdInsert=true, generatedId=true)
	public long id;
	@DatabaseField
	public String scan_filename;
	@DatabaseField
	public String session_id;
	@DatabaseField
	public String source_filename;
	@DatabaseField
	public int page_number;
	@DatabaseField
	public long timestamp;
	@DatabaseField
	public String scan_default_name;
	@DatabaseField
	public int pdf_output_width_px;

	public List<Scan> bundle_scans;
	public Boolean searchable;

	/**
	 * Mark values; hasIconsMarked and isIconMarked treat any nonzero value as marked, while
	 * getMarkedIcons needs a positive one.
	 */
	@DatabaseField
	public int icon1, icon2, icon3, icon4, icon5, icon6, icon7, icon8;
	/**
	 * Synch values; any nonzero one makes isSynched report false for a scan without a bundle.
	 */
	@DatabaseField
	public int icon1synch, icon2synch, icon3synch, icon4synch, icon5synch, icon6synch, icon7synch, icon8synch;
	@DatabaseField
	public int icons_filled;

	@DatabaseField
	public String metadata_filename;
	@DatabaseField
	public int book_version;

	public long bundle_id;

	public int bundleNotesCount() {
		return bundle_scans == null ? 0 : bundle_scans.size();
	}

	public int getIconValue(String destinationIconName) {
		String nativeIconName = DestinationConfiguration.getNativeIconName(destinationIconName);
		return getNativeIconValue(nativeIconName);
	}

	@NonNull
	public List<String> getMarkedIcons() {
		List<String> markedIcons = new ArrayList<>();

		for (String destinationIconName : DestinationConfiguration.getIconNames()) {
			if (getIconValue(destinationIconName) > 0) {
				markedIcons.add(destinationIconName);
			}
		}

		return markedIcons;
	}

	/**
	 * Order: a non-empty bundle Label filename, else the first bundle scan's smart title (saved
	 * into the Label so later calls skip the OCR lookup), else scan_default_name, else this scan's
	 * own smart title, which may be empty.
	 */
	@NonNull
	public String getName() {

		final AssetReader assetReader = App.getInstance().getAssetReader();

		if (this.bundle_id > 0) {
			Label label = assetReader.getLabel(this.bundle_id);
			if (label != null) {
				if (!StringUtils.isEmpty(label.filename)) {
					return label.filename;
				} else if (bundle_scans != null) {
					for (Scan scan : bundle_scans) {
						String smartTitle = scan.getSmartTitle();
						if (!StringUtils.isEmpty(smartTitle)) {
							label.filename = smartTitle;
							assetReader.saveLabel(label);
							return label.filename;
						}
					}
				}
			}
		}

		return StringUtils.isEmpty(scan_default_name) ? getSmartTitle() : scan_default_name;
	}

	public int getNativeIconValue(String nativeIconName) {

		switch (nativeIconName) {
			case "Icon1": return icon1;
			case "Icon2": return icon2;
			case "Icon3": return icon3;
			case "Icon4": return icon4;
			case "Icon5": return icon5;
			case "Icon6": return icon6;
			case "Icon7": return icon7;
			case "Icon8": return icon8;
			default: return 0;
		}
	}

	public int getNativeSynchValue(String nativeIconName) {

		switch (nativeIconName) {
			case "Icon1": return icon1synch;
			case "Icon2": return icon2synch;
			case "Icon3": return icon3synch;
			case "Icon4": return icon4synch;
			case "Icon5": return icon5synch;
			case "Icon6": return icon6synch;
			case "Icon7": return icon7synch;
			case "Icon8": return icon8synch;
			default: return 0;
		}
	}

	/**
	 * isBundle requires more than one bundle scan, whereas hasBundle is true with just one.
	 */
	public String getSafeName() {
		String scanName = getName();
		boolean isBundle = bundle_scans != null && bundle_scans.size() > 1;
		return CloudStorageDestination.getScanName(this, scanName, isBundle);
	}

	/**
	 * Returns the title of the first OCR record flagged override_title with a non-empty title, or
	 * "" when none qualifies.
	 */
	private String getSmartTitle() {
		List<ScanOCR> ocrs = App.getInstance().getAssetReader().getOcrsForScan(this);
		for (ScanOCR ocr : ocrs) {
			if (ocr.override_title && !StringUtils.isEmpty(ocr.title)) {
				return ocr.title;
			}
		}
		return "";
	}

	public int getSynchValue(String destinationIconName) {
		String nativeIconName = DestinationConfiguration.getNativeIconName(destinationIconName);
		return getNativeSynchValue(nativeIconName);
	}

	public boolean hasBundle() {
		return bundleNotesCount() > 0;
	}

	public boolean hasIconsMarked() {
		return icon1 + icon2 + icon3 + icon4 + icon5 + icon6 + icon7 + icon8 != 0;
	}

	/**
	 * True if any bundle scan, searched recursively, or this scan itself has a smart title; each
	 * check queries OCR records through the AssetReader.
	 */
	public boolean hasSmartTitle() {
		if (bundle_scans != null) {
			for (Scan scan : bundle_scans) {
				if (scan.hasSmartTitle()) {
					return true;
				}
			}
		}
		return !StringUtils.isEmpty(getSmartTitle());
	}

	public boolean isIconMarked(String iconName) {
		return getIconValue(iconName) != 0;
	}

	public boolean isOCRTranscribed() {
		return searchable != null && searchable.booleanValue();
	}

	public boolean isSynchMarked(String iconName) {
		return getSynchValue(iconName) != 0;
	}

	/**
	 * Without a bundle, true only when the eight synch values sum to zero. With a bundle, the
	 * icons marked on this scan decide which synch values of each bundle scan must be zero; e.g.
	 * icon2 marked here and a bundle scan with icon2synch 1 gives false, while that scan's synch
	 * values for icons unmarked here are ignored.
	 */
	public boolean isSynched() {
		if (!hasBundle()) {
			return icon1synch + icon2synch + icon3synch + icon4synch + icon5synch + icon6synch + icon7synch + icon8synch == 0;
		}
		boolean isSynced = true;
		for (Scan scan : bundle_scans) {
			for (String iconName : DestinationConfiguration.getIconNames()) {
				if (getIconValue(iconName) > 0) {
					isSynced &= scan.getSynchValue(iconName) == 0;
				}
			}
		}
		return isSynced;
	}

	/**
	 * Clears only the synch values and leaves the marks, so afterwards wasSomeIconSynced is true
	 * for every marked icon.
	 */
	public void resetIcon2Synch() {
		icon1synch = 0;
		icon2synch = 0;
		icon3synch = 0;
		icon4synch = 0;
		icon5synch = 0;
		icon6synch = 0;
		icon7synch = 0;
		icon8synch = 0;
	}

	public void resetMarkedIcons() {
		icon1 = 0;
		icon2 = 0;
		icon3 = 0;
		icon4 = 0;
		icon5 = 0;
		icon6 = 0;
		icon7 = 0;
		icon8 = 0;
	}

	/**
	 * Unknown names fall to the empty default and change nothing.
	 */
	private void setNativeIconValue(String nativeIconName, int value) {

		switch (nativeIconName) {
			case "Icon1": icon1 = value; break;
			case "Icon2": icon2 = value; break;
			case "Icon3": icon3 = value; break;
			case "Icon4": icon4 = value; break;
			case "Icon5": icon5 = value; break;
			case "Icon6": icon6 = value; break;
			case "Icon7": icon7 = value; break;
			case "Icon8": icon8 = value; break;
			default:
		}
	}

	private void setNativeSynchValue(String nativeIconName, int value) {

		switch (nativeIconName) {
			case "Icon1": icon1synch = value; break;
			case "Icon2": icon2synch = value; break;
			case "Icon3": icon3synch = value; break;
			case "Icon4": icon4synch = value; break;
			case "Icon5": icon5synch = value; break;
			case "Icon6": icon6synch = value; break;
			case "Icon7": icon7synch = value; break;
			case "Icon8": icon8synch = value; break;
			default:
		}
	}

	public void setIconValue(String destinationIconName, int value) {
		String nativeIconName = DestinationConfiguration.getNativeIconName(destinationIconName);
		setNativeIconValue(nativeIconName, value);
	}

	public void setSynchValue(String destinationIconName, int value) {
		String nativeIconName = DestinationConfiguration.getNativeIconName(destinationIconName);
		setNativeSynchValue(nativeIconName, value);
	}

	/**
	 * && binds tighter than ||, so this is true when some icon has a nonzero mark and a zero synch
	 * value; e.g. icon4 = 1 with icon4synch = 0 gives true.
	 */
	public boolean wasSomeIconSynced() {
		boolean oneIconChanged = icon1 != 0 && icon1synch == 0 || icon2 != 0 && icon2synch == 0 || icon3 != 0 && icon3synch == 0 || icon4 != 0 && icon4synch == 0
				|| icon5 != 0 && icon5synch == 0 || icon6 != 0 && icon6synch == 0 || icon7 != 0 && icon7synch == 0 || icon8 != 0 && icon8synch == 0;
		return oneIconChanged;
	}
}
