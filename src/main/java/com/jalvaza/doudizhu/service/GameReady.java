/*
 * Runs the waiting and ready phase of a three-seat doudizhu table and hands off to GamePlaying
 * once cards are known. The constructor resets shared CacheHoder state, registers gameReadyHandler
 * as the socket handler and refreshes the table UI. Depending on ROOMTYPE, it then shows the start
 * and change-table buttons, sends ready by itself, or starts play at once from a start message.
 * The handler runs on the main looper and dispatches each CSocketMsg by main and sub command ID.
 * Frame status (sub 100) is stored in gameStatus, which the later scene message (sub 101) reads to
 * rebuild a calling or playing round. addOtherUser seats other users known at the current desk
 * into empty seats.
 */
package com.jalvaza.doudizhu.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.jalvaza.doudizhu.activity.LandlordActivity;
import com.jalvaza.doudizhu.activity.R;
import com.jalvaza.doudizhu.cmd.game.CMDStatusCall;
import com.jalvaza.doudizhu.cmd.game.CMDStatusPlay;
import com.jalvaza.doudizhu.cmd.game.CMD_GF_S_LeaveTime;
import com.jalvaza.doudizhu.cmd.game.CMD_GR_S_MatchRank;
import com.jalvaza.doudizhu.cmd.game.CmdGFGameStatus;
import com.jalvaza.doudizhu.cmd.game.CmdGFSUserChat;
import com.jalvaza.doudizhu.cmd.game.CmdSGameStart;
import com.jalvaza.doudizhu.cmd.game.CmdSStandUp;
import com.jalvaza.doudizhu.cmd.game.CmdSystemMessage;
import com.jalvaza.doudizhu.cmd.property.CMD_MB_S_FileFailuse;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.common.CommonHandlers;
import com.jalvaza.doudizhu.core.CSocketMsg;
import com.jalvaza.doudizhu.custom.Ranking;
import com.jalvaza.doudizhu.custom.ToolBarCustom;
import com.jalvaza.entity.PlayEntity;
import com.jalvaza.entity.Poker;
import com.jalvaza.entity.StartGameEntity;
import com.jalvaza.entity.UserEntity;
import com.wiyun.engine.nodes.Director;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * <p> 游戏开始(准备)</p>
 */
public class GameReady extends GameAbstract {
    /**
     * 日志
     */
    protected static final String TAG = "GameReady";
    public static boolean isInit = false;

    /**
     * Shared across instances and threads. The constructor sets it true; it goes false when a game
     * starts (game-start message, or the first-hand path of room type 2) or when setup throws a
     * NullPointerException.
     */
    public static AtomicBoolean RUN = new AtomicBoolean(true);

    /**
     * Last value from frame sub-command 100. Sub-command 101 reads it: 100 parses a calling scene
     * and 101 a playing scene. It starts at 0, so a scene message that arrives before any status
     * message builds no GamePlaying, though addOtherUser still runs.
     */
    private int gameStatus = 0;


