package com.melleno.andy.futonddz.dialog;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melleno.andy.futonddz.activitys.GameActivity;
import com.melleno.andy.futonddz.domain.ChargeItem;
import com.melleno.andy.futonddz.domain.GameConfig;
import com.xyz.ddz.R;

/**
 * The shop: each coin pack of GameConfig.chargeItems shows as its image (ChargeDialogViewAdapter)
 * beside its price and coins (ChargeListAdapter). Choosing a pack in either list makes it
 * currentChargeConfig and charges it through onCharge, which the app's billing gives; a paid
 * charge comes back to onChargeResult.
 */
public abstract class ChargeDialog extends BaseDialog {

	/** The pack being charged. */
	protected ChargeItem currentChargeConfig;

	protected abstract void onCharge();

	/**
	 * The pack is paid: its coins and bonus coins go to the human.
	 */
	protected void onChargeResult() {
		((GameActivity) getActivityFailSafe()).addCoins(currentChargeConfig.coins + currentChargeConfig.bonusCoins);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		NoTitleDialog dialog = new NoTitleDialog(this, getActivityFailSafe());
		View contentView = LayoutInflater.from(getActivityFailSafe()).inflate(R.layout.charge_dialog, null);
		AdapterView.OnItemClickListener charge = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				currentChargeConfig = GameConfig.getInstance().chargeItems[position];
				onCharge();
			}
		};
		ListView images = contentView.findViewById(R.id.list_view_charge_images);
		images.setAdapter(new ChargeDialogViewAdapter(getActivityFailSafe()));
		images.setOnItemClickListener(charge);
		ListView texts = contentView.findViewById(R.id.list_view_charge_texts);
		texts.setAdapter(new ChargeListAdapter(this));
		texts.setOnItemClickListener(charge);
		dialog.setContentView(contentView);
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		dialog.setCanceledOnTouchOutside(true);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		Resources res = getActivityFailSafe().getResources();
		// 388 by 214 dp, like the pay prompts
		lp.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 388, res.getDisplayMetrics());
		lp.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 214, res.getDisplayMetrics());
		dialog.getWindow().setAttributes(lp);
		return dialog;
	}
}
