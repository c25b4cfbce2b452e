/*
 * Rebuilds an UploadWorker.UploadInfo from a Parcel. It reads, in a fixed order, a serialized
 * UUID, an icon count followed by that many strings, and then flags and strings interleaved. Each
 * flag is an int where any nonzero value means true.
 */
package com.rb.rocketbook.service.work;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedHashSet;
import java.util.UUID;

public final class UploadInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {

        UUID id = (UUID) in.readSerializable();
        int size = in.readInt();
        // A LinkedHashSet keeps the icons in parcel order and collapses duplicates. For example, a
        // count of 3 with one repeated name yields a set of 2.
        LinkedHashSet<String> icons = new LinkedHashSet<>(size);
        int i = 0;

        while (i != size) {

            icons.add(in.readString());
            ++i;
        }

        boolean exportEditor = in.readInt() != 0;
        boolean forceUpload = in.readInt() != 0;
        String fileType = in.readString();
        boolean isBatch = in.readInt() != 0;
        String ocrLanguage = in.readString();
        String phoneName = in.readString();
        return new UploadWorker.UploadInfo(id, icons, exportEditor, forceUpload, fileType, isBatch, ocrLanguage, phoneName);
    }

    @Override
    public final Object[] newArray(int size) {
        return new UploadWorker.UploadInfo[size];
    }
}
