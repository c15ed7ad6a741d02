/*
 * Routes the game's in-app purchases to a carrier billing SDK and turns each outcome into the base
 * activity's matching success or failure hook. Every purchase hook calls onPay with a product and,
 * for COIN_5W, a tag for where it was bought. onPay stores both in fields and picks the SDK from
 * PayUtil.phoneNet. When a listener reports back, onPaySuccess and onPayFailed read those fields
 * to choose the hook, so they act on the most recent request. onCreate also sets the static
 * instance, installs the charge items and initializes billing and analytics.
 */
package com.melleno.andy.singleddz.nopay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePayListener;

import com.umeng.analytics.game.UMGameAgent;
import com.unicom.dcLoader.Utils;
import com.melleno.andy.futonddz.dialog.QuitGameDialog;
import com.melleno.andy.futonddz.domain.ChargeItem;
import com.melleno.andy.futonddz.domain.GameConfig;
import com.xyz.ddz.gxqn.Main;

import java.util.HashMap;
import java.util.Map;

public class GameActivity extends
		com.melleno.andy.futonddz.activitys.GameActivity {
	private static final String QUIT_GAME_DIALOG_TAG = "quit_game_dialog_tag";
	private QuitGameDialog mQuitGameDialog;
	/**
	 * Set in onCreate, so getInstance returns null until an activity has been created and after
	 * that returns the latest one.
	 */
	private static GameActivity instance;

	public static GameActivity getInstance() {
		return instance;
	}

	@Override
	protected void showConfirmDownloadGameDialog(int packageIndex) {

	}
	PayUtil.PayEnum payConfig;
	private COIN_5W_TYPE coin5wType;

	/**
	 * The same COIN_5W product is sold from four places, and this tag lets the result reach the
	 * right hook.
	 */
	private enum COIN_5W_TYPE {
		BEG, BEG_AGAIN, COIN_5W, FIRST_TIME_LOSE;
	}

	/**
	 * type is null for products other than COIN_5W; only the COIN_5W branches read it.
	 */
	private void onPay(PayUtil.PayEnum config,COIN_5W_TYPE type) {
		Log.i("GameActivity","onPay:type="+type);
		payConfig = config;
		coin5wType=type;
		if (PayUtil.phoneNet == PayUtil.CHINA_MOBILE) {
			PayUtil.pay(this, payConfig, cmcc_callback);
		} else if (PayUtil.phoneNet == PayUtil.CHINA_UNICOM) {
			PayUtil.pay(this, payConfig, cucc_listener);
		} else if (PayUtil.phoneNet == PayUtil.CHINA_TELECOM) {
			PayUtil.pay(this, payConfig, ctcc_listener);
		} else {
			PayUtil.pay(this, payConfig, cmcc_callback);
		}
	}

	/**
	 * A BEG failure posts message 47 with arg1 40 to the inherited handler instead of calling a
	 * fail hook. Products with no branch here, such as the coin packages, get no failure handling.
	 */
	protected void onPayFailed() {
		if (payConfig == PayUtil.PayEnum.COIN_5W) {
			if(coin5wType==COIN_5W_TYPE.BEG){
				Message msg = handler.obtainMessage(47);
				msg.arg1 = 40;
				msg.sendToTarget();
			}else if(coin5wType==COIN_5W_TYPE.BEG_AGAIN){
				this.payForBegFail();
			}else if(coin5wType==COIN_5W_TYPE.COIN_5W){
				this.pay10YuanFail();
			}else if(coin5wType==COIN_5W_TYPE.FIRST_TIME_LOSE){
				this.payWhileFirstLoseFailed();
			}
		} else if (payConfig == PayUtil.PayEnum.CARD_REMAINDER) {
			this.buyCardRemainderFail();
		} else if (payConfig == PayUtil.PayEnum.GOOD_START) {
			this.buyGoodStartFail();
		}
	}

	protected void onPaySuccess() {
		if (payConfig == PayUtil.PayEnum.COIN_5W) {
			// BEG and BEG_AGAIN share one success hook and differ only on failure.
			if(coin5wType==COIN_5W_TYPE.BEG){
				this.payForBegSuccess();
			}else if(coin5wType==COIN_5W_TYPE.BEG_AGAIN){
				this.payForBegSuccess();
			}else if(coin5wType==COIN_5W_TYPE.COIN_5W){
				this.pay10YuanSuccess();
			}else if(coin5wType==COIN_5W_TYPE.FIRST_TIME_LOSE){
				this.payWhileFirstLoseSuccess();
			}
		} else if (payConfig == PayUtil.PayEnum.CARD_REMAINDER) {
			this.buyCardRemainderSuccess();
		} else if (payConfig == PayUtil.PayEnum.GOOD_START) {
			this.buyGoodStartSuccess();
		}
	}

	private GameInterface.IPayCallback cmcc_callback = new GameInterface.IPayCallback() {
		@Override
		public void onResult(int resultCode, String billingIndex, Object obj) {
			String result = "";
			switch (resultCode) {
			case 1:
				result = "购买道具：[" + billingIndex + "] 成功！";
				// Game state is updated first; the analytics report then uses the price and item
				// id that PayUtil stored for this purchase.
				onPaySuccess();
				UMGameAgent.pay(PayUtil.price,  PayUtil.itemId, 1, 100, 1);

				break;
			case 2:
				result = "购买道具：[" + billingIndex + "] 失败！";
				onPayFailed();
				break;
			// A cancel is handled the same way as a failure.
			default:
				result = "购买道具：[" + billingIndex + "] 取消！";
				onPayFailed();
				break;
			}
		}

	};
	private Utils.UnipayPayResultListener cucc_listener = new Utils.UnipayPayResultListener() {

		@Override
		public void PayResult(String arg0, int arg1, int arg2, String arg3) {
			switch (arg1) {
			case 1:// 成功
				onPaySuccess();
				
			    UMGameAgent.pay(PayUtil.price,  PayUtil.itemId, 1, 100, 1);
				break;
			case 2:// 失败
				onPayFailed();
				break;
			case 3:// 取消
				onPayFailed();
				break;
			// Any other status triggers neither hook.
			default:
				break;
			}

		}
	};
	private EgamePayListener ctcc_listener = new EgamePayListener() {
		@Override
		public void paySuccess(Map<String, String> params) {
			onPaySuccess();
			
		    UMGameAgent.pay(PayUtil.price,  PayUtil.itemId, 1, 100, 1);
		};

		@Override
		public void payFailed(Map<String, String> params, int errorInt) {
			Log.e("pay", "payFailed:" + errorInt);
			onPayFailed();
		};

		@Override
		public void payCancel(Map<String, String> params) {
			Log.e("pay", "payCancel");
			onPayFailed();
		};
	};

	/**
	 * Handles message 1000, whose obj is a result string of the form key=value&key=value.
	 * Splitting on either '&' or '=' yields keys and values in turn, so
	 * "pay_status=102&error_code=0" gives pay_status→102 and error_code→0. A pay status of 102 or
	 * a charge status of 201 means the payment is still pending. Any other result counts as a
	 * failure, and this handler never reports success.
	 */
	class Payhandle extends Handler {
		public static final String STRING_CHARGE_STATUS = "3rdpay_status";
		public static final String STRING_ERROR_CODE = "error_code";
		public static final String STRING_MSG_CODE = "msg_code";
		public static final String STRING_PAY_PRICE = "pay_price";
		public static final String STRING_PAY_STATUS = "pay_status";

		@Override
		public void handleMessage(Message paramMessage) {
			super.handleMessage(paramMessage);
			if (paramMessage.what == 1000) {
				String retInfo = (String) paramMessage.obj;

				Map<String, String> retMap = new HashMap<String, String>();
				String[] retInfos = retInfo.split("&|=");
				for (int i = 0; i < retInfos.length; i += 2) {
					retMap.put(retInfos[i], retInfos[i + 1]);
				}
				boolean isWaiting = false;

				if ((retMap.get(STRING_PAY_STATUS) != null && Integer
						.parseInt(retMap.get(STRING_PAY_STATUS)) == 102)
						|| (retMap.get(STRING_CHARGE_STATUS) != null && Integer
								.parseInt(retMap.get(STRING_CHARGE_STATUS)) == 201)) {
					isWaiting = true;
				}
				if (!isWaiting) {
					onPayFailed();
				}

			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		// Replaces the configured charge items with four entries, listed from first argument 4
		// down to 1.
		GameConfig.getInstance().chargeItems = new ChargeItem[] { new ChargeItem(4, 16000, 9000),
				new ChargeItem(3, 12000, 6000), new ChargeItem(2, 8000, 3000),
				new ChargeItem(1, 4000, 1000), };
		// Sets phoneNet, which onPay reads, and initializes that carrier's billing SDK.
		PayUtil.initPay(this);
		UMGameAgent.init(this);
		Main.init(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Pairs with the onPause call so analytics can track each session.
		UMGameAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		UMGameAgent.onPause(this);
	}

	@Override
	protected void buyCardRemainder() {
		Log.i("GameActivity","buyCardRemainder");
		// The type is null because only COIN_5W purchases read coin5wType.
		onPay(PayUtil.PayEnum.CARD_REMAINDER,null);
	}

	@Override
	protected void buyGoodStart() {
		Log.i("GameActivity","buyGoodStart");
		onPay(PayUtil.PayEnum.GOOD_START,null);
	}

	@Override
	protected void onPayForBeg() {
		Log.i("GameActivity","onPayForBeg");
		// This hook and the next three all buy COIN_5W; they differ only in the tag, which picks
		// the follow-up hook.
		onPay(PayUtil.PayEnum.COIN_5W,COIN_5W_TYPE.BEG);
	}

	@Override
	protected void onPayForBegAgain() {
		Log.i("GameActivity","onPayForBegAgain");
		onPay(PayUtil.PayEnum.COIN_5W,COIN_5W_TYPE.BEG_AGAIN);
	}

	@Override
	protected void pay10Yuan() {
		Log.i("GameActivity","pay10Yuan");
		onPay(PayUtil.PayEnum.COIN_5W,COIN_5W_TYPE.COIN_5W);
	}

	@Override
	protected void payWhileFirstLose() {
		Log.i("GameActivity","payWhileFirstLose");
		onPay(PayUtil.PayEnum.COIN_5W,COIN_5W_TYPE.FIRST_TIME_LOSE);
	}
}
