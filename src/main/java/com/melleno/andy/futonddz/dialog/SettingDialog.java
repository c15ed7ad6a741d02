package com.melleno.andy.futonddz.dialog;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.SeekBar;

import com.dravefen.canvasgame.settings.GameSettings;
import com.game.app.res.Ids;
import com.game.app.res.Layouts;

public class SettingDialog extends BaseDialog {
    private View rootView;
    private SeekBar volumeSeekBar;
    private CheckBox muteCheckBox;
    CheckBox vibrateCheckBox;
    CheckBox musicCheckBox;
    CheckBox soundCheckBox;

    /**
     * soundCheckBox mirrors the music setting and musicCheckBox mirrors the sound setting,
     * matching SettingDialog$2 and SettingDialog$4; keep both sides in step. The listeners are
     * already attached, so each value that changes here is written back to GameSettings.
     */
    private void loadSettings() {
        volumeSeekBar.setProgress(GameSettings.getInstance().getSoundVolume());
        soundCheckBox.setChecked(GameSettings.getInstance().isMusicEnabled());
        muteCheckBox.setChecked(GameSettings.getInstance().isSaveBattery());
        musicCheckBox.setChecked(GameSettings.getInstance().isSoundEnabled());
        vibrateCheckBox.setChecked(GameSettings.getInstance().isVibrateEnabled());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new NoTitleDialog(this, getActivityFailSafe());

        LayoutInflater inflater = LayoutInflater.from(getActivityFailSafe());
        rootView = inflater.inflate(Layouts.settingDialog, null);
        volumeSeekBar = (SeekBar) rootView.findViewById(Ids.seekBarVolume);
        soundCheckBox = (CheckBox) rootView.findViewById(Ids.checkBoxSound);
        muteCheckBox = (CheckBox) rootView.findViewById(Ids.checkBoxMute);
        musicCheckBox = (CheckBox) rootView.findViewById(Ids.checkBoxMusic);
        vibrateCheckBox = (CheckBox) rootView.findViewById(Ids.checkBoxVibrate);
        // The listeners are attached before loadSettings, so loading the values also fires them.
        volumeSeekBar.setOnSeekBarChangeListener(new SettingDialog$1(this));
        soundCheckBox.setOnCheckedChangeListener(new SettingDialog$2(this));
        muteCheckBox.setOnCheckedChangeListener(new SettingDialog$3(this));
        musicCheckBox.setOnCheckedChangeListener(new SettingDialog$4(this));
        vibrateCheckBox.setOnCheckedChangeListener(new SettingDialog$5(this));
        rootView.findViewById(Ids.closeButton).setOnClickListener(new SettingDialog$6(this));
        loadSettings();
        dialog.setContentView(rootView);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCanceledOnTouchOutside(true);
        // Starts from the window's current attributes so that only the size changes.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(dialog.getWindow().getAttributes());
        Resources res = getActivityFailSafe().getResources();
        // Converts the size from dp to pixels; at density 2.0, 388x210 dp becomes 776x420 px.
        float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 388, res.getDisplayMetrics());
        float height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 210, res.getDisplayMetrics());
        params.width = (int) width;
        params.height = (int) height;
        dialog.getWindow().setAttributes(params);
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads GameSettings so the controls show the current values each time the dialog
        // resumes.
        loadSettings();
    }
}
