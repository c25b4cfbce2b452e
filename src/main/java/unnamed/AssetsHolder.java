package unnamed;

import android.content.res.AssetManager;

/** Keeps the application's assets for code that has no context. */
public final class AssetsHolder {
    public static AssetManager assetManager;
}
