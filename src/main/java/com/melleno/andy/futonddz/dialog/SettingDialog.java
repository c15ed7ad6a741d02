/*
 * Shows a volume bar and four check boxes bound to the GameSettings singleton. onCreateDialog
 * inflates the layout, attaches to each of these five controls a listener that writes its changes
 * straight to GameSettings, then loads the current values; onResume loads them again. Because the
 * listeners are attached first, loading itself writes back any value whose control changes. The
 * mute box drives the other three boxes, whose own listeners then store the results.
 */
package com.melleno.andy.futonddz.dialog;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import com.dravefen.canvasgame.settings.GameSettings;
import com.game.app.res.Ids;
import com.game.app.res.Layouts;

public class SettingDialog extends BaseDialog {
    private View rootView;
    private SeekBar volumeSeekBar;
    private CheckBox muteCheckBox;
    /**
     * Package-private because MuteListener sets these three boxes directly.
     */
    CheckBox vibrateCheckBox;
    CheckBox musicCheckBox;
    CheckBox soundCheckBox;

    /**
     * soundCheckBox mirrors the music setting and musicCheckBox mirrors the sound setting,
     * matching MusicEnabledListener and SoundEnabledListener; keep both sides in step. The listeners are
     * already attached, so each value that changes here is written back to GameSettings.
     */
    private void loadSettings() {
        volumeSeekBar.setProgress(GameSettings.getInstance().getSoundVolume());
        soundCheckBox.setChecked(GameSettings.getInstance().isMusicEnabled());
        // If this load changes the mute box, MuteListener sets the sound, music and vibrate boxes
        // and their settings to the opposite state, so the two loads after it read settings that
        // may just have been rewritten.
        muteCheckBox.setChecked(GameSettings.getInstance().isSaveBattery());
        musicCheckBox.setChecked(GameSettings.getInstance().isSoundEnabled());
        vibrateCheckBox.setChecked(GameSettings.getInstance().isVibrateEnabled());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new NoTitleDialog(this, getActivityFailSafe());

        LayoutInflater inflater = LayoutInflater.from(getActivityFailSafe());
        rootView = inflater.inflate(Layouts.settingDialog, null);
        volumeSeekBar = rootView.findViewById(Ids.seekBarVolume);
        soundCheckBox = rootView.findViewById(Ids.checkBoxSound);
        muteCheckBox = rootView.findViewById(Ids.checkBoxMute);
        musicCheckBox = rootView.findViewById(Ids.checkBoxMusic);
        vibrateCheckBox = rootView.findViewById(Ids.checkBoxVibrate);
        volumeSeekBar.setOnSeekBarChangeListener(new VolumeListener(this));
        soundCheckBox.setOnCheckedChangeListener(new MusicEnabledListener(this));
        muteCheckBox.setOnCheckedChangeListener(new MuteListener(this));
        musicCheckBox.setOnCheckedChangeListener(new SoundEnabledListener(this));
        vibrateCheckBox.setOnCheckedChangeListener(new VibrateListener(this));
        rootView.findViewById(Ids.closeButton).setOnClickListener(new CloseListener(this));
        loadSettings();
        dialog.setContentView(rootView);
        // A transparent background shows the layout's own shape without the default dialog frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(dialog.getWindow().getAttributes());
        Resources res = getActivityFailSafe().getResources();
        // 388 by 210 dp, converted for the screen: at density 1.5 the window is 582 by 315 pixels,
        // with fractions cut off by the casts.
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
        // Reloads so that values changed while the dialog was hidden appear; as on creation, any
        // bar or box that changes writes its value back.
        loadSettings();
    }

    static final class VolumeListener implements SeekBar.OnSeekBarChangeListener {
        final SettingDialog dialog;

        VolumeListener(SettingDialog settingDialog) {
            this.dialog = settingDialog;
        }

        /**
         * Only progress changes matter; the start and stop of a touch are ignored.
         */
        public final void onStartTrackingTouch(SeekBar seekBar) {
        }

        public final void onStopTrackingTouch(SeekBar seekBar) {
        }

        public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // One bar drives both volumes but is loaded from the sound volume only. With sound at
            // 60 and music at 40, loading moves the bar to 60 if it sat elsewhere, and this
            // listener then sets music to 60 too.
            GameSettings.getInstance().setSoundVolume(this.dialog.getActivityFailSafe(), progress);
            GameSettings.getInstance().setMusicVolume(this.dialog.getActivityFailSafe(), progress);
        }
    }

    static final class MusicEnabledListener implements CompoundButton.OnCheckedChangeListener {
        final SettingDialog dialog;

        MusicEnabledListener(SettingDialog settingDialog) {
            this.dialog = settingDialog;
        }

        public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            GameSettings.getInstance().setMusicEnabled(this.dialog.getActivityFailSafe(), isChecked);
        }
    }

    static final class MuteListener implements CompoundButton.OnCheckedChangeListener {
        final SettingDialog dialog;

        MuteListener(SettingDialog settingDialog) {
            this.dialog = settingDialog;
        }

        public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Unchecking mute turns sound, music and vibrate all on rather than restoring their
            // state before muting; each change reaches GameSettings through that box's own
            // listener, before the save-battery flag itself is stored.
            this.dialog.soundCheckBox.setChecked(!isChecked);
            this.dialog.musicCheckBox.setChecked(!isChecked);
            this.dialog.vibrateCheckBox.setChecked(!isChecked);
            GameSettings.getInstance().setSaveBattery(this.dialog.getActivityFailSafe(), isChecked);
        }
    }

    static final class SoundEnabledListener implements CompoundButton.OnCheckedChangeListener {
        final SettingDialog dialog;

        SoundEnabledListener(SettingDialog settingDialog) {
            this.dialog = settingDialog;
        }

        public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            GameSettings.getInstance().setSoundEnabled(this.dialog.getActivityFailSafe(), isChecked);
        }
    }

    static final class VibrateListener implements CompoundButton.OnCheckedChangeListener {
        final SettingDialog dialog;

        VibrateListener(SettingDialog settingDialog) {
            this.dialog = settingDialog;
        }

        public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            GameSettings.getInstance().setVibrateEnabled(this.dialog.getActivityFailSafe(), isChecked);
        }
    }

    /**
     * Only dismisses; every change was already stored when it was made, so nothing is committed
     * here.
     */
    static final class CloseListener implements View.OnClickListener {
        final SettingDialog dialog;

        CloseListener(SettingDialog settingDialog) {
            this.dialog = settingDialog;
        }

        public final void onClick(View v) {
            this.dialog.dismiss();
        }
    }
}
