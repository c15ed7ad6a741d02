/*
 * Supplies the charge dialog's list with one row per entry of GameConfig's chargeItems array,
 * reading the singleton afresh in getCount, getItem and getView. A row is inflated only when no
 * recycled view arrives. Its two text views are then cached in a ViewHolder set as the view's tag,
 * so later calls just fetch the holder and rewrite both texts for the current position.
 */
package com.melleno.andy.futonddz.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.game.app.res.Ids;
import com.game.app.res.Layouts;
import com.melleno.andy.futonddz.domain.ChargeItem;
import com.melleno.andy.futonddz.domain.GameConfig;

final class ChargeListAdapter extends BaseAdapter {

    final ChargeDialog chargeDialog;

    ChargeListAdapter(ChargeDialog chargeDialog) {
        this.chargeDialog = chargeDialog;
    }

    public final int getCount() {
        return GameConfig.getInstance().chargeItems.length;
    }

    public final Object getItem(int position) {
        return GameConfig.getInstance().chargeItems[position];
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = this.chargeDialog.getActivityFailSafe().getLayoutInflater().inflate(Layouts.chargeListItem, parent,
                    false);
            ViewHolder viewHolder = new ViewHolder(this.chargeDialog);
            viewHolder.chargeText = view.findViewById(Ids.textCharge);
            viewHolder.giftText = view.findViewById(Ids.textGift);
            view.setTag(viewHolder);
        }
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        ChargeItem chargeItem = GameConfig.getInstance().chargeItems[position];
        // For an item with price 2, coins 200 and bonusCoins 20 this gives 短信：2元充200银币, and the
        // next line gives 加送20银币.
        String chargeText = "短信：" + chargeItem.price + "元" + "充" + chargeItem.coins + "银币";
        String giftText = "加送" + chargeItem.bonusCoins + "银币";
        viewHolder.chargeText.setText(chargeText);
        viewHolder.giftText.setText(giftText);
        return view;
    }
}
