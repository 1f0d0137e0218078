package com.b.trigger;

public final class TileLayers
{
    /**
     * Null until filled elsewhere; SpriteAnimator copies layer0 rows into four-column trigger
     * rows.
     */
    public static short[][][] layer0 = null;
    public static short[][] layerAttrs = null;
    public static short[][][] layer1 = null;
    public static short[][][] layer2 = null;
    public static short[][][] layer3 = null;
}
