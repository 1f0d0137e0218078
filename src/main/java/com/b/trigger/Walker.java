/*
 * Runs one scripted walker: loadState turns its spawn record into state entries and private copies
 * of its route and emitter tables, then isDone runs once per tick as a state machine over
 * state[3]. States are 4 after loading, 0 while moving, 2 after a hit that leaves HP, 3 after an
 * overlay fires, and 1 once HP runs out or a negative-contact walker is touched. States 0, 2 and 3
 * call stepRoute, which walks the forward route rows, then the backward ones, and applies contact.
 * update picks the animation from type, state and direction, while paint2 gates when a hidden
 * dying walker may finish.
 */
package com.b.trigger;

import com.android.lcdui.Graphics;
import com.b.Game;
import com.b.a.SoundSynth;
import com.b.data.GameData;
import com.b.game.Trig;
import com.b.sound.SoundManager;

/**
 * Uses the inherited short state array as its record: besides the base fields it reads state[18]
 * as HP, state[21] as a face-the-player flag, state[22] as the contact value, state[27] and
 * state[29] as route ids, state[33] as the current route row, state[34] and state[38] as loop
 * limits and state[40] as the follow-up scene.
 */
public final class Walker extends Actor {

    /**
     * cursor[0] is 0 while the forward route is walked and -1 otherwise; cursor[1] becomes 0 when
     * walking switches to the backward route, and both are -1 once the backward route ends.
     */
    public short[] cursor;
    /**
     * Indexed [frame type from FRAME_TYPES][state[3], 0 to 4][state[15], 0 to 7] to give the
     * animation number for setAnim; there are 11 frame types.
     */
    public static final short[][][] MOVE_TABLE;
    /**
     * Maps each walker type state[0], 0 to 100, to a first index of MOVE_TABLE; every entry lies
     * in 0 to 10.
     */
    public static final short[] FRAME_TYPES;
    /**
     * Set from column 4 of the current route row on each stepRoute call that follows a route;
     * being static, it holds the value from whichever walker stepped last.
     */
    public static short facing = -1;
    // Route rows: [0] path id, [1] repeat limit, [2] repeat count, [3] step, [4] facing.
    private short[][] forwardRoutes;
    /**
     * Same row layout as forwardRoutes, built from route id state[29] and walked once the forward
     * route runs out.
     */
    private short[][] backwardRoutes;
    // Effect rows: [0] effect id, [1] interval, [2] remaining count, [3] timer.
    private short[][][] overlays;
    /**
     * State indexes holding the emitter group id for overlay slots 0, 1 and 2: slot 0 reads
     * state[28], slot 1 state[31], slot 2 state[26]; an id of -1 leaves that slot null.
     */
    private static final byte[] SEQUENCE_OFFSETS;
    /**
     * Slot 1 (length minus 2): its effects spawn on the first dying tick, each only when
     * Trig.coinFlip() is true.
     */
    private static final byte randomDeathSlot;
    /**
     * Slot 2 (length minus 1): all its effects spawn on the first dying tick for types outside 50
     * to 54.
     */
    private static final byte deathSlot;
    /**
     * Cleared at the start of each isDone and returned at its end, so a true set by stepRoute or
     * the dying branch is reported for that tick only.
     */
    private boolean finished;
    private int tickCount;
    /**
     * Extra passes already made over the backward and forward routes, compared in stepRoute
     * against the limits state[38] and state[34].
     */
    int backwardLoops = 0;
    int forwardLoops = 0;
    /**
     * initialPause, waitDone, waitTicks and waitCounter form the delay paint2 counts while a dying
     * walker with state[20] 0 is hidden.
     */
    boolean initialPause = true;
    boolean waitDone = false;
    int waitTicks = 0;
    int waitCounter = 0;
    /**
     * Copied from waitDone by paint2 before it changes waitDone, so it turns true one call later;
     * the dying branch of isDone needs it to finish a routed walker.
     */
    boolean canAct = true;

