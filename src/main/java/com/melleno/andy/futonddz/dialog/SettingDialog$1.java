package com.melleno.andy.futonddz.dialog;

import android.widget.SeekBar;

import com.dravefen.canvasgame.settings.GameSettings;

final class SettingDialog$1 implements SeekBar.OnSeekBarChangeListener {
    final SettingDialog dialog;

    SettingDialog$1(SettingDialog settingDialog) {
        this.dialog = settingDialog;
    }

    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    public final void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Fires for both user and programmatic changes. One slider value sets the sound and music
     * volume together.
     */
    public final void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        GameSettings.getInstance().setSoundVolume(this.dialog.getActivityFailSafe(), i);
        GameSettings.getInstance().setMusicVolume(this.dialog.getActivityFailSafe(), i);
    }
}
