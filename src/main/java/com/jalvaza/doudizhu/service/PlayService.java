/*
 * Lays out and updates the card table of a three-seat card game: the local hand, the cards each
 * seat last played, end-of-game hands, bid-score icons, chat bubbles and short effect animations,
 * plus the Android bid and play buttons. Cards are never drawn fresh; each card id looks up a
 * cached sprite in CacheHoder (big for the hand, middle for played cards, small for the toolbar),
 * and placing it moves that one shared sprite between scene layers. State is shared through static
 * fields (USER_SENT_POKER, pEntity, cPlayerPoker, the four play buttons), so static helpers such
 * as enableReChooseBtn see what the instance set up. The constructor must run first, because it
 * creates the per-seat played-card map and binds the buttons that later methods use without null
 * checks. Dealing runs on a worker thread guarded by GamePlaying.SENDINGPICK and ends by showing
 * bid buttons, or by computing the play-button state through judgePokersBeforeSend, when it is the
 * local seat's turn.
 */
package com.jalvaza.doudizhu.service;

import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.jalvaza.doudizhu.activity.LandlordActivity;
import com.jalvaza.doudizhu.activity.R;
import com.jalvaza.doudizhu.activity.Screen;
import com.jalvaza.doudizhu.activity.Textures;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.custom.ToolBarCustom;
import com.jalvaza.entity.PlayCardEntity;
import com.jalvaza.entity.PlayEntity;
import com.jalvaza.entity.Poker;
import com.jalvaza.entity.PokerType;
import com.jalvaza.entity.UserEntity;
import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.types.WYColor3B;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

/** 主要用来处理出牌的逻辑和界面处理 */
public class PlayService {

	/**
	 * Log tag passed to AppUtils.writeLog by clearWaitRemovePoker.
	 */
	private static final String TAG = "PlayService";

	/** 本机选中要出的牌 */
	public static ConcurrentHashMap<Integer, Poker> USER_SENT_POKER;

	/**
	 * Owner of this service; supplies frameView, the activity used for UI-thread work,
	 * tableEntityService for seat data and the playService reference the deal thread calls back
	 * through.
	 */
	private GameService gameService;

	/**
	 * Inflated layout root; init looks up every button through it, so it must already hold the bid
	 * and play buttons when the constructor runs.
	 */
	public View frameView;

	// 游戏结束显示的动画.
	public Sprite landlordEnd_bg;
	public Sprite landlordwin_landlord;
	public Animate landlordwin_landlord_animate;
	public Sprite landlordlose_landlord;
	public Animate landlordlose_landlord_animate;
	public Sprite landlordwin_famer;
	public Animate landlordwin_famer_animate;
	public Sprite landlordlose_famer;
	public Animate landlordlose_famer_animate;

	private Screen screen;

	/** 保存左右上角玩家的用户名字和性别 */
	public String[] userName = new String[3];
	/**
	 * Parallel to userName: index i holds the gender value of the same seat.
	 */
	public int[] gender = new int[3];

	/**
	 * One chat bubble per screen position 0–2, as mapped by AppUtils.getPositionByOrder;
	 * showYuyinMsg replaces the entry for a position each time that seat sends a message.
	 */
	private Sprite[] yuYinBgSprite = new Sprite[3];
	private Label[] yuYinLabel = new Label[3];
	/**
	 * One hide timer per position, so a newer message can cancel the pending hide of the older one
	 * before it fires.
	 */
	private Timer[] yuYinTimer = new Timer[3];

	/**
	 * Order matters here: the played-card map must exist before init(), which puts the three seat
	 * lists into it, and cPlayerPoker is pointed at the same map object so static code reaches the
	 * same lists. USER_SENT_POKER is static, so building a second instance discards the first
	 * one's selection.
	 */
	public PlayService(GameService gameService) {
		this.gameService = gameService;
		frameView = gameService.frameView;
		screen = CacheHoder.SCREEN;
		USER_SENT_POKER = new ConcurrentHashMap<Integer, Poker>();
		currentPlayerPoker = new HashMap<Integer, ArrayList<Poker>>();
		cPlayerPoker = currentPlayerPoker;
		init();
	}

	/**
	 * Empties selections and card lists but keeps the map keys, so the later get(order).add calls
	 * still find a list. The lists are fetched by the integer index 0..size-1, which lines up with
	 * seat orders 0, 1 and 2 when all three seats are present.
	 */
	public void clear() {
		USER_SENT_POKER.clear();

		if (currentPlayerPoker != null) {
			for (int i = 0; i < currentPlayerPoker.size(); i++) {
				ArrayList<Poker> alPoker = currentPlayerPoker.get(i);
				alPoker.clear();
			}
		}

		// After construction cPlayerPoker is the same map as currentPlayerPoker, so this pass
		// finds lists the pass above has already emptied.
		if (cPlayerPoker != null) {
			for (int i = 0; i < cPlayerPoker.size(); i++) {
				ArrayList<Poker> alPoker = cPlayerPoker.get(i);
				alPoker.clear();
			}
		}

		// playEntity and the static pEntity are set together in setPlayEntity, so both checks
		// normally reach the same hand.
		if (playEntity != null)
			playEntity.pokers.clear();

		if (pEntity != null)
			pEntity.pokers.clear();
	}

	/**
	 * 初始化控件
	 */
	public void init() {
		// The play buttons are static so the static enableReChooseBtn can reach them; every init
		// call rebinds them to the current frameView.
		buttonSend = (Button) frameView.findViewById(R.id.send);
		buttonTitle = (Button) frameView.findViewById(R.id.title);
		buttonReChoose = (Button) frameView.findViewById(R.id.reChoose);
		buttonNoSend = (Button) frameView.findViewById(R.id.noSend);

		// Bid buttons: three score choices and a pass; showScoreButton decides which of them are
		// visible.
		score1 = (Button) frameView.findViewById(R.id.score1);
		score2 = (Button) frameView.findViewById(R.id.score2);
		score3 = (Button) frameView.findViewById(R.id.score3);
		noScore = (Button) frameView.findViewById(R.id.noScore);

		// One empty played-card list per seat, keyed by seat order for this seat, the previous one
		// and the next one. Later methods call get(order).add or clear on these keys without null
		// checks, so the entries must exist before any card is shown.
		currentPlayerPoker.put(CacheHoder.USERINFO.order, new ArrayList<Poker>());
		currentPlayerPoker.put(CacheHoder.USERINFO.prePlayerOrder, new ArrayList<Poker>());
		currentPlayerPoker.put(
				CacheHoder.USERINFO.nextPlayerOrder,
				new ArrayList<Poker>());

	}

	/**
	 * Static copy of the local hand, kept equal to playEntity by setPlayEntity so static code can
	 * read it.
	 */
	public static PlayEntity pEntity;

	public PlayEntity playEntity;

	/**
	 * Sets both the instance field and the static mirror so they never point at different hands.
	 */
	public void setPlayEntity(PlayEntity playEntity) {
		this.playEntity = playEntity;
		pEntity = playEntity;
	}

	/** 出牌按钮 */
	public static Button buttonSend;
	/** 提示按钮 */
	public static Button buttonTitle;
	/** 重选按钮 */
	public static Button buttonReChoose;
	/** 不出按钮 */
	public static Button buttonNoSend;

	/** 叫分按钮 */
	public Button score1;
	public Button score2;
	public Button score3;
	public Button noScore;

	/***
	 * 将当前选择的拍从组牌中移除
	 */
	public void removeCardsCurrentPlayer() {
		// CacheHoder.CARDS is a comma-separated list of card ids; each id selects a cached big
		// sprite that is taken off the game scene. Nothing happens when CARDS is null.
		if (null != CacheHoder.CARDS) {
			String[] pNumber = CacheHoder.CARDS.split(",");
			for (String pokerNumber : pNumber) {
				LandlordActivity.CURRENTYACTIVITY.getGameScene().removeChild(
						CacheHoder.big_pokers.get(Integer.parseInt(pokerNumber)),
						false);
			}
			// 当前用户拿到底牌后,应该从牌库中删除相对应的底牌

			if (CacheHoder.USERINFO.order == CacheHoder.FRISTORDER) {
				// Only when the local seat's order equals CacheHoder.FRISTORDER are the sprites of
				// the bottom cards in BACKCARDS2 also taken off the scene.
				if (null != CacheHoder.BACKCARDS2) {
					String[] pNumber2 = CacheHoder.BACKCARDS2.split(",");
					for (String pokerNumber2 : pNumber2) {
						LandlordActivity.CURRENTYACTIVITY.getGameScene().removeChild(
								CacheHoder.big_pokers.get(Integer.parseInt(pokerNumber2)),
								false);
					}
				}
			}

		}
	}

