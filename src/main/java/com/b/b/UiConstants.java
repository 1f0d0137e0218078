/*
 * Shared fonts, metrics measured from them, a colour palette and a wave height table; every metric
 * is computed once at class load, and the derived ones rely on the order in which these fields are
 * declared.
 */
package com.b.b;

import com.android.lcdui.Font;

public final class UiConstants {

    public static final Font fontSizeLarge = Font.getFont(20);
    public static final Font fontSizeNone = Font.getFont(0);
    public static final Font fontSizeXLarge = Font.getFont(24);
    public static final Font fontSizeMedium = Font.getFont(32);

    /**
     * Each lastIndex is font height minus one, so a 21-pixel font gives 20, and each width is the
     * measured width of one CJK character.
     */
    public static final int lastIndexA = UiConstants.fontSizeLarge.getHeight() - 1;
    public static final int widthA = UiConstants.fontSizeLarge.stringWidth("宽");
    public static final int lastIndexB = UiConstants.fontSizeNone.getHeight() - 1;
    public static final int widthB = UiConstants.fontSizeNone.stringWidth("宽");
    public static final int lastIndexC = UiConstants.fontSizeXLarge.getHeight() - 1;
    public static final int widthC = UiConstants.fontSizeXLarge.stringWidth("宽");

    private static final int baseline = UiConstants.fontSizeLarge.getBaselinePosition();
    /**
     * Must stay declared after the fields it reads, since static fields initialize in order and an
     * earlier read sees 0. Example: getBaselinePosition()=30 and getHeight()=21 give lastIndexA 20 and 30-(20>>1)=20.
     */
    public static final int centerOffset = UiConstants.baseline - (UiConstants.lastIndexA >> 1);

    /** 调色板颜色定义 */
    public static final int[] colorPalette = new int[] {
            0xF5F7D0, 0, 0xFF, 0xFF00FF, 0x808080, 0x8000, 0xFF00, 0x800000, 0x80, 0x808000, 0x800080, 0xFF0000,
            0xC0C0C0, 0x008080, 0xFFFFFF, 0xFFFF00 };
    /**
     * Not final, so callers can change its entries; its 20 values stay 0 except a rise through 1,
     * 2, 3, 3, 2, 1 near the middle.
     */
    public static int[] waveHeights = new int[] {
            0, 0, 0, 0, 0, 0, 0, 1, 2, 3, 3, 2, 1, 0, 0, 0, 0, 0, 0, 0 };
}
