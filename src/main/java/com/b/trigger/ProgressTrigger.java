package com.b.trigger;

import com.b.Game;

public final class ProgressTrigger extends Actor {

    @Override
    public final void update() {
    }

    @Override
    public final void loadState(short[] data) {
        // Allocates 39 slots, which covers indices 20 to 22 used below.
        allocState(data, 39);

        state[20] = data[15];
        state[21] = data[16];
        state[22] = data[17];
    }

    @Override
    public final boolean isDone() {
        // Fires only while Game.cameraY is below state[9]; otherwise nothing is written and it
        // stays pending.
        if (Game.cameraY < state[9]) {
            Game.progressCode = state[20];
            Game.progressLabel = state[21];
            Game.progressCount = state[22];
            Game.applyProgress(this);
            return true;
        }
        return false;
    }
}
