package com.b;

import com.android.lcdui.Display;
import com.b.game.KeyInput;

public class GameActivity2 extends com.android.activity.GameActivity {

    /** 游戏实例 */
    public static Game synth;
    /** 本Activity实例 */
    public static GameActivity2 instance;

    public GameActivity2() {
        instance = this;
    }

    /** 初始化Activity */
    @Override
    public final void a() {
        // Reuses the existing static Game when the Activity is re-created and builds one only when
        // none exists.
        if (synth == null) synth = new Game();
        Display.getDisplay(instance).setCurrent(synth);
        KeyInput.reset();
    }

    /** 暂停Activity */
    @Override
    public final void b() {
        if (synth != null) synth.pause();
    }

    /** 销毁Activity */
    @Override
    public final void c() {
        // Clearing both statics makes the next a() create a fresh Game.
        instance.d();
        instance = null;
        synth = null;
    }
}
