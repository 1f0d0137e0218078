package com.android.resource;

import java.io.IOException;
import java.io.InputStream;

import com.android.assets.AssetLoader;

/** Resources are the app's assets, e.g. "img/help.png". */
public final class ResourceLoader {

    /** The asset's stream, or null when it is missing. */
    public static InputStream getResourceAsStream(String path) {
        try {
            return AssetLoader.open(path);
        } catch (IOException e) {
            return null;
        }
    }
}
