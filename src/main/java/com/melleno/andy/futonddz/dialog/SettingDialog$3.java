package com.melleno.andy.futonddz.dialog;

import android.widget.CompoundButton;

import com.dravefen.canvasgame.settings.GameSettings;

final class SettingDialog$3 implements CompoundButton.OnCheckedChangeListener {
  final SettingDialog dialog;

  SettingDialog$3(SettingDialog paramSettingDialog) {
    this.dialog = paramSettingDialog;
  }

  /**
   * Turning mute on clears the other three boxes and turning it off checks them. Each of those
   * changes fires its own listener, which writes that setting.
   */
  public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean) {
    this.dialog.soundCheckBox.setChecked(!paramBoolean);
    this.dialog.musicCheckBox.setChecked(!paramBoolean);
    this.dialog.vibrateCheckBox.setChecked(!paramBoolean);
    GameSettings.getInstance().setSaveBattery(this.dialog.getActivityFailSafe(), paramBoolean);
  }
}