    @Override
    public final void update() {
        // state[0] must index FRAME_TYPES and state[15] must be 0 to 7, or the lookup throws.
        super.setAnim(MOVE_TABLE[FRAME_TYPES[this.state[0]]][this.state[3]][this.state[15]]);
    }

    /**
     * Draws normally except while dying (state[3] 1) with state[20] 0, when nothing is drawn and
     * each call instead advances the wait that sets canAct.
     */
    @Override
    public final void paint2(Graphics g, int screenX, int screenY) {
        if (this.state[3] == 1) {
            if (this.state[20] == 0) {
                // Read before waitDone can change below, so canAct lags waitDone by one call.
                this.canAct = this.waitDone;
                if (this.initialPause) {
                    if (this.waitTicks == 0) {
                        this.initialPause = false;
                    }

                } else {
                    // With waitTicks 0: call 1 ends the pause, calls 2 to 7 raise waitCounter to
                    // 6, call 8 sets waitDone and call 9 finally sets canAct true.
                    if (this.waitCounter >= 6) {
                        if (!this.waitDone && this.waitTicks == 0) {
                            this.waitDone = true;
                        }
                    } else {
                        ++this.waitCounter;
                    }

                }
            } else {
                super.paint2(g, screenX, screenY);
            }
        } else {
            super.paint2(g, screenX, screenY);
        }
    }

    @Override
    public final void loadState(short[] data) {
        // setState(4) starts in the state isDone leaves for 0 once stateTime passes 1 and isStill
        // holds, so the walker does not move on its first tick.
        super.allocState(data, 41);
        this.setState((short) 4);
        this.state[20] = data[20];
        this.state[21] = data[21];
        this.state[22] = data[22];
        this.state[23] = data[23];
        this.state[24] = data[24];
        this.state[25] = data[25];
        this.state[26] = data[26];
        this.state[27] = data[27];
        this.state[28] = data[28];
        this.state[29] = data[29];
        this.state[30] = data[30];
        this.state[31] = data[31];
        // state[32] selects the overlay slot emitOverlays uses; 0 picks the group loaded from
        // state[28].
        this.state[32] = 0;
        // state[33] is the current route row, or -1 when there is no forward route, which makes
        // stepRoute skip movement.
        this.state[33] = data[27] == -1 ? (short) -1 : (short) 0;
        // Record entries 32 to 38 land two places higher because state[32] and state[33] are
        // runtime fields; state[34] and state[38] become loop limits, state[35] and state[36]
        // extra spawn ids and state[40] the scene queued on death.
        this.state[34] = data[32];
        this.state[35] = data[33];
        this.state[36] = data[34];
        this.state[37] = data[35];
        this.state[38] = data[36];
        this.state[39] = data[37];
        this.state[40] = data[38];
        this.overlays = new short[3][][];
        short[][][] layers = TileLayers.emitterGroups;

        for(int slot = 0; slot < this.overlays.length; ++slot) {
            // A -1 group id leaves the slot null, which emitOverlays and the deathSlot loop test
            // before use.
            short layerIndex = this.state[SEQUENCE_OFFSETS[slot]];
            if (layerIndex != -1) {
                // Rows are copied because emitOverlays changes the count and timer columns, and
                // the shared emitterGroups table must stay untouched.
                this.overlays[slot] = new short[layers[layerIndex].length][4];

                for(int row = 0; row < layers[layerIndex].length; ++row) {
                    for(int col = 0; col < layers[layerIndex][row].length; ++col) {
                        this.overlays[slot][row][col] = layers[layerIndex][row][col];
                    }
                }
            }
        }

        // Without a forward route cursor[0] is -1 and state[33] is also -1, so stepRoute moves
        // nothing.
        this.cursor = new short[2];
        short forwardId = this.state[27];
        short backwardId = this.state[29];
        if (forwardId != -1) {
            this.cursor[0] = 0;
            // Each row takes path id, repeat limit and facing from the shared route table and
            // starts with count 0 and step 1, so every pass over a path begins at its second delta
            // pair.
            this.forwardRoutes = new short[TileLayers.walkerRoutes[forwardId].length][5];

            for(int i = 0; i < this.forwardRoutes.length; ++i) {
                for(int j = 0; j < this.forwardRoutes[0].length; ++j) {
                    this.forwardRoutes[i][0] = TileLayers.walkerRoutes[forwardId][i][0];
                    this.forwardRoutes[i][1] = TileLayers.walkerRoutes[forwardId][i][1];
                    this.forwardRoutes[i][2] = 0;
                    this.forwardRoutes[i][3] = 1;
                    this.forwardRoutes[i][4] = TileLayers.walkerRoutes[forwardId][i][2];
                }
            }
        } else {
            this.cursor[0] = -1;
        }

        this.cursor[1] = -1;
        if (backwardId != -1) {
            this.backwardRoutes = new short[TileLayers.walkerRoutes[backwardId].length][5];

            for(int i = 0; i < this.backwardRoutes.length; ++i) {
                for(int j = 0; j < this.backwardRoutes[0].length; ++j) {
                    this.backwardRoutes[i][0] = TileLayers.walkerRoutes[backwardId][i][0];
                    this.backwardRoutes[i][1] = TileLayers.walkerRoutes[backwardId][i][1];
                    this.backwardRoutes[i][2] = 0;
                    this.backwardRoutes[i][3] = 1;
                    this.backwardRoutes[i][4] = TileLayers.walkerRoutes[backwardId][i][2];
                }
            }
        }

    }

