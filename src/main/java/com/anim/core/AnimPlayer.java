package com.anim.core;

import com.android.lcdui.Graphics;
import com.b.game.ImageDrawer;

/**
 * Plays one animation of a pack at a position. The variant picks the variant cell of each frame
 * (0 normal, 1 pressed or off, or an entry index); a frame without that cell shows cell 0.
 */
public final class AnimPlayer {
    AnimPack pack;
    int anim;
    /** Frame and tick within it, as advance(anim, st) steps them. */
    final short[] state = new short[2];
    /** Passes left before isFinished; the animation keeps looping after that. */
    int passes = 1;
    int variant;
    float x;
    float y;

    /**
     * pack may be null; such a player must not be drawn or advanced.
     */
    public AnimPlayer(AnimPack pack) {
        this.pack = pack;
    }

    public void setAnimation(int anim) {
        this.anim = anim;
        play(1);
    }

    public void setSequence(int anim) {
        setAnimation(anim);
    }

    public void setAction(int anim) {
        setAnimation(anim);
    }

    /**
     * Restarts the animation; isFinished turns true after it has played through times times.
     */
    public void play(int times) {
        setFrame(0);
        this.passes = times;
    }

    public boolean isFinished() {
        return this.passes <= 0;
    }

    public void setFrame(int frame) {
        this.state[0] = (short) frame;
        this.state[1] = 0;
    }

    public boolean isFrame(int frame) {
        return this.state[0] == frame;
    }

    public int getFrame() {
        return this.state[0];
    }

    public void setVariant(int variant) {
        this.variant = variant;
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Brings a frame set beyond the current animation back to its first frame.
     */
    public void refresh() {
        if (this.state[0] >= this.pack.frameCounts[this.anim]) {
            setFrame(0);
        }
    }

    public void advance() {
        advance(this.anim, this.state);
        if (this.state[0] == 0 && this.state[1] == 0) {
            this.passes--;
        }
    }

    /**
     * Counts a tick of frame st[0] in st[1]; after the frame's ticks it moves to the next frame,
     * and after the last frame back to {0, 0}.
     */
    public void advance(int anim, short[] st) {
        if (++st[1] >= this.pack.frames[anim][st[0]][AnimPack.TICKS]) {
            st[1] = 0;
            if (++st[0] >= this.pack.frameCounts[anim]) {
                st[0] = 0;
            }
        }
    }

    public void draw(Graphics g) {
        draw(g, this.state[0]);
    }

    public void draw(Graphics g, int frame) {
        paint(g, this.anim, frame, (int) this.x, (int) this.y, false);
    }

    public void drawPrecise(Graphics g) {
        drawPrecise(g, this.state[0]);
    }

    public void drawPrecise(Graphics g, int frame) {
        paint(g, this.anim, frame, this.x, this.y, false);
    }

    /**
     * Draws a frame of anim with its origin at screen point (x, y), mirrored when flip is set.
     */
    public void draw(Graphics g, int anim, int frame, int x, int y, boolean flip) {
        paint(g, anim, frame, x, y, flip);
    }

    private void paint(Graphics g, int anim, int frame, float x, float y, boolean flip) {
        short[] f = this.pack.frames[anim][frame];
        int cell = this.variant < f[AnimPack.CELLS] ? this.variant : 0;
        // ImageDrawer rotation 4 is the horizontal mirror, so the offset is mirrored too.
        ImageDrawer.drawClipped(g, AnimPack.getBanks()[f[AnimPack.BANK]].getImage(),
                f[AnimPack.SRC_X] + cell * f[AnimPack.W], f[AnimPack.SRC_Y], f[AnimPack.W], f[AnimPack.H],
                flip ? x - f[AnimPack.OFF_X] - f[AnimPack.W] : x + f[AnimPack.OFF_X], y + f[AnimPack.OFF_Y],
                flip ? 4 : 0);
    }

    /**
     * Loads the images of the current animation from the current bank table.
     */
    public void prepare() {
        for (short[] f : this.pack.frames[this.anim]) {
            AnimPack.getBanks()[f[AnimPack.BANK]].getImage();
        }
    }

    /**
     * Drops the pack; the shared bank images stay loaded.
     */
    public void release() {
        this.pack = null;
    }
}
