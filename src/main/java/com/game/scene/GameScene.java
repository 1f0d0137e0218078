/*
 * Drives the results screen while Game.sceneId is 7. enter builds every sprite and digit rectangle
 * from layout scene 8 of LevelData and resets frameCount. render then draws the fixed panels,
 * reveals the level, combo, bonus and score numbers one by one as frameCount climbs, and finally
 * plays a chain of star sprites whose length depends on Game.scoreCount. Touch handlers highlight
 * and trigger the retry and menu buttons, and the key handler gives the same exit as the menu
 * button. When refreshEnabled is set, enter also starts a thread running RefreshLauncher, which
 * hands RefreshToast to the activity handler.
 */
package com.game.scene;

import com.android.lcdui.Graphics;
import com.android.lcdui.Image;
import com.b.Game;
import com.b.data.GameData;
import com.b.sound.SoundManager;
import com.game.sprite.JumpSprite;
import com.game.sprite.LevelData;
import com.b.game.KeyInput;
import com.b.game.Trig;

public final class GameScene implements Scene {
    JumpSprite header;
    JumpSprite scorePanel;
    JumpSprite background;
    JumpSprite overlay;
    JumpSprite bulletBar;
    JumpSprite bombButton;
    JumpSprite retryButton;
    JumpSprite menuButton;
    JumpSprite hud;
    JumpSprite pauseButton;
    short[] scoreDigits;
    short[] levelDigits;
    short[] bonusDigits;
    short[] comboDigits;
    Image font;
    JumpSprite[] starSprites;
    /**
     * Static, so it is shared by every GameScene, and it is only read when enter runs; changing it
     * later does not affect a scene already entered.
     */
    static boolean refreshEnabled = false;
    /**
     * Run on a new thread by enter; RefreshLauncher reads toastTask through this scene, so that
     * field must stay reachable from the package.
     */
    private Runnable refreshTask = new RefreshLauncher(this);
    Runnable toastTask = new RefreshToast(this);
    /**
     * Counts render calls since enter, capped at 25; it paces the reveal in render and is set back
     * to 0 by enter.
     */
    int frameCount = 0;

    public static void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    @Override
    public final void render(Graphics g) {
        // Nothing is drawn unless the game is on scene 7, so a render call after the scene has
        // changed does nothing.
        if (Game.sceneId == 7) {
            background.draw(g);
            overlay.draw(g);
            header.draw(g);
            scorePanel.draw(g);
            hud.draw(g);
            bulletBar.draw(g);
            bombButton.draw(g);
            retryButton.draw(g);
            menuButton.draw(g);
            pauseButton.draw(g);

            int starLevel;
            // Maps the score to how many star sprites may appear. A score of 0 or less gives 0
            // and 1 to 1999 gives 1. Then 2000, 2800, 3600 and 4500 are the lower bounds for 2 to
            // 5, so a score of 3000 gives 3.
            if (Game.scoreCount <= 0) {
                starLevel = 0;
            } else if (Game.scoreCount < 2000) {
                starLevel = 1;
            } else if (Game.scoreCount < 2800) {
                starLevel = 2;
            } else if (Game.scoreCount < 3600) {
                starLevel = 3;
            } else if (Game.scoreCount < 4500) {
                starLevel = 4;
            } else {
                starLevel = 5;
            }

            // The cap keeps the value from growing; once it is reached, the full set of numbers
            // and the stars are drawn on every frame. The first render after enter sees 1, so the
            // level number first shows on the fifth render.
            if (this.frameCount < 25) {
                this.frameCount++;
            }

            // The numbers appear one after another as frameCount rises.
            if (this.frameCount >= 20) {
                // Each digit array holds the four values LevelData.getRect returned; its first
                // three go into the layout array passed to Trig.drawNumber, together with the font
                // height.
                Trig.drawNumber(g, this.font, "" + Game.comboCount, new int[]{0, this.comboDigits[0], this.comboDigits[1], this.comboDigits[2], this.font.getHeight()}, 13, 15);
                Trig.drawNumber(g, this.font, "" + Game.levelCount, new int[]{0, this.levelDigits[0], this.levelDigits[1], this.levelDigits[2], this.font.getHeight()}, 13, 15);
                Trig.drawNumber(g, this.font, "" + Game.bonusCount, new int[]{0, this.bonusDigits[0], this.bonusDigits[1], this.bonusDigits[2], this.font.getHeight()}, 13, 15);
                Trig.drawNumber(g, this.font, "" + Game.scoreCount, new int[]{0, this.scoreDigits[0], this.scoreDigits[1], this.scoreDigits[2], this.font.getHeight()}, 13, 15);
            } else if (this.frameCount >= 15) {
                Trig.drawNumber(g, this.font, "" + Game.levelCount, new int[]{0, this.levelDigits[0], this.levelDigits[1], this.levelDigits[2], this.font.getHeight()}, 13, 15);
                Trig.drawNumber(g, this.font, "" + Game.comboCount, new int[]{0, this.comboDigits[0], this.comboDigits[1], this.comboDigits[2], this.font.getHeight()}, 13, 15);
                Trig.drawNumber(g, this.font, "" + Game.bonusCount, new int[]{0, this.bonusDigits[0], this.bonusDigits[1], this.bonusDigits[2], this.font.getHeight()}, 13, 15);
            } else if (this.frameCount >= 10) {
                Trig.drawNumber(g, this.font, "" + Game.levelCount, new int[]{0, this.levelDigits[0], this.levelDigits[1], this.levelDigits[2], this.font.getHeight()}, 13, 15);
                Trig.drawNumber(g, this.font, "" + Game.comboCount, new int[]{0, this.comboDigits[0], this.comboDigits[1], this.comboDigits[2], this.font.getHeight()}, 13, 15);
            } else if (this.frameCount >= 5) {
                Trig.drawNumber(g, this.font, "" + Game.levelCount, new int[]{0, this.levelDigits[0], this.levelDigits[1], this.levelDigits[2], this.font.getHeight()}, 13, 15);
            }

            // Stars appear in a chain. Each later one is drawn only once the previous one
            // reports finished, and only if starLevel is high enough. With starLevel 3,
            // starSprites[0] to starSprites[2] play in turn.
            if (this.frameCount >= 25) {
                if (starLevel > 0) {
                    this.starSprites[0].draw(g);
                }
                if (starLevel >= 2 && this.starSprites[0].isFinished()) {
                    this.starSprites[1].draw(g);
                }
                if (starLevel >= 3 && this.starSprites[1].isFinished()) {
                    this.starSprites[2].draw(g);
                }
                if (starLevel >= 4 && this.starSprites[2].isFinished()) {
                    this.starSprites[3].draw(g);
                }
                if (starLevel >= 5 && this.starSprites[3].isFinished()) {
                    this.starSprites[4].draw(g);
                }
            }
        }
    }

