/*
 * A Parcelable record of one explore item, so it can travel in a Bundle or Intent; the duration is
 * -1 when none is given.
 */
package com.rb.rocketbook.explore.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Article(
	val id: String,
	val title: String,
	val imageUrl: String,
	val link: String? = null,
	val contentType: String? = null,
	val contentDurationInMinutes: Int = -1,
	val createdDate: String
) : Parcelable
