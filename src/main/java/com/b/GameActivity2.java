/*
 * Android game activity that keeps one Game and its own instance in statics; startApp creates the
 * Game on first start, shows it and resets key input, pauseApp pauses it, and destroyApp signals
 * shutdown.
 */
package com.b;

import com.android.lcdui.Display;
import com.b.game.KeyInput;

public class GameActivity2 extends com.android.activity.GameActivity {

    /** 游戏实例 */
    public static Game game;
    /** 本Activity实例 */
    public static GameActivity2 instance;

    public GameActivity2() {
        // startApp reads this static, so the constructor must run before it.
        instance = this;
    }

    /** 初始化Activity */
    @Override
    public final void startApp() {
        if (game == null) game = new Game();
        Display.getDisplay(instance).setCurrent(game);
        KeyInput.reset();
    }

    /** 暂停Activity */
    @Override
    public final void pauseApp() {
        if (game != null) game.pause();
    }

    /** 销毁Activity */
    @Override
    public final void destroyApp() {
        // Clearing both statics makes the next startApp() create a fresh Game.
        instance.notifyDestroyed();
        instance = null;
        game = null;
    }
}
