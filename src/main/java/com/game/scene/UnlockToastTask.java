package com.game.scene;

import android.widget.Toast;

import com.android.activity.GameActivity;
import com.b.Game;
import com.b.save.GameSave;

final class UnlockToastTask implements Runnable {

    final GameScene2 scene;

    UnlockToastTask(GameScene2 scene) {
        this.scene = scene;
    }

    @Override
    public final void run() {
        // stage < 5 keeps stage + 1 at most 5, so openLevels needs six entries. An already
        // unlocked level is neither saved nor announced again.
        if ((Game.stage < 5) && (!Game.openLevels[(Game.stage + 1)])) {
            Game.openLevels[(Game.stage + 1)] = true;
            GameSave.saveLevels();

            Toast toast;
            if (GameScene2.recordRefresh) {
                toast = Toast.makeText(GameActivity.instance, " 刷新记录 \n下一关开启", 0);
            } else {
                toast = Toast.makeText(GameActivity.instance, "下一关已经开启", 0);
            }
            // Gravity 17 centres the toast, and duration 0 is the short length.
            toast.setGravity(17, 0, 0);
            toast.show();
        }
    }
}
