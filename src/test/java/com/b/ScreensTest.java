/*
 * Walks the menu screens from a fresh start at the menu, checking which scene each button leads to
 * and which settings it changes. studyOver is set after the menu is reached, so play goes to level
 * select (21) instead of the tutorial.
 */
package com.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.b.sound.EffectConfig;
import com.b.sound.SoundManager;
import com.game.scene.HelpScene;
import com.game.scene.LevelSelectScreen;
import com.game.sprite.LevelData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The menu screens, each reached from the one before it. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private final Host host = new Host();

    /** At the menu, the tutorial done: play goes to level select. */
    @Before
    public void startAtTheMenu() {
        host.startAtMenu();
        Game.studyOver = true;
    }

    @After
    public void tearDown() {
        host.stop();
    }


    @Test
    public void menuButtonsLeadToTheirScreens() {
        // Menu rects 11, 13 and 18 lead to level select, about (15) and scene 18; back returns to
        // the menu (3).
        host.tapRect(0, 11);
        assertTrue(host.waitScene(21, 5000));
        host.back();
        assertTrue(host.waitScene(3, 5000));
        host.tapRect(0, 13);
        assertTrue(host.waitScene(15, 5000));
        host.back();
        assertTrue(host.waitScene(3, 5000));
        host.tapRect(0, 18);
        assertTrue(host.waitScene(18, 5000));
    }

    @Test
    public void arrowsCycleTheEntriesAndSelectRunsTheShownOne() {
        // Rect 28 steps the shown entry back, and rect 27 runs it.
        host.tapRect(0, 28);
        host.tapRect(0, 28);
        // Entry 4 (0 wrapped back to 5, then 4) is about.
        host.tapRect(0, 27);
        assertTrue(host.waitScene(15, 5000));
    }

    @Test
    public void optionsTogglesSwitchMusicEffectsAndVibration() {
        host.tapRect(0, 8);
        // Toggles 25, 24 and 23 switch music, effects and vibration; 25 and 23 are tapped twice to
        // show they switch back on.
        host.tapToggle(25);
        assertFalse(SoundManager.getInstance().musicEnabled);
        host.tapToggle(25);
        assertTrue(SoundManager.getInstance().musicEnabled);
        host.tapToggle(24);
        assertFalse(SoundManager.getInstance().effectsEnabled);
        host.tapToggle(23);
        assertFalse(EffectConfig.getInstance().enabled);
        host.tapToggle(23);
        assertTrue(EffectConfig.getInstance().enabled);
    }

    @Test
    public void helpClosesToTheMenu() {
        host.tapRect(0, 17);
        assertTrue(host.waitScene(16, 5000));
        // From the main menu, help runs in mode 0, and rect 1 closes it back to the menu.
        assertEquals(0, HelpScene.helpMode);
        host.tapRect(1, 1);
        assertTrue(host.waitScene(3, 5000));
    }

    @Test
    public void aboutQuitsToTheMenu() {
        host.tapRect(0, 13);
        assertTrue(host.waitScene(15, 5000));
        host.tapRect(1, 1);
        assertTrue(host.waitScene(3, 5000));
    }

    @Test
    public void levelScreenOpensTheHelpPageWhichClosesToLevelSelect() {
        host.tapRect(0, 18);
        assertTrue(host.waitScene(18, 5000));
        // Its buttons fire on a drag.
        short[] r = LevelData.getRect(5, 6);
        // The point is 4 px in from the rect's first corner; no down or up event is sent.
        host.touch(MotionEvent.ACTION_MOVE, r[0] + 4, r[1] + 4);
        assertTrue(host.waitScene(51, 5000));
        host.back();
        assertTrue(host.waitScene(21, 5000));
    }

    @Test
    public void levelSelectStepsLevelsAndStartsOnlyAnOpenOne() {
        host.tapRect(0, 11);
        assertTrue(host.waitScene(21, 5000));
        assertEquals(0, LevelSelectScreen.currentLevel);
        // Rect 25 steps to the next level, 21 steps back, 11 starts the shown level and 12 returns
        // to the menu.
        host.tapRect(6, 25);
        assertEquals(1, LevelSelectScreen.currentLevel);
        // Without the paid game a level after the first does not start, and says nothing.
        host.tapRect(6, 11);
        assertEquals(21, Game.sceneId);
        Game.payFlag = true;
        host.tapRect(6, 11);
        assertEquals("当前关卡尚未开启", host.latestToast());
        host.tapRect(6, 21);
        assertEquals(0, LevelSelectScreen.currentLevel);
        host.tapRect(6, 11);
        // Level 1 is open, so starting it goes to hero select (20).
        assertTrue(host.waitScene(20, 5000));
        host.back();
        assertTrue(host.waitScene(21, 5000));
        host.tapRect(6, 12);
        assertTrue(host.waitScene(3, 5000));
    }

    @Test
    public void heroSelectStartsOnlyAnOpenHero() {
        host.toHeroSelect();
        // Hero 1 is picked with rect 25, but start (31) leaves the scene at 20; picking hero 0
        // with rect 5 lets the level start.
        host.tapRect(3, 25);
        assertEquals(1, Game.selectedHero);
        host.tapRect(3, 31);
        assertEquals(20, Game.sceneId);
        host.tapRect(3, 5);
        host.tapRect(3, 31);
        // Scene 4 may already have given way to 5 when the wait begins, so either result passes.
        assertTrue(host.waitScene(4, 5000) || Game.sceneId == 5);
        assertEquals(0, Game.chosenHero);
    }
}
