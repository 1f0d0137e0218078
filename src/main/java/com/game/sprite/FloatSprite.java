/*
 * Animated sprite with float bounds that can slide horizontally with growing speed. It renders an
 * AnimPlayer at an anchor point of those bounds. Each draw first advances the slide, writing the
 * new left edge into bounds2. It then positions and draws the player while AnimPack's shared bank
 * array temporarily points at the set that state selects. limits keeps the rectangle from
 * construction and is the reference the slide stops against.
 */
package com.game.sprite;

import com.android.lcdui.Graphics;
import com.anim.bank.AnimBank;
import com.anim.core.AnimPack;
import com.anim.core.AnimPlayer;
import com.b.data.GameData;

public final class FloatSprite extends BaseSprite {

    int velocity;

    boolean moving;

    /**
     * Frames since the slide started; the step per frame is velocity times this count, so the
     * motion accelerates.
     */
    int frames;

    float position;

    /**
     * True while no slide is running; set again when a slide reaches its stop.
     */
    boolean done = true;

    public boolean visible;

    public FloatRect bounds2;

    public FloatRect limits;

    /**
     * 0 renders with LevelData.animations, 1 with GameData.banks; other values draw nothing.
     */
    public int state;

    public FloatSprite() {
        BaseSprite.globalState = 1;
        visible = false;
    }

    /**
     * Reads LevelData entry (10, 5); bounds2 and limits are separate FloatRect copies of the same
     * rectangle. A negative posX leaves resource null, which makes draw skip rendering. An
     * animation is chosen only when posY is also non-negative.
     */
    public FloatSprite(byte type) {
        short[] rect = LevelData.getRect(10, 5);
        float[] src = new float[]{rect[0], rect[1], rect[2], rect[3]};
        this.bounds2 = new FloatRect(src);
        this.limits = new FloatRect(src);
        this.posX = LevelData.getY(10, 5);
        this.state = 0;

        if (this.posX >= 0) {
            this.posY = LevelData.getWidth(10, 5);
            this.width = LevelData.getHeight(10, 5);
            this.height = LevelData.getX(10, 5);
            this.alpha = 5;
            this.resource = new AnimPlayer(LevelData.images[this.posX]);
        }

        if (this.posX >= 0 && this.posY >= 0) {
            this.resource.setAnimation(this.posY);
            this.resource.refresh();
        }

        BaseSprite.globalState = 1;
        visible = false;
    }

    @Override
    public final void draw(Graphics g) {
        if (moving) {
            if (moving) {
                this.frames++;

                // For example, velocity 5 moves 5 on the first frame and 10 on the second, 15 in
                // all. The slide is clamped at limits.left - 95 when moving left and at
                // limits.left when moving right, and stopping resets frames.
                this.position += (this.velocity * this.frames);
                if (this.velocity < 0) {
                    if (this.position <= this.limits.left - 95.0F) {
                        this.position = this.limits.left - 95.0F;
                        this.done = true;
                        this.moving = false;
                        this.frames = 0;
                    }
                } else if (this.position >= this.limits.left) {
                    this.position = this.limits.left;
                    this.done = true;
                    this.moving = false;
                    this.frames = 0;
                }

                // Only the horizontal edges are updated; top and bottom stay where they were.
                FloatRect rect = this.bounds2;

                rect.left = this.position;
                rect.right = this.bounds2.left + this.bounds2.width;
            }
        }

        if (this.resource != null) {
            switch (this.state) {
                case 0: {
                    float[] buffer = this.bounds2.pointAt(this.anchor);

                    if (this.resource != null) {
                        this.resource.setPosition(buffer[0], buffer[1]);
                    }

                    this.resource.refresh();

                    // The shared banks are saved before being replaced and restored after drawing,
                    // so other code's later drawing sees its own banks again.
                    AnimBank[] savedBanks = AnimPack.getBanks();

                    this.resource.refresh();
                    AnimPack.setBanks(LevelData.animations);
                    // A non-negative posY advances and draws the running animation; otherwise a
                    // non-negative width is passed to drawPrecise.
                    if (this.posY >= 0) {
                        this.resource.advance();
                        this.resource.drawPrecise(g);
                    } else if (this.width >= 0) {
                        this.resource.drawPrecise(g, this.width);
                    }

                    this.resource.refresh();
                    AnimPack.setBanks(savedBanks);
                    break;
                }
                case 1: {
                    if (this.resource != null) {
                        this.resource.refresh();

                        AnimBank[] savedBanks = AnimPack.getBanks();

                        this.resource.refresh();
                        // Case 1 draws from GameData.banks instead of LevelData.animations.
                        AnimPack.setBanks(GameData.banks);

                        float[] buffer = this.bounds2.pointAt(this.anchor);

                        this.resource.setPosition(buffer[0], buffer[1]);
                        if (this.posY >= 0) {
                            this.resource.advance();
                            // Unlike state 0, the current frame is passed explicitly after
                            // advancing.
                            this.resource.drawPrecise(g, this.resource.getFrame());
                        } else if (this.width >= 0) {
                            this.resource.drawPrecise(g, this.width);
                        }

                        this.resource.refresh();
                        AnimPack.setBanks(savedBanks);
                    }
                }
                default:
                    break;
            }
        }
    }

    @Override
    public final void release() {
        super.release();
    }
}
