/*
 * Shows a help banner animation over a vertically tiled background and reveals its buttons once
 * the banner has finished. A tap on the close button or key 131072 returns to scene 21. enter
 * builds the sprites, and exit releases them together with the map images.
 */
package com.game.scene;

import com.android.lcdui.Graphics;
import com.b.Game;
import com.b.game.KeyInput;
import com.b.trigger.MapLoader;
import com.game.sprite.JumpSprite;

public final class HelpScene2 implements Scene {

	JumpSprite banner;

	JumpSprite okButton;

	JumpSprite closeButton;

	@Override
	public void render(Graphics g) {
		if (Game.sceneId != 51) {
			return;
		}

		g.drawImage(Game.backgroundImage, Game.backgroundX, Game.backgroundY, 20);
		// The second copy is drawn 800 pixels higher, so a background scrolled downward still
		// covers the screen.
		g.drawImage(Game.backgroundImage, Game.backgroundX, Game.backgroundY - 800, 20);
		banner.draw(g);

		// A null resource counts as unfinished, so the buttons stay hidden in that case.
		if ((banner.resource != null ? banner.resource.isFinished() : false)) {
			okButton.draw(g);
			closeButton.draw(g);
		}
	}

	@Override
	public void onPress(int x, int y) {
		// Only the close button reacts to taps.
		if (closeButton.bounds.contains(x, y)) {
			Game.changeScene(21);
		}
	}

	@Override
	public void onRelease(int x, int y) {

	}

	@Override
	public void onDrag(int x, int y) {

	}

	@Override
	public void enter() {
		banner = new JumpSprite(9, 1);
		banner.setFrame(8);
		okButton = new JumpSprite(9, 3);
		closeButton = new JumpSprite(9, 2);

		KeyInput.reset();
	}

	@Override
	public void exit() {
		if (banner != null) {
			banner.release();
			banner = null;
		}

		if (okButton != null) {
			okButton.release();
			okButton = null;
		}

		if (closeButton != null) {
			closeButton.release();
			closeButton = null;
		}

		MapLoader.releaseImages();
	}

	@Override
	public void onKey() {
		if (KeyInput.isPressed(131072)) {
			Game.changeScene(21);
		}
	}
}