    @Override
    public final void takeDamage(int damage) {
        this.state[18] -= damage;
        if (!Game.cheatMode && (Game.sceneId == 17 || Game.sceneId == 18 || Game.sceneId == 19) && this.state[18] < 0) {
            this.state[18] = 1;
        }

        if (this.state[18] <= 0) {
            this.setState((short)(1));
        } else {
            this.setState((short)(2));
        }

    }

    // Advances along the current route, then checks contact with the player.
    private void stepRoute() {
        // With no route row the walker stays where it is and, when state[21] is 1, only turns
        // toward the player.
        if (this.state[33] == -1) {
            if (this.state[21] == 1) {
                this.setMode(this.directionTo(Game.player.state[8], Game.player.state[9]));
            }
        } else if (this.state[33] != -1) {
            short[][] paths = TileLayers.walkerPaths;
            short startX = this.state[8];
            short startY = this.state[9];
            short pathId;
            short step;
            if (this.cursor[0] != -1) {
                pathId = this.forwardRoutes[this.state[33]][0];
                step = this.forwardRoutes[this.state[33]][3];
                facing = this.forwardRoutes[this.state[33]][4];
            } else {
                pathId = this.backwardRoutes[this.state[33]][0];
                step = this.backwardRoutes[this.state[33]][3];
                facing = this.backwardRoutes[this.state[33]][4];
            }
            // walkerPaths rows hold dx,dy pairs and step picks one pair, read at step*2 and
            // step*2+1, added to the current position; e.g. step 2 moves by entries 4 and 5.
            short newX = (short)(this.state[8] + paths[pathId][step << 1]);
            this.setPosition(newX, (short)(paths[pathId][(step << 1) + 1] + this.state[9]));

            // state[21] 1 keeps the walker facing the player; otherwise it faces its movement, and
            // a zero move keeps the previous direction.
            if (this.state[21] == 1) {
                this.setMode(this.directionTo(Game.player.state[8], Game.player.state[9]));
            } else if (this.state[8] - startX != 0 || this.state[9] - startY != 0) {
                this.setMode(this.directionOf(this.state[8] - startX, this.state[9] - startY));
            }

            if (this.cursor[0] != -1) {
                this.forwardRoutes[this.state[33]][3]++;
                // A pass ends when step reaches the pair count (length/2); the row is replayed
                // from step 1 until its count reaches the repeat limit, then the next row starts
                // with a fresh count.
                if (this.forwardRoutes[this.state[33]][3] >= paths[this.forwardRoutes[this.state[33]][0]].length / 2) {
                    this.forwardRoutes[this.state[33]][2]++;
                    if (this.forwardRoutes[this.state[33]][2] < this.forwardRoutes[this.state[33]][1]) {
                        this.forwardRoutes[this.state[33]][3] = 1;
                    } else {
                        this.state[33]++;
                        if (this.state[33] < this.forwardRoutes.length) {
                            this.forwardRoutes[this.state[33]][2] = 0;
                        } else if (this.state[34] == -1) {
                            this.state[33] = 0;

                            for(int i = 0; i < this.forwardRoutes.length; ++i) {
                                for(int j = 0; j < this.forwardRoutes[0].length; ++j) {
                                    this.forwardRoutes[i][2] = 0;
                                    this.forwardRoutes[i][3] = 1;
                                }
                            }
                        } else if (this.state[34] > this.forwardLoops + 1) {
                            this.state[33] = 0;

                            for(int i = 0; i < this.forwardRoutes.length; ++i) {
                                for(int j = 0; j < this.forwardRoutes[0].length; ++j) {
                                    this.forwardRoutes[i][2] = 0;
                                    this.forwardRoutes[i][3] = 1;
                                }
                            }

                            this.forwardLoops++;
                        } else if (this.state[29] == -1) {
                            this.finished = true;
                        } else {
                            // Forward route done: switch to the backward route, from its first row.
                            this.state[33] = 0;
                            this.cursor[0] = -1;
                            this.cursor[1] = 0;
                        }
                    }
                }
            } else {
                this.backwardRoutes[this.state[33]][3]++;
                if (this.backwardRoutes[this.state[33]][3] >= paths[this.backwardRoutes[this.state[33]][0]].length / 2) {
                    this.backwardRoutes[this.state[33]][2]++;
                    if (this.backwardRoutes[this.state[33]][2] < this.backwardRoutes[this.state[33]][1]) {
                        this.backwardRoutes[this.state[33]][3] = 1;
                    } else {
                        this.state[33]++;
                        if (this.state[33] < this.backwardRoutes.length) {
                            this.backwardRoutes[this.state[33]][2] = 0;
                        } else if (this.state[38] == -1) {
                            this.state[33] = 0;

                            for(int i = 0; i < this.backwardRoutes.length; ++i) {
                                for(int j = 0; j < this.backwardRoutes[0].length; ++j) {
                                    this.backwardRoutes[i][2] = 0;
                                    this.backwardRoutes[i][3] = 1;
                                }
                            }
                        } else if (this.state[38] > this.backwardLoops + 1) {
                            this.state[33] = 0;

                            for(int i = 0; i < this.backwardRoutes.length; ++i) {
                                for(int j = 0; j < this.backwardRoutes[0].length; ++j) {
                                    this.backwardRoutes[i][2] = 0;
                                    this.backwardRoutes[i][3] = 1;
                                }
                            }

                            this.backwardLoops++;
                        } else {
                            this.finished = true;
                            this.cursor[1] = -1;
                            this.cursor[0] = -1;
                        }
                    }
                }
            }
        }

        // Contact runs on every call, also for walkers without a route; state[22] 0 turns it off.
        if (this.state[22] != 0) {
            short[] hitBox = this.getHitBox();
            System.arraycopy(hitBox, 0, Game.scratchBuffer, 0, hitBox.length);
            if (Trig.rectsOverlap(Game.scratchBuffer, Game.player.getHitBox())) {
                // A positive state[22] is contact damage: the player takes it only in player
                // states 2, 3 or 6, while the walker takes the same amount on every overlap.
                if (this.state[22] > 0) {
                    if (Game.player.state[3] == 2 || Game.player.state[3] == 3 || Game.player.state[3] == 6) {
                        Game.player.takeDamage(this.state[22]);
                    }

                    this.takeDamage(this.state[22]);
                } else if (this.state[22] != -5) {
                    this.setState((short)(1));
                }
            }
        }

    }

