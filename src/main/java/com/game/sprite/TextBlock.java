/*
 * A sprite that draws wrapped text inside its bounds. setText splits the string into lines at '|'
 * and at the bounds width, measured with the current font, and stores them in lines; draw then
 * places that block according to anchor and draws each line one line height below the one before.
 * Font, style and bounds must be set before setText, since changing them later does not re-wrap
 * the stored lines. The scene-and-index constructor takes its bounds from LevelData, while the
 * default one keeps the empty bounds made by BaseSprite.
 */
package com.game.sprite;

import java.util.Vector;

import com.android.lcdui.Font;
import com.android.lcdui.Graphics;
import com.b.Game;
import com.b.b.UiConstants;

public final class TextBlock extends BaseSprite {
    public String text;
    int lineHeight;
    public int style;
    public Font font;
    public String[] lines;

    public TextBlock() {
        this.style = 0;
        this.font = UiConstants.fontSizeLarge;
        globalState = 2;
    }

    public TextBlock(int sceneId, int rectIndex) {
        this.style = 0;
        this.font = UiConstants.fontSizeLarge;
        short[] rect = LevelData.getRect(sceneId, rectIndex);
        // Requires LevelData to be loaded; the four values from getRect become the bounds.
        this.bounds = new ShortRect(rect);
        globalState = 2;
    }

    @Override
    public final void draw(Graphics g) {
        if (this.lines != null) {
            // Drawing is clipped to the bounds, and the clip is set back to 0, 0, 480, 800
            // afterwards.
            g.setClipRect(this.bounds.left, this.bounds.top, this.bounds.width, this.bounds.height);
            String[] lines = this.lines;
            int x = this.bounds.left;
            int y = this.bounds.top;
            int anchor = this.anchor;
            int h = 0;
            // Every style uses the font's line height, so the style value does not change the
            // spacing.
            switch (this.style) {
                case 0:
                    h = this.font.getLineHeight();
                    break;
                case 1:
                    h = this.font.getLineHeight();
                    break;
                case 2:
                    h = this.font.getLineHeight();
                    break;
                default:
                    h = this.font.getLineHeight();
                    break;
            }
            this.lineHeight = h;
            // Each anchor names where the block sits in the bounds and is turned into a
            // top-aligned anchor of 17, 20 or 24 for drawString, because the vertical offset is
            // already folded into y. Anchors not listed keep x and y at the top-left corner and
            // are passed on unchanged.
            switch (anchor) {
                case 0:
                case 20:
                    x = this.bounds.left;
                    y = this.bounds.top;
                    break;
                case 3:
                    x = this.bounds.left + (this.bounds.width >> 1);
                    // The block is centered in bounds. Two lines of height 20 in a box with top 100
                    // and height 200 give y = 200 - 20 = 180, spanning 180 to 220; one line gives
                    // 190.
                    y = (this.bounds.top + (this.bounds.height >> 1)) - (lines.length % 2 == 0 ? (lines.length / 2) * this.lineHeight : ((lines.length / 2) * this.lineHeight) + (this.lineHeight / 2));
                    anchor = 17;
                    break;
                case 6:
                    x = this.bounds.left;
                    y = (this.bounds.top + (this.bounds.height >> 1)) - (lines.length % 2 == 0 ? (lines.length / 2) * this.lineHeight : ((lines.length / 2) * this.lineHeight) + (this.lineHeight / 2));
                    anchor = 20;
                    break;
                case 10:
                    x = this.bounds.left + this.bounds.width;
                    y = (this.bounds.top + (this.bounds.height >> 1)) - (lines.length % 2 == 0 ? (lines.length / 2) * this.lineHeight : ((lines.length / 2) * this.lineHeight) + (this.lineHeight / 2));
                    anchor = 24;
                    break;
                case 17:
                    x = this.bounds.left + (this.bounds.width >> 1);
                    y = this.bounds.top;
                    anchor = 17;
                    break;
                case 24:
                    x = this.bounds.left + this.bounds.width;
                    y = this.bounds.top;
                    anchor = 24;
                    break;
                case 33:
                    x = this.bounds.left + (this.bounds.width >> 1);
                    // Bottom anchors put the last line against the bottom edge: three lines of 20
                    // in a box with top 100 and height 200 start at 300 - 60 = 240.
                    y = (this.bounds.top + this.bounds.height) - (lines.length * this.lineHeight);
                    anchor = 17;
                    break;
                case 36:
                    x = this.bounds.left;
                    y = (this.bounds.top + this.bounds.height) - (lines.length * this.lineHeight);
                    anchor = 20;
                    break;
                case 40:
                    x = this.bounds.left + this.bounds.width;
                    y = (this.bounds.top + this.bounds.height) - (lines.length * this.lineHeight);
                    anchor = 24;
                    break;
            }
            for (int i = 0; i < lines.length; i++) {
                // The lines are drawn through Game.graphics rather than through g.
                Graphics g2 = Game.graphics;
                String line = lines[i];
                int py = y + (this.lineHeight * i);
                // Only styles 0 to 2 draw; any other style leaves the lines undrawn, although
                // lineHeight is still set.
                switch (this.style) {
                    case 0:
                        g2.setFont(this.font);
                        g2.setColor(this.color);
                        g2.drawString(line, x, py, anchor);
                        break;
                    case 1:
                        g2.setFont(this.font);
                        g2.setColor(this.color);
                        g2.drawString(line, x, py, anchor);
                        break;
                    case 2:
                        g2.setFont(this.font);
                        g2.setColor(this.color);
                        g2.drawString(line, x, py, anchor);
                        break;
                }
            }
            g.setClipRect(0, 0, 480, 800);
        }
    }

