/*
 * Pairs a bitmap with a rotation in degrees and reports its rotated size, swapping width and
 * height for odd multiples of 90, such as 90 or 270.
 */
package app.theme.custom;

import android.graphics.Bitmap;

public class BitmapHolder {
    public Bitmap bitmap;
    public int rotation;

    public BitmapHolder(final Bitmap bitmap) {
        this.bitmap = bitmap;
        rotation = 0;
    }

    public int getDisplayWidth() {
        return (rotation / 90 % 2 != 0) ? bitmap.getHeight() : bitmap.getWidth();
    }

    public int getDisplayHeight() {
        return (rotation / 90 % 2 != 0) ? bitmap.getWidth() : bitmap.getHeight();
    }
}
