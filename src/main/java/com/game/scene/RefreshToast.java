package com.game.scene;

import android.widget.Toast;

import com.android.activity.GameActivity;
import com.b.Game;
import com.b.save.GameSave;

final class RefreshToast implements Runnable {
    final GameScene scene;

    RefreshToast(GameScene scene) {
        this.scene = scene;
    }

    @Override
    public final void run() {
        // Shows once per level. Keeping stage below 5 keeps the index at 5 or less, and the
        // flag is saved before the toast appears.
        if (Game.stage < 5 && !Game.toastShown[Game.stage + 1]) {
            Game.toastShown[Game.stage + 1] = true;
            GameSave.saveLevels();
            Toast toast = Toast.makeText(GameActivity.instance, "刷新记录", 0);
            // 17 is Gravity.CENTER. The duration 0 is Toast.LENGTH_SHORT.
            toast.setGravity(17, 0, 0);
            toast.show();
        }
    }
}
