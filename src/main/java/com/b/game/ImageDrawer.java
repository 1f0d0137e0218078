/*
 * Draws a sub-rectangle of an image with one of eight transforms, picked by index into
 * transformCodes; the two methods differ only in float or int destination. A negative source
 * origin is moved to 0, and the region is shortened so it stops at the image's right and bottom
 * edges.
 */
package com.b.game;

import com.android.lcdui.Graphics;
import com.android.lcdui.Image;

public final class ImageDrawer {

	public static final int transformCodes[] = { 0, 6, 3, 5, 2, 1, 7, 4 };
	public static final int rotationAngles[] = { 0, 90, 180, 270, 8192, 16384,
			8282, 8462 };

	public static void drawClipped(Graphics g, Image img, int srcX, int srcY,
			int width, int height, float destX, float destY, int rotation) {
		// rotation must be 0 to 7, or the lookup throws.
		int transform = transformCodes[rotation];
		if (srcX < 0) {
			srcX = 0;
		}
		if (srcY < 0) {
			srcY = 0;
		}
		// Example: width 40 at srcX 80 on a 100-pixel-wide image gives 40 - (120 - 100) = 20.
		int actualWidth = (srcX + width) <= img.getWidth() ? width : width
				- ((srcX + width) - img.getWidth());
		int actualHeight = (srcY + height) <= img.getHeight() ? height : height
				- ((srcY + height) - img.getHeight());
		g.drawRegion(img, srcX, srcY, actualWidth, actualHeight, transform,
				destX, destY);
	}

	public static void drawClippedTransformed(Graphics g, Image img, int srcX,
			int srcY, int width, int height, int destX, int destY, int rotation) {
		int transform = transformCodes[rotation];
		if (srcX < 0) {
			srcX = 0;
		}
		if (srcY < 0) {
			srcY = 0;
		}
		int actualWidth = (srcX + width) <= img.getWidth() ? width : width
				- ((srcX + width) - img.getWidth());
		int actualHeight = (srcY + height) <= img.getHeight() ? height : height
				- ((srcY + height) - img.getHeight());
		g.drawRegion(img, srcX, srcY, actualWidth, actualHeight, transform,
				destX, destY);
	}

}
