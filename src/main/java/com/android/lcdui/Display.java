package com.android.lcdui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.android.activity.GameActivity;

/**
 * The activity's content view. The current displayable paints into a fixed 480x800 screen bitmap,
 * which the view draws scaled to its own size. Touches are scaled back to screen pixels and, like
 * keys, handed to the current displayable on the UI thread.
 */
public final class Display extends View {

    /** The running activity's Display. */
    private static Display display;
    /** The Display last given a displayable by setCurrent(). */
    private static Display current;

    public final Bitmap screen = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
    final Canvas canvas = new Canvas(screen);
    private final Graphics graphics = new Graphics(canvas);
    private final Rect viewRect = new Rect();
    private AndroidDisplayable displayable;

    private Display(Context context) {
        super(context);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /** The activity's Display; a new activity gets a new one. */
    public static Display getDisplay(GameActivity activity) {
        if (display == null || display.getContext() != activity) {
            display = new Display(activity);
        }
        return display;
    }

    /** The Display made current by setCurrent(), or null before that. */
    public static Display getInstance() {
        return current;
    }

    /**
     * Hides the old displayable and shows the new one, which paints from now on into this Display's
     * screen. Its graphics field is set to the Graphics it is painted with.
     */
    public void setCurrent(Displayable next) {
        if (displayable != null) {
            displayable.hide();
        }
        displayable = (AndroidDisplayable) next;
        displayable.setBitmap(screen);
        displayable.graphics = graphics;
        current = this;
        displayable.show();
    }

    /**
     * Given this Display's own canvas (AndroidDisplayable.repaint(), from the game thread) it paints
     * the current displayable into the screen bitmap and asks for the view to be drawn. Given the
     * system's canvas it draws the screen bitmap scaled over the whole view.
     */
    @Override
    protected void onDraw(Canvas c) {
        if (c == canvas) {
            displayable.paint(graphics);
            postInvalidate();
        } else {
            viewRect.set(0, 0, getWidth(), getHeight());
            c.drawBitmap(screen, null, viewRect, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int x = (int) (e.getX() * screen.getWidth() / getWidth());
        int y = (int) (e.getY() * screen.getHeight() / getHeight());
        switch (e.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            displayable.pointerPressed(x, y);
            break;
        case MotionEvent.ACTION_MOVE:
            displayable.pointerDragged(x, y);
            break;
        case MotionEvent.ACTION_UP:
            displayable.pointerReleased(x, y);
            break;
        }
        return true;
    }

    /** The back key arrives as key code 7 (the back key of every scene) and does not close the activity. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent e) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, e);
        }
        displayable.keyPressed(7);
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent e) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyUp(keyCode, e);
        }
        displayable.keyReleased(7);
        return true;
    }
}