	/**
	 * 当服务器找到动态的用户时,请隐藏上一轮的出牌
	 * */
	public void hidePlayCardsFromPlayers() {
		// Walks every seat's played-card list and removes the big sprite for each recorded id. The
		// lists themselves are left as they are, so the same ids are visited again on the next
		// call.
		Iterator<ArrayList<Poker>> iterator = currentPlayerPoker.values().iterator();
		while (iterator.hasNext()) {
			ArrayList<Poker> pals = iterator.next();
			for (Poker entry : pals) {
				LandlordActivity.CURRENTYACTIVITY.getGameScene().removeChild(
						CacheHoder.big_pokers.get(entry.pokerId),
						false);
			}
		}
	}

	/**
	 * 桌面中央显示三个人的叫份
	 * */
	public void showPickScore(final int position, final int score) {
		// A negative score shows nothing. A score of 0 picks a per-position pass icon (position 0
		// uses index 5, position 1 index 0, position 2 index 4); a positive score is used directly
		// as the index, so score 2 shows callScoreSprite.get(2).
		if (score >= 0) {
			Sprite masprite = null;
			if (score == 0) {
				switch (position) {
				case 0:
					masprite = CacheHoder.callScoreSprite.get(5);// refuse
					break;
				case 1:
					masprite = CacheHoder.callScoreSprite.get(0);
					break;
				case 2:
					masprite = CacheHoder.callScoreSprite.get(4);// refuse
					break;

				default:
					break;
				}
			} else {
				masprite = CacheHoder.callScoreSprite.get(score);
			}

			// Offsets are measured from the top and then flipped by subtracting from screen
			// height. Position 1 keeps (150, 90), position 0 uses (150, 260) and position 2 moves
			// to width - 250 with y 90; for example a 480-high screen puts position 1 at y = 390.
			float X = 150;
			float Y = 90;
			if (position == 0) {
				X = 150;
				Y = 260;
			} else if (position == 2) {
				X = CacheHoder.WYSIZE.width - 250;
			}
			Y = CacheHoder.WYSIZE.height - Y;
			masprite.setPosition(X, Y);

			// Layer 1 is the same layer clearPickScore removes these icons from.
			LandlordActivity.CURRENTYACTIVITY.getGameScene().add(1, masprite);
		}
	}

	/**
	 * 隐藏之前的叫份图标
	 * */
	public void clearPickScore() {
		// Removes every cached bid icon from layer 1, whether or not it is currently shown, so it
		// can be called at any time.
		for (int i = 0; i < CacheHoder.callScoreSprite.size(); i++) {
			Sprite masprite = CacheHoder.callScoreSprite.get(i);
			LandlordActivity.CURRENTYACTIVITY.getGameScene().remove(1, masprite);
		}
	}

	/** 将底牌展示出来 */
	public void showBackPoker() {
		// Builds one drawable per bottom card from the bitmap of its cached small sprite, in
		// BACKCARDS2 order, and hands the list to the toolbar. With BACKCARDS2 null the toolbar is
		// left unchanged.
		List<BitmapDrawable> bms = new ArrayList<BitmapDrawable>();
		if (null != CacheHoder.BACKCARDS2) {
			String[] pNumber = CacheHoder.BACKCARDS2.split(",");
			for (String pokerNumber : pNumber) {

				Poker sprite = CacheHoder.small_pokers.get(Integer.parseInt(pokerNumber));
				BitmapDrawable bmd = new BitmapDrawable(sprite.smallPokerBmp);
				bms.add(bmd);
			}
			ToolBarCustom.getInstance().updatePokers(bms);
		}
	}

	/**
	 * 将当前的地主号码,然后将底牌添加到地主的牌库中
	 */
	public void giveCurrentPlayerbackPoker() {
		// Appends each bottom card to the local hand as a new size-1 Poker; no duplicate check is
		// made, so a second call appends the same ids again.
		if (null != CacheHoder.BACKCARDS2) {
			String[] pNumber = CacheHoder.BACKCARDS2.split(",");
			for (String pokerNumber : pNumber) {
				Poker p = new Poker(Integer.parseInt(pokerNumber), 1, false);
				p.autoRelease();
				playEntity.pokers.add(p);
			}
		}
	}

