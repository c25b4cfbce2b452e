package com.rb.rocketbook.ui.home.destinations.configuration

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * The row types of the folder tree, as the built base (TreeItemComparator, the BaseTreeDestinationFragment
 * that the configuration screens extend), unnamed.TreeItem and the screens name them:
 * TreeDestinationConfigurationFragment.Type. The enum is taken verbatim from the other copy of the base,
 * TreeDestinationConfigurationFragment.kt, which stays out of the build (see the README).
 */
abstract class TreeDestinationConfigurationFragment private constructor() {

	@Keep
	enum class Type(val clickable: Boolean, val _internalHandle: Boolean) : Parcelable {

		NONE(false, false),
		ACTION(true, false),
		HEADER(false, false),
		FOLDER(true, true),
		NAME(true, true),
		EXTENDED(true, true);

		override fun describeContents() = 0

		override fun writeToParcel(dest: Parcel, flags: Int) {
			// The constant name is stored rather than the ordinal, so reordering constants keeps
			// old parcels readable. Renaming a constant makes valueOf throw.
			dest.writeString(name)
		}

		class TypeCreator : Parcelable.Creator<Type> {
			override fun createFromParcel(parcel: Parcel): Type {
				return valueOf(parcel.readString()!!)
			}

			override fun newArray(size: Int): Array<Type?> {
				return arrayOfNulls(size)
			}

		}

		companion object {
			@JvmField
			val CREATOR: Parcelable.Creator<Type> = TypeCreator()
		}

	}
}
