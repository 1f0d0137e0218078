/*
 * Drawing wrapper that turns anchor-based calls into Android Canvas and Paint calls on one canvas.
 * A single Paint holds colour, alpha, font and stroke state across calls. Methods that need
 * another style, stroke width, mask filter or text alignment set it just for their draw and then
 * put it back. Clip and transform changes are bracketed with canvas save/restore. Coordinates are
 * offset by translateX/translateY before drawing, except in drawRegion.
 */
package com.android.lcdui;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

public final class Graphics {
	
	Canvas canvas = null;
    private Paint paint;
    
    /**
     * Offsets added to caller coordinates; they start at 0 and nothing in this class changes them.
     */
    private int translateX = 0;  
    private int translateY = 0;  
    
    

    /**
     * Static, so every Graphics instance shares this one rectangle; setClipRect overwrites it with
     * the last clip set on any canvas.
     */
    public static Rect clipBounds = new Rect(); 
    
    private static Rect tmpRect = new Rect(); 
    private static Rect scratchRect = new Rect(); 
	private static Matrix scratchMatrix = new Matrix(); 
    private static Matrix scratchMatrix2 = new Matrix(); 
    private static Matrix scratchMatrix3 = new Matrix(); 
    
    private Font font;
    
    public Graphics() {
        this(new Canvas());
    }
    public Graphics(Canvas canvas) {
    	this.canvas=canvas;
    	
        paint = new Paint();
        // STROKE is the resting style; fillRect switches to FILL only for its own draw.
        paint.setStyle(Paint.Style.STROKE);
        paint.setPathEffect(null);
        paint.setAntiAlias(false);
        paint.setSubpixelText(true);
        font = Font.getDefaultFont();
    }
    
    /**
     * Fills a fixed 480 by 800 rectangle whose top-left is the translation offset, ignoring any
     * caller size.
     */
    public final void fillRect() {
    	final int left = translateX;
        final int top = translateY;
        paint.setStyle(Paint.Style.FILL);

        canvas.drawRect(left, top, left + 480, top + 800, paint);
        paint.setStyle(Paint.Style.STROKE);
    }
    
    public final void setColor(int rgb) {
        
        // A zero top byte means the caller gave plain RGB, so alpha is forced to opaque:
        // 0x00FF0000 becomes 0xFFFF0000. Because the shift is arithmetic, a value such as
        // 0x80FF0000 shifts to -128, not 0, and keeps its alpha.
        if (rgb >> 24 == 0)
        {
        	rgb |= 0xff000000;
        }
        paint.setColor(rgb);
    }
    
   
    public final void setClipRect(int x, int y, int width, int height) {
        // Undoes the save from the previous call so clips replace rather than intersect each
        // other. With no save to undo, Canvas.restore throws IllegalStateException, and that is
        // ignored.
        try {
		canvas.restore();
	} catch (IllegalStateException ex) {
		
	}
		x += translateX;
        y += translateY;
        clipBounds.set(x, y, x + width, y + height);
        // Saves before clipping so the next call can restore the unclipped state.
        canvas.save();
        canvas.clipRect(clipBounds);
        
    }

    
    public final void drawLine(int x1, int y1, int x2, int y2) {
    	x1 += translateX;
        y1 += translateY;
        x2 += translateX;
        y2 += translateY;
		// The width is forced to 2 for this line and the previous width restored afterwards.
		float strokeWidth = paint.getStrokeWidth();
	paint.setStrokeWidth(2.0f);
        canvas.drawLine(x1, y1, x2, y2, paint);
        paint.setStrokeWidth(strokeWidth);
    }
    
    
    public final void drawBlurredLine(int x1, int y1, int x2, int y2, int size, float radius) {
        x1 += translateX;
        y1 += translateY;
        x2 += translateX;
        y2 += translateY;
		float strokeWidth = paint.getStrokeWidth();
        // An OUTER blur draws only the glow outside the stroke. The filter is cleared afterwards
        // so later draws are not blurred.
        paint.setMaskFilter(new BlurMaskFilter(radius, BlurMaskFilter.Blur.OUTER));
        paint.setStrokeWidth(size);
    	canvas.drawLine(x1, y1, x2, y2, paint);
        paint.setStrokeWidth(strokeWidth);
        paint.setMaskFilter(null);
    }

    public final void setFont(Font f) {
        // A null font falls back to the default, so font is never left null here.
        if (f == null) {
            f = Font.getDefaultFont();
        }
        f.applyTo(paint);
        this.font = f;
    }

    public final void drawImage(Image img, int x, int y, int anchor) {
        Bitmap bmp = img.getBitmap();
        int width = bmp.getWidth();
        // horizontal anchor: right or horizontal center
        if ((anchor & 8) == 8) {
            x -= width;
        } else if ((anchor & 1) == 1) {
            x -= width / 2;
        }
        int height = bmp.getHeight();
        // vertical anchor: bottom or vertical center
        if ((anchor & 0x20) == 32) {
            y -= height;
        } else if ((anchor & 2) == 2) {
            y -= height / 2;
        }
        canvas.drawBitmap(bmp, translateX + x, translateY + y, paint);
    }

