/*
 * Shows the room lobby with two tabs, slides a guide button down the screen, and then opens a
 * guide popup over a dimmed window. The popup offers two paths. One requests user data, whose
 * reply goes to GetuserinfoHandler. The other picks a normal room by the user's score and logs on,
 * with replies going to logonHandler. logonHandler dispatches socket messages on main and sub
 * command ids; on a start message it builds a TableEntity and hands control to GameService. back()
 * dismisses the popup, releases the connections held in CacheHoder and returns to
 * LoginModeService.
 */
package com.jalvaza.doudizhu.service;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.jalvaza.doudizhu.activity.LandlordActivity;
import com.jalvaza.doudizhu.activity.R;
import com.jalvaza.doudizhu.cmd.game.CMD_GR_S_UserRank;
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
import com.jalvaza.doudizhu.core.CSocketMsg;
import com.jalvaza.entity.RoomEntity;
import com.jalvaza.entity.TableEntity;

import java.util.Timer;
import java.util.TimerTask;

public class GuideService implements BackService {
	/**
	 * Used as the log tag for the AppUtils.writeLog calls in both handlers.
	 */
	protected static final String TAG = "RoomService";

	private TabHost tabHost;

	public View view;

	public ListView lezhuanView;
	private Button btnGuid;

	/**
	 * Top margin of the guide button during the slide. It starts at 0 and grows by 2 each 25 ms
	 * tick. On tick 101 it reaches 202, is clamped to 200 and the slide ends, roughly 2.5 seconds
	 * after loadView.
	 */
	private int nPos;

	/**
	 * Room type chosen by StartGame and passed to LoginRoom. A value of 1 selects the normal-room
	 * loading texts.
	 */
	private int nRoomtype;

	/**
	 * Position in CacheHoder.NORMAL_ROOMS.rooms of the room chosen by StartGame.
	 */
	private int nRoomIndex;

	private TableEntity tableEntity;

	private LandlordActivity activity;

	private CSocketMsg socketMsg;

	/**
	 * Guide popup, also published as CacheHoder.guidPop. It is kept here so back() can dismiss it.
	 */
	private PopupWindow popup;

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs this service. Only
	 * messages whose obj is a CSocketMsg are handled; the switch reads nMainCMDID first and then
	 * nSubCMDID. inquireBaoBi, logonGRbyMobile and athlaticsSureApply are all given this handler,
	 * so their replies arrive here.
	 */
	Handler logonHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle;

