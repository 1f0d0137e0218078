package com.anim.core;

import java.io.DataInputStream;

import com.anim.bank.AnimBank;
import com.b.game.GameUtils;

/**
 * The animations of one pack. Each frame is a region of a bank image placed relative to the actor
 * origin. Frames name a slot of the current bank table, which sprites swap with setBanks and
 * restore afterwards.
 */
public final class AnimPack {
    /** Fields of a frame record. */
    static final int BANK = 0, SRC_X = 1, SRC_Y = 2, W = 3, H = 4, OFF_X = 5, OFF_Y = 6, TICKS = 7,
            CELLS = 8;

    private static AnimBank[] banks;

    /** Frames per animation. */
    public short[] frameCounts;
    /** frames[anim][frame] holds the 9 fields above. */
    short[][][] frames;

    /**
     * Reads a pack file: i16 bank count, then {i16 slot; bank record} each, then i16 pack count,
     * then {i16 id; i16 anims; anims x {i16 frames; frames x i16[9]}} each. Every bank goes to its
     * slot of outBanks; a pack goes to outPacks[id] only when ids holds its id.
     */
    public static void load(String file, int[] ids, AnimPack[] outPacks, AnimBank[] outBanks) {
        try {
            DataInputStream in = GameUtils.openDataStream(file);
            for (int i = in.readShort(); i > 0; i--) {
                outBanks[in.readShort()] = AnimBank.read(in);
            }
            for (int i = in.readShort(); i > 0; i--) {
                short id = in.readShort();
                AnimPack pack = new AnimPack();
                pack.frameCounts = new short[in.readShort()];
                pack.frames = new short[pack.frameCounts.length][][];
                for (int a = 0; a < pack.frames.length; a++) {
                    pack.frameCounts[a] = in.readShort();
                    pack.frames[a] = new short[pack.frameCounts[a]][9];
                    for (int f = 0; f < pack.frameCounts[a]; f++) {
                        for (int k = 0; k < 9; k++) {
                            pack.frames[a][f][k] = in.readShort();
                        }
                    }
                }
                if (GameUtils.contains(id, ids)) {
                    outPacks[id] = pack;
                }
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes table the one packs draw from whenever no sprite has swapped another in.
     */
    public static void init(AnimBank[] table) {
        banks = table;
    }

    public static AnimBank[] getBanks() {
        return banks;
    }

    public static void setBanks(AnimBank[] table) {
        banks = table;
    }

    /**
     * Returns a new corner rect {x1, y1, x2, y2} of the frame, relative to the actor origin.
     */
    public short[] getFrameRect(int anim, int frame) {
        short[] f = this.frames[anim][frame];
        return new short[]{f[OFF_X], f[OFF_Y], (short) (f[OFF_X] + f[W]), (short) (f[OFF_Y] + f[H])};
    }
}
