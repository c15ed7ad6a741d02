package com.melleno.andy.futonddz.dialog;

import android.widget.CompoundButton;

import com.dravefen.canvasgame.settings.GameSettings;

final class SettingDialog$4 implements CompoundButton.OnCheckedChangeListener {
  final SettingDialog dialog;

  SettingDialog$4(SettingDialog paramSettingDialog) {
    this.dialog = paramSettingDialog;
  }

  /**
   * Although this listener sits on musicCheckBox, it writes the sound flag.
   */
  public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean) {
    GameSettings.getInstance().setSoundEnabled(this.dialog.getActivityFailSafe(), paramBoolean);
  }
}
