package com.android.lcdui;

/**
 * Something a Display shows. AndroidDisplayable implements all of it; the screen is the Display's
 * fixed 480x800 bitmap.
 */
public abstract class Displayable {

    public abstract int getWidth();

    public abstract int getHeight();

    /** True between the Display's show and hide of this displayable. */
    public abstract boolean isShown();

    protected abstract void sizeChanged(int w, int h);
}