    /**
     * Float-coordinate overload with the same steps as the int version below.
     */
    public  final void drawRegion(Image src, int src_x, int src_y, int src_width,
            int src_height, int transform, float dest_x, float dest_y) {
        // The save pairs with the restore below, so the transform and clip apply to this bitmap
        // only.
        canvas.save();
        int sx = 0;
        int sy = 0;
        // Each case flips and/or rotates about the destination point, then sets sx/sy so the clip,
        // drawn in the transformed space, lands to the right of and below dest. For case 2,
        // scale(-1,1) maps x to 2*dest_x - x, so the clip [dest_x - w, dest_x] appears at [dest_x,
        // dest_x + w].
        switch (transform) {
        case 1:
            canvas.scale(-1, 1, dest_x, dest_y);
            canvas.rotate(180, dest_x, dest_y);
            sy = src_height;
            break;
        case 2:
            canvas.scale(-1, 1, dest_x, dest_y);
            sx = src_width;
            break;
        case 3:
            canvas.rotate(180, dest_x, dest_y);
            sy = src_height;
            sx = src_width;
            break;
        case 4:
            canvas.scale(-1, 1, dest_x, dest_y);
            canvas.rotate(90, dest_x, dest_y);
            break;
        case 5:
            canvas.rotate(90, dest_x, dest_y);
            sy = src_height;
            break;
        case 6:
            canvas.rotate(270, dest_x, dest_y);
            sx = src_width;
            break;
        case 7:
            canvas.scale(-1, 1, dest_x, dest_y);
            canvas.rotate(270, dest_x, dest_y);
            sy = src_height;
            sx = src_width;
            break;
        default:
            break;
        }
        dest_x += 0;
        dest_y += 0;
        Bitmap bmp = src.getBitmap();

        // Clips to one source-sized cell, then draws the whole bitmap shifted by src_x/src_y so
        // only the wanted region shows inside it.
        canvas.clipRect(dest_x - sx, dest_y - sy, dest_x - sx + src_width, dest_y - sy + src_height);
        canvas.drawBitmap(bmp, dest_x - sx - src_x, dest_y - sy - src_y, paint);
        canvas.restore();
        if(bmp.isRecycled())bmp.recycle();
    }

    public  final void drawRegion(Image src, int src_x, int src_y, int src_width,
            int src_height, int transform, int dest_x, int dest_y) {
        canvas.save();
        int sx = 0;
        int sy = 0;
        switch (transform) {
        case 1:
            canvas.scale(-1, 1, dest_x, dest_y);
            canvas.rotate(180, dest_x, dest_y);
            sy = src_height;
            break;
        case 2:
            canvas.scale(-1, 1, dest_x, dest_y);
            sx = src_width;
            break;
        case 3:
            canvas.rotate(180, dest_x, dest_y);
            sy = src_height;
            sx = src_width;
            break;
        case 4:
            canvas.scale(-1, 1, dest_x, dest_y);
            canvas.rotate(90, dest_x, dest_y);
            break;
        case 5:
            canvas.rotate(90, dest_x, dest_y);
            sy = src_height;
            break;
        case 6:
            canvas.rotate(270, dest_x, dest_y);
            sx = src_width;
            break;
        case 7:
            canvas.scale(-1, 1, dest_x, dest_y);
            canvas.rotate(270, dest_x, dest_y);
            sy = src_height;
            sx = src_width;
            break;
        default:
            break;
        }
        dest_x += 0;
        dest_y += 0;
        Bitmap bmp = src.getBitmap();

        canvas.clipRect(dest_x - sx, dest_y - sy, dest_x - sx + src_width, dest_y - sy + src_height);
        canvas.drawBitmap(bmp, dest_x - sx - src_x, dest_y - sy - src_y, paint);
        canvas.restore();
        if(bmp.isRecycled())bmp.recycle();
    }

    
    public final void drawString(String text, int x, int y, int anchor) {
	x += translateX;
        y += translateY;
        // horizontal anchor: center or right
        switch (anchor & 0xd) {
        case 1:
            paint.setTextAlign(Paint.Align.CENTER);
            break;
        case 8:
            paint.setTextAlign(Paint.Align.RIGHT);
            break;
        }

        if (font == null) {
            font = Font.getDefaultFont();
        }
        // vertical anchor: bottom, top or vertical center
        switch (anchor & 0x72) {
        case 32:
            y = y - (font.getHeight() - font.getBaselinePosition());
            break;
        case 16:
            y = y + font.getBaselinePosition();
            break;
        case 2:
            y = y - ((font.getHeight() - font.getBaselinePosition()) >> 1);
            break;
        }

        canvas.drawText(text, x, y, paint);
        // Resets alignment so the next drawString starts from left alignment.
        paint.setTextAlign(Paint.Align.LEFT);
    }

    public final void resetAlpha() {
    	paint.setAlpha(0xff);
    }
    
    public final void fillRectWithColor(int rgb) {
        // The colour is saved as full ARGB and passed back through setColor. A saved colour whose
        // alpha is zero therefore comes back opaque.
        final int save = paint.getColor();
        setColor(rgb);
        
        fillRect( );
        setColor(save);
    }

    public final void setAlpha(int alpha) {
    	paint.setAlpha(alpha);
    }
    
}
