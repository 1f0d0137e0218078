/*
 * Wraps an Android Bitmap as a drawable image. The factory methods create it blank, cut from
 * another image, or decoded from a resource stream or byte array. getGraphics lazily binds a
 * Graphics to a canvas that draws into the bitmap. recycle and release free the bitmap once.
 */
package com.android.lcdui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;

import java.io.IOException;
import java.io.InputStream;

public final class Image {
   /**
    * Row-major 3x3 matrices that negate x or y; the static block loads them into the Matrix
    * objects.
    */
   private static	float [] flipHorizontal={-1,0,0,0,1,0,0,0,1};
   private static	float [] flipVertical={1,0,0,0,-1,0,0,0,1};
   private static Matrix	flipHorizontalMatrix = new Matrix();
   private static Matrix	flipVerticalMatrix   = new Matrix();	
   static {
	   flipHorizontalMatrix.setValues(flipHorizontal);
	   flipVerticalMatrix.setValues(flipVertical);
   }
	private Bitmap bitmap;
    private Graphics graphics;

    
    private Image(Bitmap b) {
    	bitmap = b;
    }

    public static Image createImage(int width, int height) {
        // RGB_565 has no alpha channel, so blank images are fully opaque.
        return new Image(Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565));
    }
    
    public static Image createSubImage(Image image, int x, int y, int width,  
            int height) {  	
    	Bitmap img=image.bitmap;
		android.graphics.Matrix matrix = new Matrix();
		// Bitmap.createBitmap copies the given region of the source bitmap into a new Bitmap.
		return new Image(Bitmap.createBitmap(img, x, y, width, height));
    }

    
    public static Image createImageFromResource(String resName)  
            throws IOException {
        InputStream in = com.android.resource.ResourceLoader.getResourceAsStream(resName);
        // A missing resource becomes an IOException naming it. The stream is closed once decoding
        // returns.
        if(in==null)
        	throw new IOException("for "+resName);
        Bitmap bit = BitmapFactory.decodeStream(in);
        in.close();
        return new Image(bit);
    }
    public static Image createImageFromBytes(byte[] data, int size) {
    	// Decodes only the first size bytes of data, starting at offset 0.
    	return new Image(BitmapFactory.decodeByteArray(data, 0, size));
    }
    
    public final void recycle(){
    	// Checked first so calling this or release more than once is harmless.
    	if(!bitmap.isRecycled() )bitmap.recycle();
    }
    
    public final Graphics getGraphics() {
        // Created once and then reused, so colour, font and clip set through it persist between
        // calls.
        if (graphics == null) {
            Canvas canvas = new  Canvas();
            canvas.setBitmap(this.bitmap);
            graphics = new Graphics(canvas);
        }
        return graphics;
    }
    public final int getWidth() {
       return bitmap.getWidth();
    }

    public final int getHeight() {
        return bitmap.getHeight();
    }

    public final Bitmap getBitmap() {
       return bitmap;
    }
    
    public final void release(){
    	if(!bitmap.isRecycled() )bitmap.recycle();
    }
    
}
