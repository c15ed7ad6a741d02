package com.melleno.andy.futonddz.dialog;

import android.view.View;

final class SettingDialog$6 implements View.OnClickListener {
  final SettingDialog dialog;

  SettingDialog$6(SettingDialog paramSettingDialog) {
    this.dialog = paramSettingDialog;
  }

  /**
   * Nothing is saved here; each change was already written when it happened.
   */
  public final void onClick(View paramView) {
    this.dialog.dismiss();
  }
}
