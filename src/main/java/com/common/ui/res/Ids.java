/*
 * Gives eight R.id view ids camelCase names: four with the commonDialog prefix, three with the
 * chargeDialog prefix, and dialogIcon. An id that no resource declares any more leaves its R field
 * out, and this class then fails to compile.
 */
package com.common.ui.res;

import com.xyz.ddz.R;

/**
 * R.id ids under the names the code uses.
 */
public final class Ids {
    public static final int commonDialogMessage = R.id.commonDialogMessage;
    public static final int commonDialogClose = R.id.commonDialogClose;
    public static final int commonDialogConfirm = R.id.commonDialogConfirm;
    public static final int commonDialogCancel = R.id.commonDialogCancel;
    public static final int chargeDialogMessage = R.id.chargeDialogMessage;
    public static final int chargeDialogCancel = R.id.chargeDialogCancel;
    public static final int chargeDialogConfirm = R.id.chargeDialogConfirm;
    public static final int dialogIcon = R.id.dialogIcon;
}
