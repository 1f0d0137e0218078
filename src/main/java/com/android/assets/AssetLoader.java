package com.android.assets;

import java.io.IOException;
import java.io.InputStream;

import com.android.activity.GameActivity;

/** Opens the app's assets (the assets folder), e.g. "data/data.bin". */
public final class AssetLoader {

    /**
     * A missing asset throws. Assets are stored uncompressed, so the stream skips and reads in full.
     */
    public static InputStream open(String path) throws IOException {
        return GameActivity.context.getAssets().open(path);
    }
}
