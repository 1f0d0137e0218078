/*
 * Loads the sectioned resource file data/data.bin into static tables that the rest of the game
 * reads directly. The file is a run of sections, each preceded by an int byte length, so every
 * loader reopens the stream and skips whole sections to reach its own: loadStrings reads section
 * 0, loadHeader section 1, loadTriples section 2, loadChunk section 7 and loadNames section 9.
 * loadHeader must run before loadChunk, which seeks with sectionOffsets; loadChunk then calls
 * loadNames itself and hands the decoded chunks to Game.applyChunks. Each loader catches its own
 * exceptions, so a failed read leaves unreached fields at their previous values.
 */
package com.b.data;

import com.anim.core.AnimPack;
import com.anim.bank.AnimBank;
import com.b.Game;
import com.b.b.GameSettings;
import com.b.game.GameUtils;
import com.b.trigger.MapLoader;

import java.io.DataInputStream;
import java.io.IOException;
import java.lang.reflect.Array;

public final class GameData {

    public static String[] primaryStrings;
    public static String[] secondaryStrings;
    /**
     * Fixed caches of 200 slots, allocated when the class loads; none of the loaders in this class
     * reallocates them.
     */
    public static AnimPack[] objectCache = new AnimPack[200];
    public static AnimPack[] objects;
    public static AnimBank[] bankCache = new AnimBank[200];
    public static AnimBank[] banks;
    public static short tableCount;
    public static short bankCount;
    public static int[] slots;
    public static String[] names;
    public static short[][] records;
    public static String[][] labelTable;
    public static short[][] triples;
    public static short[][][] tableRows;
    public static int sectionCount;
    public static short[][] sectionData;
    public static int[] sectionOffsets;

    public static short[] halfOffsets;
    public static short[] shortPool;
    public static byte[] byteBuffer;
    public static int[][] keyTable;
    public static byte[][][] byteCube;
    public static short[][] shortGrid;
    public static short recordType;
    public static short[][] chunks;
    public static int chunkCount;
    public static byte[] countGroups;
    public static int currentId;
    public static int keyIndex;
    public static int dataSize;
    public static byte[] classFlags;
    public static short[] firstIds;
    public static short[] lastIds;
    public static byte[] kinds;
    public static int entryCount;
    public static short headerA;
    public static short headerB;
    public static short headerC;
    public static short headerD;
    public static int objectCount;

    public static void loadHeader() {
        try {
            DataInputStream in = GameUtils.openDataStream("data/data.bin");
            // Skips section 0, whose length comes first, then reads the length of section 1, whose
            // body follows.
            in.skip(in.readInt());
            in.readInt();

            // The count is read as a signed byte; the table holds one more offset than there are
            // sections, and loadChunk uses entry i as the byte position of chunk i inside section
            // 7.
            sectionCount = in.readByte();
            sectionOffsets = new int[sectionCount + 1];
            for (int i = 0; i < sectionOffsets.length; i++) {
                sectionOffsets[i] = in.readInt();
            }

            headerA = in.readShort();
            headerB = in.readShort();
            headerC = in.readShort();
            headerD = in.readShort();
            objectCount = in.readShort();
            tableCount = in.readShort();
            bankCount = in.readShort();

            // sprites is rebuilt on every call, while banks and objects are created only once and
            // keep their first sizes.
            MapLoader.sprites = new AnimBank[tableCount];
            if (banks == null) {
                banks = new AnimBank[bankCount];
            }
            if (objects == null) {
                objects = new AnimPack[objectCount];
            }

            // Each section row is a short length followed by that many shorts.
            sectionData = new short[sectionCount][];
            for (int i = 0; i < sectionCount; i++) {
                sectionData[i] = new short[in.readShort()];
                for (int j = 0; j < sectionData[i].length; j++) {
                    sectionData[i][j] = in.readShort();
                }
            }

            // Entry records are fixed five-field groups read into parallel arrays, so index i in
            // firstIds, lastIds, kinds, classFlags and countGroups describes the same entry.
            entryCount = in.readByte();
            firstIds = new short[entryCount];
            lastIds = new short[entryCount];
            kinds = new byte[entryCount];
            classFlags = new byte[entryCount];
            countGroups = new byte[entryCount];

            for (int i = 0; i < entryCount; i++) {
                firstIds[i] = in.readShort();
                lastIds[i] = in.readShort();
                kinds[i] = in.readByte();
                classFlags[i] = in.readByte();
                countGroups[i] = in.readByte();
            }

            in.close();
        } catch (Exception e) {
            // Errors are reported only when GameSettings.fullScreen is set; otherwise a failed
            // load is silent and keeps whatever fields were read so far.
            if (GameSettings.fullScreen) {
                System.out.println("config.binis  failing Load");
                e.printStackTrace();
            }
        }
    }

