/*
 * Builds and drives a single-player Dou Dizhu table against two computer seats. The constructor
 * clears the child layout, then builds the three-seat table and the local user's profile, and
 * calls loadView. loadView shows the play layout, creates the table service, resets the toolbar
 * and settings singletons and calls enterFirstScene, which deals cards and starts the ready scene.
 * The current scene, touch flag and exit flags are static and shared with the scene classes. Score
 * and multiple labels and the trusteeship button are updated through handlers, so game threads can
 * post to them, and the back key leads through a confirm dialog to backGame and app exit.
 */
package com.jalvaza.doudizhu.service;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.jalvaza.doudizhu.activity.LandlordActivity;
import com.jalvaza.doudizhu.activity.R;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.common.SingleAppUtils;
import com.jalvaza.doudizhu.custom.SingleSettingCustom;
import com.jalvaza.doudizhu.custom.SingleToolBarCustom;
import com.jalvaza.entity.SingleTableEntity;
import com.jalvaza.entity.SingleUserEntity;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 游戏服务类<br>
 * 主要负责翻倍显示、发牌操作、游戏切换操作
 *
 */

public class SingleGameService implements BackService {
	
	public static final String TAG = "GameService";
	
	/**
	 * Current scene, either a ready or a playing scene; shared statically so scene classes and
	 * other services reach the same instance.
	 */
	public static SingleGameAbstract gameAbstract;
	public LandlordActivity activity;
	public View frameView;
	public SingleTableEntityService tableEntityService;
	public Button btnRobot;
	private SingleTableEntity tableEntity;
	
	public static AtomicBoolean EXITGAME = new AtomicBoolean(false);
	
	public static AtomicBoolean BACKGAME = new AtomicBoolean(false);
	
	private AlertDialog myDialog;
	
	/**
	 * Starts at -1 before any state is set.
	 */
	public static AtomicInteger GAME_STATE = new AtomicInteger(-1);//游戏当前进行状态
	
	public static final int STATE_PICKSCORE=1;
	public static final int STATE_INGAME=2;	
	
	//控制触屏是否有效
	public static AtomicBoolean TOUCH=new AtomicBoolean(false);
	
	public SingleGameService(LandlordActivity activity) {
		this.activity = activity;
		SingleCacheHoder.exit = false;
		// Inflated once here and reused: initRobotView and SinglePlayerService look up their
		// buttons in this view.
		this.frameView = AppUtils.initView(activity, R.layout.single_play);
		if (activity.getGameScene() != null) {
			activity.getGameScene().addBackGround();
			activity.getGameScene().clear();
			activity.getGameScene().toolbarLayer.clear();
			activity.getGameScene().toolbarLayer.init();
		}
		
		// Order matters: initTableInfo must run before loadView, because loadView builds
		// SingleTableEntityService from tableEntity and enterFirstScene reads players 0 to 2 from
		// SingleCacheHoder.tableEntity.
		init();
		initTableInfo();
		initParams();
		initUserInfo();
		
		loadView();
	}
	
	// 游戏初始化
	private void init() {
		RelativeLayout childLayout = this.activity.getChildLayout();
		childLayout.removeAllViews();
	}
	
	//处理托管
	public void ensureRobot(boolean bRobot){
		if(bRobot){
			TOUCH.set(false);
			activity.runOnUiThread(new Runnable() {
			public void run() {
				if(SingleToolBarCustom.getInstance().myTrusedButton!=null){
					SingleToolBarCustom.getInstance().myTrusedButton.setBackgroundResource(0);
				}
				SingleToolBarCustom.getInstance().myTrusedButton.setBackgroundResource(R.drawable.btn_robot);
				SingleToolBarCustom.getInstance().myTrusedButton.getBackground().setAlpha(100);
				if(btnRobot!=null){
					btnRobot.setVisibility(View.VISIBLE);
				}				
			}
			});
		}else{
			 TOUCH.set(true);
			 activity.runOnUiThread(new Runnable() {
				public void run() {
					 SingleGamePlaying.ISTRUSTED.set(false);
					 if(SingleToolBarCustom.getInstance().myTrusedButton!=null){
							SingleToolBarCustom.getInstance().myTrusedButton.setBackgroundResource(0);
						}
						SingleToolBarCustom.getInstance().myTrusedButton.setBackgroundResource(R.drawable.btn_robot);
						SingleToolBarCustom.getInstance().myTrusedButton.getBackground().setAlpha(255);
					 if(btnRobot!=null){
							btnRobot.setVisibility(View.GONE);
						}
				}
			});		
				
		}
	}
	
