/*
 * Hosts the card game in a single Android activity. A WiEngine GL surface sits under a child
 * layout, and once the surface matches the requested orientation the activity builds a GameScene
 * and hands it to the Director. Creation copies display density, screen size, room lists, the
 * logged-in user and saved sound settings into static CacheHoder fields that the services read,
 * then starts a SplashService. enterGame rebuilds a three-seat table from a reconnection snapshot
 * and passes it to GameService. Back-key presses and lifecycle events go to whichever BackService
 * and callbacks were registered last.
 */
package com.jalvaza.doudizhu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.gesture.GestureOverlayView;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.common.Constants;
import com.jalvaza.doudizhu.core.ScreenListener;
import com.jalvaza.doudizhu.custom.MessageCustom;
import com.jalvaza.doudizhu.custom.MyRanking;
import com.jalvaza.doudizhu.custom.OptionCustom;
import com.jalvaza.doudizhu.custom.Ranking;
import com.jalvaza.doudizhu.custom.SettingCustom;
import com.jalvaza.doudizhu.service.BackService;
import com.jalvaza.doudizhu.service.CacheHoder;
import com.jalvaza.doudizhu.service.CallBackWithResume;
import com.jalvaza.doudizhu.service.CallBackWithReturn;
import com.jalvaza.doudizhu.service.GameAbstract;
import com.jalvaza.doudizhu.service.GameScene;
import com.jalvaza.doudizhu.service.GameService;
import com.jalvaza.doudizhu.service.RoomService;
import com.jalvaza.doudizhu.service.SplashService;
import com.jalvaza.doudizhu.service.UserEntityService;
import com.jalvaza.entity.ReconnectionEntity;
import com.jalvaza.entity.RoomEntity;
import com.jalvaza.entity.RoomsEntity;
import com.jalvaza.entity.StartGameEntity;
import com.jalvaza.entity.TableEntity;
import com.jalvaza.entity.UserEntity;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.opengl.WYGLSurfaceView;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 游戏Activity. <br>
 */
