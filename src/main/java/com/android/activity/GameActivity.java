package com.android.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.view.Window;
import android.view.WindowManager;

import com.android.lcdui.Display;

/**
 * The game's Activity: full screen, no title, its Display as the content. The subclass supplies
 * startApp(), pauseApp() and destroyApp(), called from the matching lifecycle steps.
 */
public abstract class GameActivity extends Activity {

    /** The running activity; also reached as activity and context. */
    public static GameActivity instance;
    public static Activity activity;
    public static Context context;

    /** Runs posted tasks (toasts) on the UI thread. */
    public Handler handler;
    /** The system vibrator; may be null. */
    public Vibrator vibrator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        activity = this;
        context = this;
        handler = new Handler(Looper.getMainLooper());
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Display display = Display.getDisplay(this);
        setContentView(display);
        display.requestFocus();
        startApp();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pauseApp();
    }

    @Override
    protected void onDestroy() {
        destroyApp();
        super.onDestroy();
    }

    /** 初始化Activity */
    public abstract void startApp();

    /** 暂停Activity */
    public abstract void pauseApp();

    /** 销毁Activity */
    public abstract void destroyApp();

    /** Ends the activity. */
    public final void notifyDestroyed() {
        finish();
    }
}
