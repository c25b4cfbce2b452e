package unnamed;

import android.content.Context;

import java.io.File;

/**
 * Implementations supply a Context and give the PDF page size (width, height; -1 where unset)
 * for a given file.
 */
public interface FileCacheProvider {
    kotlin.Pair<Integer, Integer> openCache(File file);

    Context getContext();
}