    private void emitOverlays(int x, int y, int slot) {
        // Fires only while y is at most 20 above the bottom of the 800-high view (480 * 800 / 480
        // is 800) and the slot holds a group.
        if (y <= Game.cameraY + 480 * 800 / 480 - 20 && this.overlays[slot] != null) {
            for(int index = 0; index < this.overlays[slot].length; ++index) {
                this.overlays[slot][index][3]++;
                // A row fires when its count is nonzero and its timer is a multiple of interval /
                // animSpeed, integer division, so interval must be at least animSpeed; e.g.
                // interval 8 at animSpeed 2 fires every 4th call. A negative count is not stopped
                // by the zero test.
                if ((this.overlays[slot][index][2] < 0 || this.overlays[slot][index][2] > 0) && this.overlays[slot][index][3] != 0 && this.overlays[slot][index][3] % (this.overlays[slot][index][1] / Game.animSpeed) == 0) {
                    Game.spawnEffect(x, y, this.overlays[slot][index][0], 1, this.depth);
                    this.overlays[slot][index][2]--;
                    this.overlays[slot][index][3] = 0;
                    // Each firing moves to state 3, where isDone keeps stepping the route but
                    // emits nothing until isStill returns it to 0.
                    this.setState((short)(3));
                }
            }

        }
    }

