/*
 * A title-less Dialog; building it also sets the game dialog style on its owning BaseDialog, and
 * it asks for no title before any content is set.
 */
package com.melleno.andy.futonddz.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.game.app.res.Styles;

public class NoTitleDialog extends Dialog {

    final BaseDialog ownerDialog;

    public NoTitleDialog(BaseDialog ownerDialog, Context context) {
        super(context);
        this.ownerDialog = ownerDialog;
        ownerDialog.setStyle(Styles.gameDialog, 0);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