    /**
     * 准备阶段的消息处理
     * */
    Handler gameReadyHandler = new Handler(Looper.getMainLooper()) {
        // The handler is bound to the main looper, so this always runs on the UI thread. The
        // constructor registers it with CacheHoder.DOUDIZHU_CONNECTION and as
        // CacheHoder.gamePlayingHandler, so ready-phase socket traffic arrives here.
        @Override
        public void handleMessage(final Message msg) {
            // 数据为空或者不是CSocketMsg类型
            if (msg.obj == null || !(msg.obj instanceof CSocketMsg)) {
                // Messages without a CSocketMsg payload are dropped with no effect.
                return;
            }
            CSocketMsg socketMsg = (CSocketMsg) msg.obj;
            if (CacheHoder.LOG_SWITCH)
                Log.e("ReceiveInterface", "msg.obj  is CSocketMsg ######################### socketMsg.nMainCMDID is " + socketMsg.nMainCMDID + "   socketMsg.nSubCMDID is " + socketMsg.nSubCMDID);
            // Main IDs handled are 100 (frame), 3 (user) and 200 (game); any other main or sub ID
            // falls through and does nothing.
            switch (socketMsg.nMainCMDID) {
                case 100: // 框架消息
                    switch (socketMsg.nSubCMDID) {
                        case 10: { //游戏中聊天信息
                            CmdGFSUserChat cmdGFSUserChat = new CmdGFSUserChat();
                            cmdGFSUserChat.readFromByteArray(socketMsg.vBuffer, 0);
                            AppUtils.writeLog(GameReady.TAG, "座位：" + cmdGFSUserChat.dwSendUserID + "  游戏状态聊天信息：" + cmdGFSUserChat.szChatString);
                            UserEntity sendUserEntity = null;
                            // The sender's own chat is matched against the cached own user info;
                            // others are looked up by user ID. An unknown sender gives a null
                            // entity, and no bubble is shown.
                            if (cmdGFSUserChat.dwSendUserID == CacheHoder.USERINFO.uid) {
                                sendUserEntity = CacheHoder.USERINFO;
                            } else {
                                sendUserEntity = AppUtils.foundUserByUserID(cmdGFSUserChat.dwSendUserID);
                            }
                            if(sendUserEntity!=null){
                                // The sender's seat order picks where the chat text is shown.
                                gameService.playService.showYuyinMsg(sendUserEntity.order, cmdGFSUserChat.szChatString);
                            }
                        }
                        break;
                        case 100: {//游戏状态
                            CmdGFGameStatus cmdGFGameStatus = new CmdGFGameStatus();
                            cmdGFGameStatus.readFromByteArray(socketMsg.vBuffer, 0);
                            // Only stored here, with no UI change; the scene message that follows
                            // relies on it.
                            gameStatus = cmdGFGameStatus.nGameStatus;
                        }
                        break;
                        case 200: // 系统消息
                            CmdSystemMessage cmdSystemMessage = new CmdSystemMessage();
                            cmdSystemMessage.readFromByteArray(socketMsg.vBuffer, 0);
                            // wType is a bit mask checked bit by bit, so one message can trigger
                            // several actions. Bit 1 scrolls the text in the toolbar, bit 2 shows
                            // a toast, and either 0x100 or 0x200 stops GamePlaying.RUN and leaves
                            // through back(true,0). For example, wType 3 both scrolls the text and
                            // toasts it.
                            if ((cmdSystemMessage.wType & 1) == 1)
                                ToolBarCustom.getInstance().updateAutoScrollText(cmdSystemMessage.szString);
                            if ((cmdSystemMessage.wType & 2) == 2)
                                Toast.makeText(gameService.activity, cmdSystemMessage.szString, Toast.LENGTH_LONG).show();
                            if ((cmdSystemMessage.wType & 0x100) == 0x100 || (cmdSystemMessage.wType & 0x200) == 0x200) {
                                GamePlaying.RUN.set(false);
                                gameService.activity.back(true,0);
                            }
                            break;
                        case 101: {//游戏场景
                            // Scene restore is done only for room types 1 and 4; for other room
                            // types the scene message is ignored.
                            if (gameService.activity.ROOMTYPE == 1||gameService.activity.ROOMTYPE == 4) {
                                // In calling or playing status a round is already under way. The
                                // start and change-table buttons are hidden, and any ready
                                // countdown is cancelled with readyTimer set to 2, the same as a
                                // start-button click.
                                if (gameStatus == 100 || gameStatus == 101) {
                                    playerService.showOrHideStartButton(false);
                                    playerService.showOrHideChangeTableButton(false);
                                    if (CacheHoder.READY_TIMER != null) {
                                        CacheHoder.READY_TIMER.cancel();
                                        gameService.readyTimer = 2;
                                    }
                                }
                                CMDStatusCall cmdStatusCall = null;
                                CMDStatusPlay cmdStatusPlay = null;
                                StartGameEntity startGameEntity = new StartGameEntity();
                                // Opponents are seated before the restored round is built, so
                                // their seats are filled when GamePlaying starts.
                                addOtherUser();
                                // gameStatus picks the parser for the same buffer. Any value other
                                // than 100 or 101 leaves both commands null, and no GamePlaying is
                                // made.
                                if (gameStatus == 100) {
                                    cmdStatusCall = new CMDStatusCall();
                                    cmdStatusCall.readFromByteArray(socketMsg.vBuffer, 0);
                                } else if (gameStatus == 101) {
                                    cmdStatusPlay = new CMDStatusPlay();
                                    cmdStatusPlay.readFromByteArray(socketMsg.vBuffer, 0);
                                }
                                if (cmdStatusCall != null) {
                                    Log.d("doudizhu",  "叫分状态");
                                    startGameEntity.playEntity = new PlayEntity();
                                    startGameEntity.playEntity.pokers = cmdStatusCall.pokers;
                                    Map<Integer, Integer> pokerCount = new HashMap<Integer, Integer>();
                                    // While bids are being called no cards have been played, so
                                    // each seat 0, 1 and 2 still holds 17 cards (3 × 17 = 51 of
                                    // the 54-card deck, with 3 left as bottom cards).
                                    pokerCount.put(0, 17);
                                    pokerCount.put(1, 17);
                                    pokerCount.put(2, 17);
                                    startGameEntity.playEntity.pokerCount = pokerCount;
                                    new GamePlaying(gameService, startGameEntity.playEntity, CacheHoder.USERINFO, 2,false);
                                } else if (cmdStatusPlay != null) {
                                    Log.d("doudizhu",  "游戏状态");
                                    startGameEntity.playEntity = new PlayEntity();
                                    startGameEntity.playEntity.pokers = cmdStatusPlay.pokers;
                                    startGameEntity.playEntity.pokerCount = cmdStatusPlay.pokerCount;
                                    // The play restore copies the banker's score, the banker
                                    // chair, the last played cards and the turn card count. The
                                    // banker chair also becomes the first order.
                                    startGameEntity.playEntity.maxScore = cmdStatusPlay.cbBankerScore;
                                    startGameEntity.playEntity.maxScoreUser = cmdStatusPlay.wBankerUser;
                                    startGameEntity.playEntity.lastCard = cmdStatusPlay.lastCard;
                                    startGameEntity.playEntity.outCardCount = cmdStatusPlay.cbTurnCardCount;
                                    startGameEntity.firstOrder = cmdStatusPlay.wBankerUser;
                                    // These globals are written before GamePlaying is constructed,
                                    // so banker, trick winner and current player are in place when
                                    // the new scene starts.
                                    CacheHoder.FRISTORDER = cmdStatusPlay.wBankerUser;
                                    CacheHoder.OUT_CARD_USER = cmdStatusPlay.wTurnWiner;
                                    CacheHoder.CURRENT_PLAY_USER = cmdStatusPlay.wCurrentUser;
                                    new GamePlaying(gameService, startGameEntity.playEntity, CacheHoder.USERINFO, 7,false);
                                }
                            }
                            break;
                        }
                        case 2: { // 用户准备
                            Log.d("doudizhu", "GameReady SUB_GF_USER_READY");
                            // The frame's user-ready request is answered by sending ready to the
                            // server, with no handler attached.
                            CacheHoder.SEND_SOCKET.gameReady(null);
                        }
                        break;
                        case 300: { // 剩余时间
                            CMD_GF_S_LeaveTime leaveTime = new CMD_GF_S_LeaveTime();
                            // leaveTime is read once here and captured by the posted Runnable. The
                            // label update is queued to the UI thread and skipped if the countdown
                            // view does not exist.
                            leaveTime.readFromByteArray(socketMsg.vBuffer, 0);
                            Log.d("doudizhu", "GameReady 剩余时间:" + (int) leaveTime.leaveTime);
                            gameService.activity.runOnUiThread(new Runnable() {
                                public void run() {
                                    if (gameService.tvLeftTime != null) {
                                        gameService.tvLeftTime.setText("" + (int) leaveTime.leaveTime);
                                    }
                                }
                            });
                        }
                        break;
                    }
                    break;
                case 3: // 用户消息
                    switch (socketMsg.nSubCMDID) {
                        case 102: // 用户状态
                            // User status fields come from the Message's Bundle, not from vBuffer:
                            // nTableID, cbUserStatus, nChairID, lUserID and lScore.
                            Bundle bundle = msg.getData();
                            // Status 3 at this user's own desk: in room type 1, another chair is
                            // marked with doChange(chair, 2), while this user's own chair only
                            // refreshes its own cached score.
                            if (gameService != null && gameService.tableEntityService != null
                                    && bundle.getInt("nTableID") == CacheHoder.USERINFO.deskid && bundle.getInt("cbUserStatus") == 3) {
                                if (gameService.activity.ROOMTYPE == 1) {
                                    if (bundle.getInt("nChairID") != CacheHoder.USERINFO.order) {
                                        Log.d("doudizhu", "GameReady SUB_GR_USER_STATUS椅子号:" + bundle.getInt("nChairID"));
                                        gameService.tableEntityService.doChange(bundle.getInt("nChairID"), 2);
                                    } else {
                                        gameService.tableEntityService.setScore(CacheHoder.USERINFO.uid, CacheHoder.USERINFO.score);
                                    }
                                }
                            } else if (gameService != null && gameService.tableEntityService != null
                                    && bundle.getInt("nTableID") == CacheHoder.USERINFO.deskid && (bundle.getInt("cbUserStatus") == 0 || bundle.getInt("cbUserStatus") == 1)) {
                                // Status 0 or 1 at the own desk: the three seats are scanned for
                                // the matching uid, and that seat is cleared. The loop stops at
                                // the first match, and empty seats are skipped.
                                for (int i = 0; i < 3; i++) {
                                    UserEntityService userEntityService = gameService.tableEntityService.tableEntity.players.get(i);
                                    if (userEntityService != null && userEntityService.userEntity != null) {
                                        if (userEntityService.userEntity.uid == bundle.getInt("lUserID")) {
                                            gameService.tableEntityService.clearUser(userEntityService.order, false);
                                            break;
                                        }
                                    }
                                }
                            }
                            // Status 5 updates the score of the given user with no desk check,
                            // whichever branch ran above.
                            if (gameService != null && gameService.tableEntityService != null
                                    && bundle.getInt("cbUserStatus") == 5) {
                                int userID = bundle.getInt("lUserID");
                                long userScore = bundle.getLong("lScore");
                                gameService.tableEntityService.setScore(userID, userScore);
                            }
                            // Runs after every user-status message, so new users at the desk fill
                            // empty seats before the ready countdown is adjusted.
                            addOtherUser();
                            if (gameService != null) {
                                gameService.changeReadyTimer();
                            }
                            break;
                        case 316: { // 比赛排名
                            CMD_GR_S_MatchRank matchRank = new CMD_GR_S_MatchRank();
                            if (socketMsg.vBuffer != null) {
                                // Each ranking record is taken as 70 bytes, so a 210-byte buffer
                                // gives 3 records and any trailing partial record is not read.
                                // readFromByteArray returns the bytes it consumed, which moves
                                // index to the next record.
                                int n = socketMsg.vBuffer.length / 70;
                                Log.d("doudizhu", "排名：" + socketMsg.vBuffer.length);
                                int index = 0;
                                String[] userName = new String[3];
                                String[] userScore = new String[4];
                                int myRanking = 0;
                                for (int i = 0; i < n; i++) {
                                    index += matchRank.readFromByteArray(socketMsg.vBuffer, index);
                                    // Only the first three names are kept, each record's score is
                                    // kept, and myRanking ends as the rank of the last record
                                    // read.
                                    if (i < 3) {
                                        Log.d("doudizhu", "matchRank.name:" + matchRank.name);
                                        userName[i] = matchRank.name;
                                    }
                                    userScore[i] = String.valueOf(matchRank.score);
                                    myRanking = matchRank.rank;
                                }
                                // With 1 to 3 records, the last record's score moves to slot 3 and
                                // its own slot is blanked. For n = 3, scores [a, b, c, null]
                                // become [a, b, "", c].
                                if (n > 0 && n < 4) {
                                    userScore[3] = userScore[n - 1];
                                    userScore[n - 1] = "";
                                }
                                Ranking.getInstance().show(userName, userScore, myRanking);
                            }
                            break;
                        }
                        case 315: {
                            CMD_MB_S_FileFailuse fileFailuse = new CMD_MB_S_FileFailuse();
                            fileFailuse.readFromByteArray(socketMsg.vBuffer, 0);
                            // The message text from the buffer is shown as a tip on the current
                            // LandlordActivity.
                            AppUtils.ShowNormalTip(LandlordActivity.CURRENTYACTIVITY, fileFailuse.message);
                            break;
                        }
                    }
                    break;
                case 200: // 游戏消息
                    switch (socketMsg.nSubCMDID) {
                        case 100: { // 游戏开始
                            // Game start: both buttons are hidden first, so no ready or desk
                            // switch can be sent after the round begins.
                            playerService.showOrHideStartButton(false);
                            playerService.showOrHideChangeTableButton(false);
                            CmdSGameStart cmdSGameStart = new CmdSGameStart();
                            cmdSGameStart.readFromByteArray(socketMsg.vBuffer, 0);
                            // The connection check is started only when the starting chair is not
                            // this user's seat.
                            if (cmdSGameStart.wStartChairId != CacheHoder.USERINFO.order) {
                                // 进入检查网络活动
                                CacheHoder.DOUDIZHU_CONNECTION.InitCheckConnection();
                            }
                            // Ends the ready phase and marks the user's state as "5" before the
                            // hand is built.
                            GameReady.RUN.set(false);
                            CacheHoder.USERINFO.setState("5");
                            //处理查询和发送返回的牌信息
                            String pokerNumbers = CacheHoder.CARDS;
                            if(CacheHoder.LOG_SWITCH)	Log.e("hongzhy", "poker = " + pokerNumbers);
                            // With no cached card string, no GamePlaying starts. Each
                            // comma-separated entry goes through Integer.parseInt, so "3,17,40"
                            // gives three Poker objects and a non-numeric entry throws
                            // NumberFormatException.
                            if (pokerNumbers != null) {
                                String[] pNumber = pokerNumbers.split(",");
                                Poker poker;
                                PlayEntity playEntity = new PlayEntity();
                                for (String s : pNumber) {
                                    poker = new Poker(Integer.parseInt(s), 1, false);
                                    poker.autoRelease();
                                    playEntity.pokers.add(poker);
                                }
                                // 初始化的时候保存三家手牌的数量
                                Map<Integer, Integer> pokerCount = new HashMap<Integer, Integer>();
                                pokerCount.put(0, 17);
                                pokerCount.put(1, 17);
                                pokerCount.put(2, 17);
                                playEntity.pokerCount = pokerCount;
                                // The handler path always passes false for first, unlike the
                                // constructor's room-type-2 path.
                                new GamePlaying(gameService, playEntity, CacheHoder.USERINFO, 0,false);
                            }
                        }
                        break;
                        case 202: { // 用户起立
                            CmdSStandUp cmdSStandUp = new CmdSStandUp();
                            cmdSStandUp.readFromByteArray(socketMsg.vBuffer, 0);
                            // The chair from the stand-up message is cleared, and the ready
                            // countdown is then re-evaluated.
                            gameService.tableEntityService.clearUser(cmdSStandUp.wChairID, false);
                            if (gameService != null) {
                                gameService.changeReadyTimer();
                            }
                        }
                        break;
                    }
                    break;
            }

        }
    };


