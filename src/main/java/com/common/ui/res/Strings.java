/*
 * Gives the five pay_desc_ string ids camelCase names. Each one matches one payGet drawable in
 * Drawables by suffix.
 */
package com.common.ui.res;

import com.xyz.ddz.R;

/**
 * R.string ids under the names the code uses.
 */
public final class Strings {
    public static final int payDescGoodStart = R.string.pay_desc_good_start;
    public static final int payDescCoin1000 = R.string.pay_desc_coin_1000;
    public static final int payDescCoin50000 = R.string.pay_desc_coin_50000;
    public static final int payDescCardRemainder = R.string.pay_desc_card_remainder;
    public static final int payDescFreeGoodStart = R.string.pay_desc_free_good_start;
}
