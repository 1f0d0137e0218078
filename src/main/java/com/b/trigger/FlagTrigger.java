package com.b.trigger;

import com.b.Game;

public final class FlagTrigger extends Actor {

    @Override
    public final void update() {
        // ничего не делаем — логика в isDone()
    }

    @Override
    public final void loadState(short[] data) {
        // Allocates 22 slots, enough for indices 20 and 21.
        allocState(data, 22);

        state[20] = data[15];
        state[21] = data[16];
    }

    @Override
    public final boolean isDone() {
        // Если state[20] равен нулю и триггер можно активировать — устанавливаем pendingFlag
        if (state[20] == 0 && Game.canActivate(this)) {
            Game.pendingFlag = state[21];
            return true;
        }
        // A nonzero state[20] or a refused canActivate leaves pendingFlag untouched.
        return false;
    }
}
