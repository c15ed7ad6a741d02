/*
 * Gives the pay_ drawable resource ids camelCase names. Each field is read from the generated R
 * class when this class is initialized.
 */
package com.common.ui.res;

import com.xyz.ddz.R;

/**
 * R.drawable ids under the names the code uses.
 */
public final class Drawables {
    public static final int payTitleGoodStart = R.drawable.pay_title_good_start;
    public static final int payTitleCoin = R.drawable.pay_title_coin;
    public static final int payTitleCardRemainder = R.drawable.pay_title_card_remainder;
    /**
     * The payGet names share their suffixes with the payDesc string ids in Strings of this
     * package.
     */
    public static final int payGetGoodStart = R.drawable.pay_get_good_start;
    public static final int payGetCoin1000 = R.drawable.pay_get_coin_1000;
    public static final int payGetCoin50000 = R.drawable.pay_get_coin_50000;
    public static final int payGetCardRemainder = R.drawable.pay_get_card_remainder;
    public static final int payGetFreeGoodStart = R.drawable.pay_get_free_good_start;
}
