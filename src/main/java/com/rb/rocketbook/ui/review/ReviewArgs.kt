package com.rb.rocketbook.ui.review

import com.rb.rocketbook.store.model.Document
import unnamed.BundleFactory
import unnamed.DocumentActionHandler

/*
 * The arguments ReviewFragment writes into its dialogs' BundleFactory: the pre-confirmation sheet
 * (ReviewConfirmationFragment), the rename sheet (HintEditFragment) and the post-confirmation sheet
 * (PostConfirmationDialogFragment). Kept in the review's package so that they name nothing elsewhere.
 */

var BundleFactory.documentCount: Int
    get() = bundle.getInt("documentAmount")
    set(value) = bundle.putInt("documentAmount", value)

var BundleFactory.destinationCount: Int
    get() = bundle.getInt("locationAmount")
    set(value) = bundle.putInt("locationAmount", value)

/** The document to rename: its name is the text to edit (DocumentActionHandler's rename role). */
var BundleFactory.document: Document?
    get() = null
    set(value) {
        value?.let { DocumentActionHandler(it, 0).invoke(this) }
    }

/** The documents that were sent: the sheet shows its sent state when there are any. */
var BundleFactory.documents: List<Document>
    get() = emptyList()
    set(value) = bundle.putBoolean("showSent", value.isNotEmpty())

/** The sheet's message text. */
var BundleFactory.message: String?
    get() = bundle.getString("message")
    set(value) = bundle.putString("message", value)
