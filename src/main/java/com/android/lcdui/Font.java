package com.android.lcdui;

import android.graphics.Paint;

/**
 * A text size, measured through its own Paint. It needs no Activity, so fonts can be made in static
 * initialisers.
 */
public final class Font {

    /** Size 0 stands for this one: 16sp on a 240dpi (480x800) screen. */
    private static final Font DEFAULT = new Font(24);

    private final Paint paint = new Paint();
    private final int height;
    private final int baseline;
    private final int lineHeight;

    private Font(int size) {
        paint.setTextSize(size);
        Paint.FontMetricsInt m = paint.getFontMetricsInt();
        baseline = -m.ascent;
        height = m.descent - m.ascent;
        lineHeight = m.descent - m.ascent + m.leading;
    }

    /** A font of the given pixel size; 0 gives the default font. */
    public static Font getFont(int size) {
        return size == 0 ? DEFAULT : new Font(size);
    }

    public static Font getDefaultFont() {
        return DEFAULT;
    }

    /** From the top of the text to the bottom of its descent. */
    public int getHeight() {
        return height;
    }

    /** From the top of the text down to the baseline. */
    public int getBaselinePosition() {
        return baseline;
    }

    /** The step from one line of text to the next. */
    public int getLineHeight() {
        return lineHeight;
    }

    public int stringWidth(String s) {
        return (int) Math.ceil(paint.measureText(s));
    }

    public int charWidth(char c) {
        return stringWidth(String.valueOf(c));
    }

    /** Makes the paint draw text in this font. */
    public void applyTo(Paint p) {
        p.setTextSize(paint.getTextSize());
    }
}
