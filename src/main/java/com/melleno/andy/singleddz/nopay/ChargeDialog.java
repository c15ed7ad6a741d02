/*
 * Starts a coin purchase for the selected charge package through the billing SDK that
 * PayUtil.phoneNet selects, with a listener of the matching type. getPayEnum turns the package id
 * into a product, and PayUtil.pay records that product's price and item id. Each success listener
 * calls onChargeResult and then passes those values to analytics. Failure and cancellation never
 * reach onChargeResult.
 */
package com.melleno.andy.singleddz.nopay;

import android.util.Log;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePayListener;

import com.umeng.analytics.game.UMGameAgent;
import com.unicom.dcLoader.Utils;

import java.util.Map;

public class ChargeDialog extends com.melleno.andy.futonddz.dialog.ChargeDialog {

	@Override
	protected void onCharge() {

		if (PayUtil.phoneNet == PayUtil.CHINA_MOBILE) {
			PayUtil.pay(getActivityFailSafe(), getPayEnum(), cmcc_listener);
		} else if (PayUtil.phoneNet == PayUtil.CHINA_UNICOM) {
			PayUtil.pay(getActivityFailSafe(), getPayEnum(), cucc_listener);
		} else if (PayUtil.phoneNet == PayUtil.CHINA_TELECOM) {
			PayUtil.pay(getActivityFailSafe(), getPayEnum(), ctcc_listener);
		} else {
			// An unknown carrier falls back to CHINA_MOBILE billing, which is also PayUtil's
			// default.
			PayUtil.pay(getActivityFailSafe(), getPayEnum(), cmcc_listener);
		}

		Log.i("ChargeDialog", "currentChargeConfig.a="
				+ this.currentChargeConfig.id);
	}

	private PayUtil.PayEnum getPayEnum() {
		Log.i("ChargeDialog", "currentChargeConfig.a="
				+ this.currentChargeConfig.id);
		// Ids 1 to 4 map to COIN_5K, COIN_11K, COIN_18K and COIN_25K in that order; any other id
		// gives null.
		return currentChargeConfig.id == 1 ? PayUtil.PayEnum.COIN_5K
				: currentChargeConfig.id == 2 ? PayUtil.PayEnum.COIN_11K
						: currentChargeConfig.id == 3 ? PayUtil.PayEnum.COIN_18K
								: currentChargeConfig.id == 4 ? PayUtil.PayEnum.COIN_25K
										: null;
	}

	private GameInterface.IPayCallback cmcc_listener = new GameInterface.IPayCallback() {
		@Override
		public void onResult(int resultCode, String billingIndex, Object obj) {
			String result = "";
			// Only result code 1 grants the purchase; code 2 and every other code only set the
			// message text.
			switch (resultCode) {
			case 1:
				result = "购买道具：[" + billingIndex + "] 成功！";
				onChargeResult();
				// PayUtil.price and itemId are static fields set by the pay call that started this
				// purchase.
				UMGameAgent.pay(PayUtil.price, PayUtil.itemId, 1, 100, 1);
				break;
			case 2:
				result = "购买道具：[" + billingIndex + "] 失败！";
				break;
			default:
				result = "购买道具：[" + billingIndex + "] 取消！";
				break;
			}
		}
	};
	private Utils.UnipayPayResultListener cucc_listener = new Utils.UnipayPayResultListener() {

		@Override
		public void PayResult(String arg0, int arg1, int arg2, String arg3) {
			// Only status 1 is treated as success; every other status is ignored.
			switch (arg1) {
			case 1:// 成功
				onChargeResult();
				UMGameAgent.pay(PayUtil.price, PayUtil.itemId, 1, 100, 1);
			default:
				break;
			}

		}
	};
	private EgamePayListener ctcc_listener = new EgamePayListener() {
		@Override
		public void paySuccess(Map<String, String> params) {
			onChargeResult();
			UMGameAgent.pay(PayUtil.price, PayUtil.itemId, 1, 100, 1);
		};

		@Override
		public void payFailed(Map<String, String> params, int errorInt) {
			// Failure and cancel are only logged, so the dialog gets no charge result.
			Log.e("pay", "payFailed:" + errorInt);
		};

		@Override
		public void payCancel(Map<String, String> params) {
			Log.e("pay", "payCancel");
		};
	};
}
