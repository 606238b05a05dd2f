/*
 * Runs one single-player Dou Dizhu round against two computer seats: bidding, choosing the
 * landlord, turn-by-turn play, scoring and the return to the ready scene. The constructor deals
 * the cards on a worker thread and randomly posts the first bid to singleControlHandler. That
 * handler moves through seats 1, 2 and the user (0) until a landlord is fixed, then calls
 * setDiZhuInfo and posts a seat number to singleGamePlayingHandler. Play then cycles 1 → 2 → 0:
 * computer seats go through setAutoSendCard after a 500 ms timer, and the user goes through send
 * or noSend from the buttons. An emptied hand calls setRemainCard, which clears
 * SingleCacheHoder.isSendCard to stop the cycle and posts 5 (scoring), then 6 (exit). Seats,
 * counters and flags are shared through static fields here and in SingleCacheHoder.
 */
package com.jalvaza.doudizhu.service;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.jalvaza.doudizhu.activity.LandlordActivity;
import com.jalvaza.doudizhu.activity.R;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.common.SingleAppUtils;
import com.jalvaza.doudizhu.custom.SingleToolBarCustom;
import com.jalvaza.entity.PlayEntity;
import com.jalvaza.entity.Poker;
import com.jalvaza.entity.PokerType;
import com.jalvaza.entity.SinglePlayCardEntity;
import com.jalvaza.entity.SingleUserEntity;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.types.WYColor3B;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 描述:斗地主的游戏主逻辑 包括游戏场景的进入、发牌、出牌、提示、整理牌、结束事件的处理
 */
public class SingleGamePlaying extends SingleGameAbstract {
	/**
	 * Replaced by each new instance in the constructor, so older instances and the listeners wired
	 * in init share whichever service was created last.
	 */
	public static SinglePlayService playService;// 相关发牌、出牌、整理牌等操作

	/**
	 * 托管状态
	 */
	public static AtomicBoolean ISTRUSTED = new AtomicBoolean(false);
	/**
	 * Set back to true by every constructor call.
	 */
	public static AtomicBoolean RUN = new AtomicBoolean(true);

	/**
	 * judgeMultiple plays a type-specific sound when this is 2 or more, and otherwise mostly the
	 * generic sound 16. Reaching 2 means the two previous seats passed. A play resets it to 0, a
	 * pass adds 1, and setDiZhuInfo starts it at 2 because the landlord's first play opens a
	 * round.
	 */
	public static int noSendCount = 0;// 出不起牌的次数

	private int landLordSendTime = 0;
	public static AtomicBoolean SENDINGPICK = new AtomicBoolean();

	public SingleUserEntity currentPlayer;
	public LandlordActivity activity;
	private String TAG = "GamePlaying";
	
	/**
	 * Plays (not passes) per seat in this round: the user's count comes from send, and the
	 * next/previous seats' counts come from setAutoSendCard. setRemainCard reads the three counts
	 * to decide the extra doubling, then zeroes them.
	 */
	private int sendTimes_order = 0;
	private int sendTimes_preorder = 0;
	private int sendTimes_nextorder = 0;
	
	/**
	 * Time of the last throttled "invalid cards" toast. Because it is set at construction, that
	 * toast is suppressed during the first 3 s of the round.
	 */
	private long lFormatTime;

	/**
	 * The order matters: global flags and the shared gameService/playService are set before init
	 * wires the buttons to playService. Dealing and the first bid happen off the UI thread, so the
	 * constructor returns before the cards are dealt.
	 */
	public SingleGamePlaying(final SingleGameService gameService,
			PlayEntity playEntity, SingleUserEntity currentPlayerEntity,
			final int state) {
		super(5, 60, gameService);
		if (gameService.frameView.getBackground() != null) {
			gameService.frameView.setBackgroundDrawable(null);
		}
		// gameState 1 marks the bidding phase; the bid handlers later set 2 once a landlord is
		// chosen, and the settlement step sets 0.
		SingleCacheHoder.gameState = 1;
		gameService.activity.callBackWithResult();

		gameService.tableEntityService.setScene(this);
		RUN.set(true);
		SingleGameService.GAME_STATE.set(1);
		SingleGameService.TOUCH.set(true);
		SingleGamePlaying.gameService = gameService;
		this.playEntity = playEntity;
		this.currentPlayer = currentPlayerEntity;

		// init uses the button fields of this service, so it must be created before init runs.
		SingleGamePlaying.playService = new SinglePlayService(this, gameService);
		activity = gameService.activity;

		// Bidding starts from zero calls; singleControlHandler and ScoreOnClickListener compare
		// this count against 3.
		playScoreCount.set(0);
		init();
		lFormatTime = System.currentTimeMillis();
		new Thread(new Runnable() {

			@Override
			public void run() {
				// 更新场景
				gameService.tableEntityService.setGameState(state);
				// 设置玩家状态
				SingleCacheHoder.tableEntity.players.get(0).userEntity
						.setState("3");
				// All three seats get state "3" before dealing.
				SingleCacheHoder.tableEntity.players.get(1).userEntity
						.setState("3");
				SingleCacheHoder.tableEntity.players.get(2).userEntity
						.setState("3");
				// 设置牌局的所有者
				gameService.tableEntityService.firstOrder = SingleAppUtils.getOrderByUid(
						playEntity.pickId);
				AppUtils.makeFeedback(18, 0, 0);
				// 分配桌牌
				playService.sendPokerForPlayer(false);
				// The scene gets the PlayEntity only when a game scene already exists.
				if (LandlordActivity.CURRENTYACTIVITY.getGameScene() != null) {
					LandlordActivity.CURRENTYACTIVITY.getGameScene()
							.setPlayEntity(playEntity);
				}
				// 模拟叫牌接口
				int random = (int)(Math.random() * 3);
				// random is 0, 1 or 2 with equal chance. 0 maps to message 5, which shows the
				// user's bid buttons; 1 or 2 lets that computer seat bid first.
				if (random == 0) {
					singleControlHandler.sendEmptyMessage(5);
				} else {
					singleControlHandler.sendEmptyMessage(random);
				}
			}
		}).start();

		System.gc();
	}

