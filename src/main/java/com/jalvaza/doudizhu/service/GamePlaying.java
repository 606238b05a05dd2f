/*
 * Runs one hand of three-player Dou Dizhu on the client. The constructor takes over the shared
 * socket handler and wires the play and bid buttons. It then either deals a fresh hand or rebuilds
 * a reconnected one, with the dealing done on a background thread. Server messages then reach
 * gamePlayingHandler on the main looper and move the hand through bidding, the landlord reveal,
 * plays and passes, and the result, updating PlayService, the table service and the scene. The
 * local player's actions go through send, noSend, prompt and reStore, which share the
 * selected-card map PlayService.USER_SENT_POKER and the cycling hint state resultPokers/pmtCount.
 * The static flags ISTRUSTED, ISOPERATION, RUN and noSendCount are shared across instances and
 * timers, so timeout auto-play and the trust button reuse the same prompt-then-send path, and
 * toReadyScene schedules the return to the ready scene.
 */
package com.jalvaza.doudizhu.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.jalvaza.doudizhu.activity.LandlordActivity;
import com.jalvaza.doudizhu.activity.R;
import com.jalvaza.doudizhu.activity.Screen;
import com.jalvaza.doudizhu.cmd.game.CMD_GF_ChoseCardIndex;
import com.jalvaza.doudizhu.cmd.game.CMD_GF_S_ChoseCardRes;
import com.jalvaza.doudizhu.cmd.game.CMD_GF_S_LeaveTime;
import com.jalvaza.doudizhu.cmd.game.CMD_GR_S_MatchRank;
import com.jalvaza.doudizhu.cmd.game.CmdGFSUserChat;
import com.jalvaza.doudizhu.cmd.game.CmdSAcceptGold;
import com.jalvaza.doudizhu.cmd.game.CmdSBankerInfo;
import com.jalvaza.doudizhu.cmd.game.CmdSCallScore;
import com.jalvaza.doudizhu.cmd.game.CmdSGameEnd;
import com.jalvaza.doudizhu.cmd.game.CmdSGameStart;
import com.jalvaza.doudizhu.cmd.game.CmdSMessage;
import com.jalvaza.doudizhu.cmd.game.CmdSOutCard;
import com.jalvaza.doudizhu.cmd.game.CmdSPassCard;
import com.jalvaza.doudizhu.cmd.game.CmdSStandUp;
import com.jalvaza.doudizhu.cmd.game.CmdSystemMessage;
import com.jalvaza.doudizhu.cmd.logon.CmdAthlaticsMatchNum;
import com.jalvaza.doudizhu.cmd.logon.CmdAthlaticsStatus;
import com.jalvaza.doudizhu.cmd.property.CMD_MB_S_FileFailuse;
import com.jalvaza.doudizhu.cmd.serverlist.CmdGRTableStatus;
import com.jalvaza.doudizhu.cmd.user.CmdGRUserScore;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.core.CSocketMsg;
import com.jalvaza.doudizhu.custom.OptionCustom;
import com.jalvaza.doudizhu.custom.Ranking;
import com.jalvaza.doudizhu.custom.StandTimeCustom;
import com.jalvaza.doudizhu.custom.ToolBarCustom;
import com.jalvaza.entity.PlayCardEntity;
import com.jalvaza.entity.PlayEntity;
import com.jalvaza.entity.Poker;
import com.jalvaza.entity.PokerType;
import com.jalvaza.entity.UserEntity;
import com.jalvaza.entity.UsersStateEntity;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.nodes.Director;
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
 * A new GamePlaying is built for each hand. Building one replaces the handler on
 * CacheHoder.DOUDIZHU_CONNECTION and the gameAbstract and abstractScene slots, so the newest
 * instance receives every later socket message.
 */
public class GamePlaying extends GameAbstract {
    /**
     * True while auto-play is on. The pick timeout and touchTrust set it, and it is cleared when
     * the landlord is chosen, on reconnect, on sub-message 203, in exitGame and by touchTrust.
     * While it is set, the play and pass handlers answer the local turn with prompt() and send()
     * instead of showing the play buttons.
     */
    public static AtomicBoolean ISTRUSTED = new AtomicBoolean(false);
    /**
     * Set true by every constructor and false when a system message carries an exit flag. The
     * seat-refill step in the main-command-3 branch adds users only while this flag or
     * GameReady.RUN is true.
     */
    public static AtomicBoolean RUN = new AtomicBoolean(true);
    /**
     * While this is true, ButtonAction ignores the play and pass buttons. sendCardsToServer,
     * noSend and the pick timeout set it, so taps after a send do nothing. The pick timeout itself
     * acts only while it is false.
     */
    public static AtomicBoolean ISOPERATION = new AtomicBoolean(true);
    /**
     * Counts passes since the last play. Each 104 pass adds one, each 103 play resets it to 0, and
     * a rocket or a new instance sets it to 2. judgeMultiple treats a value below 2 as following a
     * play; at 2 or more the play is a lead. For example: A plays (0), B passes (1), C passes (2),
     * then A's pair gets code 5 instead of a possible 16.
     */
    public static int noSendCount = 0;
    /**
     * The call-score branch's helper thread polls this every 100 ms and shows the score buttons
     * only after reading false.
     */
    public static AtomicBoolean SENDINGPICK = new AtomicBoolean();

    public LandlordActivity activity;

    private String acceptgold;

    private Screen screen;

    private CmdSCallScore callScore;

    /**
     * The local player. Score writes its pickScore, and send() uses its uid, order and
     * nextPlayerOrder.
     */
    public UserEntity currentPlayer;

    private int landLordSendTime = 0;

    private String TAG = "GamePlaying";


    /**
     * Number of bids seen in this hand: server call-score messages, local Score clicks and bid
     * timeouts each add one. The constructor resets it to 0, and Score stops marking the next
     * bidder once it reaches 3.
     */
    private AtomicInteger playScoreCount = new AtomicInteger(0);