public class LandlordActivity extends Activity implements
		GestureOverlayView.OnGestureListener,Director.IDirectorLifecycleListener{

	/**日志标签*/
	public static final String TAG = "doudizhu" ;
	/**当前游戏逻辑引用*/
	public static LandlordActivity CURRENTYACTIVITY ;
	/**当前服务类型*/
	public static int SERVICETYPE;
	/** AbstractScene */
	public GameAbstract abstractScene;
	
	/** 回退对象 */
	public BackService BACK_SERVICE = null ;
	/**
	 * 回退接口
	 * */
	public interface ServiceLeave {
		void doLeave();
	}
	
	/**当前房间的类型*/
	public int ROOMTYPE = 1; 
	/**标记是否已加载过图片*/
	public AtomicBoolean TEXTURESLORDED = new AtomicBoolean(false); 
	/** 记录菜单选项名称的pid */
	int menuNameId[] = {	R.string.changedesk,
							R.string.trused,
							R.string.exit,
							R.string.help_about,
							R.string.chatten,
							R.string.setting 
						};

	/** 加载引擎本地库 */
	static {
		// Loaded once, when the class is initialised, so the engine libraries are present before
		// onCreate builds the WYGLSurfaceView.
		System.loadLibrary("wiskia");
		System.loadLibrary("xml2");
		System.loadLibrary("wiengine");
		System.loadLibrary("wiengine_binding");
		Build.MODEL.contains("9100");
	}
	
	/**
	 * 构造函数
	 */
	public LandlordActivity() {
		super();
	}

	/** 游戏的wysurface */
	 protected WYGLSurfaceView wyGLSurfaceView;

	/**
	 * Overlay stacked above the GL view; getChildLayout hands it out so Android widgets can be
	 * drawn over the game.
	 */
	private RelativeLayout wyChildLayout;
	private RelativeLayout wyMainLayout;
	/**
	 * Stays null until createScene runs from the first suitable onSurfaceChanged.
	 */
	private GameScene wyGamescene;

	private ImageView bgImageView;
	
	// Called by applications when they are created
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The surface must exist before setWYLayout adds it to the main layout, and the lifecycle
		// listener is registered before the game setup so surface callbacks reach this activity.
		super.onCreate(savedInstanceState);
		this.wyGLSurfaceView = new WYGLSurfaceView(this);
		this.setWYLayout();
		Director.getInstance().addLifecycleListener(this);		
		this.onCreate();
	}
	
	/**
	 * Holds the game setup; it runs after the GL view and layouts exist.
	 */
	public void onCreate(){
		this.registerScreenEvent();
		//** 素材分辨率设置 *//*
		DisplayMetrics dm = this.getResources().getDisplayMetrics() ;
		DisplayMetrics metric = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metric);//设置分辨率
		// Wide but low-density displays get a density scaled from their height. For example, a
		// 1280x720 screen at 160 dpi gets 720 / 320 = 2.25 for density and scaledDensity and 252
		// dpi, and dm.setTo writes this into the resources' own metrics.
		if( metric.widthPixels >= 1000
				&& metric.densityDpi < 200 ){
			metric.scaledDensity = (float) (metric.heightPixels / 320.0);
			metric.density = (float) (metric.heightPixels / 320.0);
			metric.densityDpi = 252;
			dm.setTo(metric) ;
		}
		// Stored whether or not the adjustment above ran.
		CacheHoder.fDensity = metric.density ;
		
		// Both static references point at this instance, so services can reach the activity
		// without being handed it.
		CURRENTYACTIVITY = this;
		
		CacheHoder.CURRENTYACTIVITY = this ;
		//show exception dialog flag
		CacheHoder.EXCEPTIONSHOWING.set(false);
		/** 获取机器ID */
		TelephonyManager tm = (TelephonyManager) CacheHoder.CURRENTYACTIVITY
				.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
				CacheHoder.PHONE_MACHINE_ID = tm.getDeviceId();
		AppUtils.getScreen(this, CacheHoder.SCREEN);
		// Hardware volume keys then change the music stream; onKeyDown lets those keys through to
		// the system.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		Director.getInstance().setScaleMode(1);
		//此处是加载两张不同分辨率的手牌
		if(CacheHoder.SCREEN.x_width >= 480 && CacheHoder.SCREEN.x_width < 800)
			CacheHoder.BIG_SCREEN = false;// 小屏幕
		else if(CacheHoder.SCREEN.x_width >= 800){
			CacheHoder.BIG_SCREEN = true;//大屏幕
		}else{
			 CacheHoder.POKERPATH = "ldpi/" ;
		}
		 CacheHoder.POKERPATH = "hdpi/" ;
		// WYSIZE is read only after the 800x480 base size is set.
		Director.getInstance().setBaseSize(800, 480);//重新设置base size
		CacheHoder.WYSIZE = Director.getInstance().getWindowSize();
			
		/** 获取房间信息 */
		CacheHoder.ROOMS = (RoomsEntity)this.getIntent().getSerializableExtra("ROOMS");	
		if(CacheHoder.ROOMS != null){//登录大厅成功后将房间数据传入游戏	
			// Both lists are cleared first so a repeat launch does not duplicate rooms. lExtension
			// 1 goes to NORMAL_ROOMS, 0x04 or 0x20 goes to HUAFEI_ROOMS, and any other value goes
			// to neither.
			CacheHoder.NORMAL_ROOMS.rooms.clear();
			CacheHoder.HUAFEI_ROOMS.rooms.clear();
			for (int i=0;i<CacheHoder.ROOMS.rooms.size();i++) {
				RoomEntity roomEntity = CacheHoder.ROOMS.rooms.get(i);
				if (roomEntity.lExtension==1) {
					CacheHoder.NORMAL_ROOMS.rooms.add(roomEntity);
				}else if (roomEntity.lExtension == 0x04 || roomEntity.lExtension == 0x20) {
					CacheHoder.HUAFEI_ROOMS.rooms.add(roomEntity);
				}
			}
			CacheHoder.SHOW_LOGIN.set(false);
			CacheHoder.USERINFO = CacheHoder.ROOMS.userEntity;
			CacheHoder.CURRENT_USER_UID = CacheHoder.ROOMS.userEntity.uid;
			CacheHoder.PASSWORD = this.getIntent().getStringExtra("MD5_PWD") ;
			// The user, uid and password are cached before this check, so they stay set even when
			// the error is shown and the activity finishes.
			if(CacheHoder.ROOMS.error != null){
				AppUtils.ShowNormalTip(this, CacheHoder.ROOMS.error);
				this.finish();
				return;
			}
			// The first room of type 1 sets the table count to its maxuser divided by three seats,
			// using integer division: 301 users give 100 tables. With no type 1 room, TABLES keeps
			// its prior value.
			for (RoomEntity roomEntity : CacheHoder.ROOMS.rooms) {
				if (roomEntity.type==1) {
					Constants.TABLES=roomEntity.maxuser/3;
					break;
				}
			}
			// The table list is built only when none is cached yet.
			if (CacheHoder.TABLE_ENTITY==null) {
				AppUtils.initTableEntity(this, Constants.TABLES);
			}
			CacheHoder.GR_URL = this.getIntent().getStringExtra("URL");
			// The port falls back to 8300 when the intent carries none.
			CacheHoder.GR_PORT = this.getIntent().getIntExtra("PORT",8300);
			new SplashService(this) ;
		}
		else{
			CacheHoder.SHOW_LOGIN.set(true);
			new SplashService(this) ;
		}

		// Saved audio, vibration and location settings load after the splash service is created.
		// Missing keys take the defaults shown, for example both volumes at one third.
		SharedPreferences shared = getSharedPreferences("JALVAZA_DDZ",Context.MODE_WORLD_READABLE);
		CacheHoder.BACKGROUNDSOUND = shared.getBoolean("ISBACKGROUNDSOUND", true);
		CacheHoder.BG_VOLUME = shared.getFloat("BG_VOLUME", 0.3333333F) ; 
		CacheHoder.EFFECTSOUND.set(shared.getBoolean("ISEFFECTSOUND", true));
		CacheHoder.EFFECT_VOLUME = shared.getFloat("EFFECT_VOLUME", 0.3333333F) ; 
		CacheHoder.VIBRATION.set(shared.getBoolean("ISVIBRATION", false));
		CacheHoder.MUTE.set(shared.getBoolean("ISMUTE", false)) ;
		CacheHoder.isEffecsoundOpen = shared.getBoolean("IS_EFFECTOPEN", false);
		CacheHoder.SHOW_LBS.set(shared.getBoolean("ISLBS", false));
	}

	/**
	 * 创建场景信息<br>
	 * */
	public void createScene() {
		// Marked auto-release before onSurfaceChanged passes it to runWithScene.
		this.wyGamescene = new GameScene();
		this.wyGamescene.autoRelease(true);
	}

	/**
	 * 初化布局<br>
	 * 做法：GL视图与子布局叠放，均铺满全屏<br>
	 * */
	private void setWYLayout() {
		// The GL view is added to the main layout before the child layout, so widgets in the child
		// layout are drawn above the game.
		this.wyChildLayout = new RelativeLayout(this);
		this.wyChildLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		this.wyMainLayout = new RelativeLayout(this);
		this.wyMainLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		this.wyMainLayout.addView(this.wyGLSurfaceView);
		this.wyMainLayout.addView(this.wyChildLayout);
		this.setContentView(this.wyMainLayout);
	}

	public GameScene getGameScene() {
		return this.wyGamescene;
	}
	public RelativeLayout getChildLayout(){
		return this.wyChildLayout;
	}

	/**
	 * Rebuilds a running game from a reconnection snapshot. Three empty seat services are added in
	 * order 0 to 2 so that a player's order value indexes its seat in players.
	 */
	public void enterGame(ReconnectionEntity reconnectionEntity) {
		TableEntity tableEntity = new TableEntity();
		tableEntity.players.clear();
		tableEntity.players.add(new UserEntityService(this,null,0));
		tableEntity.players.add(new UserEntityService(this,null,1));
		tableEntity.players.add(new UserEntityService(this,null,2));
		List<UserEntity> userEntitys = reconnectionEntity.userEntitys;
		int landLordOrder = reconnectionEntity.lordorder;
		StartGameEntity gameEntity = new StartGameEntity();
		gameEntity.dcard = reconnectionEntity.dcard;
		// A null or blank pid becomes -1. Otherwise the trimmed text is parsed, so " 7 " gives 7
		// and non-numeric text makes parseInt throw.
		gameEntity.pickID = (reconnectionEntity.pid == null || reconnectionEntity.pid.trim().equals("")) ? -1
				: Integer.parseInt(reconnectionEntity.pid.trim());
		gameEntity.pokerCount = new HashMap<>();
		// The first pass handles only the local user, so USERINFO and its neighbour orders are set
		// before the other players are placed.
		for (UserEntity userEntity : userEntitys)
		{		
			if(userEntity.uid==CacheHoder.USERINFO.uid)
			{
				int order = userEntity.order;
				// Neighbours go round the table; for order 1 the previous seat is 0 and the next
				// is 2. The Uid fields first hold seat orders, and the second loop overwrites them
				// with the real uids.
				if (order==0) 
				{
					userEntity.prePlayerOrder = 2;
					userEntity.prePlayerUid = 2;
					userEntity.nextPlayerOrder = 1;
					userEntity.nextPlayerUid = 1;				
				}
				else if (order==1) 
				{
					userEntity.prePlayerOrder = 0;
					userEntity.prePlayerUid = 0;
					userEntity.nextPlayerOrder = 2;
					userEntity.nextPlayerUid = 2;
				}
				else if (order==2) 
				{
					userEntity.prePlayerOrder = 1;
					userEntity.prePlayerUid = 1;
					userEntity.nextPlayerOrder = 0;
					userEntity.nextPlayerUid = 0;
				}
				// An order outside 0 to 2 throws IndexOutOfBoundsException, since only three seats
				// exist.
				tableEntity.players.get(userEntity.order).setUserEntity(userEntity);
				if (landLordOrder == order) 
				{
					tableEntity.players.get(userEntity.order).setUserRole(true);				
				}
				CacheHoder.USER_MAP.put(userEntity.uid, userEntity);
				// ROOMTYPE comes from the room whose id matches the user's roomid; with no match
				// it keeps its current value.
				for (RoomEntity entity : reconnectionEntity.rooms)
				{
					if(userEntity.roomid==entity.id)
					{
						ROOMTYPE = entity.type;
						break;
					}
				}
				CacheHoder.USERINFO = userEntity ;
				if (CacheHoder.LOG_SWITCH) {
					Log.d(CacheHoder.LEQIGAMEHALLLOGIN, "**********************UID:\t"+CacheHoder.USERINFO.uid+"****************************");
				}
				gameEntity.userPokersMap.put(userEntity.uid,userEntity.cards);
				gameEntity.pokerCount.put(userEntity.order, userEntity.cardssize);
				break;
			}			
		}
		
		for (UserEntity userEntity : userEntitys) 
		{
			// Each other player takes the seat given by its order. roomId and deskId are copied
			// from each, so the last one processed wins. A player whose order equals the local
			// prePlayerOrder becomes prePlayerUid; any other becomes nextPlayerUid.
			if(userEntity.uid!=CacheHoder.USERINFO.uid){
				int order = userEntity.order;
				tableEntity.roomId = userEntity.roomid;
				tableEntity.deskId = userEntity.deskid;
				tableEntity.players.get(userEntity.order).setUserEntity(userEntity);
				if (landLordOrder==order) {
					tableEntity.players.get(userEntity.order).setUserRole(true);
				}
				CacheHoder.USER_MAP.put(userEntity.uid, userEntity);
				gameEntity.userPokersMap.put(userEntity.uid, userEntity.cards);
				if (CacheHoder.USERINFO.prePlayerOrder==order) {
					CacheHoder.USERINFO.prePlayerUid = userEntity.uid;
				}else{
					CacheHoder.USERINFO.nextPlayerUid = userEntity.uid;
				}
				gameEntity.pokerCount.put(userEntity.order, userEntity.cardssize);
			}
		}
		new GameService(this,false).loadView(tableEntity, 1, null,gameEntity);
	}
	
	public interface SwitchUserCallBack{
		public void callBack();
	}
	
	/**
	 * Runs on a new thread, so callBack.callBack() is invoked off the UI thread. Only service type
	 * 2 releases the shared connection, under its lock, before the user map is cleared.
	 */
	public void logout(final SwitchUserCallBack callBack) {
			new Thread(new Runnable() {
				public void run() {
					if(SERVICETYPE == 2){
						if(CacheHoder.DOUDIZHU_CONNECTION != null){
							synchronized (CacheHoder.DOUDIZHU_CONNECTION) {
								CacheHoder.DOUDIZHU_CONNECTION.Release();
								CacheHoder.DOUDIZHU_CONNECTION = null;	
							}
						}
					}
					CacheHoder.USER_MAP.clear();
					callBack.callBack();
				}
			}).start();
	}
	
	/** 隐藏掉正在显示的自定义View */
	public void hideAllShowingCustomViews() {
		// Posted to the UI thread because these views are Android widgets; the chat view is hidden
		// only for service type 2.
		this.runOnUiThread(new Runnable() {
			public void run() {
				SettingCustom.getInstance().hide(); // 一般性设置
				OptionCustom.getInstance().hide(); // 更多
				Ranking.getInstance().hide();
				com.jalvaza.doudizhu.custom.MyRanking.getInstance().hide() ;  //随机匹配缓冲状态
				if(SERVICETYPE == 2){
					MessageCustom.getInstance().hide() ;  //聊天对话框
				}
			}
		});
	}
	
	/**
	 * Replaces the handler that back and onKeyDown forward to.
	 */
	public void setBackService(BackService service){
		if(this.BACK_SERVICE != null){
			this.BACK_SERVICE = null ;
		}
		this.BACK_SERVICE = service ;
	}
	
	/**
	 * setBackService must have been called first; with no service set, this call throws
	 * NullPointerException.
	 */
	public void back(boolean autoExit , int backEvent){
		this.BACK_SERVICE.back(autoExit, backEvent) ;
	}
	
	private CallBackWithReturn callBackWithReturn;
	
	/**
	 * The callback being replaced is invoked once, on the caller's thread, before the new one is
	 * stored; its return value is ignored.
	 */
	public void setCallBackWithResult(CallBackWithReturn back2CallBack){
		if(this.callBackWithReturn != null){
			this.callBackWithReturn.callBack();
		}
		this.callBackWithReturn = back2CallBack ;
	}
	
	/**
	 * Runs the current callback on the UI thread and ignores its result; does nothing when no
	 * callback is set.
	 */
	public void callBackWithResult(){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(LandlordActivity.this.callBackWithReturn != null){
					LandlordActivity.this.callBackWithReturn.callBack();
				}
			}
		});
	}
	
	private CallBackWithResume callBackWithResume;
	
	/**
	 * The old callback's backWithResume runs before it is replaced, and the stored one then runs
	 * on every onResume.
	 */
	public void setCallBackWithResume(CallBackWithResume callBack){
		if(this.callBackWithResume != null){
			this.callBackWithResume.backWithResume();
		}
		this.callBackWithResume = callBack ;
	}
	
	/**
	 * Any message sent here acts as a press of key code 4, KEYCODE_BACK, with a null event.
	 * onKeyDown accepts this because it never reads the event for the back key. The handler is
	 * bound to the thread that constructs the activity.
	 */
	public Handler backButtonHandle = new Handler(){
		public void handleMessage(Message msg) {
			LandlordActivity.this.onKeyDown(4, null);
		} 
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// While bScreenOff is false, the connection receiver is unregistered and the process
		// exits; while it is true, nothing beyond super runs.
		if (!CacheHoder.bScreenOff) {
			if (CacheHoder.connectionListener!=null) {
				this.unregisterReceiver(CacheHoder.connectionListener);
			}
			System.exit(0);
			Director.getInstance().end();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pauses the engine together with the activity.
		Director.getInstance().pause();
	}

	@Override
	public void onResume() {		
		// The resume callback and music restart run before super.onResume and the Director resume.
		if(callBackWithResume != null){
			callBackWithResume.backWithResume();
		}
		AppUtils.onResumeMusic();
		super.onResume();
		Director.getInstance().resume();
	}

	@Override
	protected void onStop() {
		AppUtils.onStopMusic();
		/** 检测当前对话框如果没有消失 那么强制消失 */
		if (CacheHoder.myDialog != null && CacheHoder.myDialog.isShowing()) {
			synchronized (CacheHoder.myDialog) {
				if(CacheHoder.myDialog != null){
					CacheHoder.myDialog.cancel();
					CacheHoder.myDialog = null ;
				}
			}
		}

		if (CacheHoder.LOADING_DIALOG != null && CacheHoder.LOADING_DIALOG.isShowing()) {
			synchronized (CacheHoder.LOADING_DIALOG) {
				if(CacheHoder.LOADING_DIALOG != null){
					CacheHoder.LOADING_DIALOG.cancel();
					CacheHoder.LOADING_DIALOG = null ;
				}
			}
		}
		// The loading timer is cancelled and dropped as well, so it does not fire after the
		// activity stops.
		if (CacheHoder.LOADING_TIAME != null) {
			CacheHoder.LOADING_TIAME.cancel();
			CacheHoder.LOADING_TIAME = null ;
		}
		super.onStop();
	}

	@Override
	public void onSurfaceCreated() {
	}

	/**
	 * Marks textures as loaded; nothing in this class resets the flag.
	 */
	public void onLoadComplete() {
		this.TEXTURESLORDED.set(true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Volume keys get the default handling; every other key is consumed, because the method
		// always returns true for them.
		if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) return super.onKeyDown(keyCode, event) ;  //让系统默认按键事件执行
		boolean isDisable = true;
		// For service type 2, a registered callback that returns true swallows the key before any
		// back handling.
		if(SERVICETYPE == 2){
			if(callBackWithReturn != null){ //设置返回回调
				if(callBackWithReturn.callBack()){  // 操作业务屏蔽掉back键操作
					return true;
				}
			}
		}
		
		if(keyCode == KeyEvent.KEYCODE_BACK){
			
			// While bStartInit is false, back also clears the exception flag and sends message 0
			// to the init handler, then handling continues below.
			if(!CacheHoder.bStartInit)
			 {
				if(CacheHoder.hInitHandler != null){
					CacheHoder.EXCEPTIONSHOWING.set(false);
					 CacheHoder.hInitHandler.sendEmptyMessage(0) ;
				}
			 }			 				
			// Inside a room, back first closes the ranking popup when roomService.click is false
			// and popupFrame is above 5, and stops there.
			if(CURRENTYACTIVITY.BACK_SERVICE instanceof RoomService){
					RoomService roomService = (RoomService)LandlordActivity.CURRENTYACTIVITY.BACK_SERVICE;
					if(!roomService.click && MyRanking.getInstance().popupFrame>5){
							MyRanking.getInstance().popupAnimation(false);
							return true;
					}
			}
			// Open tip dialogs take priority: back removes them, and the BackService is not called
			// on the same press.
			if(CacheHoder.map_TipDialog.size() > 0 ){  // 有自定义的TipDialog时优先关闭它
				AppUtils.RemoveTip(null) ;
			}else if(this.BACK_SERVICE != null){
				this.BACK_SERVICE.back(false , 0) ;
			}
		}

		return isDisable;
	}

	@Override
	public void onRestart() {
		// On returning from the stopped state, connection-change listening is turned back on and
		// the settings view refreshes its location image.
		CacheHoder.LISTENCONNECTCHANGERECEIVER.set(true);
		SettingCustom.updateLocationImg();
		super.onRestart();
	}

	@Override
	public void onDirectorEnded() {
	}

	@Override
	public void onDirectorPaused() {
	}

	@Override
	public void onDirectorResumed() {
	}

	@Override
	public void onDirectorScreenCaptured(String arg0) {
	}
	
	/**
	 * Set once the scene has been run, so later surface changes do not start another one.
	 */
	public boolean mStarted;
	
	@Override
	public void onSurfaceChanged(final int width, final int height) {
		// The scene starts only when the surface matches the requested orientation: landscape
		// needs width >= height, and any other orientation needs height >= width. For example, in
		// landscape a first 480x800 surface is skipped and a later 800x480 surface starts the
		// scene.
		final boolean changed  = this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ;
		if (!mStarted && ((changed && width >= height) || ((!changed && height >= width)))) {//以此判断来做屏幕适配
			mStarted = true;
			this.createScene();
			Director.getInstance().runWithScene(this.wyGamescene);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onGesture(GestureOverlayView overlay, MotionEvent event) {
	}

	@Override
	public void onGestureCancelled(GestureOverlayView overlay, MotionEvent event) {
	}

	@Override
	public void onGestureEnded(GestureOverlayView overlay, MotionEvent event) {
	}

	@Override
	public void onGestureStarted(GestureOverlayView overlay, MotionEvent event) {
	}

	private void registerScreenEvent() {
		// Called first in onCreate; the receiver is stored in CacheHoder and listens for screen on
		// and off broadcasts.
		CacheHoder.screenListener = new ScreenListener();
		IntentFilter filter = new IntentFilter();//注册屏幕监听
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        this.registerReceiver(CacheHoder.screenListener, filter);
	}

	@Override
	public void onSurfaceDestroyed() {
	}

}
