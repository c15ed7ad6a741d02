package com.melleno.andy.futonddz.activitys;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.dravefen.canvasgame.CanvasGameApplication;
import com.dravefen.canvasgame.service.GameConstantsService;
import com.dravefen.canvasgame.service.LocalBinder;
import com.dravefen.canvasgame.util.ToastHelper;
import com.melleno.andy.futonddz.DdzGameEngine;
import com.melleno.andy.futonddz.GameApplication;
import com.melleno.andy.futonddz.clock.TimeTextUpdater;
import com.melleno.andy.futonddz.dialog.ChargeConfirmCancelDialog;
import com.melleno.andy.futonddz.dialog.CommonConfirmCancelDialog;
import com.melleno.andy.futonddz.dialog.GamePayDialog;
import com.melleno.andy.futonddz.dialog.QuitGameDialog;
import com.melleno.andy.futonddz.dialog.SettingDialog;
import com.melleno.andy.futonddz.domain.GameConfig;
import com.melleno.andy.futonddz.domain.PlayerProfile;
import com.melleno.andy.futonddz.view.DdzGameView;
import com.xyz.ddz.R;

/**
 * The game's activity, the base of the launcher's. Once GameConstantsService is bound (the screen
 * sizes and folders the game needs) it puts the game screen under the clock and binds the engine
 * to it and to handler, in the room the coins choose. The back key asks the engine to quit.
 * handler turns the messages of the engine and its actions into dialogs and steps (see
 * onGameMessage). The purchase hooks are the app's billing, which answers through the result
 * handlers.
 */
public class GameActivity extends FragmentActivity {