    public static void loadChunk(int index) {
        try {
            DataInputStream in = GameUtils.openDataStream("data/data.bin");
            // Skips sections 0 through 6, reads the length of section 7, then jumps
            // sectionOffsets[index] bytes into its body; called before loadHeader, sectionOffsets
            // is null and the resulting exception is printed by the outer catch.
            in.skip(in.readInt());
            in.skip(in.readInt());
            in.skip(in.readInt());
            in.skip(in.readInt());
            in.skip(in.readInt());
            in.skip(in.readInt());
            in.skip(in.readInt());
            in.readInt();
            in.skip(sectionOffsets[index]);

            currentId = in.readShort();
            keyIndex = in.readShort();
            dataSize = in.readInt();
            recordType = in.readShort();
            chunkCount = in.readShort();

            // The chunk table holds chunkCount + 1 byte offsets, so chunk i spans offsets[i] to
            // offsets[i + 1], and halfOffsets keeps the same boundaries counted in shorts. For
            // offsets {0, 10, 24}, halfOffsets is {0, 5, 12} and the two chunks hold 5 and 7
            // shorts.
            int[] offsets = new int[chunkCount + 1];
            halfOffsets = new short[chunkCount + 1];
            for (int i = 0; i < offsets.length; i++) {
                offsets[i] = in.readInt();
                halfOffsets[i] = (short) (offsets[i] >> 1);
            }

            chunks = new short[chunkCount][];
            for (int i = 0; i < chunks.length; i++) {
                chunks[i] = new short[(offsets[i + 1] - offsets[i]) >> 1];
                for (int j = 0; j < chunks[i].length; j++) {
                    chunks[i][j] = in.readShort();
                }
            }

            // Game.readMapData consumes the rest of this chunk's data from the same stream before
            // it is closed; loadNames then reopens the file to load the string list for currentId.
            Game.readMapData(in);
            loadNames(currentId);
            in.close();

            // A negative keyIndex loads no key table, so keyTable keeps whatever an earlier chunk
            // left there.
            if (keyIndex >= 0) {
                int idx = keyIndex;
                try {
                    DataInputStream keyIn = GameUtils.openDataStream("keyArray.bin");
                    // keyArray.bin starts with a short count and count + 1 int offsets, each
                    // measured from the end of that offset table.
                    int[] keyOffsets = new int[keyIn.readShort() + 1];
                    for (int i = 0; i < keyOffsets.length; i++) {
                        keyOffsets[i] = keyIn.readInt();
                    }

                    keyIn.skip(keyOffsets[idx]);
                    short keyCount = keyIn.readShort();
                    keyTable = new int[keyCount][];
                    for (int i = 0; i < keyCount; i++) {
                        // Each row stores a count of four-int groups, so a stored 3 gives a 12-int
                        // row; the product is cast to short.
                        short size = (short) (keyIn.readShort() * 4);
                        keyTable[i] = new int[size];
                        for (int j = 0; j < size; j++) {
                            keyTable[i][j] = keyIn.readInt();
                        }
                    }

                    keyIn.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            Game.applyChunks(chunks);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadStrings() {
        try {
            DataInputStream in = GameUtils.openDataStream("data/data.bin");
            // Section 0 is read in place, so its length int is discarded rather than used for a
            // skip.
            in.readInt();

            short count = in.readShort();
            slots = new int[count];
            for (int i = 0; i < slots.length; i++) {
                // -1 marks every record's slot as unassigned again on each reload.
                slots[i] = -1;
            }

            int[] offsets = new int[count + 1];
            names = new String[count];
            records = new short[count][];
            labelTable = new String[count][];
            tableRows = new short[count][][];

            for (int i = 0; i < offsets.length; i++) {
                offsets[i] = in.readInt();
            }

            // The offset table above only moves the stream past itself; records are then parsed in
            // order, each as a short-prefixed short array, a UTF name, and a short count of
            // sub-rows that each pair a short-prefixed short array with a UTF label.
            for (int i = 0; i < count; i++) {
                short len = in.readShort();
                records[i] = new short[len];
                for (int j = 0; j < len; j++) {
                    records[i][j] = in.readShort();
                }

                names[i] = in.readUTF();

                short subCount = in.readShort();
                labelTable[i] = new String[subCount];
                tableRows[i] = new short[subCount][];

                for (int j = 0; j < subCount; j++) {
                    short rowLen = in.readShort();
                    tableRows[i][j] = new short[rowLen];
                    for (int k = 0; k < rowLen; k++) {
                        tableRows[i][j][k] = in.readShort();
                    }

                    labelTable[i][j] = in.readUTF();
                }
            }

            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void loadNames(int type) {
        try {
            DataInputStream in = GameUtils.openDataStream("data/data.bin");
            // Skips sections 0 through 8 and the length of section 9, whose body begins with a
            // short count and count + 1 byte offsets to its string lists.
            in.skip(in.readInt());
            in.skip(in.readInt());
            in.skip(in.readInt());
            in.skip(in.readInt());
            in.skip(in.readInt());
            in.skip(in.readInt());
            in.skip(in.readInt());
            in.skip(in.readInt());
            in.skip(in.readInt());
            in.readInt();

            int[] offsets = new int[in.readShort() + 1];
            for (int i = 0; i < offsets.length; i++) {
                offsets[i] = in.readInt();
            }

            // A negative type skips nothing and reads the list that directly follows the offset
            // table.
            if (type >= 0) {
                in.skip(offsets[type]);
            }

            // Type 0 fills primaryStrings only the first time; every other type, and type 0 once
            // primaryStrings is set, replaces secondaryStrings instead.
            if (type == 0 && primaryStrings == null) {
                primaryStrings = new String[in.readShort()];
                for (int i = 0; i < primaryStrings.length; i++) {
                    primaryStrings[i] = in.readUTF();
                }
            } else {
                secondaryStrings = new String[in.readShort()];
                for (int i = 0; i < secondaryStrings.length; i++) {
                    secondaryStrings[i] = in.readUTF();
                }
            }

            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadTriples() {
        try {
            int[] dims = new int[2];
            DataInputStream in = GameUtils.openDataStream("data/data.bin");
            // Skips sections 0 and 1 and reads the length of section 2, whose body is a short row
            // count followed by the rows.
            in.skip(in.readInt());
            in.skip(in.readInt());
            in.readInt();

            dims[0] = in.readShort();
            dims[1] = 3;
            // Array.newInstance with {n, 3} builds a short[n][3], so each of the n rows read below
            // holds exactly three shorts.
            triples = (short[][]) Array.newInstance(Short.TYPE, dims);

            for (int i = 0; i < triples.length; i++) {
                for (int j = 0; j < 3; j++) {
                    triples[i][j] = in.readShort();
                }
            }

            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
