package unnamed;

import android.content.Context;

import java.io.File;

/**
 * Implementations supply a Context and open an rg6 for a given file.
 */
public interface FileCacheProvider {
    rg6 openCache(File file);

    Context getContext();
}