    @Override
    public final boolean isDone() {
        this.finished = false;
        ++this.tickCount;
        // state[23] 1 calls scrollWithBackground every tick except while dying.
        if (this.state[23] == 1 && this.state[3] != 1) {
            this.scrollWithBackground();
        }

        switch (this.state[3]) {
            case 0:
                this.stepRoute();
                this.emitOverlays(this.state[8], this.state[9], this.state[32]);
                break;
            case 1:
                // Types 50 to 54 pause their dying sequence while sceneChangePending is set and
                // store their position relative to the camera in offsetX and offsetY.
                if (this.state[0] == 50 || this.state[0] == 51 || this.state[0] == 52 || this.state[0] == 53 || this.state[0] == 54) {
                    if (sceneChangePending) {
                        return this.finished;
                    }

                    offsetX = this.state[8] - Game.cameraX;
                    offsetY = this.state[9] - Game.cameraY;
                }

                ++this.stateTime;
                // Runs once, on the dying tick where stateTime reaches 1: death effects, extra
                // spawns, the outcome for state[22] and the follow-up scene.
                if (this.stateTime == 1) {
                    if (this.state[0] != 50 && this.state[0] != 51 && this.state[0] != 52 && this.state[0] != 53 && this.state[0] != 54) {
                        short x = this.state[8];
                        short y = this.state[9];
                        byte slot = deathSlot;
                        if (this.overlays[slot] != null) {
                            for(int i = 0; i < this.overlays[slot].length; ++i) {
                                Game.spawnEffect(x, y, this.overlays[slot][i][0], 1, this.depth);
                            }
                        }
                    }

                    // Up to three actors spawn at the death point from ids state[24], state[35]
                    // and state[36]; an id of -1 or a definition whose first entry is 16 is
                    // skipped.
                    short[] spawnIds = new short[]{this.state[24], this.state[35], this.state[36]};

                    for(int i = 0; i < spawnIds.length; ++i) {
                        if (spawnIds[i] != -1 && Game.actorDefs[spawnIds[i]][0] != 16) {
                            System.out.println(this.state[1]);
                            Game.createActor(Game.actorDefs[spawnIds[i]]).setPosition(this.state[8], this.state[9]);
                        }
                    }

                    // state[31] is the id that loaded overlay slot 1, so the slot is not null when
                    // this test passes.
                    if (this.state[31] != -1) {
                        byte slot = randomDeathSlot;

                        for(int i = 0; i < this.overlays[slot].length; ++i) {
                            if (Trig.coinFlip()) {
                                System.out.println(this.state[1]);
                                Game.spawnEffect(this.state[8], this.state[9], this.overlays[slot][i][0], 1, this.depth);
                            }
                        }
                    }

                    // Values -3, -2 and -1 take the branches below; any other value adds state[25]
                    // to the score, or 2 when it is 5 or less (e.g. 3 adds 2, 10 adds 10), counts
                    // a kill and plays sound 16.
                    switch(this.state[22]) {
                        case -3:
                            Game.player.addBomb();
                            Game.markPowerChanged();
                            break;
                        case -2:
                            SoundManager.getInstance().play(16);
                            break;
                        case -1:
                            Game.player.adjustFirePower(1);
                            SkillController.startEffect2();
                            SoundManager.getInstance().play(29);
                            Game.markPowerChanged();
                            break;
                        default:
                            if (this.state[25] <= 5) {
                                Game.score += 2;
                            } else {
                                Game.score += this.state[25];
                            }

                            ++Game.kills;
                            SoundManager.getInstance().play(16);
                    }

                    // A non-negative state[40] queues that scene as Game.nextScene.
                    if (this.state[40] >= 0) {
                        Game.nextScene = this.state[40];
                    }
                }

                System.out.println(this);
                // On every dying tick the current frame rectangle, placed at the walker's
                // position, is tested against the 480 by 800 camera view.
                short[] rect = GameData.objects[this.state[6]].getFrameRect(this.state[7], frameState[0]);
                Trig.moveRect(rect, this.state[8], this.state[9]);
                short[] view = new short[]{(short)Game.cameraX, (short)Game.cameraY, (short)(Game.cameraX + 480), (short)(Game.cameraY + 480 * 800 / 480)};
                // A routed walker with state[4] nonzero finishes once isStill holds and paint2 has
                // set canAct, and types 46 to 50 also start a 300 shake; any other walker finishes
                // once its frame has left the view.
                if (this.state[33] != -1 && this.state[4] != 0) {
                    if (this.isStill() && this.canAct) {
                        this.finished = true;
                        if (this.state[0] == 50 || this.state[0] == 46 || this.state[0] == 48 || this.state[0] == 47 || this.state[0] == 49) {
                            SoundSynth.startShake(300);
                        }
                    }
                } else if (!Trig.rectsOverlap(rect, view)) {
                    this.finished = true;
                }
                break;
            case 2:
                this.stepRoute();
                this.emitOverlays(this.state[8], this.state[9], this.state[32]);
                ++this.stateTime;
                // State 2 keeps moving and emitting and returns to 0 after at least two ticks once
                // isStill holds.
                if (this.stateTime > 1 && this.isStill()) {
                    this.setState((short)0);
                }
                break;
            case 3:
                // State 3 moves without emitting, so a fired overlay cannot fire again until the
                // walker is back in state 0.
                this.stepRoute();
                if (this.isStill()) {
                    this.setState((short)0);
                }
                break;
            case 4:
                // State 4, set by loadState, holds position until stateTime passes 1 and isStill
                // holds.
                ++this.stateTime;
                if (this.stateTime > 1 && this.isStill()) {
                    this.setState((short)0);
                }
                break;
            default:
                break;
        }

        return this.finished;
    }