    /**
     * state selects the setup path. 2, 7 and 8 resume a running game, and 7 and 8 also rebuild
     * seats, roles and last plays before dealing. Any other value deals a new hand and starts
     * bidding. rechange skips the ROOMTYPE 2 scene reset. The handler and button listeners are
     * installed before the dealing thread starts, so messages from then on reach this instance.
     */
    public GamePlaying(GameService service,
                       PlayEntity playEntity, UserEntity currentPlayerEntity,
                       int state, boolean rechange) {
        super(5, 60, service);
        if (service.frameView.getBackground() != null) service.frameView.setBackgroundDrawable(null);
        this.gameService = service;

        // Takes the service's gameAbstract slot and the activity's abstractScene slot, replacing
        // any earlier hand in both.
        this.gameService.gameAbstract = this;
        this.gameService.activity.abstractScene = this;
        this.playEntity = playEntity;
        this.currentPlayer = currentPlayerEntity;
        this.activity = this.gameService.activity;
        this.gameService.playService.setPlayEntity(playEntity);

        // In ROOMTYPE 4 the option button loses its click listener and shows the exit image at
        // alpha 100 of 255 for the whole hand. The game-end branch gives it a listener and full
        // alpha again.
        if (this.activity.ROOMTYPE == 4) {
            ToolBarCustom.getInstance().optionButton.setOnClickListener(null);
            ToolBarCustom.getInstance().optionButton.setBackgroundResource(0);
            ToolBarCustom.getInstance().optionButton.setBackgroundResource(R.drawable.btn_exit);
            ToolBarCustom.getInstance().optionButton.getBackground().setAlpha(100);
        }

        // In ROOMTYPE 2 the previous scene is cleared and the service's mTimer cancelled, unless
        // an end-of-game animation is running or the caller passed rechange.
        if (this.activity.ROOMTYPE == 2)
            if (!this.gameService.gameEndAnimation && !rechange) {
                LandlordActivity.CURRENTYACTIVITY.getGameScene().clear();
                this.gameService.mTimer.cancel();
            }

        // Copies the trimmed names and genders of the three seats into PlayService; an empty seat
        // leaves its slot unchanged. The result screen and the end-of-hand faces read these
        // arrays.
        for (int i = 0; i < 3; i++) {
            UserEntity userEntity = this.gameService.tableEntityService.tableEntity.players
                    .get(i).getUserEntity();
            if (userEntity != null) {
                this.gameService.playService.userName[i] = userEntity.uname;
                this.gameService.playService.userName[i] = this.gameService.playService.userName[i]
                        .trim();
                this.gameService.playService.gender[i] = userEntity.gender;
            }
        }

        if (this.gameService.activity.ROOMTYPE == 2) {
            Button startButton = (Button) this.gameService.frameView
                    .findViewById(R.id.start);
            // 4 is View.INVISIBLE, so the start button keeps its layout space but is not shown.
            startButton.setVisibility(4);
        }

        // From here on, socket messages are delivered to this instance. The same handler is stored
        // in CacheHoder.gamePlayingHandler, and the card-draw timer passes it as the reply target.
        CacheHoder.DOUDIZHU_CONNECTION.setM_Handler(this.gamePlayingHandler);
        CacheHoder.gamePlayingHandler = this.gamePlayingHandler;
        this.screen = CacheHoder.SCREEN;
        this.gameService.activity.callBackWithResult();

        RUN.set(true);
        // Both time-over listeners act only while the state is 1. The reconnect branch below moves
        // it to 2, and the game-end message moves it to 0.
        GameService.GAME_STATE.set(1);

        CacheHoder.showPage = "game";

        playScoreCount.set(0);

        init();

        // Starting at 2 makes the first play of the hand take the lead branch in judgeMultiple.
        noSendCount = 2;

        /**	如果是断线重连.	*/
        if (state == 7 || state == 8) {
            // Reconnect with state 7 or 8. The table is rebuilt from the cached PlayEntity:
            // playEntity.maxScoreUser becomes the landlord, and maxScore becomes the back score
            // with a multiple of 1.
            int userID = CacheHoder.OUT_CARD_USER;   //出牌用户
            this.gameService.tableEntityService
                    .setStandTimeOverListener(this.pickTimeOverListener);
            ToolBarCustom.getInstance().stopAddressScroll();
            ToolBarCustom.getInstance().showPokers();
            service.playService.showBackPoker();  //显示底牌

            this.gameService.tableEntityService
                    .setStandTimeOverListener(this.pickTimeOverListener);
            GameService.GAME_STATE.set(2);

            CacheHoder.USERINFO.setState("5");

            int i = playEntity.maxScore;
            // Marks the landlord seat. The loop below draws each seated player's face with the
            // landlord flag set only for seat maxScoreUser.
            this.gameService.tableEntityService.setUserRole(playEntity.maxScoreUser, true);
            for (int j = 0; j < 3; j++) {
                UserEntity userEntity = gameService.tableEntityService.tableEntity.players
                        .get(j).getUserEntity();
                if (userEntity != null) {
                    boolean bool = playEntity.maxScoreUser == j;//Landlord
                    gameService.tableEntityService.showUserFace(j, true, 1, userEntity.gender, bool);
                }
            }
            // The opponents' remaining counts come from pokerCount keyed by seat. For example, if
            // the previous seat has 5 left, its UserEntity card size and its on-screen counter
            // both become 5.
            int orderPre = playEntity.pokerCount.get(CacheHoder.USERINFO.prePlayerOrder);       //上家出牌剩余
            this.gameService.tableEntityService.tableEntity.players
                    .get(CacheHoder.USERINFO.prePlayerOrder).getUserEntity()
                    .setCardsSize(orderPre);
            this.gameService.tableEntityService.setRemainPicks(CacheHoder.USERINFO.prePlayerOrder, orderPre);
            int orderNext = playEntity.pokerCount.get(CacheHoder.USERINFO.nextPlayerOrder);      //下家出牌剩余
            this.gameService.tableEntityService.tableEntity.players
                    .get(CacheHoder.USERINFO.nextPlayerOrder).getUserEntity()
                    .setCardsSize(orderNext);
            this.gameService.tableEntityService.setRemainPicks(CacheHoder.USERINFO.nextPlayerOrder, orderNext);
            this.gameService.setBackScore(i);
            this.gameService.setMultiple(1);
            // lastCard holds comma-separated card ids and is parsed only when outCardCount is
            // above 0. Each id builds two Poker objects: one goes into USER_SENT_POKER keyed by
            // its index k, the other into lastpokerss, which becomes that seat's shown play.
            String[] strCard = playEntity.lastCard.split(",");    //当前出牌人出牌

            ArrayList<Poker> lastpokerss = new ArrayList<>();

            if (playEntity.outCardCount > 0) {
                for (int k = 0; k < strCard.length; k++) {
                    Poker poker = new Poker(Integer.valueOf(strCard[k]).intValue(), 1, false);
                    poker.autoRelease();
                    PlayService.USER_SENT_POKER.put(k, poker);
                    Poker poker1 = new Poker(Integer.valueOf(strCard[k]).intValue(), 1, false);
                    poker1.autoRelease();
                    lastpokerss.add(poker1);
                }
            }

            // Restores the seat that last acted. With no cards out it gets state 7. Otherwise it
            // gets state 6, and the last cards are shown for that seat; for the local seat the
            // hand is redrawn and the selection emptied instead.
            if (CacheHoder.OUT_CARD_USER == CacheHoder.USERINFO.prePlayerOrder) {
                if (playEntity.outCardCount == 0) {
                    this.gameService.tableEntityService
                            .doChange(CacheHoder.USERINFO.prePlayerOrder, 7);
                } else {
                    this.gameService.tableEntityService
                            .doChange(CacheHoder.USERINFO.prePlayerOrder, 6);
                    this.gameService.playService.showPlayerPoker02(
                            playEntity.lastCard.split(","), userID,
                            userID == CacheHoder.USERINFO.prePlayerOrder);
                    this.gameService.playService.currentPlayerPoker.put(
                            CacheHoder.USERINFO.prePlayerOrder, lastpokerss);
                }
            } else if (CacheHoder.OUT_CARD_USER == CacheHoder.USERINFO.nextPlayerOrder) {
                if (playEntity.outCardCount == 0) {
                    this.gameService.tableEntityService
                            .doChange(CacheHoder.USERINFO.nextPlayerOrder, 7);
                } else {
                    this.gameService.tableEntityService
                            .doChange(CacheHoder.USERINFO.nextPlayerOrder, 6);
                    this.gameService.playService.showPlayerPoker02(
                            playEntity.lastCard.split(","), userID,
                            userID == CacheHoder.USERINFO.prePlayerOrder);
                    this.gameService.playService.currentPlayerPoker.put(
                            CacheHoder.USERINFO.nextPlayerOrder, lastpokerss);
                }
            } else if (CacheHoder.OUT_CARD_USER == CacheHoder.USERINFO.order) {
                if (playEntity.outCardCount == 0) {
                    this.gameService.tableEntityService
                            .doChange(CacheHoder.USERINFO.order, 7);
                } else {
                    this.gameService.tableEntityService
                            .doChange(CacheHoder.USERINFO.order, 6);
                    this.gameService.playService.showCurrentPlayerPoker();
                    PlayService.USER_SENT_POKER.clear();
                }
            }

        }

        // Dealing runs on a new thread; the toasts are posted to the UI thread. The early return
        // covers a service or table service that is already null, and a NullPointerException
        // raised on the way is caught and printed.
        new Thread(new Runnable() {
            public void run() {
                try {
                    if (gameService == null || gameService.tableEntityService == null)
                        return;

                    // Resumed game (state 2): the hand is dealt with true as the second
                    // sendPokerForPlayer argument. CURRENTUSER is marked with state 3 unless it is
                    // the local seat.
                    if (state == 2) {
                        // Toasts must be created on the UI thread
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                Toast
                                        .makeText(activity, "网络连接成功，上局游戏未结束",
                                                Toast.LENGTH_LONG).show();
                            }
                        });
                        playerService.showOrHideStartButton(false);
                        playerService.showOrHideChangeTableButton(false);
                        gameService.tableEntityService
                                .setGameState(6);
                        gameService.playService.sendPokerForPlayer(false, true);            //发牌
                        LandlordActivity.CURRENTYACTIVITY.getGameScene().setPlayEntity(playEntity);
                        if (CacheHoder.CURRENTUSER != CacheHoder.USERINFO.order)
                            gameService.tableEntityService.doChange(CacheHoder.CURRENTUSER, 3);
                    } else {
                        // Reconnect (states 7 and 8): the hand is dealt with false as the second
                        // argument, and the playing seat is marked with state 5. Any auto-play
                        // left over is cleared and the trust button is enabled.
                        if (state == 7 || state == 8) {
                            activity.runOnUiThread(new Runnable() {
                                public void run() {
                                    Toast
                                            .makeText(activity, "网络连接成功，上局游戏未结束",
                                                    Toast.LENGTH_LONG).show();
                                }
                            });
                            playerService.showOrHideStartButton(false);
                            playerService.showOrHideChangeTableButton(false);
                            gameService.tableEntityService.setGameState(6);
                            gameService.playService.sendPokerForPlayer(false, false);    //发牌
                            LandlordActivity.CURRENTYACTIVITY.getGameScene().setPlayEntity(playEntity);
                            if (CacheHoder.CURRENT_PLAY_USER != CacheHoder.USERINFO.order)
                                gameService.tableEntityService.doChange(CacheHoder.CURRENTUSER, 5);
                            if (ISTRUSTED.get())
                                ISTRUSTED.set(false);
                            changeTrustStatus(true);
                        } else {
                            // Fresh hand. Bidding starts here, so the bid timeout listener is
                            // installed and firstOrder set to CURRENTUSER before dealing. The seat
                            // to bid gets state 3 unless it is the local seat.
                            playerService.showOrHideStartButton(false);
                            playerService.showOrHideChangeTableButton(false);
                            gameService.tableEntityService.setGameState(6);
                            gameService.tableEntityService.setStandTimeOverListener(scoreTimeOverListener);
                            gameService.tableEntityService.firstOrder = (CacheHoder.CURRENTUSER);
                            gameService.playService.sendPokerForPlayer(false, true);
                            LandlordActivity.CURRENTYACTIVITY.getGameScene().setPlayEntity(playEntity);
                            AppUtils.writeLog(TAG, " &&&&& gameService.tableEntityService = " + gameService.tableEntityService);


                            if (CacheHoder.CURRENTUSER != CacheHoder.USERINFO.order)
                                gameService.tableEntityService.doChange(CacheHoder.CURRENTUSER, 3);
                        }
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }).start();

        System.gc();
    }

    /**
     * Schedules the return to the ready scene after delay ms on CacheHoder.timer; the task runs on
     * the Timer thread. Any pending timer is cancelled first, so a later call replaces an earlier
     * one. For example, the card-draw message sets 8000 ms and the draw result then resets it to
     * 4000 ms. ROOMTYPE 1 and 4 leave through activity.back when auto-play is still on, turning it
     * off first, and otherwise through exitGame(true). ROOMTYPE 2 always uses exitGame(true), and
     * other room types schedule nothing.
     */
    public void toReadyScene(int delay) {
        if (CacheHoder.timer != null)
            CacheHoder.timer.cancel();
        if ((this.activity.ROOMTYPE == 1) || (this.activity.ROOMTYPE == 4)) {
            CacheHoder.timer = new Timer();
            CacheHoder.timer.schedule(new TimerTask() {
                public void run() {
                    if (((GamePlaying.this.activity.ROOMTYPE != 1) && (GamePlaying.this.activity.ROOMTYPE != 4)) || (!GamePlaying.ISTRUSTED.get()))
                        GamePlaying.this.exitGame(true);
                    else {
                        GamePlaying.ISTRUSTED.set(false);
                        GamePlaying.this.changeTrustStatus(false);
                        GamePlaying.this.gameService.activity.back(true, 0);
                    }
                }
            }
                    , delay);
        } else if (this.activity.ROOMTYPE == 2) {
            CacheHoder.timer = new Timer();
            CacheHoder.timer.schedule(new TimerTask() {
                public void run() {
                    GamePlaying.this.exitGame(true);
                }
            }
                    , delay);
        }
    }

