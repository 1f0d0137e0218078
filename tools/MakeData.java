import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;

/**
 * Makes the level data: data/data.bin, keyArray.bin, data/map.bin and the level backgrounds
 * img/bg0.png to bg6.png (levels 0-5, then the tutorial level 6). Run from the project root:
 * java tools/MakeData.java
 *
 * data.bin holds blocks 0-9, each {i32 len; bytes}; the readers fix every layout but two, which
 * are this program's. Block 7 has a section per level, whose chunks are the level's actor
 * definition rows (indexed by state slot, see Actor and its subclasses' loadState) and whose map
 * data (Game.readMapData) follows: utf background, i16 map.bin section, i16 scroll interval, i16
 * scroll step, i16 path count, paths as {i16 entries; entries x 9 bytes (Actor.followPath)}.
 * Block 1's entries are per actor class: kind (the Actor subclass Game.createActor makes: 0
 * Walker, 1 SkillController, 2 FlagTrigger, 3 ProgressTrigger, 4 TargetTrigger, 5
 * CountCheckTrigger, 6 WarpAction) and count group (1 A, 2 B, 3 C).
 */
public class MakeData {
    // Actor classes. Walker's class picks its animations (Walker.FRAME_TYPES); the nuke spares
    // classes 15 and 17, and class 46 to 50 shake the screen when they go.
    static final int SHIP = 0, FIGHTER = 1, POWER = 15, BOMB = 17, BIG = 46, BOSS = 50, FLAG = 60,
            PROGRESS = 61, TARGET = 62, CHECK = 63, WARP = 64;
    /** Set in a row's flags (slot 2): spawned by another actor only, not placed at the start. */
    static final int SPAWNED = 256;

    /**
     * Particle groups (TileLayers.particleGroups, group = effect id), rows of {motion, pack, animation,
     * damage, angle in degrees (90 up), speed, life, ax, ay, dx, dy}: ship guns of fire power 1-4,
     * enemy shot, enemy spread, explosion, spark, drone shot.
     */
    static final int[][][] PARTICLES = {
        {{1, 10, 0, 1, 90, 16, 0, 0, 0, 0, -30}},
        {{1, 10, 0, 1, 90, 16, 0, 0, 0, -10, -30}, {1, 10, 0, 1, 90, 16, 0, 0, 0, 10, -30}},
        {{1, 10, 0, 1, 90, 16, 0, 0, 0, 0, -30}, {1, 10, 0, 1, 80, 16, 0, 0, 0, 8, -26}, {1, 10, 0, 1, 100, 16, 0, 0, 0, -8, -26}},
        {{1, 10, 0, 1, 90, 16, 0, 0, 0, -8, -30}, {1, 10, 0, 1, 90, 16, 0, 0, 0, 8, -30},
            {1, 10, 0, 1, 75, 16, 0, 0, 0, 16, -24}, {1, 10, 0, 1, 105, 16, 0, 0, 0, -16, -24}},
        {{1, 11, 0, 1, 270, 7, 0, 0, 0, 0, 20}},
        {{1, 11, 0, 1, 250, 6, 0, 0, 0, 0, 20}, {1, 11, 0, 1, 270, 6, 0, 0, 0, 0, 20}, {1, 11, 0, 1, 290, 6, 0, 0, 0, 0, 20}},
        {{1, 12, 0, 0, 0, 0, 8, 0, 0, 0, 0}, {0, 12, 0, 0, 45, 3, 8, 0, 1, 0, 0}, {0, 12, 0, 0, 135, 3, 8, 0, 1, 0, 0}},
        {{1, 12, 0, 0, 0, 0, 8, 0, 0, 0, 0}},
        {{1, 13, 0, 1, 90, 14, 0, 0, 0, 0, -20}},
    };
    static final int GUN1 = 0, SHOT = 4, SPREAD = 5, BLAST = 6, SPARK = 7, DRONE = 8;

