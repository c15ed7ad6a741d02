package com.common.ui.res;

import com.xyz.ddz.R;

/**
 * R.layout ids under the names the code uses.
 */
public final class Layouts {
    public static final int commonConfirmCancelDialog = R.layout.common_confirm_cancel_dialog;
    public static final int chargeConfirmCancelDialog = R.layout.charge_confirm_cancel_dialog;
}
