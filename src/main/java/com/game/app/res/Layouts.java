package com.game.app.res;

import com.xyz.ddz.R;

/**
 * R.layout ids under the names the code uses.
 */
public final class Layouts {
    public static final int settingDialog = R.layout.setting_dialog;
    public static final int chargeListItem = R.layout.charge_list_item;
}
