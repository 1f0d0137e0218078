/*
 * Animated sprite with short bounds that can slide horizontally, accelerating every frame, and
 * reports through isFinished when the slide ends. launch, drop and jump each start a slide from
 * the current bounds.left. updateMotion advances the slide and writes the new left edge into
 * bounds, while tempBounds keeps the constructed rectangle as the reference the slide stops
 * against. draw advances motion, then renders the AnimPlayer with AnimPack's shared banks pointed
 * at the LevelData or GameData set that state selects. setAnimation switches between those two
 * sources.
 */
package com.game.sprite;

import com.android.lcdui.Graphics;
import com.anim.bank.AnimBank;
import com.anim.core.AnimPack;
import com.anim.core.AnimPlayer;
import com.b.data.GameData;

public final class JumpSprite extends BaseSprite {

    int velocity;

    boolean moving;

    int frames;

    int position;

    /**
     * Extra distance beyond tempBounds.left at which a leftward slide stops: 210 after launch, 95
     * after drop. jump leaves the previous value.
     */
    int stopOffset;

    boolean done = true;

    /**
     * Set only by jump; makes draw take a second motion step per frame.
     */
    boolean jumping = false;

    public boolean visible;

    public int state;

    /**
     * Leaves bounds and tempBounds null, so launch, drop and jump, which read bounds, cannot be
     * used on a sprite built this way.
     */
    public JumpSprite() {
        BaseSprite.globalState = 1;
        visible = false;
    }

    /**
     * Reads LevelData entry (group, index); bounds and tempBounds are separate ShortRect copies. A
     * negative posX leaves resource null, so draw only moves the bounds. An animation is chosen
     * only when posY is also non-negative.
     */
    public JumpSprite(int group, int index) {
        short[] rect = LevelData.getRect(group, index);
        this.bounds = new ShortRect(rect);
        this.tempBounds = new ShortRect(rect);
        this.posX = LevelData.getY(group, index);
        this.state = 0;

        if (this.posX >= 0) {
            this.posY = LevelData.getWidth(group, index);
            this.width = LevelData.getHeight(group, index);
            this.height = LevelData.getX(group, index);
            this.alpha = index;
            this.resource = new AnimPlayer(LevelData.images[this.posX]);
        }

        if (this.posX >= 0 && this.posY >= 0) {
            this.resource.setAnimation(this.posY);
            this.resource.refresh();
        }

        BaseSprite.globalState = 1;
        visible = false;
    }

    public JumpSprite(short[] rect) {
        this.bounds = new ShortRect(rect);
        this.tempBounds = new ShortRect(rect);

        BaseSprite.globalState = 1;
        visible = false;
    }

    public final void play() {
        if (this.resource != null) {
            this.resource.play(1);
        }

    }

    public final void setFrame(int frame) {
        if (this.resource != null) {
            this.resource.setFrame(frame);
        }

    }

    @Override
    public final void draw(Graphics g) {
        if (this.moving) {
            // updateMotion takes the first step. If that step stops the slide, moving is false and
            // the jump step below is skipped.
            updateMotion();

            if (this.jumping && moving) {
                // A jumping sprite takes a second step with the already raised frame count and
                // clamps only at tempBounds.left, without stopOffset. For example, velocity -10
                // moves 10 then 20, so 30 in the first frame unless clamped.
                this.frames++;

                this.position += this.velocity * this.frames;
                if (this.velocity < 0) {
                    if (this.position <= this.tempBounds.left) {
                        this.position = this.tempBounds.left;
                        this.done = true;
                        this.moving = false;
                        this.frames = 0;
                    }
                }

                this.bounds.setLeft(this.position);
            }
        }

        if (this.resource != null) {
            switch (this.state) {
                case 0:
                    short[] p = this.bounds.pointAt(this.anchor);
                    if (this.resource != null) {
                        this.resource.setPosition(p[0], p[1]);
                    }

                    this.resource.refresh();
                    // Banks are saved, replaced by LevelData.animations for the draw, then
                    // restored so other drawing keeps its banks.
                    AnimBank[] animbank = AnimPack.getBanks();
                    this.resource.refresh();
                    AnimPack.setBanks(LevelData.animations);
                    if (this.posY >= 0) {
                        this.resource.advance();
                        this.resource.draw(g);
                    } else if (this.width >= 0) {
                        this.resource.draw(g, this.width);
                    }

                    this.resource.refresh();
                    AnimPack.setBanks(animbank);
                    break;
                case 1:
                    if (this.resource != null) {
                        this.resource.refresh();

                        AnimBank[] savedBanks = AnimPack.getBanks();

                        this.resource.refresh();
                        AnimPack.setBanks(GameData.banks);

                        // In state 1 the banks come from GameData.banks, and the current frame is
                        // passed to draw after advancing.
                        p = this.bounds.pointAt(this.anchor);
                        this.resource.setPosition(p[0], p[1]);
                        if (this.posY >= 0) {
                            this.resource.advance();
                            this.resource.draw(g, this.resource.getFrame());
                        } else if (this.width >= 0) {
                            this.resource.draw(g, this.width);
                        }

                        this.resource.refresh();
                        AnimPack.setBanks(savedBanks);
                    }
                default:
                    break;
            }
        }
    }

