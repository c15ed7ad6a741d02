package com.game.app.res;

import com.xyz.ddz.R;

/**
 * R.style ids under the names the code uses.
 */
public final class Styles {
    public static final int gameDialog = R.style.GameDialog;
}