    /**
     * Fires when the local play timer runs out, and acts only if ISOPERATION is false and
     * GAME_STATE is 1. It switches to auto-play, shows the robot state, resets the tint of every
     * card in hand, blocks the buttons and plays the first hint. When prompt() finds nothing it
     * has already passed through noSend(). Otherwise send() runs on the UI thread after a 1000 ms
     * wait on a helper thread.
     */
    StandTimeCustom.TimeOverListener pickTimeOverListener = new StandTimeCustom.TimeOverListener() {//出牌
        public void timeOver() {
            if ((!GamePlaying.ISOPERATION.get()) && (GameService.GAME_STATE.get() == 1)) {
                LandlordActivity.CURRENTYACTIVITY.getGameScene().toolbarLayer.showCancelRobot(true);

                ToolBarCustom.getInstance().myTrusedButton.setBackgroundResource(0);
                ToolBarCustom.getInstance().myTrusedButton.setBackgroundResource(R.drawable.btn_robot);
                ToolBarCustom.getInstance().myTrusedButton.getBackground().setAlpha(100);

                // Walks the hand from the last index down. The i < 0 test inside the body ends the
                // walk after index 0 and then runs the auto-play steps once before the break.
                for (int i = playEntity.pokers.size() - 1; ; ) {
                    if (i < 0) {
                        ISOPERATION.set(true);
                        gameService.playService.hidePlayButton();
                        ISTRUSTED.set(true);
                        if (prompt()) {
                            new Thread(new Runnable() {
                                public void run() {
                                    AppUtils.delay(1000L);
                                    activity.runOnUiThread(new Runnable() {
                                        public void run() {
                                            send();
                                        }
                                    });
                                }
                            }).start();
                        }
                        break;
                    }
                    // big_pokers maps card ids to the sprites of the hand; each one's tint is set
                    // back to white (255, 255, 255).
                    Poker poker = CacheHoder.big_pokers.get(playEntity.pokers.get(i).pokerId);
                    poker.setPokerColor(WYColor3B.make(255, 255, 255));
                    i--;
                }
            }
        }
    };

    /**
     * When the bid timer runs out during GAME_STATE 1, the local player passes. -1 is sent as the
     * score, the local seat gets state 4 and the next seat state 3, the bid count rises by one and
     * the score buttons are hidden. -1 is also the value Score sends for a bid of 0.
     */
    StandTimeCustom.TimeOverListener scoreTimeOverListener = new StandTimeCustom.TimeOverListener() {//叫分
        public void timeOver() {
            if (GameService.GAME_STATE.get() == 1) {
                UsersStateEntity usersStateEntity = new UsersStateEntity();
                currentPlayer.pickScore = 0;
                usersStateEntity.userScoreEntitys.add(currentPlayer);
                sendPickScore(-1);
                gameService.tableEntityService.doChange(CacheHoder.USERINFO.order, 4);
                gameService.tableEntityService.doChange(CacheHoder.USERINFO.nextPlayerOrder, 3);
                playScoreCount.set(playScoreCount.get() + 1);

                gameService.playService.showScoreButton(false);

            }
        }
    };

    /**
     * Binds the play, pass, reselect and hint buttons to ButtonAction codes 0 to 3, and the bid
     * buttons to Score values 1, 2, 3 and 255. Each button also gets an AlphaChange touch listener
     * with its drawable. The constructor calls this, so the listeners always refer to the newest
     * instance.
     */
    private void init() {
        PlayService.buttonSend.setOnClickListener(new ButtonAction(0));
        PlayService.buttonSend.setOnTouchListener(new AppUtils.AlphaChange(R.drawable.btn_chupai, -1));

        PlayService.buttonNoSend.setOnClickListener(new ButtonAction(1));
        PlayService.buttonNoSend.setOnTouchListener(new AppUtils.AlphaChange(R.drawable.btn_buchu, -1));

        PlayService.buttonReChoose.setOnClickListener(new ButtonAction(2));
        PlayService.buttonReChoose.setOnTouchListener(new AppUtils.AlphaChange(R.drawable.btn_chongxuan, -1));

        PlayService.buttonTitle.setOnClickListener(new ButtonAction(3));
        PlayService.buttonTitle.setOnTouchListener(new AppUtils.AlphaChange(R.drawable.btn_tishi, -1));

        gameService.playService.score1.setOnClickListener(new Score(1));
        gameService.playService.score2.setOnClickListener(new Score(2));
        gameService.playService.score3.setOnClickListener(new Score(3));
        gameService.playService.noScore.setOnClickListener(new Score(255));

        gameService.playService.score1.setOnTouchListener(new AppUtils.AlphaChange(R.drawable.btn_1fen));
        gameService.playService.score2.setOnTouchListener(new AppUtils.AlphaChange(R.drawable.btn_2fen));
        gameService.playService.score3.setOnTouchListener(new AppUtils.AlphaChange(R.drawable.btn_3fen));
        gameService.playService.noScore.setOnTouchListener(new AppUtils.AlphaChange(R.drawable.btn_bujiao));

    }

