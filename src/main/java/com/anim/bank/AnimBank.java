package com.anim.bank;

import java.io.DataInputStream;
import java.io.IOException;

import com.android.lcdui.Image;
import com.b.game.Trig;

/**
 * One image sheet that pack frames cut their regions from. The PNG is loaded on first use and
 * loaded again after release().
 */
public final class AnimBank {
    String name;
    Image image;

    /**
     * Reads one bank record: a UTF name, the image being "img/" + name + ".png".
     */
    public static AnimBank read(DataInputStream in) throws IOException {
        AnimBank bank = new AnimBank();
        bank.name = in.readUTF();
        return bank;
    }

    /**
     * Null when the PNG cannot be loaded.
     */
    public Image getImage() {
        if (this.image == null) {
            this.image = Trig.loadImage(this.name);
        }
        return this.image;
    }

    public void release() {
        if (this.image != null) {
            this.image.release();
            this.image = null;
        }
    }
}
