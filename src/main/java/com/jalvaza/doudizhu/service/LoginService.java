/*
 * Runs the main lobby screen: it builds the login_game layout, wires its buttons, and handles
 * server replies through a set of Handler objects. Button taps start work such as fetching user
 * data, joining a normal room, single-player practice, announcements and switching login mode.
 * Replies arrive as CSocketMsg objects in msg.obj and are routed by their main and sub command
 * IDs. State is shared with the rest of the app through static CacheHoder fields such as
 * USER_TYPE, IS_LOGIN_SUCCESS, USERINFO and the connection objects. Most flows end by constructing
 * another service that takes over the screen.
 */
package com.jalvaza.doudizhu.service;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvaza.doudizhu.activity.LandlordActivity;
import com.jalvaza.doudizhu.activity.R;
import com.jalvaza.doudizhu.cmd.game.CMD_GR_S_UserRank;
import com.jalvaza.doudizhu.cmd.game.CmdAnnouncement;
import com.jalvaza.doudizhu.cmd.game.CmdSAcceptGold;
import com.jalvaza.doudizhu.cmd.game.CmdSGameStart;
import com.jalvaza.doudizhu.cmd.logon.CmdAthlaticsDescribe;
import com.jalvaza.doudizhu.cmd.logon.CmdAthlaticsFee;
import com.jalvaza.doudizhu.cmd.logon.CmdAthlaticsMatchNum;
import com.jalvaza.doudizhu.cmd.logon.CmdAthlaticsStatus;
import com.jalvaza.doudizhu.cmd.property.CMD_MB_S_UserMoney;
import com.jalvaza.doudizhu.cmd.serverlist.CMDGRUpdateNotify;
import com.jalvaza.doudizhu.cmd.serverlist.CmdGRConfigServer;
import com.jalvaza.doudizhu.cmd.serverlist.CmdGRLogonFailure;
import com.jalvaza.doudizhu.cmd.serverlist.CmdGRLogonSuccess;
import com.jalvaza.doudizhu.cmd.serverlist.TagGameServerOnline;
import com.jalvaza.doudizhu.cmd.user.CmdGetUserData;
import com.jalvaza.doudizhu.cmd.user.CmdOperateFailure;
import com.jalvaza.doudizhu.cmd.user.CmduserData;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.common.CommonHandlers;
import com.jalvaza.doudizhu.core.CNetDF;
import com.jalvaza.doudizhu.core.CSocketMsg;
import com.jalvaza.entity.RoomEntity;
import com.jalvaza.entity.TableEntity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The constructor registers each instance as the activity's back service, so back presses reach
 * back(). It also sets LandlordActivity.SERVICETYPE to 5 at the same time.
 */
public class LoginService implements BackService {
	private String TAG = "LoginService";
	private LandlordActivity 				activity;
	public View							 	view;
	private Button 						btnSingel;
	private Button 						btnHall;
	private Button 						btnStart;
	private Button						btnSelServer;
	private ImageButton					btnHeadbg;
	private Button						btnAnnouncement;
	private boolean 					bSina;
	
	/**
	 * Drawable resource shown on the head button. It is chosen in the first pass of showLoginState
	 * and applied again in that method's second pass.
	 */
	private int 						nResHeadbg;
	/**
	 * Index into CacheHoder.NORMAL_ROOMS.rooms chosen by the start button; logonRoomHandler passes
	 * it to LoginRoom.
	 */
	private int 						nRoomIndex;
	/**
	 * Null until showLoginState runs, because only that method looks these views up.
	 */
	public TextView 					tvCurrency;
	public TextView						tvLeZuan;
	
	/**
	 * Handlers that back tip dialogs receive the tapped button's view id in msg.what (R.id.ok or
	 * R.id.cancel). The socket handlers instead read a CSocketMsg from msg.obj.
	 */
	Handler						unRegHandler;
	Handler						youkeLoginHandler;
	Handler						backHandler;
	Handler						LoginModeHandler;
	Handler						enterSingleHandler;
	Handler						GetuserinfoHandler;
	Handler						errHandler;
	Handler						logonRoomHandler;
	Handler						logonHandler;
	Handler						RechargeHandler;
	Handler						noticeHandler;
	/**
	 * Opened in init with mode 0, which is Context.MODE_PRIVATE.
	 */
	SharedPreferences 					isRepeatLogin_SP;
	/**
	 * Snapshot of CacheHoder.USER_TYPE taken at construction. The rest of the class reads
	 * CacheHoder.USER_TYPE directly, where 0 is treated as a guest user.
	 */
	public int 							userType;
	public static boolean 				isChangeAccount = false;