    @Override
    public final void onPress(int x, int y) {
        // A press only highlights a button with variant 1; the action waits for release, and
        // onDrag clears the highlight when the finger leaves.
        if (this.retryButton.bounds.contains(x, y)) {
            this.retryButton.setVariant(1);
        } else if (this.menuButton.bounds.contains(x, y)) {
            this.menuButton.setVariant(1);
        }
    }

    @Override
    public final void onRelease(int x, int y) {
        // Release acts on the point where the finger lifts, so pressing one button and lifting
        // over the other triggers the other one.
        if (this.retryButton.bounds.contains(x, y)) {
            SoundManager.getInstance().play(12);
            int level = Game.stage;
            // Game.stage is read after prepareLevel, so the chunk loaded is whatever level
            // that call leaves set.
            Game.prepareLevel();
            GameData.loadChunk(Game.stage);
            Game.startLevel();
            // The counters are cleared after startLevel returns, so any value startLevel puts in
            // them is overwritten with 0.
            Game.comboCount = 0;
            Game.kills = 0;
        } else if (this.menuButton.bounds.contains(x, y)) {
            SoundManager.getInstance().play(12);
            // The scene change comes before resetGame, the same order that onKey uses.
            Game.changeScene(3);
            Game.resetGame();
        }
    }

    @Override
    public final void onDrag(int x, int y) {
        if (this.retryButton.bounds.contains(x, y)) {
            this.retryButton.setVariant(1);
        } else {
            this.retryButton.setVariant(0);
        }

        if (this.menuButton.bounds.contains(x, y)) {
            this.menuButton.setVariant(1);
        } else {
            this.menuButton.setVariant(0);
        }
    }

    @Override
    public final void enter() {
        // All layout comes from scene 8 of LevelData, so LevelData must already be loaded; each
        // index picks a different frame record.
        this.background = new JumpSprite(8, 1);
        this.overlay = new JumpSprite(8, 2);
        this.bulletBar = new JumpSprite(8, 5);
        this.header = new JumpSprite(8, 3);
        this.scorePanel = new JumpSprite(8, 4);
        this.bombButton = new JumpSprite(8, 10);
        this.retryButton = new JumpSprite(8, 21);
        this.retryButton.setVariant(0);
        this.menuButton = new JumpSprite(8, 22);
        this.menuButton.setVariant(0);
        this.hud = new JumpSprite(8, 9);
        // getRect returns a new copy of elements 9 to 12 of the frame record, so these arrays are
        // not shared with the layout table.
        this.comboDigits = LevelData.getRect(8, 14);
        this.levelDigits = LevelData.getRect(8, 11);
        this.bonusDigits = LevelData.getRect(8, 13);
        this.scoreDigits = LevelData.getRect(8, 12);
        this.font = Trig.loadImage("chnum");
        this.pauseButton = new JumpSprite(8, 15);
        this.starSprites = new JumpSprite[5];
        this.starSprites[0] = new JumpSprite(8, 16);
        this.starSprites[1] = new JumpSprite(8, 20);
        this.starSprites[2] = new JumpSprite(8, 19);
        this.starSprites[3] = new JumpSprite(8, 18);
        this.starSprites[4] = new JumpSprite(8, 17);

        // Every star starts at left 530 and is started with jump here; render shows them only from
        // frame 25, and each later star waits on isFinished of the one before.
        for (int i = 0; i < this.starSprites.length; i++) {
            this.starSprites[i].bounds.setLeft(530);
            this.starSprites[i].jump();
        }

        if (refreshEnabled) {
            // The thread only posts toastTask to the activity handler, where the toast is shown.
            new Thread(null, this.refreshTask, "Background").start();
        }

        this.frameCount = 0;
        KeyInput.reset();
        SoundManager.getInstance().pauseMusic();
        // Music is paused and sound 28 is played each time the results screen opens.
        SoundManager.getInstance().play(28);
    }

    @Override
    public final void exit() {
    }

    @Override
    public final void onKey() {
        // The back key does the same as the menu button: click sound, scene 3, then resetGame.
        if (KeyInput.isPressed(131072)) {
            SoundManager.getInstance().play(12);
            Game.changeScene(3);
            Game.resetGame();
        }
    }
}
