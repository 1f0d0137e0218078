/*
 * Shows an info panel while Game.sceneId is 15. enter builds buttons from layout scene 1 and a
 * TextBlock holding the game information, and render draws them over a screen fill done once. Only
 * the quit button reacts, on release, and both it and the back key go to scene 3.
 */
package com.game.scene;

import com.android.lcdui.Graphics;
import com.b.Game;
import com.game.sprite.JumpSprite;
import com.game.sprite.TextBlock;
import com.b.b.UiConstants;
import com.b.game.GameUtils;
import com.b.game.KeyInput;

public final class TitleScene implements Scene {
    boolean loaded = false;
    JumpSprite playButton, optionsButton, rankButton, quitButton;
    TextBlock infoText;

    @Override
    public final void render(Graphics g) {
        if (Game.sceneId == 15) {
            // The fill runs on the first render only, since loaded is never cleared.
            if (!this.loaded) {
                GameUtils.fillScreen(g, -872415232);
                this.loaded = true;
            }
            playButton.draw(g);
            optionsButton.draw(g);
            infoText.draw(g);
            rankButton.draw(g);
            quitButton.draw(g);
        }
    }

    @Override
    public final void onPress(int x, int y) {
    }

    @Override
    public final void onRelease(int x, int y) {
        if (quitButton.bounds.contains(x, y)) {
            Game.changeScene(3);
        }
    }

    @Override
    public final void onDrag(int x, int y) {
    }

    @Override
    public final void enter() {
        playButton = new JumpSprite(1, 2);
        optionsButton = new JumpSprite(1, 3);
        rankButton = new JumpSprite(1, 4);
        infoText = new TextBlock(1, 5);
        infoText.anchor = 17;
        infoText.color = 16777215;
        infoText.style = 0;
        // Font and style are set before setText because setText measures each character with them
        // against the block width to decide where lines wrap.
        infoText.font = UiConstants.fontSizeXLarge;
        // Each '|' ends a line, so the leading one gives an empty first line and each '||' leaves
        // an empty line between entries.
        infoText.setText("|游戏名称：行星激战||游戏类型：射击类||游戏版本：1.0.0");
        quitButton = new JumpSprite(1, 1);
        KeyInput.reset();
    }

    @Override
    public final void exit() {
    }

    @Override
    public final void onKey() {
        if (KeyInput.isPressed(131072)) {
            Game.changeScene(3);
        }
    }
}
