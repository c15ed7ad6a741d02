/*
 * Shows an integer as a row of digit images with an optional sign image in front. Subclasses load
 * the digit images, indexed by digit value, through loadDigits, and supply sign images if
 * loadDigits has not set them. updateSign stores the value, picks the sign and sizes the bounds;
 * onDraw then places the sign and the digits left to right, each centred vertically in the bounds.
 * Until a value is set no digits exist and nothing is drawn.
 */
package com.dravefen.canvasgame.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;

import java.util.ArrayList;

public abstract class NumberDisplayView extends com.dravefen.canvasgame.ui.UiElement {

    protected int value;
    protected int size;
    protected int padding = 10;
    /**
     * Indexed by digit value, so it needs entries 0 to 9, all assumed as wide as entry 0.
     */
    protected BitmapDrawable[] digitDrawables;
    protected BitmapDrawable positiveSign;
    protected BitmapDrawable negativeSign;
    protected BitmapDrawable signDrawable;
    protected int offset = 0;
    /**
     * When true, positive values get the plus image; zero never gets a sign.
     */
    protected boolean showPlus = false;
    protected ArrayList<Integer> digits = new ArrayList<>();
    private Context context;

    protected abstract void loadDigits(Context context);

    protected abstract BitmapDrawable createPositiveSign(Context context);

    protected abstract BitmapDrawable createNegativeSign(Context context);

    public NumberDisplayView(Context context, int numberSize, int signSize, int offset) {
        this.context = context;
        this.size = numberSize;
        this.padding = 10;
        this.offset = offset;

        // loadDigits may also set either sign image, in which case the factory methods below are
        // skipped.
        loadDigits(context);

        setBounds(new Rect());

        if (positiveSign == null) {
            positiveSign = createPositiveSign(context);
        }
        if (negativeSign == null) {
            negativeSign = createNegativeSign(context);
        }
    }

    /**
     * Splits the absolute value into decimal digits, most significant first: -305 gives [3, 0, 5]
     * and 0 gives [0]. Integer.MIN_VALUE has no positive absolute value, so its string keeps the
     * minus sign and parsing it throws NumberFormatException. This does not change the bounds;
     * updateSign does.
     */
    public final void setValue(int value) {
        this.value = value;
        digits.clear();
        String string = String.valueOf(Math.abs(value));
        for (int i = 0; i < string.length(); i++) {
            digits.add(Integer.parseInt(String.valueOf(string.charAt(i))));
        }
    }

    /**
     * For three 20x30 digits and a 15x10 minus sign, the width is 3*20 + 15 = 75 and the height
     * stays 30, the taller of the two, so the sign's top would sit (30 - 10) / 2 = 10 pixels down.
     */
    public final void updateSign(int value) {
        signDrawable = null;
        setValue(value);

        if (value > 0 && showPlus) {
            signDrawable = positiveSign;
        } else if (value < 0) {
            signDrawable = negativeSign;
        }
        int width = digitDrawables[0].getIntrinsicWidth() * digits.size();
        int height = digitDrawables[0].getIntrinsicHeight();

        if (signDrawable != null && signDrawable.getIntrinsicHeight() > height) {
            height = signDrawable.getIntrinsicHeight();
        }
        if (signDrawable != null) {
            width = width + signDrawable.getIntrinsicWidth();
        }
        getBounds().set(0, 0, width, height);
        if (signDrawable != null) {
            int signTop = (height - signDrawable.getIntrinsicHeight()) / 2;
            signDrawable.setBounds(0, signTop, signDrawable.getIntrinsicWidth(), signDrawable.getIntrinsicHeight());
        }
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        if (!digits.isEmpty()) {
            int x = getBounds().left;
            int y = getBounds().top;
            // Centres the digit row vertically, which matters when the sign image is taller than
            // the digits.
            int top = (getBounds().height() - digitDrawables[0].getIntrinsicHeight()) / 2 + y;

            if (signDrawable != null) {
                int signLeft = getBounds().left;
                int signTop = getBounds().top + (getBounds().height() - signDrawable.getIntrinsicHeight()) / 2;
                // The sign is placed again from the current bounds here, so layout moves after
                // updateSign are followed.
                signDrawable.setBounds(signLeft, signTop, signLeft + signDrawable.getIntrinsicWidth(), signTop + signDrawable.getIntrinsicHeight());
                signDrawable.draw(canvas);
                x += signDrawable.getIntrinsicWidth();
            }
            for (int i = 0; i < digits.size(); i++) {
                BitmapDrawable drawable = digitDrawables[digits.get(i)];
                // Each digit is placed at i times its own width, which lines up only when all
                // digit images are equally wide.
                int left = x + (drawable.getIntrinsicWidth() * i);
                drawable.setBounds(left, top, left + drawable.getIntrinsicWidth(), top + drawable.getIntrinsicHeight());
                drawable.draw(canvas);
            }
        }
    }

    @Override
    protected final boolean handleTouch(MotionEvent event) {
        return false;
    }

    @Override
    public final void update() {
    }
}
