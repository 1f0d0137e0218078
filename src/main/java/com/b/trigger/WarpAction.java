/*
 * Triggers a scene warp: loadState keeps target scene, warp coordinates and limit in state[15] to
 * state[18], and isDone hands them to Game and calls enterWarp once cameraY is below this actor's
 * state[9].
 */
package com.b.trigger;

import com.android.lcdui.Graphics;
import com.b.Game;

public final class WarpAction extends Actor {

    @Override
    public final void update() {
    }

    @Override
    public final void paint2(Graphics g, int screenX, int screenY) {
    }

    @Override
    public final void loadState(short[] data) {
        super.allocState(data, 19);
        this.state[15] = data[15];
        this.state[16] = data[16];
        this.state[17] = data[17];
        this.state[18] = data[18];
    }

    @Override
    public final boolean isDone() {
        boolean warped = false;
        // Returns true only on the tick the warp starts.
        if (Game.cameraY < this.state[9]) {
            Game.nextScene = this.state[15];
            Game.warpX = this.state[16];
            Game.warpY = this.state[17];
            Game.warpLimit = this.state[18];
            Game.enterWarp(this);
            warped = true;
        }

        return warped;
    }
}
