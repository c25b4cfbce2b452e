package unnamed;

import android.content.Context;

import com.rb.rocketbook.common.Native;
import com.rb.rocketbook.store.model.Page;
import com.rb.rocketbook.ui.UploaderActivity;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public final class PdfPageSizeProvider implements FileCacheProvider {
    public final UploaderActivity activity;
    public final List pages;

    public PdfPageSizeProvider(UploaderActivity activity, List pages) {
        this.activity = activity;
        this.pages = pages;
    }

    @Override
    public final Context getContext() {
        return (Context) this.activity;
    }

    /**
     * Finds the page whose temp image is tempImageFile; an unmatched file falls back to width 360
     * and rotation 0.
     */
    @Override
    public final BooleanPair openCache(File tempImageFile) {
        tempImageFile.getClass();

        Object match = null;

        for (Iterator iterator = this.pages.iterator(); iterator.hasNext(); ) {
            Object element = iterator.next();
            BooleanPair entry = (BooleanPair) element;
            if (do9.g((File) entry.b, tempImageFile)) {
                match = element;
                break;
            }
        }

        BooleanPair pageEntry = (BooleanPair) match;
        Page page = (pageEntry != null) ? (Page) pageEntry.a : null;
        int outWidthPortrait = (page != null) ? Native.INSTANCE.getPdfOutputWidth(page) : 360;
        int pageRotation = (page != null) ? page.getRotation() : 0;
        // Rotations that are multiples of 180 put the width first, others second, with -1 in the
        // other slot. Example: rotation 90, width 1200 gives (-1, 1200).
        return (pageRotation % 180 == 0) ? (new BooleanPair(outWidthPortrait, -1)) : (new BooleanPair(-1, outWidthPortrait));
    }
}
