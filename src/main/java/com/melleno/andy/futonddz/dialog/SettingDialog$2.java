package com.melleno.andy.futonddz.dialog;

import android.widget.CompoundButton;

import com.dravefen.canvasgame.settings.GameSettings;

final class SettingDialog$2 implements CompoundButton.OnCheckedChangeListener {
  final SettingDialog dialog;

  SettingDialog$2(SettingDialog paramSettingDialog) {
    this.dialog = paramSettingDialog;
  }

  /**
   * Although this listener sits on soundCheckBox, it writes the music flag.
   */
  public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean) {
    GameSettings.getInstance().setMusicEnabled(this.dialog.getActivityFailSafe(), paramBoolean);
  }
}
