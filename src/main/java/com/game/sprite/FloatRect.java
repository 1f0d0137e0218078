/*
 * Float rectangle that stores both its edges and its size, built from [x, y, width, height].
 * setPosition moves it and keeps the size. FloatSprite writes left and right directly and must
 * keep right equal to left plus width.
 */
package com.game.sprite;

import com.b.b.UiConstants;

public final class FloatRect {
    float left;
    float top;
    float right;
    float bottom;
    float width;
    float height;

    public FloatRect(float[] args) {
        this.left = args[0];
        this.top = args[1];
        this.right = args[0] + args[2];
        this.bottom = args[1] + args[3];
        this.width = args[2];
        this.height = args[3];
    }

    public final void setPosition(float x, float y) {
        this.left = x;
        this.top = y;
        this.right = this.width + x;
        this.bottom = this.height + y;
    }

    /**
     * Returns a new [x, y] array at the requested anchor: 3 is the centre, 6 and 10 the middles of
     * the left and right edges, and 65 the centre moved down by UiConstants.centerOffset. Unknown
     * anchors give the top-left corner. For example, anchor 40 on a 10 by 20 box at (5, 5) gives
     * (15, 25).
     */
    public final float[] pointAt(int anchor) {
        float[] rect = new float[]{this.left, this.top};
        switch (anchor) {
            case 3:
                rect[0] += this.width / 2.0F;
                rect[1] += this.height / 2.0F;
                break;
            case 6:
                rect[1] += this.height / 2.0F;
                break;
            case 10:
                rect[0] += this.width;
                rect[1] += this.height / 2.0F;
                break;
            case 17:
                rect[0] += this.width / 2.0F;
                break;
            case 24:
                rect[0] += this.width;
                break;
            case 33:
                rect[0] += this.width / 2.0F;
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
                rect[0] += this.width / 2.0F;
                rect[1] += this.height / 2.0F + UiConstants.centerOffset;
                break;
            default:
                break;
        }
        return rect;
    }
}
