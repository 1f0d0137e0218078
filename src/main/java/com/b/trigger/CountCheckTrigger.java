/*
 * Turns one actor's data record into two groups of up to four checks and evaluates them in a
 * single call to isDone. loadState copies the parameters into state[20..41]; isDone tries group A,
 * where every enabled check must pass, and only if that fails tries group B, where one enabled
 * check suffices. Both groups test the stage value and the alive counts of Game.groupA, groupB and
 * groupC through Game.countCheck. Player flag 1024 blocks group A and makes group B pass at once,
 * and either success adds flag 1024 through addFlag.
 */
package com.b.trigger;

import com.b.Game;

/**
 * Evaluates up to four count checks (stage and three alive counts) in two groups and reports which
 * group held through the static outcome field.
 */
public final class CountCheckTrigger extends Actor {

    public static byte outcome;

    @Override
    public final void update() {
    }

    @Override
    public final void loadState(short[] data) {
        super.allocState(data, 44);

        state[20] = data[15];
        state[21] = data[16];
        state[22] = data[17];
        state[23] = data[18];
        state[24] = data[19];
        state[25] = data[20];
        state[26] = data[21];
        // Each check is a pair of slots passed to Game.countCheck, and -1 in the first slot
        // disables it. The second slot of a stage check is converted to ticks: a stored 2 with
        // Game.tickMillis 50 becomes 2 * 60000 / 50 = 2400.
        state[27] = (short) ((data[22] * 60000) / Game.tickMillis);
        state[28] = data[23];
        state[29] = data[24];
        state[30] = data[25];
        state[31] = data[26];
        state[32] = data[27];
        state[33] = data[28];
        state[34] = data[29];
        state[35] = (short) ((data[30] * 60000) / Game.tickMillis);
        state[36] = data[31];
        state[37] = data[32];
        state[38] = data[33];
        state[39] = data[34];
        state[40] = data[35];
        state[41] = data[36];
    }

    @Override
    public final boolean isDone() {
        outcome = 0;

        // === Первая группа условий: должны выполниться все заданные ===
        boolean condA = !Game.player.hasFlag(1024);
        // With all four checks disabled, group A cannot pass, so an empty group never reports
        // outcome 1.
        if (state[26] == -1 & state[28] == -1 & state[30] == -1 & state[32] == -1) {
            condA = false;
        }

        // Once condA is false, the later checks are skipped and their alive counts are never
        // computed.
        if (condA && state[26] != -1) {
            condA = condA & Game.countCheck(Game.stage, state[26], state[27]);
        }
        if (condA && state[28] != -1) {
            int aliveCount = 0;
            for (int i = 0; i < Game.groupACount; i++) {
                // An actor state of -2 counts as gone; for group states {0, -2, 5} the alive count
                // is 2.
                if (Game.actorStates[Game.groupA[i]] != -2) {
                    aliveCount++;
                }
            }
            condA = condA & Game.countCheck(aliveCount, state[28], state[29]);
        }
        if (condA && state[30] != -1) {
            int aliveCount = 0;
            for (int i = 0; i < Game.groupBCount; i++) {
                if (Game.actorStates[Game.groupB[i]] != -2) {
                    aliveCount++;
                }
            }
            condA = condA & Game.countCheck(aliveCount, state[30], state[31]);
        }
        if (condA && state[32] != -1) {
            int aliveCount = 0;
            for (int i = 0; i < Game.groupCCount; i++) {
                if (Game.actorStates[Game.groupC[i]] != -2) {
                    aliveCount++;
                }
            }
            condA = condA & Game.countCheck(aliveCount, state[32], state[33]);
        }

        if (condA) {
            outcome = 1;
            addFlag(1024);
        }

        // === Вторая группа условий: достаточно любого из заданных ===
        if (outcome != 1) {
            // Group B starts out passed when the player already has flag 1024, giving outcome -1
            // without running any check.
            boolean condB = Game.player.hasFlag(1024);

            // An all-disabled group B simply stays false, leaving outcome at 0.
            if (!condB && state[34] != -1) {
                condB = condB | Game.countCheck(Game.stage, state[34], state[35]);
            }
            if (!condB && state[36] != -1) {
                int aliveCount = 0;
                for (int i = 0; i < Game.groupACount; i++) {
                    if (Game.actorStates[Game.groupA[i]] != -2) {
                        aliveCount++;
                    }
                }
                condB = condB | Game.countCheck(aliveCount, state[36], state[37]);
            }
            if (!condB && state[38] != -1) {
                int aliveCount = 0;
                for (int i = 0; i < Game.groupBCount; i++) {
                    if (Game.actorStates[Game.groupB[i]] != -2) {
                        aliveCount++;
                    }
                }
                condB = condB | Game.countCheck(aliveCount, state[38], state[39]);
            }
            if (!condB && state[40] != -1) {
                int aliveCount = 0;
                for (int i = 0; i < Game.groupCCount; i++) {
                    if (Game.actorStates[Game.groupC[i]] != -2) {
                        aliveCount++;
                    }
                }
                condB = condB | Game.countCheck(aliveCount, state[40], state[41]);
            }

            if (condB) {
                outcome = -1;
                addFlag(1024);
            }
        }

        // Always finishes after one evaluation; callers read outcome.
        return true;
    }
}
