/*
 * Base for screens that draw through an Android Canvas. The static repaint asks the Display
 * singleton to draw onto its own canvas. Width and height come from the display screen. Show and
 * hide set a shown flag, then call hooks that subclasses override.
 */
package com.android.lcdui;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public abstract class AndroidDisplayable extends Displayable {
    
    public Graphics graphics;
    protected Canvas canvas; 
    /**
     * Redraws through the Display singleton, not this instance. When Display.getInstance() returns
     * null, nothing is drawn and only a message is printed.
     */
    public static void repaint() {
 	Display disp = Display.getInstance();
    	if(disp != null)
 	    disp.onDraw(disp.canvas);
 	else
 	    System.out.println("illegal call of Canvas.repaint(), canvas has no display, call setCurrent()");
    }
    /**
     * Looks up the display for GameActivity.instance on every call and logs the width it finds.
     */
    @Override
    public final int getWidth() {
    	
    	int s = Display.getDisplay(com.android.activity.GameActivity.instance).screen.getWidth();
    	System.out.println("AndroidDisplayable.getWidth:"+s);
        return s ;
    }

    @Override
    public final int getHeight() {
        return Display.getDisplay(com.android.activity.GameActivity.instance).screen.getHeight();
    }
    protected void keyPressed(int keyCode) {
	System.out.println("keyPressed:"+keyCode);
    }

    protected void keyReleased(int keyCode) {

    }

    protected void pointerDragged(int x, int y) {

    }
    
    protected void pointerPressed(int x, int y) {

    }
    
    protected void pointerReleased(int x, int y) {

    }

    protected abstract void paint(Graphics g);
    
    /**
     * Final and empty, so subclasses cannot react to size changes.
     */
    @Override
    protected final void sizeChanged(int w, int h) {

    }

    private boolean shown = false;

    protected void onShow() {
	
    }
    
    /**
     * The flag is set before onShow runs, so isShown() already returns true inside the hook.
     */
    protected final void show() {
	shown = true;
	onShow();
    }
    
    protected void onHide() {
	
    }

    /**
     * The flag is cleared before onHide runs, so the hook sees isShown() as false.
     */
    protected final void hide() {
	shown = false;
	onHide();
    }

    @Override
    public final boolean isShown() {
	return shown;
    }

    /**
     * The canvas has no target until setBitmap attaches one.
     */
    protected AndroidDisplayable() {
	canvas = new Canvas();
    }
    
    public final void setBitmap(Bitmap bmp){
    	canvas.setBitmap(bmp);
    }
}
