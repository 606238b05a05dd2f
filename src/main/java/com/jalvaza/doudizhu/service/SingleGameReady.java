/*
 * Resets a single-player round and waits for the start button. The constructor zeroes score and
 * multiplier, resizes the frame view on the UI thread, and shows the start button. Pressing the
 * button deals the cards. Releasing it clears the hands, marks every player's state and posts
 * message 0 to a main-looper handler. The handler parses the three comma-separated hand strings
 * from SingleCacheHoder into one PlayEntity and starts SingleGamePlaying. A null string or a set
 * exit flag ends the chain before play begins.
 */
package com.jalvaza.doudizhu.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jalvaza.doudizhu.activity.LandlordActivity;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.common.SingleAppUtils;
import com.jalvaza.doudizhu.custom.SingleToolBarCustom;
import com.jalvaza.entity.PlayEntity;
import com.jalvaza.entity.Poker;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 游戏准备类.
 */
public class SingleGameReady extends SingleGameAbstract{

	protected static final String TAG = "GameReady";

	// 准备过程控制符.
	public static boolean isInit = false;

	/**
	 * Static, so it is shared across rounds. It goes true on each construction and false once the
	 * handler takes message 0.
	 */
	public static AtomicBoolean RUN = new AtomicBoolean(true);

	public SingleGameReady(SingleGameService gameService1) {

		// The base constructor assigns the static gameService and playerService that everything
		// below relies on.
		super(1, 20, gameService1);
		RUN.set(true);
		SingleCacheHoder.gameState = SingleCacheHoder.GAME_START;
		LandlordActivity.CURRENTYACTIVITY.getGameScene().setPlayEntity(null);

		SingleGameService.GAME_STATE.set(0);
		SingleGameService.TOUCH.set(false);
		// maxScoreUser -1 means no player holds the top bid yet. These values are then pushed to
		// the display through setBackScore and setMultiple.
		playEntity.maxScore = 0;
		playEntity.multiple = 1;
		playEntity.maxScoreUser = -1;
		
		gameService.setBackScore(playEntity.maxScore);
		gameService.setMultiple(playEntity.multiple);

		// -----------自动托管按钮状态获取或设置

		gameService.activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				
				SingleToolBarCustom.getInstance().hidePokerShow();
				
				SingleToolBarCustom.getInstance().updateTrused(false);

				//获取当前控件的布局对象  
				ViewGroup.LayoutParams lp = gameService.frameView  
		                .getLayoutParams();  
				
	        	//设置布局高  
				lp.height = SingleCacheHoder.SCREEN.y_height; 
	        	//设置布局宽  
				lp.width = SingleCacheHoder.SCREEN.x_width;  
				// Layout changes must happen on the UI thread, which is why this block is posted
				// through runOnUiThread.
				gameService.frameView .setLayoutParams(lp);  

			}
		});
		// If the constructor runs off the UI thread, this call can happen before the posted layout
		// change.
		gameService.activity.callBackWithResult();
		
		gameService.tableEntityService.setScene(this);
		gameService.tableEntityService.setGameState(1);

		playerService.showOrHideStartButton(true);
		playerService.startButton.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Action 0 is ACTION_DOWN and 1 is ACTION_UP. Cards are dealt on the press, and
				// the hand strings are read later, after the release.
				if (event.getAction() == 0) {
					
					SingleCacheHoder.gameState = SingleCacheHoder.GAME_START + 1;
					
					AppUtils.makeFeedback(23, 0, 0);

					SingleAppUtils.sendCards();
				} else if (event.getAction() == 1) {
					
					//清除牌面上的牌
					gameService.tableEntityService.clearAllPlayerHand();
					
					gameService.tableEntityService.doChange(
							SingleCacheHoder.USERINFO.order, 2);

					playerService.showOrHideStartButton(false);
					
					SingleCacheHoder.USERINFO.setState("2");
					
					// Needs at least three players in tableEntity; with fewer, get throws
					// IndexOutOfBoundsException.
					SingleCacheHoder.tableEntity.players.get(0).userEntity.setState("3");
					SingleCacheHoder.tableEntity.players.get(1).userEntity.setState("3");
					SingleCacheHoder.tableEntity.players.get(2).userEntity.setState("3");

					danJiGameReadyHandler.sendEmptyMessage(0);
					
				}
				// Returning false leaves the event unconsumed, so the button's own handling still
				// runs.
				return false;
			}
		});

		AppUtils.cancelProgress();

		// Only a hint to the runtime; collection is not guaranteed.
		System.gc();

	}
	

	/**
	 * 解析三家手牌并进入出牌阶段, 中途退出则不再继续.
	 */
	public Handler danJiGameReadyHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				LandlordActivity.CURRENTYACTIVITY.getGameScene().clear();
				// Marks the ready phase as finished before the hands are parsed.
				RUN.set(false);
				
				//设置
				SingleCacheHoder.USERINFO.setState("3");
				
				String pokerNumbers = SingleCacheHoder.firstUserCard;
				if (pokerNumbers != null) {
					// Each token must parse as an int. For example, "3,17,42" gives three Pokers,
					// but "3, 17" throws NumberFormatException on " 17", and an empty string
					// splits into one empty token, which also throws.
					String[] pNumber = pokerNumbers.split(",");
					Poker poker;
					PlayEntity playEntity = new PlayEntity();
					for (String pokerNumber : pNumber) {
						// Checked once per card, so quitting mid-parse drops the partly built
						// PlayEntity and no play starts.
						if (SingleCacheHoder.exit) {
							return;
						}
						

						poker = new Poker(Integer
								.parseInt(pokerNumber), 1, false);
						poker.autoRelease();
						playEntity.pokers.add(poker);
					}
					// Counts are fixed at 17 for seats 0, 1 and 2, whatever the parsed strings
					// held.
					Map<Integer, Integer> pokerCount = new HashMap<Integer, Integer>();
					pokerCount.put(0, 17);
					pokerCount.put(1, 17);
					pokerCount.put(2, 17);
					playEntity.pokerCount = pokerCount;
					String secondPokerNumbers = SingleCacheHoder.secondUserCard;
					if (secondPokerNumbers != null) {
						String[] secondPNumber = secondPokerNumbers.split(",");
						Poker poker1;
						for (String secondPokerNumber : secondPNumber) {
							if (SingleCacheHoder.exit) {
								return;
							}

							poker1 = new Poker(Integer
									.parseInt(secondPokerNumber), 1, false);
							poker1.autoRelease();
							// The second hand goes to nextPokers and the third, below, to
							// prePokers.
							playEntity.nextPokers.add(poker1);
						}
						
						String thirdPokerNumbers = SingleCacheHoder.thirdUserCard;
						if (thirdPokerNumbers != null) {
							String[] thirdPNumber = thirdPokerNumbers.split(",");
							Poker poker2;
							for (String thirdPokerNumber : thirdPNumber) {
								if (SingleCacheHoder.exit) {
									return;
								}

								poker2 = new Poker(Integer
										.parseInt(thirdPokerNumber), 1, false);
								poker2.autoRelease();
								playEntity.prePokers.add(poker2);
							}
							// Only the two other hands are sorted; the player's own pokers keep
							// the order of the string.
							SingleDoudizhuAlgorithm.sortPoker1(playEntity.nextPokers);
							SingleDoudizhuAlgorithm.sortPoker1(playEntity.prePokers);
							// The new playing scene is not stored here; its constructor takes over
							// from this point.
							new SingleGamePlaying(gameService,
									playEntity,
									SingleCacheHoder.USERINFO, 0);
						}
					}
				}
				break;
			default:
				break;
			}
		}
	};
}
