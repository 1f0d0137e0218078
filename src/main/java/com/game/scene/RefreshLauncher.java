/*
 * Posts the owning GameScene's toast task to the activity handler from the thread that GameScene
 * starts.
 */
package com.game.scene;

import com.android.activity.GameActivity;

final class RefreshLauncher implements Runnable {
    final GameScene scene;

    RefreshLauncher(GameScene scene) {
        this.scene = scene;
    }

    @Override
    public final void run() {
        GameActivity.instance.handler.post(this.scene.toastTask);
    }
}
