/*
 * Immutable pair of a document and its upload info. equals compares both fields, and hashCode
 * combines them so that equal pairs hash alike.
 */
package com.rb.rocketbook.service.work;

import com.rb.rocketbook.store.model.Document;

import kotlin.jvm.internal.Intrinsics;

public final class UploadData {
    public final Document document;
    public final UploadWorker.UploadInfo info;

    public UploadData(Document document, UploadWorker.UploadInfo info) {

        this.document = document;
        this.info = info;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof UploadData)) {
            return false;
        } else {
            UploadData data = (UploadData) other;
            if (!Intrinsics.areEqual(this.document, data.document)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.info, data.info);
            }
        }
    }

    @Override
    public final int hashCode() {
        // Both fields are dereferenced here, so hashCode throws on a null document or info while
        // equals accepts nulls. For field hashes 2 and 5 the result is 2 * 31 + 5 = 67.
        int documentHash = this.document.hashCode();
        return documentHash * 31 + this.info.hashCode();
    }

    @Override
    public final String toString() {
        return "UploadData(document=" + this.document + ", info=" + this.info + ")";
    }
}
