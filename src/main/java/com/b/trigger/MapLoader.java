/*
 * Loads one layer of a packed map file into static tile grids, animation tables and sprite banks,
 * then draws the background for a view position. loadLayer walks nested offset tables and reads
 * only the requested layer and the sections that layer names. While doing so it builds a bitmask
 * of the sprite ids the layer references, so that only those banks are read. updateView turns a
 * pixel position into the tile and pixel offsets kept in static fields, and it needs tileWidth and
 * tileHeight from an earlier load. releaseMap drops the per-layer arrays and releases loaded
 * sprite banks, and releaseImages clears the cached image fields.
 */
package com.b.trigger;

import com.anim.bank.AnimBank;
import com.android.lcdui.Graphics;
import com.android.lcdui.Image;
import com.b.Game;
import com.b.data.GameData;
import com.b.game.GameUtils;
import java.io.DataInputStream;

public final class MapLoader {
	public static byte tileWidth;
	public static byte tileHeight;
	public static short mapPixelWidth;
	public static short mapPixelHeight;
	/**
	 * One short array per group-A animation, in the same order as animIdsA; each holds the
	 * frameCount values read for that animation.
	 */
	protected static short[][] animCellsA;
	public static AnimBank[] sprites;
	/**
	 * Only its length is used here, to size the per-load sprite mask; it holds one long per 64
	 * sprite ids, so a tableCount of 130 gives 130 / 64 + 1 = 3 words.
	 */
	public static long[] animatedMask;
	protected static short[][] animCellsB;
	public static int shakeOffset;
	public static short viewOffsetY;
	private static short mapCols;
	private static short mapRows;
	private static byte[] tileIds;
	private static byte[] tileAttrs;
	private static byte[] tileFlags;
	private static byte animCountA;
	private static short[] animIdsA;
	private static byte[] animFramesA;
	private static byte[] animFramesB;
	private static byte animCountB;
	private static short[] animIdsB;
	private static byte[] animDataB;
	private static byte[][] animTable;
	private static int viewX;
	private static int viewY;
	private static int tileCol;
	private static int tileRow;
	private static int pixelOffsetX;
	private static int pixelOffsetY;
	private static int drawCol;
	private static int drawRow;
	private static byte colOffset;
	private static byte rowOffset;
	private static Image cachedImage;
	private static Graphics cachedGraphics;

	static int maxCells = 800;

	/**
	 * The sprites array and animatedMask stay allocated while each loaded bank is released and
	 * nulled, so loadLayer can refill the same array; animCountA and animCountB are reset to zero
	 * along with their arrays.
	 */
	public static void releaseMap() {
		MapLoader.tileIds = null;
		MapLoader.tileAttrs = null;
		MapLoader.tileFlags = null;
		MapLoader.animIdsA = null;
		MapLoader.animFramesA = null;
		MapLoader.animFramesB = null;
		MapLoader.animCountA = 0;
		MapLoader.animIdsB = null;
		MapLoader.animDataB = null;
		MapLoader.animTable = null;
		MapLoader.animCountB = 0;
		if (MapLoader.sprites != null) {
			for (int i = 0; i < MapLoader.sprites.length; ++i) {
				if (MapLoader.sprites[i] != null) {
					MapLoader.sprites[i].release();
					MapLoader.sprites[i] = null;
				}
			}
		}
	}

