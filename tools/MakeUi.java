import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeMap;
import javax.imageio.ImageIO;

/**
 * Makes the screens' layout data/f.bin, the pack files data/u.bin (screens, LevelData) and
 * data/a.bin (game objects, GameData) with their placeholder sheets, and the screens' images
 * under img/. Run from the project root: java tools/MakeUi.java
 *
 * Pack file: i16 bankCount, bankCount x {i16 slot; utf name}, i16 packCount, packCount x {i16 id;
 * i16 anims; anims x {i16 frames; frames x i16[9]}}. A bank is the image "img/" + name + ".png";
 * a frame is {bank slot, srcX, srcY, w, h, offX, offY, ticks, cells}: the region drawn at the
 * origin plus (offX, offY), shown for ticks advances, with cells variants side by side.
 */
public class MakeUi {
    /**
     * Game object packs of data/a.bin: {id, anims, frames, w, h, colour, word}. Each pack is the
     * sheet img/anim/p<id>.png, one row per animation, one cell per frame, origin at the cell
     * centre, bank slot = row number here. Game.animPackIds must hold every id.
     */
    static final Object[][] PACKS = {
        {0, 12, 2, 64, 64, 0xd04040, "HERO1"},     // heroes: BattleScene card (anim 0), player ship (anims of animTable)
        {1, 12, 2, 64, 64, 0x40a0e0, "HERO2"},
        {2, 12, 2, 64, 64, 0x50c050, "HERO3"},
        {68, 1, 2, 32, 32, 0xe0c040, "D1"},        // item drones: SpriteAnimator, BattleScene panels
        {69, 1, 2, 32, 32, 0xc060e0, "D2"},
        {70, 1, 2, 32, 32, 0x40e0d0, "D3"},
        {71, 1, 2, 32, 32, 0xf08030, "D4"},
        {86, 1, 4, 30, 60, 0x80f0ff, "BEAM"},      // SkillEffect
        {88, 4, 6, 128, 128, 0xffa030, "BOMB"},    // 1 bomb chain, 2 skill burst, 3 lock-on box
        {90, 1, 6, 320, 80, 0xf0f0f0, "MISSION"},  // scene animation of Actor.drawScene
        {96, 2, 6, 120, 120, 0x60ffa0, "SHIELD"},  // 1 skill effect 2
        {10, 1, 1, 10, 24, 0xffe060, ""},          // level play (tools/MakeData.java): ship's bullet
        {11, 1, 1, 14, 14, 0xff4040, ""},          // enemy bullet
        {12, 1, 4, 48, 48, 0xffa020, ""},          // explosion, spark
        {13, 1, 1, 10, 20, 0x60ffff, ""},          // drone bullet
        {20, 1, 2, 56, 48, 0xc03030, "E"},         // fighter
        {21, 2, 2, 96, 80, 0x8040c0, "BIG"},       // big ship: 1 hit
        {22, 3, 2, 160, 110, 0xa02020, "BOSS"},    // boss: 1 hit, 2 going
        {23, 1, 2, 40, 40, 0x40d040, "P"},         // fire-power pick-up
        {24, 1, 2, 40, 40, 0xf0a020, "B"},         // bomb pick-up
    };

    static final int HIT = 0, LABEL = 1, PANEL = 2, BUTTON = 3, SWITCH = 4, LIST = 5, FRAME = 6, STAR = 7,
            ANIM = 8;
    static final int N = 0x2a5db0, P = 0xf0a030, ON = 0x2e9e48, OFF = 0x707070, DARK = 0x1c2a44,
            BAND = 0x2a3a60, GOLD = 0xf0d030, RED = 0xc04040;
    static final int[] LEVEL = {0xd04040, 0x40a0e0, 0x50b050, 0xe0a020, 0xa050d0, 0x30b0b0};

