/*
 * Holds static audio buffers and envelope settings next to a screen-shake counter; startShake sets
 * a step and a frame count, and each later updateShake call spends one frame moving
 * MapLoader.shakeOffset by that step.
 */
package com.b.a;

import com.b.trigger.MapLoader;

public final class SoundSynth {

    public static int[] audioBuffer;
    private static int shakeStep;
    private static int shakeFrames;
    static int bufferLength = 120;
    /**
     * The four sample arrays and noiseTable take their size from bufferLength when the class
     * loads, so changing bufferLength later leaves them at 120.
     */
    private static int[] sampleA = new int[bufferLength];
    private static int[] sampleB = new int[bufferLength];
    private static int[] sampleC = new int[bufferLength];
    private static int[] sampleD = new int[bufferLength];
    private static byte[] noiseTable = new byte[bufferLength];
    private static boolean muted = false;
    private static boolean paused = false;
    static boolean enabled = true;
    static int waveStep = 1, phase = 0;
    static int attack = 10;
    static int decay = 3;
    static int release = 20;
    private static int lastNote = -1;

    private static int[] widthTable = new int[] {
            0, 480, 480, 0 };
    private static int[] heightTable = new int[] {
            0, 0, 800, 800 };
    public static int screenWidth = 480, screenHeight = 800;

    /**
     * 每次调用按剩余帧数的奇偶交替正负偏移视图X坐标，直到计数归零
     */
    public static void updateShake() {
        if (shakeFrames > 0) {
            // Even counts add and odd counts subtract, so 4 frames of step 6 give +6, -6, +6, -6
            // and end where they began, while 3 frames end 6 lower.
            if ((shakeFrames & 1) == 0) MapLoader.shakeOffset += shakeStep;
            else MapLoader.shakeOffset -= shakeStep;
            shakeFrames--;
        }
    }

    /**
     * Integer division by 70 makes 700 give 10 frames and anything under 70 give 0, which stops a
     * running shake; 0 keeps the current count but still sets the step to 6.
     */
    public static void startShake(int strength) {
        shakeStep = 6;
        if (strength != 0) shakeFrames = strength / 70;
    }

    private static int[] waveBuffer = new int[19];

    public static final int[] getWaveBuffer() {
        return waveBuffer;
    }
}
