/*
 * Exposes generated R.id values as constants for the code to use. Each field equals the R.id value
 * of the same name, so it changes whenever the generated R class does.
 */
package com.game.app.res;

import com.xyz.ddz.R;

/**
 * R.id ids under the names the code uses.
 */
public final class Ids {
    public static final int seekBarVolume = R.id.seekBarVolume;
    public static final int checkBoxSound = R.id.checkBoxSound;
    public static final int checkBoxMute = R.id.checkBoxMute;
    public static final int checkBoxMusic = R.id.checkBoxMusic;
    public static final int checkBoxVibrate = R.id.checkBoxVibrate;
    public static final int closeButton = R.id.closeButton;
    public static final int textCharge = R.id.textCharge;
    public static final int textGift = R.id.textGift;
}