    /** Emitter groups (TileLayers.emitterGroups) by index: rows of {particle group, interval, count (-1 for ever)}. */
    static final int[][][] EMITTERS = new int[45][][];
    static final int SHIP_GUN = 15, SHIP_HIT = 19, FIGHTER_GUN = 20, BIG_GUN = 21, DEATH = 22, BOSS_GUN = 23;
    static {
        for (int i = 0; i < 45; i++) {
            EMITTERS[i] = new int[0][];
        }
        // Drones, by item (SpriteAnimator: intervals in ms; 0-4 give the row counts of 40-44).
        for (int i : new int[] {0, 1, 2, 3, 4, 40, 41, 42, 43, 44}) {
            EMITTERS[i] = new int[][] {{DRONE, 100, -1}};
        }
        // The hero card's gun on BattleScene.
        EMITTERS[8] = EMITTERS[11] = EMITTERS[14] = new int[][] {{GUN1, 4, -1}};
        for (int i = 0; i < 4; i++) {
            EMITTERS[SHIP_GUN + i] = new int[][] {{GUN1 + i, i == 3 ? 3 : 4, -1}};
        }
        EMITTERS[SHIP_HIT] = new int[][] {{SPARK, 1, 1}};
        EMITTERS[FIGHTER_GUN] = new int[][] {{SHOT, 45, -1}};
        EMITTERS[BIG_GUN] = new int[][] {{SPREAD, 35, -1}};
        EMITTERS[DEATH] = new int[][] {{BLAST, 1, 1}};
        EMITTERS[BOSS_GUN] = new int[][] {{SPREAD, 25, -1}, {SHOT, 14, -1}};
    }

    /** Walker paths (TileLayers.walkerPaths): x, y steps, the first pair unused. */
    static final int[][] PATHS = {{0, 0, 0, 4}, {0, 0, 2, 4}, {0, 0, -2, 4}, {0, 0, 0, 1}, {0, 0, 2, 0}, {0, 0, -2, 0}, {0, 0, 0, 2}};
    /**
     * Walker routes (TileLayers.walkerRoutes): rows of {path, steps, facing}. Down, down-right,
     * down-left, slowly down, the boss's way in and the boss's patrol (a backward route).
     */
    static final int[][][] ROUTES = {
        {{0, 240, 2}}, {{1, 240, 1}}, {{2, 240, 3}}, {{3, 950, 2}}, {{6, 70, 2}}, {{5, 50, 4}, {4, 50, 0}},
    };
    static final int DOWN = 0, DOWN_RIGHT = 1, DOWN_LEFT = 2, SLOW = 3, BOSS_IN = 4, PATROL = 5;

    static final int[] BACKGROUND = {0x401818, 0x183048, 0x184018, 0x403010, 0x301840, 0x103838, 0x202028};
    static final int TILE_W = 20, COLS = 24, TILE_H = 125, SCROLL = 2;
    static final String OUT = "src/main/assets/";

    public static void main(String[] args) throws IOException {
        System.setProperty("java.awt.headless", "true");
        ByteArrayOutputStream sections = new ByteArrayOutputStream();
        ByteArrayOutputStream map = new ByteArrayOutputStream();
        int[] offsets = new int[8];
        int[] mapOffsets = new int[8];
        for (int level = 0; level < 7; level++) {
            offsets[level] = sections.size();
            mapOffsets[level] = map.size();
            level(level, new DataOutputStream(sections), new DataOutputStream(map));
            background(level);
        }
        offsets[7] = sections.size();
        mapOffsets[7] = map.size();

        ByteArrayOutputStream file = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(file);
        block(out, b -> {            // 0: no records
            b.writeShort(0);
            b.writeInt(0);
        });
        block(out, b -> {            // 1: header
            b.writeByte(7);
            for (int o : offsets) {
                b.writeInt(o);
            }
            for (int v : new int[] {0, 0, 0, 0, 128, 0, 32}) {
                b.writeShort(v);     // headerA-D, objects, map sprite table, pack banks
            }
            for (int i = 0; i < 7; i++) {
                b.writeShort(0);
            }
            b.writeByte(WARP + 1);
            for (int c = 0; c <= WARP; c++) {
                b.writeInt(0);
                b.writeByte(c == SHIP ? 1 : c >= FLAG ? c - FLAG + 2 : 0);
                b.writeByte(0);
                b.writeByte(c == FIGHTER || c == BIG || c == BOSS ? 1 : 0);
            }
        });
        block(out, b -> b.writeShort(0));    // 2: no triples
        block(out, b -> {            // 3: the tables of TileLayers
            b.writeShort(EMITTERS.length);
            for (int[][] group : EMITTERS) {
                b.writeShort(group.length);
                for (int[] r : group) {
                    shorts(b, r[0], r[1], r[2], 0);
                }
            }
            b.writeShort(PARTICLES.length);
            for (int[][] group : PARTICLES) {
                b.writeShort(group.length);
                for (int[] r : group) {
                    shorts(b, r);
                    shorts(b, 0, 0, 0);
                }
            }
            b.writeShort(0);
            b.writeShort(PATHS.length);
            for (int[] p : PATHS) {
                b.writeShort(p.length / 2);
                for (int v : p) {
                    b.writeByte(v);
                }
            }
            b.writeShort(ROUTES.length);
            for (int[][] route : ROUTES) {
                b.writeShort(route.length);
                for (int[] r : route) {
                    shorts(b, r);
                }
            }
        });
        for (int i = 4; i < 7; i++) {
            out.writeInt(0);
        }
        out.writeInt(sections.size());
        sections.writeTo(out);
        out.writeInt(0);
        block(out, MakeData::noNames);    // 9: one empty name list
        write("data/data.bin", file);

        ByteArrayOutputStream keys = new ByteArrayOutputStream();
        noNames(new DataOutputStream(keys));
        write("keyArray.bin", keys);

        ByteArrayOutputStream mapFile = new ByteArrayOutputStream();
        DataOutputStream m = new DataOutputStream(mapFile);
        m.writeInt(0);
        m.writeInt(0);
        m.writeByte(0);
        m.writeInt(0);
        m.writeByte(7);
        for (int o : mapOffsets) {
            m.writeInt(o);
        }
        map.writeTo(m);
        // No animated tiles and no map sprites.
        m.writeByte(1);
        shortsAsInts(m, 0, 3);
        m.write(new byte[3]);
        m.writeByte(1);
        shortsAsInts(m, 0, 3);
        m.write(new byte[3]);
        m.writeInt(0);
        write("data/map.bin", mapFile);
    }

