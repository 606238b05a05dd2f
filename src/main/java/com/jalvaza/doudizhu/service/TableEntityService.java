/*
 * Drives the table view of a three-seat card game from game events: each seat is a
 * UserEntityService in tableEntity.players, indexed by seat order 0 to 2, and the methods here
 * route display changes to the matching entry. doChange is the per-seat event entry point and
 * posts its work to the activity's UI thread. setGameState records the table-wide phase in the
 * static STATE counter, then resets or shows timers, hands, roles and heads. Much of the routing
 * is relative to the local player in CacheHoder.USERINFO, whose order, prePlayerOrder and
 * nextPlayerOrder are set by addUser and read by the clear-all helpers. firstOrder must be set
 * before the phases that show the first timer, since those skip it while it is negative.
 */
package com.jalvaza.doudizhu.service;

import android.app.Activity;
import android.util.Log;

import com.jalvaza.doudizhu.activity.LandlordActivity;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.custom.StandTimeCustom;
import com.jalvaza.entity.TableEntity;
import com.jalvaza.entity.UserEntity;

import java.util.concurrent.atomic.AtomicInteger;

public class TableEntityService {
    /**
     * Log tag passed to AppUtils.writeLog in setScene.
     */
    private static final String TAG = "TableEntityService";
    public TableEntity tableEntity;
    public Activity activity;
    /**
     * Current table phase shared by every instance, starting at 1; setGameState writes it and
     * showPlayerStandTime reads it, choosing a timer count of 20 in phase 2 and 30 otherwise.
     */
    public static AtomicInteger STATE = new AtomicInteger(1);
    public GameAbstract scene;
    /**
     * Seat order whose timer is shown in phases 2, 3, 7 and 8 and who is marked landlord in phase
     * 3; it starts at -1, and the runnables in phases 2, 7 and 8 show nothing while it is
     * negative.
     */
    public int firstOrder = -1;

    /**
     * Keeps references only; scene stays null until setScene is called, so an addUser before then
     * passes null to the seat's setScene.
     */
    public TableEntityService(Activity activity, TableEntity tableEntity) {
        this.activity = activity;
        this.tableEntity = tableEntity;
    }

