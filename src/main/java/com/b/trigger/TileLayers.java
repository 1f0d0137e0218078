package com.b.trigger;

public final class TileLayers
{
    /**
     * Null until filled elsewhere; SpriteAnimator copies emitterGroups rows into four-column trigger
     * rows.
     */
    public static short[][][] emitterGroups = null;
    public static short[][] walkerPaths = null;
    public static short[][][] particleGroups = null;
    public static short[][][] layer2 = null;
    public static short[][][] walkerRoutes = null;
}
