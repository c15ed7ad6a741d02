/*
 * Cuts a bitmap into equal strips: top to bottom for LinearLayout.VERTICAL, left to right for any
 * other direction.
 */
package com.dravefen.canvasgame.util;

import android.graphics.Bitmap;
import android.widget.LinearLayout;

public final class BitmapSplitter {
    public static Bitmap[] split(Bitmap input, int splits, int direction) {
        int x = 0;
        int y = 0;
        int w = input.getScaledWidth(input.getDensity());
        int h = input.getScaledHeight(input.getDensity());
        if (direction == LinearLayout.VERTICAL) {
            // Integer division drops leftover pixels: height 100 in 3 splits gives 33-pixel
            // strips, leaving the last row unused.
            h /= splits;
        } else {
            w /= splits;
        }

        Bitmap[] out = new Bitmap[splits];
        for (int i = 0; i < splits; i++) {
            Bitmap s = Bitmap.createBitmap(input, x, y, w, h);
            if (direction == LinearLayout.VERTICAL) {
                y += h;
            } else {
                x += w;
            }
            out[i] = s;
        }
        return out;
    }
}
