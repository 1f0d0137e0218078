package com.b.trigger;

import com.b.Game;
import com.b.game.KeyInput;
import com.b.game.Trig;

public final class TargetTrigger extends Actor {

    /**
     * When set, the bounds test is skipped and this trigger takes the target wherever the point
     * is.
     */
    public boolean forced = false;

    @Override
    public final void update() {
    }

    @Override
    public final boolean isDone() {
        // Если цель уже эта — ничего не делаем
        if (Game.targetActor == this) {
            return true;
        }

        SkillController sc = Game.player;
        short[] bounds = getBounds();

        // Проверяем, попадает ли точка (state[8], state[9]) скиллконтроллера в зону триггера
        if ((this.forced || Trig.pointInRange(sc.state[8], sc.state[9], bounds[0], bounds[1], bounds[2], bounds[3]))) {
            // Если была другая цель — сбрасываем её
            if (Game.targetActor != null && Game.targetActor != this) {
                Game.targetActor.pathIndex = -1;
            }

            // Устанавливаем новую цель
            Game.targetIndex = Game.toIndex(this.state[1]);
            // The raw id is kept alongside its converted index; the slot is cleared to -1.
            Game.targetId = this.state[1];
            Game.targetActor = this;
            Game.targetSlot = -1;

            // Сбрасываем ввод
            KeyInput.reset();
        }
        // Completes whether or not the target changed.
        return true;
    }
}