    /**
     * Hands the scene to every seat and restores each occupied seat's display: a seat whose user
     * state is 3 shows its hand, while the local seat in state 0 hides its hand and starts its own
     * timer. It holds the players list lock, so a clearUser, which locks the same list, waits
     * until the loop ends.
     */
    public void setScene(GameAbstract gameScene) {

        this.scene = gameScene;
        synchronized (tableEntity.players) {
            for (UserEntityService userEntity : tableEntity.players) {
                userEntity.setScene(gameScene);
                if (userEntity.getUserEntity() != null) {

                    AppUtils.writeLog(TAG,
                            "CacheHoder.USERINFO.uid = " + CacheHoder.USERINFO.uid);
                    AppUtils.writeLog(TAG,
                            "userService.getUserEntity().uid = "
                                    + userEntity.getUserEntity().uid + "userService.getUserEntity().state = " + userEntity.getUserEntity().state);

                    // State 3 is the value addUser treats as ready and the value setGameState
                    // gives the local player in phases 2 and 6.
                    if (userEntity.getUserEntity().state == 3) {
                        showPlayerHand(true, userEntity.getUserEntity().order);
                    } else {
                        if (userEntity.getUserEntity().state == 0) {
                            // Only the local seat gets the timer; other seats in state 0 are left
                            // unchanged.
                            if (userEntity.getUserEntity().order == CacheHoder.USERINFO.order) {
                                showPlayerHand(false, userEntity.getUserEntity().order);
                                showPlayerStandTime(true, CacheHoder.USERINFO.order);

                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Sets the score on the first seat whose user uid matches; empty seats are skipped and an
     * unknown uid changes nothing. Unlike setScene, it does not lock the players list.
     */
    public void setScore(long uid, long score) {
        for (UserEntityService userEntityService : tableEntity.players) {
            if (userEntityService.userEntity != null) {
                if (userEntityService.userEntity.uid == uid) {
                    userEntityService.setUserScore(score);
                    break;
                }
            }
        }
    }

    /**
     * 添加用户到界面
     *
     * @param useEntity
     */
    public void addUser(UserEntity useEntity) {
        // Seats the user at index order, so order must be 0 to 2 or get throws.
        tableEntity.players.get(useEntity.order).setUserEntity(useEntity);
        // For the local player the neighbours follow seat order with wrap: order 1 gets previous 0
        // and next 2, order 0 gets 2 and 1, order 2 gets 1 and 0. The entity then replaces
        // CacheHoder.USERINFO so later calls read these neighbours.
        if (useEntity.order == CacheHoder.USERINFO.order) {
            if (useEntity.order == 0) {
                useEntity.prePlayerOrder = 2;
                useEntity.nextPlayerOrder = 1;
            } else if (useEntity.order == 1) {
                useEntity.prePlayerOrder = 0;
                useEntity.nextPlayerOrder = 2;
            } else if (useEntity.order == 2) {
                useEntity.prePlayerOrder = 1;
                useEntity.nextPlayerOrder = 0;
            }

            CacheHoder.USERINFO = useEntity;
        } else {
            // For another player the uid is stored as the local player's previous or next
            // neighbour. This needs the local player added first, and a seat matching neither
            // neighbour leaves the cache unchanged.
            if (useEntity.order == CacheHoder.USERINFO.prePlayerOrder) {
                CacheHoder.USERINFO.prePlayerUid = useEntity.uid;
            } else if (useEntity.order == CacheHoder.USERINFO.nextPlayerOrder) {
                CacheHoder.USERINFO.nextPlayerUid = useEntity.uid;
            }
        }
        {
            //座位初始化
            try {
                // The result is discarded; any exception here or from the seat's setScene is
                // printed and the rest of addUser still runs.
                AppUtils.getPositionByOrder(useEntity.order);
                tableEntity.players.get(useEntity.order).setScene(scene);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A user already in state 3 is shown as ready at once through doChange type 2, which posts
        // to the UI thread.
        if (useEntity.state == 3) {
            //准备
            doChange(useEntity.order, 2);
        }
    }

    /**
     * 清除用户从界面
     *
     * @param order
     */
    public void clearUser(int order, boolean isEndRound) {
        // Orders outside 0 to 2 are ignored. isEndRound goes on to the seat's clear: doChange type
        // 1 passes false, and setGameState phase 5 passes true for all three seats.
        if (order >= 0 && order < 3) {
            synchronized (tableEntity.players) {
                tableEntity.players.get(order).clear(isEndRound);
            }
        }
    }

    /**
     * 动作改变
     *
     * @param order
     * @param type
     * @param param
     */
    public void doChange(final int order, final int type, final Object... param) {
        // Orders outside 0 to 2 are dropped; otherwise the switch runs later on the UI thread,
        // which is why order, type and param are final. A type with no case does nothing.
        if (order >= 0 && order <= 2) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (type) {
                        case 0://进入桌子
                            // param[0] must be a UserEntity; addUser runs before the state check
                            // so the seat already holds this user when its state is read.
                            addUser((UserEntity) param[0]);
                            showPlayerHead(order, 1);
                            if (tableEntity.players.get(order).getUserEntity().state == 3) {
                                showPlayerHand(true, order);
                            }
                            break;
                        case 1://离开桌子
                            clearUser(order, false);

                            break;
                        case 2://准备状态
                            showPlayerHand(true, order);
                            // Only the local player's timer is cancelled when a seat readies.
                            if (order == CacheHoder.USERINFO.order) {
                                showPlayerStandTime(false, order);
                            }
                            break;
                        case 3://出牌计时
                            // Every timer is cleared first so only the given seat counts down;
                            // type 5 does the same.
                            clearAllPlayerStandTime();
                            showPlayerStandTime(true, order);
                            break;
                        case 4://取消计时
                            showPlayerStandTime(false, order);
                            break;
                        case 5://抢地主计时
                            clearAllPlayerStandTime();
                            showPlayerStandTime(true, order);
                            break;
                        case 6://一轮结束
                            if (CacheHoder.USERINFO.order != order) {
                                // The remaining-card count is set only for other players, and only
                                // when param[0] exists and is an Integer, so a missing or
                                // wrong-typed param is skipped rather than cast.
                                if(param.length > 0 && param[0] instanceof Integer) {

                                    setRemainPicks(order, (Integer) param[0]);
                                }
                            }
                            clearAllPlayerStandTime();
                            clearAllPlayerNoSend();
                            break;
                        case 7://重连—显示有人过牌的情况
                            // The scene is cleared with 4 when the passing seat is the next
                            // neighbour and with 2 when it is the previous one; the local seat
                            // clears nothing. All timers are then hidden and the pass mark shown.
                            if (order == CacheHoder.USERINFO.nextPlayerOrder) {
                                LandlordActivity.CURRENTYACTIVITY.getGameScene().clear(4);
                            } else if (order == CacheHoder.USERINFO.prePlayerOrder) {
                                LandlordActivity.CURRENTYACTIVITY.getGameScene().clear(2);
                            }
                            clearAllPlayerStandTime();
                            showPlayerNoSend(true, order);
                            break;
                        case 8://重新登录
                            // Re-posts as type 1, so the seat is cleared in a later UI-thread run
                            // rather than in this one.
                            doChange(order, 1);
                            break;
                        case 9://不显示牌背
                            showPlayerHand(false, order);
                            break;

                        case 10://显示不出景象
                            clearAllPlayerStandTime();
                            showPlayerNoSend(true, order);
                            break;
                        case 11://游戏中显示不出景象
                            // Like type 7, but the local seat clears the scene with 3, and timers
                            // are left running.
                            if (order == CacheHoder.USERINFO.nextPlayerOrder) {
                                LandlordActivity.CURRENTYACTIVITY.getGameScene().clear(4);
                            } else if (order == CacheHoder.USERINFO.prePlayerOrder) {
                                LandlordActivity.CURRENTYACTIVITY.getGameScene().clear(2);
                            } else {
                                LandlordActivity.CURRENTYACTIVITY.getGameScene().clear(3);
                            }

                            showPlayerNoSend(true, order);
                            break;
                        case 12:
                            //清除计时器
                            clearAllPlayerStandTime();
                            break;
                    }
                }
            });

        }
    }

    /**
     * 游戏状态
     *
     * @param state
     */
    public void setGameState(int state) {
        // STATE is stored before any branch runs, so every timer posted below takes its count from
        // the new phase: 20 in phase 2, 30 otherwise.
        STATE.set(state);
        switch (state) {
            case 1://游戏已经开始
                // Redraws each occupied seat's head with type 1 and shows the hand of each seat in
                // state 3.
                for (UserEntityService userEntity : tableEntity.players) {
                    if (userEntity.getUserEntity() != null) {
                        showPlayerHead(userEntity.getUserEntity().order, 1);
                        if (userEntity.getUserEntity().state == 3) {
                            showPlayerHand(true, userEntity.getUserEntity().order);
                        }
                    }
                }
                break;
            case 2://匹配成功
                // Marks the local player as state 3 and clears all timers and hands before posting
                // the firstOrder timer.
                CacheHoder.USERINFO.state = 3;
                clearAllPlayerStandTime();
                clearAllPlayerHand();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (firstOrder >= 0) {
                            showPlayerStandTime(true, firstOrder);
                        }
                    }
                });

                break;
            case 3://确定地主
                // Both the role change and the firstOrder timer go through runOnUiThread in that
                // order, so the timers cleared inside the first runnable do not hide the timer
                // shown after it.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        clearAllPlayerStandTime();
                        setUserRole(firstOrder, true);
                    }
                });
                showPlayerStandTime(true, firstOrder);
                break;
            case 4://一局结束
                // Removes the landlord mark from all three seats via the local order and its two
                // neighbours, then hides timers, the opponents' card counts and the local name.
                setUserRole(CacheHoder.USERINFO.order, false);
                setUserRole(CacheHoder.USERINFO.prePlayerOrder, false);
                setUserRole(CacheHoder.USERINFO.nextPlayerOrder, false);

                clearAllPlayerStandTime();
                showRemainPicks(false);

                hideUserName();
                break;
            case 5://玩家退出房间
                // Leaving the room also closes info cards and clears all three seats with
                // isEndRound true.
                clearAllPlayerStandTime();
                showRemainPicks(false);

                clearAllUserInfoCard();

                clearUser(0, true);
                clearUser(1, true);
                clearUser(2, true);
                break;
            case 6://重新登录游戏登录成功
                // Same as phase 2, but no firstOrder timer is posted.
                CacheHoder.USERINFO.state = 3;
                clearAllPlayerStandTime();
                clearAllPlayerHand();
                break;
            case 7://重新登录游戏登录成功
                // Shows heads with type 1 but leaves hands as they are, then posts the firstOrder
                // timer.
                for (UserEntityService userEntity : tableEntity.players) {
                    if (userEntity.getUserEntity() != null) {
                        showPlayerHead(userEntity.getUserEntity().order, 1);
                    }
                }
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (firstOrder >= 0) {
                            showPlayerStandTime(true, firstOrder);
                        }
                    }
                });
                break;
            case 8://游戏已经开始并且处于叫分中
                // Same as phase 7, but heads use type 2, the value setUserRole gives all three
                // seats once a landlord is chosen.
                for (UserEntityService userEntity : tableEntity.players) {
                    if (userEntity.getUserEntity() != null) {
                        showPlayerHead(userEntity.getUserEntity().order, 2);
                    }
                }
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (firstOrder >= 0) {
                            showPlayerStandTime(true, firstOrder);
                        }
                    }
                });
                break;


        }
    }

    /**
     * 显示人物头像
     *
     * @param order
     * @param typeHead
     */
    private void showPlayerHead(int order, int typeHead) {
        // An order of 65535 is skipped; any other order past the list end makes get throw.
        if (order != 65535) {
            tableEntity.players.get(order).setUserHead(typeHead);
        }
    }

    /**
     * Uses the same 65535 guard as showPlayerHead and passes the flags to the seat unchanged.
     */
    public void showUserFace(int order, boolean show, int type, int gender, boolean landlord) {
        if (order != 65535) {
            tableEntity.players.get(order).showLandlordAndFarmer(show, type, gender, landlord);
        }
    }

    /**
     * 显示牌
     *
     * @param isStatus
     * @param order
     */
    private void showPlayerHand(boolean isStatus, int order) {
        // Runs on the caller's thread, unlike showPlayerStandTime, so calls from setGameState
        // reach the seat directly.
        if (order != 65535) {
            tableEntity.players.get(order).showHand(isStatus);
        }
    }

    /**
     * 显示用户叫分或是出牌定时器
     *
     * @param isStatus
     */
    private void showPlayerStandTime(final boolean isStatus, final int order) {
        // Always posted to the UI thread, so the count is read from STATE when the runnable runs,
        // not when it is queued.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int timeNum = 30;
                if (STATE.get() == 2) {
                    timeNum = 20;
                }
                if (tableEntity != null) {
                    // An order past the list end is skipped: with three seats, order 3 fails 3 >=
                    // 4, and so does 65535.
                    if (tableEntity.players.size() >= order + 1) {
                        if (tableEntity.players.get(order) != null) {
                            // Timer and flicker share isStatus, so showing starts both and hiding
                            // stops both.
                            tableEntity.players.get(order).showStandTimeCustom(isStatus, timeNum);
                            tableEntity.players.get(order).flicker(isStatus);
                        }
                    }
                }
            }
        });

    }

    /**
     * 清除所有用户的计时器
     */
    private void clearAllPlayerStandTime() {
        // Reaches every seat through the local order and its two neighbours, so it depends on
        // addUser having filled those orders.
        showPlayerStandTime(false, CacheHoder.USERINFO.order);
        showPlayerStandTime(false, CacheHoder.USERINFO.prePlayerOrder);
        showPlayerStandTime(false, CacheHoder.USERINFO.nextPlayerOrder);
    }

    /**
     * 关闭信息卡
     */
    public void clearAllUserInfoCard() {
        // Seats without an info card are skipped.
        for (UserEntityService userEntity : tableEntity.players) {
            if (userEntity.userInfoCustom != null) {
                userEntity.userInfoCustom.destory();
            }
        }
    }

    /**
     * 清除所有用户的不出的标示
     */
    private void clearAllPlayerNoSend() {
        // Covers every seat by the local order and neighbours; any of them equal to 65535 is
        // mapped to CacheHoder.WINER inside showPlayerNoSend.
        showPlayerNoSend(false, CacheHoder.USERINFO.order);
        showPlayerNoSend(false, CacheHoder.USERINFO.prePlayerOrder);
        showPlayerNoSend(false, CacheHoder.USERINFO.nextPlayerOrder);
    }

    /**
     * 清除所有玩家的牌
     */
    private void clearAllPlayerHand() {
        // Uses fixed orders 0 to 2 rather than the neighbour orders, so it works before those are
        // known.
        showPlayerHand(false, 0);
        showPlayerHand(false, 1);
        showPlayerHand(false, 2);
    }

    public void setStandTimeOverListener(StandTimeCustom.TimeOverListener listener) {
        // Attaches the listener to the seat at CacheHoder.CURRENT_USER_ORDER, and only when the
        // local player's order is not 65535.
        if (CacheHoder.USERINFO.order != 65535) {
            tableEntity.players.get(CacheHoder.CURRENT_USER_ORDER).setTimeOverListener(listener);
        }
    }

    /**
     * 显示不出
     *
     * @param isShow
     * @param order  当前不出显示的玩家位置
     */
    private void showPlayerNoSend(boolean isShow, int order) {

        // An order of 65535 is replaced by CacheHoder.WINER before the lookup.
        if (order == 65535) {
            order = CacheHoder.WINER;
        }
        tableEntity.players.get(order).showNoSend(isShow);
    }

    /**
     * 清除所有玩家不出的标识
     */
    public void clearPlayerNoSend() {
        // The three orders are saved first because the lines below overwrite them in
        // CacheHoder.USERINFO, and the final steps must know which were 65535.
        final int tempOrder, tempPrePlayerOrder, tempNextPlayerOrder;
        tempOrder = CacheHoder.USERINFO.order;
        tempPrePlayerOrder = CacheHoder.USERINFO.prePlayerOrder;
        tempNextPlayerOrder = CacheHoder.USERINFO.nextPlayerOrder;

        if (CacheHoder.LOG_SWITCH) {
            Log.d("dev", "CacheHoder.USERINFO.order=" + CacheHoder.USERINFO.order);
            Log.d("dev", "CacheHoder.USERINFO.prePlayerOrder=" + CacheHoder.USERINFO.prePlayerOrder);
            Log.d("dev", "CacheHoder.USERINFO.nextPlayerOrder=" + CacheHoder.USERINFO.nextPlayerOrder);
            Log.d("dev", "CacheHoder.WINER=" + CacheHoder.WINER);


        }

        // Each 65535 order is pointed at CacheHoder.WINER for now, so the three showNoSend(false)
        // calls get a valid index.
        if (CacheHoder.USERINFO.order == 65535) {
            CacheHoder.USERINFO.order = CacheHoder.WINER;
        }

        if (CacheHoder.USERINFO.prePlayerOrder == 65535) {
            CacheHoder.USERINFO.prePlayerOrder = CacheHoder.WINER;
        }

        if (CacheHoder.USERINFO.nextPlayerOrder == 65535) {
            CacheHoder.USERINFO.nextPlayerOrder = CacheHoder.WINER;
        }

        tableEntity.players.get(CacheHoder.USERINFO.order).showNoSend(false);
        tableEntity.players.get(CacheHoder.USERINFO.prePlayerOrder).showNoSend(false);
        tableEntity.players.get(CacheHoder.USERINFO.nextPlayerOrder).showNoSend(false);

        // A replaced local order becomes the seat after WINER with wrap: WINER 1 gives 2, WINER 2
        // gives 0.
        if (tempOrder == 65535) {
            if (CacheHoder.WINER + 1 > 2) {
                CacheHoder.USERINFO.order = 0;
            } else {
                CacheHoder.USERINFO.order = CacheHoder.WINER + 1;
            }
        }

        // A replaced previous order becomes the seat not used by the local and next orders: local
        // 0 with next 2 gives 1, local 1 with next 2 gives 0. If no pair matches, it keeps the
        // WINER value set above.
        if (tempPrePlayerOrder == 65535) {
            if (CacheHoder.USERINFO.order == 0 && CacheHoder.USERINFO.nextPlayerOrder == 2) {
                CacheHoder.USERINFO.prePlayerOrder = 1;
            }

            if (CacheHoder.USERINFO.order == 2 && CacheHoder.USERINFO.nextPlayerOrder == 0) {
                CacheHoder.USERINFO.prePlayerOrder = 1;
            }

            if (CacheHoder.USERINFO.order == 1 && CacheHoder.USERINFO.nextPlayerOrder == 0) {
                CacheHoder.USERINFO.prePlayerOrder = 2;
            }

            if (CacheHoder.USERINFO.order == 2 && CacheHoder.USERINFO.nextPlayerOrder == 1) {
                CacheHoder.USERINFO.prePlayerOrder = 0;
            }

            if (CacheHoder.USERINFO.order == 0 && CacheHoder.USERINFO.nextPlayerOrder == 1) {
                CacheHoder.USERINFO.prePlayerOrder = 2;
            }

            if (CacheHoder.USERINFO.order == 1 && CacheHoder.USERINFO.nextPlayerOrder == 2) {
                CacheHoder.USERINFO.prePlayerOrder = 0;
            }
        }

        // A replaced next order becomes the seat after WINER, wrapping the same way; it runs after
        // the previous order was derived, so that step saw the temporary WINER value.
        if (tempNextPlayerOrder == 65535) {
            if (CacheHoder.WINER + 1 > 2) {
                CacheHoder.USERINFO.nextPlayerOrder = 0;
            } else {
                CacheHoder.USERINFO.nextPlayerOrder = CacheHoder.WINER + 1;
            }

        }

    }

    /***
     * 显示用户的剩余牌数是否可见
     */
    private void showRemainPicks(boolean isVisibility) {
        // Only the two neighbours show a count; the local seat is never changed here.
        tableEntity.players.get(CacheHoder.USERINFO.prePlayerOrder).showRemainPicks(isVisibility);
        tableEntity.players.get(CacheHoder.USERINFO.nextPlayerOrder).showRemainPicks(isVisibility);
    }

    /**
     * 设置用户剩余牌数的数字
     *
     * @param remainPicks
     */
    public void setRemainPicks(int order, int remainPicks) {
        // The local seat is ignored, so only opponents' counts are set.
        if (order != CacheHoder.USERINFO.order) {
            tableEntity.players.get(order).setRemainPicks(remainPicks);
        }
    }

    public void setRemainPicksForFirstPick(int order) {
        // In each occupied seat's entity, the seat at order gets 20 cards and every other seat 17.
        for (UserEntityService userEntity : tableEntity.players) {
            if (userEntity.getUserEntity() != null) {
                if (userEntity.getUserEntity().order == order) {
                    userEntity.getUserEntity().setCardsSize(20);
                } else {
                    userEntity.getUserEntity().setCardsSize(17);
                }
            }
        }

        // Opponent displays get the same counts: with local order 0, next 1 and order 1, the next
        // seat shows 20 and the previous seat 2 shows 17.
        if (order == CacheHoder.USERINFO.prePlayerOrder) {
            setRemainPicks(CacheHoder.USERINFO.prePlayerOrder, 20);
        } else {
            setRemainPicks(CacheHoder.USERINFO.prePlayerOrder, 17);
        }

        if (order == CacheHoder.USERINFO.nextPlayerOrder) {
            setRemainPicks(CacheHoder.USERINFO.nextPlayerOrder, 20);
        } else {
            setRemainPicks(CacheHoder.USERINFO.nextPlayerOrder, 17);
        }
    }

    /**
     * 设置用户是否为地主并显示
     *
     * @param isLandLord
     */
    void setUserRole(int order, boolean isLandLord) {
        // The size check skips orders past the list end, and any IndexOutOfBoundsException, for
        // example from a neighbour order out of range, is printed and not rethrown.
        try {
            if (tableEntity != null) {
                if (tableEntity.players.size() >= order + 1) {
                    // Choosing a landlord also reveals the opponents' card counts and switches all
                    // three heads to type 2; clearing the role changes only the given seat.
                    if (isLandLord) {

                        showRemainPicks(true);

                        tableEntity.players.get(order).setUserRole(true);
                        tableEntity.players.get(CacheHoder.USERINFO.nextPlayerOrder).setUserHead(2);
                        tableEntity.players.get(CacheHoder.USERINFO.prePlayerOrder).setUserHead(2);
                        tableEntity.players.get(CacheHoder.USERINFO.order).setUserHead(2);
                    } else {
                        tableEntity.players.get(order).setUserRole(false);
                    }
                }
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    public void hideUserName() {
        // Posted to the UI thread; only the local player's name is hidden.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tableEntity.players.get(CacheHoder.USERINFO.order).hideUserName();
            }
        });

    }

    public void showUserInfo(UserEntity userEntity) {
        // The seat comes from AppUtils.getOrderByUid; an order past the list end or an empty slot
        // is skipped.
        final int order = AppUtils.getOrderByUid(userEntity.uid);
        if (tableEntity.players != null) {
            if (tableEntity.players.size() > order) {
                if (tableEntity.players.get(order) != null) {
                    tableEntity.players.get(order).showUserInfo(userEntity);
                }
            }
        }

    }

    public void updateUserInfo(int order, int score, boolean normalFinished) {
        // A negative order, a null list, an order past the end and a null slot are each skipped.
        if (order > -1) {
            if (tableEntity.players != null) {
                if (tableEntity.players.size() > order) {
                    if (tableEntity.players.get(order) != null) {
                        tableEntity.players.get(order).updateUserInfo(score, normalFinished);
                    }
                }
            }
        }

    }

    /**
     * Returns the uid of the first occupied seat marked landlord, or 0 when none is.
     */
    public int getLandlordUid() {
        for (UserEntityService userEntity : tableEntity.players) {

            if (userEntity != null && userEntity.getUserEntity() != null) {

                if (userEntity.isLandLord()) {
                    return userEntity.getUserEntity().uid;
                }
            }
        }

        return 0;
    }


}
