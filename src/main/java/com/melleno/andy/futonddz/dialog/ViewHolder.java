/*
 * Caches the two text views of one charge row; ChargeListAdapter stores it as the row's tag and
 * refills these views on each getView.
 */
package com.melleno.andy.futonddz.dialog;

import android.widget.TextView;

public final class ViewHolder {
    public TextView chargeText;
    public TextView giftText;

    final ChargeDialog chargeDialog;

    public ViewHolder(ChargeDialog chargeDialog) {
        this.chargeDialog = chargeDialog;
    }
}