	public LoginService(LandlordActivity activity) {
		this.activity = activity;
		this.activity.setBackService(this);
		LandlordActivity.SERVICETYPE = 5;
		// BG_MUSIC_ID of 0 means no background track is marked as playing. Track 1 starts only
		// when background sound is on and not muted; otherwise the ID stays 0 and the next
		// construction tries again.
		if (CacheHoder.BG_MUSIC_ID == 0) {
			AppUtils.freePlayBgMusic();
			if (CacheHoder.BACKGROUNDSOUND && !CacheHoder.MUTE.get()) {
				AppUtils.playBgMusic(true, 1);
				CacheHoder.BG_MUSIC_ID = 1;
			}
		}
		userType = CacheHoder.USER_TYPE;
		// init builds the view before any handler field is assigned. This works because the click
		// listeners read those fields only when a button is tapped, by which time the constructor
		// has finished.
		init();
		
		// Confirms logging out from the login-type popup. reLogin(false) opens the login mode
		// screen without releasing any connection.
		unRegHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case R.id.ok:// 确定
					reLogin(false);
					break;
				}				
			}
		};
		
		// Confirms switching a logged-in user to guest login. The login flag is cleared before
		// LoginModeService is created with all three flags true, the same path a guest takes
		// directly in ShowSelLogin.
		youkeLoginHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case R.id.ok:// 确定
					CacheHoder.IS_LOGIN_SUCCESS = false;
					new LoginModeService(LoginService.this.activity, "", true, true, true);
					break;
				}				
			}
		};
				
		// Confirms leaving the game. reLogin(true) releases every connection and resets login
		// state before AppUtils.exit runs, so nothing is left open when the activity closes.
		backHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case R.id.ok:
					reLogin(true);
					AppUtils.exit(LoginService.this.activity, true);
					break;
				}
				
			}
		};

		// Uses LandlordActivity.CURRENTYACTIVITY rather than the stored activity, because this
		// handler backs a dialog shown on that activity.
		LoginModeHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case R.id.ok:
					new LoginModeService(LandlordActivity.CURRENTYACTIVITY, "", false, false, false);
					break;
				}
			}
		};
		
		// Runs for any message, with no check of msg.what. bSingleGame is set after the service is
		// created, and the practice button checks this flag to ignore further taps.
		enterSingleHandler = new Handler(Looper.getMainLooper()) {

			@Override
			public void handleMessage(Message msg) {

				new SingleGameService(LoginService.this.activity);
				CacheHoder.bSingleGame = true;
			}
		};
		// A cancel tap routes to back(), which shows the logout confirmation.
		errHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case R.id.cancel:
					LoginService.this.back(true,0);
					break;
				}
			}
		};
		
		// Receives the reply to ShowUserInfo's request (main 300, sub 311). Sub 901 shows the
		// server's failure text, while sub 311 parses the user data and opens PlayerInfoService in
		// mode 1. Both paths close the progress dialog that ShowUserInfo opened.
		GetuserinfoHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.obj != null && msg.obj instanceof CSocketMsg) {
					CSocketMsg socketMsg = (CSocketMsg) msg.obj;
					Log.d("nazi", "socketMsg.nMainCMDID="+socketMsg.nMainCMDID);
					Log.d("nazi", "socketMsg.nSubCMDID="+socketMsg.nSubCMDID);
					switch (socketMsg.nMainCMDID) {
					case 300:// 网络请求回复
						if (socketMsg.nSubCMDID == 901) {
							CmdOperateFailure OperateFailure = new CmdOperateFailure();
							OperateFailure.readFromByteArray(socketMsg.vBuffer,
									0);
							AppUtils.cancelProgress();
							AppUtils.ShowNormalTip(
									LoginService.this.activity,
									OperateFailure.getSzDescribeString());
						} else if (socketMsg.nSubCMDID == 311) {
							AppUtils.writeLog(TAG, "##############naiani ");
							CmduserData cmduserData = new CmduserData();
							cmduserData.readFromByteArray(socketMsg.vBuffer, 0);
							new PlayerInfoService(1, activity);
							AppUtils.cancelProgress();
						}
						break;

					default:
						break;
					}
				}
			}
		};
		// Fired by AppUtils.loading after the start button picks a room. The message content is
		// ignored; only nRoomIndex is used.
		logonRoomHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				LoginService.this.LoginRoom(1, nRoomIndex);
			}
		};
		
		// Created with the no-argument Handler constructor, so it is bound to the looper of the
		// thread running this constructor. It receives replies to logonGRbyMobile and to the match
		// sign-up sent from case 7 below.
		logonHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.obj != null && msg.obj instanceof CSocketMsg) {
					CSocketMsg socketMsg = (CSocketMsg) msg.obj;
					if (CacheHoder.LOG_SWITCH) {
						Log.e("ReceiveInterface", "msg.obj  is CSocketMsg ### socketMsg.nMainCMDID is " + socketMsg.nMainCMDID + "   socketMsg.nSubCMDID is " + socketMsg.nSubCMDID);
					}
					switch (socketMsg.nMainCMDID) {
					// Main command 1 covers game-room logon. Sub 101 is failure, 100 success and
					// 200 an update notice. Sub 102 is answered at once with a game option request
					// through SEND_SOCKET.
					case 1:
						if (socketMsg.nSubCMDID == 101) {
							CmdGRLogonFailure GRLogonFailure = new CmdGRLogonFailure();
							GRLogonFailure.readFromByteArray(socketMsg.vBuffer,0);
							AppUtils.cancelProgress();
							AppUtils.cancelLoading();
							// Error code 10 is treated as an entry fee too low for the chosen
							// match room. The dialog's first button goes to RechargeHandler, which
							// opens the recharge page.
							if(GRLogonFailure.lErrorCode == 10){
								AppUtils.ShowTipDialog(
										LoginService.this.activity, "报名失败，您的入场费不足，请重新选择比赛房间",
										RechargeHandler, R.drawable.btn_add_money, R.drawable.btn_ok1);
							}else{
								AppUtils.ShowNormalTip(
										LoginService.this.activity,
										GRLogonFailure.szDescribeString);
							}
							// After a failed logon, the connection flags are reset and the
							// game-room connection is released under a lock on itself, then
							// nulled. This makes the next room login start with a new connection.
							CacheHoder.IS_CONNECTION_SUCCESS.set(true);
							CacheHoder.STOP_CHECK_OTHER_CONNECTION_THREAD = false;
							if (CacheHoder.DOUDIZHU_CONNECTION != null) {
								  synchronized(CacheHoder.DOUDIZHU_CONNECTION) {
								  CacheHoder.DOUDIZHU_CONNECTION.Release();
								  CacheHoder.DOUDIZHU_CONNECTION = null;
							  }
							 }
						} else if (socketMsg.nSubCMDID == 100) {
							CmdGRLogonSuccess GRLogonSuccess = new CmdGRLogonSuccess();
							GRLogonSuccess.readFromByteArray(socketMsg.vBuffer, 0);
						} else if (socketMsg.nSubCMDID == 200) {
							CMDGRUpdateNotify updateNotify = new CMDGRUpdateNotify();
							updateNotify.readFromByteArray(socketMsg.vBuffer, 0);
						} else if(socketMsg.nSubCMDID == 102){
							CacheHoder.SEND_SOCKET.gfGameOption((byte) 0, 101056515L, 101056515L, null);
						}
						break;
					case 2:
						if (socketMsg.nSubCMDID == 111) {
							TagGameServerOnline dotTwo = new TagGameServerOnline();
							dotTwo.readFromByteArray(socketMsg.vBuffer, 0);
						} else if (socketMsg.nSubCMDID == 101) {
							CmdGRConfigServer dotYi = new CmdGRConfigServer();
							dotYi.readFromByteArray(socketMsg.vBuffer, 0);
							if (CacheHoder.LOG_SWITCH) {
								Log.e("ReceiveInterface", "CmdGRConfigServer");
							}
						}
						break;
					// Main 3, sub 102 acts only for room types 1 and 4, and only when the bundle's
					// lUserID is this user's uid and nChairID is 0, 1 or 2. For example, a chair
					// of 3 or a different user ID is ignored.
					case 3:
						if(socketMsg.nSubCMDID == 102){
							if (LoginService.this.activity.ROOMTYPE == 1
									|| LoginService.this.activity.ROOMTYPE == 4) {
								Bundle data = msg.getData();
								if (data.getInt("lUserID") == CacheHoder.USERINFO.uid) {
									int nChairID = data.getInt("nChairID");
									if (nChairID >= 0 && nChairID < 3) {
										TableEntity tableEntity = null;
										// Normal rooms get a fresh TableEntity. Other rooms reuse
										// the cached table at USERINFO.deskid, which must be a
										// valid index into TABLE_ENTITY.
										if(CacheHoder.IS_NOMAL_ROOM.get()){
											tableEntity = new TableEntity();
										}else{
											tableEntity = CacheHoder.TABLE_ENTITY[CacheHoder.USERINFO.deskid];
										}
										AppUtils.initUser(LoginService.this.activity, tableEntity);
										// Clears the routing set by LoginRoom before GameService
										// takes over. The 1200 ms delay runs on this handler's
										// thread before the game view loads.
										CommonHandlers.tempHandler = null;
										CacheHoder.STOP_CHECK_CONNECTION_THREAD = false;
										AppUtils.delay(1200);
										new GameService(LoginService.this.activity,true).loadView(tableEntity, 0, null);
									}
								}
							}
						}else if(socketMsg.nSubCMDID == 314){
							CMD_GR_S_UserRank cmd_GR_S_UserRank = new CMD_GR_S_UserRank();
							cmd_GR_S_UserRank.readFromByteArray(socketMsg.vBuffer, 0);
							int userID = cmd_GR_S_UserRank.userID;
							int myUserID = CacheHoder.USERINFO.uid;
						}
						else if(socketMsg.nSubCMDID == 333){
							CmdSAcceptGold gold = new CmdSAcceptGold();
							gold.readFromByteArray(socketMsg.vBuffer, 0);
							if(CacheHoder.acceptGold != null){
								Toast.makeText(LoginService.this.activity, CacheHoder.acceptGold, Toast.LENGTH_LONG).show();
								CacheHoder.acceptGold = null;
							}
							
						}
						break;
					// Sub 901 and sub 311 close the shared CacheHoder.myDialog, which must already
					// exist when these replies arrive.
					case 300:// 网络请求回复
						if (socketMsg.nSubCMDID == 320) {
							CMD_MB_S_UserMoney userMoney = new CMD_MB_S_UserMoney();
							userMoney.readFromByteArray(socketMsg.vBuffer, 0);
						} else if (socketMsg.nSubCMDID == 901) {
							CmdOperateFailure OperateFailure = new CmdOperateFailure();
							OperateFailure.readFromByteArray(socketMsg.vBuffer,
									0);
							CacheHoder.myDialog.cancel();
							AppUtils.ShowNormalTip(
									LoginService.this.activity,
									OperateFailure.getSzDescribeString());
						} else if (socketMsg.nSubCMDID == 311) {
							AppUtils.writeLog(TAG, "##############naiani ");
							CmduserData cmduserData = new CmduserData();
							cmduserData.readFromByteArray(socketMsg.vBuffer, 0);
							CacheHoder.myDialog.cancel();
						}
						break;
					// Main 7 covers matches. A fee reply (400) is answered straight away with
					// athlaticsSureApply on this same handler, so the confirmation comes back
					// here. Subs 401 and 408 close the progress dialog and mark the connection as
					// live. Sub 406 stores the match status in CacheHoder.ATHLATICS_STATUS.
					case 7://斗地主比赛
						if(socketMsg.nSubCMDID == 400){//比赛费用
							CmdAthlaticsFee athlaticsFee = new CmdAthlaticsFee();
							athlaticsFee.readFromByteArray(socketMsg.vBuffer, 0);
							CacheHoder.SEND_SOCKET.athlaticsSureApply(athlaticsFee, logonHandler);
						}else if(socketMsg.nSubCMDID == 401){
							CmdAthlaticsMatchNum match = new CmdAthlaticsMatchNum();
							match.readFromByteArray(socketMsg.vBuffer, 0);
							AppUtils.cancelProgress();
							CacheHoder.IS_CONNECTION_SUCCESS.set(true);
							CacheHoder.STOP_CHECK_OTHER_CONNECTION_THREAD = false;
						}else if(socketMsg.nSubCMDID == 408){
							AppUtils.cancelProgress();
							CacheHoder.IS_CONNECTION_SUCCESS.set(true);
							CacheHoder.STOP_CHECK_OTHER_CONNECTION_THREAD = false;
							CmdAthlaticsDescribe athlaticsDescribe = new CmdAthlaticsDescribe();
							athlaticsDescribe.readFromByteArray(socketMsg.vBuffer, 0);
						}else if(socketMsg.nSubCMDID == 406){
							CmdAthlaticsStatus status = new CmdAthlaticsStatus();
							status.readFromByteArray(socketMsg.vBuffer, 0);
							CacheHoder.ATHLATICS_STATUS = status.athlaticsStatus;
						}
						break;
					// For room type 2 only, the parsed game-start data is handed to
					// GameService.loadView, so the game opens with the cards already dealt. Other
					// room types ignore this reply.
					case 200:
						if (socketMsg.nSubCMDID == 100){
							if (LoginService.this.activity.ROOMTYPE == 2) {
								//发牌
								CmdSGameStart gameStart = new CmdSGameStart();
								gameStart.readFromByteArray(socketMsg.vBuffer, 0);
								TableEntity tableEntity = new TableEntity();
								AppUtils.initUser(LoginService.this.activity, tableEntity);
								CommonHandlers.tempHandler = null;
								CacheHoder.STOP_CHECK_CONNECTION_THREAD = false;
								AppUtils.delay(1200);
								new GameService(LoginService.this.activity,true).loadView(tableEntity, 0, gameStart);
							}
						}
						break;
					default:
						break;
					}
				}
			}
		};
		// Backs the insufficient-fee dialog: its OK button opens the recharge page in a browser.
		RechargeHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case R.id.ok:// 充值
					reduceEvent();
					break;
				}				
			}
		};
		
		// Also bound to the constructing thread's looper. On main 300, sub 317 it parses the
		// announcement, then ShowAnnouncement reads the title and body from
		// CacheHoder.strNoticeTitle and strNoticeContent.
		noticeHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.obj != null && msg.obj instanceof CSocketMsg) {
					CSocketMsg socketMsg = (CSocketMsg) msg.obj;
					switch (socketMsg.nMainCMDID) {
					case 300:// 网络请求回复
						if (socketMsg.nSubCMDID == 317) {
							CmdAnnouncement cmdAnnouncement = new CmdAnnouncement();
							cmdAnnouncement.readFromByteArray(socketMsg.vBuffer, 0);
							ShowAnnouncement();
						}
						break;
					default:
						break;
					}
				}
			}
		};

	}

	/**
	 * Resetting bSingleGame here lets the practice button work again when this screen is rebuilt.
	 * Clearing EXCEPTIONSHOWING stops showProgress from suppressing dialogs.
	 */
	private void init() {
		bSina = false;
	    CacheHoder.bSingleGame = false;
		view = AppUtils.initView(activity, R.layout.login_game);
		view.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		AppUtils.showView(activity, R.layout.login_game, view);

		isRepeatLogin_SP = activity.getSharedPreferences("isFirstLogin", 0);
		AppUtils.cancelProgress();
		CacheHoder.EXCEPTIONSHOWING.set(false);
		initView();

	}



	/**
	 * Releases all connections when exiting, otherwise opens the login mode screen.
	 */
	private void reLogin(boolean exit) {
		// Each connection is released inside a lock on itself and then its field is nulled. A
		// connection that is already null is skipped, so calling this twice does nothing extra.
		if (exit) {
			if (CacheHoder.DOUDIZHU_CONNECTION != null) {
				synchronized (CacheHoder.DOUDIZHU_CONNECTION) {
					CacheHoder.DOUDIZHU_CONNECTION.Release();
					CacheHoder.DOUDIZHU_CONNECTION = null;
				}
			}
			if (CacheHoder.NETWORK_CONNECTION != null) {
				synchronized (CacheHoder.NETWORK_CONNECTION) {
					CacheHoder.NETWORK_CONNECTION.Release();
					CacheHoder.NETWORK_CONNECTION = null;
				}
			}
			if (CacheHoder.LBS_CONNECTION != null) {
				synchronized (CacheHoder.LBS_CONNECTION) {

					CacheHoder.LBS_CONNECTION.Release();
					CacheHoder.LBS_CONNECTION = null;
				}
			}
			if (CacheHoder.SHORTMESSAGE_NETWORK_CONNECTION != null) {
				synchronized (CacheHoder.SHORTMESSAGE_NETWORK_CONNECTION) {

					CacheHoder.SHORTMESSAGE_NETWORK_CONNECTION.Release();
					CacheHoder.SHORTMESSAGE_NETWORK_CONNECTION = null;
				}
			}
			// Setting face to 0 and clearing the cached user face makes showLoginState fall back
			// to faceID[0] for the next user.
			CacheHoder.LISTENCONNECTCHANGERECEIVER.set(false);
			CacheHoder.IS_LOGIN_SUCCESS = false;
			CacheHoder.USERINFO.face = 0;
			CacheHoder.WEI_BO_USER_FACE = null;
			CommonHandlers.tempHandler = null;
	 	} 
		// When not exiting, connections stay open and the login mode screen is shown instead.
		if (!exit) {
			new LoginModeService(activity, "", false, false, false);
		}
	}

	private void initView() {
		btnAnnouncement = (Button)view.findViewById(R.id.announcement);
		btnAnnouncement.setOnTouchListener(new AppUtils.AlphaChange(R.drawable.notice));
		btnAnnouncement.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (!AppUtils.isMultiClick(v.getId())) {

					// The button toggles the notice. If a tip dialog keyed by the notice title is
					// registered, it is removed; otherwise the announcement is requested again
					// from the server.
					if (CacheHoder.map_TipDialog.containsKey(CacheHoder.strNoticeTitle)) {
						AppUtils.RemoveTip(CacheHoder.strNoticeTitle);
					} else {
						CacheHoder.SEND_SOCKET.GetAnnouncement(noticeHandler);
					}
				}
			}
		});

		// Until login succeeds, the head button is disabled and faded to alpha 30 out of 255.
		// showLoginState restores it to 255.
		nResHeadbg = R.drawable.pic_bg;
		btnHeadbg = (ImageButton) view.findViewById(R.id.headbg);
		btnHeadbg.setBackgroundResource(0);
		if (!CacheHoder.IS_LOGIN_SUCCESS)
		{
			btnHeadbg.setEnabled(false);
			if(CacheHoder.USER_TYPE == 0)
				btnHeadbg.setBackgroundResource(R.drawable.youkeface);
			else	
				btnHeadbg.setBackgroundResource(R.drawable.pic_bg);
			btnHeadbg.getBackground().setAlpha(30);
		}
		btnHeadbg.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {				
				// A guest tapping the head gets a prompt whose first button opens login mode
				// through LoginModeHandler.
				if (CacheHoder.USER_TYPE == 0) {
					AppUtils.ShowTipDialog(LandlordActivity.CURRENTYACTIVITY,
							"您当前是游客身份，请先登录。", LoginModeHandler,
							R.drawable.btn_login2, R.drawable.btn_cancel);
				} else {
					ShowUserInfo();
				}
			}
		});

		btnStart = (Button) view.findViewById(R.id.gamestart);
		btnStart.setOnTouchListener(new AppUtils.AlphaChange(R.drawable.btn_start));
		btnStart.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (AppUtils.isMultiClick(v.getId()))
					return;

				RoomEntity room;
				// With no rooms, the tap does nothing. Example: with minimum scores 500 then 0 and
				// a user score of 200, index 0 fails because 200 < 500, and index 1 is chosen.
				int count = CacheHoder.NORMAL_ROOMS.rooms.size();
				if (count > 0) {
					// pick the first room the user's score allows, else fall back to the first room
					for (int i = 0; i < count; i++) {
						room = CacheHoder.NORMAL_ROOMS.rooms.get(i);
						if (CacheHoder.USERINFO.score >= room.lMinEnterScore) {
							CacheHoder.GR_URL = room.szServerAddr;
							CacheHoder.GR_PORT = room.wServerPort;
							nRoomIndex = i;
							LoginService.this.activity.ROOMTYPE = 1;
							// A matching room is joined through the loading screen and
							// logonRoomHandler. The fallback calls LoginRoom directly, without a
							// loading screen.
							AppUtils.loading(logonRoomHandler, 10);
							return;
						}
					}
					room = CacheHoder.NORMAL_ROOMS.rooms.get(0);
					CacheHoder.GR_URL = room.szServerAddr;
					CacheHoder.GR_PORT = room.wServerPort;
					nRoomIndex = 0;
					LoginService.this.activity.ROOMTYPE = 1;
					LoginService.this.LoginRoom(1, nRoomIndex);
				}
			}
		});

		btnHall = (Button) view.findViewById(R.id.gamehall);
		btnHall.setOnTouchListener(new AppUtils.AlphaChange(R.drawable.btn_hall));
		btnHall.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The hall needs a successful login. tempHandler is cleared before RoomService
				// takes the screen.
				if (CacheHoder.IS_LOGIN_SUCCESS) {
					CommonHandlers.tempHandler = null;
					new RoomService(activity).loadView(activity,
							CacheHoder.ROOMS, false);
				} else {
					AppUtils.ShowNormalTip(activity, "您还未登录不能进游戏大厅，请先登录！");
				}
			}

		});

		btnSingel = (Button) view.findViewById(R.id.exercise);
		btnSingel.setOnTouchListener(new AppUtils.AlphaChange(R.drawable.btn_singel));
		btnSingel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (AppUtils.isMultiClick(v.getId()))
					return;
				if (CacheHoder.bSingleGame)
					return;
				// The connection-check stop flag is cleared before practice mode loads.
				CacheHoder.STOP_CHECK_CONNECTION_THREAD = false;
				AppUtils.loading(enterSingleHandler, 10);

			}
		});

		btnSelServer = (Button) view.findViewById(R.id.select_login_area);
		btnSelServer.setOnTouchListener(new AppUtils.AlphaChange(R.drawable.btn_select_load));
		btnSelServer.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (AppUtils.isMultiClick(v.getId()))
					return;
				// Opens the login-type popup, hides the game scene, hides the selector button and
				// disables the other buttons. The popup's dismiss listener in ShowSelLogin undoes
				// each of these.
				ShowSelLogin();
				activity.getGameScene().Hide();
				AppUtils.delay(50);

				Window window = activity.getWindow();
				WindowManager.LayoutParams wl = window.getAttributes();
				// 这句就是设置窗口里控件的透明度的．０.０全透明．１.０不透明．
				wl.alpha = 0.4f;

				activity.getWindow().setWindowAnimations(R.anim.shadow_login);

				btnSelServer.setVisibility(View.GONE);
				enableButton(false);
			}
		});

		if (CacheHoder.IS_LOGIN_SUCCESS) {
			showLoginState();
		}
	}

	/**
	 * Does nothing while an exception dialog is showing. Hiding only dismisses the shared dialog
	 * if it exists and is visible.
	 */
	private void showProgress(int msg, boolean show) {
		if (CacheHoder.EXCEPTIONSHOWING.get())
			return;

		if (show) {
			AppUtils.showProgress(activity, new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
				}
			}, msg);
		} else {
			if (CacheHoder.myDialog != null && CacheHoder.myDialog.isShowing())
				CacheHoder.myDialog.dismiss();
		}
	}

	/**
	 * Shows the logout confirmation. Its OK button goes to backHandler, which releases connections
	 * and exits.
	 */
	public void back(boolean autoExit, int type) {
		AppUtils.ShowTipDialog(activity,
				activity.getResources().getString(R.string.logout), backHandler, 0, 0);

	}
	
	/**
	 * 显示经典斗地主用户头像和信息；
	 */
	public void showLoginState() {
		// The first pass picks the face and the touch highlight. Guests get the guest face.
		// isWeiBo users get their downloaded face if present, otherwise face_download. Other users
		// get a face resource index.
		if(CacheHoder.USER_TYPE == 0){
			btnHeadbg.setBackgroundResource(0);
			btnHeadbg.setBackgroundResource(R.drawable.youkeface);
			btnHeadbg.setOnTouchListener(new AppUtils.AlphaChange(R.drawable.youkeface));
		}else{
			
			if(CacheHoder.isWeiBo && CacheHoder.WEI_BO_USER_FACE != null){
				btnHeadbg.setBackgroundDrawable(CacheHoder.WEI_BO_USER_FACE);
				btnHeadbg.setOnTouchListener(new AppUtils.AlphaChange(CacheHoder.WEI_BO_USER_FACE));
			}else{
				if (CacheHoder.isWeiBo) {//微博用户无头像
					nResHeadbg = R.drawable.face_download;
				} else {
					// With no selected face and a face value of 0 or 1, faceID[0] is used.
					// Otherwise the index is USERINFO.face, or FACE_ID when SELECT_FACE is set;
					// for example, face 3 gives faceID[3].
					if (!CacheHoder.SELECT_FACE && CacheHoder.USERINFO.face <= 1) {
						nResHeadbg = CNetDF.faceID[0];
					} else {
						if (!CacheHoder.SELECT_FACE) {
							nResHeadbg = CNetDF.faceID[CacheHoder.USERINFO.face];
						} else {
							nResHeadbg = CNetDF.faceID[CacheHoder.FACE_ID];
						}
						btnHeadbg.setBackgroundResource(0);
						btnHeadbg.setBackgroundResource(nResHeadbg);
						btnHeadbg.setOnTouchListener(new AppUtils.AlphaChange(nResHeadbg));
					}
				}
			}
		}
		
		// The second pass applies the final background again, covering the branches above that
		// only chose nResHeadbg.
		if(CacheHoder.USER_TYPE == 0){
			btnHeadbg.setBackgroundResource(0);
			btnHeadbg.setBackgroundResource(R.drawable.youkeface);
		}else{
			if(CacheHoder.isWeiBo && CacheHoder.WEI_BO_USER_FACE != null){
				btnHeadbg.setBackgroundDrawable(null);
				btnHeadbg.setBackgroundDrawable(CacheHoder.WEI_BO_USER_FACE);
			} else{
				btnHeadbg.setBackgroundResource(0);
				btnHeadbg.setBackgroundResource(nResHeadbg);
			}
			
		}
		// Restores full opacity after the alpha of 30 set by initView, then enables the button.
		btnHeadbg.getBackground().setAlpha(255);
		btnHeadbg.setEnabled(true);
		TextView tvName = (TextView) view.findViewById(R.id.name);
		tvName.setText("" + CacheHoder.USERINFO.uname);

		tvCurrency = (TextView) view.findViewById(R.id.currency);
		tvCurrency.setText("" + CacheHoder.USERINFO.score);

		tvLeZuan = (TextView) view.findViewById(R.id.lezuan);
		// baobi is cast to int, so any fraction is dropped.
		tvLeZuan.setText("" + (int) CacheHoder.USERINFO.baobi);
		
		TextView tvState = (TextView) view.findViewById(R.id.game_state);
		if(CacheHoder.USER_TYPE == 0){
			tvState.setText("游客用户");
		}else{
			if (CacheHoder.isWeiBo) {
				tvState.setText("微博用户");
			} else {
				tvState.setText("乐玩用户");
			}
		}
	}

	/**
	 * 显示用户信息
	 */
	private void ShowUserInfo() {
		// The request is built on a background thread: a get-user-data command written into a
		// 1024-byte buffer is sent as main 300, sub 311. Its reply goes to GetuserinfoHandler.
		new Thread(new Runnable() {

			public void run() {
				showProgress(R.string.get_userinfo, true);

				byte[] buff = new byte[1024];
				CmdGetUserData CmdLogin = new CmdGetUserData(buff, 0);
				int nLength = CmdLogin.writeToByteArray(buff, 0);
				AppUtils.createNetWork(GetuserinfoHandler,
						300, 311, buff,
						nLength);

			}
		}).start();
	}

	/**
	 * The server address comes from GR_URL and GR_PORT, which the start button sets. The actual
	 * logon is posted to the UI thread, where tempHandler is pointed at logonHandler before
	 * logonGRbyMobile sends the request.
	 */
	private void LoginRoom(int roomType, int roomIndex) {
		if (roomType == 1) {
			switch (roomIndex) {

			default:
				break;
			}
		}
		
		new Thread(new Runnable() {
		
			public void run() {

				activity.runOnUiThread(new Runnable() {
					public void run() {
						CommonHandlers.tempHandler = logonHandler;
						CacheHoder.SEND_SOCKET
								.logonGRbyMobile(LoginService.this.logonHandler);

					}
				});
			}

		}).start();
	}
	
	/**
	 * 充值
	 */
	public void reduceEvent() {
		// Opens the recharge address from onlineRecharge with ACTION_VIEW, so any handler for that
		// address can show it.
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri content_url = Uri.parse(onlineRecharge());
		intent.setData(content_url);
		activity.startActivity(intent);
	}
	
	/**
	 * Builds the recharge page address; the token is base64(md5(cid + uid + type + key) + time).
	 */
	private String onlineRecharge() {
		long time = System.currentTimeMillis();
		String loginOnline = "103" + CacheHoder.USERINFO.szUserUID
				+ "weiqipai" + "RECHARGE_SECRET_KEY";
		byte[] bt = loginOnline.getBytes();
		// The time in milliseconds is appended after hashing, so the token differs on every call
		// even for the same user.
		String base654 = AppUtils.md5(bt);
		base654 += time;
		AppUtils.BASE64Encoder enc = new AppUtils.BASE64Encoder();
		base654 = enc.encode(base654.getBytes());

		String serverAddress = "http://www.recharge.example/nested/account/login?cid" + "=" + "103"
				+ "&" + "uid" + "=" + CacheHoder.USERINFO.szUserUID + "&"
				+ "type" + "=" + "weiqipai" + "&token" + "=" + base654;
		return serverAddress;
	}
	
	/**
	 * Only acts when isWeiBo is set and a face drawable is cached. The change is posted to the UI
	 * thread, so callers on other threads can use it.
	 */
	public void UpdateHeadbg(){
		if(CacheHoder.isWeiBo && CacheHoder.WEI_BO_USER_FACE != null){
			activity.runOnUiThread(new Runnable() {
				
				public void run() {
					btnHeadbg.setBackgroundResource(0);
					btnHeadbg.setBackgroundDrawable(CacheHoder.WEI_BO_USER_FACE);
					btnHeadbg.setOnTouchListener(new AppUtils.AlphaChange(CacheHoder.WEI_BO_USER_FACE));
				}
			});
		}
	}
	
	/**
	 * Shows the notice in a focusable popup centred on screen. The touch interceptor dismisses it
	 * on a tap outside.
	 */
	private void ShowAnnouncement() {

		LayoutInflater li = activity.getLayoutInflater();
		View views = li.inflate(R.layout.notice_dialog, null);
		LinearLayout layout = (LinearLayout) views
				.findViewById(R.id.notice_content);
		final PopupWindow popup = new PopupWindow(views,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setOutsideTouchable(true);
		popup.setTouchable(true);
		popup.showAtLocation(views, Gravity.CENTER, 0, 0);
		popup.setTouchInterceptor(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					popup.dismiss();
					return true;
				}
				return false;
			}
		});

		TextView tvTitle = (TextView) views.findViewById(R.id.notice_title);
		tvTitle.setText(CacheHoder.strNoticeTitle);

		int nPos = 0;
		String strWarn = CacheHoder.strNoticeContent;
		Log.d("doudizhu", "strWarn:" + strWarn);

		// the notice is split into title/content line pairs; whatever cannot be split is shown as a warning
		nPos = CacheHoder.strNoticeContent.indexOf("\r\n");
		// Each loop pass consumes one title line and one content line from
		// CacheHoder.strNoticeContent. Trace with "T1\r\nC1.\r\nT2\r\nC2.": the first pass adds
		// T1/C1. The second pass adds T2/C2., finds no further break, clears strWarn and empties
		// the content, which ends the loop. The shared content is used up, so showing the notice
		// again needs a fresh server reply.
		while (nPos >= 0) {
			nPos = CacheHoder.strNoticeContent.indexOf("\r\n");
			// If the remaining text has no "." or no line break, it becomes the warning text
			// instead of more items. With no line break at all, the loop never runs and the whole
			// content is the warning.
			if (CacheHoder.strNoticeContent.indexOf(".") < 0 || nPos < 0) {
				strWarn = CacheHoder.strNoticeContent;
				break;
			}
			View view = li.inflate(R.layout.notice_item, null);

			String strTitle = "";
			String strContent = "";
			strTitle = CacheHoder.strNoticeContent.subSequence(0, nPos)
					.toString();
			TextView tvTitle1 = (TextView) view.findViewById(R.id.title);
			tvTitle1.setText(strTitle);
			Log.d("doudizhu", "strTitle:" + strTitle);

			CacheHoder.strNoticeContent = CacheHoder.strNoticeContent
					.substring(nPos + 2);
			nPos = CacheHoder.strNoticeContent.indexOf("\r\n");
			if (nPos < 0) {
				strWarn = "";
				strContent = CacheHoder.strNoticeContent;
			} else {
				strContent = CacheHoder.strNoticeContent.subSequence(0, nPos)
						.toString();
			}
			TextView tvContent = (TextView) view.findViewById(R.id.content);
			tvContent.setText(strContent);
			Log.d("doudizhu", "strContent:" + strContent);

			CacheHoder.strNoticeContent = nPos < 0 ? "" : CacheHoder.strNoticeContent
					.substring(nPos + 2);
			layout.addView(view);
		}

		// The warning is shown with a four-space indent, and only when it is not empty.
		if (strWarn.length() > 0) {
			String strTmp = "    ";
			strTmp += strWarn;
			TextView tvWarn = (TextView) views.findViewById(R.id.warn);
			tvWarn.setText(strTmp);
			Log.d("doudizhu", "strTmp:" + strTmp);
		}
	}

	/**
	 * A non-focusable popup at the bottom of the screen, registered in map_TipDialog under
	 * "login_sel" so that RemoveTip can close it.
	 */
	private void ShowSelLogin() {
		LayoutInflater li = activity.getLayoutInflater();
		View views = li.inflate(R.layout.login_sel_dialog, null);

		// 创建一个PopupWindow对象
		final PopupWindow popup = new PopupWindow(views,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, false);
		// 设置PopupWindow的背景
		popup.setBackgroundDrawable(new BitmapDrawable());
		// 设置PopupWindow是否能响应外部点击事件
		popup.setOutsideTouchable(true);
		popup.showAtLocation(views, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		// 响应菜单项点击事件
		Button btnSina = (Button) views.findViewById(R.id.sina_login);
		// A guest goes straight to login mode. A logged-in user must first confirm logging out
		// through unRegHandler.
		btnSina.setOnClickListener(new View.OnClickListener() {
			public void onClick(View dialog) {
				popup.dismiss();
				AppUtils.makeFeedback(23, 0, 0);
				bSina = true;
				if(CacheHoder.USER_TYPE == 0)
					new LoginModeService(LoginService.this.activity, "", false, false, false);
				else{
					AppUtils.ShowTipDialog(LoginService.this.activity,
							"您是否要注销?", unRegHandler, 0,
							R.drawable.btn_cancel);
				}
			}
		});
		// 响应菜单项点击事件
		Button btnLewan = (Button) views.findViewById(R.id.lewan_login);
		btnLewan.setOnClickListener(new View.OnClickListener() {
			public void onClick(View dialog) {
				popup.dismiss();
				AppUtils.makeFeedback(23, 0, 0);
				bSina = false;
				if(CacheHoder.USER_TYPE == 0)
					new LoginModeService(LoginService.this.activity, "", false, false, false);
				else{
					AppUtils.ShowTipDialog(LoginService.this.activity,
							"您是否要注销?", unRegHandler, 0,
							R.drawable.btn_cancel);
				}
			}
		});
		// 响应菜单项点击事件
		Button btnYouke = (Button) views.findViewById(R.id.youke_login);
		btnYouke.setOnClickListener(new View.OnClickListener() {
			public void onClick(View dialog) {
				popup.dismiss();
				AppUtils.makeFeedback(23, 0, 0);
				// A guest restarts guest login with all flags true. A logged-in user must first
				// confirm through youkeLoginHandler.
				if(CacheHoder.USER_TYPE == 0) {
					CacheHoder.IS_LOGIN_SUCCESS = false;
					new LoginModeService(LoginService.this.activity, "", true,
							true, true);
				} else{
					AppUtils.ShowTipDialog(LoginService.this.activity,
							"您是否要注销?", youkeLoginHandler, 0,
							R.drawable.btn_cancel);
				}
			}
		});

		// One timer per popup. Its task cancels the timer, so it runs once, and 300 ms after
		// dismissal it shows the scene again and re-enables the buttons on the UI thread.
		final Timer time = new Timer();
		final TimerTask timeTask = new TimerTask() {
			@Override
			public void run() {
				time.cancel();

				activity.runOnUiThread(new Runnable() {
					public void run() {
						activity.getGameScene().Show();
						enableButton(true);
					}
				});
			}
		};

		// Undoes what the selector button's click did: restores alpha 1.0 and the normal
		// animation, shows the selector again, and removes the popup from the registry.
		popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {
				Window window = activity.getWindow();
				WindowManager.LayoutParams wl = window.getAttributes();
				// 这句就是设置窗口里控件的透明度的．０.０全透明．１.０不透明．
				wl.alpha = 1.0f;

				activity.getWindow().setWindowAnimations(R.anim.normal_login);

				btnSelServer.setVisibility(View.VISIBLE);

				AppUtils.RemoveTip("login_sel");
				time.schedule(timeTask, 300);
			}
		});

		CacheHoder.map_TipDialog.put("login_sel", popup);
	}

	/**
	 * btnSelServer is not covered here; its visibility is toggled by itself instead.
	 */
	private void enableButton(boolean bEnable) {
		btnAnnouncement.setClickable(bEnable);
		btnHeadbg.setClickable(bEnable);
		btnSingel.setClickable(bEnable);
		btnHall.setClickable(bEnable);
		btnStart.setClickable(bEnable);

		btnAnnouncement.setEnabled(bEnable);
		btnHeadbg.setEnabled(bEnable);
		btnSingel.setEnabled(bEnable);
		btnHall.setEnabled(bEnable);
		btnStart.setEnabled(bEnable);
	}
	
	/**
	 * Registers this instance as the back service on whichever activity is current.
	 */
	public void setLoginServiceBackService() {
		LandlordActivity.CURRENTYACTIVITY.setBackService(this);
	}

}
