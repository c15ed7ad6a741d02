/*
 * General confirm/cancel dialog built from the commonConfirmCancelDialog layout, with confirm,
 * cancel and close buttons. Callers set the text, the Message objects and the two visibility flags
 * before showing; onCreateDialog inflates the views, wires confirm to onConfirm and both cancel
 * and close to onCancel, sizes the window to 340 by 178 dp and then applies the flags. Each
 * handler sends its stored Message, if any, and then dismisses.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.dravefen.canvasgame.util.MessageUtils;
import com.common.ui.res.Ids;
import com.common.ui.res.Layouts;

public class CommonConfirmCancelDialog extends BaseDialog {

   private TextView messageText;

   private ImageButton confirmButton;

   private ImageButton cancelButton;

   private ImageView iconImage;

   private String message;

   private Message confirmMessage;

   private View contentView;

   private int iconRes;

   private int confirmButtonRes;

   private Message cancelMessage;

   /**
    * Defaults to false, so the cancel button stays hidden unless setShowCancel(true) is called
    * before the dialog is created.
    */
   private boolean showCancel = false;

   private View closeButton;

   /**
    * Defaults to true; the close button is hidden only after setShowClose(false).
    */
   private boolean showClose = true;

   protected final void onConfirm() {
      if (confirmMessage != null) {
         MessageUtils.copyMessage(confirmMessage).sendToTarget();
      }
      dismiss();
   }

   /**
    * Shared by the close and cancel buttons, so both send what MessageUtils.copyMessage returns
    * for cancelMessage, when set, and then dismiss.
    */
   protected final void onCancel() {
      if (cancelMessage != null) {
         MessageUtils.copyMessage(cancelMessage).sendToTarget();
      }
      dismiss();
   }

   public final void setConfirmMessage(Message confirmMessage) {
      this.confirmMessage = confirmMessage;
   }

   /**
    * Before creation this only stores the text; afterwards messageText exists and the change shows
    * at once.
    */
   public final void setMessage(String msg) {
      this.message = msg;
      if (messageText != null) {
         messageText.setText(msg);
      }
   }

   /**
    * Read only in onCreateDialog, so a change made after the dialog is built takes effect the next
    * time it is created.
    */
   public final void setShowCancel(boolean showCancel) {
      this.showCancel = showCancel;
   }

   public final void setCancelMessage(Message cancelMessage) {
      this.cancelMessage = cancelMessage;
   }

   public final void setShowClose(boolean showClose) {
      this.showClose = showClose;
   }

   @Override
   public Dialog onCreateDialog(Bundle savedInstanceState) {
      NoTitleDialog dialog = new NoTitleDialog(this, getActivityFailSafe());
      contentView = LayoutInflater.from(getActivityFailSafe()).inflate(Layouts.commonConfirmCancelDialog, null);
      messageText = contentView.findViewById(Ids.commonDialogMessage);
      closeButton = contentView.findViewById(Ids.commonDialogClose);
      confirmButton = contentView.findViewById(Ids.commonDialogConfirm);
      cancelButton = contentView.findViewById(Ids.commonDialogCancel);
      iconImage = contentView.findViewById(Ids.dialogIcon);

      // A zero resource id keeps the layout's default icon; the confirm image below follows the
      // same rule.
      if (iconRes != 0) {
         iconImage.setImageResource(iconRes);
      }
      if (confirmButtonRes != 0) {
         confirmButton.setImageResource(confirmButtonRes);
      }
      if (message != null) {
         messageText.setText(message);
      }

      closeButton.setOnClickListener(new View.OnClickListener() {

         @Override
         public final void onClick(View v) {
            onCancel();
         }
      });
      confirmButton.setOnClickListener(new View.OnClickListener() {

         @Override
         public final void onClick(View v) {
            onConfirm();
         }
      });
      cancelButton.setOnClickListener(new View.OnClickListener() {

         @Override
         public final void onClick(View v) {
            onCancel();
         }
      });
      dialog.setContentView(contentView);
      dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
      dialog.setCanceledOnTouchOutside(true);
      WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
      lp.copyFrom(dialog.getWindow().getAttributes());

      Resources res = getActivityFailSafe().getResources();
      // At density 1.5 this gives 510 by 267 px: 340 × 1.5 is 510 and 178 × 1.5 is 267, truncated
      // by the int casts.
      float widthpx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 340, res.getDisplayMetrics());
      float heightpx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 178, res.getDisplayMetrics());

      lp.width = (int) widthpx;
      lp.height = (int) heightpx;
      dialog.getWindow().setAttributes(lp);

      if (!showCancel) {
         cancelButton.setVisibility(View.GONE);
      } else
         cancelButton.setVisibility(View.VISIBLE);
      if (!showClose) {
         closeButton.setVisibility(View.GONE);
      } else {
         closeButton.setVisibility(View.VISIBLE);
      }
      return dialog;
   }

}
