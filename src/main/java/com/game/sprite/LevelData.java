/*
 * Holds the sprite layout table shared by every scene. The single instance is built on the first
 * getInstance call, which reads data/f.bin: two ints that are skipped, a name table, then for each
 * scene a list of frames of 18 shorts each. The static accessors index that table by scene and
 * frame, so getInstance must have run before any sprite or TextBlock asks for a rectangle.
 * loadAtlas is separate and passes the images and animations arrays, which the constructor
 * allocates, to AnimPack.load.
 */
package com.game.sprite;

import java.io.DataInputStream;
import java.io.IOException;

import com.anim.bank.AnimBank;
import com.anim.core.AnimPack;
import com.anim.core.AnimPlayer;
import com.b.game.GameUtils;

public final class LevelData {
    static LevelData instance = null;
    public static short[][][] spriteRects;
    public static String[] names;
    public static short[][] indices;
    public static AnimPlayer[] textures = new AnimPlayer[7];
    public static AnimPack[] images;
    public static AnimBank[] animations;
    public static int offsetX;
    public static int offsetY;
    private static AnimPack atlas;

    private LevelData() {
        try {
            DataInputStream dis = GameUtils.openDataStream("data/f.bin");
            dis.readInt();
            dis.readInt();
            readNames(dis);
            readFrames(dis);
            dis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        images = new AnimPack[300];
        animations = new AnimBank[300];
        offsetX = -120;
        offsetY = -240;
    }

    public static LevelData getInstance() {
        if (instance == null) {
            instance = new LevelData();
        }
        return instance;
    }

    public static short getX(int sceneId, int frameIdx) {
        // The getters read elements 1 to 4 of a frame record; element 0 is not read by any
        // accessor here.
        return spriteRects[sceneId][frameIdx][1];
    }

    public static short getY(int sceneId, int frameIdx) {
        return spriteRects[sceneId][frameIdx][2];
    }

    public static short getWidth(int sceneId, int frameIdx) {
        return spriteRects[sceneId][frameIdx][3];
    }

    public static short getHeight(int sceneId, int frameIdx) {
        return spriteRects[sceneId][frameIdx][4];
    }

    public static short[] getRect(int sceneId, int frameIdx) {
        short[] rect = new short[4];
        // Elements 9 to 12 are copied into a new array, so callers may keep or change the result
        // without affecting the table.
        System.arraycopy(spriteRects[sceneId][frameIdx], 9, rect, 0, 4);
        return rect;
    }

    public static void loadAtlas() {
        // atlas only guards against loading twice; the pack is loaded with the sixteen indices 0
        // to 15 into images and animations.
        if (atlas == null) {
            atlas = new AnimPack();
            AnimPack.load("data/u.bin", new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15}, images, animations);
        }
    }

    private static void readNames(DataInputStream dis) throws IOException {
        // Each entry is a short count, that many shorts, then a string read with readUTF.
        short count = dis.readShort();
        names = new String[count];
        indices = new short[count][];
        for (int i = 0; i < count; i++) {
            short idxCount = dis.readShort();
            indices[i] = new short[idxCount];
            for (int j = 0; j < idxCount; j++) {
                indices[i][j] = dis.readShort();
            }
            names[i] = dis.readUTF();
        }
    }

    private static void readFrames(DataInputStream dis) throws IOException {
        short sceneCount = dis.readShort();
        spriteRects = new short[sceneCount][][];
        for (int i = 0; i < sceneCount; i++) {
            short frameCount = dis.readShort();
            spriteRects[i] = new short[frameCount][];
            for (int j = 0; j < frameCount; j++) {
                // Every frame takes exactly 18 shorts, so the file must hold that many per frame
                // for the following frames and scenes to stay aligned.
                spriteRects[i][j] = new short[18];
                for (int k = 0; k < 18; k++) {
                    spriteRects[i][j][k] = dis.readShort();
                }
            }
        }
    }
}
