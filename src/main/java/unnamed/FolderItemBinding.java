/*
 * A view binding that holds typed references to the child views of a folder-item layout, or,
 * through the second constructor, of a shimmer layout. bind() looks up each required child by ID
 * in a fixed order and builds the binding only when every lookup succeeds. On the first missing
 * child it reports that child's resource name and returns null. Both constructors fill the same
 * fields with different concrete view types, so callers must check variant before casting a field
 * to anything narrower than its declared type.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.rb.rocketbook.R;

public final class FolderItemBinding implements ViewBinding {

	// Which of the two layouts this binding holds: 0 for the folder item, 1 for the shimmer layout.
	public final int variant;
	@NonNull
	public final ConstraintLayout rootView;
	@NonNull
	public final AppCompatTextView accountText;
	@NonNull
	public final View changeFolderButton;
	@NonNull
	public final View folderText;
	@NonNull
	public final ViewGroup destinationContainer;
	@NonNull
	public final AppCompatImageView destinationOutputImage;
	@NonNull
	public final View domainText;
	@NonNull
	public final AppCompatImageView iconImage;
	@NonNull
	public final View syncErrorImage;
	@NonNull
	public final View viewAllText;

	/**
	 * Builds variant 0 from views that bind() has already found and checked for null, so every
	 * field holds the type named by its parameter.
	 */
	public FolderItemBinding(@NonNull ConstraintLayout rootView,
	                         @NonNull AppCompatTextView accountText,
	                         @NonNull AppCompatTextView changeFolderButton,
	                         @NonNull AppCompatTextView folderText,
	                         @NonNull LinearLayout destinationContainer,
	                         @NonNull AppCompatImageView destinationOutputImage,
	                         @NonNull AppCompatTextView domainText,
	                         @NonNull AppCompatImageView iconImage,
	                         @NonNull AppCompatImageView syncErrorImage,
	                         @NonNull AppCompatTextView viewAllText) {
		this.variant = 0;
		this.rootView = rootView;
		this.accountText = accountText;
		this.changeFolderButton = changeFolderButton;
		this.folderText = folderText;
		this.destinationContainer = destinationContainer;
		this.destinationOutputImage = destinationOutputImage;
		this.domainText = domainText;
		this.iconImage = iconImage;
		this.syncErrorImage = syncErrorImage;
		this.viewAllText = viewAllText;
	}

	/**
	 * Each lookup first writes its ID into id, so when a lookup returns null and the nested ifs
	 * fall through, id still names the missing view. For example, if account is found but
	 * destination_change_folder is not, the report names destination_change_folder and no later
	 * IDs are searched.
	 */
	public static FolderItemBinding bind(@NonNull View view) {
		int id;
		id = R.id.account;
		AppCompatTextView accountText = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.account);
		if (accountText != null) {
			id = R.id.destination_change_folder;
			AppCompatTextView changeFolderButton = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.destination_change_folder);
			if (changeFolderButton != null) {
				id = R.id.destination_folder;
				AppCompatTextView folderText = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.destination_folder);
				if (folderText != null) {
					id = R.id.destination_info_container;
					LinearLayout destinationContainer = (LinearLayout) ViewBindings.findChildViewById(view, R.id.destination_info_container);
					if (destinationContainer != null) {
						id = R.id.destination_output;
						AppCompatImageView destinationOutputImage = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.destination_output);
						if (destinationOutputImage != null) {
							id = R.id.domain;
							AppCompatTextView domainText = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.domain);
							if (domainText != null) {
								id = R.id.image_icon;
								AppCompatImageView iconImage = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.image_icon);
								if (iconImage != null) {
									id = R.id.selected_folder_container;
									// This container must be present for bind to succeed, like the
									// other nine lookups.
									LinearLayout folderContainer = (LinearLayout) ViewBindings.findChildViewById(view, R.id.selected_folder_container);
									if (folderContainer != null) {
										id = R.id.sync_error_image;
										AppCompatImageView syncErrorImage = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.sync_error_image);
										if (syncErrorImage != null) {
											id = R.id.view_all;
											AppCompatTextView viewAllText = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.view_all);
											if (viewAllText != null) {
												// The root is cast to ConstraintLayout, so passing a
												// view of any other type throws ClassCastException
												// instead of returning null.
												return new FolderItemBinding((ConstraintLayout) view, accountText, changeFolderButton, folderText, destinationContainer, destinationOutputImage, domainText, iconImage, syncErrorImage, viewAllText);
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		// getResourceName turns the numeric ID into its full resource name for the report, and
		// null is returned instead of an exception, so callers of bind must handle a null result.
		ErrorReporter.report("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
		return null;
	}

	@NonNull
	@Override
	public View getRoot() {
		return rootView;
	}

	/**
	 * Builds variant 1, where the field names do not match what they hold: viewAllText and
	 * syncErrorImage receive ShimmerFrameLayouts, and folderText and destinationContainer receive
	 * ConstraintLayouts.
	 */
	public FolderItemBinding(@NonNull ConstraintLayout rootView,
	                         @NonNull ConstraintLayout changeFolderButton,
	                         @NonNull AppCompatTextView accountText,
	                         @NonNull AppCompatImageView destinationOutputImage,
	                         @NonNull ConstraintLayout folderText,
	                         @NonNull View domainText,
	                         @NonNull ShimmerFrameLayout viewAllText,
	                         @NonNull AppCompatImageView iconImage,
	                         @NonNull ConstraintLayout destinationContainer,
	                         @NonNull ShimmerFrameLayout syncErrorImage) {
		this.variant = 1;
		this.destinationContainer = destinationContainer;
		this.syncErrorImage = syncErrorImage;
		this.changeFolderButton = changeFolderButton;
		this.accountText = accountText;
		this.destinationOutputImage = destinationOutputImage;
		this.folderText = folderText;
		this.domainText = domainText;
		this.viewAllText = viewAllText;
		this.rootView = rootView;
		this.iconImage = iconImage;
	}
}
