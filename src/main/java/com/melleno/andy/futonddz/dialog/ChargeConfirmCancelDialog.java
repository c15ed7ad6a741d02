/*
 * Confirm/cancel dialog built from the chargeConfirmCancelDialog layout. Callers set the message
 * text and the Message objects to send before showing it; onCreateDialog inflates the views and
 * wires the two buttons, and each button sends its stored Message, if any, before dismissing. The
 * window is sized to a fixed 388 by 214 dp. setMessage may also be called after creation, since it
 * updates the live TextView once one exists.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.dravefen.canvasgame.util.MessageUtils;
import com.common.ui.res.Ids;
import com.common.ui.res.Layouts;

public class ChargeConfirmCancelDialog extends BaseDialog {

   private TextView messageText;

   private View cancelButton;

   private ImageView confirmButton;

   private ImageView iconImage;

   private String message;

   private Message confirmMessage;

   private View contentView;

   private int iconRes;

   private int confirmButtonRes;

   private Message cancelMessage;

   private boolean showCancel = false;

   private boolean showCancelButton = true;

   /**
    * Sends what MessageUtils.copyMessage returns for confirmMessage to that message's target, then
    * dismisses; with no confirm message set it only dismisses.
    */
   protected final void onConfirm() {
      if (confirmMessage != null) {
         MessageUtils.copyMessage(confirmMessage).sendToTarget();
      }
      dismiss();
   }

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
    * Before creation this only stores the text for onCreateDialog; once the views exist it also
    * updates the shown text at once.
    */
   public final void setMessage(String msg) {
      this.message = msg;
      if (messageText != null) {
         messageText.setText(msg);
      }
   }

   public final void setCancelMessage(Message cancelMessage) {
      this.cancelMessage = cancelMessage;
   }

   @Override
   public Dialog onCreateDialog(Bundle savedInstanceState) {
      NoTitleDialog dialog = new NoTitleDialog(this, getActivityFailSafe());
      contentView = LayoutInflater.from(getActivityFailSafe()).inflate(Layouts.chargeConfirmCancelDialog, null);
      messageText = contentView.findViewById(Ids.chargeDialogMessage);
      cancelButton = contentView.findViewById(Ids.chargeDialogCancel);
      confirmButton = contentView.findViewById(Ids.chargeDialogConfirm);
      iconImage = contentView.findViewById(Ids.dialogIcon);

      // Zero means no resource was chosen, so the layout's own image stays; the same holds for the
      // confirm image below.
      if (iconRes != 0) {
         iconImage.setImageResource(iconRes);
      }
      if (confirmButtonRes != 0) {
         confirmButton.setImageResource(confirmButtonRes);
      }
      if (message != null) {
         messageText.setText(message);
      }

      cancelButton.setOnClickListener(new View.OnClickListener() {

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
      dialog.setContentView(contentView);
      dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
      dialog.setCanceledOnTouchOutside(true);
      WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
      // Starts from the window's current attributes so that only width and height change below.
      lp.copyFrom(dialog.getWindow().getAttributes());

      Resources res = getActivityFailSafe().getResources();
      // Converts dp to pixels for this screen's density: at density 2.0, 388 dp becomes 776 px
      // wide and 214 dp becomes 428 px tall, and the int casts truncate any fraction.
      float widthpx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 388, res.getDisplayMetrics());
      float heightpx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 214, res.getDisplayMetrics());

      lp.width = (int) widthpx;
      lp.height = (int) heightpx;
      dialog.getWindow().setAttributes(lp);

      // showCancelButton starts true, so the cancel button shows unless the field is false.
      if (!showCancelButton) {
         cancelButton.setVisibility(View.GONE);
      } else
         cancelButton.setVisibility(View.VISIBLE);
      return dialog;
   }
}
