/*
 * Runs the single-player table view. It wires up the play and bidding buttons, shows each seat's
 * bid, the bottom cards and each played hand, deals and re-spaces the local player's hand, and
 * picks which cards to raise when a card is clicked. State is shared through static fields (the
 * selection in USER_SENT_POKER, the button references, the entity alias pEntity, the seat map
 * alias cPlayerPoker), so the static helpers and the Handler can reach it. The constructor must
 * run first: it creates those maps, and clear() drops them again. Cards drawn on screen come from
 * CacheHoder's big, middle and small caches by pokerId, while new Poker objects built from number
 * strings serve only as data in lists.
 */
package com.jalvaza.doudizhu.service;

import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.jalvaza.doudizhu.activity.LandlordActivity;
import com.jalvaza.doudizhu.activity.R;
import com.jalvaza.doudizhu.activity.Textures;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.common.SingleAppUtils;
import com.jalvaza.doudizhu.custom.SingleToolBarCustom;
import com.jalvaza.entity.PlayEntity;
import com.jalvaza.entity.Poker;
import com.jalvaza.entity.PokerType;
import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.types.WYColor3B;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Each construction rebinds the static maps, entity alias and button fields, so the most recently
 * built instance is the one that static callers such as enableReChooseBtn, popupAvailablePokers
 * and isChooseHandler work against.
 */
public class SinglePlayService {

    /**
     * 类名称
     */
    private static final String TAG = "PlayService";
    /**
     * 游戏牌局信息
     */
    public PlayEntity playEntity;

    /**
     * 静态的游戏牌局信息
     */
    public static PlayEntity pEntity;

    /**
     * 桌面上的四个按钮 buttonSend：“出牌”，buttonTitle:"提示"，buttonReChoose:"重选"
     * buttonNoSend:"不出"
     */
    public static Button buttonSend, buttonTitle, buttonReChoose, buttonNoSend;

    /**
     * 叫分的按钮
     */
    public Button score1, score2, score3, noScore;

    /**
     * 用于点击“出牌”之后的牌
     */
    public static ConcurrentHashMap<Integer, Poker> USER_SENT_POKER;

    /**
     * 判断是否正在进行智能提示的顺子
     */
    public static AtomicBoolean isAutoSequence = new AtomicBoolean(false);
    /**
     * 其它用户发送过来需要比较的牌
     */
    public static ConcurrentHashMap<Integer, Poker> REST_SEND_POKER;

    /**
     * 缓存当前出牌用户的牌列表
     */
    public Map<Integer, ArrayList<Poker>> currentPlayerPoker;

    /**
     * Static alias of the same map object as currentPlayerPoker, assigned in the constructor, so
     * code without an instance can reach the per-seat card lists; clear() empties and nulls it.
     */
    public static Map<Integer, ArrayList<Poker>> cPlayerPoker;

    /**
     * Layout root taken from the game service; init looks up every button through it, so it must
     * be set before init runs.
     */
    public View frameView;

    /**
     * Supplies frameView and the activity used for runOnUiThread; clear() nulls it, so the button
     * show/hide methods must not be called after clear().
     */
    private SingleGameService gameService;

    /**
     * End-of-game sprites; removeWinnerPlayer stops and detaches whichever of the four result
     * sprites are non-null.
     */
    public Sprite landlordlose_landlord, landlordlose_famer,
            landlordwin_landlord, landlordwin_famer, landlordEnd_bg;
    /**
     * Animations paired with the result sprites above; removeWinnerPlayer stops any that are still
     * running before removing the sprites.
     */
    public Animate landlordlose_landlord_animate, landlordlose_famer_animate,
            landlordwin_landlord_animate, landlordwin_famer_animate;

    /**
     * Order matters here: the services and entity are read first, the maps are created next, and
     * init runs last because it both needs frameView and fills currentPlayerPoker with one list
     * per seat.
     */
    public SinglePlayService(SingleGamePlaying gameScene,
                             SingleGameService gameService) {
        this.gameService = gameService;
        this.frameView = gameService.frameView;
        this.playEntity = gameScene.playEntity;
        // Fresh selection and follow maps on every construction, so nothing selected in an earlier
        // game carries over.
        USER_SENT_POKER = new ConcurrentHashMap<Integer, Poker>();
        REST_SEND_POKER = new ConcurrentHashMap<Integer, Poker>();
        currentPlayerPoker = new HashMap<Integer, ArrayList<Poker>>();
        // Same map object, not a copy: clearing through either reference empties both.
        cPlayerPoker = currentPlayerPoker;
        pEntity = playEntity;
        // Buttons are looked up and per-seat lists created only after all fields above are set.
        this.init();
    }

    /**
     * Releases this instance's state; after it, currentPlayerPoker, gameService and frameView are
     * null, so the instance must not be used again.
     */
    public void clear() {
        USER_SENT_POKER.clear();
        REST_SEND_POKER.clear();
        // Emptied before being nulled so that the static alias, which points at the same map, is
        // left empty as well.
        currentPlayerPoker.clear();
        currentPlayerPoker = null;
        if (cPlayerPoker != null) {
            cPlayerPoker.clear();
        }
        cPlayerPoker = null;
        gameService = null;
        frameView = null;
        // Clears the hand list before dropping the reference, so any other holder of this entity
        // also sees an empty hand.
        if (playEntity != null) {
            playEntity.pokers.clear();
            playEntity = null;
        }
        // When pEntity still points at this instance's entity, its list was already emptied just
        // above, and this only nulls the static reference.
        if (pEntity != null) {
            pEntity.pokers.clear();
            pEntity = null;
        }
    }

    /**
     * 初始化：游戏中出现的按钮
     */
    public void init() {// 初始化
        // Play buttons get a touch listener built from their drawable plus a second argument of
        // -1, while the bid buttons below use the one-argument form.
        buttonSend = (Button) frameView.findViewById(R.id.send);// 出牌
        buttonSend.setOnTouchListener(new AppUtils.AlphaChange(R.drawable.btn_chupai, -1));
        buttonTitle = (Button) frameView.findViewById(R.id.title);// 提示
        buttonTitle.setOnTouchListener(new AppUtils.AlphaChange(R.drawable.btn_tishi, -1));
        buttonReChoose = (Button) frameView.findViewById(R.id.reChoose);// 重选
        buttonReChoose.setOnTouchListener(new AppUtils.AlphaChange(R.drawable.btn_chongxuan, -1));
        buttonNoSend = (Button) frameView.findViewById(R.id.noSend);// 不出
        buttonNoSend.setOnTouchListener(new AppUtils.AlphaChange(R.drawable.btn_buchu, -1));

        // Bid buttons are only looked up and wired here; showScoreButton decides later which of
        // them are visible.
        score1 = (Button) frameView.findViewById(R.id.score1);// 1分
        score1.setOnTouchListener(new AppUtils.AlphaChange(R.drawable.btn_1fen));
        score2 = (Button) frameView.findViewById(R.id.score2);// 2分
        score2.setOnTouchListener(new AppUtils.AlphaChange(R.drawable.btn_2fen));
        score3 = (Button) frameView.findViewById(R.id.score3);// 3分
        score3.setOnTouchListener(new AppUtils.AlphaChange(R.drawable.btn_3fen));
        noScore = (Button) frameView.findViewById(R.id.noScore);// 不叫
        noScore.setOnTouchListener(new AppUtils.AlphaChange(R.drawable.btn_bujiao));

        // One empty list per seat, keyed by the order values in USERINFO, so that
        // showPlayerPoker02, showCurrentPlayerPoker and clearWaitRemovePoker always find a list
        // for those seats.
        currentPlayerPoker.put(SingleCacheHoder.USERINFO.order,
                new ArrayList<Poker>());
        // 上一个
        currentPlayerPoker.put(SingleCacheHoder.USERINFO.prePlayerOrder,
                new ArrayList<Poker>());
        // 下一个
        currentPlayerPoker.put(SingleCacheHoder.USERINFO.nextPlayerOrder,
                new ArrayList<Poker>());

    }

    /**
     * 删除当前用户手里的牌
     */
    public void removeCardsCurrentPlayer() {
        // Detaches the big sprite of every card in the hand from the scene; the hand list itself
        // is left unchanged.
        int size = playEntity.pokers.size();
        for (int i = 0; i < size; i++) {
            // Sprites are looked up in the big-card cache by each card's pokerId, so every id in
            // the hand needs an entry there.
            LandlordActivity.CURRENTYACTIVITY.getGameScene().removeChild(
                    CacheHoder.big_pokers.get(playEntity.pokers.get(i).pokerId),
                    false);
        }
    }

