/*
 * Shows the help image for scene 16 after a one-time screen fill. In helpMode 1 the play scene is
 * drawn underneath first. A press on helpSprite, or the key, leaves for scene 3 in mode 0 and for
 * scene 6 otherwise.
 */
package com.game.scene;

import com.android.lcdui.Graphics;
import com.android.lcdui.Image;
import com.b.Game;
import com.b.game.GameUtils;
import com.b.game.KeyInput;
import com.game.sprite.JumpSprite;

public final class HelpScene implements Scene {

	public static byte helpMode = 0; // 帮助模式 (0=正常, 1=新手引导)

	public static Image helpImage; // 帮助图片

	JumpSprite helpSprite; // 帮助精灵

	boolean helpDrawn = false; // 帮助绘制标志

	@Override
	public void render(Graphics g) {
		if (Game.sceneId != 16)
			return;
		if (helpMode == 1) {
			Game.playScene.render(g);
		}
		// No method here sets helpDrawn back to false, so the fill runs once per instance.
		if (!helpDrawn) {
			GameUtils.fillScreen(g, -872415232);
			helpDrawn = true;
		}
		g.drawImage(helpImage, 0, 0, 20);
	}

	@Override
	public void onPress(int x, int y) {
		if (Game.sceneId != 16)
			return;
		if (this.helpSprite.bounds.contains(x, y))
			if (helpMode == 0) {
				Game.changeScene(3);
			} else
				Game.changeScene(6);
	}

	@Override
	public void onRelease(int x, int y) {

	}

	@Override
	public void onDrag(int x, int y) {
	}

	@Override
	public void enter() {
		helpImage = GameUtils.loadImage("help");
		this.helpSprite = new JumpSprite(1, 1);
		this.helpSprite.setFrame(8);
		this.helpSprite.updateBounds();
		KeyInput.reset();
	}

	/**
	 * Recycles and drops the shared static image; enter loads it again.
	 */
	@Override
	public void exit() {
		if (helpImage != null) {
			helpImage.recycle();
		}
		helpImage = null;
	}

	@Override
	public void onKey() {
		if (KeyInput.isPressed(131072))
			if (helpMode == 0) {
				Game.changeScene(3);
			} else
				Game.changeScene(6);
	}

}