    static {
        MOVE_TABLE = new short[][][]{{{0, 1, 2, 3, 4, 5, 6, 7}, {0, 1, 2, 3, 4, 5, 6, 7}, {0, 1, 2, 3, 4, 5, 6, 7}, {0, 1, 2, 3, 4, 5, 6, 7}, {0, 1, 2, 3, 4, 5, 6, 7}}, {{2, 2, 0, 1, 1, 0, 0, 0}, {2, 2, 0, 1, 1, 0, 0, 0}, {2, 2, 0, 1, 1, 0, 0, 0}, {0, 0, 0, 0, 0, 0, 0, 0}, {2, 2, 0, 1, 1, 0, 0, 0}}, {{0, 0, 0, 0, 0, 0, 0, 0}, {0, 0, 0, 0, 0, 0, 0, 0}, {1, 1, 1, 1, 1, 1, 1, 1}, {0, 0, 0, 0, 0, 0, 0, 0}, {0, 0, 0, 0, 0, 0, 0, 0}}, {{0, 1, 2, 3, 4, 5, 6, 7}, {8, 8, 8, 8, 8, 8, 8, 8}, {0, 1, 2, 3, 4, 5, 6, 7}, {0, 1, 2, 3, 4, 5, 6, 7}, {0, 1, 2, 3, 4, 5, 6, 7}}, {{0, 0, 0, 0, 0, 0, 0, 0}, {0, 0, 0, 0, 0, 0, 0, 0}, {0, 0, 0, 0, 0, 0, 0, 0}, {0, 0, 0, 0, 0, 0, 0, 0}, {0, 0, 0, 0, 0, 0, 0, 0}}, {{0, 2, 0, 2, 0, 2, 1, 2}, {0, 2, 0, 2, 0, 2, 1, 2}, {0, 2, 0, 2, 0, 2, 1, 2}, {0, 2, 0, 2, 0, 2, 1, 2}, {0, 2, 0, 2, 0, 2, 1, 2}}, {{0, 0, 0, 0, 0, 0, 0, 0}, {2, 2, 2, 2, 2, 2, 2, 2}, {1, 1, 1, 1, 1, 1, 1, 1}, {0, 0, 0, 0, 0, 0, 0, 0}, {0, 0, 0, 0, 0, 0, 0, 0}}, {{0, 0, 0, 0, 0, 0, 0, 0}, {1, 1, 1, 1, 1, 1, 1, 1}, {0, 0, 0, 0, 0, 0, 0, 0}, {0, 0, 0, 0, 0, 0, 0, 0}, {0, 0, 0, 0, 0, 0, 0, 0}}, {{1, 1, 1, 1, 1, 1, 1, 1}, {0, 0, 0, 0, 0, 0, 0, 0}, {1, 1, 1, 1, 1, 1, 1, 1}, {1, 1, 1, 1, 1, 1, 1, 1}, {0, 0, 0, 0, 0, 0, 0, 0}}, {{3, 4, 1, 4, 2, 4, 0, 4}, {3, 4, 1, 4, 2, 4, 0, 4}, {3, 4, 1, 4, 2, 4, 0, 4}, {3, 4, 1, 4, 2, 4, 0, 4}, {3, 4, 1, 4, 2, 4, 0, 4}}, {{2, 2, 2, 2, 2, 2, 2, 2}, {3, 3, 3, 3, 3, 3, 3, 3}, {2, 2, 2, 2, 2, 2, 2, 2}, {2, 2, 2, 2, 2, 2, 2, 2}, {1, 1, 1, 1, 1, 1, 1, 1}}};
        FRAME_TYPES = new short[]{
                4, 4, 4, 4, 4, 4, 4, 4, 4, 4,
                4, 4, 4, 4, 4, 4, 4, 4, 4, 4,
                4, 4, 4, 4, 4, 0, 4, 0, 0, 9,
                5, 3, 3, 3, 3, 3, 3, 3, 3, 3,
                3, 3, 3, 7, 10, 6, 2, 2, 2, 2,
                6, 6, 6, 6, 6, 6, 6, 6, 6, 4,
                4, 4, 4, 4, 4, 4, 4, 4, 4, 4,
                4, 4, 4, 4, 4, 4, 4, 4, 4, 4,
                4, 4, 4, 4, 4, 4, 4, 4, 4, 4,
                4, 4, 4, 4, 4, 4, 4, 4, 4, 4,
                4};
        SEQUENCE_OFFSETS = new byte[]{28, 31, 26};
        randomDeathSlot = (byte)(SEQUENCE_OFFSETS.length - 2);
        deathSlot = (byte)(SEQUENCE_OFFSETS.length - 1);
    }
}
