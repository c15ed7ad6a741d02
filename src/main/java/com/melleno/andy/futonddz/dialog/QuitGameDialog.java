/*
 * Shows a quit prompt whose buttons each send a copy of a caller-supplied Message, if one was set,
 * and then dismiss the dialog. Callers store the templates through setMessages and may call
 * setTipText at any time; a tip given before creation is kept and applied once onCreateDialog has
 * found the views. onCreateDialog inflates the layout, wires the must-quit, cancel, close and
 * normal-quit clicks, applies the tip, and fixes the window at 380 by 200 dp. Two nested listeners
 * instead send the normal-quit template with a chosen arg1.
 */
package com.melleno.andy.futonddz.dialog;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravefen.canvasgame.util.MessageUtils;
import com.xyz.ddz.R;

public class QuitGameDialog extends BaseDialog {

    private View mRootView;
    private ImageButton mNormalQuitButton;
    private ImageButton mMustQuitButton;
    private ImageButton mCancelQuitButton;
    private TextView mTipView;
    private String mTipText;
    private ImageButton mCloseButton;
    private LinearLayout mQuitAndLoseLayout;

    /**
     * Templates only: clicks send copies, so each can be sent again on a later click, and a null
     * one makes its button just dismiss.
     */
    private Message mMustQuitMessage;
    private Message mCancelMessage;
    private Message mNormalQuitMessage;

    // Read by NormalQuitArgListener and SecondNormalQuitArgListener.
    static Message getNormalQuitMessage(QuitGameDialog dialog) {
        return dialog.mNormalQuitMessage;
    }

    public void setMessages(Message must_quit_message,Message cancel_message,Message normal_quit_message){
        mMustQuitMessage = must_quit_message;
        mCancelMessage = cancel_message;
        mNormalQuitMessage = normal_quit_message;
    }

    /**
     * 设置提示文本, null则显示默认文本
     */
    public void setTipText(String tipText){
        mTipText = tipText;
        updateTipView();
    }

    /**
     * Does nothing until onCreateDialog has found the views; a tip set earlier is only stored and
     * applied there. A null tip shows the default text and only the plain quit button; any other
     * tip shows the quit-and-lose layout.
     */
    private void updateTipView() {
        if(mTipView != null) {
            if(mTipText == null){
                mTipView.setText("是否退出游戏？");
                mQuitAndLoseLayout.setVisibility(View.INVISIBLE);
                mNormalQuitButton.setVisibility(View.VISIBLE);
            }else{
                mTipView.setText(mTipText);
                mQuitAndLoseLayout.setVisibility(View.VISIBLE);
                mTipView.setVisibility(View.VISIBLE);
                mNormalQuitButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // NoTitleDialog's constructor sets the game style on this dialog and drops the title bar.
        final Dialog dialog = new NoTitleDialog(this, getActivityFailSafe());

        LayoutInflater inflater = LayoutInflater.from(getActivityFailSafe());
        mRootView = inflater.inflate(R.layout.game_dialog_quit_game, null);
        mMustQuitButton = mRootView.findViewById(R.id.image_btn_must_quit);
        mCancelQuitButton = mRootView.findViewById(R.id.image_btn_cancel_quit);
        mTipView = mRootView.findViewById(R.id.text_view_quit_game_tip);
        mMustQuitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mMustQuitMessage != null){
                    // A copy is sent because a dispatched Message is recycled by its Looper;
                    // sending the template itself would leave nothing valid for the next click.
                    MessageUtils.copyMessage(mMustQuitMessage).sendToTarget();
                }
                QuitGameDialog.this.dismiss();
            }
        });
        // Shared by the cancel button and the close image, so both send the cancel template.
        View.OnClickListener cancel_action = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mCancelMessage != null){
                    MessageUtils.copyMessage(mCancelMessage).sendToTarget();
                }
                QuitGameDialog.this.dismiss();
            }
        };
        mCancelQuitButton.setOnClickListener(cancel_action);
        mCloseButton = mRootView.findViewById(R.id.image_close_dialog);
        mCloseButton.setOnClickListener(cancel_action);
        mQuitAndLoseLayout = mRootView.findViewById(R.id.layout_quit_and_Lose_money);
        mNormalQuitButton = mRootView.findViewById(R.id.image_btn_normal_quit);
        mNormalQuitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mNormalQuitMessage != null){
                    MessageUtils.copyMessage(mNormalQuitMessage).sendToTarget();
                }
                QuitGameDialog.this.dismiss();
            }
        });
        // Must come after mQuitAndLoseLayout and mNormalQuitButton are looked up, since
        // updateTipView checks only mTipView before using all three.
        updateTipView();
        dialog.setContentView(mRootView);
        // A transparent window background leaves only the inflated layout's own background
        // visible.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(dialog.getWindow().getAttributes());
        Resources res = getActivityFailSafe().getResources();
        // Sizes are given in dp and converted for the screen; at density 2.0 the window becomes
        // 760 by 400 pixels, the casts dropping any fraction.
        float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 380, res.getDisplayMetrics());
        float height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, res.getDisplayMetrics());
        params.width = (int) width;
        params.height = (int) height;
        dialog.getWindow().setAttributes(params);
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Keeps the dialog and a value for arg1; the dialog's normal-quit template is read at click
     * time, so setMessages may be called after this listener is built.
     */
    static final class NormalQuitArgListener implements View.OnClickListener {
        final QuitGameDialog dialog;
        private final int messageArg;

        NormalQuitArgListener(QuitGameDialog quitGameDialog, int messageArg) {
            this.dialog = quitGameDialog;
            this.messageArg = messageArg;
        }

        public final void onClick(View v) {
            // Message.obtain(Message) copies the template's what, args, object and target, so only
            // arg1 differs; unlike the buttons, this sends without dismissing the dialog.
            Message message = Message.obtain(QuitGameDialog.getNormalQuitMessage(this.dialog));
            message.arg1 = this.messageArg;
            message.sendToTarget();
        }
    }

    // The same as NormalQuitArgListener.
    static final class SecondNormalQuitArgListener implements View.OnClickListener {
        final QuitGameDialog dialog;
        private final int messageArg;

        SecondNormalQuitArgListener(QuitGameDialog quitGameDialog, int messageArg) {
            this.dialog = quitGameDialog;
            this.messageArg = messageArg;
        }

        public final void onClick(View v) {
            Message message = Message.obtain(QuitGameDialog.getNormalQuitMessage(this.dialog));
            message.arg1 = this.messageArg;
            message.sendToTarget();
        }
    }
}
