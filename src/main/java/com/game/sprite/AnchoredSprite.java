/*
 * Sprite that draws one Image at a point of its inherited bounds, chosen by the inherited anchor
 * value. Each constructor writes a different value to the static BaseSprite.globalState, so
 * creating one changes what every sprite sees. The byte constructor also takes its bounds from
 * LevelData entry (6, 4).
 */
package com.game.sprite;

import com.android.lcdui.Graphics;
import com.android.lcdui.Image;

public final class AnchoredSprite extends BaseSprite {
    public Image image;

    public AnchoredSprite() {
        BaseSprite.globalState = 2;
    }

    public AnchoredSprite(byte type) {
        this.bounds = new ShortRect(LevelData.getRect(6, 4));
        BaseSprite.globalState = 3;
    }

    @Override
    public final void draw(Graphics g) {
        // The clip is reset to the full 480 by 800 area first, so a clip left by earlier drawing
        // does not cut the image.
        g.setClipRect(0, 0, 480, 800);
        // the anchor picks the point of the bounds the image is attached to
        switch (this.anchor) {
            // Halving shifts round down, e.g. a width of 41 puts the centre 20 pixels from left.
            // Anchors other than the seven listed draw nothing.
            case 3:
                g.drawImage(this.image, this.bounds.left + (this.bounds.width >> 1),
                        this.bounds.top + (this.bounds.height >> 1), this.anchor);
                break;
            case 17:
                g.drawImage(this.image, this.bounds.left + (this.bounds.width >> 1),
                        this.bounds.top, this.anchor);
                break;
            case 20:
                g.drawImage(this.image, this.bounds.left, this.bounds.top, this.anchor);
                break;
            case 24:
                g.drawImage(this.image, this.bounds.left + this.bounds.width, this.bounds.top, this.anchor);
                break;
            case 33:
                g.drawImage(this.image, this.bounds.left + (this.bounds.width >> 1), this.bounds.top + this.bounds.height, this.anchor);
                break;
            case 36:
                g.drawImage(this.image, this.bounds.left, this.bounds.top + this.bounds.height, this.anchor);
                break;
            case 40:
                g.drawImage(this.image, this.bounds.left + this.bounds.width, this.bounds.top + this.bounds.height, this.anchor);
                break;
            default:
                break;
        }
    }

    @Override
    public final void release() {
        super.release();
        // Drops the image reference after the base release.
        this.image = null;
    }
}
