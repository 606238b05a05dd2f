/*
 * Runs the screen for one card table: the constructor builds the layout and the widgets for each
 * room type, and loadView resets the shared UI singletons before choosing the ready scene
 * (GameReady) or the playing scene (GamePlaying), which is held in gameAbstract. The static
 * atomics GAME_STATE and TOUCH, the RUN flags of both scene classes and many CacheHoder fields are
 * shared with other classes. Leaving goes from back to exitGameDisplay, which sends stand-up
 * requests and shows a progress dialog. It then posts teardown and the load of the next screen to
 * the UI thread, either a room list or a new GameService at the desk the user is seated at.
 * Handlers move score, clock, tip, desk-switch and toolbar events onto a looper thread.
 */
package com.jalvaza.doudizhu.service;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvaza.doudizhu.activity.LandlordActivity;
import com.jalvaza.doudizhu.activity.R;
import com.jalvaza.doudizhu.cmd.game.CmdSAthlaticsResult;
import com.jalvaza.doudizhu.cmd.game.CmdSGameStart;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.common.CommonHandlers;
import com.jalvaza.doudizhu.core.CSocketMsg;
import com.jalvaza.doudizhu.custom.MessageCustom;
import com.jalvaza.doudizhu.custom.OptionCustom;
import com.jalvaza.doudizhu.custom.Ranking;
import com.jalvaza.doudizhu.custom.SettingCustom;
import com.jalvaza.doudizhu.custom.ToolBarCustom;
import com.jalvaza.entity.PlayEntity;
import com.jalvaza.entity.Poker;
import com.jalvaza.entity.RoomsEntity;
import com.jalvaza.entity.StartGameEntity;
import com.jalvaza.entity.TableEntity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class GameService implements BackService {
	public static final String TAG = "GameService";
	/**
	 * Values of GAME_STATE while scores are being picked or cards are being played. back() refuses
	 * to leave a room 1 or 4 table in either state unless exit is true.
	 */
	public static final int STATE_PICKSCORE = 1;
	public static final int STATE_INGAME = 2;

	public PlayService playService;
	public GameAbstract gameAbstract;
	public LandlordActivity activity;
	public TableEntityService tableEntityService;
	public boolean gameEndAnimation;
	public static AtomicBoolean EXITGAME = new AtomicBoolean(false);

	/** 游戏状态，其它情况为-1 */
	public static AtomicInteger GAME_STATE = new AtomicInteger(-1);

	/**
	 * 触摸事件标志
	 */
	public static AtomicBoolean TOUCH = new AtomicBoolean(false);

	public Button btnRank;

	public ImageButton gameShareWeibo;

	public Toast toast;

	/**
	 * The type remembered when back() refuses to leave. tipHandler's ok case passes it on to
	 * exitGameDisplay.
	 */
	private int nBackType;
	public View frameView;

	public Timer mTimer;
	public TextView timeText;
	/**
	 * Ready-countdown marker: 0 means no countdown is scheduled and 1 means one is running.
	 * changeReadyTimer acts only while it is below 2.
	 */
	public byte readyTimer;
	public boolean athlaticsEnd;
	public TextView tvLeftTime;
	public CmdSAthlaticsResult cmdSAthlaticsResult = null;

	/**
	 * Marks the connection as up and re-enables the other-connection check before any scene
	 * exists. init() must run first because it looks up views in the newly inflated frameView, and
	 * the game scene is then pointed at this instance.
	 */
	public GameService(LandlordActivity activity, boolean isFirst) {		
		CacheHoder.IS_CONNECTION_SUCCESS.set(true);
		CacheHoder.STOP_CHECK_OTHER_CONNECTION_THREAD = false;
		this.activity = activity;
		this.frameView = AppUtils.initView(activity, R.layout.play_new);
		if (activity.getGameScene() != null) {
			activity.getGameScene().addBackGround();
		}

		init();
		playService = new PlayService(this);
		if (LandlordActivity.CURRENTYACTIVITY.getGameScene() != null) {
			LandlordActivity.CURRENTYACTIVITY.getGameScene().setGameService(this);
		}
	}

	private void init() {
		// Only rooms 1 and 4 have the clock TextView, so timeText stays null in other rooms.
		// timeHandler writes to this view.
		if(activity.ROOMTYPE == 1 || activity.ROOMTYPE == 4){
			timeText = (TextView) frameView.findViewById(R.id.sysTime);
			// 设置时间显示字体
			Typeface face = Typeface.createFromAsset(LandlordActivity.CURRENTYACTIVITY.getAssets(), "num3.TTF");
			timeText.setTypeface(face);

		}
		// Room 4 shows the remaining-time box. It shows the rank button only when
		// CacheHoder.LEZUAN is set, and loadView instead swaps the money icons when it is not.
		if(activity.ROOMTYPE == 4){
			if(CacheHoder.LEZUAN){
				btnRank = (Button)frameView.findViewById(R.id.rank);
				btnRank.setVisibility(View.VISIBLE);
				
				btnRank.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Repeated taps on the same view id are dropped, so only one ranking
						// request goes to the socket.
						if(AppUtils.isMultiClick(v.getId())){					
							return;	
						}							
						CacheHoder.SEND_SOCKET.findRanking(CacheHoder.gamePlayingHandler);
					}
				});
				btnRank.setOnTouchListener(new AppUtils.AlphaChange(R.drawable.rank));
			}
		
			LinearLayout leftTime_layout = (LinearLayout)frameView.findViewById(R.id.lefttime_layout);
			leftTime_layout.setVisibility(View.VISIBLE);
			tvLeftTime = (TextView) frameView.findViewById(R.id.lefttime);
			
			// LEAVE_TIME is used once: its integer part is shown and it is set to -1, so the next
			// GameService built leaves the text alone. For example, 42.7 shows "42".
			if (CacheHoder.LEAVE_TIME >= 0) {
				tvLeftTime.setText("" + (int) CacheHoder.LEAVE_TIME);
				CacheHoder.LEAVE_TIME = -1;
			}
		}
		
		// The share button starts hidden in every room type, and rooms of type 2 hide it again
		// below.
		gameShareWeibo = (ImageButton) frameView.findViewById(R.id.game_share_weibo);
		gameShareWeibo.setVisibility(View.GONE);
		gameShareWeibo.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (!AppUtils.isMultiClick(v.getId())) {	
					if (CacheHoder.isWeiBo) {
						AppUtils.showShareEdit(activity, null, false);
					} else {
						AppUtils.ShowNormalTip(activity, activity.getString(R.string.no_weibo_user_share));
					}
				}

			}
		});
		if(activity.ROOMTYPE == 2){
			gameShareWeibo.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * 加载游戏界面
	 * 
	 * @param changeTable
	 *            进入方式：1、2直接进入游戏，其它进入准备场景
	 * @param cmdSGameStart
	 *            游戏开始通知消息
	 * @param gameEntity
	 *            直接进入游戏时的开局数据
	 */
	public void loadView(TableEntity tableEntity, int changeTable, CmdSGameStart cmdSGameStart, StartGameEntity... gameEntity) {
		Log.d("doudizhu", "loadView");
		// Hides the play and score buttons of a previous playing scene before the layout is shown
		// again.
		if (this.gameAbstract instanceof GamePlaying) {
			playService.showPlayButton(false, 0);
			playService.showScoreButton(false, 0);
		}
		AppUtils.showView(activity, R.layout.play_new, this.frameView);
		// Each load wraps the given table in a new TableEntityService. changeReadyTimer and
		// exitGameDisplay read seats and state through this wrapper.
		tableEntityService = new TableEntityService(activity, tableEntity);

		CacheHoder.BACKGAME.set(false);
		activity.setBackService(this);
		LandlordActivity.SERVICETYPE = 2;

		// 重新初始化
		MessageCustom.getInstance().destory();
		MessageCustom.getInstance().init();
		
		OptionCustom.getInstance().destory();
		OptionCustom.getInstance().init(this);
		
		SettingCustom.getInstance().destory();
		SettingCustom.getInstance().init(null);
		
		Ranking.getInstance().destory();
		Ranking.getInstance().init();
		LandlordActivity.CURRENTYACTIVITY.getGameScene().drawCardLayer.clear(); // 清除上局残留
		// 清空上次数据
		LandlordActivity.CURRENTYACTIVITY.getGameScene().toolbarLayer.clear();
		LandlordActivity.CURRENTYACTIVITY.getGameScene().toolbarLayer.init();
		ToolBarCustom.clear();
		// 嵌入游戏工具栏
		ToolBarCustom.getInstance().init(this);
		// 更新工具栏数据
		ToolBarCustom.getInstance().updateAutoScrollText(
				new StringBuilder("  欢迎进入斗地主。         ").append(
						(activity.ROOMTYPE == 1 ? "普通房间 第 " + tableEntity.deskId + " 桌"
								: (activity.ROOMTYPE == 2 ? "对战房间 第 " + (tableEntity.deskId + 1) + " 桌"
										: (activity.ROOMTYPE == 3 ? "挑战房间"
												: (activity.ROOMTYPE == 4 ? "限时房间 第 " + tableEntity.deskId + " 桌" : ""))))).toString());

		ToolBarCustom.getInstance().updateAddress(
				new StringBuilder("欢迎进入斗地主。        ").append(
						(activity.ROOMTYPE == 1 ? "普通房间 第 " + tableEntity.deskId + " 桌"
								: (activity.ROOMTYPE == 2 ? "对战房间 第 " + (tableEntity.deskId + 1) + " 桌"
										: (activity.ROOMTYPE == 3 ? "挑战房间"
												: (activity.ROOMTYPE == 4 ? "限时房间 第 " + tableEntity.deskId + " 桌" : ""))))).toString());

		if(activity.ROOMTYPE == 4 && !CacheHoder.LEZUAN){
			setLeZuanIcon();
		}
		// changeTable 1 and 2 need gameEntity[0] and start the playing scene with type 2 or 7.
		// Otherwise rooms 1 and 4 go to the plain ready scene, type 2 goes to the ready scene with
		// a dialog, and type 3 enters no scene here.
		if (changeTable == 1) {
			this.enterGameScene(gameEntity[0], 2);
		} else if (changeTable == 2) {
			this.enterGameScene(gameEntity[0], 7);
		} else if (activity.ROOMTYPE == 1 || activity.ROOMTYPE == 4) {
			this.enterReadyScene(false, null);			
		} else {			
			if (activity.ROOMTYPE == 2) {
				this.enterReadyScene(true, cmdSGameStart);
			}
		}
		// Loading and progress dialogs are closed whichever branch ran.
		AppUtils.cancelLoading();
		AppUtils.cancelProgress();
	}

	/**
	 * Opens the ready scene: it closes any dialog, clears the play state and stops the playing
	 * loop. readyTimer is set to 0 before changeReadyTimer, so a new 15-second countdown can start
	 * if three players are already seated. A NullPointerException in these steps is caught, and
	 * the steps after it are skipped.
	 */
	public void enterReadyScene(boolean showDialog, CmdSGameStart cmdSGameStart) {
		if (myDialog != null && myDialog.isShowing()) {
			myDialog.cancel();
		}
		try {
			playService.clear();
			GamePlaying.RUN.set(false);
			readyTimer = 0;
			changeReadyTimer();
			Log.d("doudizhu", "进准备场景");
			this.gameAbstract = new GameReady(this, showDialog, cmdSGameStart);
			AppUtils.freePlayBgMusic();
			// Background music restarts only when sound is on, not muted and no back request is
			// pending.
			if (CacheHoder.BACKGROUNDSOUND && !CacheHoder.MUTE.get() && !CacheHoder.BACKGAME.get()) {
				AppUtils.playBgMusic(true, 0);
				CacheHoder.BG_MUSIC_ID = 0;
			}
			
		} catch (NullPointerException p) {
		}
	}

	/** 进入游戏 */
	public void enterGameScene(StartGameEntity startGameEntity, int type) {
		if (myDialog != null && myDialog.isShowing()) {
			myDialog.cancel();
		}
		this.updatePosition(1, null);
		GameReady.RUN.set(false);
		// The old scene is destroyed and the drawing scene is cleared before a new GamePlaying is
		// built, so no layers from the old scene remain.
		if (this.gameAbstract != null) {
			this.gameAbstract.destoryScene();
			LandlordActivity.CURRENTYACTIVITY.getGameScene().clear();
		}

		AppUtils.freePlayBgMusic();
		if (CacheHoder.BACKGROUNDSOUND && !CacheHoder.MUTE.get()) {
			AppUtils.playBgMusic(true, 0);
			CacheHoder.BG_MUSIC_ID = 0;
		}
		// Types 2 and 7 come from loadView's changeTable 1 and 2. Any type other than 2, 7 or 8
		// leaves gameAbstract as the scene just destroyed.
		if (type == 2) {
			this.gameAbstract = new GamePlaying(this, startGameEntity.playEntity, CacheHoder.USERINFO, type, false);

		} else if (type == 7 || type == 8) {
			this.gameAbstract = new GamePlaying(this, startGameEntity.playEntity, CacheHoder.USERINFO, type, false);
		}

	}

	/**
	 * Starts the playing scene for room type 2 from cards cached in CacheHoder.CARDS rather than
	 * from a StartGameEntity.
	 */
	public void athlaticsEnterGameScene(CmdSGameStart cmdSGameStart) {
		if (myDialog != null && myDialog.isShowing()) {
			myDialog.cancel();
		}
		GameReady.RUN.set(false);
		CacheHoder.USERINFO.setState("5");

		if (this.gameAbstract != null) {
			this.gameAbstract.destoryScene();
			LandlordActivity.CURRENTYACTIVITY.getGameScene().clear();
		}

		AppUtils.freePlayBgMusic();
		if (CacheHoder.BACKGROUNDSOUND && !CacheHoder.MUTE.get()) {
			AppUtils.playBgMusic(true, 0);
			CacheHoder.BG_MUSIC_ID = 0;
		}
		// The connection check starts only when another seat opens the round, that is, when the
		// start chair is not this user's order.
		if (cmdSGameStart.wStartChairId != CacheHoder.USERINFO.order) {
			CacheHoder.DOUDIZHU_CONNECTION.InitCheckConnection();
		}
		
		GameReady.RUN.set(false);
		String pokerNumbers = CacheHoder.CARDS;
		if(CacheHoder.LOG_SWITCH){ Log.e("poker_dev", "poker = " + pokerNumbers);};
		// CARDS is a comma-separated list of integers, and each one becomes a Poker. For example,
		// "3,17,52" gives three cards, and an entry that is not a number throws
		// NumberFormatException. Each of the three seats is given a count of 17. If CARDS is null,
		// no new scene is built.
		if (pokerNumbers != null) {
			String[] pNumber = pokerNumbers.split(",");
			PlayEntity playEntity = new PlayEntity();
			for (String pokerNumber : pNumber) {
				playEntity.pokers.add(new Poker(Integer.parseInt(pokerNumber), 1, false));
			}
			Map<Integer, Integer> pokerCount = new HashMap<Integer, Integer>();
			pokerCount.put(0, 17);
			pokerCount.put(1, 17);
			pokerCount.put(2, 17);
			playEntity.pokerCount = pokerCount;
			this.gameAbstract = new GamePlaying(this, playEntity, CacheHoder.USERINFO, 0, false);
		}

	}

	/**
	 * what 1 sets the base-score label and what 2 sets the multiple label. setBackScore and
	 * setMultiple post here, so they may be called from any thread that sends to this handler's
	 * looper.
	 */
	public Handler scoresHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				LandlordActivity.CURRENTYACTIVITY.getGameScene().toolbarLayer.backScoreLabel.setText("" + msg.obj);
			} else if (msg.what == 2) {
				LandlordActivity.CURRENTYACTIVITY.getGameScene().toolbarLayer.multipleLabel.setText("" + msg.obj);
			}
		}
	};

	public void setBackScore(int backScore) {
		Message msg = new Message();
		msg.what = 1;
		msg.obj = backScore;
		scoresHandler.sendMessage(msg);
	}

	public void setMultiple(int multiple) {
		Message msg = new Message();
		msg.what = 2;
		msg.obj = multiple;
		scoresHandler.sendMessage(msg);
	}

	/**
	 * ok stops both scene loops, empties the player-info panel, closes the dialog and leaves with
	 * the stored nBackType. cancel clears the BACKGAME flag that back() set.
	 */
	Handler tipHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case R.id.ok:
				
				GamePlaying.RUN.set(false);
				GameReady.RUN.set(false);
								
				if (activity.findViewById(R.id.player_info_layout) != null) ((RelativeLayout) activity.findViewById(R.id.player_info_layout)).removeAllViews();
				if (myDialog != null) myDialog.cancel();
				
				if (activity.ROOMTYPE == 1 || activity.ROOMTYPE == 4) {
					exitGameDisplay(nBackType, true, false);
				} else if (activity.ROOMTYPE == 2) {
					exitGameDisplay(nBackType, true, false);
				}
				break;
			case R.id.cancel:
				CacheHoder.BACKGAME.set(false);
				break;
			}
		}
	};
	
	/**
	 * An empty callback handed to the exit-match request in exitGameDisplay.
	 */
	Handler athlaticsStandUpHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
		}
	};

	/**
	 * Only main command 3 with sub command 102 triggers a move. It leaves with type 1, which
	 * builds a GameService at the new desk and sends no stand-up request. Both paths clear
	 * tempHandler and CHANGE_TABLE.
	 */
	public Handler switchDeskHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			CommonHandlers.tempHandler = null;
			if (msg.obj != null && msg.obj instanceof CSocketMsg) {
				CSocketMsg socketMsg = (CSocketMsg) msg.obj;
				switch (socketMsg.nMainCMDID) {
				case 3:
					CommonHandlers.tempHandler = null;
					CacheHoder.CHANGE_TABLE = false;
					if (socketMsg.nSubCMDID == 102) { // 换桌
						exitGameDisplay(1, false, false);
					}
					break;
				}
			}
		}
	};

	/**
	 * Callback for stand-up requests; it only logs when logging is on.
	 */
	Handler standUpHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if(CacheHoder.LOG_SWITCH){ Log.e("RoomService", "standUpHandler is start");};
		}
	};

	Date nowTime;
	@SuppressLint("SimpleDateFormat")
	SimpleDateFormat time = new SimpleDateFormat("HH:mm");

	/**
	 * Writes the current time as hours and minutes, for example "09:05". It needs timeText, which
	 * init sets only for rooms 1 and 4.
	 */
	public Handler timeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			nowTime = new Date();
			timeText.setText(time.format(nowTime));
		}
	};

	@Override
	public void back(boolean exit, int type) {
		CacheHoder.BACKGAME.set(true);
		// && binds tighter than ||. The player leaves at once in rooms 1 or 4 when exit is true or
		// no score pick or play is running, or in room 2 when ATHLATICS_STATUS is 0. For example,
		// room 1 with GAME_STATE 2 and exit false shows the refusal toast, and the type is stored
		// for later.
		if ((exit || GAME_STATE.get() != STATE_PICKSCORE && GAME_STATE.get() != STATE_INGAME) && (activity.ROOMTYPE == 1 || activity.ROOMTYPE == 4) || activity.ROOMTYPE == 2
				&& CacheHoder.ATHLATICS_STATUS == 0) {
			GamePlaying.RUN.set(false);
			GameReady.RUN.set(false);			
			activity.hideAllShowingCustomViews();
			exitGameDisplay(type, false, false);
		} else {
			activity.hideAllShowingCustomViews();
			nBackType = type;
			// The previous toast is cancelled so that repeated presses do not stack messages.
			if (toast != null) {
				toast.cancel();
			}
			toast = Toast.makeText(activity, R.string.reject_switch_desk, Toast.LENGTH_SHORT);
			toast.show();
		}
	}

	/**
	 * type 0 returns to the room list, type 1 moves to a new desk and type 2 loads an empty room
	 * list. exit is true, or state is 5, for a stand-up with flag 1, and flag 0 is used otherwise.
	 * applyNext skips the stand-up request and, in room 2, keeps the connection open.
	 */
	public void exitGameDisplay(final int type, final boolean exit, final boolean applyNext) {
		if (activity.ROOMTYPE == 1 && CacheHoder.READY_TIMER != null) {
			CacheHoder.READY_TIMER.cancel();
			readyTimer = 0;
		}
		if (myDialog != null) {
			myDialog.cancel();
		}
		if (CacheHoder.timer != null) {
			CacheHoder.timer.cancel();
		}
		
		// A desk move (type 1) sends no exit-match or stand-up request, because the server has
		// already seated the user elsewhere.
		if (type != 1) {
			if (activity.ROOMTYPE == 2) {				
				CacheHoder.SEND_SOCKET.athlaticsExitMatch(this.athlaticsStandUpHandler);				
			}			
			if (exit || CacheHoder.USERINFO.state == 5) {/*如果为锦标赛赛中退赛*/
				if (!applyNext) {
					CacheHoder.SEND_SOCKET.userStandUp(CacheHoder.USERINFO.deskid, CacheHoder.USERINFO.order, (byte) 1, this.standUpHandler);			
				}
			} else{
				if (!applyNext) {
					Log.d("doudizhu", "userStandUp2");
					CacheHoder.SEND_SOCKET.userStandUp(CacheHoder.USERINFO.deskid, CacheHoder.USERINFO.order, (byte) 0, this.standUpHandler);
				}
			}
		}
		AppUtils.showProgress(activity, new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface arg0) {
			}
		}, (type == 0 || type == 2) ? ((activity.ROOMTYPE == 1 || activity.ROOMTYPE == 4) ? R.string.return_to_disk : R.string.return_to_room) : R.string.assign_disk);
		
		// The worker thread only clears the two RUN flags and hands all UI and state teardown to
		// the UI thread.
		new Thread(new Runnable() {
			 public void run() {
				 GamePlaying.RUN.set(false);
			 	 GameReady.RUN.set(false);
				 activity.runOnUiThread(new Runnable() {
						public void run() {
							GamePlaying.SENDINGPICK.set(false);
							CommonHandlers.tempHandler = null;
							// A playing scene is taken out of trusteeship and its buttons are
							// hidden. The selected cards are dropped and the user state is set to
							// -1 before the scene is detached.
							if (GameService.this.gameAbstract instanceof GamePlaying) {
								GamePlaying gamePlaying = (GamePlaying) GameService.this.gameAbstract;
								gamePlaying.changeTrustStatus(false);
								GameService.this.showAddress(true);
								GameService.this.playService.showScoreButton(false);
								GameService.this.playService.showPlayButton(false, 0);
								PlayService.USER_SENT_POKER.clear();
								CacheHoder.USERINFO.state = -1;							
							}
							ToolBarCustom.getInstance().stopAddressScroll();						
							// Marks this table as state 5 and reports change 12 for the user's
							// seat. This is skipped on a desk move.
							if (tableEntityService != null && type != 1) {
								tableEntityService.setGameState(5);
								tableEntityService.doChange(CacheHoder.USERINFO.order, 12);
							}
							AppUtils.writeLog("trace_dev", "在GameService中703");
							
							
							AppUtils.freePlayBgMusic();
							
							GAME_STATE.set(-1);
							// clear() runs before the next screen loads, so every step after it
							// uses CacheHoder and the activity instead of this instance's fields.
							clear();							
							if (type == 0) {
								if (activity.ROOMTYPE == 1 || activity.ROOMTYPE == 4) {
									activity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											CacheHoder.USERSSTATEENTITY.userEntitys.clear();
											new RoomService(activity).loadView(activity, CacheHoder.ROOMS,applyNext  );
											AppUtils.freePlayBgMusic();
											if (CacheHoder.BACKGROUNDSOUND && !CacheHoder.MUTE.get()) {
												AppUtils.playBgMusic(true, 1);
												CacheHoder.BG_MUSIC_ID = 1;
											}
										}
									});
								} else if (activity.ROOMTYPE == 2 || activity.ROOMTYPE == 3) {
									activity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											CacheHoder.USERSSTATEENTITY.userEntitys.clear();
											new RoomService(activity).loadView(activity, CacheHoder.ROOMS, applyNext);
											AppUtils.freePlayBgMusic();
											if (CacheHoder.BACKGROUNDSOUND && !CacheHoder.MUTE.get()) {
												AppUtils.playBgMusic(true, 1);
												CacheHoder.BG_MUSIC_ID = 1;
											}
										}
									});
									// The socket connection is released and set to null under its
									// own lock, except when applyNext is true in room 2.
									if (!applyNext || activity.ROOMTYPE != 2) {
										if (CacheHoder.DOUDIZHU_CONNECTION != null) {
											 synchronized (CacheHoder.DOUDIZHU_CONNECTION) {
												CacheHoder.DOUDIZHU_CONNECTION.Release();
												CacheHoder.DOUDIZHU_CONNECTION = null;
											}
										}
									}									
								}
	
							} else if (type == 1) {
								// Builds a new GameService at the desk the server seated the user
								// at (USERINFO.deskid); changeTable 0 sends it to the ready scene.
								AppUtils.initUser(LandlordActivity.CURRENTYACTIVITY, CacheHoder.TABLE_ENTITY[CacheHoder.USERINFO.deskid]);
								new GameService(LandlordActivity.CURRENTYACTIVITY, true).loadView(CacheHoder.TABLE_ENTITY[CacheHoder.USERINFO.deskid], 0, null);
							} else if (type == 2) {
								new RoomService(activity).loadView(activity, new RoomsEntity(), applyNext);
								AppUtils.freePlayBgMusic();
								if (CacheHoder.BACKGROUNDSOUND && !CacheHoder.MUTE.get()) {
									AppUtils.playBgMusic(true, 1);
									CacheHoder.BG_MUSIC_ID = 1;
								}
							}
							// The drawing scene is cleared after each branch, including after a
							// new GameService has loaded.
							LandlordActivity.CURRENTYACTIVITY.getGameScene().clear();
						}
					});

			}
		}).start();
	}

	/**
	 * Detaches the scene from this service, empties and drops the player list, nulls the table,
	 * clock format, scene and view references, and unregisters this service from the activity.
	 */
	private void clear() {
		if (this.gameAbstract != null) {
			this.gameAbstract.gameService = null;
		}
		if (this.tableEntityService != null && this.tableEntityService.tableEntity != null && this.tableEntityService.tableEntity.players != null) {
			this.tableEntityService.tableEntity.players.clear();
			this.tableEntityService.tableEntity.players = null;
		}
		if (this.tableEntityService != null && this.tableEntityService.tableEntity != null) {
			this.tableEntityService.tableEntity = null;
		}
		this.tableEntityService = null;
		this.time = null;
		this.gameAbstract = null;
		this.frameView = null;
		activity.setBackService(null);
		
	}

	/**
	 * Only what 3 shows a toast; updatePosition posts here with the given what.
	 */
	private Handler updateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 3) {
				Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * what 1 names the left player and any other value names the right player; obj is the player's
	 * name.
	 */
	public Handler disConnectionHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			final StringBuffer sb = new StringBuffer();
			if (msg.what == 1) {
				sb.append("左");				
			} else {
				sb.append("右");
			}
			sb.append("侧玩家:");
			sb.append(msg.obj);
			sb.append("由于网络原因，意外退出。");
			Toast.makeText(activity, sb.toString(), Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * 发送更新消息，what为3时以Toast显示内容
	 * 
	 * @param what
	 *            消息类型
	 */
	public void updatePosition(int what, String msg) {
		Message updateMessage = new Message();
		updateMessage.what = what;
		updateMessage.obj = msg;
		updateHandler.sendMessage(updateMessage);
	}

	private Dialog myDialog;

	/**
	 * 地址栏显示状态，为false时隐藏地址栏
	 */
	public void showAddress(boolean show) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!show) {// 结束
					ToolBarCustom.getInstance().hideAddress();
				}
			}
		});
	}

	/**
	 * Dims the robot button while it is pressed; robotBtnUp restores full alpha.
	 */
	public void robotBtnDown() {
		LandlordActivity.CURRENTYACTIVITY.getGameScene().toolbarLayer.robotBtn.setAlpha(100);
		AppUtils.makeFeedback(23, 0, 0);
	}

	public void robotBtnUp() {
		LandlordActivity.CURRENTYACTIVITY.getGameScene().toolbarLayer.robotBtn.setAlpha(255);
		// The first release turns trusteeship on. If the play button is showing, it first tries
		// the cards the user selected. If the send is refused, it restores the selection and plays
		// the prompt's suggestion if there is one. With nothing selected, it plays the prompt's
		// suggestion. The next release turns trusteeship off.
		if (!GamePlaying.ISTRUSTED.get()) {
			AppUtils.makeFeedback(29, 0, 0);
			
			GamePlaying.ISTRUSTED.set(true);
			LandlordActivity.CURRENTYACTIVITY.getGameScene().toolbarLayer.showCancelRobot(true);
			if (PlayService.buttonSend.getVisibility() == View.VISIBLE) {
				
				if (this.gameAbstract instanceof GamePlaying) {
					GamePlaying scene = (GamePlaying) this.gameAbstract;
	
					if (PlayService.USER_SENT_POKER.size() > 0) {// 有选中的牌
						if (!scene.send()) {
							scene.reStore(); // 还原
							if (scene.prompt()) {
								scene.send();
							}
						}
					} else if (scene.prompt()) {
						scene.send();
					}
					playService.showPlayButton(false, 0);
				}
			}
			
		} else {
			GamePlaying.ISTRUSTED.set(false);
			LandlordActivity.CURRENTYACTIVITY.getGameScene().toolbarLayer.showCancelRobot(false);
			AppUtils.makeFeedback(30, 0, 0);
		}
	}

	/**
	 * 普通房满三人后开始准备计时，15秒后仍在准备场景则自动离开
	 */
	public void changeReadyTimer() {

		// Acts only in room 1. Seats 0 to 2 are counted as filled when they hold a user. For
		// example, with seats 0 and 1 filled the count is 2: a running countdown is cancelled and
		// readyTimer goes back to 0.
		if (this.tableEntityService != null && 
			readyTimer < 2 && 
			activity.ROOMTYPE == 1) {
			
			int playerReadyNum = 0;
			UserEntityService userEntityService = null;
			for (int i = 0; i < 3; i++) {
				userEntityService = this.tableEntityService.tableEntity.players.get(i);
				if (userEntityService != null && userEntityService.userEntity != null) {			
					playerReadyNum++;
				}
			}
			if(playerReadyNum < 3){
				if(readyTimer == 1 && CacheHoder.READY_TIMER != null) {
					CacheHoder.READY_TIMER.cancel();
					readyTimer = 0;
				}				
				return;
			}
			// With all three seats filled and no countdown, any old timer is cancelled and a new
			// one fires after 15 000 ms. If the ready scene is still running then, it leaves as
			// back(true, 0) does. The timer cancels itself once it fires.
			if(readyTimer == 0){
				if (CacheHoder.READY_TIMER != null) {
					CacheHoder.READY_TIMER.cancel();
				}
				final Timer readyCountdown = new Timer();
				CacheHoder.READY_TIMER = readyCountdown;
				CacheHoder.READY_TIMER.schedule(new TimerTask() {
					@Override
					public void run() {
						 readyCountdown.cancel();
						 activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if(GameReady.RUN.get()){
									GamePlaying.RUN.set(false);
									GameReady.RUN.set(false);									
									Toast.makeText(activity, R.string.handup_out, 1).show();
									activity.callBackWithResult();
									back(true, 0);
								}
							}
						});
					}
				}, 15 * 1000);
				readyTimer = 1;
			}
		}
	}
	
	public Handler isPointTrused = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// Enables the trust button again when any message arrives.
			ToolBarCustom.getInstance().myTrusedButton.setEnabled(true);
		}
		
		
		
	};
	/**
	 * Swaps the three money icons for the LEZUAN icon on the UI thread; an icon view that is not
	 * found is skipped.
	 */
	public void setLeZuanIcon(){
		activity.runOnUiThread(new Runnable() {
			public void run() {
				ImageView moneyIcon = (ImageView)activity.findViewById(R.id.money_icon_l);
				if(moneyIcon != null){
					moneyIcon.setBackgroundResource(R.drawable.face_lezuan_icon);
				}
				ImageView moneyIcon1 = (ImageView)activity.findViewById(R.id.money_icon_r);
				if(moneyIcon1 != null){
					moneyIcon1.setBackgroundResource(R.drawable.face_lezuan_icon);
				}
				ImageView moneyIcon2 = (ImageView)activity.findViewById(R.id.money_icon_bm);
				if(moneyIcon2 != null){
					moneyIcon2.setBackgroundResource(R.drawable.face_lezuan_icon);
				}
				
			}
		});
	}
	
	/**
	 * 底部工具栏事件处理
	 *  0,消息；1,设置；2,选项
	 */
	public Handler toolBarHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Each case shows a singleton that loadView destroyed and initialised again; what
			// values other than 0, 1 and 2 are ignored.
			switch (msg.what) {
			case 0:// 消息
				MessageCustom.getInstance().show();
				break;
			case 1: // 设置
				SettingCustom.getInstance().show();
				break;
			case 2: // 选项
				OptionCustom.getInstance().show();
				break;
			}

		}
	};
}