    /**
     * Screen records of data/f.bin: {group, index, kind, x, y, w, h, colour, words}, ANIM rows
     * adding {anim, frames}. Words split at '|' are the variants that setVariant picks: a BUTTON
     * is drawn in its colour and pressed (1) in P, a SWITCH on (0) in its colour and off (1) in
     * OFF, LIST entry n in LEVEL[n]. A PANEL shows its first word on top and its second in a box
     * at the bottom. Every other record up to a group's highest index is a HIT: no image, rect as
     * listed or empty. The packs of data/u.bin are the groups, the static images being the frames
     * of animation 0.
     */
    static final Object[][] UI = {
        // MenuScene (3): the options panel and its toggles are drawn 210 above their rects and
        // slide 210 to the left when closed; 22 is the panel's CLOSE box.
        {0, 8, BUTTON, 40, 600, 190, 55, N, "OPTIONS"},
        {0, 11, BUTTON, 140, 515, 200, 65, N, "PLAY"},
        {0, 13, BUTTON, 40, 670, 190, 55, N, "ABOUT"},
        {0, 17, BUTTON, 250, 600, 190, 55, N, "HELP"},
        {0, 18, BUTTON, 250, 670, 190, 55, N, "RESET"},
        {0, 21, PANEL, 0, 320, 200, 290, BAND, "OPTIONS|CLOSE"},
        {0, 22, HIT, 20, 550, 160, 50},
        {0, 23, SWITCH, 20, 490, 160, 50, ON, "VIBRATE ON|VIBRATE OFF"},
        {0, 24, SWITCH, 20, 430, 160, 50, ON, "SOUND ON|SOUND OFF"},
        {0, 25, SWITCH, 20, 370, 160, 50, ON, "MUSIC ON|MUSIC OFF"},
        {0, 27, LIST, 130, 420, 220, 70, 0, "PLAY|SAVE|OPTIONS|HELP|ABOUT|LOAD"},
        {0, 28, BUTTON, 40, 420, 80, 70, N, "<"},
        {0, 29, BUTTON, 360, 420, 80, 70, N, ">"},
        // TitleScene (15); HelpScene (16) moves 1 to (425, 745), where help.png shows BACK.
        {1, 1, BUTTON, 425, 745, 50, 50, N, "BACK"},
        {1, 2, LABEL, 20, 120, 440, 560, DARK, ""},
        {1, 3, LABEL, 90, 140, 300, 60, N, "ABOUT"},
        {1, 4, LABEL, 40, 620, 400, 40, DARK, "THANK YOU FOR PLAYING"},
        {1, 5, HIT, 40, 220, 400, 380},
        // OptionsScene (6): 3 replaces 4 while music is off.
        {2, 1, PANEL, 60, 160, 360, 480, BAND, "PAUSED"},
        {2, 2, BUTTON, 100, 240, 280, 70, N, "RESUME"},
        {2, 3, BUTTON, 100, 330, 280, 70, OFF, "SOUND OFF"},
        {2, 4, BUTTON, 100, 330, 280, 70, ON, "SOUND ON"},
        {2, 5, BUTTON, 100, 420, 280, 70, N, "HELP"},
        {2, 6, BUTTON, 100, 510, 280, 70, N, "QUIT"},
        // BattleScene (20): hero card 26 (ship at its bottom centre), drones at the bottom-left
        // of 27 moved by (40, -10) and the bottom-right of 28, four items with hit rects 4, 11,
        // 10, 9, icons 17, 19, 21, 22, captions 16, 18, 20, 23 and highlights 12, 15, 14, 13.
        {3, 1, LABEL, 0, 0, 480, 60, BAND, "SELECT HERO"},
        {3, 2, LABEL, 0, 0, 480, 800, DARK, ""},
        {3, 3, LABEL, 20, 550, 200, 34, BAND, "ITEMS"},
        {3, 4, HIT, 20, 592, 104, 96},
        {3, 5, LABEL, 30, 410, 130, 90, 0xd04040, "HERO 1"},
        {3, 6, LABEL, 20, 510, 440, 34, BAND, "HERO 1: FAST"},
        {3, 7, LABEL, 20, 510, 440, 34, BAND, "HERO 3: TOUGH"},
        {3, 8, LABEL, 20, 510, 440, 34, BAND, "HERO 2: STRONG"},
        {3, 9, HIT, 356, 592, 104, 96},
        {3, 10, HIT, 244, 592, 104, 96},
        {3, 11, HIT, 132, 592, 104, 96},
        {3, 12, FRAME, 17, 589, 110, 102, GOLD, ""},
        {3, 13, FRAME, 353, 589, 110, 102, GOLD, ""},
        {3, 14, FRAME, 241, 589, 110, 102, GOLD, ""},
        {3, 15, FRAME, 129, 589, 110, 102, GOLD, ""},
        {3, 16, LABEL, 22, 656, 100, 30, BAND, "ITEM 1"},
        {3, 17, LABEL, 32, 596, 80, 56, 0xe0c040, "D1"},
        {3, 18, LABEL, 134, 656, 100, 30, BAND, "ITEM 2"},
        {3, 19, LABEL, 144, 596, 80, 56, 0xc060e0, "D2"},
        {3, 20, LABEL, 246, 656, 100, 30, BAND, "ITEM 3"},
        {3, 21, LABEL, 256, 596, 80, 56, 0x40e0d0, "D3"},
        {3, 22, LABEL, 368, 596, 80, 56, 0xf08030, "D4"},
        {3, 23, LABEL, 358, 656, 100, 30, BAND, "ITEM 4"},
        {3, 24, LABEL, 320, 410, 130, 90, 0x50c050, "HERO 3"},
        {3, 25, LABEL, 175, 410, 130, 90, 0x40a0e0, "HERO 2"},
        {3, 26, HIT, 60, 80, 360, 260},
        {3, 27, HIT, 120, 250, 80, 100},
        {3, 28, HIT, 240, 250, 120, 100},
        {3, 29, FRAME, 314, 404, 142, 102, GOLD, ""},
        {3, 30, ANIM, 0, 0, 30, 100, 0x80f0ff, "", 10, 4}, // pack 3 anim 10: beam glow beside the drones
        {3, 31, BUTTON, 250, 705, 200, 80, N, "START"},
        {3, 32, BUTTON, 30, 705, 200, 80, N, "BACK"},
        {3, 33, LABEL, 0, 694, 480, 6, 0x5070a0, ""},
        {3, 34, FRAME, 24, 404, 142, 102, GOLD, ""},
        {3, 35, FRAME, 169, 404, 142, 102, GOLD, ""},
        {3, 36, SWITCH, 250, 550, 210, 34, RED, "CANCEL ITEM"},
        // LevelScene (18) and MenuScreen (19).
        {5, 1, LABEL, 40, 220, 400, 360, DARK, ""},
        {5, 2, LABEL, 70, 260, 340, 60, N, "ARE YOU SURE?"},
        {5, 3, LABEL, 70, 330, 340, 40, DARK, "CHOOSE BELOW"},
        {5, 5, BUTTON, 70, 460, 160, 80, N, "BACK"},
        {5, 6, BUTTON, 250, 460, 160, 80, N, "OK"},
        // LevelSelectScreen (21): map 4 (also start hit 20), best score digits at 5, stars 6, 10,
        // 9, 8, 7, the level label 19 with its < > hit rects 21 and 25.
        {6, 1, LABEL, 0, 0, 480, 800, 0x101830, ""},
        {6, 2, LABEL, 90, 30, 300, 70, N, "SELECT LEVEL"},
        {6, 3, LABEL, 30, 120, 420, 360, 0x203050, ""},
        {6, 4, HIT, 50, 140, 380, 320},
        {6, 5, HIT, 200, 557, 200, 26},
        {6, 6, STAR, 105, 605, 50, 50, GOLD, ""},
        {6, 7, STAR, 345, 605, 50, 50, GOLD, ""},
        {6, 8, STAR, 285, 605, 50, 50, GOLD, ""},
        {6, 9, STAR, 225, 605, 50, 50, GOLD, ""},
        {6, 10, STAR, 165, 605, 50, 50, GOLD, ""},
        {6, 11, BUTTON, 260, 690, 180, 80, N, "START"},
        {6, 12, BUTTON, 40, 690, 180, 80, N, "BACK"},
        {6, 13, LABEL, 40, 550, 150, 40, LEVEL[0], "LV1 BEST"},
        {6, 14, LABEL, 40, 550, 150, 40, LEVEL[1], "LV2 BEST"},
        {6, 15, LABEL, 40, 550, 150, 40, LEVEL[2], "LV3 BEST"},
        {6, 16, LABEL, 40, 550, 150, 40, LEVEL[3], "LV4 BEST"},
        {6, 17, LABEL, 40, 550, 150, 40, LEVEL[4], "LV5 BEST"},
        {6, 18, LABEL, 40, 550, 150, 40, LEVEL[5], "LV6 BEST"},
        {6, 19, LIST, 40, 490, 400, 50, 0, "<   LEVEL 1   >|<   LEVEL 2   >|<   LEVEL 3   >|<   LEVEL 4   >|<   LEVEL 5   >|<   LEVEL 6   >"},
        {6, 20, HIT, 50, 140, 380, 320},
        {6, 21, HIT, 40, 490, 90, 50},
        {6, 25, HIT, 350, 490, 90, 50},
        {6, 26, HIT, 0, 0, 0, 0},
        // GameScene (7) and GameScene2 (8): labels 3, 4, 10 and 6/7/5 before the digit rects
        // 11, 12, 13 and 14; stars 16, 20, 19, 18, 17.
        {8, 1, LABEL, 20, 90, 440, 620, DARK, ""},
        {8, 2, LABEL, 20, 90, 440, 56, N, "RESULT"},
        {8, 3, LABEL, 50, 240, 170, 44, BAND, "SCORE"},
        {8, 4, LABEL, 50, 300, 170, 44, BAND, "TOTAL"},
        {8, 5, LABEL, 50, 420, 170, 44, BAND, "COMBO"},
        {8, 6, LABEL, 50, 420, 170, 44, BAND, "TIME"},
        {8, 7, LABEL, 50, 420, 170, 44, BAND, "BONUS TIME"},
        {8, 8, LABEL, 60, 160, 360, 56, ON, "MISSION CLEAR"},
        {8, 9, LABEL, 60, 160, 360, 56, RED, "MISSION FAILED"},
        {8, 10, LABEL, 50, 360, 170, 44, BAND, "LEVEL"},
        {8, 11, HIT, 240, 254, 200, 15},
        {8, 12, HIT, 240, 314, 200, 15},
        {8, 13, HIT, 240, 374, 200, 15},
        {8, 14, HIT, 240, 434, 200, 15},
        {8, 15, LABEL, 40, 600, 400, 8, 0x5070a0, ""},
        {8, 16, STAR, 105, 530, 50, 50, GOLD, ""},
        {8, 17, STAR, 345, 530, 50, 50, GOLD, ""},
        {8, 18, STAR, 285, 530, 50, 50, GOLD, ""},
        {8, 19, STAR, 225, 530, 50, 50, GOLD, ""},
        {8, 20, STAR, 165, 530, 50, 50, GOLD, ""},
        {8, 21, BUTTON, 30, 630, 130, 70, N, "RETRY"},
        {8, 22, BUTTON, 175, 630, 130, 70, N, "MENU"},
        {8, 23, BUTTON, 320, 630, 130, 70, N, "NEXT"},
        // HelpScene2 (51): the buttons show once the banner has played through.
        {9, 1, ANIM, 40, 180, 400, 160, N, "HELP", 1, 4},
        {9, 2, BUTTON, 260, 420, 170, 70, N, "CLOSE"},
        {9, 3, LABEL, 50, 420, 190, 70, BAND, "TAP CLOSE"},
        // LevelSelectScreen's drifting comet (FloatSprite): only its pack and animation count.
        {10, 5, ANIM, 0, 0, 120, 60, 0xc0d0ff, "COMET", 1, 4},
    };