	protected void initRobotView(){
		// The overlay button's click does the same as ensureRobot(false) but runs directly, since
		// clicks already arrive on the UI thread.
		btnRobot=(Button)(frameView.findViewById(R.id.istrusted));		
		btnRobot.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {				
				TOUCH.set(true);
				SingleGamePlaying.ISTRUSTED.set(false);
				if(SingleToolBarCustom.getInstance().myTrusedButton!=null){
					SingleToolBarCustom.getInstance().myTrusedButton.setBackgroundResource(0);
				}
				SingleToolBarCustom.getInstance().myTrusedButton.setBackgroundResource(R.drawable.btn_robot);
				SingleToolBarCustom.getInstance().myTrusedButton.getBackground().setAlpha(255);
				btnRobot.setVisibility(View.GONE);				
			}
		});	
		
	   btnRobot.setOnTouchListener(new AppUtils.AlphaChange(R.drawable.robot_cancel));
		
	}
	// 游戏加载进入视图
	public void loadView() {
		// When leaving a playing scene, its play and score buttons are hidden before the layout is
		// shown again.
		if(gameAbstract instanceof SingleGamePlaying){
			SingleGamePlaying gamePlaying=(SingleGamePlaying)gameAbstract;
			gamePlaying.playService.showPlayButton(false, true);
			SingleGamePlaying gamePlaying2=(SingleGamePlaying)gameAbstract;
			gamePlaying2.playService.showScoreButton(false, 0); 
		}
		AppUtils.showView(this.activity, R.layout.single_play, frameView);
		tableEntityService = new SingleTableEntityService(this.activity, this.tableEntity);
		SingleCacheHoder.tEntityService = tableEntityService;
		BACKGAME.set(false);
		this.activity.setBackService(this);
		LandlordActivity.SERVICETYPE = 2;
		SingleSettingCustom.destory();
		SingleSettingCustom.getInstance().init(1);
		SingleToolBarCustom.clear();
		SingleToolBarCustom.getInstance().init();
		
		initRobotView();
		// Message 0 disables the toolbar trust button; it stays disabled until something sends
		// message 1 to isPointTrused.
		isPointTrused.sendEmptyMessage(0);
		//进入第一个场景
		enterFirstScene();
		
		//如果有就清除进度条
		AppUtils.cancelProgress();
		
		//如果有就清除等待界面
		AppUtils.cancelLoading();
	}
	/**
	 * 进入单机游戏准备界面场景
	 */
	public void enterFirstScene() {
		AppUtils.writeLog("tester", "enterFirstScene");
		// Marks the round over and stops the playing loop before the new ready scene replaces
		// gameAbstract.
		SingleCacheHoder.isGameOver.set(true);
		SingleGamePlaying.RUN.set(false);
		gameAbstract = new SingleGameReady(this);
		AppUtils.freePlayBgMusic();
		// Background music restarts only when it is enabled in settings and the game is not muted.
		if(CacheHoder.BACKGROUNDSOUND && !CacheHoder.MUTE.get()){
			
			SingleAppUtils.writeLog("tester", "进入背景声音播放按钮!!!");
			AppUtils.playBgMusic(true,0);
		    CacheHoder.BG_MUSIC_ID=0;
		}
		// Cards are dealt before hands are cleared and redrawn by doChange for the local seat.
		SingleAppUtils.sendCards();//为游戏发牌
		tableEntityService.clearAllPlayerHand();
		tableEntityService.doChange(SingleCacheHoder.USERINFO.order, 2);
		
		SingleGameReady.playerService.showOrHideStartButton(false);
		SingleCacheHoder.USERINFO.setState("2");
		// Indexes 0 to 2 follow the order players were added in initTableInfo: user, next,
		// previous.
		SingleCacheHoder.tableEntity.players.get(0).userEntity.setState("3");
		SingleCacheHoder.tableEntity.players.get(1).userEntity.setState("3");
		SingleCacheHoder.tableEntity.players.get(2).userEntity.setState("3");
		SingleGameReady abstarct=(SingleGameReady)gameAbstract;
		// The cast holds because gameAbstract was set to a SingleGameReady above; sending message
		// 0 starts the ready scene's own flow.
		abstarct.danJiGameReadyHandler.sendEmptyMessage(0);
	}
	
	/**
	 * 进入单机准备界面场景
	 */
	public void enterReadyScene() {
		if(myDialog!=null && myDialog.isShowing()){
			myDialog.cancel();
		}
		if (gameAbstract != null) {
			if (gameAbstract instanceof SingleGamePlaying) {
				SingleGamePlaying gamePlaying=(SingleGamePlaying)gameAbstract;
				gamePlaying.playService.clear();
			}
			gameAbstract.destoryScene();
			SingleCacheHoder.tableEntity.players.get(1).userEntity.setState("2");
			SingleCacheHoder.tableEntity.players.get(2).userEntity.setState("2");
			tableEntityService.showPlayerHand(true, SingleCacheHoder.USERINFO.prePlayerOrder);
			tableEntityService.showPlayerHand(true, SingleCacheHoder.USERINFO.nextPlayerOrder);
		}
		SingleCacheHoder.isGameOver.set(true);
		SingleGamePlaying.RUN.set(false);
		gameAbstract = new SingleGameReady(this);
		AppUtils.freePlayBgMusic();
		if(CacheHoder.BACKGROUNDSOUND && !CacheHoder.MUTE.get()){
			
			SingleAppUtils.writeLog("tester", "进入背景声音播放按钮!!!");
			AppUtils.playBgMusic(true,0);
		    CacheHoder.BG_MUSIC_ID=0;
		}
	}
	
	/**
	 * 更新底牌筹码(经过叫地主、扣底、翻倍后最终的注码需要时刻显示)
	 * @param backScore
	 */
	public void setBackScore(int backScore) {
		// Posting a message instead of setting the label directly lets game threads call this; for
		// example, setBackScore(3) makes scoresHandler set the back-score label to "3".
		Message msg = new Message();
		msg.what = 1;
		msg.obj = backScore;
		scoresHandler.sendMessage(msg);
	}
	
	/**
	 * 更新翻倍(经过翻倍操作后更新)
	 * @param multi
	 */
	public void setMultiple(int multi) {
		Message msg = new Message();
		msg.what = 2;
		msg.obj = multi;
		scoresHandler.sendMessage(msg);
	}
	
	/**
	 * 游戏结束后的对应的处理
	 */
	public void backGame() {
		SingleGamePlaying.RUN.set(false);
		SingleGameReady.RUN.set(false);
		if(myDialog!=null && myDialog.isShowing()){
			myDialog.cancel();
		}
		
		if(this.tableEntityService != null){
			this.tableEntityService.setGameState(5);
		}
		//清除缓存
		LandlordActivity.CURRENTYACTIVITY.getGameScene().setPlayEntity(null);
		
		// Serialises teardown on this service so that two calls do not both destroy the same
		// scene; clear() needs btnRobot, which loadView set.
		synchronized(this){
			if (gameAbstract != null) {
				if (gameAbstract instanceof SingleGamePlaying) {
					SingleGamePlaying gamePlaying=(SingleGamePlaying)gameAbstract;
					gamePlaying.playService.clear();
					((SingleGamePlaying) gameAbstract).singleGamePlayingHandler = null;
				}
				gameAbstract.destoryScene();
				gameAbstract = null;
				LandlordActivity.CURRENTYACTIVITY.getGameScene().clear();
			}
			clear();
		}
		System.gc();
	}
	
	@Override
	public void back(boolean autoExit, int type) {
		// The exit dialog is offered only when gameState is not 3; otherwise the back key does
		// nothing.
		if (SingleCacheHoder.gameState != 3) {
			String strTip = "确定要退出斗地主吗?";
			AppUtils.ShowTipDialog(this.activity, strTip, backHandler, 0, 0);
		}
	}
	
	/**
	 * Bound to the main looper so the dialog result is handled on the UI thread; only the OK
	 * button id triggers exit.
	 */
	Handler backHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case R.id.ok:
				//已在退出中则忽略
				if(SingleCacheHoder.exit)
					return;
				TOUCH.set(false);
				SingleCacheHoder.gameState = -1;
				backGame();
				SingleAppUtils.exit(LandlordActivity.CURRENTYACTIVITY);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Puts the local user in seat 0 at desk 0 with 10000 gold and a 17-card hand; name and sex
	 * come from the logged-in profile, or else from defaults.
	 */
	private void initUserInfo() {
		SingleCacheHoder.USERINFO.setDeskid("0");
		SingleCacheHoder.USERINFO.roomid = 0;
		SingleCacheHoder.USERINFO.setOrder("0");
		SingleCacheHoder.USERINFO.setAcceptGold( "10000");
		SingleCacheHoder.USERINFO.setJinbi("10000");
		SingleCacheHoder.USERINFO.setCardsSize( "17");
		SingleCacheHoder.USERINFO.order = 0;
		
		if (CacheHoder.IS_LOGIN_SUCCESS) {
			SingleCacheHoder.USERINFO.sex = CacheHoder.USERINFO.sex;
			SingleCacheHoder.USERINFO.uname = CacheHoder.USERINFO.uname;
		} else {
			SingleCacheHoder.USERINFO.setUname("玩家");
			SingleCacheHoder.USERINFO.setSex("0");
		}
		SingleCacheHoder.USERINFO.setState("0");
	}
	
	private void initParams() {
		// 获取分辨率
		AppUtils.getScreen(this.activity, SingleCacheHoder.SCREEN);
		SingleCacheHoder.gameState = 0;
	}
	
	/**
	 * 初始化牌桌信息
	 */
	private void initTableInfo() {
		// The new table is published to SingleCacheHoder at once, so code that reads the cache
		// sees the same object as this service.
		tableEntity = new SingleTableEntity();
		SingleCacheHoder.tableEntity = tableEntity;
		this.tableEntity.deskId = 0;
		SingleUserEntity nextPlayerEntity = new SingleUserEntity();
		nextPlayerEntity.setOrder(1);
		nextPlayerEntity.setDeskid("0");
		nextPlayerEntity.roomid = 0;
		nextPlayerEntity.setSex("1");
		nextPlayerEntity.setState("2");
		nextPlayerEntity.setUname("tester");
		nextPlayerEntity.setCardsSize("17");
		nextPlayerEntity.setAcceptGold( "10000");
		// The local user's neighbour orders are set to match the two computer seats built here:
		// next is 1, previous is 2.
		SingleCacheHoder.USERINFO.nextPlayerOrder = 1;
		SingleUserEntity prePlayerEntity = new SingleUserEntity();
		prePlayerEntity.setOrder(2);
		prePlayerEntity.setDeskid("0");
		prePlayerEntity.roomid = 0;
		prePlayerEntity.setSex("0");
		prePlayerEntity.setState("2");
		prePlayerEntity.setUname("小静");
		prePlayerEntity.setCardsSize("17");
		prePlayerEntity.setAcceptGold( "10000");
		SingleCacheHoder.USERINFO.prePlayerOrder = 2;
		// The list order user, next, previous is what players.get(0), get(1) and get(2) in the
		// scene methods rely on.
		SingleCacheHoder.tableEntity.players.add(new SingleUserEntityService(this.activity, SingleCacheHoder.USERINFO, 0));
		SingleCacheHoder.tableEntity.players.add(new SingleUserEntityService(this.activity, nextPlayerEntity, 1));
		SingleCacheHoder.tableEntity.players.add(new SingleUserEntityService(this.activity, prePlayerEntity, 2));
	}
	
	/**
	 * Puts the trusteeship UI back to off and drops the table service and current scene so a later
	 * game starts from fresh objects.
	 */
	public void clear() {
		btnRobot.setVisibility(View.GONE);
		TOUCH.set(true);
		SingleGamePlaying.ISTRUSTED.set(false);
		if(SingleToolBarCustom.getInstance().myTrusedButton!=null){
			SingleToolBarCustom.getInstance().myTrusedButton.setBackgroundResource(0);
		}
		SingleToolBarCustom.getInstance().myTrusedButton.setBackgroundResource(R.drawable.btn_robot);
		SingleToolBarCustom.getInstance().myTrusedButton.getBackground().setAlpha(255);
		this.tableEntityService = null;
		gameAbstract = null;
	}
	
	/**
	 * Message 1 sets the back-score label and message 2 sets the multiple label, both from
	 * msg.obj; any other message is ignored.
	 */
	public Handler scoresHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				activity.getGameScene().toolbarLayer.backScoreLabel.setText(""+ msg.obj);
			} else if (msg.what == 2) {
				activity.getGameScene().toolbarLayer.multipleLabel.setText("" + msg.obj);
			}
		}
	};
	//控制托管按钮是否可用
	public Handler isPointTrused=new Handler(){
		// Message 0 disables the toolbar trust button and message 1 enables it; other values are
		// ignored.
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 0:
				SingleToolBarCustom.getInstance().myTrusedButton.setEnabled(false);
				break;
			case 1:
				SingleToolBarCustom.getInstance().myTrusedButton.setEnabled(true);
				break;
			default:
				break;
			}
		}
	};
}
