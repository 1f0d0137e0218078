/*
 * Base of the game's sprites. It holds an optional animation player, a position, bounds and spare
 * bounds, a paint, colour, anchor and alpha, and its draw does nothing, so subclasses such as
 * TextBlock supply their own drawing. release frees the animation player and drops both
 * rectangles, after which any use of bounds throws NullPointerException.
 */
package com.game.sprite;

import android.graphics.Paint;

import com.anim.core.AnimPlayer;
import com.android.lcdui.Graphics;

public class BaseSprite {
    public static int globalState;
    public AnimPlayer resource;
    public int posX, posY, width, height, flags;
    public ShortRect bounds;
    public ShortRect tempBounds;
    public Paint paint;
    public int color;
    public int anchor;
    public int alpha;

    public BaseSprite() {
        this.bounds = new ShortRect();
        this.tempBounds = new ShortRect();
        this.paint = new Paint();
        this.color = 0;
        this.anchor = 3;
        // globalState is static, so each new sprite resets the value seen by every sprite;
        // TextBlock's constructors set it to 2 right after this runs.
        globalState = 0;
    }

    public void draw(Graphics g) {
    }

    public void release() {
        if (this.resource != null) {
            this.resource.release();
            this.resource = null;
        }
        if (this.bounds != null) {
            this.bounds = null;
        }
        if (this.tempBounds != null) {
            this.tempBounds = null;
        }
    }

    // Moves the bounds to the fixed position (425, 745), keeping their size.
    public final void updateBounds() {
        short w = this.bounds.width;
        short h = this.bounds.height;
        this.bounds.left = 425;
        this.bounds.top = 745;
        this.bounds.width = w;
        this.bounds.height = h;
        this.bounds.right = (short) (this.bounds.left + w);
        this.bounds.bottom = (short) (this.bounds.top + h);
    }
}