    /**
     * 显示玩家叫分的资源，按照屏幕尺寸做相应的位置调整
     *
     * @param outCardUser
     *            玩家的位置
     * @param score
     *            叫的分数，255表示不叫
     */
    public void showPickScore(int outCardUser, int score) {
        // Negative scores draw nothing; 255 is folded into 0 so both pass encodings take the same
        // branch.
        if (score >= 0) {
            if (255 == score) {// 不叫
                score = 0;
            }
            Sprite sprite = null;
            // A pass uses a different cached sprite per seat: seat 0 takes entry 5, seat 1 entry 0
            // and seat 2 entry 4; any other seat leaves sprite null.
            if (score == 0) {// 不叫，按位置选择资源
                switch (outCardUser) {
                    case 0:
                        sprite = CacheHoder.callScoreSprite.get(5);
                        break;
                    case 1:
                        sprite = CacheHoder.callScoreSprite.get(0);
                        break;
                    case 2:
                        sprite = CacheHoder.callScoreSprite.get(4);
                        break;
                }// 不叫
            } else {
                // Scores 1 to 3 index the sprite cache directly, so the same sprite object serves
                // every seat that bids that score.
                sprite = CacheHoder.callScoreSprite.get(score);
            }
            // x and y start as offsets for seat 2 and are overridden for seats 0 and 1; DIS_SCREEN
            // picks one of two sets of offsets.
            float x, y;
            if (CacheHoder.DIS_SCREEN) {
                x = 115.0f;
                y = 100.0f;
                if (outCardUser == 0) {
                    x = 80.0f;
                    y = 180.0f;
                } else if (outCardUser == 1) {// 右面的玩家
                    // Right seat is measured from the right edge, e.g. with width 800 and
                    // DIS_SCREEN set, x = 800 - 120 - 55 = 625.
                    x = CacheHoder.WYSIZE.width - 120.0f -
                            55.0f;
                }
            } else {
                x = 150.0f;
                y = 90.0f;
                if (outCardUser == 0) {
                    x = 150.0f;
                    y = 260.0f;
                } else if (outCardUser == 1) {// 右面的玩家
                    // Without DIS_SCREEN the right seat sits 250 from the right edge, e.g. width
                    // 800 gives x = 550.
                    x = CacheHoder.WYSIZE.width - 250.0f;
                }
            }
            // The constants are distances from the top edge; subtracting from the height gives a y
            // measured from the bottom, e.g. height 480 and offset 90 give 390.
            y = CacheHoder.WYSIZE.height - y;
            sprite.setPosition(x, y);
            // Added under index 1, the same index clearPickScore removes these sprites from.
            LandlordActivity.CURRENTYACTIVITY.getGameScene().add(1, sprite);
        }
    }

    /**
     * 清除当前玩家的叫分资源（把中间叫分的资源在这里移除）
     */
    public void clearPickScore() {
        // Scene changes are posted to the GL thread so they do not run on the caller's thread.
        Director.getInstance().runOnGLThread(new Runnable() {
            public void run() {
                // Removes every cached bid sprite, shown or not, so it does not matter which seats
                // actually bid.
                for (int i = 0; i < CacheHoder.callScoreSprite.size(); i++) {
                    Sprite sprite = CacheHoder.callScoreSprite.get(i);
                    LandlordActivity.CURRENTYACTIVITY.getGameScene()
                            .remove(1, sprite);
                }
            }
        });
    }

    /**
     * 在工具栏上显示三张底牌
     */
    public void showBackPoker() {
        // The bottom cards are a comma-separated list of integers, each used as a key into the
        // small-card cache; a null string leaves the toolbar unchanged.
        List<BitmapDrawable> bms = new ArrayList<BitmapDrawable>();
        String pokerNumbers = SingleCacheHoder.bottomCard;// 底牌
        if (pokerNumbers != null) {
            // A non-numeric element makes Integer.parseInt throw NumberFormatException, and a key
            // missing from small_pokers fails on the bitmap access.
            String[] pNumber = pokerNumbers.split(",");//分割底牌
            for (String s : pNumber) {
                bms.add(new BitmapDrawable(CacheHoder.small_pokers.get(Integer.parseInt(s)).smallPokerBmp));
            }
            // The toolbar receives all bitmaps in one call, in the order they appear in the
            // string.
            SingleToolBarCustom.getInstance().updatePokers(bms);
        }
    }

    /**
     * 给当前用户三张底牌
     */
    public void giveCurrentPlayerbackPoker() {
        // Appends new data cards built from the bottom-card string to the local hand; they land at
        // the end, unsorted, until something such as sendPokerForPlayer sorts the hand.
        String pokerNumbers = SingleCacheHoder.bottomCard;// 底牌
        if (pokerNumbers != null) {
            String[] pNumber = pokerNumbers.split(",");
            for (String s : pNumber) {
                // These Poker objects are list entries only; the drawn sprites are still fetched
                // from CacheHoder by pokerId.
                Poker poker = new Poker(Integer.parseInt(s),
                        1, false);
                poker.autoRelease();
                playEntity.pokers.add(poker);
            }
        }
    }

    /**
     * Same parsing as giveCurrentPlayerbackPoker, but it appends to the caller's list so another
     * seat's hand can receive the bottom cards.
     */
    public void addBottumUser(ArrayList<Poker> pokers) {
        String pokerNumbers = SingleCacheHoder.bottomCard;// 底牌
        if (pokerNumbers != null) {
            String[] pNumber = pokerNumbers.split(",");
            for (String s : pNumber) {
                Poker poker = new Poker(Integer.parseInt(s),
                        1, false);
                poker.autoRelease();
                pokers.add(poker);
            }
        }
    }

