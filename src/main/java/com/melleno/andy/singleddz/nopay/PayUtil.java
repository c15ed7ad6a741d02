/*
 * Picks a carrier billing SDK and runs purchases through it, keeping all state in static fields.
 * initPay reads per-carrier switches from the manifest meta-data, maps the SIM operator code to
 * phoneNet and initializes the chosen SDK. Each of the three pay overloads serves one SDK listener
 * type and maps a PayEnum to that SDK's product code. Each overload also stores an itemId and
 * price that do not depend on the carrier; callers' listeners later pass these to analytics. Every
 * call overwrites them, so they describe only the latest purchase.
 */
package com.melleno.andy.singleddz.nopay;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import com.unicom.dcLoader.Utils;

import java.util.HashMap;

public class PayUtil {
	public static final String APPID = "YOUR_APP_ID";
	public static final String APPKEY = "YOUR_APP_KEY";
	public static Handler hander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};

	public static boolean secondPayUI = false;

	private static Context s_context;
	public static String itemId = "";
	public static int price;
	/**
	 * These default to enabled; initPayability replaces them with values from the manifest
	 * meta-data.
	 */
	public static boolean pay_cmcc = true;

	public static boolean pay_cucc = true;
	public static boolean pay_ctcc = true;

	/**
	 * For CHINA_MOBILE billing, the alias sent to the SDK is the same as the item id for every
	 * product.
	 */
	public static void pay(Activity activity, PayEnum config,
			GameInterface.IPayCallback callback) {
		String alias = "";
		switch (config) {
		case CARD_REMAINDER:
			alias = "012";
			itemId = "012";
			price=6;
			break;
		case COIN_5K:
			alias = "008";
			itemId = "008";
			price=1;
			break;
		case COIN_11K:
			alias = "009";
			itemId = "009";
			price=2;
			break;
		case COIN_18K:
			alias = "010";
			itemId = "010";
			price=3;
			break;
		case COIN_25K:
			alias = "011";
			itemId = "011";
			price=4;
			break;
		case COIN_5W:
			alias = "014";
			itemId = "014";
			price=6;
			break;
		case GOOD_START:
			alias = "013";
			itemId = "013";
			price=6;
			break;
		}
		GameInterface.doBilling(activity,true, true, alias, null, callback);
	}

	/**
	 * Telecom billing uses its own numeric aliases, passed under "toolsAlias". It keeps the same
	 * itemId and price per product as the other overloads, so analytics values do not depend on
	 * the carrier.
	 */
	public static void pay(Activity activity, PayEnum config,
			EgamePayListener callback) {
		String alias = "";
		switch (config) {
		case CARD_REMAINDER:
			alias = "5038997";
			itemId = "012";
			price=6;
			break;
		case COIN_5K:
			alias = "5038993";
			itemId = "008";
			price=1;
			break;
		case COIN_11K:
			alias = "5038994";
			itemId = "009";
			price=2;
			break;
		case COIN_18K:
			alias = "5038995";
			itemId = "010";
			price=3;
			break;
		case COIN_25K:
			alias = "5038996";
			itemId = "011";
			price=4;
			break;
		case COIN_5W:
			alias = "5038999";
			itemId = "014";
			price=6;
			break;
		case GOOD_START:
			alias = "5038998";
			itemId = "013";
			price=6;
			break;
		}
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("toolsAlias", alias);
		EgamePay.pay(activity, paramsMap, callback);
	}

	/**
	 * Unicom billing uses its own pay codes 015 to 021, and they do not line up with the item ids:
	 * COIN_5K is pay code 015 but item 008.
	 */
	public static void pay(Activity activity, PayEnum config,
			Utils.UnipayPayResultListener listener) {
		String payCode = "";
		switch (config) {
		case COIN_5K:
			payCode = "015";
			itemId = "008";
			price=1;
			break;
		case COIN_11K:
			payCode = "016";
			itemId = "009";
			price=2;
			break;
		case COIN_18K:
			payCode = "017";
			itemId = "010";
			price=3;
			break;
		case COIN_25K:
			payCode = "018";
			itemId = "011";
			price=4;
			break;
		case CARD_REMAINDER:
			payCode = "019";
			itemId = "012";
			price=6;
			break;
		case GOOD_START:
			payCode = "020";
			itemId = "013";
			price=6;
			break;
		case COIN_5W:
			payCode = "021";
			itemId = "014";
			price=6;
			break;
		}
		Utils.getInstances().pay(activity, payCode, listener);
	}

	/**
	 * Returns deValue when the package cannot be found, it has no meta-data, or the key is absent.
	 */
	public static boolean getBooleanMetaDataValue(Context context, String key,
			boolean deValue) {
		boolean value = deValue;
		PackageManager packageManager = context.getPackageManager();
		ApplicationInfo applicationInfo;
		try {
			applicationInfo = packageManager.getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (applicationInfo != null && applicationInfo.metaData != null) {
				value = applicationInfo.metaData.getBoolean(key, deValue);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return value;
	}

	public static void initPay(Activity activity) {
		s_context = activity;
		// The flags are read first because the carrier choice below depends on them.
		initPayability(activity);
		TelephonyManager telephonyManager = ((TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE));  

		String sid = telephonyManager.getSimOperator();

		Log.i("","网络：sid="+sid);
		// A null operator code leaves phoneNet at its previous value, which is CHINA_MOBILE by
		// default.
		if (sid != null) {
			// For these codes both branches set CHINA_MOBILE, so pay_cmcc changes only whether the
			// line is logged.
			if (sid.contentEquals("46000") || sid.contentEquals("46002")||sid.contentEquals("46007")) {
				if (pay_cmcc) {
					phoneNet = CHINA_MOBILE;
					Log.i("","网络：中国移动");
				}else
				{
					phoneNet=CHINA_MOBILE;
				}

			} else if (sid.contentEquals("46001") || sid.contentEquals("46006")||sid.contentEquals("46010")) {
				// A disabled Unicom or Telecom switch falls back to CHINA_MOBILE, and so does any
				// unrecognized operator code.
				if (pay_cucc) {
					phoneNet = CHINA_UNICOM;
					Log.i("","网络：中国联通");
				}else
				{
					phoneNet=CHINA_MOBILE;
				}
			} else if (sid.contentEquals("46003") || sid.contentEquals("46005")) {
				if (pay_ctcc) {
					phoneNet = CHINA_TELECOM;
					Log.i("","网络：中国电信");
				}else
				{
					phoneNet=CHINA_MOBILE;
				}
			} else {
				phoneNet = CHINA_MOBILE;
			}
		}
		// Only the chosen SDK is initialized here; the CHINA_UNICOM case makes no call.
		switch (phoneNet) {
		case CHINA_MOBILE:// 中国移动
			GameInterface.initializeApp(activity);
			break;
		case CHINA_UNICOM:// 中国联通
			break;
		case CHINA_TELECOM:// 中国电信

			EgamePay.init(activity);
			break;
		default:
			GameInterface.initializeApp(activity);
			break;
		}
	}

	public static final int DELAY_POST_UMENG = 3000;
	/**
	 * Carrier ids are plain int tags, compared with == wherever phoneNet is checked.
	 */
	public static final int CHINA_MOBILE = 10086;
	public static final int CHINA_UNICOM = 10010;
	public static final int CHINA_TELECOM = 10000;
	public static int phoneNet = CHINA_MOBILE;

	private static void initPayability(Context context) {
		pay_cmcc = getBooleanMetaDataValue(context, "pay_cmcc", true);
		pay_cucc = getBooleanMetaDataValue(context, "pay_cucc", true);
		pay_ctcc = getBooleanMetaDataValue(context, "pay_ctcc", true);
	}

	/**
	 * The enum is package-private, so only classes in this package can name a product.
	 */
	enum PayEnum {
		CARD_REMAINDER, COIN_5K, COIN_11K, COIN_18K, COIN_25K, COIN_5W, GOOD_START,
	}
}