	// 设置底牌和底注分数
	public void setDiZhuInfo(final int order) {
		// Called once bidding ends, with the landlord's seat. A landlord hand holds 20 cards (17
		// dealt plus the 3 bottom cards), which explains the pokerCount value below.
		if (SingleCacheHoder.exit) {
			return;
		}
		// 继续托管可用
		changeTrustStatus(true);
		// Re-enables the trust button, which settlement and exitGame disable.
		LandlordActivity.CURRENTYACTIVITY.getGameScene().setPlayEntity(
				this.playEntity);
		int firstOrder = order;
		gameService.tableEntityService.firstOrder = firstOrder;
		// setRemainCard reads FRISTOUTCARD as the landlord's seat when it decides on the extra
		// doubling.
		SingleCacheHoder.FRISTOUTCARD = order;
		gameService.tableEntityService.setRemainPicksForFirstPick(firstOrder);
		playEntity.pokerCount.put(firstOrder, 20);
		// Makes judgeMultiple treat the landlord's opening play as the start of a round (see
		// noSendCount).
		noSendCount = 2;
		
		// For the user the bottom cards join the user's own hand, and the hand is re-dealt on
		// screen with the true flag. For a computer landlord they join nextPokers (seat 1) or
		// prePokers (seat 2), which setAutoSendCard plays from.
		if (firstOrder == SingleCacheHoder.USERINFO.order) {
			playService.addBottumUser(playEntity.pokers);
			playService.removeCardsCurrentPlayer();
			playService.sendPokerForPlayer(true);
			// 显示出牌按钮
			playService.showPlayButton(true, true);
		} else {
			// 显示底牌
			if (1 == order) { // 按照当前用户的order顺序排列其他两个用户的order
				playService.addBottumUser(playEntity.nextPokers);
			} else if (2 == order) {
				playService.addBottumUser(playEntity.prePokers);
			}
			SingleGameService.TOUCH.set(true);
		}

		SingleGameService.TOUCH.set(true);
		// 5秒后清除叫分显示
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The pick scores stay visible for 5 s. The finally block clears them even if the
				// sleep is interrupted.
				try {
					Thread.sleep(5000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				} finally {
					playService.clearPickScore();
				}
			};
		}).start();

		// Toolbar views are touched on the UI thread because this method can be reached from timer
		// threads.
		gameService.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SingleToolBarCustom.getInstance().showPokers();
			}
		});

		// 显示底牌
		playService.showBackPoker();
		// 更新游戏场景
		gameService.tableEntityService.setGameState(3);
	}

	/**
	 * winer is the seat whose hand just emptied. The multiple is doubled once more when the losers
	 * barely played. In the first branch of each case the landlord wins while both other seats
	 * made zero plays. In the other branches a farmer wins while the landlord played exactly once.
	 * Example: landlord 1 wins, sendTimes_order and sendTimes_preorder are both 0, and multiple
	 * goes from 2 to 4.
	 */
	public void setRemainCard(int winer) {
		// Each branch clears isSendCard first, so pending turn timers see the game as finished and
		// post no more turns.
		if (winer == 0) {
			SingleCacheHoder.isSendCard.set(false);
		if (SingleCacheHoder.FRISTOUTCARD == 0) {
			if (sendTimes_nextorder == 0 && sendTimes_preorder == 0) {
				playEntity.multiple *= 2;
			}	
		} else {
			if (SingleCacheHoder.FRISTOUTCARD == 1 && sendTimes_nextorder == 1) {
				playEntity.multiple *= 2;
			}
			
			if (SingleCacheHoder.FRISTOUTCARD == 2 && sendTimes_preorder == 1) {
				playEntity.multiple *= 2;
			}
		}
			
			// Message 5 starts settlement on the main looper.
			singleGamePlayingHandler.sendEmptyMessage(5);
		} else if (winer == 2) {
			SingleCacheHoder.isSendCard.set(false);
			if (SingleCacheHoder.FRISTOUTCARD == 2) {
				if (sendTimes_nextorder == 0 && sendTimes_order == 0) {
					playEntity.multiple *= 2;
				}	
			} else {
				if (SingleCacheHoder.FRISTOUTCARD == 1 && sendTimes_nextorder == 1) {
					playEntity.multiple *= 2;
				}
				
				if (SingleCacheHoder.FRISTOUTCARD == 0 && sendTimes_order == 1) {
					playEntity.multiple *= 2;
				}
			}
			
			singleGamePlayingHandler.sendEmptyMessage(5);
		} else if (winer == 1) {
			SingleCacheHoder.isSendCard.set(false);
			if (SingleCacheHoder.FRISTOUTCARD == 1) {
				if (sendTimes_order == 0 && sendTimes_preorder == 0) {
					playEntity.multiple *= 2;
				}	
			} else {
				if (SingleCacheHoder.FRISTOUTCARD == 0 && sendTimes_order == 1) {
					playEntity.multiple *= 2;
				}
				
				if (SingleCacheHoder.FRISTOUTCARD == 2 && sendTimes_preorder == 1) {
					playEntity.multiple *= 2;
				}
			}
			
			singleGamePlayingHandler.sendEmptyMessage(5);
		}
		
		// The counters are zeroed even when winer is not 0, 1 or 2, so the next round starts
		// clean.
		sendTimes_order = 0;
		sendTimes_preorder = 0;
		sendTimes_nextorder = 0;
	}

	// 计算本局得分并更新自己的金币
	public void setUserScore(String goldValus) {
		// The landlord gains twice base × multiple and each farmer the opposite sign of base ×
		// multiple, so the three entries always sum to 0. Example: maxScore 3, multiple 2,
		// landlord 1 wins → {0: −6, 1: +12, 2: −6}. goldValus must parse as an int, otherwise
		// Integer.valueOf throws NumberFormatException.
		SingleAppUtils.writeLog("lxf", "CacheHoder.WINER=" + SingleCacheHoder.WINER);
		SingleAppUtils.writeLog("lxf", "playEntity.maxScoreUser=" + playEntity.maxScoreUser);
		SingleCacheHoder.bottomNum = this.playEntity.maxScore;
		SingleCacheHoder.multiple = this.playEntity.multiple;
		// Each case writes all three seats of GAMEENDSCORES; an unexpected maxScoreUser leaves the
		// previous round's values in place.
		switch (playEntity.maxScoreUser) {
		case 0:
			if (playEntity.maxScoreUser == SingleCacheHoder.WINER) { // 我是地主并且我是赢家
				SingleCacheHoder.GAMEENDSCORES.put(0, SingleCacheHoder.bottomNum
						* 2 * playEntity.multiple);
				SingleCacheHoder.GAMEENDSCORES
						.put(1, -SingleCacheHoder.bottomNum * playEntity.multiple);
				SingleCacheHoder.GAMEENDSCORES
						.put(2, -SingleCacheHoder.bottomNum * playEntity.multiple);
			} else { // 我是地主并且我是输家
				SingleCacheHoder.GAMEENDSCORES
						.put(0, SingleCacheHoder.bottomNum * -2
								* playEntity.multiple);
				SingleCacheHoder.GAMEENDSCORES.put(1, SingleCacheHoder.bottomNum
						* playEntity.multiple);
				SingleCacheHoder.GAMEENDSCORES.put(2, SingleCacheHoder.bottomNum
						* playEntity.multiple);
			}
			break;
		case 1:
			if (playEntity.maxScoreUser == SingleCacheHoder.WINER) { // 地主是赢家
				SingleCacheHoder.GAMEENDSCORES
						.put(0, -SingleCacheHoder.bottomNum * playEntity.multiple);
				SingleCacheHoder.GAMEENDSCORES.put(1, SingleCacheHoder.bottomNum
						* 2 * playEntity.multiple);
				SingleCacheHoder.GAMEENDSCORES
						.put(2, -SingleCacheHoder.bottomNum * playEntity.multiple);
			} else { // 地主是输家
				SingleCacheHoder.GAMEENDSCORES.put(0, SingleCacheHoder.bottomNum
						* playEntity.multiple);
				SingleCacheHoder.GAMEENDSCORES.put(1, SingleCacheHoder.bottomNum
						* -2 * playEntity.multiple);
				SingleCacheHoder.GAMEENDSCORES.put(2, SingleCacheHoder.bottomNum
						* playEntity.multiple);
			}
			break;
		case 2:
			if (playEntity.maxScoreUser == SingleCacheHoder.WINER) { // 地主是赢家
				SingleCacheHoder.GAMEENDSCORES
						.put(0, -SingleCacheHoder.bottomNum * playEntity.multiple);
				SingleCacheHoder.GAMEENDSCORES
						.put(1, -SingleCacheHoder.bottomNum * playEntity.multiple);
				SingleCacheHoder.GAMEENDSCORES.put(2, SingleCacheHoder.bottomNum
						* 2 * playEntity.multiple);
			} else { // 地主是输家
				SingleCacheHoder.GAMEENDSCORES.put(0, SingleCacheHoder.bottomNum
						* playEntity.multiple);
				SingleCacheHoder.GAMEENDSCORES.put(1, SingleCacheHoder.bottomNum
						* playEntity.multiple);
				SingleCacheHoder.GAMEENDSCORES.put(2, SingleCacheHoder.bottomNum
						* -2 * playEntity.multiple);
			}
			break;
		}
		// The user's new gold is the old gold plus the user's (seat 0) entry, stored back as a
		// string.
		int intValue = Integer.valueOf(goldValus);
		String gold = String.valueOf(SingleCacheHoder.GAMEENDSCORES.get(0) + intValue);
		SingleCacheHoder.tableEntity.players.get(0).userEntity.setAcceptGold(gold);
	}

	/**
	 * Raises maxScore only when score is higher, so it never goes down. The call counter is
	 * incremented here for computer bids. maxScoreUser moves to this seat only while the count
	 * after incrementing is below 3. Example: seat 1 bids 1 (count 1, seat 1 recorded) and seat 2
	 * bids 2 (count 2, seat 2 recorded); a third call leaves maxScoreUser unchanged.
	 */
	public void setUserCallScore(int order, int score) {
		// 取出最大分
		if (playEntity.maxScore < score) {
			playEntity.maxScore = score;
		}
		playService.showPickScore(order, score);

		// Incremented through get/set rather than incrementAndGet, which is not atomic.
		playScoreCount.set(playScoreCount.get() + 1);
		
		int nGender = SingleCacheHoder.tableEntity.players.get(order).getUserEntity().sex;
		// The feedback code is the bid value, so the computer seat's call plays the matching score
		// sound.
		if (playScoreCount.get() < 3) {
			playEntity.maxScoreUser = order;
			AppUtils.makeFeedback(playEntity.maxScore, nGender, 0);
		} else {
			if (order <= 0) {
				AppUtils.makeFeedback(0, nGender, 0);
			} else {
				AppUtils.makeFeedback(playEntity.maxScore, nGender, 0);
			}
		}
	}

	/**
	 * 出牌及结算流程的句柄
	 */
	public Handler singleGamePlayingHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Settlement can still arrive after the player has left, so every message is dropped
			// once exit is set.
			if (SingleCacheHoder.exit) {
				return;
			}
			switch (msg.what) {

			// Message 0 is the user's turn: standing timers are cleared, the user's seat state is
			// changed, and the play or pass buttons are shown (or trusted play runs) through
			// setUserSendCard.
			case 0: // 轮到自己出牌
				SingleGamePlaying.gameService.tableEntityService.clearAllPlayerStandTime();
				SingleGamePlaying.gameService.tableEntityService.doChange(SingleCacheHoder.USERINFO.order, 3);
				setUserSendCard();
				break;

			case 1: // 右侧玩家出牌
				SingleGamePlaying.gameService.tableEntityService.clearAllPlayerStandTime();
				// Each Timer starts its own thread, so the seat plays 500 ms later off the main
				// thread. It is cancelled inside its task so the thread ends after one run.
				final Timer mtTimer1 = new Timer();
				mtTimer1.schedule(new TimerTask() {
					@Override
					public void run() {
						mtTimer1.cancel();
						// isSendCard is false once someone has won, which stops the turn cycle.
						if (SingleCacheHoder.isSendCard.get()) {
							// 让右上角用户出牌
							setAutoSendCard(1);
							// 判断游戏是否结束
							if (playEntity.nextPokers.size() < 1) {
								// Seat 1 winning still posts message 2, but setRemainCard has
								// already cleared isSendCard, so seat 2's timer does nothing.
								// Settlement runs from message 5 instead.
								SingleCacheHoder.WINER = 1;
								setRemainCard(SingleCacheHoder.WINER);
							}
							// 让左上角用户出牌
							singleGamePlayingHandler.sendEmptyMessage(2);
						}
					}
				}, 500L);
				break;
			case 2: // 左侧玩家出牌
				SingleGamePlaying.gameService.tableEntityService.clearAllPlayerStandTime();
				final Timer mtTimer2 = new Timer();
				mtTimer2.schedule(new TimerTask() {
					@Override
					public void run() {
						mtTimer2.cancel();
						// Seat 2 is the last computer seat in the cycle; unless it just won, the
						// turn passes back to the user with message 0.
						if (SingleCacheHoder.isSendCard.get()) {
							setAutoSendCard(2);
							// 判断游戏是否结束
							if (playEntity.prePokers.size() < 1) {
								SingleCacheHoder.WINER = 2;
								setRemainCard(SingleCacheHoder.WINER);
							} else {
								singleGamePlayingHandler.sendEmptyMessage(0); // 让自己出牌
							}
						}
					}
				}, 500L);
				break;
			// 游戏结束，结算
			case 5:
				// Stored so later code can reach this finished round through SingleCacheHoder.
				SingleCacheHoder.singleGamePlaying = SingleGamePlaying.this;
				// Round-trips the stored gold through Integer, so a non-numeric value throws here
				// before any scoring.
				String getgold = String.valueOf(Integer.valueOf(SingleCacheHoder.tableEntity.players.get(0).userEntity
						.getAcceptGold()));
				SingleCacheHoder.gameState = 0;
				setUserScore(getgold);
				int nGender = SingleCacheHoder.tableEntity.players.get(0).getUserEntity().sex;
				// nLandlord is 1 when the user (seat 0) was landlord.
				int nLandlord = playEntity.maxScoreUser == 0 ? 1 : 0;
				// The user wins either as a farmer when the landlord did not win, or as landlord
				// when the landlord won. Example: maxScoreUser 1, WINER 2 → nLandlord 0 and bWin
				// true, giving sound 21.
				boolean bWin = playEntity.maxScoreUser != SingleCacheHoder.WINER && nLandlord == 0
						|| playEntity.maxScoreUser == SingleCacheHoder.WINER && nLandlord == 1;
				AppUtils.makeFeedback(bWin ? 21 : 20, nGender, nLandlord);
				ISTRUSTED.set(false);
				changeTrustStatus(false);
				// Clears the selection, player caches and table displays of all three seats before
				// the remaining hands are shown.
				SinglePlayService.USER_SENT_POKER.clear();
				playerService.clearPlayerEntityCache();
				playService.clearWaitRemovePoker(currentPlayer.nextPlayerOrder);
				playService.clearWaitRemovePoker(currentPlayer.order);
				playService.clearWaitRemovePoker(currentPlayer.prePlayerOrder);
				// Set before the other hands are revealed, marking the round as over.
				SingleCacheHoder.isGameOver.set(true);
				// 亮出其他玩家剩余的牌
				playService.showEndPlayerPoker(playEntity.prePokers, 2);
				playService.showEndPlayerPoker(playEntity.nextPokers, 1);
				// Scores are shown on a new thread; message 6 then leaves for the ready scene.
				gameOverOper(SingleCacheHoder.GAMEENDSCORES);
				singleGamePlayingHandler.sendEmptyMessage(6);
				break;
			case 6:// 退出本局，回到准备场景
				// exitGame runs 500 ms later on the timer's thread, not the main looper.
				Timer mtTimer6 = new Timer();
				mtTimer6.schedule(new TimerTask() {
					@Override
					public void run() {
						exitGame(true);// 退出游戏
					}
				}, 500L);
				break;
			case 7:// 注册
				Timer mtTimer7 = new Timer();
				mtTimer7.schedule(new TimerTask() {
					@Override
					public void run() {
						// Closes the game with result code 3 and a "register" extra, and sets
						// isRegister.
						Intent intent = new Intent();
						intent.putExtra("register", "register");
						activity.setResult(3, intent);
						SingleCacheHoder.isRegister.set(true);
						SingleAppUtils.exit(LandlordActivity.CURRENTYACTIVITY);
					}
				}, 500L);
				break;
			case 8:// 赠送金币
				Timer mtTimer8 = new Timer();
				mtTimer8.schedule(new TimerTask() {
					@Override
					public void run() {
						// Closes the game with result code 4 and a "givegold" extra.
						Intent intent = new Intent();
						intent.putExtra("givegold", "givegold");
						activity.setResult(4, intent);
						SingleAppUtils.exit(LandlordActivity.CURRENTYACTIVITY);
					}
				}, 500L);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Number of calls made in bidding, reset by the constructor. Computer bids add 1 in
	 * setUserCallScore; the user adds 1 only by passing.
	 */
	private AtomicInteger playScoreCount = new AtomicInteger(0);// 叫牌次数

	/**
	 * 叫分流程的句柄
	 */
	public Handler singleControlHandler = new Handler(
			Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Bidding order is seat 1 → seat 2 → user → seat 1, with 500 ms timers between steps.
			// Case 5 opens with the user and case 0 follows the user's choice. A computer seat
			// always bids one above the current maximum. Bidding ends when the maximum reaches 3
			// or three calls are counted.
			if (SingleCacheHoder.exit) {
				return;
			}

			AppUtils.writeLog("lxf",
					"playScoreCount=" + playScoreCount);
			
			switch (msg.what) {
			// Example starting here from 0: seat 1 bids 1 (count 1) and continues; seat 2 bids 2
			// (count 2) and shows the user's buttons. A user pass makes count 3, and seat 2, last
			// recorded in maxScoreUser, becomes landlord.
			case 1:
				// 第2位用户叫牌
				// 设置用户叫牌信息
				setUserCallScore(1, playEntity.maxScore + 1);

				// The winning seat becomes landlord, and play starts with that seat's own turn
				// message (1 here, 2 in the next case).
				if (playEntity.maxScore >= 3
						|| playScoreCount.get() >= 3) {
					playEntity.maxScoreUser = 1;
					// 第2位用户成为地主
					SingleCacheHoder.gameState = 2;
					setDiZhuInfo(1);
					gameService.setBackScore(playEntity.maxScore);
					singleGamePlayingHandler.sendEmptyMessage(1);
				} else {
					// 叫牌继续
					SingleCacheHoder.gameState = 1;

					// Displays the next possible bid while the next seat waits.
					gameService.setBackScore(playEntity.maxScore + 1);
					final Timer timer = new Timer();
					timer.schedule(new TimerTask() {
						@Override
						public void run() {
							timer.cancel();
							singleControlHandler.sendEmptyMessage(2);
						}
					}, 500L);

				}

				break;
			case 2:
				// 第3位用户叫牌
				// 设置用户叫牌信息
				setUserCallScore(2, playEntity.maxScore + 1);

				// The same end check as case 1, for seat 2.
				if (playEntity.maxScore >= 3
						|| playScoreCount.get() >= 3) {
					playEntity.maxScoreUser = 2;
					// 第3位用户成为地主
					SingleCacheHoder.gameState = 2;
					setDiZhuInfo(2);
					gameService.setBackScore(playEntity.maxScore);
					singleGamePlayingHandler.sendEmptyMessage(2);
				} else {
					// 叫牌继续
					SingleCacheHoder.gameState = 1;
					// Next in order is the user: after 500 ms the user's seat is set waiting and
					// the bid buttons are offered with the current maximum.
					gameService.setBackScore(playEntity.maxScore + 1);
					// 自己叫牌
					final Timer timer = new Timer();
					timer.schedule(new TimerTask() {
						@Override
						public void run() {
							timer.cancel();
							// 切换用户状态为等待
							if (gameService.tableEntityService != null) {
								gameService.tableEntityService.doChange(
										SingleCacheHoder.USERINFO.order, 3);
							}
							// 出现叫牌
							playService.showScoreButton(true,
									playEntity.maxScore);
						}
					}, 500L);
				}
				break;
			// Entry when the user bids first.
			case 5:
				// 切换用户状态为等待
				gameService.tableEntityService.doChange(
						SingleCacheHoder.USERINFO.order, 3);
				// 出现叫牌
				playService.showScoreButton(true, playEntity.maxScore);
				break;
			case 0:
				// 自己叫牌之后
				if (!SingleCacheHoder.isNoscore.get()) {
					SingleCacheHoder.isNoscore.set(false);
				}
				// Bidding goes back to seat 1 unless the maximum has reached 3 or three calls were
				// counted. The else branch is reached when the user's bid made maxScore 3, because
				// a count of 3 is handled in ScoreOnClickListener itself.
				if (playEntity.maxScore < 3 && playScoreCount.get() < 3) {
					// 叫牌继续
					SingleCacheHoder.gameState = 1;
					gameService.setBackScore(playEntity.maxScore);
					final Timer timer = new Timer();
					timer.schedule(new TimerTask() {
						@Override
						public void run() {
							timer.cancel();
							singleControlHandler.sendEmptyMessage(1);
						}
					}, 500L);
				} else {
					// The user becomes landlord and play opens with the user's own turn.
					playEntity.maxScoreUser = 0;
					// 自己成为地主
					SingleCacheHoder.gameState = 2;
					setDiZhuInfo(0);
					gameService.setBackScore(playEntity.maxScore);
					singleGamePlayingHandler.sendEmptyMessage(0);
				}
				break;
			default:
				break;
			}

		}
	};

	/**
	 * Attaches new listeners to the static buttons of SinglePlayService each round. The no-score
	 * button passes 255, which the score listener treats as a pass because it is above 5.
	 */
	private void init() {
		SinglePlayService.buttonSend.setOnClickListener(new PlayOnClickListener());
		SinglePlayService.buttonNoSend.setOnClickListener(new PlayOnClickListener());
		SinglePlayService.buttonReChoose.setOnClickListener(new PlayOnClickListener());

		SinglePlayService.buttonTitle.setOnClickListener(new PlayOnClickListener());

		playService.score1.setOnClickListener(new ScoreOnClickListener(1));
		playService.score2.setOnClickListener(new ScoreOnClickListener(2));
		playService.score3.setOnClickListener(new ScoreOnClickListener(3));
		playService.noScore.setOnClickListener(new ScoreOnClickListener(255));
	}

	/**
	 * Handles the user's bid: 1, 2, 3, or 255 for a pass.
	 */
	class ScoreOnClickListener implements View.OnClickListener {
		private int nScore;

		ScoreOnClickListener(int nScore) {
			this.nScore = nScore;

		}

		@Override
		public void onClick(View v) {
			// 调用重选
			reStore();

			// 不叫
			if (this.nScore > 5) {
				// Only a pass shows a pick-score label and increments playScoreCount here; a
				// numeric bid leaves the count unchanged.
				playService.showPickScore(0, this.nScore);

				playScoreCount.set(playScoreCount.get() + 1);
				SingleCacheHoder.isNoscore.set(true);
			}
			// A pass becomes 0 so it cannot raise maxScore.
			this.nScore = this.nScore > 5 ? 0 : this.nScore;
			playEntity.maxScore = playEntity.maxScore < this.nScore ? this.nScore
					: playEntity.maxScore;
			
			int nGender = SingleCacheHoder.tableEntity.players.get(0).getUserEntity().sex;
			AppUtils.makeFeedback(nScore, nGender, 0);
			
			SingleAppUtils.writeLog("lxf",
					"score(Score buttom)=" + this.nScore);

			// Changes the user's seat state and hides the bid buttons before bidding moves on.
			gameService.tableEntityService.doChange(SingleCacheHoder.USERINFO.order, 9);
			playService.showScoreButton(false);

			// With three calls counted, bidding ends here without going through
			// singleControlHandler case 0.
			if (playScoreCount.get() >= 3) {
				// 确定地主
				playEntity.maxScoreUser = 
						playEntity.maxScore < this.nScore ? 0 : playEntity.maxScoreUser;
				// Because maxScore already includes nScore at this point, the landlord is the seat
				// last stored in maxScoreUser. Play starts from message 2, seat 2's turn.
				setDiZhuInfo(playEntity.maxScoreUser);
				gameService.setBackScore(playEntity.maxScore);
				singleGamePlayingHandler.sendEmptyMessage(2);
			} else {
				// Otherwise case 0 decides between continuing and the user becoming landlord.
				singleControlHandler.sendEmptyMessage(0);
			}

		}

	}

	/**
	 * Drops the cached hint list so the next hint is recomputed against the current table.
	 */
	public void resetPrompt() {
		pmtCount = 0;
		if (resultPokers != null)
			resultPokers.clear();
		resultPokers = null;
	}

	/**
	 * 提示
	 */
	List<Poker> searchPokers = null;
	// 所有上手提示牌
	List<List<Poker>> resultPokers = null;
	/**
	 * Index of the next hint group in resultPokers; it wraps to 0 after the last one.
	 */
	int pmtCount = 0;

	/**
	 * Highlights one group of the user's cards that can beat the table, and returns false after
	 * passing when none can. Repeated calls step through the cached groups; with 3 groups, calls
	 * show groups 0, 1, 2, 0, …
	 */
	private boolean prompt() {
		// The play to beat is the previous seat's shown cards. If that seat passed and its display
		// is empty, the seat before it (nextPlayerOrder) is used.
		List<Poker> prePokers = playService.currentPlayerPoker
				.get(SingleCacheHoder.USERINFO.prePlayerOrder);
		if (prePokers == null || prePokers.size() == 0) {
			prePokers = playService.currentPlayerPoker
					.get(SingleCacheHoder.USERINFO.nextPlayerOrder);
		}

		// Computed once and reused until resetPrompt; setUserSendCard also fills this cache at the
		// start of the user's turn.
		if (resultPokers == null) {
			 resultPokers = SingleDoudizhuAlgorithm.getPromptCardsOther(
			 playEntity.pokers, prePokers);
		}
		// Passes when nothing can beat the table; noSend refuses to pass when the user leads, and
		// only shows a toast.
		if (resultPokers == null || resultPokers.size() == 0) {
			noSend();
			return false;
		}

		String str = "";
		for (List<Poker> pokers : resultPokers) {
			for (Poker poker : pokers) {
				str += poker.number;
			}
			str += ":";

		}
		// 依次轮换提示的牌组
		List<Poker> promptPokers = resultPokers.get(pmtCount);
		// Advancing before use would skip group 0, so the index moves after the group is taken.
		pmtCount++;
		if (pmtCount >= resultPokers.size()) {
			pmtCount = 0;
		}
		// Lowers any earlier selection so only the hinted group stays raised.
		reStore();
		AppUtils.makeFeedback(39, 0, 0);
		
		WYColor3B wyColor3B = WYColor3B.make(255, 204, 204);
		float fPosX = 0;
		Poker poker = null;
		// Each hinted card is raised to the selected row, tinted, marked touched and added to
		// USER_SENT_POKER, which is exactly the set that send submits.
		for (int i = 0, count = promptPokers.size(); i < count; i++) {
			poker = promptPokers.get(i);

			fPosX = CacheHoder.big_pokers.get(poker.pokerId)
					.getPositionX();

			// 向上推进
			CacheHoder.big_pokers.get(poker.pokerId)
					.setPosition(fPosX, CacheHoder.CURRENT_PLAYER_POKER_CHOOSE_Y);
			// 着色
			CacheHoder.big_pokers.get(poker.pokerId)
					.setPokerColor(wyColor3B);
			// Message 0 to isChooseHandler is sent once per card.
			poker.isTouch = true;
			
			// 目的是显示发送button
			SinglePlayService.isChooseHandler.sendEmptyMessage(0);
			// 加入发送队列
			SinglePlayService.USER_SENT_POKER.put(poker.pokerId, poker);

		}
		return true;
	}
	
	/**
	 * Starts the user's turn. In trust mode a hint is played automatically on the UI thread;
	 * otherwise the right buttons are shown for the table state.
	 */
	public void setUserSendCard() {
		/**
		 * 当前玩家出牌
		 */
		// 自动
		if (ISTRUSTED.get()) {
			// When prompt returns false it has already passed through noSend, so nothing is sent.
			SingleAppUtils.writeLog(TAG, "有托管啊...");
			if (prompt()) {
				activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						send();
					}
				});
			}
		} else {
			List<Poker> prePokers = null;
			prePokers = new ArrayList<Poker>();
			// The same choice of play to beat as in prompt: the previous seat first, then the seat
			// before it.
			prePokers = playService.currentPlayerPoker
					.get(SingleCacheHoder.USERINFO.prePlayerOrder);
			if (prePokers == null || prePokers.size() == 0) {
				prePokers = playService.currentPlayerPoker
						.get(SingleCacheHoder.USERINFO.nextPlayerOrder);
			}

			// A non-empty play means the user must beat it or pass.
			if (prePokers != null && prePokers.size() != 0) {
				// Fills the same cache prompt reads, so the first hint click reuses this result.
				resultPokers = SingleDoudizhuAlgorithm.getPromptCardsOther(
						playEntity.pokers, prePokers);
				// No beating cards: showPlayButton2 and a "can't beat" toast. The toast sits 75 px
				// below centre for the mdpi card set and 100 px otherwise.
				if (resultPokers == null || resultPokers.size() == 0) {
					playService.showPlayButton2(true);
					// 没有大过上家的牌, 用toast显示
					View view = LayoutInflater.from(activity)
							.inflate(R.layout.toast_meiguo, null);
					Toast toast = new Toast(activity);
					toast.setDuration(Toast.LENGTH_SHORT);
					if (SingleCacheHoder.POKERPATH.equals("mdpi/")) {
						toast.setGravity(Gravity.CENTER, 0, 75);
					} else {
						toast.setGravity(Gravity.CENTER, 0, 100);
					}
					toast.setView(view);
					toast.show();
				} else {
					// 有牌大过上家出牌
					playService.showPlayButton(true, true);
				}

			} else {
				// The user leads, and the buttons are shown with false as the second argument.
				playService.showPlayButton(true, false);
			}
		}
	}

	/**
	 * 获取自动提示的牌
	 */
	public List<Poker> setAutoCard(int order) {
		// Picks cards for seat order, or returns null when it has none that fit. The play to beat
		// is taken from the seat that moved just before order (user → seat 2, seat 1 → user, seat
		// 2 → seat 1). If that seat passed, the seat before that is used.
		List<Poker> prePokers = null;
		List<Poker> promptPokers = null;

		switch (order) {
		case 0:
			prePokers = playService.currentPlayerPoker
					.get(SingleCacheHoder.USERINFO.prePlayerOrder);
			break;
		case 1:
			prePokers = playService.currentPlayerPoker
					.get(SingleCacheHoder.USERINFO.order);
			break;
		case 2:
			prePokers = playService.currentPlayerPoker
					.get(SingleCacheHoder.USERINFO.nextPlayerOrder);
			break;
		}
		// The fallback covers a pass by the immediately preceding seat, whose display is cleared
		// when it passes.
		if (prePokers == null || prePokers.size() == 0) {
			switch (order) {
			case 0:
				prePokers = playService.currentPlayerPoker
						.get(SingleCacheHoder.USERINFO.nextPlayerOrder);
				break;
			case 1:
				prePokers = playService.currentPlayerPoker
						.get(SingleCacheHoder.USERINFO.prePlayerOrder);
				break;
			case 2:
				prePokers = playService.currentPlayerPoker
						.get(SingleCacheHoder.USERINFO.order);
				break;
			}
		}

		// 提示牌数据
		promptPokers = new ArrayList<Poker>();
		// The hint comes from that seat's own hand: pokers for the user, nextPokers for seat 1,
		// prePokers for seat 2.
		switch (order) {
		case 0:
			promptPokers = SingleDoudizhuAlgorithm.getPromptCards(playEntity.pokers, prePokers);
			break;
		case 1:
			promptPokers = SingleDoudizhuAlgorithm
					.getPromptCards(playEntity.nextPokers, prePokers);
			break;
		case 2:
			promptPokers = SingleDoudizhuAlgorithm
					.getPromptCards(playEntity.prePokers, prePokers);
			break;
		}
		if (promptPokers != null && promptPokers.size() != 0) {
			Poker poker = null;
			// 调用重选
			reStore();
			// Cards are keyed by pokerId in REST_SEND_POKER, which setAutoSendCard later uses to
			// remove them from the hand and then clears.
			SingleAppUtils.writeLog("lxf", "promptPokers.size()=" + promptPokers.size());
			for (int i = 0, count = promptPokers.size(); i < count; i++) {
				poker = promptPokers.get(i);

				// 加入发送队列
				SinglePlayService.REST_SEND_POKER.put(poker.pokerId, poker);
			}

			// Returns a new list from the map, so the returned list stays usable after
			// REST_SEND_POKER is cleared.
			return new ArrayList<Poker>(SinglePlayService.REST_SEND_POKER.values());
		}
		// null means pass; setAutoSendCard treats null and empty the same.
		return null;
	}

	/**
	 * Plays or passes for seat order and keeps the counters, multiple and card counts in step.
	 * setAutoCard runs first, so its fallback still sees the old display that is cleared just
	 * below.
	 */
	public void setAutoSendCard(int order) {
		List<Poker> sendCard = setAutoCard(order);
		String[] cards = null;

		// Clears the display of the seat that moves after order, whose last play is now two turns
		// old.
		switch (order) {
		case 0:
			playService.clearWaitRemovePoker(SingleCacheHoder.USERINFO.nextPlayerOrder);
			break;
		case 1:
			playService.clearWaitRemovePoker(SingleCacheHoder.USERINFO.prePlayerOrder);
			break;
		case 2:
			playService.clearWaitRemovePoker(SingleCacheHoder.USERINFO.order);
			break;
		}

		// 执行发送
		if (gameService.tableEntityService != null) {
			// These counters feed the extra doubling in setRemainCard.
			if (sendCard != null && sendCard.size() > 0) {
				if (order == 1) {
					sendTimes_nextorder++;
				}
				
				if (order == 2) {
					sendTimes_preorder++;
				}
				
				// The seat's state changes and its card count is shown only for computer seats.
				if (order != SingleCacheHoder.USERINFO.order && sendCard.size() > 0) {
					gameService.tableEntityService.doChange(order, 11);
					gameService.tableEntityService.doChange(order,
							6, sendCard.size());
				}
				int i = 0;
				cards = new String[sendCard.size()];
				for (Poker poker : sendCard) {
					cards[i] = String.valueOf(poker.pokerId);
					i++;
				}

				// Besides choosing the sound, this doubles playEntity.multiple for the type that
				// calls showBomb (11) and the one that calls showRocket (12).
				int result = judgeMultiple(cards);

				// Result 14 (type 12) clears both other seats' displays when the user's own seat
				// plays.
				if (order == SingleCacheHoder.USERINFO.order && result == 14) {
					playService.currentPlayerPoker
							.get(SingleCacheHoder.USERINFO.prePlayerOrder)
							.clear();
					playService.currentPlayerPoker
							.get(SingleCacheHoder.USERINFO.nextPlayerOrder)
							.clear();
				}
				int value = 0;
				// For results 4, 5 and 10 the feedback also gets the number of the first card.
				if (result == 4 || result == 5 || result == 10) {
					Poker poker = new Poker(Integer.parseInt(cards[0]), 2, false);
					poker.autoRelease();
					value = poker.number;
				}
				AppUtils.makeFeedback(result, SingleCacheHoder.tableEntity.players.get(order)
								.getUserEntity().sex, value);
				
			
				noSendCount = 0;
				// Starts at −1 when the seat has no stored count. Example: 17 stored and 2 played
				// → 15 stored.
				int pokerCount = -1;
				if (playEntity.pokerCount != null
						&& playEntity.pokerCount.get(order) != null) {
					pokerCount = playEntity.pokerCount.get(order);
				}
				int currentCount = pokerCount - sendCard.size();
				playEntity.pokerCount.put(order, currentCount);
			} else {
				// Pass branch: changes seat state, shows "pass", empties the seat's display, plays
				// sound 15 and counts one more pass.
				gameService.tableEntityService.doChange(order, 11);
				gameService.tableEntityService.doChange(order, 7);

				playService.currentPlayerPoker.get(order).clear();
				AppUtils.makeFeedback(15, 
						SingleCacheHoder.tableEntity.players.get(order).getUserEntity().sex, 0);
				
				 noSendCount++;
			}

			
			// 显示出牌（模拟服务推出指令）
			if (cards != null) {
				// 显示出牌
				if (order != SingleCacheHoder.USERINFO.order) {
					SingleAppUtils.writeLog("lxf", "order(GamePlaying1745)="
							+ order);
					SingleAppUtils.writeLog("lxf",
							"CacheHoder.USERINFO.prePlayerOrder(GamePlaying1745)="
									+ SingleCacheHoder.USERINFO.prePlayerOrder);

					// The last argument is true only for the seat before the user
					// (prePlayerOrder), which selects that seat's side of the table.
					playService.showPlayerPoker02(cards, order, order == SingleCacheHoder.USERINFO.prePlayerOrder);
					
					
				}

			}

			// Removes the played cards from the seat's hand. An emptied hand is what the handler
			// checks to end the game.
			for (Map.Entry<Integer, Poker> userEntry : SinglePlayService.REST_SEND_POKER
					.entrySet()) {
				switch (order) {
				case 0:
					playService.removePlayEntityPoker(userEntry.getKey(), playEntity.pokers);
					break;
				case 1:
					playService.removePlayEntityPoker(userEntry.getKey(),
							playEntity.nextPokers);
					break;
				case 2:
					playService.removePlayEntityPoker(userEntry.getKey(),
							playEntity.prePokers);
					break;
				}

			}

			// Cleared so the next seat's pick starts from an empty map.
			SinglePlayService.REST_SEND_POKER.clear();
		}
	}

	/**
	 * 用户选择不出牌
	 */
	private void noSend() {
		// Passes for the user. Passing is allowed only when some earlier play is on the table;
		// when the user leads, only a "must play" toast is shown.
		resetPrompt();
		
		// prePokers and prePrePokers are the two preceding seats' shown plays, the same pair that
		// send compares against.
		List<Poker> prePokers = playService.currentPlayerPoker.get(SingleCacheHoder.USERINFO.prePlayerOrder);
		List<Poker> prePrePokers = playService.currentPlayerPoker.get(SingleCacheHoder.USERINFO.nextPlayerOrder);
		
		noSendCount++;

		// Either display being non-empty means there is a play to answer, so a pass is legal.
		if (prePokers != null && prePokers.size() != 0 || prePrePokers != null && prePrePokers.size() != 0) {
			// 调用重选
			reStore();
			int nGender = SingleCacheHoder.tableEntity.players.get(0).getUserEntity().sex;
			AppUtils.makeFeedback(15, nGender, 0);
			
			// 不要的操作
			final Timer timerNoSend = new Timer();
			// The user's "pass" state is shown 1 s later on a timer thread.
			timerNoSend.schedule(new TimerTask() {
				@Override
				public void run() {
					timerNoSend.cancel();
					gameService.tableEntityService.doChange(0, 4);
					// 显示不要
					gameService.tableEntityService.doChange(0, 7);
					
				}
			}, 1000L);

			
			// Hides the buttons, clears the user's own display and scene layer 2, then hands the
			// turn to seat 1 after 1 s.
			playService.showPlayButton(false, true);
			// 移出当前玩家的显示牌
			playService.currentPlayerPoker.get(0).clear();
			LandlordActivity.CURRENTYACTIVITY.getGameScene().clear(2);
			// 轮到下家出牌
			final Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				
				@Override
				public void run() {
					timer.cancel();
					singleGamePlayingHandler.sendEmptyMessage(1);
				}
			}, 1000L);
		} else {
			// 必须出牌, 用toast显示
			View view = LayoutInflater.from(activity).inflate(
					R.layout.toast_chupai, null);
			// Leading the round: there is nothing to pass on, so the turn stays with the user.
			Toast toast = new Toast(activity);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setView(view);
			toast.show();
		}
	}

	/**
	 * Undoes the current selection: every selected card slides back to the hand row over 0.15 s,
	 * is recoloured white and unmarked, and USER_SENT_POKER is emptied.
	 */
	private void reStore() {
		// 始终白色显示
		WYColor3B wyColor3B = WYColor3B.make(255, 255, 255);
		// moveToX holds the resting Y coordinate of the hand row; only the Y position changes.
		float moveToX = CacheHoder.CURRENT_PLAYER_POKER_Y;
		
		for (Poker poker : SinglePlayService.USER_SENT_POKER.values()) {
			Poker pokerSprite = CacheHoder.big_pokers
					.get(poker.pokerId);
			float startX = pokerSprite.getPositionX();
			float startY = pokerSprite.getPositionY();
			
			// 目标x轴位置
			float endX = pokerSprite.getPositionX();
			
			// 选中的牌移回原位
			MoveTo moveTo = (MoveTo) MoveTo.make(0.15f, startX, startY, endX, moveToX)
					.autoRelease();

			pokerSprite.isTouch = false;

			pokerSprite.runAction(moveTo);
			pokerSprite.setPokerColor(wyColor3B);
		}

		SinglePlayService.USER_SENT_POKER.clear();
		// Message 1 to isChooseHandler follows the cleared selection.
		SinglePlayService.isChooseHandler.sendEmptyMessage(1);
	}

	/**
	 * 用户选择出牌
	 */
	private boolean send() {
		// Submits USER_SENT_POKER. In trust mode an empty selection goes straight to validation,
		// because the "must play" toast is skipped.
		resetPrompt();

		if (!ISTRUSTED.get() && SinglePlayService.USER_SENT_POKER.size() == 0) {
			View view = LayoutInflater.from(activity).inflate(
					R.layout.toast_chupai, null);
			Toast toast = new Toast(activity);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setView(view);
			toast.show();
			
			SingleAppUtils.writeLog("lxf", "托管的时候进来的");
			return false;
		} else {
			// A copy, so sorting and later clearing of the map do not affect it.
			List<Poker> currentPokers = new ArrayList<Poker>(SinglePlayService.USER_SENT_POKER.values());

			// 出牌和上家判断
			if (judgeCurrentPokers(currentPokers)) {
				// Counted only after validation, so rejected attempts do not stop the extra
				// doubling in setRemainCard.
				sendTimes_order++;
				// 隐藏play按钮
				playService.showPlayButton(false, true);

				// 根据排序对牌进行排序
				SinglePlayService.sortPokerForServer(currentPokers);

				// The ids are collected in sorted order, so cards[0] is the first sorted card used
				// for the sound value.
				String[] cards = new String[currentPokers.size()];
				int i = 0;
				// 变成正常状态
				WYColor3B wyColor3B = WYColor3B.make(255, 255, 255);

				for (Poker poker : currentPokers) {
					cards[i++] = String.valueOf(poker.pokerId);

					// 恢复牌的颜色
					CacheHoder.big_pokers.get(poker.pokerId).setPokerColor(wyColor3B);
				}

				// 牌的判断和逻辑
				int result = judgeMultiple(cards);
				int value = 0;
				if (result == 4 || result == 5 || result == 10) {
					Poker poker = new Poker(Integer.parseInt(cards[0]), 2, false);
					poker.autoRelease();
					value = poker.number;
				}
				int nGender = SingleCacheHoder.tableEntity.players.get(0).getUserEntity().sex;
				AppUtils.makeFeedback(result, nGender, value);
				
				// A successful play resets the pass streak used by judgeMultiple.
				noSendCount = 0;
				
				// The entity carries the uid and ids; its cards length gives the count shown for
				// the user's seat.
				SinglePlayCardEntity playCardEntity = new SinglePlayCardEntity();
				playCardEntity.uid = currentPlayer.uid;
				playCardEntity.cards = cards;

				SingleAppUtils.writeLog("lxf",
						"牌数量：" + playCardEntity.cards.length);

				// Clears the display of seat nextPlayerOrder, whose play is now two turns old.
				playService.clearWaitRemovePoker(currentPlayer.nextPlayerOrder);

				gameService.tableEntityService
						.doChange(
								currentPlayer.order,
								6,
								playCardEntity.cards.length);

				// 将牌显示出来
				playService.showCurrentPlayerPoker();
				// 重新排列牌
				playService.arrangePokerForPlayer();

				// 清空已选的牌
				SinglePlayService.USER_SENT_POKER.clear();

				// 判断游戏是否结束
				if (playEntity.pokers.size() < 1) {
					// An empty hand means the user won. setRemainCard clears isSendCard, so the
					// timer below will not post the next turn.
					SingleCacheHoder.WINER = 0;
					setRemainCard(SingleCacheHoder.WINER);
				}

				// 轮到下家出牌
				final Timer timer = new Timer();
				// Seat 1 moves 1 s later, unless the round has ended in the meantime.
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						timer.cancel();
						if (SingleCacheHoder.isSendCard.get()) {
							singleGamePlayingHandler.sendEmptyMessage(1);
						}
					}
				}, 1000L);
				return true;
			}
		}
		return false;
	}

	/**
	 * 退出游戏(包括进入准备场景)
	 * 
	 * @param isToReadyScene
	 *            是否跳转准备场景
	 */
	private void exitGame(boolean isToReadyScene) {
		// Resets the round's state so the next round starts clean: trust off, buttons hidden,
		// isSendCard back to true, multiple 1 and base score 0. With isToReadyScene it then enters
		// the ready scene (state 4); otherwise it sets state 5.
		changeTrustStatus(false);
		
		ISTRUSTED.set(false);
		gameService.ensureRobot(false);
		// 隐藏叫牌、play按钮
		playService.showScoreButton(false);
		playService.showPlayButton(false, true);
		// 不显示赢牌者
		playerService.noShowWinnerPlayer();
		SingleAppUtils.writeLog("mxt", "000000000000");
		// 恢复出牌标志
		SingleCacheHoder.isSendCard.set(true);

		// View changes are queued to the UI thread because this method runs on a timer thread from
		// message 6.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				gameService.tableEntityService.clearPlayerNoSend();
			}
		});

		// 游戏的底牌及基本信息的初始化
		playEntity.multiple = 1;
		// 设置倍数
		gameService.setMultiple(playEntity.multiple);
		// maxScore must be 0 again, because bids only raise it.
		playEntity.maxScore = 0;
		// 设置基本分
		gameService.setBackScore(playEntity.maxScore);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// 隐藏底牌图片
				SingleToolBarCustom.getInstance().hidePokerShow();
			}
		});

		// The handler always passes true, so message 6 leads to the ready scene.
		if (isToReadyScene) {
			// 设置准备状态
			gameService.tableEntityService
					.setGameState(4);
			// 跳转准备状态
			gameService.enterReadyScene();
			// 隐藏play按钮
			playService.hidePlayButton();
		} else {
			// 设置游戏结束状态
			gameService.tableEntityService
					.setGameState(5);
		}

	}

	// 游戏结束操作
	private void gameOverOper(final HashMap<Integer, Integer> userScore) {
		if (SingleCacheHoder.WINER == playEntity.maxScoreUser) {

		}
		// Scores are shown on their own thread, and the caller then waits through
		// SingleAppUtils.delay for 500 ms.
		new Thread(new Runnable() {
			@Override
			public void run() {
				SingleAppUtils.writeLog("mxt", "分数");
				playerService.showPlayerScore(userScore);
			}
		}).start();
		SingleAppUtils.delay(500L);
	}

	// ================================牌型判断=====================================
	/**
	 * 牌型判断，返回对应的音效编号，炸弹和火箭会加倍
	 * 
	 * @param cards
	 */
	private int judgeMultiple(String[] cards) {
		// Maps the played cards to a sound number, 0 when checkType finds no type. Bombs and
		// rockets also double the multiple and refresh its display.
		int i = 0;
		List<Poker> pokers = new ArrayList<Poker>();
		for (String cardId : cards) {
			// Card objects are rebuilt from the id strings because only ids are passed in.
			Poker poker = new Poker(Integer.parseInt(cardId), 1, false);
			poker.autoRelease();
			pokers.add(poker);
		}

		PokerType type = SingleDoudizhuAlgorithm.checkType(pokers);
		if (type != null) {
			pokers.clear();
			
			// nRand is 0 or 1. For types 1–3 the specific sound plays when a round opens
			// (noSendCount ≥ 2) or on a coin flip; otherwise 16. Example: type 2 with noSendCount
			// 0 → 5 if nRand is 0, 16 if 1.
			int nRand = (int)(Math.random() * 2);
			switch (type.type) {
			case 1:
				// Type 1 is the only type given 4.
				if (noSendCount >= 2 || nRand <= 0) {
					i = 4;
				} else {
					i = 16;
				}
				
				break;
			case 2:
				if (noSendCount >= 2 || nRand <= 0) {
					i = 5;
				} else {
					i = 16;
				}
	
				break;
			case 3:
				if (noSendCount >= 2 || nRand <= 0) {
					i = 10;
				} else {
					i = 16;
				}
				
				break;
			// Types 4, 5, 7, 8, 10 and 13 use their specific sound only when opening a round,
			// otherwise 16.
			case 4:
				if (noSendCount >= 2) {
					i = 11;
				} else {
					i = 16;
				}
				
				break;
			case 5:
				if (noSendCount >= 2) {
					i = 12;
				} else {
					i = 16;
				}
				
				break;
			case 6:
				// showStraight runs for every type 6 play. The sound is 7 when compareValue is 14
				// and 6 otherwise, and 16 unless opening a round.
				playService.showStraight();
				if (noSendCount >= 2) {
					if (type.compareValue == 14) {
						i = 7;
					} else {
						i = 6;
					}
				} else {
					i = 16;
				}
				
				break;
			case 7:
				if (noSendCount >= 2) {
					i = 8;
				} else {
					i = 16;
				}
				
				break;
			case 8:
				if (noSendCount >= 2) {
					i = 9;
				} else {
					i = 16;
				}
				
				break;
			case 9:
				// Type 9 always calls showPlain and returns 9.
				playService.showPlain();
				i = 9;
				break;
			case 10:
				if (noSendCount >= 2) {
					i = 25;
				} else {
					i = 16;
				}
				
				break;
			case 11:
				// Each bomb or rocket doubles the multiple regardless of the pass streak. Example:
				// multiple 1, a bomb → 2, then a rocket → 4.
				playEntity.multiple *= 2;
				// 设置倍数
				gameService.setMultiple(playEntity.multiple);
				playService.showBomb();
				
				i = 13;
				break;
			case 12:
				playEntity.multiple *= 2;
				// 设置倍数
				gameService.setMultiple(playEntity.multiple);
				playService.showRocket();

				i = 14;
				break;
			case 13:
				if (noSendCount >= 2) {
					i = 26;
				} else {
					i = 16;
				}
				
				break;
			}

		}

		// 0 is returned when checkType gives null.
		return i;
	}

	/**
	 * 判断牌是否大于上家
	 * 
	 * @param currentPokers
	 * @return 能否出这些牌
	 */
	private boolean judgeCurrentPokers(List<Poker> currentPokers) {
		// Checks whether the selection can be played: its type must be recognised, and it must
		// beat the most recent play still shown by the two preceding seats. If neither seat shows
		// cards (the user leads), any recognised type passes. Each failure shows a toast on the UI
		// thread and returns false.
		boolean z = true;
		// An unrecognised selection skips all comparison.
		if (SingleDoudizhuAlgorithm.checkType(currentPokers) != null) {
			// 判断是否大过上家
			ArrayList<Poker> prePokers = playService.currentPlayerPoker
					.get(SingleCacheHoder.USERINFO.prePlayerOrder);
			// The previous seat's play comes first; the seat before it is checked only when the
			// previous seat's display is empty.
			if (prePokers != null && prePokers.size() != 0) {
				if (!SingleDoudizhuAlgorithm.comparePokers(currentPokers,
						prePokers)) {
					// A type mismatch gets a throttled toast, at most one every 3 s (see
					// lFormatTime). A same-type play that is too low gets an unthrottled toast
					// placed for the card set.
					if (SingleDoudizhuAlgorithm.checkType(currentPokers).type != SingleDoudizhuAlgorithm
							.checkType(prePokers).type) {
						// toast
						gameService.activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// lFormatTime is written on the UI thread while the check runs on
								// the caller's thread.
								if ((System.currentTimeMillis() - lFormatTime) >= 3000) {
									lFormatTime = System.currentTimeMillis();
									View view = LayoutInflater
											.from(activity).inflate(
													R.layout.toast_bufuhe,
													null);
									Toast toast = new Toast(activity);
									toast.setDuration(Toast.LENGTH_SHORT);
									toast.setView(view);
									toast.show();
								}
							}
						});
					} else {
						// 显示不合法toast
						gameService.activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// toast
								View view = LayoutInflater
										.from(activity).inflate(
												R.layout.toast_bufuhe,
												null);
								Toast toast = new Toast(activity);
								toast.setDuration(Toast.LENGTH_SHORT);
								if (SingleCacheHoder.POKERPATH.equals("mdpi/")) {
									toast.setGravity(Gravity.CENTER, 0, 75);
								} else {
									toast.setGravity(Gravity.CENTER, 0, 100);
								}
								toast.setView(view);
								toast.show();
							}
						});
					}
					return false;
				}
			} else {
				// Fallback when the previous seat passed: the seat before it (nextPlayerOrder) set
				// the play to beat.
				List<Poker> prePrePokers = playService.currentPlayerPoker
						.get(SingleCacheHoder.USERINFO.nextPlayerOrder);
				// With both displays empty, the method falls through to true and the user may lead
				// with any valid type.
				if (prePrePokers != null && prePrePokers.size() != 0) {
					if (!SingleDoudizhuAlgorithm.comparePokers(currentPokers,
							prePrePokers)) {
						if (SingleDoudizhuAlgorithm.checkType(currentPokers).type != SingleDoudizhuAlgorithm
								.checkType(prePrePokers).type) {
							// toast
							gameService.activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if ((System.currentTimeMillis() - lFormatTime) >= 3000) {
										lFormatTime = System
												.currentTimeMillis();
										// 显示不合法toast
										View view = LayoutInflater
												.from(activity)
												.inflate(
														R.layout.toast_bufuhe,
														null);
										Toast toast = new Toast(
												activity);
										toast.setDuration(Toast.LENGTH_SHORT);
										toast.setView(view);
										toast.show();
									}
								}
							});

							return false;
						} else {
							// 显示大不过toast
							gameService.activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// toast
									View view = LayoutInflater
											.from(activity).inflate(
													R.layout.toast_meiguo,
													null);
									Toast toast = new Toast(activity);
									toast.setDuration(Toast.LENGTH_SHORT);
									if (SingleCacheHoder.POKERPATH.equals("mdpi/")) {
										toast.setGravity(Gravity.CENTER, 0, 75);
									} else {
										toast.setGravity(Gravity.CENTER, 0, 100);
									}
									toast.setView(view);
									toast.show();
								}
							});
							return false;
						}
					}
				}
			}
		} else {
			// 牌型不合法
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					View view = LayoutInflater
							.from(activity).inflate(
									R.layout.toast_bufuhe,
									null);
					Toast toast = new Toast(activity);
					toast.setDuration(Toast.LENGTH_SHORT);
					toast.setView(view);
					toast.show();
				}
			});
			// Invalid type path; every rejected path above returns false directly.
			z = false;
		}

		// true when checkType found a type and no comparison failed.
		return z;
	}

	/**
	 * 托管控件
	 */
	class TrustOnClickListener implements View.OnClickListener {
		/**
		 * Toggles trust mode. When it is switched on during the user's turn (send button visible),
		 * the user's move is made right away: the current selection is tried first, then a hint.
		 * The play buttons are hidden afterwards.
		 */
		@Override
		public void onClick(View v) {
			AppUtils.writeLog(TAG, "托管咯 ...");
			AppUtils.writeLog("lxf", "托管了");

			AppUtils.makeFeedback(23, 0, 0);
			// ensureRobot follows ISTRUSTED in both branches.
			if (!ISTRUSTED.get()) {
				ISTRUSTED.set(true);
				gameService.ensureRobot(true);
				// 存在发牌按钮可按
				if (SinglePlayService.buttonSend.getVisibility() == View.VISIBLE) {
					if (SinglePlayService.USER_SENT_POKER.size() > 0) {
						// If the manual selection is rejected, it is lowered and replaced by a
						// hint. A false prompt has already passed through noSend.
						if (!send()) {
							// 调用重选
							reStore();
							// 智能出牌
							if (prompt()) {
								send();
							}
						}
					} else {
						// 智能出牌
						if (prompt()) {
							send();
						}
					}
					// 隐藏不出
					playService.showPlayButton(false, true);
				}
			} else {
				// Turning trust off does not hand back the current turn; it only affects
				// setUserSendCard on later turns.
				ISTRUSTED.set(false);
				gameService.ensureRobot(false);
			}
		}
	}

	/**
	 * Routes the play-area buttons: send, pass, reselect and hint ("title" is the hint button).
	 */
	class PlayOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.send:// 出牌
				// The click is ignored unless SingleCacheHoder.sendButton is true; the seat state
				// change below runs either way.
				if (SingleCacheHoder.sendButton) {
					send();
				}
				// State 9 is applied to the user's seat after every send or pass click, whatever
				// the outcome.
				gameService.tableEntityService.doChange(
						SingleCacheHoder.USERINFO.order,
						9);
				break;

			case R.id.noSend:// 不要
				noSend();

				gameService.tableEntityService.doChange(
						SingleCacheHoder.USERINFO.order,
						9);
				break;
			case R.id.reChoose:// 重选
				// 调用重选
				reStore();
				break;
			case R.id.title:// 提示
				prompt();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 改变托管状态
	 */
	public void changeTrustStatus(final boolean available) {
		// Enables or disables the toolbar's trust button on the UI thread. Enabling attaches a
		// fresh TrustOnClickListener; disabling removes the listener so clicks do nothing.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (available) {
					//继续托管可用
					SingleToolBarCustom.getInstance().myTrusedButton.setEnabled(true);
					// A new listener is attached each time, replacing any earlier one.
					SingleToolBarCustom.getInstance().myTrusedButton.setOnClickListener(new TrustOnClickListener());
					SingleToolBarCustom.getInstance().updateTrused(true);
				} else {
					//继续托管不可用
					SingleToolBarCustom.getInstance().myTrusedButton.setEnabled(false);
					// With a null listener, a disabled button cannot start trust mode between
					// rounds.
					SingleToolBarCustom.getInstance().myTrusedButton.setOnClickListener(null);
					SingleToolBarCustom.getInstance().updateTrused(false);
				}
			}
		});
	}
}
