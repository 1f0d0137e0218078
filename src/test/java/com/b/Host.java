package com.b;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.android.lcdui.Display;
import com.b.sound.SoundManager;
import com.game.scene.PlayScene;
import com.game.sprite.LevelData;

import java.io.File;
import java.io.FileOutputStream;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * The host's part of a run under Robolectric: starts GameActivity2, gives MediaPlayer its media
 * info, delivers touches and keys in the game's 480x800 coordinates, idles the main looper while
 * the game's own loop runs, prints toasts and scene changes, and saves the screen as a PNG.
 */
public final class Host {

    public ActivityController<GameActivity2> controller;

    /** A new test is a new process: no sound manager or tutorial flag is left from the one before. */
    public Host() {
        SoundManager.instance = null;
        Game.studyOver = false;
    }
    private int lastScene = -1;
    private int taps;
    private CharSequence lastToast;

    public Host start() {
        ShadowMediaPlayer.setMediaInfoProvider(
                (DataSource source) -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        controller = Robolectric.buildActivity(GameActivity2.class).setup();
        return this;
    }

    /** Starts the game and runs it until the main menu shows. */
    public Host startAtMenu() {
        start();
        require(3);
        return this;
    }

    /** Destroys the activity and starts a new one, as a restart of the app does, up to the menu. */
    public Host restart() {
        stop();
        return startAtMenu();
    }

    /** From the main menu, the tutorial done, through level select (level 1) to hero and item select. */
    public void toHeroSelect() {
        Game.studyOver = true;
        tapRect(0, 11);
        require(21);
        tapRect(6, 11);
        require(20);
    }

    /**
     * Plays, reading each dialogue, until scene is current (-1: until the opening lines are read).
     * Any tap reads on, and a lesson's last line waits for its skill button, so the buttons are
     * tapped in turn; the floating cannons' lesson opens the item choice, which is left at once.
     */
    public boolean playUntil(int scene, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            if (scene < 0 ? Game.introFinished && PlayScene.dialogue == null : Game.sceneId == scene) {
                return true;
            }
            if (Game.sceneId == 20) {
                back();
            } else if (PlayScene.dialogue != null) {
                tap(439, 460 + taps++ % 4 * 90);
            } else {
                waitMs(100);
            }
        }
        return false;
    }

    private void require(int scene) {
        if (!waitScene(scene, 60000)) throw new AssertionError("scene " + scene + " did not show");
    }

    /** Destroys the activity and waits for the game's loop to end. */
    public void stop() {
        if (GameActivity2.instance != null) controller.pause().stop().destroy();
        while (Game.loopState < 100) waitMs(20);
    }

    /** Taps the middle of layout record n of screen group. */
    public void tapRect(int group, int n) {
        short[] r = LevelData.getRect(group, n);
        tap(r[0] + r[2] / 2, r[1] + r[3] / 2);
    }

    /** Taps a toggle of the menu's options panel, which sits 210 above its record. */
    public void tapToggle(int n) {
        short[] r = LevelData.getRect(0, n);
        tap(r[0] + r[2] / 2, r[1] - 210 + r[3] / 2);
    }

    /** Lets the game run for ms milliseconds, idling the main looper. */
    public void waitMs(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            report();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        } while (System.currentTimeMillis() < end);
    }

    /** Runs until scene id is current; false when timeoutMs passes first. */
    public boolean waitScene(int id, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (Game.sceneId != id) {
            if (System.currentTimeMillis() > end) return false;
            waitMs(20);
        }
        waitMs(150);
        return true;
    }

    private void report() {
        if (Game.sceneId != lastScene) {
            lastScene = Game.sceneId;
            System.out.println("scene " + lastScene);
        }
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && toast != lastToast) {
            lastToast = toast;
            System.out.println("toast " + toast);
        }
    }

    public String latestToast() {
        return lastToast == null ? null : lastToast.toString();
    }

    public void touch(int action, int x, int y) {
        View view = Display.getInstance();
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action,
                x * view.getWidth() / 480f, y * view.getHeight() / 800f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        waitMs(120);
    }

    public void tap(int x, int y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /** The back key, held for a few frames so that the game's key poll sees it. */
    public void back() {
        View view = Display.getInstance();
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitMs(150);
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        waitMs(100);
    }

    /** A copy of the game screen, taken between two frames. */
    public Bitmap screen() {
        synchronized (Game.scenes) {
            return Display.getInstance().screen.copy(Bitmap.Config.ARGB_8888, false);
        }
    }

    public File capture(String name) throws Exception {
        File file = new File("target", name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            screen().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("capture " + file.getPath());
        return file;
    }
}
