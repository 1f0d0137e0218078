/*
 * Static helpers for the game: random ranges, fixed-point trig tables, PNG loading from img/,
 * full-screen fills, and drawing and wrapping text. All state sits in static fields set once in
 * the static initializer. drawText and splitText both read Game.textMode and Game.textFont, so the
 * font must be set before either runs.
 */
package com.b.game;

import com.android.assets.AssetLoader;
import com.android.lcdui.Graphics;
import com.android.lcdui.Image;

import com.b.Game;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Random;
import java.util.Vector;

public final class GameUtils {
	static Random random;
	private static int tickCount;
	private static String pendingText;

	public static Vector imageCache;

	// tangent of 0..45 degrees in 32 steps, scaled by 4096
	public static short[] tanTable;
	// sine of 0..90 degrees in 64 steps, scaled by 4096
	public static short[] sinTable;
	// cosine of 0..90 degrees in 64 steps, scaled by 4096
	public static short[] cosTable;
	public static boolean enabled;

	static {
		random = new Random();
		tickCount = 0;
		pendingText = "";
		imageCache = new Vector(1);
		// Index i stands for i * 45/32 degrees in tanTable and i * 90/64 degrees in the other two.
		// Each table has one more entry than it has steps, so both ends are included, and cosTable
		// is sinTable reversed. Example: sinTable[32] is 2896, about 4096 * sin 45°.
		tanTable = new short[] { 0, 100, 201, 302, 403, 505, 607, 710, 814,
				919, 1025, 1133, 1242, 1353, 1465, 1580, 1696, 1815, 1937,
				2061, 2189, 2320, 2455, 2593, 2736, 2884, 3037, 3196, 3361,
				3533, 3712, 3899, 4095 };
		sinTable = new short[] { 0, 100, 200, 301, 401, 501, 601, 700, 799,
				897, 995, 1092, 1189, 1284, 1379, 1474, 1567, 1659, 1751,
				1841, 1930, 2018, 2105, 2191, 2275, 2358, 2439, 2519, 2598,
				2675, 2750, 2824, 2896, 2966, 3034, 3101, 3166, 3229, 3289,
				3348, 3405, 3460, 3513, 3563, 3612, 3658, 3702, 3744, 3784,
				3821, 3856, 3889, 3919, 3947, 3973, 3996, 4017, 4035, 4051,
				4065, 4076, 4084, 4091, 4094, 4096 };
		cosTable = new short[] { 4096, 4094, 4091, 4084, 4076, 4065, 4051,
				4035, 4017, 3996, 3973, 3947, 3919, 3889, 3856, 3821, 3784,
				3744, 3702, 3658, 3612, 3563, 3513, 3460, 3405, 3348, 3289,
				3229, 3166, 3101, 3034, 2966, 2896, 2824, 2750, 2675, 2598,
				2519, 2439, 2358, 2275, 2191, 2105, 2018, 1930, 1841, 1751,
				1659, 1567, 1474, 1379, 1284, 1189, 1092, 995, 897, 799, 700,
				601, 501, 401, 301, 200, 100, 0 };
		enabled = true;
	}

	/**
	 * The result lies in min..max inclusive: randomRange(3, 5) takes a non-negative int modulo 3,
	 * giving 0..2, then adds 3. Requires max >= min.
	 */
	public static int randomRange(int min, int max) {
		return (Math.abs(random.nextInt()) % (max - min + 1)) + min;
	}

	/**
	 * "Boss" becomes img/boss.png; any failure is printed and yields null, which callers must
	 * check.
	 */
	public static final Image loadImage(String name) {
		Image img = null;
		try {
			img = Image.createImageFromResource((new StringBuilder("img/")
					.append(name.toLowerCase()).toString() + ".png"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return img;
	}

	/**
	 * The clip is reset to the whole 480 by 800 area, so a clip left by earlier drawing cannot
	 * shrink the fill.
	 */
	public static final void fillScreen(Graphics g, int color) {
		g.setClipRect(0, 0, 480, 800);
		g.fillRectWithColor(color);
	}

	public static void drawText(Graphics g, String text, int x, int y) {
		// Only text mode 0 draws, in white; other modes leave the screen unchanged.
		switch (Game.textMode) {
		case 0:
			g.setFont(Game.textFont);
			g.setColor(0xffffff);
			g.drawString(text, x, y, 20);
			break;

		default:
			break;
		}
	}

	public static boolean contains(int value, int values[]) {
		boolean found = false;
		for (int j = 0; j < values.length; j++) {
			if (value != values[j])
				continue;
			found = true;
			break;
		}
		return found;
	}

	/**
	 * rect is x, y, width, height, and both edges count as inside, so {10, 20, 5, 5} accepts x
	 * from 10 to 15.
	 */
	public static boolean containsPoint(short rect[], int x, int y) {
		return (rect[0] <= x) && (rect[0] + rect[2] >= x)
				&& (rect[1] <= y) && (rect[1] + rect[3] >= y);
	}

	/**
	 * '|' ends a line and is dropped; otherwise a character that would push the line past maxWidth
	 * starts a new line. Example with 8-pixel characters and maxWidth 20: "abc" gives "ab" then
	 * "c". Returns null rather than an empty array when no line results, as for an empty string.
	 */
	public static String[] splitText(String s, int maxWidth) {
		Vector vector = new Vector(10, 5);
		StringBuffer stringbuffer = new StringBuffer();
		int textLength = s.length();
		int i = 0;
		do {
			if (i >= textLength)
				break;
			char c = s.charAt(i);
			if (c == '|') {
				vector.addElement(stringbuffer.toString());
				stringbuffer.delete(0, stringbuffer.length());
			} else {
				int lineWidth;
				int charWidth;
				switch (Game.textMode) {
				case 0:
					lineWidth = Game.textFont.stringWidth(stringbuffer.toString());
					charWidth = Game.textFont.charWidth(c);
					break;

				case 1:
					lineWidth = Game.textFont.stringWidth(stringbuffer.toString());
					charWidth = Game.textFont.charWidth(c);
					break;

				case 2:
					lineWidth = Game.textFont.stringWidth(stringbuffer.toString());
					charWidth = Game.textFont.charWidth(c);
					break;

				default:
					lineWidth = Game.textFont.stringWidth(stringbuffer.toString());
					charWidth = Game.textFont.charWidth(c);
					break;
				}
				// A character wider than maxWidth on an otherwise empty line still triggers a
				// break, adding an empty line before it.
				if ((lineWidth + charWidth) > maxWidth) {
					vector.addElement(stringbuffer.toString());
					stringbuffer.delete(0, stringbuffer.length());
				}
				stringbuffer.append(c);
			}
			i++;
		} while (true);
		if ((i == textLength) && (stringbuffer.length() > 0))
			vector.addElement(stringbuffer.toString());
		int textCount = vector.size();
		String lines[];
		if (textCount > 0) {
			lines = new String[textCount];
			for (int l = 0; l < textCount; l++)
				lines[l] = (String) vector.elementAt(l);

		} else {
			lines = null;
		}
		return lines;
	}

	/**
	 * On an IOException the error is printed and null is returned.
	 */
	public static DataInputStream openDataStream(String name) {
		DataInputStream dis = null;
		try {
			dis = new DataInputStream(AssetLoader.open(name));
		} catch (IOException e) {
			System.out.println("读取文件出错");
			e.printStackTrace();
		}
		return dis;
	}
}