	/**
	 * 显示或隐藏相等的叫份按钮
	 * 
	 * @param isShow 是否显示按钮
	 * @param score 当前已叫的分数
	 * */
	public void showScoreButton(final boolean isShow, final int... score) {
		// Posted to the UI thread because Android views may only be changed there; the method
		// itself may be called from the deal thread.
		LandlordActivity.CURRENTYACTIVITY.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (isShow) {
					// Whenever the bid buttons appear this flag is reset to false.
					CacheHoder.STOP_CHECK_CONNECTION_THREAD = false;
					{
						// The optional first vararg is the highest score already bid. With s = 0
						// every button shows; s = 1 hides score 1; s = 2 hides scores 1 and 2.
						// Score 3 and pass always show, so score[0] = 2 leaves only those two.
						int s = 0;
						if (null != score && score.length > 0) {
							s = score[0];
						}

						if (s < 1) {
							score1.setVisibility(View.VISIBLE);
						} else {
							score1.setVisibility(View.GONE);
						}
						if (s < 2) {
							score2.setVisibility(View.VISIBLE);
						} else {
							score2.setVisibility(View.GONE);
						}
						score3.setVisibility(View.VISIBLE);
						noScore.setVisibility(View.VISIBLE);
					}
				} else {
					// Each button is null-checked before hiding.
					if (score1 != null) {
						score1.setVisibility(View.GONE);
					}
					if (score2 != null) {
						score2.setVisibility(View.GONE);
					}
					if (score3 != null) {
						score3.setVisibility(View.GONE);
					}
					if (noScore != null) {
						noScore.setVisibility(View.GONE);
					}
				}
			}
		});

	}

	/**
	 * 显示或隐藏相等的出牌按钮
	 * */
	public void showPlayButton(final boolean isShow, final int outcardstate) {
		// outcardstate follows judgePokersBeforeSend: 0 means a free lead, so the pass button is
		// hidden; 1 means the hand can follow, so every button stays active; 2 means nothing can
		// follow, so send is disabled and dimmed to alpha 160.
		if (null != gameService && null != gameService.activity) {
			gameService.activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (isShow) {
						// Showing the play buttons resets ISOPERATION to false along with the
						// connection-check flag.
						GamePlaying.ISOPERATION.set(false);
						CacheHoder.STOP_CHECK_CONNECTION_THREAD = false;
						/** 放出所有的按钮 */
						buttonSend.setVisibility(View.VISIBLE);
						buttonTitle.setVisibility(View.VISIBLE);
						buttonReChoose.setVisibility(View.VISIBLE);
						buttonNoSend.setVisibility(View.VISIBLE);

						buttonSend.setEnabled(true);
						buttonTitle.setEnabled(true);
						buttonReChoose.setEnabled(true);
						// The alpha is restored to 255 first because a previous state-2 turn may
						// have left the send background dimmed.
						buttonSend.getBackground().setAlpha(255);
						if (outcardstate == 0) {
							buttonNoSend.setVisibility(View.GONE);
						} else if (outcardstate == 2) {
							buttonSend.setEnabled(false);
							buttonSend.getBackground().setAlpha(160);
						}

						// Posts a second runnable that runs after this one, so its choice of
						// enabled or dimmed for re-choose overrides the setEnabled(true) made
						// above.
						enableReChooseBtn();

					} else {
						if (buttonSend != null) {
							buttonSend.setVisibility(View.GONE);
						}
						if (buttonTitle != null) {
							buttonTitle.setVisibility(View.GONE);
						}
						if (buttonReChoose != null) {
							buttonReChoose.setVisibility(View.GONE);
						}
						if (buttonNoSend != null) {
							buttonNoSend.setVisibility(View.GONE);
						}
					}
				}
			});
		}
	}

	/**
	 * Re-choose is enabled only while at least one card is selected in USER_SENT_POKER; with an
	 * empty selection it is disabled and dimmed to alpha 160.
	 */
	public static void enableReChooseBtn() {
		LandlordActivity.CURRENTYACTIVITY.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (USER_SENT_POKER != null && USER_SENT_POKER.size() > 0) {
					buttonReChoose.setEnabled(true);
					buttonReChoose.setPressed(false);
					buttonReChoose.getBackground().setAlpha(255);
				} else {
					buttonReChoose.setEnabled(false);
					buttonReChoose.getBackground().setAlpha(160);
				}
			}
		});
	}

	/***
	 * 隐藏所有的出牌的button
	 */
	public void hidePlayButton() {
		// Unlike showPlayButton(false), this changes the views on the calling thread instead of
		// posting to the UI thread.
		if (buttonSend != null)
			buttonSend.setVisibility(View.GONE);
		if (buttonTitle != null)
			buttonTitle.setVisibility(View.GONE);
		if (buttonReChoose != null)
			buttonReChoose.setVisibility(View.GONE);
		if (buttonNoSend != null)
			buttonNoSend.setVisibility(View.GONE);
	}

	/** 保存左右上角玩家的手牌 */
	public Map<Integer, ArrayList<Poker>> currentPlayerPoker;

	// 保存三个发牌人的手牌
	public static Map<Integer, ArrayList<Poker>> cPlayerPoker;

	/**
	 * 用户的上一轮和下一轮玩家的出牌显示在屏幕中
	 * 
	 * @param pokerNumbers 出牌的牌号
	 * @param outCardUser 所属玩家的座位号
	 * @param isLeft true为下家,false为上家
	 */
	public void showPlayerPoker02(String[] pokerNumbers, final int outCardUser,
			boolean isLeft) {
		// Orders outside 0–2 are ignored. The size-1 cards added in the first loop are dropped by
		// the clear() that follows, so only the medium cards added further down remain in the
		// seat's list.
		int order = outCardUser;
		if (order >= 0 && order <= 2) {
			for (String pokerNumber : pokerNumbers) {
				Poker p = new Poker(Integer.parseInt(pokerNumber), 1, false);
				p.autoRelease();
				currentPlayerPoker.get(order).add(p);
			}
			ArrayList<Poker> currentPlayerPokers = currentPlayerPoker.get(order);

			currentPlayerPokers.clear();
			float index_X = 0;
			// The side margin depends on the density folder of the card images: 190 for hdpi, 110
			// for mdpi, 70 otherwise.
			float X = 70;// 根据屏幕大小进行微调

			if (CacheHoder.POKERPATH.equals("hdpi/")) {
				X = 190;
			} else if (CacheHoder.POKERPATH.equals("mdpi/")) {
				X = 110;
			}

			// Right-hand cards are right-aligned: X = width - margin - step * n - card width, with
			// n capped at 10 because a row holds ten cards. For example, width 800, mdpi margin
			// 110, step 20, card width 60 and 5 cards give X = 800 - 110 - 100 - 60 = 530.
			if (!isLeft) {
				if (pokerNumbers.length < 10)
					X = CacheHoder.WYSIZE.width - X
							- CacheHoder.middle_poker_number * pokerNumbers.length
							- CacheHoder.middle_poker_width;
				else {
					X = CacheHoder.WYSIZE.width - X - CacheHoder.middle_poker_number * 10
							- CacheHoder.middle_poker_width;
				}
			} else {
				// Left-hand cards keep the plain margin whatever the card count.
				if (pokerNumbers.length < 10)
					X = X;
				else {
					X = X;
				}
			}

			for (String pNumber : pokerNumbers) {
				Poker mPokers = new Poker(Integer.parseInt(pNumber), 2, false);// 中等的扑克牌
				mPokers.autoRelease();
				currentPlayerPokers.add(mPokers);

			}

			AppUtils.makeFeedback(19, 0, 0);

			// Cards are sorted before layout so the row shows them in the order sortPokerForServer
			// produces.
			sortPokerForServer(currentPlayerPokers);
			float Y = 150;
			int sequence = 0;// 当出牌超过十张时,将采用分两行的样式
			// The first ten cards go on one row and the rest on a second, lower row; the top
			// offsets are 150/190 for hdpi, 102/129 for mdpi and 40/60 otherwise. index_X restarts
			// at every tenth card, so the second row starts at the same X.
			for (int i = 0, len = currentPlayerPokers.size(); i < len; i++) {
				if (sequence >= 10) {
					if (CacheHoder.POKERPATH.equals("hdpi/")) {
						Y = 190;
					} else if (CacheHoder.POKERPATH.equals("mdpi/")) {
						Y = 129;
					} else {
						Y = 60;
					}
				} else {
					if (CacheHoder.POKERPATH.equals("hdpi/")) {
						Y = 150;
					} else if (CacheHoder.POKERPATH.equals("mdpi/")) {
						Y = 102;
					} else {
						Y = 40;
					}
				}

				// The cached middle sprite is one object per card id, so adding it here moves it
				// wherever it was shown before.
				Poker masprite = CacheHoder.middle_pokers.get(currentPlayerPokers.get(i).pokerId);
				Y = CacheHoder.WYSIZE.height - Y;
				if ((sequence % 10) == 0) {
					index_X = 0;
				}
				masprite.setPosition(X + index_X
						* CacheHoder.middle_poker_number, Y);

				index_X = index_X + 1;
				// Right-hand cards go to layer 3 and left-hand cards to layer 4; the clear of the
				// other layer (4 or 2) runs on every card, not once.
				if (!isLeft) {
					LandlordActivity.CURRENTYACTIVITY.getGameScene().add(3, masprite);// 添加到右边
					LandlordActivity.CURRENTYACTIVITY.getGameScene().clear(4);
				} else {
					LandlordActivity.CURRENTYACTIVITY.getGameScene().add(4, masprite);// 添加到左边
					LandlordActivity.CURRENTYACTIVITY.getGameScene().clear(2);
				}
				sequence = sequence + 1;
			}
		}

	}

	/**
	 * 游戏结束后,显示每个人的手牌
	 * 
	 * @param pokerNumbers 出牌的牌号
	 * @param order 所属玩家的座位号
	 * @param isLeft true为下家,false为上家
	 */
	public void showGameEndPoker(String[] pokerNumbers, int order, boolean isLeft) {
		// Works like showPlayerPoker02 but leaves the cards unsorted and right-aligns with a fixed
		// 10 units per card (100 once there are ten or more). Cards are spaced 17 apart for hdpi
		// and 10 otherwise, e.g. 7 hdpi cards on an 800-wide screen start at X = 800 - 190 - 70 -
		// card width.
		if (order >= 0 && order <= 2) {
			for (String pokerNumber : pokerNumbers) {
				Poker p = new Poker(Integer.parseInt(pokerNumber), 1, false);
				p.autoRelease();
				currentPlayerPoker.get(order).add(p);
			}
			ArrayList<Poker> currentPlayerPokers = currentPlayerPoker.get(order);

			currentPlayerPokers.clear();
			float index_X = 0;
			float X = 70;// 根据屏幕大小进行微调

			if (CacheHoder.POKERPATH.equals("hdpi/")) {
				X = 190;
			} else if (CacheHoder.POKERPATH.equals("mdpi/")) {
				X = 110;
			}

			if (!isLeft) {
				if (pokerNumbers.length < 10)
					X = CacheHoder.WYSIZE.width - X - pokerNumbers.length * 10
							- CacheHoder.middle_poker_width;
				else {
					X = CacheHoder.WYSIZE.width - X - 100
							- CacheHoder.middle_poker_width;
				}
			} else {
				if (pokerNumbers.length < 10)
					X = X;
				else {
					X = X;
				}
			}

			for (String pNumber : pokerNumbers) {
				Poker mPokers = new Poker(Integer.parseInt(pNumber), 2, false);// 中等的扑克牌
				mPokers.autoRelease();
				currentPlayerPokers.add(mPokers);
			}

			float Y = 150;
			int sequence = 0;// 当手牌超过十张时,将采用分两行的样式
			for (int i = 0, len = currentPlayerPokers.size(); i < len; i++) {
				if (sequence >= 10) {
					if (CacheHoder.POKERPATH.equals("hdpi/")) {
						Y = 190;
					} else if (CacheHoder.POKERPATH.equals("mdpi/")) {
						Y = 129;
					} else {
						Y = 60;
					}
				} else {
					if (CacheHoder.POKERPATH.equals("hdpi/")) {
						Y = 150;
					} else if (CacheHoder.POKERPATH.equals("mdpi/")) {
						Y = 102;
					} else {
						Y = 40;
					}
				}

				Poker masprite = CacheHoder.middle_pokers.get(currentPlayerPokers.get(i).pokerId);
				// Stops at the first card without a cached sprite; cards already placed stay on
				// the scene.
				if (null == masprite) {
					return;
				}
				Y = CacheHoder.WYSIZE.height - Y;
				if ((sequence % 10) == 0) {
					index_X = 0;
				}
				if (CacheHoder.POKERPATH.equals("hdpi/"))
					masprite.setPosition(X + index_X * 17, Y);
				else
					masprite.setPosition(X + index_X * 10, Y);
				index_X = index_X + 1;

				if (!isLeft) {
					LandlordActivity.CURRENTYACTIVITY.getGameScene().add(3, masprite);// 添加到右边
				} else {
					LandlordActivity.CURRENTYACTIVITY.getGameScene().add(4, masprite);// 添加到左边
				}
				sequence = sequence + 1;
			}
		}
	}

	/**
	 * 当前有用户出牌时,显示出牌的位置
	 * */
	public void showPlayerPoker(PlayCardEntity playCardEntity, boolean isLeft) {

		String[] pokerNumbers = playCardEntity.cards;
		// The uid is mapped to a seat order, and the list is then chosen by that seat's
		// UserEntity.order, so both must agree for the right list to be cleared and refilled.
		int order = AppUtils.getOrderByUid(playCardEntity.uid);

		if (order >= 0 && order <= 2) {
			UserEntity userEntity = gameService.tableEntityService.tableEntity.players.get(order).getUserEntity();
			ArrayList<Poker> currentPlayerPokers = currentPlayerPoker.get(userEntity.order);
			currentPlayerPokers.clear();
			float index_X = 0;
			float X = 70;
			// Only the right side moves: X = width - 90 - step * n, with n capped at 10. Left-hand
			// cards start at 70.
			if (!isLeft) {
				if (pokerNumbers.length < 10)
					X = CacheHoder.WYSIZE.width - 90
							- CacheHoder.middle_poker_number * pokerNumbers.length;
				else {
					X = CacheHoder.WYSIZE.width - 90
							- CacheHoder.middle_poker_number * 10;
				}
			}

			for (String pNumber : pokerNumbers) {
				Poker mPokers = new Poker(Integer.parseInt(pNumber), 2, false);// 中等的扑克牌
				mPokers.autoRelease();
				currentPlayerPokers.add(mPokers);
			}

			sortPokerForServer(currentPlayerPokers);
			// Rows sit 50 and 80 units below the top; every card goes to layer 1.
			float Y = 50;
			int sequence = 0;// 当出牌超过十张时,将采用分两行的样式
			for (int i = 0, len = currentPlayerPokers.size(); i < len; i++) {
				if (sequence >= 10) {
					Y = 80;
				} else {
					Y = 50;
				}
				Poker masprite = CacheHoder.middle_pokers.get(currentPlayerPokers.get(i).pokerId);

				Y = CacheHoder.WYSIZE.height - Y;

				if ((sequence % 10) == 0) {
					index_X = 0;
				}
				masprite.setPosition(X + index_X
						* CacheHoder.middle_poker_number, Y);
				index_X = index_X + 1;

				LandlordActivity.CURRENTYACTIVITY.getGameScene().add(1, masprite);

				sequence = sequence + 1;
			}
		}

	}

	/**
	 * 将本地出牌区域的牌显示到屏幕中
	 */
	public void showCurrentPlayerPoker() {

		// Replaces the local seat's played list with the current selection, then sorts it. The
		// selection map itself is not cleared here.
		ArrayList<Poker> currentPlayerPokers = currentPlayerPoker.get(CacheHoder.USERINFO.order);
		currentPlayerPokers.clear();
		currentPlayerPokers.addAll(USER_SENT_POKER.values());

		sortPokerForServer(currentPlayerPokers);
		AppUtils.makeFeedback(19, 0, 0);

		float Y = 150;

		// Centres the row using 15 units per card, e.g. 5 cards on an 800-wide screen give X =
		// (800 - 75) / 2 = 362.5; the cards themselves are then spaced by middle_poker_number.
		float X = (CacheHoder.WYSIZE.width - USER_SENT_POKER.size() * 15) / 2.0F;

		// Top offset: half the height plus 10 for hdpi, 180 for mdpi, 100 otherwise, then flipped
		// to a scene y.
		if (CacheHoder.POKERPATH.equals("hdpi/")) {
			Y = CacheHoder.WYSIZE.height / 2 + 10;
		} else if (CacheHoder.POKERPATH.equals("mdpi/")) {
			Y = 180;
		} else {
			Y = 100;
		}

		Y = CacheHoder.WYSIZE.height - Y;
		for (int i = 0, len = currentPlayerPokers.size(); i < len; i++) {
			Poker masprite = CacheHoder.middle_pokers.get(currentPlayerPokers.get(i).pokerId);
			// For each played card the big sprite leaves the hand, the card leaves
			// playEntity.pokers, and its middle sprite is placed on layer 2; layer 3 is cleared on
			// every iteration.
			LandlordActivity.CURRENTYACTIVITY.getGameScene().removeChild(
					CacheHoder.big_pokers.get(masprite.pokerId),
					false);
			removePlayEntityPoker(masprite.pokerId);
			masprite.setPosition(i * CacheHoder.middle_poker_number + X, Y);
			LandlordActivity.CURRENTYACTIVITY.getGameScene().add(2, masprite);

			LandlordActivity.CURRENTYACTIVITY.getGameScene().clear(3);
		}
	}

	/** 移除手牌的相对应的牌 */
	public void removePlayEntityPoker(Integer pokerid) {
		// Removes only the first hand card whose id matches, then stops; an id not in the hand
		// leaves the hand unchanged.
		for (int i = 0, len = playEntity.pokers.size(); i < len; i++) {
			if (playEntity.pokers.get(i).pokerId == pokerid) {
				playEntity.pokers.remove(i);
				break;
			}
		}
	}

	/**
	 * 显示当前用户的出牌区域
	 * */
	public void showCurrentPlayerPokers(String cards) {
		// A trailing comma is trimmed so split does not see an empty last entry. Ids that fail to
		// parse are skipped, but length still counts them when centring.
		String cardsTemp = cards;
		if (cards.endsWith(",")) {
			cardsTemp = cards.substring(0, cards.length() - 1);
		}
		String[] cs = cardsTemp.split(",");
		int length = cs.length;

		List<Integer> pokerIds = new ArrayList<Integer>();
		for (int i = 0; i < length; i++) {
			try {
				int id = Integer.parseInt(cs[i]);
				pokerIds.add(id);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		int i = 0;
		// Integer arithmetic on a fixed 455 width: 5 cards give (455 - 75) / 2 = 190.
		float X = (455 - length * 15) / 2;

		float Y = 150;
		Y = CacheHoder.WYSIZE.height - Y;
		for (Integer pid : pokerIds) {
			Poker masprite = CacheHoder.middle_pokers.get(pid);

			Poker p = new Poker(pid, 2, false);
			p.autoRelease();

			// New Poker objects are appended to the local seat's list without clearing it first.
			currentPlayerPoker.get(CacheHoder.USERINFO.order).add(p);

			masprite.setPosition(i * CacheHoder.middle_poker_number + X, Y);
			LandlordActivity.CURRENTYACTIVITY.getGameScene().add(1, masprite);

			i++;
		}

	}

	/**
	 * 上一轮的用户打出牌,这轮用户要不起时,需要清除上家的牌
	 * 
	 * @param uid 用户的唯一标识符
	 */
	public void clearWaitRemovePoker(int uid) {
		// The argument is used directly as the key of the per-seat map. Each recorded card's
		// middle sprite is removed and the list emptied; a missing key only logs.
		ArrayList<Poker> waitRemovePokers = currentPlayerPoker.get(uid);
		AppUtils.writeLog(TAG, "waitRemovePokers = " + waitRemovePokers);
		if (null != waitRemovePokers) {
			AppUtils.writeLog(TAG, "waitRemovePokers = " + waitRemovePokers.size());
			for (Poker pCode : waitRemovePokers) {
				LandlordActivity.CURRENTYACTIVITY.getGameScene().removeChild(
						CacheHoder.middle_pokers.get(pCode.pokerId),
						false);
			}
			waitRemovePokers.clear();
		}
	}

	/**
	 * 隐藏左,右,上玩家手牌区域中的所有手牌
	 */
	public void removePokersFromGameScene(ArrayList<Poker> waitRemovePokers) {
		// Removes the given sprites from the scene; the list itself is not changed.
		if (waitRemovePokers != null) {
			for (Poker m : waitRemovePokers) {
				LandlordActivity.CURRENTYACTIVITY.getGameScene().removeChild(m, false);
			}
		}
	}

	/**
	 * 发牌,显示出来
	 * 
	 * @param isQuickly 用于判断是不是瞬间发牌
	 * @param callScore 用来判断本次发牌是叫地主还是出牌
	 */
	public void sendPokerForPlayer(final boolean isQuickly, final boolean callScore) {
		// Runs on its own thread so the per-card sleep does not block the caller. If SENDINGPICK
		// is already true, the call does nothing.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					if (false == GamePlaying.SENDINGPICK.get()) {
						GamePlaying.SENDINGPICK.set(true);
						// Builds the sprite cache on demand when no big sprites exist yet.
						if (null == CacheHoder.big_pokers
								|| CacheHoder.big_pokers.size() == 0)
							AppUtils.initPokers();

						ArrayList<Poker> pokers = playEntity.pokers;
						// Layers 1 and 2 are cleared first so cards from a previous deal or play
						// do not stay on screen.
						LandlordActivity.CURRENTYACTIVITY.getGameScene().clear(2);
						LandlordActivity.CURRENTYACTIVITY.getGameScene().clear(1);

						DoudizhuAlgorithm.sortPoker1(pokers);
						int num = pokers.size();
						// Spreads a slow deal over about four seconds. For example, 17 cards give
						// 4000 / 17 = 235 ms per card. An empty hand ends the deal here and clears
						// the flag, so the next deal runs.
						if (num == 0) {
							GamePlaying.SENDINGPICK.set(false);
							return;
						}
						int delay = 4000 / num;
						// Spacing is (width - card width - 30) / (num - 1), capped at two thirds
						// of a card. For example, width 800, card width 90 and 17 cards give 680 /
						// 16 = 42.5 (under the cap of 60), total width 16 * 42.5 + 90 = 770 and
						// start_x = 15.
						float distance_width = (CacheHoder.WYSIZE.width - CacheHoder.large_poker_width - 30)
								/ (num - 1);
						if (distance_width > CacheHoder.large_poker_width * 2 / 3) {
							distance_width = CacheHoder.large_poker_width * 2 / 3;
						}
						float total_width = (num - 1) * distance_width
								+ CacheHoder.large_poker_width;
						float start_x = (CacheHoder.WYSIZE.width - total_width) / 2;
						Poker sprite = null;
						int y = CacheHoder.CURRENT_PLAYER_POKER_Y;
						for (int i = 0, len = pokers.size(); i < len; i++) {
							long start = System.currentTimeMillis();
							// Stops mid-deal if the flag was cleared or the hand shrank while this
							// thread slept (cards played during the deal); the flag is cleared so
							// the next deal runs.
							if (false == GamePlaying.SENDINGPICK.get()
									|| pokers.size() < i + 1) {
								GamePlaying.SENDINGPICK.set(false);
								return;
							}
							// Each card's touch width equals the spacing, so a tap lands on the
							// visible strip; only the last card gets the full card width after the
							// loop.
							sprite = CacheHoder.big_pokers.get(pokers.get(i).pokerId);
							sprite.setTouchWidth(distance_width);
							WYColor3B c = WYColor3B.make(255, 255, 255);
							sprite.setPokerColor(c);
							sprite.setRelativeAnchorPoint(true);
							// With anchor (0, 1) the position is the card's top-left corner, so y
							// sets the top edge at CURRENT_PLAYER_POKER_Y.
							sprite.setAnchor(0, 1);
							sprite.setPosition(start_x + i * distance_width, y);
							LandlordActivity.CURRENTYACTIVITY.getGameScene().add(1, sprite);
							if (!isQuickly) {
								// 若不是瞬间发牌
								AppUtils.makeFeedback(18, 0, 0);
								// Sleeps only for the part of the delay not already spent placing
								// the card, keeping the pace near delay per card.
								long useTime = System.currentTimeMillis() - start;
								if (useTime < delay) {
									Thread.sleep(delay - useTime);
								}
							}
						}

						if (sprite != null) {
							sprite.setTouchWidth(CacheHoder.large_poker_width);
						}
						// Touch input is turned back on only when GameService.GAME_STATE holds 2.
						if (GameService.GAME_STATE.get() == 2) {
							GameService.TOUCH.set(true);
						}
						// The flag is cleared before the prompt below, so a new deal is no longer
						// blocked by this one.
						GamePlaying.SENDINGPICK.set(false);
						// A quick deal never prompts; only the paced deal goes on to bidding or
						// playing.
						if (!isQuickly) {
							// 需要通知用户是开始叫份还是出牌
							if (callScore) {
								// Bidding turn of the local seat: the table is updated with state
								// 3, then the bid buttons are shown.
								if (CacheHoder.CURRENTUSER == CacheHoder.USERINFO.order) {
									gameService.tableEntityService.doChange(
											CacheHoder.CURRENTUSER,
											3);

									gameService.playService.showScoreButton(true);
								}
							} else {
								// Playing turn: the check uses CURRENT_PLAY_USER, while doChange
								// is passed CURRENTUSER with state 5; the button state comes from
								// judgePokersBeforeSend.
								if (CacheHoder.CURRENT_PLAY_USER == CacheHoder.USERINFO.order) {
									gameService.tableEntityService.doChange(
											CacheHoder.CURRENTUSER,
											5);
									LandlordActivity.CURRENTYACTIVITY.getGameScene();
									GameScene.isCurrentUserSend.set(true);
									int outcardstate = judgePokersBeforeSend();
									gameService.playService.showPlayButton(true, outcardstate);

								}
							}
						}
					}
				} catch (NullPointerException e) {
					GamePlaying.SENDINGPICK.set(false);
					e.printStackTrace();
				} catch (InterruptedException e) {
					GamePlaying.SENDINGPICK.set(false);
					e.printStackTrace();
				}
			}
		}).start();

	}

	/**
	 * 理牌
	 */
	public void arrangePokerForPlayer() {
		// Re-spaces the hand with the same formula as the deal, but keeps each sprite's current y
		// and runs synchronously on the caller's thread. Layer 1 is cleared before the cards are
		// re-added.
		int num = playEntity.pokers.size();
		float distance_width = (CacheHoder.WYSIZE.width - CacheHoder.large_poker_width - 30)
				/ (num - 1);
		if (distance_width > CacheHoder.large_poker_width * 2 / 3) {
			distance_width = CacheHoder.large_poker_width * 2 / 3;
		}
		float total_width = (num - 1) * distance_width
				+ CacheHoder.large_poker_width;
		float start_x = (CacheHoder.WYSIZE.width - total_width) / 2;
		Poker sprite = null;
		LandlordActivity.CURRENTYACTIVITY.getGameScene().clear(1);
		for (int i = 0, len = num; i < len; i++) {
			sprite = CacheHoder.big_pokers.get(playEntity.pokers.get(i).pokerId);
			sprite.setPosition(start_x + i * distance_width, sprite.getPositionY());
			sprite.setTouchWidth(distance_width);
			LandlordActivity.CURRENTYACTIVITY.getGameScene().add(1, sprite);
		}
		if (sprite != null) {
			sprite.setTouchWidth(CacheHoder.large_poker_width);
		}
	}

	/**
	 * 根据打牌规则弹出能弹出的牌
	 * */
	public static List<Poker> popupAvailablePokers(
			List<Poker> cardsToFollow,
			Poker currentClickedPoker,
			PlayEntity playEntity) {

		// The tapped card is always first in the result. With nothing to follow, or when the type
		// needs more cards than the hand holds, only the tapped card comes back. For some types
		// the result is null when the tapped card cannot beat the cards to follow.
		List<Poker> popupPokers = new ArrayList<Poker>();// 要弹出的牌
		popupPokers.add(currentClickedPoker);

		int position = 0;
		if (null == cardsToFollow || cardsToFollow.size() == 0) {
			return popupPokers;
		}

		PokerType pokerType = DoudizhuAlgorithm.checkType(cardsToFollow);// 要跟的牌的类型

		List<Poker> cardsInHand = playEntity.pokers;

		if (pokerType.pokerNum > cardsInHand.size()) {
			return popupPokers;
		}

		// Collects every hand card with the tapped card's number in hand order; position is where
		// the card with the same number and colour sits in that list.
		List<Poker> pokerList = new ArrayList<Poker>();
		for (int i = 0; i < cardsInHand.size(); i++) {
			Poker poker = cardsInHand.get(i);
			if (poker.number == currentClickedPoker.number) {
				if (poker.color == currentClickedPoker.color) {
					// 找到currentClickedPoker位置
					position = pokerList.size();
				}
				pokerList.add(poker);
			}
		}

		// Buckets the hand by number 0–13, so numMap.get(n) is never null for those keys.
		Map<Integer, List<Poker>> numMap = new HashMap<Integer, List<Poker>>();
		for (int i = 0; i <= 13; i++) {
			numMap.put(i, new ArrayList<Poker>());
		}

		for (int i = 0; i < cardsInHand.size(); i++) {// 更新排堆中牌的分组情况
			Poker poker = cardsInHand.get(i);

			List<Poker> nPokers = numMap.get(poker.number);
			nPokers.add(poker);
			numMap.put(poker.number, nPokers);
		}

		String numType = "";
		for (int i = 0; i < 13; i++) {
			List<Poker> list = numMap.get(DoudizhuAlgorithm.numbers.get(i));
			numType = numType + list.size();
		}

		match:
		switch (pokerType.type) {
		// Single: null is returned when comparePokerNumber(tapped, compareValue) is false.
		case 1:// 单牌
			if (!DoudizhuAlgorithm.comparePokerNumber(
					currentClickedPoker.number,
					pokerType.compareValue)) {
				// 点中的牌小
				popupPokers = null;
			}
			break;
		// Pair: when the call is false, the partner added is the first other card of that number
		// (index 1 if the tapped card is at 0, else index 0). Otherwise only four of a kind is
		// returned, replacing the result with all four cards; anything else gives null.
		case 2:// 对子
			if (!DoudizhuAlgorithm.comparePokerNumber(pokerType.compareValue,
					currentClickedPoker.number)) {
				// 点中的牌够大
				if (pokerList.size() > 1) {
					if (position == 0) {
						popupPokers.add(pokerList.get(1));
					} else {
						popupPokers.add(pokerList.get(0));
					}
				}
			} else {
				// 点中的牌小
				if (pokerList.size() == 4) {
					popupPokers.clear();
					popupPokers.add(pokerList.get(0));
					popupPokers.add(pokerList.get(1));
					popupPokers.add(pokerList.get(2));
					popupPokers.add(pokerList.get(3));
				} else
					popupPokers = null;
			}
			break;
		case 3:// 三个相同号码的牌
			if (!DoudizhuAlgorithm.comparePokerNumber(currentClickedPoker.number,
					pokerType.compareValue)) {
				// 点中的牌小
				popupPokers = null;
				break match;
			}
			// Adds two more cards of the same number, first after the tapped card, then before it.
			// With three cards and the tap at index 2: index 3 is out of range, count flips to -1
			// and i is stepped back, so indexes 1 and 0 are added. A tap at index 1 adds 2 and
			// then 0.
			if (pokerList.size() > 2) {
				// 弹出自己
				int count = 1;
				for (int i = 0; i < 2; i++) {
					if (count > 0) {
						if (position + count < pokerList.size()) {
							// 弹出后三个
							popupPokers.add(pokerList.get(position + count));
							count++;
						} else {
							// 没有后三个,弹出前三个
							count = -1;
							i--;
							continue;
						}
					} else {
						if (position + count >= 0) {
							// 弹出前三个
							popupPokers.add(pokerList.get(position + count));
							count--;
						}
					}
				}
			}
			break;
		case 4:// 三带一
			if (!DoudizhuAlgorithm.comparePokerNumber(currentClickedPoker.number,
					pokerType.compareValue)) {
				// 点中的牌小
				popupPokers = null;
				break match;
			}
			if (pokerList.size() > 2) {
				// 弹出自己
				int count = 1;
				for (int i = 0; i < 2; i++) {
					if (count > 0) {
						if (position + count < pokerList.size()) {
							// 弹出后三个
							popupPokers.add(pokerList.get(position + count));
							count++;
						} else {
							// 没有后三个,弹出前三个
							count = -1;
							i--;
							continue;
						}
					} else {
						if (position + count >= 0) {
							// 弹出前三个
							popupPokers.add(pokerList.get(position + count));
							count--;
						}
					}
				}
			}
			// Adds the card getMinSinglePoker returns for the whole hand, unless it has the tapped
			// card's number.
			Poker singlePicker = DoudizhuAlgorithm.getMinSinglePoker(
					cardsInHand,
					null);
			if (singlePicker.number != currentClickedPoker.number) {
				popupPokers.add(singlePicker);
			}
			break;
		case 5:// 三带二
			if (!DoudizhuAlgorithm.comparePokerNumber(currentClickedPoker.number,
					pokerType.compareValue)) {
				// 点中的牌小
				popupPokers = null;
				break match;
			}
			if (pokerList.size() > 2) {
				// 弹出自己
				int count = 1;
				for (int i = 0; i < 2; i++) {
					if (count > 0) {
						if (position + count < pokerList.size()) {
							// 弹出后三个
							popupPokers.add(pokerList.get(position + count));
							count++;
						} else {
							// 没有后三个,弹出前三个
							count = -1;
							i--;
							continue;
						}
					} else {
						if (position + count >= 0) {
							// 弹出前三个
							popupPokers.add(pokerList.get(position + count));
							count--;
						}
					}
				}
				// The pair comes from getMinPairPoker and is only added when three of the tapped
				// number were found.
				List<Poker> pairPickers = getMinPairPoker(cardsInHand);
				if (pairPickers != null) {
					popupPokers.addAll(pairPickers);
				}
			}
			break;
		case 6:// 顺子
			// Straights are not searched when compareValue equals 1; the tapped card alone is
			// returned then.
			if (pokerType.compareValue != 1) {
				List<Poker> list = getPokersForSequence(numMap, currentClickedPoker,
						pokerType);
				if (list != null) {
					popupPokers.clear();
					popupPokers.addAll(list);
				}
			}
			break;
		case 7:// 连队
			// A pair run needs at least two of the tapped number, a plane at least three; on no
			// match the tapped card alone is returned.
			if (pokerList.size() >= 2) {
				List<Poker> list = getPokersForSequence(numMap, currentClickedPoker,
						pokerType);
				if (list != null) {
					popupPokers.clear();
					popupPokers.addAll(list);
				}
			}
			break;
		case 8:// 飞机
			if (pokerList.size() >= 3) {
				List<Poker> list = getPokersForSequence(numMap, currentClickedPoker,
						pokerType);
				if (list != null) {
					popupPokers.clear();
					popupPokers.addAll(list);
				}
			}

			break;
		case 9:// 飞机带单
			if (pokerList.size() >= 3) {
				// Only the eight-card form (two triples plus two singles, pokerNum / 4 = 2) is
				// handled. param picks the neighbouring number above (+1) or below (-1) that has
				// at least three cards; a break here exits the switch and leaves only the tapped
				// card.
				int count = pokerType.pokerNum / 4;
				if (count == 2) {
					// 两个三
					int param = 0;
					if (!DoudizhuAlgorithm.comparePokerNumber(pokerType.compareValue,
							currentClickedPoker.number)) {
						if (DoudizhuAlgorithm.comparePokerNumber(pokerType.compareValue,
								currentClickedPoker.number - 1)) {
							// 连三已经在数组下标中
							if (numMap.get(currentClickedPoker.number + 1).size() >= 3) {
								param = 1;
							} else {
								break;
							}
						} else {
							if (numMap.get(currentClickedPoker.number - 1).size() >= 3) {
								param = -1;
							} else {
								break;
							}
						}
					} else {
						// 点中的牌小
						break;
					}
					popupPokers.add(numMap.get(currentClickedPoker.number).get(0));
					popupPokers.add(numMap.get(currentClickedPoker.number).get(1));
					popupPokers.add(numMap.get(currentClickedPoker.number).get(2));
					popupPokers.add(numMap.get(currentClickedPoker.number + param).get(0));
					popupPokers.add(numMap.get(currentClickedPoker.number + param).get(1));
					popupPokers.add(numMap.get(currentClickedPoker.number + param).get(2));
					// Each found single goes into removePokers, so the next getMinSinglePoker call
					// receives it in the exclusion list.
					List<Poker> removePokers = new ArrayList<Poker>();
					Poker p = DoudizhuAlgorithm.getMinSinglePoker(cardsInHand,
							removePokers);
					popupPokers.add(p);
					removePokers.add(p);
					p = DoudizhuAlgorithm.getMinSinglePoker(cardsInHand, removePokers);
					popupPokers.add(p);
					removePokers.add(p);
					p = DoudizhuAlgorithm.getMinSinglePoker(cardsInHand, removePokers);
					popupPokers.add(p);
					removePokers.add(p);
				}
			}
			break;
		case 10:// 四带对
			if (!DoudizhuAlgorithm.comparePokerNumber(currentClickedPoker.number,
					pokerType.compareValue)) {
				// 点中的牌小
				popupPokers = null;
				break match;
			}

			// Four of a kind plus a pair: only when the hand has all four of the tapped number;
			// the pair, if any, comes from getMinPairPoker.
			if (pokerList.size() == 4) {
				// 弹出四个炸弹
				popupPokers.addAll(pokerList);
				// 弹出两个对子
				List<Poker> pairPicker = getMinPairPoker(cardsInHand);
				if (pairPicker != null) {
					popupPokers.addAll(pairPicker);
				}
			}
			break;
		case 11:// 四带单
			if (!DoudizhuAlgorithm.comparePokerNumber(currentClickedPoker.number,
					pokerType.compareValue)) {
				// 点中的牌小
				popupPokers = null;
				break match;
			}

			// Four with singles adds only the four cards; no singles are chosen here.
			if (pokerList.size() == 4) {
				// 弹出四个炸弹
				popupPokers.addAll(pokerList);
			}
			break;
		}
		return popupPokers;
	}

	/**
	 * 根据点中的牌,从手牌中找出能跟上的连续牌型(顺子、连对、飞机)
	 * 
	 * @param map 手牌按号码分组
	 * @param currentPoker 点中的牌
	 * @param pokerType 要跟的牌的类型
	 */
	public static List<Poker> getPokersForSequence(
			Map<Integer, List<Poker>> map,
			Poker currentPoker,
			PokerType pokerType) {
		// type = pokerType.type - 5 gives cards per number (6 gives 1, 7 gives 2, 8 gives 3) and
		// len = pokerNum / type gives how many numbers the run spans. minPosition =
		// index(compareValue) - len + 2 is the lowest index allowed; with a five-card straight and
		// compareValue at index 4 it is 1, so a tap below index 1 returns null.
		int position = DoudizhuAlgorithm.numbers.indexOf(currentPoker.number);
		int type = pokerType.type - 5;
		List<Poker> list = null;
		int pokerNum = pokerType.pokerNum;
		int len = pokerNum / type;

		int minPosition = DoudizhuAlgorithm.numbers.indexOf(pokerType.compareValue)
				- len
				+ 2;
		if (position < minPosition) {
			return list;
		}

		if (map.size() < pokerType.pokerNum / type) {
			return list;
		}
		if (map.get(currentPoker.number).size() < type) {
			return list;
		}
		// The search window starts at minPosition, or at position - len + 1 when the tap is more
		// than len above it, and ends at position + len - 1 capped at index 11. A tap at index 6
		// in the example above gives start 1 and end 10.
		int start;
		if (position - minPosition > len) {
			start = position - len + 1;
		} else {
			start = minPosition;
		}
		int end;
		if (position + len - 1 > 11) {
			end = 11;
		} else {
			end = position + len - 1;
		}
		list = new ArrayList<Poker>();
		// Collects type cards per number; a number with too few cards empties the list so the run
		// restarts. The first run reaching pokerNum cards is returned, with the tapped card
		// swapped in for the first card of its number if it was not already chosen; a scan with no
		// full run returns null.
		for (; start <= end; start++) {
			if (map.get(DoudizhuAlgorithm.numbers.get(start)).size() >= type) {
				// 每个长度的对子都够了。
				for (int k = 0; k < type; k++) {
					list.add(map.get(DoudizhuAlgorithm.numbers.get(start)).get(k));
				}
				if (list.size() == pokerNum) {
					// 判断是否存在所点中的牌
					if (list.contains(currentPoker)) {
						return list;
					} else {
						int index = 0;
						for (Poker p : list) {
							if (p.number == currentPoker.number) {
								list.set(index, currentPoker);
								return list;
							}
							index++;
						}
						return list;
					}
				}
			} else {
				list.clear();
			}
		}
		return null;

	}

	/**
	 * 将牌按照服务器定义的规则排序
	 * */
	public static void sortPokerForServer(List<Poker> list) {
		// Sorts with sortPoker1, then builds a count pattern in numbers order: one card of a
		// number and three of another, in that order, give "13". "13" moves 1 card, "23" and "24"
		// move 2, and a pattern containing "33" moves indexOf("33"), e.g. 1 for "1331".
		DoudizhuAlgorithm.sortPoker1(list);
		StringBuilder cards = new StringBuilder();
		Map<Integer, Integer> numMap = new HashMap<Integer, Integer>();
		for (int i = 0; i < list.size(); i++) {
			Poker poker = list.get(i);
			// 计算各个号码的张数
			if (numMap.containsKey(poker.number)) {
				int nNum = numMap.get(poker.number);
				nNum++;
				numMap.put(poker.number, nNum);
			} else {
				numMap.put(poker.number, 1);
			}
		}
		for (Integer entry : DoudizhuAlgorithm.numbers) {
			if (numMap.get(entry) != null && numMap.get(entry) > 0) {
				cards.append(numMap.get(entry));
			}
		}
		String cardType = cards.toString();

		if (cardType.equals("13")) {
			// 单牌
			changePokerPosition(list, 1);
		} else if (cardType.equals("23") || cardType.equals("24")) {
			// 对子,三张
			changePokerPosition(list, 2);
		} else if (cardType.contains("33")) {
			int index = cardType.indexOf("33");
			changePokerPosition(list, index);
		}
	}

	/**
	 * Copies the list, then writes back the first num cards followed by the rest from num onward.
	 */
	private static void changePokerPosition(List<Poker> list, int num) {
		List<Poker> llPokers = new ArrayList<Poker>();
		for (int i = 0; i < list.size(); i++) {
			llPokers.add(list.get(i));
		}
		list.clear();
		for (int i = 0; i < num; i++) {
			list.add(llPokers.get(i));
		}

		for (int i = num; i < llPokers.size(); i++) {
			list.add(llPokers.get(i));
		}
	}

	/**
	 * Buckets the cards by number 0–13 and returns the first bucket among numbers 3 to 12 holding
	 * exactly two cards; three or four of a number are skipped. The bucket list itself is
	 * returned, or null when there is none.
	 */
	private static List<Poker> getMinPairPoker(List<Poker> list) {
		Map<Integer, List<Poker>> numMap = new HashMap<Integer, List<Poker>>();
		for (int i = 0; i <= 13; i++) {
			numMap.put(i, new ArrayList<Poker>());
		}

		for (int i = 0; i < list.size(); i++) {// 更新排堆中牌的分组情况
			Poker poker = list.get(i);

			List<Poker> nPokers = numMap.get(poker.number);
			nPokers.add(poker);
			numMap.put(poker.number, nPokers);
		}

		for (int i = 3; i < 13; i++) {
			if (numMap.get(i).size() == 2) {
				return numMap.get(i);
			}
		}
		return null;
	}

	/**
	 * 显示飞机动画
	 */
	public void showPlane() {
		// Each frame lasts 0.1 s. The sprite is centred on layer 5, and when the animation stops
		// the callback stops its actions and removes it, so nothing is left on screen.
		final Animation animation = new Animation(0);// 定义动画列表
		for (int i = 0, len = Textures.plane.length; i < len; i++) {
			animation.addFrame(0.1f, Textures.plane[i]);
		}
		animation.autoRelease();
		final Sprite sprite = Sprite.make(Textures.plane[0]);
		sprite.setPosition(CacheHoder.WYSIZE.width / 2,
				CacheHoder.WYSIZE.height / 2);
		sprite.autoRelease();
		final Animate aa = Animate.make(animation);// 定义动画
		aa.autoRelease();

		LandlordActivity.CURRENTYACTIVITY.getGameScene().add(5, sprite);
		sprite.runAction(aa);
		aa.setCallback(new Action.Callback() {
			@Override
			public void onStop(int tag) {
				if (null != aa && aa.isRunning()) {
					aa.stop();
				}
				if (null != sprite) {
					sprite.stopAllActions();
					LandlordActivity.CURRENTYACTIVITY.getGameScene().remove(5, sprite);
				}
			}

			@Override
			public void onStart(int tag) {
			}

			@Override
			public void onUpdate(int tag, float percent) {
			}
		});
	}

	/**
	 * 显示炸弹动画
	 */
	public void showBomb() {
		// Same flow as showPlane with the bomb frames: centred on layer 5 and removed when the
		// animation stops.
		final Animation animation = new Animation(0);// 定义动画列表
		for (int i = 0, len = Textures.bomb.length; i < len; i++) {
			animation.addFrame(0.1f, Textures.bomb[i]);
		}
		animation.autoRelease();
		final Sprite sprite = Sprite.make(Textures.bomb[0]);
		sprite.setPosition(CacheHoder.WYSIZE.width / 2,
				CacheHoder.WYSIZE.height / 2);
		sprite.autoRelease();
		final Animate aa = Animate.make(animation);// 定义动画
		aa.autoRelease();

		LandlordActivity.CURRENTYACTIVITY.getGameScene().add(5, sprite);
		sprite.runAction(aa);
		aa.setCallback(new Action.Callback() {
			@Override
			public void onStop(int tag) {
				if (null != aa && aa.isRunning()) {
					aa.stop();
				}
				if (null != sprite) {
					sprite.stopAllActions();
					LandlordActivity.CURRENTYACTIVITY.getGameScene().remove(5, sprite);
				}
			}

			@Override
			public void onStart(int tag) {
			}

			@Override
			public void onUpdate(int tag, float percent) {
			}
		});
	}

	/**
	 * 显示顺子动画
	 */
	public void showStraight() {
		// Same flow with the straight frames; the stop callback removes the sprite from layer 5.
		final Animation animation = new Animation(0);// 定义动画列表
		for (int i = 0, len = Textures.straight.length; i < len; i++) {
			animation.addFrame(0.1f, Textures.straight[i]);
		}
		animation.autoRelease();
		final Sprite sprite = Sprite.make(Textures.straight[0]);
		sprite.setPosition(CacheHoder.WYSIZE.width / 2,
				CacheHoder.WYSIZE.height / 2);
		sprite.autoRelease();
		final Animate aa = Animate.make(animation);// 定义动画
		aa.autoRelease();

		LandlordActivity.CURRENTYACTIVITY.getGameScene().add(5, sprite);
		sprite.runAction(aa);
		aa.setCallback(new Action.Callback() {
			@Override
			public void onStop(int tag) {
				if (null != aa && aa.isRunning()) {
					aa.stop();
				}
				if (null != sprite) {
					sprite.stopAllActions();
					LandlordActivity.CURRENTYACTIVITY.getGameScene().remove(5, sprite);
				}
			}

			@Override
			public void onStart(int tag) {
			}

			@Override
			public void onUpdate(int tag, float percent) {
			}
		});
	}

	/**
	 * 显示火箭动画
	 */
	public void showRocket() {
		// Same flow with the rocket frames; the stop callback removes the sprite from layer 5.
		final Animation animation = new Animation(0);// 定义动画列表
		for (int i = 0, len = Textures.rocket.length; i < len; i++) {
			animation.addFrame(0.1f, Textures.rocket[i]);
		}
		animation.autoRelease();
		final Sprite sprite = Sprite.make(Textures.rocket[0]);
		sprite.setPosition(CacheHoder.WYSIZE.width / 2,
				CacheHoder.WYSIZE.height / 2);
		sprite.autoRelease();
		final Animate aa = Animate.make(animation);// 定义动画
		aa.autoRelease();

		LandlordActivity.CURRENTYACTIVITY.getGameScene().add(5, sprite);
		sprite.runAction(aa);
		aa.setCallback(new Action.Callback() {
			@Override
			public void onStop(int tag) {
				if (null != aa && aa.isRunning()) {
					aa.stop();
				}
				if (null != sprite) {
					sprite.stopAllActions();
					LandlordActivity.CURRENTYACTIVITY.getGameScene().remove(5, sprite);
				}
			}

			@Override
			public void onStart(int tag) {
			}

			@Override
			public void onUpdate(int tag, float percent) {
			}
		});
	}

	public void showSpringSprite(boolean show) {
	}

	public void showPlaneSprite(boolean show) {
	}

	public void showRocketSprite(boolean show) {
	}

	public void showLianDuiSprite(boolean show) {
	}

	/****
	 * 显示语音信息
	 * 
	 * @param order
	 * @param msg
	 */
	public void showYuyinMsg(int order, final String msg) {
		// Orders that map to no position 0–2 are ignored. Any earlier bubble for this position is
		// cancelled and removed first, so one bubble per seat stays on screen.
		int position = AppUtils.getPositionByOrder(order);
		if (position >= 0 && position < 3) {
			if (null != yuYinTimer[position]) {
				yuYinTimer[position].cancel();
			}

			if (null != yuYinBgSprite[position]) {
				LandlordActivity.CURRENTYACTIVITY.getGameScene().remove(
						5,
						yuYinBgSprite[position]);
			}

			if (null != yuYinLabel[position]) {
				LandlordActivity.CURRENTYACTIVITY.getGameScene().remove(
						5,
						yuYinLabel[position]);
			}

			float anchorX = 0;
			int drawableID = 0;
			float posX = 0;
			float posY = 0;
			float tempX = 0;
			// Position 0 is a bubble at (150, 280); position 1 is top-left at (150, height - 120);
			// position 2 is top-right at width - 150, anchored by its right edge (anchorX 1), with
			// the label nudged left instead of right.
			switch (position) {
			case 0:
				drawableID = R.drawable.msg_l_b;
				anchorX = 0;
				posX = 150;
				posY = 280;
				tempX = 10;
				break;
			case 1:
				drawableID = R.drawable.msg_l_t;
				anchorX = 0;
				posX = 150;
				posY = CacheHoder.WYSIZE.height - 120;
				tempX = 12;
				break;
			case 2:
				drawableID = R.drawable.msg_r_t;
				anchorX = 1;
				posX = CacheHoder.WYSIZE.width - 150;
				posY = CacheHoder.WYSIZE.height - 120;
				tempX = -10;
				break;
			}

			yuYinBgSprite[position] = Sprite.make(drawableID);
			yuYinBgSprite[position].autoRelease();

			yuYinLabel[position] = Label.make(msg, 17, 1);
			yuYinLabel[position].autoRelease();
			// Text wraps at 200 units, which caps the label width used for scaling below.
			yuYinLabel[position].setLineWidth(200);

			// Stretches the bubble so its inner area, the size less a 15-unit border, matches the
			// label; a 170-wide label on a 100-wide bubble gives 170 / 85 = 2.
			float scaleX = (yuYinLabel[position].getWidth()) / (yuYinBgSprite[position].getWidth() - 15f);
			float scaleY = (yuYinLabel[position].getHeight()) / (yuYinBgSprite[position].getHeight() - 15f);

			yuYinBgSprite[position].setScaleX(scaleX);
			yuYinBgSprite[position].setScaleY(scaleY);

			// 确定此Sprite位置坐标为相对坐标或绝对坐标,默认为绝对坐标
			yuYinBgSprite[position].setRelativeAnchorPoint(true);

			yuYinBgSprite[position].setAnchor(anchorX, 0.5f);

			// 确定此Sprite位置坐标为相对坐标或绝对坐标,默认为绝对坐标
			yuYinLabel[position].setRelativeAnchorPoint(true);

			yuYinLabel[position].setAnchor(anchorX, 0.5f);
			yuYinLabel[position].setColor(WYColor3B.make(0, 0, 0));

			yuYinBgSprite[position].setPosition(posX, posY);
			// The label offset tempX is multiplied by the same scale so it stays inside the
			// stretched border.
			yuYinLabel[position].setPosition(posX + tempX * scaleX, posY);
			LandlordActivity.CURRENTYACTIVITY.getGameScene().add(5, yuYinBgSprite[position]);

			LandlordActivity.CURRENTYACTIVITY.getGameScene().add(5, yuYinLabel[position]);

			// The java.util.Timer fires on its own thread after 3000 ms and removes both nodes; a
			// newer message cancels this timer before it fires.
			yuYinTimer[position] = new Timer();

			yuYinTimer[position].schedule(new TimerTask() {
				@Override
				public void run() {
					LandlordActivity.CURRENTYACTIVITY.getGameScene().remove(
							5,
							yuYinBgSprite[position]);
					LandlordActivity.CURRENTYACTIVITY.getGameScene().remove(
							5,
							yuYinLabel[position]);
				}
			}, 3 * 1000);
		}

	}

	/**
	 * 当用户处于出牌之前需要对手牌进行判断.
	 * 
	 * @return 返回出牌按钮的状态 0:自由出牌 1:可以跟牌 2:要不起
	 */
	public int judgePokersBeforeSend() {
		// Starts at 2. If the previous seat has no recorded cards, the next seat's are checked;
		// both empty gives 0. Otherwise state becomes 1 when getPromptCards finds any answer to
		// those cards, and stays 2 with a toast when it finds none.
		int state = 2;
		AppUtils.writeLog("mxt", "CacheHoder.USERINFO.prePlayerOrder = " + CacheHoder.USERINFO.prePlayerOrder);
		AppUtils.writeLog("mxt", "CacheHoder.USERINFO.nextPlayerOrder = " + CacheHoder.USERINFO.nextPlayerOrder);
		AppUtils.writeLog("mxt", "CacheHoder.USERINFO.order = " + CacheHoder.USERINFO.order);

		ArrayList<Poker> prePokers = gameService.playService.currentPlayerPoker.get(CacheHoder.USERINFO.prePlayerOrder);
		if (prePokers == null || prePokers.size() == 0) {
			ArrayList<Poker> nextPokers = gameService.playService.currentPlayerPoker.get(CacheHoder.USERINFO.nextPlayerOrder);
			if (nextPokers == null || nextPokers.size() == 0) {
				state = 0;
			} else {
				List<List<Poker>> promptPokers = DoudizhuAlgorithm.getPromptCards(
						playEntity.pokers,
						nextPokers);
				if (promptPokers == null || promptPokers.size() == 0) {
					gameService.activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							LayoutInflater inflater = LayoutInflater.from(gameService.activity);
							View toastView = inflater.inflate(R.layout.toast_meiguo, null);
							Toast toast = new Toast(gameService.activity);
							if (!CacheHoder.BIG_SCREEN) {
								// The toast is centred and shifted by 75 units, or 100 on big
								// screens.
								toast.setGravity(Gravity.CENTER, 0, 75);
							} else {
								toast.setGravity(Gravity.CENTER, 0, 100);
							}
							toast.setView(toastView);
							toast.show();
						}
					});
				} else {
					state = 1;
					// 可以进行提示
				}
			}
		} else {
			List<List<Poker>> promptPokers = DoudizhuAlgorithm.getPromptCards(
					playEntity.pokers,
					prePokers);
			if (promptPokers == null || promptPokers.size() == 0) {
				gameService.activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						LayoutInflater inflater = LayoutInflater.from(gameService.activity);
						View toastView = inflater.inflate(R.layout.toast_meiguo, null);
						Toast toast = new Toast(gameService.activity);
						if (!CacheHoder.BIG_SCREEN) {
							toast.setGravity(Gravity.CENTER, 0, 75);
						} else {
							toast.setGravity(Gravity.CENTER, 0, 100);
						}
						toast.setView(toastView);
						toast.show();
					}
				});
			} else {
				state = 1;
			}
		}
		return state;
	}

	/**
	 * Bound to the main looper, so posted messages are handled on the UI thread; handleMessage
	 * does nothing with them.
	 */
	public static Handler isChooseHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {

		}
	};

}
