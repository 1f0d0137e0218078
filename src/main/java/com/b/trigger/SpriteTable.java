/*
 * Parses a count-prefixed list of sprite records from a data stream into the static entries array,
 * placing each record at the index byte it carries. Each record has a type and four UTF strings,
 * followed by four optional coordinate blocks. A block that is absent leaves its X field at
 * Short.MIN_VALUE.
 */
package com.b.trigger;

import java.io.DataInputStream;

public final class SpriteTable {
	public static SpriteTable[] entries;
	public byte type;
	public String name;
	public String iconName;
	public String soundName;
	public String resourceName;
	public byte startFlag;
	public short startX;
	public short startY;
	public byte endFlag;
	public short endX;
	public short endY;
	public short hitX;
	public short hitY;
	public short lootX;
	public short lootY;

	static {
		// The index is a signed byte, so valid slots run 0..127.
		entries = new SpriteTable[128];
	}

	/**
	 * After loading, Short.MIN_VALUE in startX, endX, hitX or lootX marks that block as absent
	 * from the stream.
	 */
	public SpriteTable() {
		this.type = -1;
		this.startX = Short.MIN_VALUE;
		this.endX = Short.MIN_VALUE;
		this.hitX = Short.MIN_VALUE;
		this.lootX = Short.MIN_VALUE;
	}

	public static void loadTable(final DataInputStream stream) {
		try {
			final short count = stream.readShort();
			for (int i = 0; i < count; ++i) {
				// A negative index byte throws out of the array, and a repeated index replaces the
				// earlier entry.
				final byte index = stream.readByte();
				final byte type = stream.readByte();
				final SpriteTable entry = new SpriteTable();
				SpriteTable.entries[index] = entry;
				entry.type = type;
				entry.name = stream.readUTF();
				entry.iconName = stream.readUTF();
				entry.soundName = stream.readUTF();
				entry.resourceName = stream.readUTF();
				// Each optional block is preceded by a presence byte (1 = present)
				if (stream.readByte() == 1) {
					entry.startX = stream.readShort();
					entry.startFlag = stream.readByte();
					entry.startY = stream.readShort();
				}
				if (stream.readByte() == 1) {
					entry.endX = stream.readShort();
					entry.endFlag = stream.readByte();
					entry.endY = stream.readShort();
				}
				if (stream.readByte() == 1) {
					entry.hitX = stream.readShort();
					entry.hitY = stream.readShort();
				}
				if (stream.readByte() == 1) {
					entry.lootX = stream.readShort();
					entry.lootY = stream.readShort();
				}
			}
		} catch (Throwable thrown) {
			// The caught throwable, checked or not, reaches the caller unwrapped.
			throw sneakyThrow(thrown);
		}
	}

	// Rethrows any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
		// The cast to T is erased, so nothing is checked and the throwable leaves as it is; the
		// RuntimeException return type only lets callers write throw sneakyThrow(...).
		throw (T) thrown;
	}
}
