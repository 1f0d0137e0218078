/*
 * Hands the scene's postTask to GameActivity's handler, so it runs on the handler's thread, not
 * the caller's.
 */
package com.game.scene;

import com.android.activity.GameActivity;

final class GameRefreshTask implements Runnable {

    final GameScene2 scene;

    GameRefreshTask(GameScene2 scene) {
        this.scene = scene;
    }

    @Override
    public final void run() {
        GameActivity.instance.handler.post(scene.postTask);
    }
}