    /**
     * 开始准斗地主
     */
    public GameReady(GameService gameService, boolean first,CmdSGameStart cmdSGameStart) {
        // first and cmdSGameStart are used only in room type 2: first decides between a delayed
        // scene clear and starting play at once from cmdSGameStart.
        super(1, 20, gameService);
        // All setup is inside one try block. Any NullPointerException sets RUN to false and prints
        // the trace, and the progress dialog is still cancelled after the catch.
        try {
                    Log.d("doudizhu", "GameReady0");
                    if (gameService.frameView.getBackground() != null) {
                        gameService.frameView.setBackgroundDrawable(null);
                    }
                    // The first order is reset to -1; the play-scene restore later sets it to the
                    // banker chair.
                    CacheHoder.FRISTORDER = -1;
                    gameService.gameEndAnimation = false;
                    RUN.set(true);
                    // The handler is registered before the game option request at the end of
                    // setup, so replies arrive here.
                    CacheHoder.DOUDIZHU_CONNECTION
                            .setM_Handler(gameReadyHandler);
                    CacheHoder.gamePlayingHandler = gameReadyHandler;

                    LandlordActivity.CURRENTYACTIVITY.getGameScene().setPlayEntity(null);

                    // The desk and order are snapshotted into CURRENT_USER_*; addOtherUser looks
                    // users up by CURRENT_USER_DESK_ID.
                    gameService.activity.abstractScene = GameReady.this;
                    CacheHoder.CURRENT_USER_DESK_ID = CacheHoder.USERINFO.deskid;
                    CacheHoder.CURRENT_USER_ORDER = CacheHoder.USERINFO.order;


                    // 更新自己的座位
                    gameService.updatePosition(2, null);
                    //初始化游戏界面游戏没有触摸
                    GameService.GAME_STATE.set(0);
                    // The game state goes to 0 and touch is disabled while the table waits for a
                    // round.
                    GameService.TOUCH.set(false);
                    // The inherited playEntity is reset to base score 0 and multiple 1; these
                    // values are shown later on the GL thread.
                    playEntity.maxScore = 0;
                    playEntity.multiple = 1;
                    CacheHoder.showPage = "game";
                    // View changes are posted to the UI thread; the frame is sized to the cached
                    // screen width and height.
                    gameService.activity.runOnUiThread(new Runnable() {
                        public void run() {
                            ToolBarCustom.getInstance().hidePokerShow();
                            ToolBarCustom.getInstance().showAddress();
                            ToolBarCustom.getInstance().updateTrused(false);

                            ViewGroup.LayoutParams lp = gameService.frameView
                                    .getLayoutParams();
                            lp.height = CacheHoder.SCREEN.y_height;
                            lp.width = CacheHoder.SCREEN.x_width;
                            gameService.frameView.setLayoutParams(lp);
                        }
                    });
                    gameService.activity.callBackWithResult();

                    gameService.tableEntityService.setScene(GameReady.this);

                    Log.d("doudizhu", "GameReady1");
                    // Room types 1 and 4 clear the game scene at once. Room type 2 clears it on a
                    // Timer thread after 1000 ms only when first is false, then sets
                    // gameEndAnimation true. With first true, nothing is cleared.
                    if (LandlordActivity.CURRENTYACTIVITY.ROOMTYPE == 1||LandlordActivity.CURRENTYACTIVITY.ROOMTYPE == 4) {
                        LandlordActivity.CURRENTYACTIVITY.getGameScene().clear();
                        Log.d("doudizhu", "GameReady10");
                    }else if(LandlordActivity.CURRENTYACTIVITY.ROOMTYPE==2){
                        if(!first){//延迟1000ms再清理游戏界面
                            gameService.mTimer=new Timer();
                            gameService.mTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    LandlordActivity.CURRENTYACTIVITY.getGameScene().clear();
                                    gameService.gameEndAnimation=true;
                                }
                            },1000L);
                        }
                    }

                        // 初始化头像信息
                        for (int i = 0; i < 3; i++) {
                            // Each of the three seats that has a user shows its face with that
                            // user's gender; empty seats are skipped.
                            UserEntity userEntity = gameService.tableEntityService.tableEntity.players
                                    .get(i).getUserEntity();
                            if (userEntity != null)
                                gameService.tableEntityService.showUserFace(i,
                                        false, 0, userEntity.gender, false);
                        }
                    Log.d("doudizhu", "GameReady11");
                    // The labels are set on the engine's GL thread, and playEntity is read when
                    // the Runnable runs.
                    Director.getInstance().runOnGLThread(new Runnable() {

                        @Override
                        public void run() {
                            // 更新底分
                            LandlordActivity.CURRENTYACTIVITY.getGameScene().toolbarLayer.backScoreLabel
                                    .setText(playEntity.maxScore + "");
                            Log.d("doudizhu", "GameReady12");

                            // 更新倍数.
                            LandlordActivity.CURRENTYACTIVITY.getGameScene().toolbarLayer.multipleLabel
                                    .setText(playEntity.multiple + "");
                            Log.d("doudizhu" , "GameReady2");
                        }
                    });

                    // The game option request carries this handler, so its reply is delivered to
                    // gameReadyHandler.
                    CacheHoder.SEND_SOCKET.gfGameOption((byte) 0, 101056515L, 101056515L, gameReadyHandler);
                    // Room types 1 and 4 set the table game state to 1 and mark the own seat with
                    // doChange(order, 9). Only room type 1 gets the change-table and start
                    // buttons; room type 4 sends ready at once.
                    if (gameService.activity.ROOMTYPE == 1||gameService.activity.ROOMTYPE == 4) {
                        gameService.tableEntityService
                                .setGameState(1);
                        Log.d("doudizhu", "GameReady3");
                        gameService.tableEntityService.doChange(CacheHoder.USERINFO.order,
                                9);

                        if (gameService.activity.ROOMTYPE != 4) {
                            Log.d("doudizhu", "GameReady4");
                            gameService.activity.runOnUiThread(new Runnable() {
                                public void run() {
                                    Log.d("doudizhu", "GameReady5");
                                    playerService.showOrHideChangeTableButton(true);
                                    playerService.changeTable
                                            .setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View paramView) {
                                                    playerService.showOrHideStartButton(false);
                                                    playerService.showOrHideChangeTableButton(false);
                                                    // switchDeskHandler is set in tempHandler and
                                                    // CHANGE_TABLE is set before switchDesk is sent. The
                                                    // own seat is marked 12, and the cached user states
                                                    // are emptied before the request.
                                                    CommonHandlers.tempHandler = gameService.switchDeskHandler;
                                                    CacheHoder.CHANGE_TABLE = true;
                                                    if (gameService != null && gameService.tableEntityService != null) {
                                                        gameService.tableEntityService.doChange(CacheHoder.USERINFO.order,
                                                                12);
                                                    }
                                                    CacheHoder.USERSSTATEENTITY.userEntitys.clear();
                                                    CacheHoder.SEND_SOCKET.switchDesk(null);
                                                }
                                            });
                                    playerService.changeTable
                                            .setOnTouchListener(new AppUtils.AlphaChange(
                                                    R.drawable.btn_huanzhuo));
                                }
                            });
                        }


                        if (gameService.activity.ROOMTYPE == 1) {
                            Log.d("doudizhu", "showOrHideStartButton0");
                            gameService.activity.runOnUiThread(new Runnable() {
                                public void run() {
                                    Log.d("doudizhu", "showOrHideStartButton1");
                                    playerService.showOrHideStartButton(true);
                                    // The background is cleared and then set again, and its alpha
                                    // is forced to 255 so the button starts fully opaque.
                                    playerService.startButton.setBackgroundResource(0);
                                    playerService.startButton
                                            .setBackgroundResource(R.drawable.btn_kaishi);

                                    playerService.startButton.getBackground().setAlpha(
                                            255);
                                    playerService.startButton
                                            .setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View paramView) {
                                                    // A click after the table service is gone does
                                                    // nothing.
                                                    if (gameService == null || gameService.tableEntityService == null) {
                                                        return;
                                                    }

                                                    // The ready countdown is stopped and readyTimer set
                                                    // to 2, matching the scene-restore path.
                                                    if (CacheHoder.READY_TIMER != null) {
                                                        CacheHoder.READY_TIMER.cancel();
                                                        gameService.readyTimer = 2;
                                                    }
                                                    // The own seat is marked 2, isPointTrused gets an
                                                    // empty Message, and ready is sent with this handler
                                                    // so the reply returns here. The buttons are then
                                                    // hidden so the click cannot be repeated.
                                                    gameService.tableEntityService.doChange(
                                                            CacheHoder.USERINFO.order,
                                                            2);
                                                    gameService.isPointTrused
                                                            .sendMessage(new Message());
                                                    CacheHoder.SEND_SOCKET.gameReady(gameReadyHandler);
                                                    playerService.showOrHideStartButton(false);
                                                    playerService.showOrHideChangeTableButton(false);
                                                }
                                            });
                                    playerService.startButton
                                            .setOnTouchListener(new AppUtils.AlphaChange(
                                                    R.drawable.btn_kaishi));
                                }
                            });
                        } else if (gameService.activity.ROOMTYPE == 4&&gameService!=null&&gameService.tableEntityService!=null) {
                            gameService.tableEntityService.doChange(CacheHoder.USERINFO.order, 2);
                            gameService.isPointTrused.sendMessage(new Message());
                            CacheHoder.SEND_SOCKET.gameReady(gameReadyHandler);
                        }
                    } else if (gameService.activity.ROOMTYPE == 2 && first){
                        if(cmdSGameStart!= null) {
                            if (cmdSGameStart.wStartChairId != CacheHoder.USERINFO.order) {
                                CacheHoder.DOUDIZHU_CONNECTION.InitCheckConnection();
                            }
                            GameReady.RUN.set(false);
                            CacheHoder.USERINFO.setState("5");
                            //处理查询和发送返回的牌信息
                            String pokerNumbers = CacheHoder.CARDS;
                            if (CacheHoder.LOG_SWITCH) Log.e("hongzhy", "poker = " + pokerNumbers);
                            // With no cards cached, the constructor cancels the progress dialog
                            // and returns early, skipping the final gc request.
                            if (pokerNumbers == null) {
                                AppUtils.cancelProgress();
                                return;
                            }
                            String[] pNumber = pokerNumbers.split(",");
                            Poker poker;
                            PlayEntity playEntity = new PlayEntity();
                            for (String s : pNumber) {
                                poker = new Poker(Integer.parseInt(s), 1, false);
                                poker.autoRelease();
                                playEntity.pokers.add(poker);
                            }
                            // 初始化的时候保存三家手牌的数量
                            Map<Integer, Integer> pokerCount = new HashMap<Integer, Integer>();
                            pokerCount.put(0, 17);
                            pokerCount.put(1, 17);
                            pokerCount.put(2, 17);
                            playEntity.pokerCount = pokerCount;
                            // first is passed through as true here, while the handler's start path
                            // passes false.
                            new GamePlaying(gameService, playEntity, CacheHoder.USERINFO, 0, first);
                        }
                    }
        }catch(NullPointerException npe){
            RUN.set(false);
            npe.printStackTrace();
        }
        // Reached after normal setup or a caught NullPointerException; the progress dialog is
        // dismissed and a garbage collection is requested.
        AppUtils.cancelProgress();
        System.gc();
    }

    /**
     * 添加其他用户
     */
    private void addOtherUser() {
        // Lists the users known at the desk captured in CURRENT_USER_DESK_ID; a null or empty list
        // adds no one.
        ArrayList<UserEntity> userEntities = AppUtils
                .foundUserByDeskID(CacheHoder.CURRENT_USER_DESK_ID);
        if (userEntities != null) {
            int count = userEntities.size();
            if (count > 0) {
                AppUtils.writeLog("GameReady2", "userEntities size = "
                        + count);
                UserEntity userEntity;
                for (int i = 0; i < count; i++) {
                    userEntity = userEntities.get(i);
                    // Skips this user, seat orders outside 0 to 2, and any missing table
                    // structure, so get(order) below stays in range.
                    if (userEntity.uid == CacheHoder.USERINFO.uid
                            || userEntity.order < 0 || userEntity.order >= 3 || gameService == null || gameService.tableEntityService == null ||
                            gameService.tableEntityService.tableEntity == null ||
                            gameService.tableEntityService.tableEntity.players == null) {
                        continue;
                    }
                    // Only empty seats are filled, so repeated calls after each user-status
                    // message do not add the same user twice. A new opponent gets 17 cards, goes
                    // into USER_MAP and is added to the table.
                    if (gameService.tableEntityService.tableEntity.players.get(userEntity.order)
                            .getUserEntity() == null) {
                        AppUtils.writeLog("GameReady2", "添加其他玩家");
                        userEntity.setCardsSize(17);
                        CacheHoder.USER_MAP.put(userEntity.uid, userEntity);
                        gameService.tableEntityService.addUser(userEntity);
                        // A seated user whose order matches the previous or next player order has
                        // that uid stored as the neighbour's uid.
                        if (userEntity.order == CacheHoder.USERINFO.prePlayerOrder) {
                            CacheHoder.USERINFO.prePlayerUid = userEntity.uid;
                        } else if (userEntity.order == CacheHoder.USERINFO.nextPlayerOrder) {
                            // 当前用户下一手玩家
                            CacheHoder.USERINFO.nextPlayerUid = userEntity.uid;
                        }
                    }
                }
            }
        }
    }

}
