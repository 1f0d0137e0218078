/*
 * Runs GameActivity2 under Robolectric through Host and checks start-up, the touch and key layer,
 * and saved records. The first test waits for the menu (scene 3), reads a painted pixel, then
 * stops the game and expects its statics cleared and loopState at 100. The second taps layout
 * record 13 of group 0, expects scene 15, then sends the back key and expects mask 131072 and a
 * return to the menu. The third writes scores, open levels and the music flag, restarts the
 * activity, and reads them back.
 */
package com.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.lcdui.Display;
import com.b.game.KeyInput;
import com.b.save.GameSave;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start of the game, its layer over Android and its saved records. */
@RunWith(RobolectricTestRunner.class)
public class GameActivity2Test {

    /**
     * A new Host for each test, so no sound manager or tutorial flag carries over.
     */
    private final Host host = new Host();

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void startsLoadsAndShowsTheMenu() throws Exception {
        host.start();
        assertTrue(GameActivity2.game.isShown());
        assertEquals(480, GameActivity2.game.getWidth());
        assertTrue(host.waitScene(3, 60000));
        // The menu background has been painted into the screen by the game's own loop.
        assertTrue(host.screen().getPixel(240, 790) != 0);
        // Stopped here as well as in tearDown; the second stop skips the destroy because instance
        // is then null, and only waits on loopState.
        host.stop();
        assertNull(GameActivity2.instance);
        assertNull(GameActivity2.game);
        // 100 is the loopState Host.stop waits for, showing the game's loop has ended.
        assertEquals(100, Game.loopState);
    }

    @Test
    public void touchesArriveIn480x800AndBackIsMask131072() {
        host.startAtMenu();
        // Host scales game coordinates to the view's size; the Display scales them back.
        assertTrue(Display.getInstance().getWidth() != 480);
        host.tapRect(0, 13);
        assertTrue(host.waitScene(15, 5000));
        // Only the key-down is sent, so the mask is read while the key is still held.
        Display.getInstance().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        assertEquals(131072, KeyInput.currentKeys);
        // The result is not asserted here; the next line checks the scene directly.
        host.waitScene(3, 5000);
        assertEquals(3, Game.sceneId);
    }

    @Test
    public void savedRecordsSurviveARestart() {
        host.startAtMenu();
        Game.scores[2] = 1234;
        Game.openLevels[3] = true;
        Game.musicOpen = false;
        GameSave.saveScores();
        GameSave.saveLevels();
        GameSave.saveMusicOpen();
        // The new activity reads these values back from the saves written above, not from the old
        // statics.
        host.restart();
        assertEquals(1234, Game.scores[2]);
        assertTrue(Game.openLevels[3]);
        // Level 4 was left alone, so it must still read closed after the restart.
        assertFalse(Game.openLevels[4]);
        assertFalse(Game.musicOpen);
    }
}
