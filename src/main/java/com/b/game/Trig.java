/*
 * Integer-only math and helper routines, all static. Angles run in 256 steps per turn with 64 per
 * quadrant, and table values are scaled so 1 << 12 stands for 1. angleOf turns a vector into such
 * an angle through atanLookup. sinScaled and cosScaled fold any angle from 0 to 256 into the first
 * quadrant of their tables and then restore the sign. The static block fills all three tables when
 * the class loads, before any method can read them. The rest are separate helpers for random
 * numbers, big-endian decoding, image loading, digit-strip drawing and rectangle tests.
 */
package com.b.game;

import com.android.lcdui.Graphics;
import com.android.lcdui.Image;

import java.util.Random;

public final class Trig {
    /**
     * One generator shared by randomBelow and coinFlip, so both draw from the same sequence.
     */
    public static final Random random = new Random();
    private static int counter = 0;
    private static String label = "";

    private static final short[] atanTable;
    private static final short[] sinTable;
    private static final short[] cosTable;

    /**
     * A maxValue of 0 returns 0 rather than dividing by zero; otherwise the absolute value of a
     * random int is reduced modulo maxValue.
     */
    public static final int randomBelow(int maxValue) {
        if (maxValue == 0) {
            return 0;
        } else {
            return Math.abs(random.nextInt()) % maxValue;
        }
    }

    /**
     * Returns 0 to 255, measured from the +X axis toward +Y: (10, 0) gives 0, (0, 10) gives 64,
     * (-10, 0) gives 128 and (0, -10) gives 192. The zero vector gives 0.
     */
    public static final int angleOf(int deltaX, int deltaY) {
        int angle;

        if (deltaX == 0 && deltaY == 0) {
            angle = 0;
        } else {
            int absX = deltaX >= 0 ? deltaX : -deltaX;
            int absY = deltaY >= 0 ? deltaY : -deltaY;
            if (absX >= absY) {
                // Dividing the smaller side by the larger keeps the ratio within 0 to 1 << 12,
                // which atanLookup maps to 0 to 32. The shift by 12 needs the absolute value of
                // deltaY to stay below 1 << 19 to fit in an int.
                angle = atanLookup((absY << 12) / absX);
            } else {
                // For steep vectors the ratio is taken the other way and subtracted from 64, e.g.
                // (1, 1000) gives ratio 4, lookup 0, angle 64.
                angle = 64 - atanLookup((absX << 12) / absY);
            }

            // The first-quadrant angle is mirrored into its real quadrant. The & 255 turns 256
            // back into 0 when deltaY is negative but too small to give a nonzero angle.
            if (deltaX >= 0) {
                if (deltaY < 0) {
                    angle = (256 - angle) & 255;
                }
            } else if (deltaY >= 0) {
                angle = 128 - angle;
            } else {
                angle = 128 + angle;
            }
        }

        return angle;
    }

    /**
     * Reads byteCount bytes as a big-endian integer, with the byte at offset most significant:
     * bytes 0x01, 0x02 with byteCount 2 give 0x0102 = 258. Each byte is masked to 8 bits after
     * shifting, so the sign bits of negative bytes do not spill into higher positions.
     */
    public static final int readBigEndian(byte[] buffer, int offset, int byteCount) {
        int value = 0;
        for (int i = byteCount - 1; i >= 0; i--) {
            int shift = (byteCount - i - 1) << 3;
            value |= (255 << shift) & (buffer[offset + i] << shift);
        }

        // One- and two-byte results are sign-extended, so a single 0xFF gives -1 and 0xFF, 0xFE
        // gives -2. Other counts keep the raw bits.
        switch (byteCount) {
            case 1:
                value = (byte) value;
                break;
            case 2:
                value = (short) value;
                break;
            default:
                break;
        }

        return value;
    }

