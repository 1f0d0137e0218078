/*
 * Integer rectangle held in shorts that stores both edges and size, built from [x, y, width,
 * height]. Each setter recomputes the opposite edge from the stored size. Every value is cast to
 * short, so results outside -32768 to 32767 wrap.
 */
package com.game.sprite;

import com.b.b.UiConstants;

public final class ShortRect {
    short left;
    short top;
    short right;
    short bottom;
    short width;
    short height;

    public ShortRect() {
        this.left = 0;
        this.top = 0;
        this.right = 0;
        this.bottom = 0;
        this.width = 0;
        this.height = 0;
    }

    public ShortRect(short[] args) {
        this.left = args[0];
        this.top = args[1];
        this.right = (short) (args[0] + args[2]);
        this.bottom = (short) (args[1] + args[3]);
        this.width = args[2];
        this.height = args[3];
    }

    public final short getLeft() {
        return this.left;
    }

    public final void setLeft(int x) {
        this.left = (short) x;
        this.right = (short) (this.left + this.width);
    }

    /**
     * Edges are excluded: with left 0 and width 10, x must be 1 to 9.
     */
    public final boolean contains(int x, int y) {
        return x > this.left && y > this.top
                && x < this.right && y < this.bottom;
    }

    public final short getTop() {
        return this.top;
    }

    public final void setWidth(int w) {
        this.width = (short) w;
        this.right = (short) (this.left + this.width);
    }

    public final short getWidth() {
        return this.width;
    }

    public final void setTop(int y) {
        this.top = (short) y;
        this.bottom = (short) (this.top + this.height);
    }

    public final short getHeight() {
        return this.height;
    }

    /**
     * Uses the same anchors as FloatRect.pointAt, but halves use >> 1 and round down, e.g. a width
     * of 5 puts the centre 2 from left. The sums are narrowed back to short.
     */
    public final short[] pointAt(int anchor) {
        short[] rect = new short[]{this.left, this.top};
        switch (anchor) {
            case 3:
                rect[0] += this.width >> 1;
                rect[1] += this.height >> 1;
                break;
            case 6:
                rect[1] += this.height >> 1;
                break;
            case 10:
                rect[0] += this.width;
                rect[1] += this.height >> 1;
                break;
            case 17:
                rect[0] += this.width >> 1;
                break;
            case 24:
                rect[0] += this.width;
                break;
            case 33:
                rect[0] += this.width >> 1;
                rect[1] += this.height;
                break;
            case 36:
                rect[1] += this.height;
                break;
            case 40:
                rect[0] += this.width;
                rect[1] += this.height;
                break;
            case 65:
                rect[0] += this.width >> 1;
                rect[1] += (this.height >> 1) + UiConstants.centerOffset;
                break;
            default:
                break;
        }
        return rect;
    }

    /**
     * Returns [left, top, width, height], the layout the array constructor reads, so new
     * ShortRect(r.toArray()) rebuilds an equal rectangle.
     */
    public final short[] toArray() {
        return new short[]{this.left, this.top, this.width, this.height};
    }
}
