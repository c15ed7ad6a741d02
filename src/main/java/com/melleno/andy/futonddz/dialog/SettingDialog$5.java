package com.melleno.andy.futonddz.dialog;

import android.widget.CompoundButton;

import com.dravefen.canvasgame.settings.GameSettings;

final class SettingDialog$5 implements CompoundButton.OnCheckedChangeListener {
  final SettingDialog dialog;

  SettingDialog$5(SettingDialog paramSettingDialog) {
    this.dialog = paramSettingDialog;
  }

  /**
   * Writes the vibrate flag on every change, including programmatic ones.
   */
  public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean) {
    GameSettings.getInstance().setVibrateEnabled(this.dialog.getActivityFailSafe(), paramBoolean);
  }
}