    /**
     * true selects LevelData.images[index] with animation ordinal and state 0. false selects
     * GameData.objects[index] with sequence ordinal and state 1. The false branch leaves posX and
     * posY unchanged, and draw still tests that posY to choose how to render.
     */
    public final void setAnimation(boolean type, int index, int ordinal) {
        if (type) {
            this.state = 0;

            this.posX = index;
            this.posY = ordinal;

            this.resource = new AnimPlayer(LevelData.images[this.posX]);
            this.resource.setAnimation(this.posY);
            this.resource.refresh();
        } else {
            this.resource = new AnimPlayer(GameData.objects[index]);
            this.resource.setSequence(ordinal);
            this.state = 1;
        }

    }

    @Override
    public final void release() {
        super.release();
    }

    /**
     * Moves the player to frame 1 first, calling setFrame only when it is not already there, then
     * sets the variant. With no player nothing happens.
     */
    public final void setVariant(int variant) {
        if (this.resource != null) {
            if (!this.resource.isFrame(1)) {
                this.resource.setFrame(1);
            }

            this.resource.setVariant(variant);
        }

    }

    /**
     * True before any slide and after a slide reaches its stop.
     */
    public final boolean isFinished() {
        return this.done;
    }

    /**
     * Step k moves velocity * k, so after n frames the sprite has moved velocity * n * (n + 1) /
     * 2, e.g. velocity 4 gives 4, 12, 24. A leftward slide stops at tempBounds.left - stopOffset,
     * a rightward one at tempBounds.left. Stopping sets done, clears moving and resets frames.
     */
    public final void updateMotion() {
        if (this.moving) {
            this.frames++;

            this.position += this.velocity * this.frames;
            if (this.velocity < 0) {
                if (this.position <= this.tempBounds.left - this.stopOffset) {
                    this.position = this.tempBounds.left - this.stopOffset;
                    this.done = true;
                    this.moving = false;
                    this.frames = 0;
                }
            } else if (this.position >= this.tempBounds.left) {
                this.position = this.tempBounds.left;
                this.done = true;
                this.moving = false;
                this.frames = 0;
            }

            this.bounds.setLeft(this.position);
        }
    }

    /**
     * Starts a slide at speed from the current left edge; a negative speed stops 210 left of
     * tempBounds.left.
     */
    public final void launch(int speed) {
        this.moving = true;
        this.done = false;
        this.frames = 0;
        this.velocity = speed;
        this.position = this.bounds.left;
        this.jumping = false;
        this.stopOffset = 210;
    }

    /**
     * Like launch, but a leftward slide stops 95 left of tempBounds.left.
     */
    public final void drop(int speed) {
        this.moving = true;
        this.done = false;
        this.frames = 0;
        this.velocity = speed;
        this.position = this.bounds.left;
        this.jumping = false;
        this.stopOffset = 95;
    }

    /**
     * Starts a leftward slide at -10 with the double step in draw. stopOffset keeps whatever the
     * last launch or drop set, or 0 if neither ran.
     */
    public final void jump() {
        this.moving = true;
        this.done = false;
        this.frames = 0;
        this.velocity = -10;
        this.position = this.bounds.left;
        this.jumping = true;
    }
}
