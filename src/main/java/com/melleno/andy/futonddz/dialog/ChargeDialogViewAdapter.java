/*
 * List adapter for the charge items: the count and items come from GameConfig's chargeItems array,
 * and each row inflates charge_item, gives the first row its own background and shows the drawable
 * at the same index in charge_image.
 */
package com.melleno.andy.futonddz.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melleno.andy.futonddz.domain.GameConfig;
import com.xyz.ddz.R;

public class ChargeDialogViewAdapter extends BaseAdapter {

   private Context context;

   public ChargeDialogViewAdapter(Context c) {
      context = c;
   }

   /**
    * Indexed by list position, so getView needs an entry here for every position from zero to
    * getCount minus one.
    */
   private int[] charge_image = {
   R.drawable.duanxing1, R.drawable.duanxing2, R.drawable.duanxing3, R.drawable.duanxing4
   };

   @Override
   public int getCount() {
      return GameConfig.getInstance().chargeItems.length;
   }

   @Override
   public Object getItem(int position) {
      return GameConfig.getInstance().chargeItems[position];
   }

   @Override
   public long getItemId(int position) {
      return position;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      View contentView = LayoutInflater
      .from(context)
      .inflate(R.layout.charge_item, null);
      ImageView imageView = contentView.findViewById(R.id.charge_image);
      LinearLayout background = contentView.findViewById(R.id.charge_bg);
      // Position 0 gets charge_item_bg1; every other row gets charge_item_bg.
      if (position == 0) {
         background.setBackgroundResource(R.drawable.charge_item_bg1);
      } else background.setBackgroundResource(R.drawable.charge_item_bg);
      imageView.setImageResource(charge_image[position]);
      return contentView;
   }
}
