/*
 * Global settings and progress held in public static fields: sound, vibration, display, shield and
 * cheat flags, a default font, score, level, lives, and maxLevel starting at 6.
 */
package com.b.b;

import com.android.lcdui.Font;

public final class GameSettings {
    public static boolean soundOn = true;
    public static long startTime = 0;
    public static boolean vibrationOn = true;
    public static boolean debugMode = false;
    public static boolean paidMode = false;
    public static boolean fullScreen = true;
    public static boolean cheatsEnabled = false;
    public static boolean hasShield = false;
    public static boolean showHints = false;
    public static Font font = Font.getFont(8);
    public static int score = 0;
    public static int level = 0;
    public static int maxLevel = 6;
    public static int lives = 0;
}