    /**
     * Built on the main looper, so every branch runs on the UI thread. Messages whose obj is not a
     * CSocketMsg are ignored. Dispatch goes by nMainCMDID, then nSubCMDID, and each branch decodes
     * vBuffer from offset 0 into its command class.
     */
    Handler gamePlayingHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            if ((msg.obj != null) && ((msg.obj instanceof CSocketMsg))) {
                CSocketMsg socketMsg = (CSocketMsg) msg.obj;
                switch (socketMsg.nMainCMDID) {
                    default:
                        break;
                    case 100:
                        // Chat: the sender is the local user when dwSendUserID equals the local
                        // uid, and is otherwise looked up by id. An unknown sender shows nothing.
                        if (socketMsg.nSubCMDID == 10) {
                            CmdGFSUserChat cmdGFSUserChat = new CmdGFSUserChat();
                            cmdGFSUserChat.readFromByteArray(socketMsg.vBuffer, 0);
                            UserEntity userEntity = null;
                            AppUtils.writeLog(TAG, "座位：" + cmdGFSUserChat.dwSendUserID + "  游戏状态聊天信息：" + cmdGFSUserChat.szChatString);
                            if (cmdGFSUserChat.dwSendUserID == CacheHoder.USERINFO.uid) {
                                userEntity = CacheHoder.USERINFO;
                            } else {
                                userEntity = AppUtils.foundUserByUserID(cmdGFSUserChat.dwSendUserID);
                            }

                            if (userEntity != null) {
                                gameService.playService.showYuyinMsg(userEntity.order, cmdGFSUserChat.szChatString);
                            }
                        } else if (socketMsg.nSubCMDID == 200) {
                            CmdSystemMessage cmdSystemMessage = new CmdSystemMessage();
                            cmdSystemMessage.readFromByteArray(socketMsg.vBuffer, 0);
                            // wType is a bit set: 0x1 puts the text in the scrolling bar, 0x2
                            // shows it as a toast, and 0x100 or 0x200 clears RUN and leaves the
                            // game. One message can do several of these; for example, 0x103
                            // scrolls, shows a toast and exits.
                            if ((cmdSystemMessage.wType & 0x1) == 1)
                                ToolBarCustom.getInstance().updateAutoScrollText(cmdSystemMessage.szString);
                            if ((cmdSystemMessage.wType & 0x2) == 2) {
                                Log.d("doudizhu", "cmdSystemMessage.szString:" + cmdSystemMessage.szString);
                                Toast.makeText(activity, cmdSystemMessage.szString, Toast.LENGTH_LONG).show();
                            }
                            if (((cmdSystemMessage.wType & 0x100) == 256) || ((cmdSystemMessage.wType & 0x200) == 512)) {
                                Log.d("doudizhu", "退出游戏");
                                RUN.set(false);
                                activity.back(true, 0);
                            }
                        } else if (socketMsg.nSubCMDID == 2) {
                            Log.d("doudizhu", "GamePlaying SUB_GF_USER_READY");
                            // The ready notice is answered at once with gameReady.
                            CacheHoder.SEND_SOCKET.gameReady(null);
                        }
                        //抽卡处理
                        else if (socketMsg.nSubCMDID == 405 || socketMsg.nSubCMDID == 404) {
                        } else if (socketMsg.nSubCMDID == 300) {
                            // Shows the remaining time as a whole number in tvLeftTime, skipping
                            // the update when that view is null.
                            final CMD_GF_S_LeaveTime leaveTime = new CMD_GF_S_LeaveTime();
                            leaveTime.readFromByteArray(socketMsg.vBuffer, 0);

                            Log.d("doudizhu", "Playing 剩余时间:" + (int) leaveTime.leaveTime);

                            gameService.activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (gameService.tvLeftTime != null) {
                                        gameService.tvLeftTime.setText("" + (int) leaveTime.leaveTime);
                                    }
                                }
                            });
                        } else if (socketMsg.nSubCMDID == 401) {
                            // Card draw starts: the index is stored in CARD_INDEX and the draw box
                            // is shown. Two timers follow. After 4000 ms drawCard is sent
                            // automatically and canDraw is cleared. toReadyScene(8000) leaves the
                            // table unless the draw result (main command 3, sub 402) first
                            // replaces it with 4000 ms.
                            CMD_GF_ChoseCardIndex cmd = new CMD_GF_ChoseCardIndex();
                            cmd.readFromByteArray(socketMsg.vBuffer, 0);
                            CacheHoder.CARD_INDEX = cmd.bCardIndex;

                            Log.d("doudizhu", "游戏 抽卡");
                            LandlordActivity.CURRENTYACTIVITY.getGameScene().drawCardLayer.showDrawCardBox();
                            toReadyScene(8000);//抽卡倒计时
                            CacheHoder.DRAWCARD_TIMER = new Timer();
                            CacheHoder.DRAWCARD_TIMER.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    CacheHoder.SEND_SOCKET.drawCard(CacheHoder.gamePlayingHandler);
                                    LandlordActivity.CURRENTYACTIVITY.getGameScene().drawCardLayer.canDraw = false;
                                }
                            }, 4000);
                        }
                        break;
                    case 200:
                        if (socketMsg.nSubCMDID == 202) {
                            // Stand-up: the seat is emptied. When at most one user remains,
                            // isSwitchDesk is set.
                            CmdSStandUp cmdSStandUp = new CmdSStandUp();
                            cmdSStandUp.readFromByteArray(socketMsg.vBuffer, 0);
                            gameService.tableEntityService.clearUser(cmdSStandUp.wChairID, false);
                            if (cmdSStandUp.wChairID != CacheHoder.USERINFO.order) {
                                // Only other players' events refresh the connection's m_sendTime;
                                // the local player's own echoes leave it alone. The same pattern
                                // recurs in the bid, play and pass branches.
                                CacheHoder.DOUDIZHU_CONNECTION.m_sendTime = System.currentTimeMillis();
                            }
                            if (AppUtils.getUserCount(gameService.tableEntityService.tableEntity.players) <= 1) {
                                isSwitchDesk = true;
                            }
                        } else if (socketMsg.nSubCMDID == 204) {
                            CmdSMessage messageEntity = new CmdSMessage();
                            messageEntity.readFromByteArray(socketMsg.vBuffer, 0);
                            if (CacheHoder.isWeiBo) {
                                AppUtils.showShareEdit(activity, messageEntity.cMessage, false);
                            }
                        } else if (socketMsg.nSubCMDID == 203) {
                            // Resets the hand view: auto-play is turned off, the selection and
                            // player caches are cleared, scene layer 1 is cleared and CURRENTUSER
                            // is set to state 12.
                            ISTRUSTED.set(false);
                            changeTrustStatus(false);
                            PlayService.USER_SENT_POKER.clear();
                            playerService.clearPlayerEntityCache();
                            LandlordActivity.CURRENTYACTIVITY.getGameScene().clear(1);
                            gameService.tableEntityService.doChange(CacheHoder.CURRENTUSER, 12);
                        } else if (socketMsg.nSubCMDID == 100) {//游戏开始.
                            // New hand. The cards come from CacheHoder.CARDS as comma-separated
                            // ids, each seat starts with 17 cards, and a new GamePlaying with
                            // state 0 takes over the handler. If CARDS is null, only a log line is
                            // written and this instance keeps handling messages.
                            Log.d("doudizhu", "GamePlaying 游戏开始");
                            CmdSGameStart gameStart = new CmdSGameStart();
                            gameStart.readFromByteArray(socketMsg.vBuffer, 0);  //CMD_S_GameStart
                            GameReady.RUN.set(false);       //如果仍在准备场景，阻止其转向游戏场景
                            CacheHoder.USERINFO.setState("3");
                            String str = CacheHoder.CARDS;   //手牌赋值
                            if (str == null) {
                                Log.d("doudizhu", "CacheHoder.CARDS == null");
                            } else {
                                String[] strs = str.split(",");
                                PlayEntity playEntity = new PlayEntity();
                                Poker poker;
                                for (String s : strs) {
                                    poker = new Poker(Integer.parseInt(s), 1, false);
                                    poker.autoRelease();
                                    playEntity.pokers.add(poker);
                                }
                                Map<Integer, Integer> map = new HashMap<>();
                                map.put(0, 17);
                                map.put(1, 17);
                                map.put(2, 17);
                                playEntity.pokerCount = map;
                                new GamePlaying(gameService, playEntity, CacheHoder.USERINFO, 0, false);//非重新开始
                            }
                        } else if (socketMsg.nSubCMDID == 101) {
                            // One bid result. The bidder is drawn at its relative position from
                            // checkUserPosition. For example, with local order 1, previous 0 and
                            // next 2, a bid by seat 2 is drawn at position 2. A byte of -1 is
                            // drawn as a bid of 0.
                            callScore = new CmdSCallScore();
                            callScore.readFromByteArray(socketMsg.vBuffer, 0);
                            if (callScore.wCallScoreUser != CacheHoder.USERINFO.order) {
                                CacheHoder.DOUDIZHU_CONNECTION.m_sendTime = System.currentTimeMillis();
                            }

                            Log.d("doudizhu", "callScore.wCallScoreUser:" + callScore.wCallScoreUser);

                            int i = checkUserPosition(callScore.wCallScoreUser);

                            if (callScore.cbUserCallScore == (byte) -1)
                                gameService.playService.showPickScore(i, 0);
                            else {
                                gameService.playService.showPickScore(i, callScore.cbUserCallScore);
                            }

                            // Unless the bid was 3, wCurrentUser gets state 3 as the next bidder.
                            // playEntity.maxScore keeps the highest cbCurrentScore seen so far.
                            if (gameService.tableEntityService != null && callScore.cbUserCallScore != 3) {
                                gameService.tableEntityService.doChange(callScore.wCurrentUser, 3);
                            }

                            if (playEntity.maxScore < callScore.cbCurrentScore) {
                                playEntity.maxScore = callScore.cbCurrentScore;
                            }

                            playScoreCount.set(playScoreCount.get() + 1);
                            Log.d("doudizhu", "callScore.wCurrentUser:" + callScore.wCurrentUser);
                            Log.d("doudizhu", "playEntity.maxScore:" + playEntity.maxScore);
                            // On the local turn, a helper thread waits in 100 ms steps while
                            // SENDINGPICK is true and then shows the score buttons with maxScore.
                            // On any other turn the buttons are hidden with maxScore.
                            if (callScore.wCurrentUser == CacheHoder.USERINFO.order) {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        while (SENDINGPICK.get()) {
                                            try {
                                                Thread.sleep(100);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        gameService.playService.showScoreButton(true, playEntity.maxScore);
                                    }
                                }).start();

                            } else {
                                gameService.playService.showScoreButton(false, playEntity.maxScore);
                            }

                            UserEntity userEntity = gameService.tableEntityService.tableEntity.players
                                    .get(callScore.wCallScoreUser).getUserEntity();//震动，开音效。抢地主。
                            // Bid feedback uses the bidder's gender: a bid of 0 or less plays code
                            // 0, and a positive bid plays its own value. Code 22 follows every
                            // bid.
                            if (callScore.cbUserCallScore <= 0) {
                                if (userEntity != null)
                                    AppUtils.makeFeedback(0, userEntity.gender, 0);
                            } else {
                                if (userEntity != null)
                                    AppUtils.makeFeedback(callScore.cbUserCallScore, userEntity.gender, 0);
                            }
                            AppUtils.makeFeedback(22, 0, 0);
                        } else if (socketMsg.nSubCMDID == 102) {//庄家
                            // Landlord chosen. The bid becomes the back score, wCurrentUser
                            // becomes both CURRENTUSER and firstOrder, and the landlord's face
                            // gets the landlord flag. FRISTOUTCARD is set to 1 when the local
                            // player is landlord.
                            Log.d("doudizhu", "庄家");
                            gameService.playService.clearPickScore();
                            CmdSBankerInfo bankerInfo = new CmdSBankerInfo();
                            bankerInfo.readFromByteArray(socketMsg.vBuffer, 0);
                            LandlordActivity.CURRENTYACTIVITY.getGameScene().setPlayEntity(playEntity);

                            gameService.setBackScore(bankerInfo.cbBankerScore);
                            int currUser = bankerInfo.wCurrentUser;
                            CacheHoder.CURRENTUSER = bankerInfo.wCurrentUser;
                            gameService.tableEntityService.firstOrder = currUser;
                            for (int i = 0; i < 3; i++) {
                                UserEntity userEntity = gameService.tableEntityService.tableEntity.players
                                        .get(i).getUserEntity();
                                if (userEntity != null) {
                                    boolean bool = currUser == i;
                                    gameService.tableEntityService.showUserFace(i, true, 1, userEntity.gender, bool);
                                }
                            }
                            if (currUser == CacheHoder.USERINFO.order) {
                                CacheHoder.FRISTOUTCARD = 1;
                            }
                            gameService.tableEntityService.setRemainPicksForFirstPick(currUser);
                            // pokerCount starts at 17 per seat in the game-start branch. The
                            // landlord's entry becomes 20 here, and each play subtracts from it.
                            playEntity.pokerCount.put(currUser, 20);
                            if (currUser == CacheHoder.USERINFO.order) {
                                // Local landlord only: the back cards join the hand, the old
                                // sprites are removed and the hand is dealt again with true as the
                                // first argument. The selection is then dropped, and the play
                                // buttons appear with judgePokersBeforeSend's result.
                                gameService.playService.giveCurrentPlayerbackPoker();
                                gameService.playService.removeCardsCurrentPlayer();
                                gameService.playService.sendPokerForPlayer(true, true);
                                PlayService.USER_SENT_POKER.clear();
                                int n = gameService.playService.judgePokersBeforeSend();
                                gameService.playService.showPlayButton(true, n);

                            }

                            gameService.showAddress(false);
                            gameService.activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToolBarCustom.getInstance().showPokers();
                                }
                            });
                            gameService.playService.showBackPoker();

                            // The play timeout listener replaces the bid one, and the game state
                            // is set to 3.
                            gameService.tableEntityService.setStandTimeOverListener(pickTimeOverListener);
                            gameService.tableEntityService.setGameState(3);

                            // Auto-play left over from bidding is cancelled, and the trust button
                            // is enabled for the play phase.
                            if (ISTRUSTED.get()) {
                                ISTRUSTED.set(false);
                            }
                            GameService.TOUCH.set(true);
                            changeTrustStatus(true);
                        } else if (socketMsg.nSubCMDID == 103) {//出牌
                            // A play, which can be another player's or the echo of the local one.
                            // outUser played and currentUser acts next. Other players' cards are
                            // drawn at their position; the local cards are not redrawn here. If no
                            // user sits at outUser, the rest of this branch is skipped, including
                            // the count update and the turn change.
                            CmdSOutCard cmdSOutCard = new CmdSOutCard();
                            cmdSOutCard.readFromByteArray(socketMsg.vBuffer, 0);
                            if (cmdSOutCard.wOutCardUser != CacheHoder.USERINFO.order) {
                                CacheHoder.DOUDIZHU_CONNECTION.m_sendTime = System.currentTimeMillis();
                            }
                            int currentUser = cmdSOutCard.wCurrentUser;
                            int outUser = cmdSOutCard.wOutCardUser;
                            CacheHoder.CURRENTUSER = cmdSOutCard.wCurrentUser;
                            if (outUser != CacheHoder.USERINFO.order) {
                                gameService.playService.showPlayerPoker02(cmdSOutCard.pokers,
                                        outUser, outUser == CacheHoder.USERINFO.prePlayerOrder);  //显示出牌
                            }
                            UserEntity user = gameService.tableEntityService.tableEntity.players
                                    .get(cmdSOutCard.wOutCardUser).getUserEntity();
                            if (user == null) {
                                Log.d(TAG, "outcarduser=" + cmdSOutCard.wOutCardUser);
                                return;
                            }
                            for (int i = 0; i < cmdSOutCard.pokers.length; i++) {
                                String str = cmdSOutCard.pokers[i];
                            }

                            // judgeMultiple also doubles the multiple for every bomb and rocket,
                            // whoever played it. For single, pair and triple feedback, the card
                            // value is the low 4 bits of the first card byte; for example, 0x3B &
                            // 0xF is 11.
                            int j = judgeMultiple(cmdSOutCard.pokers);//震动,开音效。

                            int k = 0;

                            if ((j == 4) || (j == 5) || (j == 10))
                                k = cmdSOutCard.cbCardData[0] & 0xF;//取单张牌的值。
                            AppUtils.makeFeedback(j, user.gender, k);//根据牌型的不同震动,不同声音。
                            // Some types add a second sound: 13 (bomb) plays 24, 8 plays 33, 6
                            // plays 34, 9 plays 35 and 14 (rocket) plays 36.
                            switch (j) {
                                default:
                                    break;
                                case 13:
                                    AppUtils.makeFeedback(24, 0, 0);
                                    break;
                                case 8:
                                    AppUtils.makeFeedback(33, 0, 0);
                                    break;
                                case 6:
                                    AppUtils.makeFeedback(34, 0, 0);
                                    break;
                                case 9:
                                    AppUtils.makeFeedback(35, 0, 0);
                                    break;
                                case 14:
                                    AppUtils.makeFeedback(36, 0, 0);
                            }

                            // A play resets the pass count. A rocket (14) sets it to 2 at once, so
                            // the next play takes the lead branch. After the AppUtils.delay call,
                            // the rocket also marks the other two seats with state 11 and clears
                            // their shown plays. Scene layer 2 or 4 is cleared depending on who
                            // played; nothing is cleared when the local player played.
                            noSendCount = 0;
                            if (j == 14) {
                                noSendCount = 2;
                                AppUtils.delay(2000L);
                                if (outUser == CacheHoder.USERINFO.prePlayerOrder) {
                                    gameService.tableEntityService.doChange(CacheHoder.USERINFO.nextPlayerOrder, 11);
                                    gameService.tableEntityService.doChange(CacheHoder.USERINFO.order, 11);
                                    gameService.playService.currentPlayerPoker
                                            .get(CacheHoder.USERINFO.nextPlayerOrder).clear();
                                    gameService.playService.currentPlayerPoker
                                            .get(CacheHoder.USERINFO.order).clear();
                                    LandlordActivity.CURRENTYACTIVITY.getGameScene().clear(2);
                                } else if (outUser == CacheHoder.USERINFO.nextPlayerOrder) {
                                    gameService.tableEntityService.doChange(CacheHoder.USERINFO.prePlayerOrder, 11);
                                    gameService.tableEntityService.doChange(CacheHoder.USERINFO.order, 11);
                                    gameService.playService.currentPlayerPoker
                                            .get(CacheHoder.USERINFO.prePlayerOrder).clear();
                                    gameService.playService.currentPlayerPoker
                                            .get(CacheHoder.USERINFO.order).clear();
                                    LandlordActivity.CURRENTYACTIVITY.getGameScene().clear(4);
                                } else {
                                    gameService.tableEntityService.doChange(CacheHoder.USERINFO.prePlayerOrder, 11);
                                    gameService.tableEntityService.doChange(CacheHoder.USERINFO.nextPlayerOrder, 11);
                                    gameService.playService.currentPlayerPoker
                                            .get(CacheHoder.USERINFO.prePlayerOrder).clear();
                                    gameService.playService.currentPlayerPoker
                                            .get(CacheHoder.USERINFO.nextPlayerOrder).clear();
                                }
                            }

                            Log.d("doudizhu", "currentUser:" + currentUser);
                            // Turn handling. If the next player is not local, or the value is
                            // 65535, the play buttons are hidden. On the local turn, auto-play
                            // answers through prompt and send on the UI thread. Otherwise
                            // isCurrentUserSend is set and the buttons are shown with
                            // judgePokersBeforeSend's state.
                            if ((currentUser != CacheHoder.USERINFO.order) || (currentUser == 65535)) {
                                gameService.playService.showPlayButton(false, 0);
                                LandlordActivity.CURRENTYACTIVITY.getGameScene().isCurrentUserSend.set(false);
                            } else {
                                if (ISTRUSTED.get()) {
                                    if (prompt()) {
                                        activity.runOnUiThread(new Runnable() {
                                            public void run() {
                                                send();
                                            }
                                        });
                                    }
                                } else {
                                    LandlordActivity.CURRENTYACTIVITY.getGameScene().isCurrentUserSend.set(true);
                                    int outcardstate = gameService.playService.judgePokersBeforeSend();
                                    gameService.playService.showPlayButton(true, outcardstate);
                                }
                            }
                            // The player's count is reduced by the cards just played and stored
                            // back; with no stored count it starts from -1. For example, 17 minus
                            // a 3-card play is 14, which doChange(outUser, 6, ...) displays when
                            // cards were played.
                            int remainPokers = -1;
                            if (playEntity.pokerCount != null && playEntity.pokerCount.get(AppUtils.getOrderByUid(outUser)) != null)
                                remainPokers = playEntity.pokerCount.get(AppUtils.getOrderByUid(outUser)).intValue();
                            remainPokers -= cmdSOutCard.cbCardData.length;
                            playEntity.pokerCount.put(AppUtils.getOrderByUid(outUser), remainPokers);
                            if ((currentUser != currentPlayer.uid) && (cmdSOutCard.cbCardData.length > 0)) {//出牌
                                gameService.tableEntityService.doChange(outUser, 6, remainPokers);
                            }
                            // Warnings play when another player is down to 2 cards (code 27) or 1
                            // card (code 28), read from that user's cardssize.
                            if (outUser != CacheHoder.USERINFO.order) {
                                if (user.cardssize == 2)
                                    AppUtils.makeFeedback(27, user.gender, 0);
                                else if (user.cardssize == 1) {
                                    AppUtils.makeFeedback(28, user.gender, 0);
                                }
                            }
                            // With no cards left, and currentUser equal to the local uid,
                            // currentUser becomes -1 so the turn marker below is skipped.
                            if ((remainPokers == 0) && (currentUser == CacheHoder.USERINFO.uid)) {
                                currentUser = -1;
                            }

                            // Otherwise the next player's seat is marked with state 5.
                            if (currentUser >= 0) {
                                gameService.tableEntityService.doChange(currentUser, 5);
                            }
                        } else if (socketMsg.nSubCMDID == 104) {//不出
                            // A pass. The passer's shown play is cleared, its seat is marked with
                            // state 7 and the pass sound plays. If it is now the local turn,
                            // auto-play or the buttons follow as after a play. The pass count
                            // rises, so after two passes in a row the next play counts as a lead.
                            CmdSPassCard passCard = new CmdSPassCard();
                            passCard.readFromByteArray(socketMsg.vBuffer, 0);
                            CacheHoder.CURRENTUSER = passCard.wCurrentUser;
                            if (passCard.wPassCardUser != CacheHoder.USERINFO.order) {
                                CacheHoder.DOUDIZHU_CONNECTION.m_sendTime = System.currentTimeMillis();
                            }
                            if (gameService.playService.currentPlayerPoker.get(passCard.wPassCardUser) != null) {
                                gameService.playService.currentPlayerPoker.get(passCard.wPassCardUser).clear();
                            }
                            gameService.tableEntityService.doChange(passCard.wPassCardUser, 7);
                            UserEntity user = gameService.tableEntityService.tableEntity.players
                                    .get(passCard.wPassCardUser).getUserEntity();
                            if (user != null) {
                                AppUtils.makeFeedback(15, user.gender, 0);//不出。
                            }
                            if ((passCard.wCurrentUser == CacheHoder.USERINFO.order)) {
                                if (ISTRUSTED.get()) {
                                    if (prompt()) {
                                        activity.runOnUiThread(new Runnable() {
                                            public void run() {
                                                send();
                                            }
                                        });
                                    }
                                } else {
                                    int k = gameService.playService.judgePokersBeforeSend();
                                    gameService.playService.showPlayButton(true, k);
                                }
                            }
                            GamePlaying.noSendCount = GamePlaying.noSendCount + 1;
                            gameService.tableEntityService.doChange(passCard.wCurrentUser, 5);
                        } else if (socketMsg.nSubCMDID == 105) {//游戏结束
                            // Hand over. The play buttons are hidden, and a spring or reverse
                            // spring doubles the multiple once more (for example, 4 becomes 8);
                            // the label is set on the engine's GL thread. GAME_STATE 0 stops both
                            // time-over listeners, and the connection check's stop flag is cleared
                            // with a fresh m_sendTime.
                            Log.d("doudizhu", "SUB_S_GAME_END");
                            gameService.playService.showPlayButton(false, 0);
                            CmdSGameEnd gamePlayService = new CmdSGameEnd();
                            gamePlayService.readFromByteArray(socketMsg.vBuffer, 0);
                            if ((gamePlayService.bChunTian) || (gamePlayService.bFanChunTian)) {
                                playEntity.multiple *= 2;
                            }

                            Director.getInstance().runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    LandlordActivity.CURRENTYACTIVITY.getGameScene().toolbarLayer.multipleLabel.setText("" + playEntity.multiple);
                                }
                            });
                            CacheHoder.DOUDIZHU_CONNECTION.m_sendTime = System.currentTimeMillis();
                            CacheHoder.STOP_CHECK_CONNECTION_THREAD = false;
                            GameService.GAME_STATE.set(0);

                            // Reveals both opponents' hands by absolute seat. For local order 0
                            // the previous seat gets GameEndPokers_2 and the next GameEndPokers_1;
                            // order 1 uses _0 and _2, and order 2 uses _1 and _0. This matches
                            // previous = (order + 2) % 3 and next = (order + 1) % 3.
                            if (CacheHoder.USERINFO.order == 0) {
                                gameService.playService.showGameEndPoker(gamePlayService.GameEndPokers_2,
                                        CacheHoder.USERINFO.prePlayerOrder, true);//亮牌
                                gameService.playService.showGameEndPoker(gamePlayService.GameEndPokers_1,
                                        CacheHoder.USERINFO.nextPlayerOrder, false);
                            } else if (CacheHoder.USERINFO.order == 1) {
                                gameService.playService.showGameEndPoker(gamePlayService.GameEndPokers_0,
                                        CacheHoder.USERINFO.prePlayerOrder, true);
                                gameService.playService.showGameEndPoker(gamePlayService.GameEndPokers_2,
                                        CacheHoder.USERINFO.nextPlayerOrder, false);
                            } else if (CacheHoder.USERINFO.order == 2) {
                                gameService.playService.showGameEndPoker(gamePlayService.GameEndPokers_1,
                                        CacheHoder.USERINFO.prePlayerOrder, true);
                                gameService.playService.showGameEndPoker(gamePlayService.GameEndPokers_0,
                                        CacheHoder.USERINFO.nextPlayerOrder, false);
                            }
                            AppUtils.delay(2000L);
                            // The win or loss sound plays only when the local score is non-zero:
                            // 21 for a positive score, 20 for a negative one. The last argument is
                            // 1 when the local order equals FRISTORDER.
                            if(gamePlayService.lGameScore[CacheHoder.USERINFO.order ]!=0){
                                AppUtils.makeFeedback(
                                        gamePlayService.lGameScore[CacheHoder.USERINFO.order] > 0L ? 21 : 20,
                                        CacheHoder.CURRENT_GENDER, CacheHoder.FRISTORDER == CacheHoder.USERINFO.order ? 1 : 0);
                            }
                            PlayService.USER_SENT_POKER.clear();
                            playerService.clearPlayerEntityCache();
                            LandlordActivity.CURRENTYACTIVITY.getGameScene().clear(2);
                            LandlordActivity.CURRENTYACTIVITY.getGameScene().clear(3);
                            LandlordActivity.CURRENTYACTIVITY.getGameScene().clear(4);

                            // The result screen gets one spring flag that covers both kinds, the
                            // cached GAMEENDSCORES and the names copied in the constructor.
                            boolean bIsChuntian = false;

                            if((gamePlayService.bChunTian ) || (gamePlayService.bFanChunTian )){
                                bIsChuntian = true;
                            }

                            Log.d("doudizhu", "cmdSGameEnd.bChunTian:" + gamePlayService.bChunTian);
                            Log.d("doudizhu", "cmdSGameEnd.bFanChunTian:" + gamePlayService.bFanChunTian);
                            LandlordActivity.CURRENTYACTIVITY.getGameScene().gameEndLayer.showResult(bIsChuntian,
                                    CacheHoder.GAMEENDSCORES,
                                    gameService.playService.userName);

                            // Faces are redrawn for seats 0 to 2 with FRISTORDER as the landlord
                            // flag, so GAMEENDSCORES needs an entry for each of them.
                            for (int i = 0; (gameService.tableEntityService != null) && (i < 3); i++) {
                                boolean bool = CacheHoder.FRISTORDER == i;
                                int k = CacheHoder.GAMEENDSCORES.get(i).intValue() > 0 ? 2
                                        : 3;//2获得大喇叭，3普通喇叭
                                gameService.tableEntityService.showUserFace(i, true, k, gameService.playService.gender[i], bool);
                            }
                            // In ROOMTYPE 4 the exit button becomes usable again at full alpha.
                            // Its listener leaves through gameService.back while the room type is
                            // still 4.
                            if (activity.ROOMTYPE == 4) {
                                ToolBarCustom.getInstance().optionButton.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        if (activity.ROOMTYPE == 4)
                                            gameService.back(false, 0);
                                        else
                                            OptionCustom.getInstance().show();
                                    }
                                });
                                ToolBarCustom.getInstance().optionButton.setBackgroundResource(0);
                                ToolBarCustom.getInstance().optionButton.setBackgroundResource(R.drawable.btn_exit);
                                ToolBarCustom.getInstance().optionButton.getBackground().setAlpha(255);
                            }

                            // After 6000 ms the table returns to the ready scene. A card-draw
                            // message inside that window replaces this timer.
                            toReadyScene(6000);
                        }
                        break;
                    case 3:
                        if (socketMsg.nSubCMDID == 333) {
                            CmdSAcceptGold gold = new CmdSAcceptGold();
                            gold.readFromByteArray(socketMsg.vBuffer, 0);
                            // The toast shows the cached CacheHoder.acceptGold text once and then
                            // clears it, so a repeated message shows nothing.
                            if (CacheHoder.acceptGold != null) {
                                Toast.makeText(activity, CacheHoder.acceptGold, Toast.LENGTH_LONG).show();
                                CacheHoder.acceptGold = null;
                            }

                        } else if (socketMsg.nSubCMDID == 101) {
                            CmdGRUserScore cmdGRUserScore = new CmdGRUserScore();
                            cmdGRUserScore.readFromByteArray(socketMsg.vBuffer, 0);
                            gameService.tableEntityService.setScore(cmdGRUserScore.lUserID,
                                    cmdGRUserScore.userScore.lScore);
                        } else if (socketMsg.nSubCMDID == 102) {
                            // Stand-up for this table: when the bundle's table id is the local
                            // desk and cbUserStatus is 0, the game display is exited.
                            Bundle bundle = msg.getData();
                            if ((gameService != null) && (gameService.tableEntityService != null) && (bundle.getInt("nTableID") == CacheHoder.USERINFO.deskid) && (bundle.getInt(
                                    "cbUserStatus") == 0)) {
                                Log.d("doudizhu", "起立消息");
                                gameService.exitGameDisplay(0, false, false);
                            }
                        } else if (socketMsg.nSubCMDID == 316) {
                            // Each rank row takes 70 bytes, so count = length / 70; for example,
                            // 210 bytes gives 3 rows. readFromByteArray's return value advances
                            // off. The first three names and every score are kept, and rank ends
                            // as the last row's rank. With 1 to 3 rows the last score moves to
                            // slot 3 and its own slot is blanked; with 2 rows, score[3] = score[1]
                            // and score[1] = "".
                            CMD_GR_S_MatchRank matchRank = new CMD_GR_S_MatchRank();
                            if (socketMsg.vBuffer != null) {
                                int count = socketMsg.vBuffer.length / 70;
                                Log.d("doudizhu", "排名：" + socketMsg.vBuffer.length);
                                String[] name = new String[3];
                                String[] score = new String[4];
                                int rank = 0;
                                int off = 0;
                                for (int rowCount = 0; rowCount < count; rowCount++) {
                                    off += matchRank.readFromByteArray(socketMsg.vBuffer, off);
                                    if (rowCount < 3) {
                                        Log.d("doudizhu", "matchRank.name:" + matchRank.name);
                                        name[rowCount] = matchRank.name;
                                    }
                                    score[rowCount] = String.valueOf(matchRank.score);
                                    rank = matchRank.rank;

                                }
                                if ((count > 0) && (count < 4)) {
                                    score[3] = score[(count - 1)];
                                    score[(count - 1)] = "";
                                }
                                Ranking.getInstance().show(name, score, rank);
                            }
                        } else if (socketMsg.nSubCMDID == 315) {
                            CMD_MB_S_FileFailuse fileFailuse = new CMD_MB_S_FileFailuse();
                            fileFailuse.readFromByteArray(socketMsg.vBuffer, 0);
                            AppUtils.ShowNormalTip(LandlordActivity.CURRENTYACTIVITY, fileFailuse.message);
                        } else if (socketMsg.nSubCMDID == 402) {
                            // Shows the prize animation, adds the score to the local seat's entry
                            // and shortens the ready-scene timer to 4000 ms.
                            CMD_GF_S_ChoseCardRes choseCardRes = new CMD_GF_S_ChoseCardRes();
                            choseCardRes.readFromByteArray(socketMsg.vBuffer, 0);
                            LandlordActivity.CURRENTYACTIVITY.getGameScene().drawCardLayer.showBoxAnimation(choseCardRes.score);
                            UserEntityService userEntityService = gameService.tableEntityService.tableEntity.players
                                    .get(CacheHoder.USERINFO.order);
                            if (userEntityService != null) {
                                userEntityService.drawCardSetUserScore(choseCardRes.score);
                            }
                            Log.d("doudizhu", "游戏，抽卡结果" + choseCardRes.score);
                            toReadyScene(4000);
                        }
                        // Runs after every sub-command of main command 3. Users found for desk
                        // CURRENT_USER_DESK_ID - 1 are added to empty seats while a game or ready
                        // scene runs. Each gets its card count from pokerCount, and its uid is
                        // stored as the previous or next player's uid.
                        ArrayList<UserEntity> userEntities = AppUtils
                                .foundUserByDeskID(CacheHoder.CURRENT_USER_DESK_ID - 1);
                        if (userEntities != null) {
                            int cardsNumber = 0;
                            int size = userEntities.size();

                            if ((size > 0)) {
                                AppUtils.writeLog(TAG, "userEntities size = " + size);
                                for (int i = 0; i < size; i++) {
                                    UserEntity userEntity = userEntities.get(i);
                                    if ((RUN.get() || GameReady.RUN.get()) && (gameService.tableEntityService.tableEntity.players
                                            .get(userEntity.order)
                                            .getUserEntity() == null)) {
                                        AppUtils.writeLog(TAG, "userEntity.order = " + userEntity.order);
                                        cardsNumber = playEntity.pokerCount
                                                .get(AppUtils.getOrderByUid(userEntity.order)).intValue();
                                        userEntity.setCardsSize(cardsNumber);
                                        CacheHoder.USER_MAP.put(userEntity.uid, userEntity);
                                        gameService.tableEntityService.addUser(userEntity);
                                        if (userEntity.order == CacheHoder.USERINFO.prePlayerOrder) {
                                            CacheHoder.USERINFO.prePlayerUid = userEntity.uid;
                                        } else if (userEntity.order == CacheHoder.USERINFO.nextPlayerOrder) {
                                            CacheHoder.USERINFO.nextPlayerUid = userEntity.uid;
                                        }
                                    }
                                }
                            }
                        }
                        break;
                    case 4:
                        if (socketMsg.nSubCMDID == 101) {
                            CmdGRTableStatus cmdGRTableStatus = new CmdGRTableStatus();
                            cmdGRTableStatus.readFromByteArray(socketMsg.vBuffer, 0);
                        }
                        break;
                    case 7:

                        switch (socketMsg.nSubCMDID) {
                            default:
                                break;
                            case 401:
                                CmdAthlaticsMatchNum matchNum = new CmdAthlaticsMatchNum();
                                matchNum.readFromByteArray(socketMsg.vBuffer, 0);
                                break;

                            case 406:
                                CmdAthlaticsStatus athlaticsStatus = new CmdAthlaticsStatus();
                                athlaticsStatus.readFromByteArray(socketMsg.vBuffer, 0);
                                // Keeps the latest athletics status in CacheHoder.
                                CacheHoder.ATHLATICS_STATUS = athlaticsStatus.athlaticsStatus;
                        }
                }
            }

        }
    };

    /**
     * Drops the hint list, so the next prompt() recomputes it from the current hand and starts at
     * the first suggestion. send and noSend call it before acting.
     */
    public void resetPrompt() {
        this.pmtCount = 0;
        if (this.resultPokers != null)
            this.resultPokers.clear();
        this.resultPokers = null;
    }

    List<Poker> searchPokers = null;

    /**
     * resultPokers caches getPromptCards' suggestions for the current turn, and pmtCount is the
     * index of the next one to show.
     */
    List<List<Poker>> resultPokers = null;
    int pmtCount = 0;
    /**
     * Set when a stand-up leaves at most one user at the table.
     */
    private boolean isSwitchDesk = false;

    private void sendCardsToServer(PlayCardEntity cardEntity) {
        // ISOPERATION is set before the packet goes out, so the play and pass buttons ignore
        // further taps.
        ISOPERATION.set(true);
        CacheHoder.SEND_SOCKET.sendPokerToServer(cardEntity, this.gamePlayingHandler);
    }

    /**
     * The score goes out as given; callers use -1 for a pass, both on bid timeout and for a bid of
     * 0.
     */
    public void sendPickScore(int score) {
        if (CacheHoder.LOG_SWITCH)
            Log.d("liuyun", "sendPickScores core 01= " + score);
        CacheHoder.SEND_SOCKET.sendPickScoreToServer(score, this.gamePlayingHandler);
    }

    /**
     * The cards to beat are the previous seat's shown play, or the next seat's when the previous
     * shows nothing. Suggestions are computed once and then cycled: with 3 suggestions, calls show
     * index 0, 1, 2, then 0 again. Raised cards are lowered first. Each suggested sprite then
     * moves to the raised y over 0.15 s and is put into USER_SENT_POKER by id, so send() will play
     * it.
     */
    public boolean prompt() {
        List list = this.gameService.playService.currentPlayerPoker.get(CacheHoder.USERINFO.prePlayerOrder);
        if ((list == null) || (list.size() == 0))
            list = this.gameService.playService.currentPlayerPoker.get(CacheHoder.USERINFO.nextPlayerOrder);
        if (this.resultPokers == null) {
            this.resultPokers = DoudizhuAlgorithm.getPromptCards(this.playEntity.pokers, list);
        }
        if (this.resultPokers != null && this.resultPokers.size() != 0) {
            String str = "";
            for (List<Poker> pokers : this.resultPokers) {
                for (Poker poker : pokers) {
                    str = str + poker.number;
                }
                str = str + ":";
            }
            List<Poker> promptPokers = this.resultPokers.get(this.pmtCount);
            this.pmtCount += 1;
            if (this.pmtCount >= this.resultPokers.size()) {
                this.pmtCount = 0;
            }
            reStore();
            AppUtils.makeFeedback(39, 0, 0);
            int i = promptPokers.size();
            for (int j = 0; j < i; j++) {
                Poker poker = promptPokers.get(j);
                Poker pokerSprite = CacheHoder.big_pokers.get(poker.pokerId);
                float X = pokerSprite.getPositionX();
                float Y = pokerSprite.getPositionY();
                MoveTo moveTo = (MoveTo) MoveTo.make(0.15F, X, Y, pokerSprite.getPositionX(), CacheHoder.CURRENT_PLAYER_POKER_CHOOSE_Y).autoRelease();
                pokerSprite.isTouch = true;
                pokerSprite.runAction(moveTo);
                PlayService.USER_SENT_POKER.put(poker.pokerId, poker);
            }
            return true;
        }
        // An empty or null suggestion list ends here, so a hint with nothing playable becomes a
        // pass, or the lead toast in noSend.
        noSend();
        return false;
    }

    /**
     * When both opponents' shown plays are empty, the local player is leading and is only shown a
     * toast asking to play. Otherwise the selected cards are lowered, the buttons hidden,
     * ISOPERATION set and a pass sent, and scene layer 3 is cleared.
     */
    public void noSend() {
        resetPrompt();
        List list1 = this.gameService.playService.currentPlayerPoker.get(CacheHoder.USERINFO.prePlayerOrder);
        List list2 = this.gameService.playService.currentPlayerPoker.get(CacheHoder.USERINFO.nextPlayerOrder);
        if (((list1 == null) || (list1.size() == 0)) && ((list2 == null) || (list2.size() == 0))) {
            Toast.makeText(this.activity, "请出牌", Toast.LENGTH_SHORT).show();
        } else {
            reStore();
            this.gameService.playService.showPlayButton(false, 0);
            PlayCardEntity playCardEntity = new PlayCardEntity();
            playCardEntity.uid = this.currentPlayer.uid;
            playCardEntity.cards = new String[0];
            ISOPERATION.set(true);
            CacheHoder.SEND_SOCKET.sendNoPokerToServer(this.gamePlayingHandler);
            LandlordActivity.CURRENTYACTIVITY.getGameScene().clear(3);
        }
    }

    /**
     * Lowers every selected card to CURRENT_PLAYER_POKER_Y over 0.15 s, clears its isTouch flag
     * and empties USER_SENT_POKER. Cards not in the map keep their position.
     */
    public void reStore() {
        float endY = CacheHoder.CURRENT_PLAYER_POKER_Y;
        for (Poker poker : PlayService.USER_SENT_POKER.values()) {
            Poker pokerSprite = CacheHoder.big_pokers.get(poker.pokerId);
            float startX = pokerSprite.getPositionX();
            float startY = pokerSprite.getPositionY();
            MoveTo moveTo = (MoveTo) MoveTo.make(0.15F, startX, startY, pokerSprite.getPositionX(), endY).autoRelease();
            pokerSprite.isTouch = false;
            pokerSprite.runAction(moveTo);
        }
        PlayService.USER_SENT_POKER.clear();
    }

    /**
     * Plays the selected cards. Without auto-play and with nothing selected, it shows a toast
     * offset 75 or 100 px from centre, depending on BIG_SCREEN, and returns false. It returns true
     * only after a send. When judgeCurrentPokers rejects the play, the selection stays raised.
     */
    public boolean send() {
        boolean sent = false;
        resetPrompt();
        List<Poker> pokers;
        if ((!ISTRUSTED.get()) && (PlayService.USER_SENT_POKER.size() == 0)) {
            View view = LayoutInflater.from(this.activity).inflate(R.layout.toast_chupai, null);
            Toast toast = new Toast(activity);
            if (!CacheHoder.BIG_SCREEN) {
                toast.setGravity(Gravity.CENTER, 0, 75);
            } else {
                toast.setGravity(Gravity.CENTER, 0, 100);
            }
            toast.setView(view);
            toast.show();
            return false;
        }

        // A list copy of the selection is validated, sorted for the server and sent as id strings;
        // the map itself is cleared at the end.
        pokers = new ArrayList<>(PlayService.USER_SENT_POKER.values());

        if (judgeCurrentPokers(pokers)) {
            gameService.playService.showPlayButton(false, 0);
            PlayService.sortPokerForServer(pokers);
            String[] arrayOfString = new String[pokers.size()];
            int index = 0;
            for (Poker poker : pokers) {
                arrayOfString[index++] = String.valueOf(poker.pokerId);
            }
            PlayCardEntity playCardEntity = new PlayCardEntity();
            playCardEntity.uid = currentPlayer.uid;
            playCardEntity.cards = arrayOfString;
            sendCardsToServer(playCardEntity);
            // After sending, the local seat is marked with state 6 and the number of cards played,
            // and the hand is redrawn and rearranged.
            gameService.playService.clearWaitRemovePoker(currentPlayer.nextPlayerOrder);
            gameService.tableEntityService.doChange(currentPlayer.order, 6, playCardEntity.cards.length);
            gameService.playService.showCurrentPlayerPoker();
            gameService.playService.arrangePokerForPlayer();
            PlayService.USER_SENT_POKER.clear();
            return true;
        }
        return sent;
    }

    /**
     * Maps an absolute seat to a relative one: 0 for local, 1 for previous, 2 for next and -1 for
     * no match. For example, with local order 2, previous 1 and next 0, seat 0 maps to 2.
     */
    private int checkUserPosition(int order) {
        AppUtils.writeLog(this.TAG, "  UID = " + order);
        if (CacheHoder.USERINFO.order == order)
            return 0;
        if (CacheHoder.USERINFO.prePlayerOrder == order)
            return 1;
        if (CacheHoder.USERINFO.nextPlayerOrder == order)
            return 2;
        return -1;
    }

    /**
     * Resets the table after a hand. Auto-play and its button are turned off, the address is shown
     * and the bid and play buttons are hidden. The seats are greyed on the UI thread, the multiple
     * goes back to 1, the back score to 0 and the back-card strip is hidden. true sets game state
     * 4 and enters the ready scene; false only sets state 5. It is called from toReadyScene's
     * timer thread, and a NullPointerException is caught and printed.
     */
    private void exitGame(boolean toReadyScene) {
        try {
            this.changeTrustStatus(false); //准备界面，不显示托管按钮。
            ISTRUSTED.set(false);
            gameService.showAddress(true);
            gameService.playService.showScoreButton(false);
            gameService.playService.showPlayButton(false, 0);

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (gameService.tableEntityService != null)
                        gameService.tableEntityService.clearPlayerNoSend();                //变灰
                }
            });

            playEntity.multiple = 1;
            gameService.setMultiple(playEntity.multiple);                       //初始化倍数为1

            playEntity.maxScore = 0;
            gameService.setBackScore(playEntity.maxScore);                     //初始化底分为0

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToolBarCustom.getInstance().hidePokerShow();
                }
            });
            if (toReadyScene) {
                if (gameService.tableEntityService != null)
                    gameService.tableEntityService.setGameState(4);

                AppUtils.writeLog(TAG, "*********** 进入游戏准备场景     ");
                gameService.enterReadyScene(false, null);
            } else if (gameService.tableEntityService != null) {
                gameService.tableEntityService.setGameState(5);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns a played set into a feedback code and applies bomb doubling; an unrecognised set
     * returns 0. nRand is 0 or 1, so while following (noSendCount < 2) a single, pair or triple
     * picks 16 or its own code. Most other followed types use 16. On a lead each type has its own
     * code, and a straight with compareValue 14 gives 7 instead of 6. Plane with wings always
     * gives 9, and bombs and rockets always double playEntity.multiple, for example 2 to 4.
     */
    private int judgeMultiple(String[] cards) {
        int cardType = 0;
        List<Poker> pokers = new ArrayList<>();
        for (String s : cards) {
            Poker poker = new Poker(Integer.parseInt(s), 1, false);
            poker.autoRelease();
            pokers.add(poker);
        }

        PokerType pt = DoudizhuAlgorithm.checkType(pokers);

        if (pt != null) {
            pokers.clear();
            double random = Math.random();
            int nRand = (int) (random * 2);
            switch (pt.type) {
                default:
                    break;
                case 1://单牌
                    if (noSendCount < 2) {
                        if (nRand > 0) {
                            cardType = 16;
                        } else cardType = 4;
                    } else cardType = 4;
                    break;
                case 2://对牌
                    if (noSendCount < 2) {
                        if (nRand > 0) {
                            cardType = 16;
                        } else cardType = 5;
                    } else cardType = 5;
                    break;
                case 3://三张牌
                    if (noSendCount < 2) {

                        if (nRand > 0) {
                            cardType = 16;
                        } else cardType = 10;
                    } else cardType = 10;
                    break;
                case 4://三带一
                    if (noSendCount < 2) {
                        cardType = 16;
                    } else cardType = 11;
                    break;
                case 5://三带对
                    if (noSendCount < 2) {
                        cardType = 16;
                    } else cardType = 12;
                    break;
                case 6://顺子
                    gameService.playService.showStraight();
                    if (noSendCount < 2) {
                        cardType = 16;
                    } else if (pt.compareValue == 14) {
                        cardType = 7;
                    } else
                        cardType = 6;
                    break;
                case 7://连对
                    if (noSendCount < 2) {
                        cardType = 16;
                    } else cardType = 8;
                    break;
                case 8://飞机
                    if (noSendCount < 2) {
                        cardType = 16;
                    } else cardType = 9;
                    break;
                case 9://飞机带单或者对
                    gameService.playService.showPlane();
                    cardType = 9;
                    break;
                case 10:
                    if (noSendCount < 2) {
                        cardType = 16;
                    } else cardType = 25;
                    break;
                case 11://炸弹
                    this.playEntity.multiple *= 2;
                    gameService.setMultiple(playEntity.multiple);
                    gameService.playService.showBomb();
                    cardType = 13;
                    break;
                case 12://王炸
                    this.playEntity.multiple *= 2;
                    gameService.setMultiple(playEntity.multiple);
                    gameService.playService.showRocket();
                    cardType = 14;
                    break;
                case 13:
                    if (noSendCount < 2) {
                        cardType = 16;
                    } else cardType = 26;
                    break;
            }

        }
        return cardType;
    }

    /**
     * Checks the selection against the play to beat. An unrecognised type is refused with a toast.
     * The previous seat's shown play is used, or the next seat's when the previous is empty, and
     * with both empty any valid set may lead. A failed comparePokers refuses the play with a
     * toast, which is centred with an offset only when the types differ.
     */
    private boolean judgeCurrentPokers(List<Poker> currentPokers) {
        List prePokers = null;
        List prePrePokers = null;
        if ((DoudizhuAlgorithm.checkType(currentPokers) == null)) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    View view = LayoutInflater.from(activity).inflate(R.layout.toast_bufuhe, null);
                    Toast toast = new Toast(activity);
                    if (!CacheHoder.BIG_SCREEN) {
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
        prePokers = gameService.playService.currentPlayerPoker.get(CacheHoder.USERINFO.prePlayerOrder);
        if ((prePokers == null) || (prePokers.size() == 0)) {
            prePrePokers = gameService.playService.currentPlayerPoker.get(CacheHoder.USERINFO.nextPlayerOrder);
            if ((prePrePokers == null) || (prePrePokers.size() == 0)) {
                return true;
            }
            if (!(DoudizhuAlgorithm.comparePokers(currentPokers, prePrePokers))) {
                if (DoudizhuAlgorithm.checkType(currentPokers).type != DoudizhuAlgorithm.checkType(prePrePokers).type) {
                    gameService.activity.runOnUiThread(new Runnable() {
                                                           public void run() {
                                                               View view = LayoutInflater.from(activity).inflate(R.layout.toast_bufuhe, null);
                                                               Toast toast = new Toast(activity);
                                                               if (!CacheHoder.BIG_SCREEN) {
                                                                   toast.setGravity(Gravity.CENTER, 0, 75);
                                                               } else {
                                                                   toast.setGravity(Gravity.CENTER, 0, 100);
                                                               }
                                                               toast.setView(view);
                                                               toast.show();
                                                           }
                                                       }
                    );
                } else {
                    gameService.activity.runOnUiThread(new Runnable() {
                        public void run() {
                            View view = LayoutInflater.from(activity).inflate(R.layout.toast_bufuhe, null);
                            Toast toast = new Toast(activity);
                            toast.setView(view);
                            toast.show();
                        }
                    });
                }
                return false;
            }
            return true;
        }

        if (DoudizhuAlgorithm.comparePokers(currentPokers, prePokers) == true) {
            return true;
        }

        if (DoudizhuAlgorithm.checkType(currentPokers).type != DoudizhuAlgorithm.checkType(prePokers).type) {
            gameService.activity.runOnUiThread(new Runnable() {
                public void run() {
                    View view = LayoutInflater.from(activity).inflate(R.layout.toast_bufuhe, null);
                    Toast toast = new Toast(activity);
                    if (!CacheHoder.BIG_SCREEN) {
                        toast.setGravity(Gravity.CENTER, 0, 75);
                    } else {
                        toast.setGravity(Gravity.CENTER, 0, 100);
                    }
                    toast.setView(view);
                    toast.show();
                }
            });
        } else {
            gameService.activity.runOnUiThread(new Runnable() {
                public void run() {
                    View view = LayoutInflater.from(activity)
                            .inflate(R.layout.toast_bufuhe, null);
                    Toast toast = new Toast(activity);
                    toast.setView(view);
                    toast.show();
                }
            });
        }
        return false;
    }

    /**
     * state selects the action: 0 play, 1 pass, 2 reselect, 3 hint. Play and pass do nothing while
     * ISOPERATION is true. Reselect and hint always run and re-enable the reselect button.
     */
    private class ButtonAction implements View.OnClickListener {
        int state;

        public ButtonAction(int state) {
            this.state = state;
        }

        public void onClick(View v) {
            switch (this.state) {
                default:
                    break;
                case 0://出牌
                    if (!ISOPERATION.get())
                        send();
                    break;
                case 1://不出
                    if (!ISOPERATION.get())
                        noSend();
                    break;
                case 2://重选
                    reStore();
                    PlayService.enableReChooseBtn();
                    break;
                case 3://提示
                    prompt();
                    PlayService.enableReChooseBtn();
                    break;
            }
        }
    }

    /**
     * Running it clears GameService.EXITGAME.
     */
    private class Game implements Runnable {
        public void run() {
            GameService.EXITGAME.set(false);
        }

    }

    /**
     * Handles a bid button, updating the local maximum before sending. For example, bidding 2 over
     * a maxScore of 1 makes the local seat maxScoreUser and sets maxScore to 2. A bid of 0 is sent
     * as -1. The next seat is marked with state 3 only while fewer than 3 bids are counted and the
     * bid is under 3, so the no-bid value 255 never marks it.
     */
    private class Score implements View.OnClickListener {
        private int score;

        public Score(int score) {
            this.score = score;
        }


        public void onClick(View v) {
            currentPlayer.pickScore = score;
            UsersStateEntity usersStateEntity = new UsersStateEntity();
            usersStateEntity.userScoreEntitys.add(currentPlayer);
            gameService.tableEntityService.doChange(CacheHoder.USERINFO.order, 4);
            GamePlaying.this.playEntity.maxScoreUser = (playEntity.maxScore < score ? CacheHoder.USERINFO.order : playEntity.maxScoreUser);
            GamePlaying.this.playEntity.maxScore = (playEntity.maxScore < score ? score : playEntity.maxScore);
            AppUtils.writeLog(TAG, "########### score up ############= " + score);
            if (score == 0)
                score = -1;
            sendPickScore(score);
            playScoreCount.set(playScoreCount.get() + 1);
            AppUtils.writeLog("lxf", "playScoreCount.get()(gamePlaying927)="+playScoreCount.get());
            AppUtils.writeLog("lxf", "score(gamePlaying928)="+score);
            if (playScoreCount.get() < 3 && score < 3) {
                gameService.tableEntityService.doChange(CacheHoder.USERINFO.nextPlayerOrder, 3);
            }

            gameService.playService.showScoreButton(false);
        }
    }

    /**
     * true enables the trust button and attaches touchTrust. false removes the touch listener and
     * leaves the enabled flag as it was. Both run on the UI thread, so callers on other threads
     * can use it.
     */
    public void changeTrustStatus(final boolean flag) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (flag) {
                    ToolBarCustom.getInstance().myTrusedButton.setEnabled(true);
                    ToolBarCustom.getInstance().myTrusedButton.setOnTouchListener(touchTrust);
                    ToolBarCustom.getInstance().updateTrused(true);
                } else {
                    ToolBarCustom.getInstance().myTrusedButton.setOnTouchListener(null);
                    ToolBarCustom.getInstance().updateTrused(false);
                }
            }
        });
    }


    /**
     * ACTION_UP toggles auto-play. Turning it on dims the robot icon and shows the cancel control.
     * If the play button is visible, it plays at once: the current selection if send() accepts it,
     * otherwise the first hint, and then hides the play buttons. Turning it off restores full
     * alpha and hides the cancel control. ACTION_DOWN only plays a sound, and returning true
     * consumes every event.
     */
    public View.OnTouchListener touchTrust = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_UP) {
                if (!ISTRUSTED.get()) {
                    ToolBarCustom.getInstance().myTrusedButton.setBackgroundResource(0);
                    ToolBarCustom.getInstance().myTrusedButton.setBackgroundResource(R.drawable.btn_robot);
                    ToolBarCustom.getInstance().myTrusedButton.getBackground().setAlpha(100);
                    AppUtils.makeFeedback(29, 0, 0);

                    ISTRUSTED.set(true);

                    LandlordActivity.CURRENTYACTIVITY.getGameScene().toolbarLayer.showCancelRobot(true);

                    if (PlayService.buttonSend.getVisibility() == View.VISIBLE) {

                        if (PlayService.USER_SENT_POKER.size() > 0) {
                            if (!send()) {
                                reStore();
                                if (prompt()) {
                                    send();
                                }
                            }
                        } else if (prompt()) {
                            send();
                        }
                        GamePlaying.this.gameService.playService.showPlayButton(false, 0);
                    }
                } else {
                    ISTRUSTED.set(false);
                    ToolBarCustom.getInstance().myTrusedButton.setBackgroundResource(0);
                    ToolBarCustom.getInstance().myTrusedButton.setBackgroundResource(R.drawable.btn_robot);
                    ToolBarCustom.getInstance().myTrusedButton.getBackground().setAlpha(255);
                    LandlordActivity.CURRENTYACTIVITY.getGameScene().toolbarLayer.showCancelRobot(false);

                    AppUtils.makeFeedback(30, 0, 0);
                }
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                AppUtils.makeFeedback(23, 0, 0);
            }
            return true;
        }
    };

}