	/** The coins one COIN_5W purchase brings: begging and the coin offers. */
	private static final int COINS_BOUGHT = 50000;
	/** The card counter uses one purchase brings. */
	private static final int CARD_COUNTER_USES = 10;

	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			onGameMessage(msg);
		}
	};

	private DdzGameEngine engine;

	private TimeTextUpdater clock;

	private final Runnable clockTick = new Runnable() {
		@Override
		public void run() {
			clock.updateTime();
			handler.postDelayed(this, DateUtils.SECOND_IN_MILLIS);
		}
	};

	private final ServiceConnection constantsConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			((LocalBinder) service).getService();
			startGame();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_activity);
		clock = new TimeTextUpdater(findViewById(R.id.text_view_clock));
		handler.post(clockTick);
		((CanvasGameApplication) getApplication()).playMusic("normal.ogg");
		bindService(new Intent(this, GameConstantsService.class), constantsConnection, BIND_AUTO_CREATE);
	}

	private void startGame() {
		DdzGameView gameView = new DdzGameView(this);
		((FrameLayout) findViewById(R.id.layout_game)).addView(gameView, 0);
		engine = DdzGameEngine.getInstance();
		engine.setRoundInfo(GameConfig.getInstance().getCurrentRoom());
		engine.bindView(this, gameView, handler);
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(clockTick);
		unbindService(constantsConnection);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && engine != null) {
			engine.onExitRequest();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The messages of the engine (E), its actions (A) and the billing (B); arg2 1 on an offer's
	 * code is its confirmation, which starts the purchase.
	 * <pre>
	 *  4 E  the engine exits: the activity finishes
	 *  5    the quit dialog's quit: forceExit (a round under way costs the stake)
	 *  6 E  the back key: the quit dialog, obj the stake's text mid-round, else null
	 * 14 E  the table idles at bind: the first round is dealt, or the ended round's panel comes back
	 * 19 E  the room notice, GameConfig.pendingNotice
	 * 23 E  bankrupt: begging for coins (onPayForBeg)
	 * 24 E  rooms unlock by winning in them, told once
	 * 29 EA the coin offer, arg1 1 below the room's entry (pay10Yuan), 2 the first lost round
	 *       (payWhileFirstLose)
	 * 30 A  the settings
	 * 31 A  the shop
	 * 32 A  the card counter offer (buyCardRemainder)
	 * 33 A  the good start offer (buyGoodStart)
	 * 35 A  a game to download, arg1 its DownloadService.PACKAGES index
	 * 37 E  a bid turn, arg1 the seat: the human is told
	 * 47 B  arg1 40: begging failed, begging again is offered (onPayForBegAgain)
	 * </pre>
	 */
	private void onGameMessage(Message msg) {
		boolean confirmed = msg.arg2 == 1;
		switch (msg.what) {
		case 4:
			finish();
			break;
		case 5:
			engine.forceExit();
			break;
		case 6:
			QuitGameDialog quit = new QuitGameDialog();
			quit.setTipText((String) msg.obj);
			quit.setMessages(handler.obtainMessage(5), null, handler.obtainMessage(5));
			quit.show(getSupportFragmentManager(), "quit");
			break;
		case 14:
			if (engine.isGameRunning()) {
				engine.startNewRound();
			} else {
				engine.resumeGame();
			}
			break;
		case 19:
			showNotice(GameConfig.getInstance().pendingNotice);
			break;
		case 23:
			if (confirmed) {
				onPayForBeg();
			} else {
				showPayDialog(GamePayDialog.GamePayDialogConfig.COIN_1000, msg);
			}
			break;
		case 24:
			showNotice("在一个房间赢一局，就能进入更高的房间");
			break;
		case 29:
			if (!confirmed) {
				showPayDialog(GamePayDialog.GamePayDialogConfig.COIN_50000, msg);
			} else if (msg.arg1 == 1) {
				pay10Yuan();
			} else {
				payWhileFirstLose();
			}
			break;
		case 30:
			new SettingDialog().show(getSupportFragmentManager(), "settings");
			break;
		case 31:
			// the shop of the app's carrier billing
			new com.melleno.andy.singleddz.nopay.ChargeDialog().show(getSupportFragmentManager(), "charge");
			break;
		case 32:
			if (confirmed) {
				buyCardRemainder();
			} else {
				showPayDialog(GamePayDialog.GamePayDialogConfig.CARD_REMAINDER, msg);
			}
			break;
		case 33:
			if (confirmed) {
				buyGoodStart();
			} else {
				showPayDialog(GamePayDialog.GamePayDialogConfig.GOOD_START, msg);
			}
			break;
		case 35:
			showConfirmDownloadGameDialog(msg.arg1);
			break;
		case 37:
			if (msg.arg1 == 0) {
				ToastHelper.show(this, "轮到你叫地主了");
			}
			break;
		case 47:
			if (msg.arg1 == 40 && confirmed) {
				onPayForBegAgain();
			} else if (msg.arg1 == 40) {
				ChargeConfirmCancelDialog again = new ChargeConfirmCancelDialog();
				again.setMessage("领取金币没有成功，再试一次？");
				again.setConfirmMessage(handler.obtainMessage(47, 40, 1));
				again.show(getSupportFragmentManager(), "beg");
			}
			break;
		}
	}

	/**
	 * The offer's pay prompt; its confirm sends the offer's message back confirmed.
	 */
	private void showPayDialog(GamePayDialog.GamePayDialogConfig config, Message offer) {
		GamePayDialog dialog = new GamePayDialog();
		dialog.setConfig(config);
		dialog.setMessages(handler.obtainMessage(offer.what, offer.arg1, 1), null);
		dialog.show(getSupportFragmentManager(), "pay");
	}

	private void showNotice(String text) {
		CommonConfirmCancelDialog dialog = new CommonConfirmCancelDialog();
		dialog.setMessage(text);
		dialog.show(getSupportFragmentManager(), "notice");
	}

	/**
	 * Credits coins to the human, saves them and counts the coin displays up to them.
	 */
	public void addCoins(int coins) {
		PlayerProfile player = ((GameApplication) getApplication()).getPlayerInfo();
		int before = player.getCoins();
		player.setCoins(before + coins);
		PlayerProfile.save(this, player);
		engine.showCardCountTween(before, player.getCoins());
		engine.refreshBidScore();
		engine.refreshViewRoot();
	}

	private void payFailed() {
		ToastHelper.show(this, "购买没有成功");
	}

	/** Asks whether to download the game at this DownloadService.PACKAGES index. */
	protected void showConfirmDownloadGameDialog(int packageIndex) {
	}

	/** Billing: card counter uses; answers buyCardRemainderSuccess or buyCardRemainderFail. */
	protected void buyCardRemainder() {
	}

	/** Billing: a good start; answers buyGoodStartSuccess or buyGoodStartFail. */
	protected void buyGoodStart() {
	}

	/** Billing: coins begged when bankrupt; answers payForBegSuccess or message 47 (arg1 40). */
	protected void onPayForBeg() {
	}

	/** Billing: begging again; answers payForBegSuccess or payForBegFail. */
	protected void onPayForBegAgain() {
	}

	/** Billing: the coin offer; answers pay10YuanSuccess or pay10YuanFail. */
	protected void pay10Yuan() {
	}

	/** Billing: the coin offer after the first lost round; answers payWhileFirstLoseSuccess or payWhileFirstLoseFailed. */
	protected void payWhileFirstLose() {
	}

	protected void payForBegSuccess() {
		addCoins(COINS_BOUGHT);
	}

	protected void payForBegFail() {
		payFailed();
	}

	protected void pay10YuanSuccess() {
		addCoins(COINS_BOUGHT);
	}

	protected void pay10YuanFail() {
		payFailed();
	}

	protected void payWhileFirstLoseSuccess() {
		addCoins(COINS_BOUGHT);
	}

	protected void payWhileFirstLoseFailed() {
		payFailed();
	}

	protected void buyCardRemainderSuccess() {
		GameConfig.getInstance().addHints(CARD_COUNTER_USES);
		engine.refreshHandPanel();
		engine.refreshViewRoot();
	}

	protected void buyCardRemainderFail() {
		payFailed();
	}

	/** The next deal gives the human a good hand. */
	protected void buyGoodStartSuccess() {
		engine.setGoodStart();
	}

	protected void buyGoodStartFail() {
		payFailed();
	}
}
