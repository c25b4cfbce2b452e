/*
 * Supplies an output size for a temporary image file by finding the page paired with that file in
 * a list of (Page, File) pairs. The width comes from Native.getPdfOutputWidth. A file that is not
 * in the list falls back to width 360 and rotation 0.
 */
package unnamed;

import android.content.Context;

import com.rb.rocketbook.common.Native;
import com.rb.rocketbook.store.model.Page;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public final class PdfPageSizeProvider implements FileCacheProvider {
    public final Context activity;
    public final List pages;

    public PdfPageSizeProvider(Context activity, List pages) {
        this.activity = activity;
        this.pages = pages;
    }

    @Override
    public final Context getContext() {
        return this.activity;
    }

    @Override
    public final kotlin.Pair<Integer, Integer> openCache(File tempImageFile) {
        tempImageFile.getClass();

        Object match = null;

        for (Iterator iterator = this.pages.iterator(); iterator.hasNext(); ) {
            Object element = iterator.next();
            kotlin.Pair entry = (kotlin.Pair) element;
            // Only the first pair whose file equals the argument is used.
            if (kotlin.jvm.internal.Intrinsics.areEqual((File) entry.getSecond(), tempImageFile)) {
                match = element;
                break;
            }
        }

        kotlin.Pair pageEntry = (kotlin.Pair) match;
        Page page = (pageEntry != null) ? (Page) pageEntry.getFirst() : null;
        int outWidthPortrait = (page != null) ? Native.INSTANCE.getPdfOutputWidth(page) : 360;
        int pageRotation = (page != null) ? page.getRotation() : 0;
        // The width goes in the first slot when the rotation is a multiple of 180, and in the
        // second slot otherwise; the other slot gets -1. Rotation 90 gives (-1, w) and rotation
        // 180 gives (w, -1). Because Java's remainder keeps the sign, -90 also gives (-1, w).
        return (pageRotation % 180 == 0) ? (new kotlin.Pair<>(outWidthPortrait, -1)) : (new kotlin.Pair<>(-1, outWidthPortrait));
    }
}
