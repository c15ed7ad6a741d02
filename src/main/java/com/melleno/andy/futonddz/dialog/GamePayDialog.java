/*
 * Purchase prompt dialog whose images, description and close button come from a
 * GamePayDialogConfig preset. Callers call setConfig and setMessages before showing;
 * onCreateDialog inflates game_dialog_pay, wires close to send the cancel Message and confirm to
 * send the confirm Message, each then dismissing, and sizes the window to 388 by 214 dp.
 * refreshButtons copies the preset onto the views and runs again in onResume, so a config set
 * while the dialog exists shows when it resumes.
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

import com.common.ui.res.Drawables;
import com.common.ui.res.Strings;
import com.xyz.ddz.R;

public class GamePayDialog extends BaseDialog {

   private ImageView getTextImage;

   private TextView descText;

   private ImageView titleImage;

   private GamePayDialogConfig config;

   private View contentView;

   private Message confirmMessage;

   private Message cancelMessage;

   /**
    * Does nothing without a config. With showClose true the close button is visible and confirm
    * uses pay_dialog_confirm; otherwise close is INVISIBLE, keeping its space, and confirm shows
    * the ok drawable. Needs contentView and the three views found in onCreateDialog.
    */
   private void refreshButtons() {
      if (config != null) {
         if (config.showClose) {
            contentView.findViewById(R.id.image_view_pay_dialog_close).setVisibility(View.VISIBLE);
            ImageView confirmButton = contentView.findViewById(R.id.image_view_pay_dialog_confirm);
            confirmButton.setImageResource(R.drawable.pay_dialog_confirm);
         } else {
            contentView.findViewById(R.id.image_view_pay_dialog_close).setVisibility(View.INVISIBLE);
            ImageView confirmButton = contentView.findViewById(R.id.image_view_pay_dialog_confirm);
            confirmButton.setImageResource(R.drawable.ok);
         }
         getTextImage.setImageResource(config.getTextRes);
         titleImage.setImageResource(config.titleRes);
         // descRes is a string resource, and Fragment.getString needs the fragment attached to a
         // context.
         descText.setText(getString(config.descRes));
      }
   }

   public final void setMessages(Message confirm, Message cancel) {
      this.confirmMessage = confirm;
      this.cancelMessage = cancel;
   }

   public final void setConfig(GamePayDialogConfig config) {
      this.config = config;
   }

   @Override
   public Dialog onCreateDialog(Bundle savedInstanceState) {

      NoTitleDialog dialog = new NoTitleDialog(this, getActivityFailSafe());
      contentView = LayoutInflater.from(getActivityFailSafe()).inflate(R.layout.game_dialog_pay, null);

      contentView.findViewById(R.id.image_view_pay_dialog_close).setOnClickListener(new View.OnClickListener() {

         @Override
         public void onClick(View v) {
            if (cancelMessage != null) {
               // Message.obtain(Message) sends a fresh copy, so the stored cancelMessage stays
               // usable for later taps or showings.
               Message.obtain(cancelMessage).sendToTarget();
            }
            dismiss();
         }
      });
      contentView.findViewById(R.id.image_view_pay_dialog_confirm).setOnClickListener(new View.OnClickListener() {

         @Override
         public void onClick(View v) {
            if (confirmMessage != null) {
               Message.obtain(confirmMessage).sendToTarget();
            }
            dismiss();
         }
      });

      getTextImage = contentView.findViewById(R.id.image_view_pay_dialog_get_text);
      descText = contentView.findViewById(R.id.text_view_pay_desc);
      titleImage = contentView.findViewById(R.id.image_view_pay_dialog_title);

      refreshButtons();
      refreshButtons();
      dialog.setContentView(contentView);
      dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
      // Unlike the confirm/cancel dialogs, touching outside does not dismiss this one.
      dialog.setCanceledOnTouchOutside(false);
      WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
      lp.copyFrom(dialog.getWindow().getAttributes());

      Resources res = getActivityFailSafe().getResources();
      float widthpx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 388, res.getDisplayMetrics());
      float heightpx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 214, res.getDisplayMetrics());

      lp.width = (int) widthpx;
      lp.height = (int) heightpx;
      dialog.getWindow().setAttributes(lp);

      return dialog;
   }

   @Override
   public void onResume() {
      super.onResume();
      refreshButtons();

   }

   /**
    * Presets for the pay dialog: each pairs a title drawable, a description string and a get
    * drawable, and sets whether the close button shows.
    */
   public enum GamePayDialogConfig {
      GOOD_START(Drawables.payTitleGoodStart, Strings.payDescGoodStart, Drawables.payGetGoodStart),
      /**
       * Uses the five-argument constructor, so it is the only preset with showClose false.
       */
      COIN_1000(1, Drawables.payTitleCoin, Strings.payDescCoin1000, Drawables.payGetCoin1000, false),
      COIN_50000(Drawables.payTitleCoin, Strings.payDescCoin50000, Drawables.payGetCoin50000),
      CARD_REMAINDER(Drawables.payTitleCardRemainder, Strings.payDescCardRemainder, Drawables.payGetCardRemainder),
      FREE_GOOD_START(Drawables.payTitleGoodStart, Strings.payDescFreeGoodStart, Drawables.payGetFreeGoodStart);

      protected int titleRes;

      protected int getTextRes;

      protected boolean showClose = true;

      protected int descRes;

      /**
       * Every preset passes through here, which sets showClose to true before the other
       * constructor may clear it.
       */
      private GamePayDialogConfig(int titleRes, int descRes, int getText) {
         this.titleRes = titleRes;
         this.getTextRes = getText;
         this.descRes = descRes;
         showClose = true;
      }

      // Variant shown without the close button
      private GamePayDialogConfig(int coinAmount, int titleRes, int descRes, int getText, boolean closable) {
         this(titleRes, descRes, getText);
         showClose = false;
      }

   }
}