			if (msg.obj != null && msg.obj instanceof CSocketMsg) {
				CSocketMsg socketMsg = (CSocketMsg) msg.obj;
				if (CacheHoder.LOG_SWITCH) {
					Log.e("ReceiveInterface",
							"msg.obj  is CSocketMsg ### socketMsg.nMainCMDID is "
									+ socketMsg.nMainCMDID
									+ "   socketMsg.nSubCMDID is "
									+ socketMsg.nSubCMDID);
				}
				switch (socketMsg.nMainCMDID) {
				case 1:
					// On this reply the handler shows the parsed description, resets the
					// connection flags, then releases DOUDIZHU_CONNECTION under its lock and nulls
					// it.
					if (socketMsg.nSubCMDID == 101) {
						CmdGRLogonFailure logonFailure = new CmdGRLogonFailure();
						logonFailure.readFromByteArray(socketMsg.vBuffer, 0);
						AppUtils.cancelProgress();
						AppUtils.ShowNormalTip(activity, logonFailure.szDescribeString);
						CacheHoder.IS_CONNECTION_SUCCESS.set(true);
						CacheHoder.STOP_CHECK_OTHER_CONNECTION_THREAD = false;
						if (CacheHoder.DOUDIZHU_CONNECTION != null) {
							synchronized (CacheHoder.DOUDIZHU_CONNECTION) {
								CacheHoder.DOUDIZHU_CONNECTION.Release();
								CacheHoder.DOUDIZHU_CONNECTION = null;
							}
						}

					} else if (socketMsg.nSubCMDID == 100) {
						CmdGRLogonSuccess logonSuccess = new CmdGRLogonSuccess();
						logonSuccess.readFromByteArray(socketMsg.vBuffer, 0);
					} else if (socketMsg.nSubCMDID == 200) {
						CMDGRUpdateNotify grUpdateNotify = new CMDGRUpdateNotify();
						grUpdateNotify.readFromByteArray(socketMsg.vBuffer, 0);
					} else if (socketMsg.nSubCMDID == 102) {
						// The game-option request is sent with fixed arguments and no callback
						// handler.
						CacheHoder.SEND_SOCKET.gfGameOption((byte) 0x00,
								101056515L, 101056515L, null);

					}
					break;
				case 2:
					if (socketMsg.nSubCMDID == 111) {
						TagGameServerOnline tagGameServerOnline = new TagGameServerOnline();
						tagGameServerOnline.readFromByteArray(socketMsg.vBuffer,
								0);
					} else if (socketMsg.nSubCMDID == 101) {
						CmdGRConfigServer ConfigServer = new CmdGRConfigServer();
						ConfigServer.readFromByteArray(socketMsg.vBuffer, 0);
						if (CacheHoder.LOG_SWITCH) {
							Log.e("ReceiveInterface", "CmdGRConfigServer");
						}
					}
					break;
				case 3:
					if (socketMsg.nSubCMDID == 333) {
						CmdSAcceptGold cmdSacceptGold = new CmdSAcceptGold();
						cmdSacceptGold.readFromByteArray(socketMsg.vBuffer, 0);
						AppUtils.writeLog(TAG,"cmdSAcceptGold.acceptGold-->"+CacheHoder.acceptGold);
						// The tip text comes from CacheHoder.acceptGold, not from the parsed
						// command. It is nulled after display so a later message does not repeat
						// it.
						if (CacheHoder.acceptGold != null) {
							AppUtils.ShowNormalTip(activity,
									CacheHoder.acceptGold);
							CacheHoder.acceptGold = null;
						}
						break;
					} else if (socketMsg.nSubCMDID == 102) {
						// Acts only in room types 1 and 4, only for the current user's id from the
						// message bundle, and only for chair ids 0 to 2. For example, nChairID 3
						// or -1 is ignored.
						if (activity.ROOMTYPE != 1
								&& activity.ROOMTYPE != 4) {
							break;
						}
						bundle = msg.getData();
						if (bundle.getInt("lUserID") != CacheHoder.USERINFO.uid) {
							break;
						}
						if ((bundle.getInt("nChairID") >= 0)
								&& (bundle.getInt("nChairID") < 3)) {
							TableEntity tableEntity;
							// A normal room gets a fresh TableEntity; otherwise the cached entity
							// at the user's desk index is reused.
							if (CacheHoder.IS_NOMAL_ROOM.get()) {
								 tableEntity = new TableEntity();
							} else {
								tableEntity = CacheHoder.TABLE_ENTITY[CacheHoder.USERINFO.deskid];
							}

							//初始化桌子数据
							AppUtils.initUser(activity, tableEntity);

							// tempHandler is cleared and the connection check re-enabled before
							// control passes to GameService.
							CommonHandlers.tempHandler = null;
							//开启检查网络状态的线程
							CacheHoder.STOP_CHECK_CONNECTION_THREAD = false;

							// Waits 1200 ms, then loads the game view with no start command. The
							// case 200 path passes its parsed CmdSGameStart instead.
							AppUtils.delay(1200);
							new GameService(activity, true).loadView(tableEntity, 0, null);

						}
					} else if (socketMsg.nSubCMDID == 314) {

						CMD_GR_S_UserRank userRank = new CMD_GR_S_UserRank();
						userRank.readFromByteArray(socketMsg.vBuffer, 0);
						int myUserId = userRank.userID;
						int myself = CacheHoder.USERINFO.uid;

					} else {
						int nSubCMDID = socketMsg.nSubCMDID;
					}
					break;
				case 300:
					if (socketMsg.nSubCMDID == 320) {
						CMD_MB_S_UserMoney cMD_MB_S_UserMoney = new CMD_MB_S_UserMoney();
						cMD_MB_S_UserMoney.readFromByteArray(socketMsg.vBuffer, 0); 
						// A money reply re-enables the connection-check thread flag.
						CacheHoder.STOP_CHECK_CONNECTION_THREAD = false;
					} else if (socketMsg.nSubCMDID == 901) {
						CmdOperateFailure OperateFailure = new CmdOperateFailure();
						OperateFailure.readFromByteArray(socketMsg.vBuffer, 0);
						CacheHoder.myDialog.cancel();
						AppUtils.ShowNormalTip(activity, OperateFailure.getSzDescribeString());
					}else if (socketMsg.nSubCMDID == 311) {
	                    AppUtils.writeLog(TAG,"##############naiani ");
						CmduserData cmduserData = new CmduserData();
						cmduserData.readFromByteArray(socketMsg.vBuffer, 0);
						CacheHoder.myDialog.cancel();
					}

					break;
				case 200:
					if (100 == socketMsg.nSubCMDID) {
						// This start message is handled only when ROOMTYPE is 2. Every entry
						// builds a new table before switching to GameService.
						if (activity.ROOMTYPE != 2) {
							break;
						}
						CmdSGameStart cmdSGameStart = new CmdSGameStart();
						cmdSGameStart.readFromByteArray(socketMsg.vBuffer, 0);
						TableEntity tableEntity = new TableEntity();
						AppUtils.initUser(activity, tableEntity);

						CommonHandlers.tempHandler = null;
						//开启检查网络状态的线程
						CacheHoder.STOP_CHECK_CONNECTION_THREAD = false;

						AppUtils.delay(1200);
						new GameService(activity, true).loadView(tableEntity, 0, cmdSGameStart);
					}
					
					break;
				case 7:
					// Competition messages. 400 parses the fee and immediately confirms the
					// application through this same handler. 401 and 408 close the progress dialog
					// and reset the connection flags. 406 stores the status in
					// CacheHoder.ATHLATICS_STATUS.
					switch (socketMsg.nSubCMDID) {
					case 400:

						CmdAthlaticsFee cmdAthlaticsFee = new CmdAthlaticsFee();
						cmdAthlaticsFee.readFromByteArray(socketMsg.vBuffer, 0);
						CacheHoder.SEND_SOCKET.athlaticsSureApply(
								cmdAthlaticsFee, logonHandler);
						break;
					case 401:
						CmdAthlaticsMatchNum cmdAthlaticsMatchNum = new CmdAthlaticsMatchNum();
						cmdAthlaticsMatchNum.readFromByteArray(socketMsg.vBuffer,
								0);
						
						AppUtils.cancelProgress();
						CacheHoder.IS_CONNECTION_SUCCESS.set(true);
						CacheHoder.STOP_CHECK_OTHER_CONNECTION_THREAD = false;
						break;

					case 406:
						CmdAthlaticsStatus cmdAthlaticsStatus = new CmdAthlaticsStatus();
						cmdAthlaticsStatus.readFromByteArray(socketMsg.vBuffer, 0);
						CacheHoder.ATHLATICS_STATUS = cmdAthlaticsStatus.athlaticsStatus;
						break;
					case 408:
						AppUtils.cancelProgress();
						CacheHoder.IS_CONNECTION_SUCCESS.set(true);
						CacheHoder.STOP_CHECK_OTHER_CONNECTION_THREAD = false;
						CmdAthlaticsDescribe cmdAthlaticsDescribe = new CmdAthlaticsDescribe();
						cmdAthlaticsDescribe.readFromByteArray(
								socketMsg.vBuffer, 0);
						break;
					}
					break;
				}
			}
		}
	};
	/**
	 * Bound explicitly to the main looper, so its view and dialog work runs on the UI thread
	 * whichever thread posts. It handles only main command 300: 901 shows the failure text, and
	 * 311 opens PlayerInfoService. Both branches restore the dimmed window.
	 */
	Handler GetuserinfoHandler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			if ((msg.obj) != null && (msg.obj instanceof CSocketMsg)) {
				CSocketMsg socketMsg = (CSocketMsg) msg.obj;
				Log.d("nazi", "socketMsg.nMainCMDID="+ socketMsg.nMainCMDID);
				Log.d("nazi", "socketMsg.nSubCMDID="+ socketMsg.nSubCMDID);
				switch (socketMsg.nMainCMDID) {

				case 300:
					if (socketMsg.nSubCMDID == 901) {
						CmdOperateFailure OperateFailure = new CmdOperateFailure();
						OperateFailure.readFromByteArray(socketMsg.vBuffer, 0);
						CacheHoder.myDialog.cancel();
						enableActivity();
						AppUtils.ShowNormalTip(activity,
								OperateFailure.getSzDescribeString());
					} else if (socketMsg.nSubCMDID == 311) {
						AppUtils.writeLog(TAG, "##############naiani ");
						CmduserData cmduserData = new CmduserData();
						cmduserData.readFromByteArray(socketMsg.vBuffer, 0);
						enableActivity();
						new PlayerInfoService(1, activity);
						AppUtils.cancelProgress();
					}

					break;

				}
			}
		}

	};
	/**
	 * Set once the slide finishes, so the guide dialog opens at most once per instance. It also
	 * makes the next timer tick cancel the timer.
	 */
	private boolean bShowGuide = false;

	/**
	 * Inflates the rooms layout ahead of loadView, resets CURRENT_GENDER to -1 and clears any
	 * popup left in CacheHoder.guidPop.
	 */
	public GuideService(Activity context) {
		
		AppUtils.cancelProgress();

		CacheHoder.CURRENT_GENDER = -1;
		view = AppUtils.initView(context, R.layout.rooms);
		CacheHoder.guidPop=null;
	}

	/**
	 * Must follow the constructor, because it shows the pre-inflated view. Registering as the back
	 * service matters: the slide timer keeps running only while BACK_SERVICE is still this type.
	 * When isEntity is true, ATHLATICS_GRID_POSITION is kept and the competition radio button is
	 * checked.
	 */
	public void loadView(final LandlordActivity activity,boolean isEntity) {

		this.activity = activity;
		activity.ROOMTYPE = 1;
		LandlordActivity.SERVICETYPE = 0;
		activity.setBackService(this);

		AppUtils.showView(activity, R.layout.rooms, view);
		if(!isEntity)
			CacheHoder.ATHLATICS_GRID_POSITION = -1;

		// MY_GOLD is seeded from the cached score before the balance query, whose reply goes to
		// logonHandler.
		CacheHoder.MY_GOLD = CacheHoder.USERINFO.score;
		CacheHoder.SEND_SOCKET.inquireBaoBi(CacheHoder.USERINFO.szUserUID,
				logonHandler);

		final LinearLayout nomalLayout = (LinearLayout) view
				.findViewById(R.id.nomal_room_layout);
		final FrameLayout athlaticsLayout = (FrameLayout) view
				.findViewById(R.id.athlatics_room_layout);
		lezhuanView = (ListView) view
				.findViewById(R.id.lezhuan);
		ListView huafeiView = (ListView) view
				.findViewById(R.id.huafei);

		// The TabHost comes from the activity, not from view. setup() must run before addTab on a
		// TabHost found by id. Both tabs have empty indicators and return the already inflated
		// layouts, and the athlatics tab is selected first.
		tabHost = (TabHost) activity.findViewById(R.id.top_tabhost);
		tabHost.setup();
		tabHost.addTab(tabHost.newTabSpec("nomal_room")
				.setContent(new TabHost.TabContentFactory() {
					@Override
					public LinearLayout createTabContent(String arg0) {
						return nomalLayout;
					}
				}).setIndicator(""));
		tabHost.addTab(tabHost.newTabSpec("athlatics_room")
				.setContent(new TabHost.TabContentFactory() {
					@Override
					public FrameLayout createTabContent(String arg0) {
						return athlaticsLayout;
					}
				}).setIndicator(""));
		tabHost.setCurrentTabByTag("athlatics_room");
		if(isEntity){
			RadioButton rb = (RadioButton) activity.findViewById(R.id.athlatics_room);
			rb.setChecked(true);
		}

		// Timer tasks run on the timer's own thread, so each tick posts its layout changes through
		// runOnUiThread.
		final Timer time = new Timer();
		nPos=0;
		btnGuid = (Button) view.findViewById(R.id.guide);
		btnGuid.getBackground().setAlpha(255);

		final RelativeLayout layout = (RelativeLayout) view
				.findViewById(R.id.guide_layout);
		layout.setVisibility(View.VISIBLE);
		// Slides the guide button down, then shows the guide dialog
		TimerTask timeTask = new TimerTask() {
			@Override
			public void run() {
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) btnGuid.getLayoutParams();
						// Places the button 110 to the left of the screen's horizontal midpoint,
						// moving down by nPos.
						param.leftMargin = CacheHoder.SCREEN.half_x - 110;
						param.topMargin = nPos;

						nPos += 2;

						// The timer is cancelled once the guide has shown or once another service
						// has replaced this one as back service, for example after navigating away
						// mid-slide.
						if(!bShowGuide && activity.BACK_SERVICE instanceof GuideService){
							// At the end of the slide the button fades to alpha 100, the popup
							// opens, the window dims and the button is hidden.
							if (nPos > 200) {
								nPos = 200;
								btnGuid.getBackground().setAlpha(100);
								bShowGuide = true;
								ShowGuideDialog();
								disableActivity();
								btnGuid.setVisibility(View.GONE);
							}
							// Layout params are reapplied every tick, which is what moves the
							// button.
							btnGuid.setLayoutParams(param);
						}else{
							time.cancel();
						}
					}
				});
			}
		};
		time.scheduleAtFixedRate(timeTask, 0, 25);
	}

	@Override
	public void back(boolean autoExit, int backFrom) {
		if(popup!=null)
			popup.dismiss();
		enableActivity();
		CacheHoder.guidPop=null;

		if (CacheHoder.DOUDIZHU_CONNECTION != null) {
			synchronized (CacheHoder.DOUDIZHU_CONNECTION) {
				if (CacheHoder.DOUDIZHU_CONNECTION != null) {
					CacheHoder.DOUDIZHU_CONNECTION.Release();
					CacheHoder.DOUDIZHU_CONNECTION = null;
				}
			}
		}
		if (CacheHoder.NETWORK_CONNECTION != null) {
			synchronized (CacheHoder.NETWORK_CONNECTION) {
				if (CacheHoder.NETWORK_CONNECTION != null) {
					CacheHoder.NETWORK_CONNECTION.Release();
					CacheHoder.NETWORK_CONNECTION = null;
				}
			}
		}

		if (CacheHoder.LBS_CONNECTION != null) {
			synchronized (CacheHoder.LBS_CONNECTION) {
				if (CacheHoder.LBS_CONNECTION != null) {
					CacheHoder.LBS_CONNECTION.Release();
					CacheHoder.LBS_CONNECTION = null;
				}
			}
		}
		if (CacheHoder.SHORTMESSAGE_NETWORK_CONNECTION != null) {
			synchronized (CacheHoder.SHORTMESSAGE_NETWORK_CONNECTION) {
				if (CacheHoder.SHORTMESSAGE_NETWORK_CONNECTION != null) {
					CacheHoder.SHORTMESSAGE_NETWORK_CONNECTION.Release();
					CacheHoder.SHORTMESSAGE_NETWORK_CONNECTION = null;
				}
			}
		}
		CacheHoder.STOP_CHECK_CONNECTION_THREAD = false;
		CacheHoder.LISTENCONNECTCHANGERECEIVER.set(false);
		
		CacheHoder.IS_LOGIN_SUCCESS = false;
		CacheHoder.USERINFO.face=0;
		CacheHoder.WEI_BO_USER_FACE = null;
		CommonHandlers.tempHandler = null;
		new LoginModeService(LandlordActivity.CURRENTYACTIVITY, "", false, false, false);
	}

	/**
	 * Hides the game scene, waits 50 ms, then sets window alpha to 0.4 with the shadow_login
	 * animation. enableActivity reverses each of these steps.
	 */
	private void disableActivity(){
		activity.getGameScene().Hide();
		AppUtils.delay(50);
		Window window = activity.getWindow();
		window.getAttributes().alpha=0.4f;
		activity.getWindow().setWindowAnimations(R.anim.shadow_login);
	}

	/**
	 * Builds a non-focusable popup with outside touches off and an empty BitmapDrawable
	 * background. It is shown at the bottom-left and its links are wired on the UI thread.
	 */
	private void ShowGuideDialog(){
		LayoutInflater inflater = activity.getLayoutInflater();
		final View views = inflater.inflate(R.layout.guide_dialog,null);
		CacheHoder.guidPop=popup = new PopupWindow(views, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT, false);
		popup.setOutsideTouchable(false);
		BitmapDrawable bmp = new BitmapDrawable();
		popup.setBackgroundDrawable(bmp);
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				popup.showAtLocation(views,Gravity.BOTTOM | Gravity.LEFT, 0, 0);
				TextView tvTip = (TextView) views.findViewById(R.id.note_tip);
				String strTip = activity.getString(R.string.guide_tip);
				// guide_tip is formatted with 1000, and five leading spaces act as an indent.
				String strTmp = String.format(strTip,1000);
				strTip = "     " + strTmp;
				tvTip.setText(strTip);
				final TextView tvGet = (TextView) views.findViewById(R.id.quick_get);
				tvGet.setText(Html.fromHtml("<u>前往快速获取</u>"));
				tvGet.setClickable(true);
				// Turns the link red on press and blue on release. Returning false lets the click
				// listener still fire.
				tvGet.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							tvGet.setTextColor(Color.rgb(255, 45, 45));
						} else if (event.getAction() == MotionEvent.ACTION_UP) {
							tvGet.setTextColor(Color.rgb(17, 120, 255));
						}
						return false;
					}
				});
				tvGet.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The window stays dimmed here; GetuserinfoHandler restores it when the
						// reply arrives.
						popup.dismiss();
						showUserInfo();
					}
				});

				final TextView tvGoto = (TextView) views.findViewById(R.id.joinin);
				tvGoto.setText(Html.fromHtml("<u>前往欢乐场</u>"));
				tvGoto.setClickable(true);
				tvGoto.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Closes the guide, restores the window and enters a normal room.
						popup.dismiss();
						enableActivity();
						StartGame();
					}
				});
				tvGoto.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							tvGoto.setTextColor(Color.rgb(255, 45, 45));
						} else if (event.getAction() == MotionEvent.ACTION_UP) {
							tvGoto.setTextColor(Color.rgb(17, 120, 255));
						}
						return false;
					}
				});
			}
		});
	}

	/**
	 * Resets the button alpha, window alpha and animation at once. The game scene reappears 300 ms
	 * later on the UI thread, and the one-shot timer cancels itself inside its task.
	 */
	private void enableActivity(){
		btnGuid.getBackground().setAlpha(255);
		Window window = activity.getWindow();
		window.getAttributes().alpha=1.0f;
		activity.getWindow().setWindowAnimations(R.anim.normal_login);

		final Timer time = new Timer();
		TimerTask timeTask = new TimerTask() {
			@Override
			public void run() {
				time.cancel();
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						activity.getGameScene().Show();
					}
				});
			}
		};
		time.schedule(timeTask, 300);
	}

	// Enters the first normal room the user's score allows, otherwise the first room
	private void StartGame() {
			// Rooms are scanned in list order, and the first whose minimum score the user meets
			// wins. Example: score 500 with minimums 1000, 200, 0 selects index 1, not the
			// cheapest. An empty list does nothing.
			boolean choose = false;
			int count = CacheHoder.NORMAL_ROOMS.rooms.size();
			for (int i = 0; i < count; i++) {
				RoomEntity roomEntity = CacheHoder.NORMAL_ROOMS.rooms.get(i);
				if (CacheHoder.USERINFO.score < roomEntity.lMinEnterScore) {
					continue;
				}
				CacheHoder.GR_URL = roomEntity.szServerAddr;
				CacheHoder.GR_PORT = roomEntity.wServerPort;
				nRoomtype = 1;
				nRoomIndex = i;
				LoginRoom(nRoomtype, nRoomIndex);
				choose = true;
				break;
			}
			// If no room's minimum is met but rooms exist, room 0 is used. For example, score 50
			// with minimums 100 and 200 enters index 0.
			if (!choose && count > 0) {
				RoomEntity roomEntity = CacheHoder.NORMAL_ROOMS.rooms.get(0);
				CacheHoder.GR_URL = roomEntity.szServerAddr;
				CacheHoder.GR_PORT = roomEntity.wServerPort;
				nRoomtype = 1;
				nRoomIndex = 0;
				LoginRoom(nRoomtype, nRoomIndex);
			}
	}

	private void showProgress(int msg, boolean show) {
		// While an exception dialog is showing, nothing is shown or dismissed. Otherwise show
		// opens a progress dialog with a no-op cancel listener, and hide dismisses myDialog if it
		// is visible.
		if (!CacheHoder.EXCEPTIONSHOWING.get()) {
			if (show) {
				AppUtils.showProgress(activity, new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface arg0) {
					}
				}, msg);
			} else {
				if (CacheHoder.myDialog != null && CacheHoder.myDialog.isShowing())
					CacheHoder.myDialog.dismiss();
			}
		}
	}

	private void LoginRoom(int _nRoomtype, int _nRoomIndex) {

		// Type 1 with indices 0 to 3 maps to four loading texts, and type 4 maps to the time-room
		// text. Any other pair leaves 0. For example, StartGame picking index 5 passes 0 to
		// showProgress.
		int roomProgress = 0;
		if (_nRoomtype == 1) {// 休闲场
			switch (_nRoomIndex) {
			case 0:
				roomProgress = R.string.loading_nomal_room_1;
				break;
			case 1:
				roomProgress = R.string.loading_nomal_room_2;
				break;
			case 2:
				roomProgress = R.string.loading_nomal_room_3;
				break;
			case 3:
				roomProgress = R.string.loading_nomal_room_4;
				break;
			}

		}
		else if(_nRoomtype==4){
			roomProgress = R.string.loading_time_room;
		}
		AppUtils.showProgress(activity, new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {

			}
		}, roomProgress);
		// The worker thread only posts back to the UI thread, so the logon request is issued
		// there. Its replies go to logonHandler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						CacheHoder.SEND_SOCKET.logonGRbyMobile(logonHandler);
					}
				});
			}
		}).start();

	}

	/**
	 * On a background thread, shows progress and writes CmdGetUserData into a 1024-byte buffer. It
	 * sends only the written length as main command 300, sub 311, with replies going to
	 * GetuserinfoHandler.
	 */
	private void showUserInfo() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				showProgress(R.string.get_userinfo, true);
				byte[] buff = new byte[1024];
				CmdGetUserData cmdGetUserData = new CmdGetUserData(buff, 0);
				int length = cmdGetUserData.writeToByteArray(buff, 0);
				AppUtils.createNetWork(GetuserinfoHandler,
						300,
						311, buff, length);
			}
		}).start();
	}
}