    /**
     * One level's block 7 section and map.bin section. Levels 0-5: waves of fighters and big
     * ships, a fire-power pick-up on a path and a boss; cleared once all of group A is gone, failed
     * when the map's top is reached first (the ship gets flag 1024). Level 6 is the tutorial.
     */
    static void level(int level, DataOutputStream section, DataOutputStream map) throws IOException {
        List<short[]> rows = new ArrayList<>();
        List<int[]> path = new ArrayList<>();
        int ticks = level == 6 ? 800 : 60 + 100 * (3 + level) + 600;
        int mapRows = (800 + SCROLL * ticks + TILE_H - 1) / TILE_H;
        int start = mapRows * TILE_H - 800;
        rows.add(ship(start + 650, level == 6 ? 9 : 3));
        if (level < 6) {
            rows.add(check(start));
            rows.add(trigger(FLAG, 17, 40, 15, 0, 16, 1024));
            int bomb = rows.size();
            rows.add(walker(BOMB, 24, 0, 0, 1, 0, -1, -1, 22, -3, 23, 0, 26, -1, 2, SPAWNED));
            int waves = 3 + level;
            for (int k = 0; k < waves; k++) {
                int t = 60 + 100 * k;
                if (k % 3 == 0) {
                    for (int j = 0; j < 3; j++) {
                        rows.add(fighter(240, y(start, t + 20 * j), 2 + level / 2, DOWN));
                    }
                } else if (k % 3 == 1) {
                    rows.add(fighter(60, y(start, t), 2 + level / 2, DOWN_RIGHT));
                    rows.add(fighter(420, y(start, t + 10), 2 + level / 2, DOWN_LEFT));
                    rows.add(fighter(240, y(start, t + 30), 2 + level / 2, DOWN));
                } else {
                    rows.add(walker(BIG, 21, 240, y(start, t), 12 + 2 * level, 300, BIG_GUN, SLOW, 24, bomb));
                }
            }
            rows.add(boss(y(start, 60 + 100 * waves), 60 + 30 * level));
            // The pick-up waits above the screen, then crosses it on path 0 from tick 150 to 450.
            rows.add(walker(POWER, 23, 100, y(start, 150) + 10, 1, 0, -1, -1, 22, -1, 23, 0, 26, -1, 14, 0));
            path.add(new int[] {50, 100, y(start, 150) + 10, 0});
            path.add(new int[] {150, 380, y(start, 450) + 830, 0});
            path.add(new int[] {151, 380, y(start, 450) + 830, 8});
        } else {
            // Dialogue 0 at once, the ship's first flight into the green zone, three scouts, one
            // leaving the fire-power pick-up (dialogue 1), the skill lessons 2-5 (each closed by
            // its button), the fleet, dialogue 6, the boss (7), the nuke lesson (8); the boss's
            // end says 9 and warps to the level select.
            int power = rows.size();
            rows.add(walker(POWER, 23, 0, 0, 1, 0, -1, -1, 22, -1, 23, 0, 26, -1, 2, SPAWNED));
            int bomb = rows.size();
            rows.add(walker(BOMB, 24, 0, 0, 1, 0, -1, -1, 22, -3, 23, 0, 26, -1, 2, SPAWNED));
            int last = rows.size();
            rows.add(progress(0, 9, -1));
            rows.get(last)[2] = SPAWNED;
            rows.add(trigger(WARP, 19, 0, 15, 21, 2, SPAWNED));
            rows.add(progress(start, 0, -1));
            short[] zone = trigger(TARGET, 20, start + 420, 10, 40, 11, start + 420);
            zone[12] = 200;
            zone[13] = (short) (start + 560);
            rows.add(zone);
            for (int j = 0; j < 3; j++) {
                short[] scout = fighter(240, y(start, 60 + 30 * j), 2, DOWN);
                scout[24] = (short) (j == 1 ? power : -1);
                rows.add(scout);
            }
            int[][] lessons = {{230, 1, -1}, {250, 2, 0}, {251, 3, 1}, {252, 4, 2}, {253, 5, -1}, {480, 6, -1}, {525, 7, -1}, {600, 8, 3}};
            for (int[] l : lessons) {
                rows.add(progress(y(start, l[0]), l[1], l[2]));
            }
            int[][] fleet = {{280, 60, DOWN_RIGHT}, {300, 420, DOWN_LEFT}, {320, 240, DOWN}, {340, 60, DOWN_RIGHT}, {360, 420, DOWN_LEFT}};
            for (int[] f : fleet) {
                rows.add(fighter(f[1], y(start, f[0]), 2, f[2]));
            }
            rows.add(walker(BIG, 21, 240, y(start, 300), 14, 300, BIG_GUN, SLOW, 24, bomb));
            short[] boss = boss(y(start, 520), 400);
            boss[24] = (short) last;
            boss[33] = (short) (last + 1);
            rows.add(boss);
        }
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i)[1] = (short) (i + 1);
        }

        ByteArrayOutputStream chunks = new ByteArrayOutputStream();
        DataOutputStream c = new DataOutputStream(chunks);
        section.writeShort(0);
        section.writeShort(0);
        int size = 0;
        for (short[] r : rows) {
            size += 2 * r.length;
        }
        section.writeInt(size);
        section.writeShort(0);
        section.writeShort(rows.size());
        section.writeInt(0);
        for (short[] r : rows) {
            shorts(c, r);
            section.writeInt(c.size());
        }
        chunks.writeTo(section);
        section.writeUTF("bg" + level);
        section.writeShort(level);
        section.writeShort(1);
        section.writeShort(SCROLL);
        section.writeShort(path.isEmpty() ? 0 : 1);
        if (!path.isEmpty()) {
            section.writeShort(path.size());
            for (int[] e : path) {
                // tick, animation, (unused), x, y, flags
                section.writeShort(e[0]);
                section.writeByte(0);
                section.writeByte(0);
                section.writeShort(e[1]);
                section.writeShort(e[2]);
                section.writeByte(e[3]);
            }
        }

        map.writeShort(COLS);
        map.writeShort(mapRows);
        map.writeByte(TILE_W);
        map.writeByte(TILE_H);
        map.writeByte(0);
        map.writeByte(0);
        map.write(new byte[3 * COLS * mapRows]);
    }

    /** World y of something that shows at the screen's top edge after t ticks. */
    static int y(int start, int t) {
        return Math.max(0, start - SCROLL * t) - 40;
    }

    /** A row of n slots of class cls with its pack, x, y and no path; more {slot, value} pairs follow. */
    static short[] row(int n, int cls, int pack, int x, int y, int... pairs) {
        short[] r = new short[n];
        r[0] = (short) cls;
        r[6] = (short) pack;
        r[8] = (short) x;
        r[9] = (short) y;
        r[14] = -1;
        for (int i = 0; i < pairs.length; i += 2) {
            r[pairs[i]] = (short) pairs[i + 1];
        }
        return r;
    }

    /**
     * The ship (SkillController): 10 HP, 3 lives, its bombs, fire power guns, 40 ticks unhurt
     * after a hit, a spark when hit.
     */
    static short[] ship(int y, int bombs) {
        short[] r = row(42, SHIP, 0, 240, y, 5, -1, 18, 10, 19, 10, 22, 3, 23, bombs, 24, -1, 29, -1, 30, -1, 32, 40,
                33, -1, 34, -1, 35, -1, 36, -1, 37, -1, 38, SHIP_HIT);
        for (int i = 0; i < 4; i++) {
            r[25 + i] = (short) (SHIP_GUN + i);
        }
        return r;
    }

    /**
     * A Walker moving along its route with the screen, finishing at the route's end: HP, score,
     * gun, route, contact damage 2, explosion, no spawns; more {slot, value} pairs follow.
     */
    static short[] walker(int cls, int pack, int x, int y, int hp, int score, int gun, int route, int... pairs) {
        short[] r = row(39, cls, pack, x, y, 4, 1, 18, hp, 19, hp, 22, 2, 23, 1, 24, -1, 25, score, 26, DEATH, 27,
                route, 28, gun, 29, -1, 31, -1, 33, -1, 34, -1, 38, -1);
        for (int i = 0; i < pairs.length; i += 2) {
            r[pairs[i]] = (short) pairs[i + 1];
        }
        return r;
    }

    static short[] fighter(int x, int y, int hp, int route) {
        return walker(FIGHTER, 20, x, y, hp, 100, FIGHTER_GUN, route);
    }

    /** Comes in, then patrols for ever facing the ship, drawn while it goes. */
    static short[] boss(int y, int hp) {
        return walker(BOSS, 22, 290, y, hp, 1000, BOSS_GUN, BOSS_IN, 20, 1, 21, 1, 29, PATROL, 36, -1);
    }

    static short[] trigger(int cls, int n, int y, int... pairs) {
        return row(n, cls, -1, 240, y, pairs);
    }

    /** Dialogue code once the camera reaches y, closed by skill button wait. */
    static short[] progress(int y, int code, int wait) {
        return trigger(PROGRESS, 18, y, 15, code, 17, wait);
    }

    /**
     * The level's end check: group A all gone (op 0 equal 0; group B at most 0, op 2), else the
     * ship's flag 1024 fails it.
     */
    static short[] check(int y) {
        return trigger(CHECK, 37, y, 21, -1, 23, 0, 24, 0, 25, 2, 26, 0, 27, -1, 29, -1, 31, -1, 33, -1, 35, -1);
    }

    interface Writer {
        void write(DataOutputStream out) throws IOException;
    }

    static void block(DataOutputStream out, Writer w) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        w.write(new DataOutputStream(bytes));
        out.writeInt(bytes.size());
        bytes.writeTo(out);
    }

    /** A name table (block 9) or key table (keyArray.bin) of one empty entry. */
    static void noNames(DataOutputStream out) throws IOException {
        out.writeShort(1);
        shortsAsInts(out, 0, 2);
        out.writeShort(0);
    }

    static void shorts(DataOutputStream out, int... values) throws IOException {
        for (int v : values) {
            out.writeShort(v);
        }
    }

    static void shorts(DataOutputStream out, short[] values) throws IOException {
        for (short v : values) {
            out.writeShort(v);
        }
    }

    static void shortsAsInts(DataOutputStream out, int... values) throws IOException {
        for (int v : values) {
            out.writeInt(v);
        }
    }

    /** A level's background, 480x800 and tiling upward: bands every 200 pixels and its name. */
    static void background(int level) throws IOException {
        BufferedImage image = new BufferedImage(480, 800, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(BACKGROUND[level]));
        g.fillRect(0, 0, 480, 800);
        g.setColor(new Color(BACKGROUND[level]).brighter().brighter());
        g.setFont(new Font("DejaVu Sans", Font.BOLD, 28));
        for (int y = 0; y < 800; y += 200) {
            g.fillRect(0, y, 480, 6);
            g.drawString(level == 6 ? "TUTORIAL" : "LEVEL " + (level + 1), 20, y + 100);
        }
        File file = new File(OUT + "img/bg" + level + ".png");
        file.getParentFile().mkdirs();
        ImageIO.write(image, "png", file);
    }

    static void write(String path, ByteArrayOutputStream bytes) throws IOException {
        File file = new File(OUT + path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes.toByteArray());
    }
}