    // Splits the text into lines at '|' and wherever a line would exceed the bounds width.
    public final void setText(String text) {
        this.text = text;
        // The bounds width is the wrap limit, so the bounds must already be set when this is
        // called.
        short limit = this.bounds.width;
        Vector lines = new Vector(10, 5);
        StringBuffer buf = new StringBuffer();
        int len = text.length();
        int i = 0;
        while (i < len) {
            char c = text.charAt(i);
            if (c == '|') {
                lines.addElement(buf.toString());
                buf.delete(0, buf.length());
            } else {
                int charWidth;
                int lineWidth = 0;
                switch (this.style) {
                    case 0:
                        lineWidth = this.font.stringWidth(buf.toString());
                        charWidth = this.font.charWidth(c);
                        break;
                    case 1:
                        lineWidth = this.font.stringWidth(buf.toString());
                        charWidth = this.font.charWidth(c);
                        break;
                    case 2:
                        lineWidth = this.font.stringWidth(buf.toString());
                        charWidth = this.font.charWidth(c);
                        break;
                    default:
                        lineWidth = this.font.stringWidth(buf.toString());
                        charWidth = this.font.charWidth(c);
                        break;
                }
                // A character that would push the line past the limit starts a new line. With a
                // limit of 100, a buffer 90 wide and a character 15 wide, 105 > 100 flushes the
                // buffer first. A character wider than the limit on an empty buffer still flushes,
                // which adds an empty line.
                if (lineWidth + charWidth > limit) {
                    lines.addElement(buf.toString());
                    buf.delete(0, buf.length());
                }
                buf.append(c);
            }
            i++;
        }
        // A trailing '|' adds no extra empty line, since only a non-empty buffer is kept here;
        // consecutive '|' do give empty lines.
        if (i == len && buf.length() > 0) {
            lines.addElement(buf.toString());
        }
        int lineCount = lines.size();
        // Empty text yields no lines, so lines becomes null and draw then does nothing.
        String[] result = lineCount > 0 ? new String[lineCount] : null;
        for (int i2 = 0; i2 < lineCount; i2++) {
            result[i2] = (String) lines.elementAt(i2);
        }
        this.lines = result;
    }

    @Override
    public final void release() {
        // After the base release the bounds are null, so this sprite cannot be drawn again.
        super.release();
        this.text = null;
        this.lines = null;
        this.font = null;
    }
}
