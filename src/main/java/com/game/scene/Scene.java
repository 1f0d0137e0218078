/*
 * Contract the scene classes implement: drawing, touch press, release and drag at x and y, key
 * handling, and enter and exit hooks.
 */
package com.game.scene;

import com.android.lcdui.Graphics;

public abstract interface Scene {

	public abstract void render(Graphics g);

	public abstract void onPress(int x, int y);

	public abstract void onRelease(int x, int y);

	public abstract void onDrag(int x, int y);

	public abstract void enter();

	public abstract void exit();

	public abstract void onKey();
}