    static final String OUT = "src/main/assets/";

    public static void main(String[] args) throws IOException {
        System.setProperty("java.awt.headless", "true");
        writeScreens();
        writeObjects();
        writeImages();
    }

    /** Writes data/f.bin, data/u.bin and the sheets img/ui/p<group>.png. */
    static void writeScreens() throws IOException {
        TreeMap<Integer, List<Object[]>> groups = new TreeMap<>();
        for (Object[] row : UI) {
            groups.computeIfAbsent((Integer) row[0], k -> new ArrayList<>()).add(row);
        }
        ByteArrayOutputStream layout = new ByteArrayOutputStream();
        DataOutputStream f = new DataOutputStream(layout);
        f.writeInt(0);
        f.writeInt(0);
        f.writeShort(0);
        f.writeShort(groups.lastKey() + 1);
        ByteArrayOutputStream packBytes = new ByteArrayOutputStream();
        DataOutputStream u = new DataOutputStream(packBytes);
        u.writeShort(groups.size());
        int slot = 0;
        for (int g : groups.keySet()) {
            u.writeShort(slot++);
            u.writeUTF("ui/p" + g);
        }
        u.writeShort(groups.size());
        slot = 0;
        for (int g = 0; g <= groups.lastKey(); g++) {
            List<Object[]> rows = groups.getOrDefault(g, new ArrayList<>());
            int count = 0;
            for (Object[] row : rows) {
                count = Math.max(count, (Integer) row[1] + 1);
            }
            short[][] records = new short[count][18];
            for (short[] r : records) {
                r[2] = r[3] = r[4] = -1;
            }
            if (rows.isEmpty()) {
                f.writeShort(0);
                continue;
            }
            // Sheet rows: each static image with its variants side by side, each animation with
            // its frames side by side.
            List<List<short[]>> anims = new ArrayList<>();
            anims.add(new ArrayList<>());
            int sheetW = 0, sheetH = 0;
            for (Object[] row : rows) {
                int kind = (Integer) row[2], w = (Integer) row[5], h = (Integer) row[6];
                short[] r = records[(Integer) row[1]];
                for (int k = 0; k < 4; k++) {
                    r[9 + k] = (short) (int) (Integer) row[3 + k];
                }
                if (kind == HIT) {
                    continue;
                }
                r[2] = (short) g;
                int cells = kind == ANIM ? (Integer) row[10] : variants(row);
                if (kind == ANIM) {
                    int anim = (Integer) row[9];
                    while (anims.size() <= anim) {
                        anims.add(new ArrayList<>());
                    }
                    for (int k = 0; k < cells; k++) {
                        anims.get(anim).add(frame(slot, k * w, sheetH, w, h, 3, 1));
                    }
                    r[3] = (short) anim;
                } else {
                    r[4] = (short) anims.get(0).size();
                    anims.get(0).add(frame(slot, 0, sheetH, w, h, 1, cells));
                }
                sheetW = Math.max(sheetW, cells * w);
                sheetH += h;
            }
            BufferedImage sheet = new BufferedImage(sheetW, sheetH, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g2 = sheet.createGraphics();
            int y = 0;
            for (Object[] row : rows) {
                if ((Integer) row[2] != HIT) {
                    drawElement(g2, row, y);
                    y += (Integer) row[6];
                }
            }
            save(sheet, "img/ui/p" + g + ".png");
            u.writeShort(g);
            writeAnims(u, anims);
            slot++;
            f.writeShort(count);
            for (short[] r : records) {
                for (short v : r) {
                    f.writeShort(v);
                }
            }
        }
        write("data/f.bin", layout);
        write("data/u.bin", packBytes);
    }

    /** Writes data/a.bin and the sheets img/anim/p<id>.png from PACKS. */
    static void writeObjects() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream a = new DataOutputStream(bytes);
        a.writeShort(PACKS.length);
        for (int slot = 0; slot < PACKS.length; slot++) {
            a.writeShort(slot);
            a.writeUTF("anim/p" + PACKS[slot][0]);
        }
        a.writeShort(PACKS.length);
        StringBuilder ids = new StringBuilder();
        for (int slot = 0; slot < PACKS.length; slot++) {
            Object[] p = PACKS[slot];
            int id = (Integer) p[0], anims = (Integer) p[1], frames = (Integer) p[2];
            int w = (Integer) p[3], h = (Integer) p[4], colour = (Integer) p[5];
            BufferedImage sheet = new BufferedImage(frames * w, anims * h, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g2 = sheet.createGraphics();
            List<List<short[]>> list = new ArrayList<>();
            for (int an = 0; an < anims; an++) {
                list.add(new ArrayList<>());
                for (int fr = 0; fr < frames; fr++) {
                    list.get(an).add(frame(slot, fr * w, an * h, w, h, 2, 1));
                    // The shape grows over the frames and pales from one animation to the next.
                    int inset = (frames - 1 - fr) * Math.min(w, h) / (4 * frames);
                    int c = mix(colour, 0xffffff, 0.6f * an / anims);
                    g2.setColor(new Color(c));
                    g2.fillOval(fr * w + inset, an * h + inset, w - 2 * inset, h - 2 * inset);
                    text(g2, (String) p[6], fr * w, an * h, w, h, c);
                }
            }
            save(sheet, "img/anim/p" + id + ".png");
            a.writeShort(id);
            writeAnims(a, list);
            ids.append(ids.length() > 0 ? ", " : "").append(id);
        }
        write("data/a.bin", bytes);
        System.out.println("Game.animPackIds = {" + ids + "}; GameData.banks needs " + PACKS.length + " slots");
    }

    /** The screens' own images. */
    static void writeImages() throws IOException {
        BufferedImage menu = image(480, 800, 0x0b1a3a);
        Graphics2D g = menu.createGraphics();
        text(g, "SHOOTER", 0, 30, 480, 70, 0x0b1a3a);
        save(menu, "img/menu.png");

        BufferedImage glow = new BufferedImage(480, 800, BufferedImage.TYPE_INT_ARGB);
        g = glow.createGraphics();
        g.setColor(new Color(255, 255, 255, 40));
        g.fillRoundRect(60, 25, 360, 80, 40, 40);
        save(glow, "img/menu1.png");

        BufferedImage help = image(480, 800, 0x14223c);
        g = help.createGraphics();
        text(g, "HELP", 0, 60, 480, 80, 0x14223c);
        String[] lines = {"Drag to fly your ship.", "It fires by itself.", "Pick up power-ups.",
            "Items: choose one before", "a level starts.", "Tap BACK to return."};
        for (int i = 0; i < lines.length; i++) {
            text(g, lines[i], 40, 200 + i * 60, 400, 50, 0x14223c);
        }
        button(g, 425, 745, 50, 50, N, "BACK");
        save(help, "img/help.png");

        save(digits(19, 26, 0xffffff), "img/score.png");
        save(digits(13, 15, 0xffe040), "img/chnum.png");

        BufferedImage lock = new BufferedImage(48, 48, BufferedImage.TYPE_INT_ARGB);
        g = lock.createGraphics();
        g.setColor(new Color(0xd0d0d0));
        g.setStroke(new BasicStroke(6));
        g.drawArc(12, 4, 24, 28, 0, 180);
        g.setColor(new Color(0xe0b020));
        g.fillRect(6, 20, 36, 26);
        save(lock, "img/suo.png");

        for (int i = 0; i < 6; i++) {
            BufferedImage map = image(360, 300, LEVEL[i]);
            text(map.createGraphics(), "LEVEL " + (i + 1), 0, 100, 360, 100, LEVEL[i]);
            save(map, "img/smallmap/map" + i + ".png");
        }
    }

    static int variants(Object[] row) {
        int kind = (Integer) row[2];
        return kind == BUTTON || kind == SWITCH ? 2 : kind == LIST ? ((String) row[8]).split("\\|").length : 1;
    }

    /** Draws every variant of a screen record in its sheet row at height y. */
    static void drawElement(Graphics2D g, Object[] row, int y) {
        int kind = (Integer) row[2], w = (Integer) row[5], h = (Integer) row[6], colour = (Integer) row[7];
        String[] words = ((String) row[8]).split("\\|", -1);
        if (kind == ANIM) {
            // The frames run from dark to full colour.
            int frames = (Integer) row[10];
            for (int k = 0; k < frames; k++) {
                int c = mix(colour, 0, 0.6f * (frames - 1 - k) / frames);
                g.setColor(new Color(c));
                g.fillOval(k * w, y, w, h);
                text(g, words[0], k * w, y, w, h, c);
            }
            return;
        }
        for (int v = 0; v < variants(row); v++) {
            String word = words[Math.min(v, words.length - 1)];
            int c = kind == LIST ? LEVEL[v] : v == 0 ? colour : kind == BUTTON ? P : OFF;
            int x = v * w;
            g.setColor(new Color(c));
            if (kind == LABEL) {
                g.fillRect(x, y, w, h);
                text(g, word, x, y, w, h, c);
            } else if (kind == PANEL) {
                g.fillRoundRect(x, y, w, h, 24, 24);
                text(g, words[0], x, y + 5, w, 40, c);
                if (words.length > 1) {
                    button(g, x + 20, y + h - 60, w - 40, 50, RED, words[1]);
                }
            } else if (kind == FRAME) {
                g.setStroke(new BasicStroke(4));
                g.drawRect(x + 2, y + 2, w - 4, h - 4);
            } else if (kind == STAR) {
                Polygon star = new Polygon();
                for (int k = 0; k < 10; k++) {
                    double r = (k % 2 == 0 ? w / 2.0 : w / 5.0), a = Math.PI * k / 5 - Math.PI / 2;
                    star.addPoint(x + w / 2 + (int) (r * Math.cos(a)), y + h / 2 + (int) (r * Math.sin(a)));
                }
                g.fillPolygon(star);
            } else {
                button(g, x, y, w, h, c, word);
            }
        }
    }

    static void button(Graphics2D g, int x, int y, int w, int h, int colour, String word) {
        g.setColor(new Color(colour));
        g.fillRoundRect(x, y, w, h, 16, 16);
        g.setColor(new Color(mix(colour, 0xffffff, 0.5f)));
        g.setStroke(new BasicStroke(2));
        g.drawRoundRect(x + 1, y + 1, w - 3, h - 3, 16, 16);
        text(g, word, x, y, w, h, colour);
    }

    /** Centres word in the box, as large as fits, white on dark colours and black on light ones. */
    static void text(Graphics2D g, String word, int x, int y, int w, int h, int background) {
        if (word.isEmpty()) {
            return;
        }
        int size = Math.min(h * 6 / 10, 40);
        Font font;
        do {
            font = new Font("DejaVu Sans", Font.BOLD, size--);
        } while (size > 6 && g.getFontMetrics(font).stringWidth(word) > w - 8);
        g.setFont(font);
        int r = background >> 16 & 255, gr = background >> 8 & 255, b = background & 255;
        g.setColor(r * 3 + gr * 6 + b > 1500 ? Color.BLACK : Color.WHITE);
        var m = g.getFontMetrics();
        g.drawString(word, x + (w - m.stringWidth(word)) / 2, y + (h - m.getHeight()) / 2 + m.getAscent());
    }

    /** A strip of cells: digits 0-9, then '-' (Trig.drawNumber). */
    static BufferedImage digits(int w, int h, int colour) {
        BufferedImage strip = new BufferedImage(w * 11, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = strip.createGraphics();
        g.setFont(new Font("DejaVu Sans Mono", Font.BOLD, h));
        g.setColor(new Color(colour));
        var m = g.getFontMetrics();
        for (int i = 0; i < 11; i++) {
            String c = i < 10 ? "" + i : "-";
            g.drawString(c, i * w + (w - m.stringWidth(c)) / 2, h - m.getDescent() + 1);
        }
        return strip;
    }

    static short[] frame(int bank, int x, int y, int w, int h, int ticks, int cells) {
        return new short[]{(short) bank, (short) x, (short) y, (short) w, (short) h, (short) (-w / 2),
            (short) (-h / 2), (short) ticks, (short) cells};
    }

    static void writeAnims(DataOutputStream out, List<List<short[]>> anims) throws IOException {
        out.writeShort(anims.size());
        for (List<short[]> frames : anims) {
            out.writeShort(frames.size());
            for (short[] fr : frames) {
                for (short v : fr) {
                    out.writeShort(v);
                }
            }
        }
    }

    static int mix(int c, int to, float t) {
        int out = 0;
        for (int s = 0; s <= 16; s += 8) {
            out |= Math.round((c >> s & 255) * (1 - t) + (to >> s & 255) * t) << s;
        }
        return out;
    }

    static BufferedImage image(int w, int h, int colour) {
        BufferedImage im = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = im.createGraphics();
        g.setColor(new Color(colour));
        g.fillRect(0, 0, w, h);
        return im;
    }

    /** Saves with a palette, as the placeholders use few colours. */
    static void save(BufferedImage image, String path) throws IOException {
        int w = image.getWidth(), h = image.getHeight();
        int[] argb = image.getRGB(0, 0, w, h, null, 0, w);
        LinkedHashMap<Integer, Integer> palette = new LinkedHashMap<>();
        for (int c : argb) {
            palette.putIfAbsent(c, palette.size());
        }
        byte[][] channels = new byte[4][palette.size()];
        for (int c : palette.keySet()) {
            for (int k = 0; k < 4; k++) {
                channels[k][palette.get(c)] = (byte) (c >> (16 - 8 * k) & 255);
            }
        }
        IndexColorModel model = new IndexColorModel(8, palette.size(), channels[0], channels[1], channels[2],
                channels[3]);
        BufferedImage indexed = new BufferedImage(w, h, BufferedImage.TYPE_BYTE_INDEXED, model);
        for (int i = 0; i < argb.length; i++) {
            indexed.getRaster().setSample(i % w, i / w, 0, palette.get(argb[i]));
        }
        File file = new File(OUT + path);
        file.getParentFile().mkdirs();
        ImageIO.write(indexed, "png", file);
    }

    static void write(String path, ByteArrayOutputStream bytes) throws IOException {
        File file = new File(OUT + path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes.toByteArray());
    }
}
