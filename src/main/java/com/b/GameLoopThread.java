package com.b;

/** 帧循环线程 */
final class GameLoopThread extends Thread {

    /** 所属游戏实例 */
    final Game game;

    GameLoopThread(Game game) {
        this.game = game;
    }

    @Override
    public final void run() {
        // Steps the shared static game until Game.loopState reaches 100.
        while (Game.loopState < 100) {
            Game.step();
        }
    }
}
