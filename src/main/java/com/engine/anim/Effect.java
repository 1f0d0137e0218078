package com.engine.anim;

import com.android.lcdui.Graphics;
import com.anim.core.AnimPack;
import com.anim.core.AnimPlayer;

/**
 * One pass of an animation drawn over an actor; Actor frees its slot once draw reports the end.
 */
public final class Effect {
    private final AnimPlayer player;
    private final int anim;
    private final short[] state = new short[2];

    public Effect(AnimPack pack, int anim) {
        this.player = new AnimPlayer(pack);
        this.anim = anim;
    }

    /**
     * Draws the current frame at (x, y) and steps it. Returns true once the last frame has been
     * shown.
     */
    public boolean draw(Graphics g, int x, int y) {
        this.player.draw(g, this.anim, this.state[0], x, y, false);
        this.player.advance(this.anim, this.state);
        return this.state[0] == 0 && this.state[1] == 0;
    }
}
