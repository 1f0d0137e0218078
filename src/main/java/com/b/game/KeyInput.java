/*
 * Turns raw key bitmasks into per-poll edge events. Each pollKeys call takes the next state from
 * the six-slot keyQueue when it holds entries, otherwise from currentKeys. It compares that state
 * with the previous one to find keys just pressed or released and to spot a quick second press of
 * the same keys; reset clears everything.
 */
package com.b.game;

public final class KeyInput {
	public static int currentKeys;
	private static int previousKeys;
	private static int pressedKeys;
	private static int releasedKeys;
	private static int repeatKeys;
	private static int lastPressedKeys;
	private static int pollsSincePress;
	private static int queueHead;
	private static int queueTail;
	private static int[] keyQueue;

	public static void reset() {
		previousKeys = 0;
		pressedKeys = 0;
		releasedKeys = 0;
		repeatKeys = 0;
		lastPressedKeys = 0;
		pollsSincePress = 0;
		currentKeys = 0;
		for (int i = 0; i < 6; i++) {
			keyQueue[i] = 0;
		}
		queueTail = 0;
		queueHead = 0;
	}

	/**
	 * A mask of 0 asks whether no key was newly pressed on this poll.
	 */
	public static boolean isPressed(int keyMask) {
		return ((keyMask == 0) && (pressedKeys == 0))
				|| ((pressedKeys & keyMask) != 0);
	}

	/**
	 * Codes 48 to 57 are the characters '0' to '9', 35 is '#' and 42 is '*'; several codes share a
	 * bit, and unknown codes give 0.
	 */
	public static int toKeyMask(int keyCode) {
		int mask;
		switch (keyCode) {
		case -1:
			mask = 524288;
			break;
		case 1:
		case 50:
			mask = 1;
			break;
		case 2:
		case 56:
			mask = 2;
			break;
		case 3:
		case 52:
			mask = 4;
			break;
		case 4:
		case 54:
			mask = 8;
			break;
		case 5:
		case 53:
			mask = 262144;
			break;
		case 6:
			mask = 65536;
			break;
		case 7:
			mask = 131072;
			break;
		case 35:
			mask = 32768;
			break;
		case 42:
			mask = 16384;
			break;
		case 48:
			mask = 16;
			break;
		case 49:
			mask = 32;
			break;
		case 51:
			mask = 128;
			break;
		case 55:
			mask = 2048;
			break;
		case 57:
			mask = 8192;
			break;
		default:
			mask = 0;
			break;
		}
		return mask;
	}

	public static void pollKeys() {
		int currentKey;
		if (queueHead == queueTail) {
			currentKey = currentKeys;
		} else {
			currentKey = keyQueue[queueTail];
			// The queue wraps after six slots; queueTail equal to queueHead means empty.
			queueTail = (queueTail + 1) % 6;
		}
		pressedKeys = ~previousKeys & currentKey;
		releasedKeys = previousKeys & ~currentKey;
		previousKeys = currentKey;
		pollsSincePress++;
		if (pressedKeys != 0) {
			// A first press zeroes the counter and stores its mask. The same mask pressed again
			// while the counter, incremented each poll, is below 4 sets repeatKeys and clears
			// lastPressedKeys, so a third press starts over.
			if ((lastPressedKeys != 0) && (pollsSincePress < 4)
					&& (lastPressedKeys == pressedKeys)) {
				repeatKeys = pressedKeys;
				lastPressedKeys = 0;
			} else {
				pollsSincePress = 0;
				repeatKeys = 0;
				lastPressedKeys = pressedKeys;
			}
		} else if (repeatKeys != 0) {
			repeatKeys = 0;
		}
	}

	static {
		keyQueue = new int[6];
	}
}