	/**
	 * Offsets in each table count from the end of that table, because skip moves forward from the
	 * current position. After one entry is read, the rest of that table's data is skipped, which
	 * relies on each entry spanning exactly the gap between consecutive offsets. Any failure is
	 * caught and printed, including a null sprites array or one shorter than GameData.tableCount,
	 * and the static fields are then left partly replaced.
	 */
	public static void loadLayer(final int layerIndex, final String filePath) {
		try {
			if (MapLoader.animatedMask == null) {
				MapLoader.animatedMask = new long[GameData.tableCount / 64 + 1];
			}
			// A bit is set here for every sprite id named by either animation group, and only
			// those banks are read at the end.
			final long[] loadMask = new long[MapLoader.animatedMask.length];
			final DataInputStream stream = GameUtils.openDataStream(filePath);
			stream.readInt();
			stream.readInt();
			// This first offset table is read only to move past it.
			final int[] offsetsA = new int[stream.readByte() + 1];
			for (int i = 0; i < offsetsA.length; ++i) {
				offsetsA[i] = stream.readInt();
			}
			final int sectionCountB = stream.readUnsignedByte();
			final int[] offsetsB = new int[sectionCountB + 1];
			for (int i = 0; i < offsetsB.length; ++i) {
				offsetsB[i] = stream.readInt();
			}
			// layerIndex must be below sectionCountB, because offsetsB[layerIndex + 1] is read
			// later.
			stream.skip(offsetsB[layerIndex]);
			MapLoader.mapCols = stream.readShort();
			MapLoader.mapRows = stream.readShort();
			MapLoader.tileWidth = stream.readByte();
			MapLoader.tileHeight = stream.readByte();
			// The pixel sizes are cast to short, so a map wider than 32767 pixels wraps to a
			// negative width.
			MapLoader.mapPixelWidth = (short) (MapLoader.mapCols * MapLoader.tileWidth);
			MapLoader.mapPixelHeight = (short) (MapLoader.mapRows * MapLoader.tileHeight);
			// sectionA and sectionB pick entries in the later group-A and group-B offset tables.
			final byte sectionA = stream.readByte();
			final byte sectionB = stream.readByte();
			MapLoader.tileIds = new byte[MapLoader.mapCols * MapLoader.mapRows];
			stream.read(MapLoader.tileIds);
			MapLoader.tileAttrs = new byte[MapLoader.mapCols * MapLoader.mapRows];
			stream.read(MapLoader.tileAttrs);
			MapLoader.tileFlags = new byte[MapLoader.mapCols * MapLoader.mapRows];
			stream.read(MapLoader.tileFlags);
			// Attribute -1 with a positive flag: fold the flag into the attribute byte
			for (int i = MapLoader.tileFlags.length; --i >= 0;) {
				if (MapLoader.tileAttrs[i] == -1 && MapLoader.tileFlags[i] > 0) {
					// With the attribute at -1 and a positive flag, -128 - (1 - flag) equals flag
					// - 129. Flag 1 gives -128 and flag 3 gives -126, and flags up to 127 stay
					// within a byte.
					MapLoader.tileAttrs[i] = (byte) (-128 - (1 - MapLoader.tileFlags[i]));
					MapLoader.tileFlags[i] = 0;
				}
			}
			// Skips the data of every later layer, landing at the start of the group-A offset
			// table.
			stream.skip(offsetsB[sectionCountB] - offsetsB[layerIndex + 1]);
			final int offsetCount = stream.readByte() & 0xFF;
			final int[] offsetsC = new int[offsetCount + 1];
			for (int j = 0; j < offsetsC.length; ++j) {
				offsetsC[j] = stream.readInt();
			}
			stream.skip(offsetsC[sectionA]);
			MapLoader.animIdsA = new short[MapLoader.animCountA = stream.readByte()];
			MapLoader.animCellsA = new short[MapLoader.animCountA][];
			for (int j = 0; j < MapLoader.animCountA; ++j) {
				MapLoader.animIdsA[j] = stream.readShort();
				// For example, id 70 sets bit 70 % 64 = 6 of word 70 / 64 = 1.
				loadMask[MapLoader.animIdsA[j] / 64] |= 1L << MapLoader.animIdsA[j] % 64;
			}
			for (int j = 0; j < MapLoader.animCountA; ++j) {
				final int frameCount = stream.readShort();
				MapLoader.animCellsA[j] = new short[frameCount];
				for (int k = 0; k < frameCount; ++k) {
					MapLoader.animCellsA[j][k] = stream.readShort();
				}
			}
			// The count byte is unsigned and doubled, so 200 gives 400 bytes.
			MapLoader.animFramesA = new byte[(stream.readByte() & 0xFF) << 1];
			stream.read(MapLoader.animFramesA);
			MapLoader.animFramesB = new byte[(stream.readByte() & 0xFF) << 1];
			stream.read(MapLoader.animFramesB);
			stream.skip(offsetsC[offsetCount] - offsetsC[sectionA + 1]);
			final byte sectionC = stream.readByte();
			final int[] offsetsD = new int[sectionC + 1];
			for (int j = 0; j < offsetsD.length; ++j) {
				offsetsD[j] = stream.readInt();
			}
			// Group B has the same layout as group A and is located by sectionB in its own offset
			// table.
			stream.skip(offsetsD[sectionB]);
			MapLoader.animIdsB = new short[MapLoader.animCountB = stream.readByte()];
			MapLoader.animCellsB = new short[MapLoader.animCountB][];
			for (int j = 0; j < MapLoader.animCountB; ++j) {
				MapLoader.animIdsB[j] = stream.readShort();
				loadMask[MapLoader.animIdsB[j] / 64] |= 1L << MapLoader.animIdsB[j] % 64;
			}
			for (int j = 0; j < MapLoader.animCountB; ++j) {
				final int frameCount = stream.readShort();
				MapLoader.animCellsB[j] = new short[frameCount];
				for (int k = 0; k < frameCount; ++k) {
					MapLoader.animCellsB[j][k] = stream.readShort();
				}
			}
			// The byte length is twice the unsigned count byte.
			MapLoader.animDataB = new byte[(stream.readByte() & 0xFF) << 1];
			stream.read(MapLoader.animDataB);
			final byte animTableSize = stream.readByte();
			MapLoader.animTable = new byte[animTableSize][];
			for (int j = 0; j < animTableSize; ++j) {
				final byte animRecordUnits = stream.readByte();
				// Each record's length is its unit count times four bytes, so 3 units read 12
				// bytes.
				MapLoader.animTable[j] = new byte[animRecordUnits << 2];
				stream.read(MapLoader.animTable[j]);
			}
			stream.skip(offsetsD[sectionC] - offsetsD[sectionB + 1]);
			// One offset per sprite bank plus an end offset, so bank j spans offsets[j + 1] -
			// offsets[j] bytes.
			final int[] offsets = new int[GameData.tableCount + 1];
			for (int j = 0; j < offsets.length; ++j) {
				offsets[j] = stream.readInt();
			}
			// Only sprites referenced by this layer are loaded; the rest are skipped
			for (int j = 0; j < GameData.tableCount; ++j) {
				if ((loadMask[j / 64] & 1L << j % 64) != 0x0L) {
					// AnimBank.read has to stop exactly at the end of this bank, since the next
					// skip counts from wherever it stops.
					MapLoader.sprites[j] = AnimBank.read(stream);
				} else {
					stream.skip(offsets[j + 1] - offsets[j]);
				}
			}
			stream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * With x = 37 and tileWidth 16, tileCol is 2 and pixelOffsetX is -5, so drawing starts 5
	 * pixels left of the screen edge; drawCol adds colOffset to that column. A zero tile size, as
	 * before any load, makes these divisions throw.
	 */
	public static void updateView(final Graphics g, final int x, final int y) {
		MapLoader.viewX = x;
		MapLoader.viewY = y;
		MapLoader.tileRow = y / MapLoader.tileHeight;
		MapLoader.tileCol = x / MapLoader.tileWidth;
		MapLoader.drawRow = MapLoader.tileRow + MapLoader.rowOffset;
		MapLoader.drawCol = MapLoader.tileCol + MapLoader.colOffset;
		MapLoader.pixelOffsetY = -(y % MapLoader.tileHeight);
		MapLoader.pixelOffsetX = -(x % MapLoader.tileWidth);
		g.drawImage(Game.backgroundImage, 0, MapLoader.viewOffsetY + MapLoader.shakeOffset,
				36);
		// Multiplying by -1 and then subtracting adds the image height, so this second copy sits
		// directly below the first.
		g.drawImage(Game.backgroundImage, 0, MapLoader.viewOffsetY + MapLoader.shakeOffset
				- Game.backgroundImage.getHeight() * -1, 36);
	}

	public static void releaseImages() {
		MapLoader.cachedGraphics = null;
		MapLoader.cachedImage = null;
	}
}