    /**
     * 显示用户叫分的按钮--“1分”，“2分”，“3分”，“不叫”
     *
     * @param isShow
     *            是否显示
     * @param score
     *            当前已叫的分数
     */
    public void showScoreButton(final boolean isShow, final int... score) {
        // Runs on the UI thread because it changes view visibility; score is optional and only its
        // first element, the bid already made, is read.
        LandlordActivity.CURRENTYACTIVITY.runOnUiThread(new Runnable() {
            public void run() {
                if (isShow) {
                    // With s as the highest bid so far, a button is shown only if bidding it would
                    // beat s: s = 1 shows 2, 3 and pass, and s = 2 shows only 3 and pass.
                    int s = 0;// 如果没人叫分，则为0。
                    if (score != null && score.length > 0) {
                        s = score[0];
                    }
                    // When s is at least 1 this branch leaves score1's visibility as it was, so it
                    // is gone only if it was hidden earlier.
                    if (s < 1) {
                        score1.setVisibility(View.VISIBLE);
                    }
                    if (s < 2) {
                        score2.setVisibility(View.VISIBLE);
                    }
                    // The 3 bid and pass are shown whatever the current bid is.
                    score3.setVisibility(View.VISIBLE);
                    noScore.setVisibility(View.VISIBLE);
                } else {
                    // The hide path null-checks each button, unlike the show path above.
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
     * 显示出牌的按钮--“出牌”，“提示”，“重选”，“不出”
     *
     * @param isShow
     *            是否显示
     * @param noSendShow
     *            是否显示“不出”按钮，true显示“不出”按钮
     */
    public void showPlayButton(final boolean isShow, final boolean noSendShow) {

        // Runs on the UI thread of the game service's activity, so gameService must still be set,
        // i.e. clear() must not have run.
        gameService.activity.runOnUiThread(new Runnable() {// 在UI线程中执行
            public void run() {
                // Send and Re-choose are enabled with full alpha only while at least one card is
                // selected; otherwise they are disabled and drawn at alpha 90.
                if (USER_SENT_POKER != null && USER_SENT_POKER.size() > 0) {
                    // Android skips setBackgroundResource when the id is unchanged, so resetting
                    // to 0 first forces the drawable to be reloaded before its alpha is set.
                    buttonReChoose.setBackgroundResource(0);
                    buttonReChoose
                            .setBackgroundResource(R.drawable.btn_chongxuan);
                    buttonReChoose.getBackground().setAlpha(255);
                    buttonReChoose.setEnabled(true);
                    buttonSend.setBackgroundResource(0);
                    buttonSend.setEnabled(true);
                    buttonSend.setBackgroundResource(R.drawable.btn_chupai);
                    buttonSend.getBackground().setAlpha(255);
                } else {

                    // Empty selection: both buttons stay visible but dimmed to alpha 90 and
                    // disabled.
                    buttonReChoose.setBackgroundResource(0);
                    buttonReChoose
                            .setBackgroundResource(R.drawable.btn_chongxuan);
                    buttonReChoose.getBackground().setAlpha(90);
                    buttonReChoose.setEnabled(false);

                    buttonSend.setBackgroundResource(0);
                    buttonSend.setEnabled(false);
                    buttonSend.setBackgroundResource(R.drawable.btn_chupai);
                    buttonSend.getBackground().setAlpha(90);

                }
                // Marks the send button as set up by this method; showPlayButton2 sets the same
                // flag to false.
                SingleCacheHoder.sendButton = true;
                // noSendShow matters only when the buttons are shown; hiding always removes all
                // four.
                if (isShow) {
                    if (noSendShow) {
                        buttonNoSend.setVisibility(View.VISIBLE);
                    } else {
                        buttonNoSend.setVisibility(View.GONE);
                    }
                    buttonSend.setVisibility(View.VISIBLE);
                    buttonTitle.setVisibility(View.VISIBLE);
                    buttonReChoose.setVisibility(View.VISIBLE);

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

    /**
     * 显示出牌的按钮--“出牌”，“提示”，“重选”，“不出”，
     * 此时“出牌”按钮未选择牌之前为灰色,默认的不可用状态
     *
     * @param isShow
     */
    public void showPlayButton2(final boolean isShow) {
        // Always disables Send and Re-choose and shows all four buttons including pass; when
        // isShow is false nothing changes.
        gameService.activity.runOnUiThread(new Runnable() {
            public void run() {
                if (isShow) {
                    // Cleared here, in contrast to showPlayButton which sets it to true.
                    SingleCacheHoder.sendButton = false;
                    buttonSend.setEnabled(false);
                    buttonSend.setBackgroundResource(0);
                    buttonSend.setBackgroundResource(R.drawable.btn_chupai);
                    buttonSend.getBackground().setAlpha(90);
                    buttonReChoose.setEnabled(false);
                    buttonReChoose.setBackgroundResource(0);
                    buttonReChoose
                            .setBackgroundResource(R.drawable.btn_chongxuan);
                    buttonReChoose.getBackground().setAlpha(90);

                    buttonSend.setVisibility(View.VISIBLE);
                    buttonTitle.setVisibility(View.VISIBLE);
                    buttonReChoose.setVisibility(View.VISIBLE);
                    // Pass is shown unconditionally here, unlike showPlayButton where noSendShow
                    // controls it.
                    buttonNoSend.setVisibility(View.VISIBLE);

                    SingleAppUtils.writeLog("mxt",TAG
                            + ":" + buttonSend.getBackground());
                }
            }
        });
    }

    /**
     * 根据是否选了牌，设置重选和出牌按钮的可用状态
     */
    public static void enableReChooseBtn() {
        // Static so code without an instance can refresh the buttons; it reads the static
        // selection map and static button fields set by the latest init.
        LandlordActivity.CURRENTYACTIVITY.runOnUiThread(new Runnable() {
            public void run() {
                if (USER_SENT_POKER != null && USER_SENT_POKER.size() > 0) {
                    buttonReChoose.setEnabled(true);
                    // Clears any lingering pressed state before the enabled look is restored.
                    buttonReChoose.setPressed(false);
                    buttonReChoose.setBackgroundResource(0);
                    buttonReChoose
                            .setBackgroundResource(R.drawable.btn_chongxuan);
                    buttonReChoose.getBackground().setAlpha(255);

                    buttonSend.setBackgroundResource(0);
                    buttonSend.setEnabled(true);
                    buttonSend.setBackgroundResource(R.drawable.btn_chupai);
                    buttonSend.getBackground().setAlpha(255);
                } else {

                    buttonReChoose.setEnabled(false);
                    buttonReChoose.setBackgroundResource(0);
                    buttonReChoose
                            .setBackgroundResource(R.drawable.btn_chongxuan);
                    buttonReChoose.getBackground().setAlpha(90);

                    buttonSend.setBackgroundResource(0);
                    buttonSend.setEnabled(false);
                    buttonSend.setBackgroundResource(R.drawable.btn_chupai);
                    buttonSend.getBackground().setAlpha(90);
                }

            }
        });
    }

    /**
     * 隐藏桌面上控制玩家出牌的按钮
     */
    public void hidePlayButton() {
        // Hides all four play buttons on the UI thread, null-checking each; the bid buttons are
        // not touched.
        gameService.activity.runOnUiThread(new Runnable() {
            public void run() {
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
        });

    }

    /**
     * 显示其他用户的出牌资源
     *
     * @param pokerNumbers
     *            用户出牌的数据
     * @param outCardUser
     *            出牌人的位置
     * @param isLeft
     *            true 是左边的玩家，false 是右边的玩家
     */
    public void showPlayerPoker02(String[] pokerNumbers, int outCardUser,
                                         boolean isLeft) {
        // Seats outside 0 to 2 are ignored, so the lists and scene stay unchanged.
        int order = outCardUser;// 出牌人
        if (order < 0 || order > 2) {
            return;
        }

        // Before drawing, the right seat clears scene indices 2 and 3 and the left seat clears 1
        // and 3.
        if (!isLeft) {
            LandlordActivity.CURRENTYACTIVITY.getGameScene().clear(2);
            LandlordActivity.CURRENTYACTIVITY.getGameScene().clear(3);
        } else {
            LandlordActivity.CURRENTYACTIVITY.getGameScene().clear(1);
            LandlordActivity.CURRENTYACTIVITY.getGameScene().clear(3);
        }
        // The size log calls get(order).size(), so the map must already hold a list for this seat.
        SingleAppUtils.writeLog("lxf", "order=" + order);
        SingleAppUtils.writeLog("lxf", "this.currentPlayerPoker.get(order)="
                + currentPlayerPoker.get(order).size());
        // The seat's cached list is emptied and refilled with this play, so it always holds only
        // the latest cards shown for that seat.
        ArrayList<Poker> currentPlayerPokers = currentPlayerPoker.get(order);
        currentPlayerPokers.clear();
        float y = 0;
        float x;
        int num = 0;// 已摆放的牌数
        // Horizontal margin chosen by the density folder in POKERPATH; any folder other than hdpi
        // or mdpi uses 70.
        int a = 190;
        if (CacheHoder.POKERPATH.equals("hdpi/")) {
            a = 190;
        } else if (CacheHoder.POKERPATH.equals("mdpi/")) {
            a = 110;
        } else {
            a = 70;
        }

        // Right seat is right-aligned: x = width - a - spacing * count - card width, e.g. width
        // 800, a = 110, spacing 20, 5 cards and card width 60 give 530.
        if (!isLeft) {// 右边的用户
            if (pokerNumbers.length < 10) {// 少于10张
                x = CacheHoder.WYSIZE.width
                        - a
                        - (CacheHoder.middle_poker_number * pokerNumbers.length)
                        - CacheHoder.middle_poker_width;
            } else {
                // From 10 cards on, the width of one full row of 10 is used, because rows wrap at
                // 10 cards.
                x = CacheHoder.WYSIZE.width
                        - a
                        - (CacheHoder.middle_poker_number * 10)
                        - CacheHoder.middle_poker_width;
            }
        } else {
            // The left seat starts at the margin whatever the card count.
            if (pokerNumbers.length < 10) {// 少于10张
                x = a;
            } else {
                x = a;
            }
        }

        // Each string becomes a data card; unparsable strings throw before anything is drawn.
        for (String s : pokerNumbers) {
            Poker poker = new Poker(Integer.parseInt(s), 2,
                    false);
            poker.autoRelease();
            currentPlayerPokers.add(poker);
        }

        // 按牌型排序
        sortPokerForServer(currentPlayerPokers);

        // One white colour object is reused for every card so each drawn card gets full white
        // colour.
        WYColor3B wyColor3B = WYColor3B.make(255, 255, 255);
        int size = currentPlayerPokers.size();
        int i = 0;
        // The exit flag stops drawing part-way, so a play may be only partly shown when leaving.
        for (i = 0; i < size; i++) {
            if (SingleCacheHoder.exit) {
                break;
            }
            SingleAppUtils.writeLog("lxf", "用户出牌的X位置=" + x);
            // The shown sprite comes from the middle-size cache, not from the list just built.
            Poker sprite = CacheHoder.middle_pokers.get(currentPlayerPokers
                    .get(i).pokerId);
            // Cards 11 and on share the second row's y while x wraps through num % 10, so a 21st
            // card would land on the 11th card's spot.
            if (num >= 10) {// 换行,暂时只到第二行
                // For hdpi the second row's y also depends on whether the screen is at least
                // 960x640.
                if (SingleCacheHoder.POKERPATH.equals("hdpi/")) {
                    if (CacheHoder.SCREEN.x_width >= 960
                            && CacheHoder.SCREEN.y_height >= 640) {
                        y = 258;
                    } else {
                        y = 190;
                    }
                } else if (CacheHoder.POKERPATH.equals("mdpi/")) {
                    y = 129;
                } else {
                    y = 60;
                }
            } else {
                if (CacheHoder.POKERPATH.equals("hdpi/")) {
                    y = 150;
                } else if (CacheHoder.POKERPATH.equals("mdpi/")) {
                    y = 102;
                } else {
                    y = 40;
                }
            }

            y = CacheHoder.WYSIZE.height - y;

            // x steps by middle_poker_number per column: with spacing 20, the 13th card (num 12)
            // sits 2 * 20 = 40 past the row start.
            sprite.setPosition(x + (num % 10 * CacheHoder.middle_poker_number), y);
            sprite.setPokerColor(wyColor3B);
            // The right seat draws under index 2 and the left seat under index 3, matching the
            // indices cleared at the start.
            if (!isLeft) {// 右边的用户
                LandlordActivity.CURRENTYACTIVITY.getGameScene().add(2, sprite);
            } else {
                LandlordActivity.CURRENTYACTIVITY.getGameScene().add(3, sprite);
            }
            num = num + 1;
        }
    }


    /**
     * 重新显示自己剩余的牌，方便比较大小 让自己的牌减少
     */
    public void showCurrentPlayerPoker() {// 显示自己上面已经打出的牌
        // Moves the selected cards into the local seat's display list, sorted, and draws them in
        // the middle of the table.
        ArrayList<Poker> currentPlayerPokers = currentPlayerPoker
                .get(SingleCacheHoder.USERINFO.order);
        // The list and scene index 1 are emptied first, so only the current play stays on the
        // table.
        currentPlayerPokers.clear();
        LandlordActivity.CURRENTYACTIVITY.getGameScene().clear(1);
        // Copies the selection values; USER_SENT_POKER itself is not cleared here.
        currentPlayerPokers.addAll(USER_SENT_POKER.values());

        // Sorting also moves triples ahead of their attachments, see sortPokerForServer.
        sortPokerForServer(currentPlayerPokers);
        // Centres the row: x = (width - spacing * count) / 2, e.g. width 800, spacing 20 and 5
        // cards give 350.
        float x = (CacheHoder.WYSIZE.width - (CacheHoder.middle_poker_number * USER_SENT_POKER
                .size())) / 2.0f;
        float y;
        // Only hdpi ties y to the screen height (10 past the middle); mdpi and other folders use
        // fixed offsets from the top.
        if (CacheHoder.POKERPATH.equals("hdpi/")) {
            y = CacheHoder.WYSIZE.height / 2.0f + 10;
        } else if (CacheHoder.POKERPATH.equals("mdpi/")) {
            y = 180;
        } else {
            y = 100;
        }

        WYColor3B wyColor3B = WYColor3B.make(255, 255, 255);
        y = CacheHoder.WYSIZE.height - y;
        int size = currentPlayerPokers.size();
        for (int i = 0; i < size; i++) {
            if (SingleCacheHoder.exit) {
                break;
            }
            Poker middlePoker = CacheHoder.middle_pokers
                    .get(currentPlayerPokers.get(i).pokerId);
            middlePoker.setPokerColor(wyColor3B);
            // 在GLSurfaceView查找出牌的资源
            LandlordActivity.CURRENTYACTIVITY.getGameScene().remove(0,
                    CacheHoder.big_pokers.get(middlePoker.pokerId));
            // Each played card is also removed from the hand data, so later layout and checks no
            // longer see it.
            removePlayEntityPoker(middlePoker.pokerId);
            // Uses the loop index for spacing, with no row wrap, so every card stays on one line.
            middlePoker.setPosition(x + (i * CacheHoder.middle_poker_number), y);
            LandlordActivity.CURRENTYACTIVITY.getGameScene().add(1, middlePoker);
            // Index 2 is cleared as well, so the right seat's last play disappears once the local
            // player plays.
            LandlordActivity.CURRENTYACTIVITY.getGameScene().clear(2);
        }
    }

    /**
     * 把牌先显示，等游戏结束时在进行重新的排列
     */
    public void showEndPlayerPoker(ArrayList<Poker> currentPlayerPokers,
                                          int key) {
        // Appends the selection to the caller's list first, so the layout below covers both the
        // given cards and the selected ones.
        currentPlayerPokers.addAll(USER_SENT_POKER.values());
        float x;
        int size = currentPlayerPokers.size();
        float y = 0;
        int num = 0;
        // Same density-based margin as showPlayerPoker02.
        int a = 190;
        if (CacheHoder.POKERPATH.equals("hdpi/")) {
            a = 190;
        } else if (CacheHoder.POKERPATH.equals("mdpi/")) {
            a = 110;
        } else {
            a =70;
        }
        // key 1 right-aligns using a fixed 10 per card, e.g. width 800, a = 110, 4 cards and card
        // width 60 give 800 - 110 - 40 - 60 = 590; other keys start at the margin.
        if (key == 1) {
            if (currentPlayerPokers.size() < 10) {// 少于10张
                x = CacheHoder.WYSIZE.width
                        - a
                        - (10 * currentPlayerPokers.size())
                        - CacheHoder.middle_poker_width;
            } else {
                // From 10 cards on, the offset is fixed at 100, one row of 10 at 10 each.
                x = CacheHoder.WYSIZE.width - a - 100 - CacheHoder.middle_poker_width;
            }
        } else {
            if (currentPlayerPokers.size() < 10) {// 少于10张
                x = a;
            } else {
                x = a;
            }
        }

        WYColor3B wyColor3B = WYColor3B.make(255, 255, 255);
        for (int i = 0; i < size; i++) {
            if (SingleCacheHoder.exit) {
                break;
            }
            Poker middlePoker = CacheHoder.middle_pokers
                    .get(currentPlayerPokers.get(i).pokerId);
            middlePoker.setPokerColor(wyColor3B);

            // Same two-row layout as showPlayerPoker02, but hdpi always uses 190 here, with no
            // screen-size check.
            if (num >= 10) {// 换行,暂时只到第二行
                if (CacheHoder.POKERPATH.equals("hdpi/")) {
                    y = 190;
                } else if (CacheHoder.POKERPATH.equals("mdpi/")) {
                    y = 129;
                } else {
                    y = 60;
                }
            } else {
                if (CacheHoder.POKERPATH.equals("hdpi/")) {
                    y = 150;
                } else if (CacheHoder.POKERPATH
                        .equals("mdpi/")) {
                    y = 102;
                } else {
                    y = 40;
                }
            }

            // Each shown card is taken out of the local hand data.
            removePlayEntityPoker(middlePoker.pokerId);
            y = CacheHoder.WYSIZE.height - y;
            // The spacing used here is 17 on hdpi and 10 otherwise, while the starting x above
            // always assumed 10 per card.
            if (CacheHoder.POKERPATH.equals("hdpi/")) {
                middlePoker
                        .setPosition(x + (num % 10 * 17), y);
            } else {
                middlePoker
                        .setPosition(x + (num % 10 * 10), y);
            }
            // The seat list for key must already exist; each drawn card is recorded there and
            // added under scene index 0.
            currentPlayerPoker.get(key).add(middlePoker);
            LandlordActivity.CURRENTYACTIVITY.getGameScene().add(0,
                    middlePoker);
            num = num + 1;
        }

    }

    /**
     * 从当前的用户手中移除掉这一张已经出过的牌
     *
     * @param pokerid
     */
    public void removePlayEntityPoker(Integer pokerid) {
        // The size is cached, so the loop must stop after one removal; break ensures only the
        // first card with a matching pokerId is removed, and an absent id leaves the hand
        // unchanged.
        int size = playEntity.pokers.size();
        for (int i = 0; i < size; i++) {
            if (playEntity.pokers.get(i).pokerId == pokerid) {
                // Removing by index shifts later cards down, which is why the loop ends at once.
                playEntity.pokers.remove(i);
                break;
            }
        }
    }

    /**
     * 从当前的用户手中移除掉这一张已经出过的牌
     *
     * @param pokerid
     */
    public void removePlayEntityPoker(Integer pokerid,
                                             ArrayList<Poker> playPokers) {
        // Same first-match removal as above, applied to the caller's list instead of the hand.
        int size = playPokers.size();
        for (int i = 0; i < size; i++) {
            if (playPokers.get(i).pokerId == pokerid) {
                playPokers.remove(i);
                break;
            }
        }
    }

    /**
     * 删除在屏幕上的出牌的坐标
     *
     * @param uid
     */
    public void clearWaitRemovePoker(int uid) {
        // Removes the sprites a seat had shown and then empties its list; a seat with no list is
        // ignored.
        ArrayList<Poker> waitRemovePokers = this.currentPlayerPoker.get(uid);
        SingleAppUtils.writeLog(TAG, "waitRemovePokers = " + waitRemovePokers);
        // A null list means nothing was recorded for this seat, so nothing is removed.
        if (waitRemovePokers != null) {
            SingleAppUtils.writeLog(TAG, "waitRemovePokers = "
                    + waitRemovePokers.size());
            // Returning on exit skips the clear at the end, so the list keeps its cards in that
            // case.
            for (Poker poker : waitRemovePokers) {
                if (SingleCacheHoder.exit) {
                    return;
                }
                // At exactly 480x320 the middle-size sprites are removed; every other screen
                // removes the big-card sprites with the same ids.
                if (SingleCacheHoder.SCREEN.x_width == 480
                        && SingleCacheHoder.SCREEN.y_height == 320) {
                    LandlordActivity.CURRENTYACTIVITY.getGameScene()
                            .removeChild(
                                    CacheHoder.middle_pokers.get(poker.pokerId),
                                    false);
                } else {
                    LandlordActivity.CURRENTYACTIVITY.getGameScene()
                            .removeChild(CacheHoder.big_pokers.get(poker.pokerId),
                                    false);
                }

            }
            // Emptied after removal, so a second call for the same seat does nothing.
            waitRemovePokers.clear();
        }
    }

    /**
     * 开始发牌
     *
     * @param isQuickly
     *            是否快速发牌
     */
    public void sendPokerForPlayer(boolean isQuickly) {
        // Raised while dealing; only the normal end of this method lowers it again.
        SingleGamePlaying.SENDINGPICK.set(true);

        ArrayList<Poker> pokers = playEntity.pokers;
        // Clears the whole scene before dealing, including played cards and bid sprites.
        LandlordActivity.CURRENTYACTIVITY.getGameScene().clear();
        // The hand is sorted in place first, so the on-screen order matches the hand list order.
        SingleDoudizhuAlgorithm.sortPoker1(pokers);
        int size = pokers.size();
        // Spreads the deal over about 4000 ms, e.g. 17 cards give 4000 / 17 = 235 ms per card; an
        // empty hand would divide by zero, so the hand must not be empty.
        int delay = 4000 / size;// 完成发牌的时间
        int nPokerWidth = CacheHoder.large_poker_width;
        AppUtils.writeLog("lxf", "SingleCacheHoder.SCREEN.x_width(sendPokerForPlayer)="
                + SingleCacheHoder.SCREEN.x_width);
        AppUtils.writeLog("lxf", "SingleCacheHoder.SCREEN.y_height(sendPokerForPlayer)="
                + SingleCacheHoder.SCREEN.y_height);
        // Spacing fills the width less one card and 30: width 800, card 90 and 17 cards give (800
        // - 90 - 30) / 16 = 42.5.
        float distance_width = (CacheHoder.WYSIZE.width - CacheHoder.large_poker_width - 30.0f)
                / (size - 1);

        // Caps the spacing at two thirds of a card; with one card the float division by zero gives
        // infinity for a positive numerator, which this cap turns into that limit.
        int max_distance = CacheHoder.large_poker_width * 2 / 3;
        if (distance_width > max_distance) {
            distance_width = max_distance;
        }

        // Full fan width = (count - 1) * spacing + one card, e.g. 16 * 42.5 + 90 = 770.
        float left_width = (size - 1) * distance_width
                + CacheHoder.large_poker_width;

        // Centres the fan, e.g. (800 - 770) / 2 = 15.
        float start_x = (CacheHoder.WYSIZE.width - left_width) / 2.0f;
        Poker sprite = null;
        for (int i = 0; i < size; i++) {
            if (SingleCacheHoder.exit) {
                return;
            }
            // Quick mode still waits 1 ms per card instead of the computed delay.
            if (!isQuickly) {
                SingleAppUtils.delay(delay);
            } else {
                SingleAppUtils.delay(1);
            }

            // Rechecks the size after each delay, so the deal stops if the hand shrank meanwhile.
            if (pokers.size() < i + 1) {
                return;
            }
            AppUtils.writeLog("lxf",
                    "SingleCacheHoder.SCREEN.x_width=" + CacheHoder.SCREEN.x_width
                            + "&&SingleCacheHoder.SCREEN.y_height=" + CacheHoder.SCREEN.y_height);
            // A card missing from the big-card cache stops the deal at that point.
            sprite = CacheHoder.big_pokers.get(pokers.get(i).pokerId);
            if (SingleCacheHoder.exit || sprite == null) {
                return;
            }
            AppUtils.writeLog("lxf",
                    "SingleCacheHoder.CURRENT_PLAYER_POKER_Y(sendPokerForPlayer)="
                            + CacheHoder.CURRENT_PLAYER_POKER_Y);

            // Each card's touch area is only as wide as its visible slice, so a touch hits the
            // card on top of the fan.
            sprite.setTouchWidth(distance_width);
            sprite.setTouchEnabled(true);
            // Resets the card's isTouch flag as it is dealt.
            sprite.isTouch = false;

            // All cards share the same y, CURRENT_PLAYER_POKER_Y; only x advances by the spacing.
            sprite.setPosition(start_x + i * distance_width,
                    CacheHoder.CURRENT_PLAYER_POKER_Y);

            if (LandlordActivity.CURRENTYACTIVITY.getGameScene() != null) {
                LandlordActivity.CURRENTYACTIVITY.getGameScene().add(0,
                        sprite);
            }

        }
        // 最后一张牌可点击整张牌的宽度
        if (sprite != null) {
            // The last card is fully visible, so its touch area is widened to the whole card.
            sprite.setTouchWidth(nPokerWidth);
        }

        // Touch is turned on only when GAME_STATE is 2; otherwise TOUCH is left unchanged.
        if (SingleGameService.GAME_STATE.get() == 2) {
            SingleGameService.TOUCH.set(true);
        }
        SingleGamePlaying.SENDINGPICK.set(false);
    }

    /**
     * 重新排列剩下未出的牌
     */
    public void arrangePokerForPlayer() {
        // Re-spaces the remaining hand with the same fan maths as sendPokerForPlayer, without
        // delays or re-adding sprites; an empty hand skips the loop.
        int size = playEntity.pokers.size();
        int nPokerWidth = CacheHoder.large_poker_width;

        // Same spacing formula as dealing, e.g. 10 cards on width 800 with card width 90 give (800
        // - 90 - 30) / 9 = 75.5, capped at 60.
        float distance_width = (CacheHoder.WYSIZE.width
                - CacheHoder.large_poker_width - 30.0f)
                / (size - 1);

        int max_distance = CacheHoder.large_poker_width * 2 / 3;
        if (distance_width > max_distance) {
            distance_width = max_distance;
        }

        float left_width = (size - 1) * distance_width
                + CacheHoder.large_poker_width;

        float start_x = (CacheHoder.WYSIZE.width - left_width) / 2.0f;

        Poker poker = null;
        // The exit flag stops the re-layout part-way.
        for (int i = 0; i < size; i++) {
            if (SingleCacheHoder.exit) {
                return;
            }
            poker = CacheHoder.big_pokers.get(playEntity.pokers.get(i).pokerId);
            // Keeps each sprite's current y and moves only x.
            poker.setPosition(start_x + i * distance_width, poker.getPositionY());
            poker.setTouchWidth(distance_width);

        }

        // Only the last card gets the full card width for touches.
        if (poker != null) {
            poker.setTouchWidth(nPokerWidth);
        }

    }

    /**
     * 浮出牌的处理
     *
     * @param cardsToFollow
     *            上一个人所出的显示的牌的数据
     * @param currentClickedPoker
     *            当前点击的牌数
     * @param playEntity
     *            当前玩家手里牌的对象
     * @return 需要浮出的牌，跟不上时为null
     */
    public static List<Poker> popupAvailablePokers(List<Poker> cardsToFollow,
                                                   Poker currentClickedPoker, PlayEntity playEntity) {
        // The result always starts with the clicked card; a null return means the clicked card
        // cannot take part in following the previous play.
        List<Poker> popupPokers = new ArrayList<Poker>();
        popupPokers.add(currentClickedPoker);
        List<Poker> pokers = null;
        List<Poker> selectPokered = new ArrayList<Poker>();
        // Aliases the hand list, so the lookups below see the hand exactly as it is at call time.
        List<Poker> cardsInHand = playEntity.pokers;// 当前玩家手中的牌
        PokerType pokerType = null;

        // 上一个的牌为空时，自己可以随便出。
        if (cardsToFollow == null || cardsToFollow.size() == 0) {

            // 点击了一张牌并且选中的牌多于两张且连续时，自动提示顺子。
            if (currentClickedPoker != null) {
                // When leading, auto-sequence is tried only with more than two cards selected;
                // fewer return just the clicked card.
                if (USER_SENT_POKER.size() > 2) {
                    selectPokered.addAll(USER_SENT_POKER.values());
                    SingleDoudizhuAlgorithm.sortPoker(selectPokered);
                    // Numbers are read from the sorted selection, so isContinuous sees them in
                    // order.
                    int[] cardNum = new int[USER_SENT_POKER.size()];
                    for (int i = 0; i < selectPokered.size(); i++) {
                        cardNum[i] = selectPokered.get(i).number;
                        SingleAppUtils.writeLog("lxf", "selectPokered.get(i).number="
                                + selectPokered.get(i).number);
                    }
                    // A continuous selection sets the static auto-sequence flag and falls through;
                    // anything else returns only the clicked card.
                    if (SingleDoudizhuAlgorithm.isContinuous(cardNum)) {
                        isAutoSequence.set(true);
                    } else {
                        return popupPokers;
                    }
                } else {
                    return popupPokers;
                }

            } else {
                return popupPokers;
            }

        }

        // In auto-sequence mode the third selected card is the reference: the hand must also hold
        // its number + 1 and + 2, e.g. selected 3, 4, 5 need a 6 and a 7.
        if (isAutoSequence.get()) {
            // 检查手中是否有紧接着的两张牌
            int next = selectPokered.get(2).number + 1;
            int next2 = selectPokered.get(2).number + 2;

            // Plain local flags that record whether each of the two following numbers was found in
            // the hand.
            AtomicBoolean isFirst = new AtomicBoolean(false);
            AtomicBoolean isSecond = new AtomicBoolean(false);

            // One pass over the hand sets each flag when a card with that number appears.
            for (int i = 0; i < cardsInHand.size(); i++) {
                if (cardsInHand.get(i).number == next) {
                    SingleAppUtils.writeLog("lxf", "cardsInHand.get(i).number1="
                            + cardsInHand.get(i).number);
                    isFirst.set(true);
                } else if (cardsInHand.get(i).number == next2) {
                    SingleAppUtils.writeLog("lxf", "cardsInHand.get(i).number2="
                            + cardsInHand.get(i).number);
                    isSecond.set(true);
                }
            }

            // Both numbers present: a PokerType is built from fixed values and a start value two
            // above the third selected number, e.g. 5 + 2 = 7.
            if (isFirst.get() && isSecond.get()) {
                int startValue = selectPokered.get(2).number + 2;
                pokerType = new PokerType(5, 6, startValue);
                SingleAppUtils.writeLog("lxf", "三张牌的时候做的处理！！！");
            } else {
                // Missing either number ends auto-sequence and returns only the clicked card.
                isAutoSequence.set(false);
                return popupPokers;
            }
        } else {
            // 获取上一个玩家出牌的类型对象
            pokerType = SingleDoudizhuAlgorithm.checkType(cardsToFollow);
        }

        // Candidates are searched only when the hand holds at least as many cards as the play to
        // follow; otherwise the else branch at the end runs.
        if (pokerType.pokerNum <= cardsInHand.size()) {// 手中的牌是否够要出的牌
            // pos ends as the index in pokerList of the card whose number and colour match the
            // clicked card, e.g. three 7s with the clicked one second give pos 1.
            int pos = 0;
            List<Poker> pokerList = new ArrayList<Poker>();
            // pokerList gathers every hand card with the clicked card's number, in hand order.
            for (int i = 0; i < cardsInHand.size(); i++) {// 找到了与当前点击的牌对应数字的牌
                Poker p = cardsInHand.get(i);
                if (p.number == currentClickedPoker.number) {
                    if (p.color == currentClickedPoker.color) {
                        pos = pokerList.size();
                    }
                    pokerList.add(p);
                }
            }

            // Buckets for numbers 0 to 13 are created ahead, so each card number must fall in that
            // range for the lookup below to find a bucket.
            Map<Integer, List<Poker>> numMap = new HashMap<Integer, List<Poker>>();
            for (int i = 0; i <= 13; i++) {
                numMap.put(i, new ArrayList<Poker>());
            }
            // Groups the hand by number; the buckets are the lists later passed to
            // getPokersForSequence.
            for (int i = 0; i < cardsInHand.size(); i++) {// 把手中的牌按数字分组
                Poker poker = cardsInHand.get(i);
                List<Poker> nPokers = numMap.get(poker.number);
                nPokers.add(poker);
                numMap.put(poker.number, nPokers);
            }

            String numType = "";
            for (int i = 0; i < 13; i++) {
                List<Poker> list = numMap.get(SingleDoudizhuAlgorithm.numbers
                        .get(i));
                numType += list.size();
            }

            // Each case either returns null when the clicked card fails the comparison, or adds
            // the other cards the play shape needs to popupPokers.
            switch (pokerType.type) {
                // Single: nothing more to add; only the comparison decides between the clicked
                // card and null.
                case 1: // 单张
                    if (!SingleDoudizhuAlgorithm.comparePokerNumber(
                            currentClickedPoker.number, pokerType.compareValue)) {
                        return null;
                    }
                    break;
                // Pair case; note the comparison arguments here are in the opposite order to the
                // other cases.
                case 2: // 双牌
                    // When the check fails, a partner of the same number is added: index 1 if the
                    // clicked card is first in pokerList, else index 0.
                    if (!SingleDoudizhuAlgorithm.comparePokerNumber(
                            pokerType.compareValue, currentClickedPoker.number)) {
                        // With only one card of that number no partner is added, and only the
                        // clicked card is raised.
                        if (pokerList.size() > 1) {
                            int position = 0;
                            if (pos == 0) {
                                position = 1;
                                popupPokers.add(pokerList.get(position));
                            } else {
                                position = 0;
                                popupPokers.add(pokerList.get(position));
                            }
                        }
                    } else {
                        // 所出的牌中有4张牌时，所有的4张牌都选中
                        if (pokerList.size() == 4) {
                            popupPokers.clear();
                            popupPokers.add(pokerList.get(0));
                            popupPokers.add(pokerList.get(1));
                            popupPokers.add(pokerList.get(2));
                            popupPokers.add(pokerList.get(3));
                        } else {
                            return null;
                        }
                    }

                    break;
                // Triple: after the comparison, two more cards of the same number are picked
                // around pos.
                case 3: // 三张
                    if (!SingleDoudizhuAlgorithm.comparePokerNumber(
                            currentClickedPoker.number, pokerType.compareValue)) {
                        return null;
                    }
                    // Walks forward from pos first, then backward: with three cards and pos 2 it
                    // takes index 1 then 0, with pos 1 index 2 then 0, with pos 0 index 1 then 2.
                    if (pokerList.size() > 2) {
                        // 选出同数字的另外两张，先向后找，不够时再向前找
                        int count = 1;
                        int added = 0;
                        // Running out forward sets count to -1 and cancels that step's increment,
                        // so exactly two extra cards are always added.
                        while (added < 2) {
                            int next;
                            if (count > 0) {
                                if (pos + count < pokerList.size()) {
                                    next = count + 1;
                                    popupPokers.add(pokerList.get(pos + count));
                                } else {
                                    next = -1;
                                    added--;
                                }
                            } else if (pos + count >= 0) {
                                next = count - 1;
                                popupPokers.add(pokerList.get(pos + count));
                            } else {
                                next = count;
                            }
                            added++;
                            count = next;
                        }
                    }
                    break;
                // Three plus one: the same triple pick as case 3, then the hand's smallest card
                // from getMinPoker if its number differs from the clicked one.
                case 4: // 三带一
                    if (!SingleDoudizhuAlgorithm.comparePokerNumber(
                            currentClickedPoker.number, pokerType.compareValue)) {
                        return null;
                    }
                    if (pokerList.size() > 2) {
                        // 选出同数字的另外两张，先向后找，不够时再向前找
                        int count = 1;
                        int added = 0;
                        while (added < 2) {
                            int next;
                            if (count > 0) {
                                if (pos + count < pokerList.size()) {
                                    next = count + 1;
                                    popupPokers.add(pokerList.get(pos + count));
                                } else {
                                    next = -1;
                                    added--;
                                }
                            } else if (pos + count >= 0) {
                                next = count - 1;
                                popupPokers.add(pokerList.get(pos + count));
                            } else {
                                next = count;
                            }
                            added++;
                            count = next;
                        }
                    }

                    // A null exclusion list means getMinPoker is asked about the whole hand.
                    Poker p = SingleDoudizhuAlgorithm.getMinPoker(cardsInHand, null);

                    // Skips the single if it would repeat the triple's number.
                    if (p.number != currentClickedPoker.number) {
                        popupPokers.add(p);
                    }

                    break;
                // Three plus pair: the triple pick as above, then the smallest exact pair from
                // getMinPairPoker when one exists.
                case 5: // 三带对

                    if (!SingleDoudizhuAlgorithm.comparePokerNumber(
                            currentClickedPoker.number, pokerType.compareValue)) {
                        return null;
                    }

                    if (pokerList.size() > 2) {
                        // 选出同数字的另外两张，先向后找，不够时再向前找
                        int count = 1;
                        int added = 0;
                        while (added < 2) {
                            int next;
                            if (count > 0) {
                                if (pos + count < pokerList.size()) {
                                    next = count + 1;
                                    popupPokers.add(pokerList.get(pos + count));
                                } else {
                                    next = -1;
                                    added--;
                                }
                            } else if (pos + count >= 0) {
                                next = count - 1;
                                popupPokers.add(pokerList.get(pos + count));
                            } else {
                                next = count;
                            }
                            added++;
                            count = next;
                        }

                        // Only a number with exactly two cards counts, so a pair is never taken
                        // out of a triple or four.
                        List<Poker> pairPickers = getMinPairPoker(cardsInHand);

                        if (pairPickers != null) {
                            popupPokers.addAll(pairPickers);
                        }

                    }
                    break;

                // Runs of single cards are built by getPokersForSequence and, when found, replace
                // the whole result.
                case 6: // 顺子
                    // Nothing is searched when compareValue is 1.
                    if (pokerType.compareValue != 1) {
                        // In auto-sequence mode the run is anchored on the first selected card
                        // rather than the clicked one.
                        if (isAutoSequence.get()) {
                            pokers = getPokersForSequence(numMap,
                                    selectPokered.get(0),
                                    pokerType);
                        } else {
                            pokers = getPokersForSequence(numMap,
                                    currentClickedPoker, pokerType);
                        }
                        if (pokers != null) {
                            popupPokers.clear();
                            popupPokers.addAll(pokers);
                        }
                        // Auto-sequence always ends here, whether or not a run was found.
                        isAutoSequence.set(false);
                    }
                    break;
                // Runs of pairs need at least two cards of the clicked number before searching.
                case 7: // 连对
                    if (pokerList.size() >= 2) {

                        pokers = getPokersForSequence(numMap,
                                currentClickedPoker, pokerType);

                        if (pokers != null) {
                            popupPokers.clear();
                            popupPokers.addAll(pokers);
                        }

                    }

                    break;

                // Runs of triples need at least three cards of the clicked number.
                case 8: // 连续的三张
                    if (pokerList.size() >= 3) {
                        pokers = getPokersForSequence(numMap,
                                currentClickedPoker, pokerType);

                        if (pokers != null) {
                            popupPokers.clear();
                            popupPokers.addAll(pokers);
                        }
                    }
                    break;
                // Two consecutive triples plus singles; needs is the play size divided by 4, e.g.
                // an 8-card play gives 2, and only that case is handled.
                case 9: {// 两个连续的三张加单牌
                    if (pokerList.size() >= 3) {

                        // 需要的牌数
                        int needs = pokerType.pokerNum / 4;

                        // Proceeds only when the comparison of compareValue against the clicked
                        // number fails; otherwise only the clicked card stays raised.
                        if (needs == 2
                                && !SingleDoudizhuAlgorithm.comparePokerNumber(
                                pokerType.compareValue,
                                currentClickedPoker.number)) {

                            // 计算上面的连环
                            int next = 0;
                            // A second triple is looked for either one number above (next = 1) or
                            // one below (next = -1); break leaves the switch with only the clicked
                            // card.
                            if (SingleDoudizhuAlgorithm.comparePokerNumber(
                                    pokerType.compareValue,
                                    currentClickedPoker.number - 1)) {
                                // numMap holds buckets 0 to 13, so the clicked number plus or
                                // minus one must stay within that range.
                                int duiZiNum = numMap.get(
                                        currentClickedPoker.number + 1).size();
                                if (duiZiNum >= 3) {
                                    next = 1;
                                } else {
                                    break;
                                }

                            } else {
                                int duiZiNum = numMap.get(
                                        currentClickedPoker.number - 1).size();
                                if (duiZiNum >= 3) {
                                    next = -1;
                                } else {
                                    break;
                                }
                            }

                            // Takes the first three cards of the clicked number's bucket, so the
                            // clicked card itself may be re-added as one of them.
                            popupPokers.add(numMap.get(currentClickedPoker.number)
                                    .get(0));
                            popupPokers.add(numMap.get(currentClickedPoker.number)
                                    .get(1));
                            popupPokers.add(numMap.get(currentClickedPoker.number)
                                    .get(2));

                            // Then the first three cards of the neighbouring number.
                            popupPokers.add(numMap.get(
                                    currentClickedPoker.number + next).get(0));
                            popupPokers.add(numMap.get(
                                    currentClickedPoker.number + next).get(1));
                            popupPokers.add(numMap.get(
                                    currentClickedPoker.number + next).get(2));

                            // Each single taken is added to this list so the next getMinPoker call
                            // excludes it.
                            List<Poker> pairPickers = new ArrayList<Poker>();// 已选出的单牌

                            // Singles are drawn from the whole hand, with only the cards listed in
                            // pairPickers excluded.
                            Poker p1 = SingleDoudizhuAlgorithm.getMinPoker(cardsInHand,
                                    pairPickers);
                            popupPokers.add(p1);
                            pairPickers.add(p1);

                            Poker p2 = SingleDoudizhuAlgorithm.getMinPoker(cardsInHand,
                                    pairPickers);
                            popupPokers.add(p2);
                            pairPickers.add(p2);

                            Poker p3 = SingleDoudizhuAlgorithm.getMinPoker(cardsInHand,
                                    pairPickers);
                            popupPokers.add(p3);
                            pairPickers.add(p3);

                        }
                    }
                    break;
                }

                // Four plus pair: all four cards of the number, then the smallest exact pair if
                // the hand has one.
                case 10: // 四张加一对
                    if (!SingleDoudizhuAlgorithm.comparePokerNumber(
                            currentClickedPoker.number, pokerType.compareValue)) {
                        return null;
                    }

                    // With fewer than four of that number nothing is added beyond the clicked
                    // card.
                    if (pokerList.size() == 4) {
                        popupPokers.addAll(pokerList);
                        List<Poker> pairPicker = getMinPairPoker(cardsInHand);
                        if (pairPicker != null) {
                            popupPokers.addAll(pairPicker);
                        }
                    }

                    break;
                // Four of a kind: all four cards of the clicked number are raised together.
                case 11: // 四张
                    if (!SingleDoudizhuAlgorithm.comparePokerNumber(
                            currentClickedPoker.number, pokerType.compareValue)) {
                        return null;
                    }
                    if (pokerList.size() == 4) {
                        popupPokers.addAll(pokerList);
                    }
                    break;
                default:
                    break;

            }
        } else {// 手中的牌不够要出的牌

            // Hand too small to follow: with more than two cards selected, the raised set becomes
            // the whole selection; otherwise only the clicked card is returned.
            if (USER_SENT_POKER.size() > 2) {// 把之前选中的牌添加到需要向上飘的牌中
                // The clicked card is removed first so it is not listed twice when it is also part
                // of the selection.
                popupPokers.remove(currentClickedPoker);
                for (Map.Entry<Integer, Poker> entry : USER_SENT_POKER.entrySet()) {
                    popupPokers.add(entry.getValue());
                }
                SingleAppUtils.writeLog("lxf",
                        "PlayService.USER_SENT_POKER.size()1020>2="
                                + USER_SENT_POKER.size());
            } else {
                SingleAppUtils.writeLog("lxf",
                        "PlayService.USER_SENT_POKER.size()<1022="
                                + USER_SENT_POKER.size());
            }

        }
        return popupPokers;
    }

    /**
     * 查找包含当前点击牌的连续的牌
     */
    public static List<Poker> getPokersForSequence(Map<Integer, List<Poker>> map,
                                                   Poker currentPoker, PokerType rule) {
        // index is the clicked number's position in the numbers ordering, which drives the search
        // window below.
        int index = SingleDoudizhuAlgorithm.numbers
                .indexOf(currentPoker.number);
        // Cards needed per number: type 6 gives 1, type 7 gives 2, type 8 gives 3.
        int type = rule.type - 5;// 每个数字需要的张数
        int needNum = rule.pokerNum;
        // Count of consecutive numbers, e.g. a 6-card run of pairs gives 6 / 2 = 3.
        int num = needNum / type;// 连续的数字个数
        // Lowest start index considered, e.g. compareValue at index 5 and a 5-number run give 5 -
        // 5 + 2 = 2.
        int startPos = SingleDoudizhuAlgorithm.numbers
                .indexOf(rule.compareValue) - num + 2;

        // A clicked number below that window cannot be part of a run that follows, so null is
        // returned.
        if (index < startPos) {
            return null;
        }

        // Map callers here pre-fill 14 buckets, so this check fails only when more than 14 numbers
        // would be needed.
        if (map.size() < rule.pokerNum / type) {// 总数不够
            return null;
        }

        // The clicked number itself must supply enough cards for one step of the run.
        if (map.get(currentPoker.number).size() >= type) {

            int start1 = 0;
            // Starts far enough left for a run that ends on the clicked number: with startPos 2,
            // index 8 and num 5, 8 - 2 > 5 so start1 = 4.
            if (index - startPos > num) {
                start1 = index - num + 1;
            } else {
                start1 = startPos;
            }

            int end = 0;
            if (index + num - 1 > 11) { // 最多搜索到下标11
                end = 11;
            } else {
                end = index + num - 1;
            }

            List<Poker> pokers = new ArrayList<Poker>();
            // Collects consecutive numbers that each have enough cards; e.g. from index 4 with one
            // card each at 4 to 8, five numbers fill a 5-card run.
            for (int i = start1; i <= end; i++) {
                SingleAppUtils.writeLog("lxf", "start(智能提示顺子中的数据)=" + i);
                SingleAppUtils.writeLog("lxf",
                        "DoudizhuAlgorithm.numbers.get(start)(智能提示顺子中的数据)="
                                + SingleDoudizhuAlgorithm.numbers.get(i));
                SingleAppUtils.writeLog("lxf", "type(智能提示顺子中的数据)=" + type);
                SingleAppUtils.writeLog("lxf", "map.size()(智能提示顺子中的数据)="
                        + map.size());
                // Takes the first type cards of that number's bucket.
                if (map.get(SingleDoudizhuAlgorithm.numbers.get(i)).size() >= type) {
                    for (int j = 0; j < type; j++) {
                        pokers.add(map.get(SingleDoudizhuAlgorithm.numbers.get(i))
                                .get(j));
                    }

                    // When the run is complete and the clicked number is in it, the clicked card
                    // replaces the first card of that number, so the exact card clicked stays
                    // raised.
                    if (pokers.size() == needNum) {
                        // 用点击的牌替换同数字的牌
                        if (!pokers.contains(currentPoker)) {
                            // k tracks the position of the card being replaced.
                            int k = 0;
                            for (Poker p : pokers) {
                                if (p.number == currentPoker.number) {
                                    pokers.set(k, currentPoker);
                                    break;
                                }
                                k++;
                            }
                        }
                        return pokers;
                    }
                } else {
                    // A number without enough cards breaks the run, and collection restarts from
                    // the next number.
                    pokers.clear();
                }
            }
        }
        return null;
    }

    /**
     * 把牌排序，并把三张（如三带一、三带对）等牌组移到前面
     *
     * @param pokers
     *            当前所有的牌
     */
    public static void sortPokerForServer(List<Poker> pokers){
        // After sorting, counts per number are written as digits in numbers order, e.g. one single
        // and one triple give "13".
        SingleDoudizhuAlgorithm.sortPoker(pokers);
        // Each count is one digit because a number holds at most four cards.
        StringBuilder cardType = new StringBuilder();
        Map<Integer, Integer> numMap = new HashMap<Integer, Integer>();
        for (int i = 0; i < pokers.size(); i++) {
            Poker poker = pokers.get(i);
            if (numMap.containsKey(poker.number)) {
                int nNum = numMap.get(poker.number);
                /**
                 * 将map数据相同的加一
                 */
                nNum += 1;
                numMap.put(poker.number, nNum);
            } else {
                /**
                 * 将poker数据赋给map
                 */
                numMap.put(poker.number, 1);
            }
        }
        // Numbers with no cards are skipped, so the string holds only the present groups.
        for (Integer num : SingleDoudizhuAlgorithm.numbers) {
            if (numMap.get(num) != null && numMap.get(num) > 0) {
                /**
                 * 将map数据相加合到一起
                 */
                cardType.append(numMap.get(num));
            }
        }
        // The digit pattern decides how many leading cards are rotated to the back.
        String cardTypes = cardType.toString();
        int index = -1;
        // "13" moves the first card to the end, so when sortPoker lists cards in the same order as
        // numbers the triple leads and its single follows.
        if (cardTypes.equals("13")) {
            changePokerPosition(pokers, 1);
        } else if (cardTypes.equals("23") || cardTypes.equals("24")) {
            // "23" and "24" move the first two cards to the end, putting the three or four ahead
            // of the pair.
            changePokerPosition(pokers, 2);
        } else if (cardTypes.contains("33")) {
            // For "33" the rotation count is its position in the digit string, e.g. "1133" moves
            // two cards to the back.
            index = cardTypes.indexOf("33");
            changePokerPosition(pokers, index);
        }

    }

    /**
     * 把前num张牌移到最后
     */
    private static void changePokerPosition(List<Poker> pokers, int num) {
        // Rotates left by num: a copy is taken, then the list is rebuilt from num onward followed
        // by the first num cards; num must not exceed the list size.
        List<Poker> list = new ArrayList<Poker>();
        for (int i = 0; i < pokers.size(); i++) {
            list.add(pokers.get(i));
        }
        pokers.clear();
        // num 0 leaves the order unchanged.
        for (int i = num; i < list.size(); i++) {
            pokers.add(list.get(i));
        }
        // The moved cards keep their relative order at the end.
        for (int i = 0; i < num; i++) {
            pokers.add(list.get(i));
        }
    }

    /**
     * 搜索最小的对子牌（同样数字正好2张）
     *
     * @param pokers
     *            当前玩家牌的信息
     * @return 符合条件的最小的对子，没有时为null
     */
    private static List<Poker> getMinPairPoker(List<Poker> pokers) {

        // Stays null unless a number with exactly two cards is found.
        List<Poker> pokerList = null;
        Map<Integer, List<Poker>> numMap = new HashMap<Integer, List<Poker>>();
        // Buckets are again keyed 0 to 13, so card numbers outside that range cannot be grouped.
        for (int i = 0; i <= 13; i++) {
            numMap.put(i, new ArrayList<Poker>());
        }
        for (int i = 0; i < pokers.size(); i++) {
            Poker poker = pokers.get(i);
            List<Poker> nPokers = numMap.get(poker.number);
            nPokers.add(poker);
            numMap.put(poker.number, nPokers);
        }
        // Scans numbers 3 to 12 upward and returns the first with exactly two cards, e.g. hands
        // with two 4s and two 9s give the 4s.
        for (int i = 3; i < 13; i++) {
            if (numMap.get(i).size() == 2) {
                // Returns that bucket list directly; it is built fresh for each call.
                pokerList = numMap.get(i);
                break;
            }
        }
        return pokerList;
    }

    /**
     * 显示飞机动画
     */
    public void showPlain() {
        // Builds a frame animation at 0.1 s per frame, so a 10-frame texture set plays for one
        // second.
        Animation landlordAnimation = new Animation(0);

        int size = Textures.plane.length;

        for (int i = 0; i < size; i++) {
            // Frames are added in array order; the sprite starts on frame 0.
            landlordAnimation.addFrame(0.1f, Textures.plane[i]);
        }
        landlordAnimation.autoRelease();

        // The sprite is centred on the screen.
        final Sprite planeSprite = Sprite.make(Textures.plane[0]);
        planeSprite.setPosition(CacheHoder.WYSIZE.width / 2.0f, CacheHoder.WYSIZE.height / 2.0f);
        planeSprite.autoRelease();
        final Animate planeAnimate = Animate.make(landlordAnimation);// 创建动画
        planeAnimate.autoRelease();

        // Drawn under index 5, the same index its stop callback removes it from.
        LandlordActivity.CURRENTYACTIVITY.getGameScene().add(5,
                planeSprite);
        planeSprite.runAction(planeAnimate);// 运行动画

        // 动画结束后移除
        planeAnimate.setCallback(new Action.Callback() {
            public void onUpdate(int arg0, float arg1) {
            }

            // When the animation stops, the sprite is detached, so each call leaves nothing behind
            // on the scene.
            public void onStop(int arg0) {
                // Stop is called only if the animation still reports running.
                if (planeAnimate != null && planeAnimate.isRunning()) {
                    planeAnimate.stop();
                }
                if (planeSprite != null) {
                    planeSprite.stopAllActions();
                    LandlordActivity.CURRENTYACTIVITY.getGameScene()
                            .remove(5, planeSprite);
                }
            }

            public void onStart(int arg0) {
            }
        });
    }

    /**
     * 显示炸弹动画
     */
    public void showBomb() {
        // Same build-play-remove pattern as showPlain, using the bomb frames.
        Animation landlordAnimation = new Animation(0);

        int size = Textures.bomb.length;

        for (int i = 0; i < size; i++) {
            landlordAnimation.addFrame(0.1f, Textures.bomb[i]);
        }
        landlordAnimation.autoRelease();

        final Sprite bombSprite = Sprite.make(Textures.bomb[0]);

        bombSprite.setPosition(CacheHoder.WYSIZE.width / 2.0f, CacheHoder.WYSIZE.height / 2.0f);
        bombSprite.autoRelease();
        final Animate bombAnimate = Animate.make(landlordAnimation);// 创建动画
        bombAnimate.autoRelease();

        LandlordActivity.CURRENTYACTIVITY.getGameScene().add(5,
                bombSprite);
        bombSprite.runAction(bombAnimate);// 运行动画

        // 动画结束后移除
        bombAnimate.setCallback(new Action.Callback() {
            public void onUpdate(int arg0, float arg1) {
            }

            // Removes the bomb sprite from index 5 once the animation stops.
            public void onStop(int arg0) {
                if (bombAnimate != null && bombAnimate.isRunning()) {
                    bombAnimate.stop();
                }
                if (bombSprite != null) {
                    bombSprite.stopAllActions();
                    LandlordActivity.CURRENTYACTIVITY.getGameScene()
                            .remove(5, bombSprite);
                }
            }

            public void onStart(int arg0) {
            }
        });
    }

    /**
     * Each of the four result sprites is handled the same way: stop its animation if running, stop
     * all actions, then detach it from index 1.
     */
    public void removeWinnerPlayer() {
        // Null checks let this run at any time, whether or not a result was shown.
        if (landlordwin_famer_animate != null
                && landlordwin_famer_animate.isRunning()) {
            landlordwin_famer_animate.stop();
        }
        if (landlordwin_famer != null) {
            landlordwin_famer.stopAllActions();
            LandlordActivity.CURRENTYACTIVITY.getGameScene().remove(1,
                    landlordwin_famer);
        }

        if (landlordwin_landlord_animate != null
                && landlordwin_landlord_animate.isRunning()) {
            landlordwin_landlord_animate.stop();
        }
        if (landlordwin_landlord != null) {
            landlordwin_landlord.stopAllActions();// 停止所有的动画
            LandlordActivity.CURRENTYACTIVITY.getGameScene().remove(1,
                    landlordwin_landlord);
        }

        if (landlordlose_famer_animate != null
                && landlordlose_famer_animate.isRunning()) {
            landlordlose_famer_animate.stop();
        }
        if (landlordlose_famer != null) {
            landlordlose_famer.stopAllActions();
            LandlordActivity.CURRENTYACTIVITY.getGameScene().remove(1,
                    landlordlose_famer);
        }

        if (landlordlose_landlord_animate != null
                && landlordlose_landlord_animate.isRunning()) {
            landlordlose_landlord_animate.stop();
        }

        if (landlordlose_landlord != null) {
            landlordlose_landlord.stopAllActions();
            LandlordActivity.CURRENTYACTIVITY.getGameScene().remove(1,
                    landlordlose_landlord);
        }
    }

    /**
     * 顺子
     */
    public void showStraight() {
        // Same pattern as showPlain, using the straight frames.
        Animation landlordAnimation = new Animation(0);

        int size = Textures.straight.length;

        for (int i = 0; i < size; i++) {
            landlordAnimation.addFrame(0.1f, Textures.straight[i]);
        }
        landlordAnimation.autoRelease();

        final Sprite straightSprite = Sprite.make(Textures.straight[0]);
        straightSprite.setPosition(CacheHoder.WYSIZE.width / 2.0f, CacheHoder.WYSIZE.height / 2.0f);
        straightSprite.autoRelease();
        final Animate straightAnimate = Animate
                .make(landlordAnimation);// 创建动画
        straightAnimate.autoRelease();

        LandlordActivity.CURRENTYACTIVITY.getGameScene().add(5,
                straightSprite);
        straightSprite.runAction(straightAnimate);// 运行动画

        // 动画结束后移除
        straightAnimate.setCallback(new Action.Callback() {
            public void onUpdate(int arg0, float arg1) {
            }

            // Detaches the straight sprite from index 5 when the animation ends.
            public void onStop(int arg0) {
                if (straightAnimate != null && straightAnimate.isRunning()) {
                    straightAnimate.stop();
                }
                if (straightSprite != null) {
                    straightSprite.stopAllActions();
                    LandlordActivity.CURRENTYACTIVITY.getGameScene()
                            .remove(5, straightSprite);
                }
            }

            public void onStart(int arg0) {
            }
        });
    }

    /**
     * 显示王炸
     */
    public void showRocket() {
        // Same pattern as showPlain, using the rocket frames.
        Animation landlordAnimation = new Animation(0);

        int size = Textures.rocket.length;

        for (int i = 0; i < size; i++) {
            landlordAnimation.addFrame(0.1f, Textures.rocket[i]);
        }
        landlordAnimation.autoRelease();

        final Sprite rocketSprite = Sprite.make(Textures.rocket[0]);
        rocketSprite.setPosition(CacheHoder.WYSIZE.width / 2.0f, CacheHoder.WYSIZE.height / 2.0f);
        rocketSprite.autoRelease();
        final Animate rocketAnimate = Animate.make(landlordAnimation);// 创建动画
        rocketAnimate.autoRelease();

        LandlordActivity.CURRENTYACTIVITY.getGameScene().add(5,
                rocketSprite);
        rocketSprite.runAction(rocketAnimate);// 运行动画

        // 动画结束后移除
        rocketAnimate.setCallback(new Action.Callback() {
            public void onUpdate(int arg0, float arg1) {
            }

            // Detaches the rocket sprite from index 5 when the animation ends.
            public void onStop(int arg0) {
                if (rocketAnimate != null && rocketAnimate.isRunning()) {
                    rocketAnimate.stop();
                }
                if (rocketSprite != null) {
                    rocketSprite.stopAllActions();
                    LandlordActivity.CURRENTYACTIVITY.getGameScene()
                            .remove(5, rocketSprite);
                }
            }

            public void onStart(int arg0) {
            }
        });
    }

    /**
     * Static Handler on the main looper, so messages can be posted from any thread and the button
     * changes still run on the UI thread; init must have set the buttons before messages arrive.
     */
    public static Handler isChooseHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Only what values 0 and 1 act; any other value is ignored.
            switch (msg.what) {
                // 0 enables Send and Re-choose at full alpha, like the non-empty branch of
                // enableReChooseBtn.
                case 0:// 打开
                    buttonReChoose.setBackgroundResource(0);
                    buttonReChoose
                            .setBackgroundResource(R.drawable.btn_chongxuan);
                    buttonReChoose.getBackground().setAlpha(255);
                    buttonReChoose.setEnabled(true);

                    buttonSend.setBackgroundResource(0);
                    buttonSend.setBackgroundResource(R.drawable.btn_chupai);
                    buttonSend.getBackground().setAlpha(255);
                    buttonSend.setEnabled(true);
                    break;
                // 1 disables both and dims them to alpha 90.
                case 1:// 关闭
                    buttonReChoose.setBackgroundResource(0);
                    buttonReChoose
                            .setBackgroundResource(R.drawable.btn_chongxuan);
                    buttonReChoose.getBackground().setAlpha(90);
                    buttonReChoose.setEnabled(false);

                    buttonSend.setBackgroundResource(0);
                    buttonSend.setBackgroundResource(R.drawable.btn_chupai);
                    buttonSend.getBackground().setAlpha(90);
                    buttonSend.setEnabled(false);

                    break;
            }
        }
    };

}
