package com.melleno.andy.futonddz.dialog;

import android.os.Message;
import android.view.View;

final class QuitGameDialog$5 implements View.OnClickListener {
  final QuitGameDialog dialog;
  private final int messageArg;

  /**
   * messageArg overrides arg1 of the normal quit message.
   */
  QuitGameDialog$5(QuitGameDialog paramQuitGameDialog, int paramInt) {
    this.dialog = paramQuitGameDialog;
    this.messageArg = paramInt;
  }

  public final void onClick(View paramView) {
    // The copy keeps the original's target; the normal quit message must be non-null for the copy
    // to work.
    Message localMessage = Message.obtain(QuitGameDialog.getNormalQuitMessage(this.dialog));
    localMessage.arg1 = this.messageArg;
    localMessage.sendToTarget();
  }
}