    /**
     * Loads img/<resName>.png. Any exception is printed and null is returned, so callers must
     * handle a null image.
     */
    public static final Image loadImage(String resName) {
        Image image = null;
        try {
            image = Image.createImageFromResource("img/" + resName + ".png");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return image;
    }

    /**
     * Draws value from a strip image of glyphs, each digitWidth wide: digits 0 to 9 in order, then
     * the minus sign at slot 10. area[1] and area[2] give the left x and top y. value must hold
     * only digits and '-'.
     */
    public static final void drawNumber(Graphics g, Image image, String value, int[] area, int digitWidth, int digitHeight) {
        int baseX = area[1];
        int y = area[2];

        // draw from right to left
        for (int i = value.length() - 1; i >= 0; i--) {
            int chValue;
            switch (value.charAt(i)) {
                case '-':
                    chValue = 10;
                    break;
                default:
                    chValue = value.charAt(i) - '0';
                    break;
            }

            // Each cell's position comes from its index, so the right-to-left order does not
            // change placement. The clip exposes one cell, and the strip is shifted left by the
            // glyph's slot, e.g. '5' with digitWidth 10 is drawn 50 pixels left of its cell.
            int x = baseX + i * digitWidth + 1;
            g.setClipRect(x, y, digitWidth, digitHeight);
            g.drawImage(image, x - chValue * digitWidth, y, 20);
        }
        // Restores a 480 by 800 clip so drawing after this call is not confined to the last glyph
        // cell.
        g.setClipRect(0, 0, 480, 800);
    }

    /**
     * Move a rectangle by given vector.
     *
     * @param rect the rectangle to move, [x1, y1, x2, y2]
     * @param dx   the vector X offset
     * @param dy   the vector Y offset
     */
    public static void moveRect(short[] rect, int dx, int dy) {
        // A null rect is ignored. The sums are narrowed to short, so they wrap past 32767.
        if (rect != null) {
            rect[0] += dx;
            rect[1] += dy;
            rect[2] += dx;
            rect[3] += dy;
        }
    }

    public static final boolean coinFlip() {
        return Math.abs(random.nextInt()) % 2 == 0;
    }

    /**
     * Inclusive test that accepts the corners in either order, e.g. x = 5 is in range for x1 10,
     * x2 0 as well as for x1 0, x2 10.
     */
    public static final boolean pointInRange(int x, int y, int x1, int y1, int x2, int y2) {
        return (x1 > x2 ? x <= x1 && x >= x2 : x >= x1 && x <= x2)
                && (y1 > y2 ? y <= y1 && y >= y2 : y >= y1 && y <= y2);
    }

    /**
     * Rectangles here are [x1, y1, x2, y2], as moveRect shifts them, and the test assumes x1 <= x2
     * and y1 <= y2.
     */
    public static final boolean rectsOverlap(short[] r1, short[] r2) {
        boolean overlap;
        // A null input, or both rectangles being single points, counts as no overlap even when the
        // two points coincide.
        if ((r1 == null || r2 == null) || (r1[0] == r1[2] && r2[0] == r2[2] && r1[1] == r1[3] && r2[1] == r2[3])) {
            overlap = false;
        } else {
            // Edges are inclusive, so [0, 0, 10, 10] and [10, 0, 20, 10] overlap because they
            // share x = 10.
            overlap = !(r1[0] > r2[2] || r2[0] > r1[2] || r1[1] > r2[3] || r2[1] > r1[3]);
        }

        return overlap;
    }

    /**
     * Binary search over the 33 sorted entries: five halvings of delta narrow lower and index
     * toward the entries on either side of value. index starts at 32, so values above every entry
     * map to 32.
     */
    private static final int atanLookup(int value) {
        final short[] atan = atanTable;
        int lower = 0;
        int delta = 16;
        int index = 32;
        int probe = 16;
        while (delta > 0) {
            delta >>= 1;
            if (atan[probe] > value) {
                index = probe;
                probe -= delta;
            } else {
                lower = probe;
                probe += delta;
            }
        }

        // Returns the nearer of the two, with ties going to lower. For example, value 4096 (equal
        // sides) gives 32, because 4095 is closer than 3899.
        return atan[index] - value >= value - atan[lower] ? lower : index;
    }

    /**
     * angle must be 0..256, or the table index falls out of range. The result is magnitude * cos,
     * e.g. (100, 0) gives 100 and (100, 128) gives -100.
     */
    public static final int cosScaled(int magnitude, int angle) {
        int orientation;

        if (angle >= 128) {
            orientation = 256 - angle;
        } else {
            orientation = angle;
        }

        int index = orientation > 64 ? 128 - orientation : orientation;
        int value = (cosTable[index] * magnitude) >> 12;
        // Cosine is negative strictly between a quarter and three quarters of a turn, e.g. angle
        // 100 folds to index 28 and the result is negated.
        return angle > 64 && angle < 192 ? -value : value;
    }

    /**
     * Uses the same folding as cosScaled but reads the sine table, and the sign flips only above
     * half a turn: (100, 64) gives 100, and (100, 192) folds to index 64 and gives -100. angle
     * must stay within 0 to 256 to keep the index in range.
     */
    public static final int sinScaled(int magnitude, int angle) {
        int orientation;

        if (angle >= 128) {
            orientation = 256 - angle;
        } else {
            orientation = angle;
        }

        int index = orientation > 64 ? 128 - orientation : orientation;
        int value = (sinTable[index] * magnitude) >> 12;
        return angle > 128 ? -value : value;
    }

    static {
        // Table read by atanLookup: 33 entries rising from 0 to (1 << 12) - 1. The binary search
        // depends on them being sorted.
        short[] table = new short[32 + 1];

        table[0] = 0;
        table[1] = 100;
        table[2] = 201;
        table[3] = 302;
        table[4] = 403;
        table[5] = 505;
        table[6] = 607;
        table[7] = 710;
        table[8] = 814;
        table[9] = 919;
        table[10] = 1025;
        table[11] = 1133;
        table[12] = 1242;
        table[13] = 1353;
        table[14] = 1465;
        table[15] = 1580;
        table[16] = 1696;
        table[17] = 1815;
        table[18] = 1937;
        table[19] = 2061;
        table[20] = 2189;
        table[21] = 2320;
        table[22] = 2455;
        table[23] = 2593;
        table[24] = 2736;
        table[25] = 2884;
        table[26] = 3037;
        table[27] = 3196;
        table[28] = 3361;
        table[29] = 3533;
        table[30] = 3712;
        table[31] = 3899;
        table[32] = (1 << 12) - 1;

        atanTable = table;

        // Sine table of 65 entries for indexes 0 to 64, ending at 1 << 12. sinScaled and cosScaled
        // multiply by an entry and shift right by 12.
        table = new short[64 + 1];

        table[0] = 0;
        table[1] = 100;
        table[2] = 200;
        table[3] = 301;
        table[4] = 401;
        table[5] = 501;
        table[6] = 601;
        table[7] = 700;
        table[8] = 799;
        table[9] = 897;
        table[10] = 995;
        table[11] = 1092;
        table[12] = 1189;
        table[13] = 1284;
        table[14] = 1379;
        table[15] = 1474;
        table[16] = 1567;
        table[17] = 1659;
        table[18] = 1751;
        table[19] = 1841;
        table[20] = 1930;
        table[21] = 2018;
        table[22] = 2105;
        table[23] = 2191;
        table[24] = 2275;
        table[25] = 2358;
        table[26] = 2439;
        table[27] = 2519;
        table[28] = 2598;
        table[29] = 2675;
        table[30] = 2750;
        table[31] = 2824;
        table[32] = 2896;
        table[33] = 2966;
        table[34] = 3034;
        table[35] = 3101;
        table[36] = 3166;
        table[37] = 3229;
        table[38] = 3289;
        table[39] = 3348;
        table[40] = 3405;
        table[41] = 3460;
        table[42] = 3513;
        table[43] = 3563;
        table[44] = 3612;
        table[45] = 3658;
        table[46] = 3702;
        table[47] = 3744;
        table[48] = 3784;
        table[49] = 3821;
        table[50] = 3856;
        table[51] = 3889;
        table[52] = 3919;
        table[53] = 3947;
        table[54] = 3973;
        table[55] = 3996;
        table[56] = 4017;
        table[57] = 4035;
        table[58] = 4051;
        table[59] = 4065;
        table[60] = 4076;
        table[61] = 4084;
        table[62] = 4091;
        table[63] = 4094;
        table[64] = 1 << 12;

        sinTable = table;

        // Holds the sine entries in reverse order, so cosTable[i] equals sinTable[64 - i].
        table = new short[64 + 1];

        table[0] = 1 << 12;
        table[1] = 4094;
        table[2] = 4091;
        table[3] = 4084;
        table[4] = 4076;
        table[5] = 4065;
        table[6] = 4051;
        table[7] = 4035;
        table[8] = 4017;
        table[9] = 3996;
        table[10] = 3973;
        table[11] = 3947;
        table[12] = 3919;
        table[13] = 3889;
        table[14] = 3856;
        table[15] = 3821;
        table[16] = 3784;
        table[17] = 3744;
        table[18] = 3702;
        table[19] = 3658;
        table[20] = 3612;
        table[21] = 3563;
        table[22] = 3513;
        table[23] = 3460;
        table[24] = 3405;
        table[25] = 3348;
        table[26] = 3289;
        table[27] = 3229;
        table[28] = 3166;
        table[29] = 3101;
        table[30] = 3034;
        table[31] = 2966;
        table[32] = 2896;
        table[33] = 2824;
        table[34] = 2750;
        table[35] = 2675;
        table[36] = 2598;
        table[37] = 2519;
        table[38] = 2439;
        table[39] = 2358;
        table[40] = 2275;
        table[41] = 2191;
        table[42] = 2105;
        table[43] = 2018;
        table[44] = 1930;
        table[45] = 1841;
        table[46] = 1751;
        table[47] = 1659;
        table[48] = 1567;
        table[49] = 1474;
        table[50] = 1379;
        table[51] = 1284;
        table[52] = 1189;
        table[53] = 1092;
        table[54] = 995;
        table[55] = 897;
        table[56] = 799;
        table[57] = 700;
        table[58] = 601;
        table[59] = 501;
        table[60] = 401;
        table[61] = 301;
        table[62] = 200;
        table[63] = 100;
        table[64] = 0;

        cosTable = table;
    }
}
