/*
 * Process-wide mutable static state for the single-player game, shared by every scene and service
 * without any instance being passed around. Fields here hold the table and user entities, the
 * comma-separated hand strings, game flags, UI handles and sound id arrays. Most cross-thread
 * flags are AtomicBoolean so the game thread and the UI thread can read and set them.
 * SingleGameReady sets gameState and user states here, and reads exit and the three hand strings.
 * Nothing here sets up the handles or id arrays, so they stay null until other code assigns them.
 */
package com.jalvaza.doudizhu.service;

import android.app.AlertDialog;
import android.os.Handler;

import com.jalvaza.doudizhu.activity.Screen;
import com.jalvaza.entity.Poker;
import com.jalvaza.entity.SingleTableEntity;
import com.jalvaza.entity.SingleUserEntity;
import com.jalvaza.entity.SingleUsersStateEntity;
import com.wiyun.engine.nodes.Sprite;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 包含全局可用静态变量.
 */
public class SingleCacheHoder {

	/**
	 * Final and false, so it cannot be switched on while the app is running.
	 */
	public static final boolean IS_TEST = false;
	
	// 游戏开始状态
	public static final int GAME_START = 0;
	
	// 是否存在触摸分配产生的偏移
	public static boolean DIS_SCREEN = false;
	// 日志开关
	public static boolean LOG_SWITCH = false;

	// 标记是否退出游戏
	public static boolean exit = false;
	
	// 游戏的桌子实体对象
	public static SingleTableEntity tableEntity = new SingleTableEntity();
	
	/**
	 * The multiplier starts at 1, and SingleGameReady also sets its own PlayEntity multiple to 1
	 * when a round resets.
	 */
	public static int multiple = 1;	//倍数
	/**
	 * Three bottom cards fit a 54-card deck: 3 hands of 17 make 51, plus 3 is 54.
	 */
	public static int bottomNum = 3;	//底牌数
	
	// 是否发牌结束标志
	public static AtomicBoolean isSendCard = new AtomicBoolean(true);
	
	// 标志checkBox是否已被注册.
	public static AtomicBoolean isRegister = new AtomicBoolean(false);
	
	// 标记游戏是否已经结束.
	public static AtomicBoolean isGameOver = new AtomicBoolean(false);
	
	public static AtomicBoolean isNoscore = new AtomicBoolean(false);
	
	public static AtomicBoolean isEffectClose=new AtomicBoolean(false);
	// 游戏状态
	public static int gameState = -1;
	// 固定位置显示的用户手牌 基数数. 
	public static int CURRENT_PLAYER_POKER_Y = 10;
	
	// 游戏出牌显示偏移量
	public static int CURRENT_PLAYER_POKER_CHOOSE_Y = 0;
	
	// 存储用户选择积分. 
	public static final Map<Integer, Sprite> pickScoreSprite = new HashMap<Integer, Sprite>();
	
	public static SingleTableEntityService tEntityService;
	
	// 单机游戏主体
	public static SingleGamePlaying singleGamePlaying;
	
	public static String userCardString;
	
	// 当前用户实体对象.
	public static SingleUserEntity USERINFO = new SingleUserEntity();
	public static int HALLGRADE = -1;
	public static int HALLGRADEEXP = -1;
	/**
	 * Final only fixes the reference; entries can still be added and removed.
	 */
	public static final Map<String, String> requestFields = new HashMap<String, String>();
	//上一次是否是直接登录
	public static boolean isDirectnessLogin = true;
	//用于标记是否为最新版本的游戏
	public static boolean isNowVerison = true;
	;
	public static AtomicBoolean VIBRATION = new AtomicBoolean(false);
	public static boolean BACKGROUNDSOUND = false;
	public static AtomicBoolean EFFECTSOUND = new AtomicBoolean(false);
	public static AtomicBoolean DelayReceiveMessage = new AtomicBoolean(false);;
	public static long delayCheckSocket = 90000;
	public static String SDKUID = "";
	
	public static Handler gamePlayingHandler;
	
	public static AtomicBoolean EXCEPTIONSHOWING = new AtomicBoolean(false);
	
	public static AtomicBoolean LISTENCONNECTCHANGERECEIVER = new AtomicBoolean(false);
	
	public static String LEQIGAMEHALLLOGIN = null;
	public static int CONNECTCHANGECOUNT = 0;
	/**
	 * Tab-delimited tag string for log output.
	 */
	public static String LOG = "\tLandlord\t";
	/**
	 * Plain static reference, null until assigned elsewhere.
	 */
	public static AlertDialog myDialog;
	
	//存储服务器传回的公告
	public static List<String> ONLINESCROLLINGMESSAGELIST = new ArrayList<String>();
	/**
	 * Starts false; as an AtomicBoolean it can be flipped from any thread.
	 */
	public static AtomicBoolean SHOW_LOGIN = new AtomicBoolean(false);
	
	/**
	 * 以下数据 用于存储本轮游戏(一局)的信息.
	 */
	public static int BG_VOLUME;
	/**
	 * Both volume fields default to zero until assigned.
	 */
	public static float EFFECT_VOLUME;
	public static HashMap<Integer, SingleUserEntity> USER_INFO = new HashMap<Integer, SingleUserEntity>();
	
	public static int FRISTOUTCARD = 0;
	
	public static boolean CURRENTUSEROUTCARDSISROCKET = false;
	
	//底牌 地主牌(party)
	public static String bottomCard;
	//地主首出(party)
	public static  String firstUserCard;
	//地主第二家(party)
	public static  String secondUserCard;
	//地主第家第三家(party)
	public static  String thirdUserCard;;
	//是否按了send 按钮发牌
	public static boolean sendButton = false;
	
	public static String POKERPATH = "";
	
	public static SingleUsersStateEntity USERSSTATEENTITY = new SingleUsersStateEntity();
	
	/**
	 * Both Poker lists start empty rather than null, so callers can add to them at once.
	 */
	public static List<Poker> PERPLAYERPOKER = new ArrayList<Poker>();
	public static List<Poker> NEXTPLAYERPOKER = new ArrayList<Poker>();
	
	public static HashMap<Integer, Integer> GAMEENDSCORES = new HashMap<Integer, Integer>();
	/**
	 * Boxed Integer starting at -1 rather than null.
	 */
	public static Integer CURRENT_USER_UID = -1;
	
	public static int WINER = 0;
	public static int FRISTORDER=0;
	public static int PRESSED=0;
	
	/**
	 * Final instance whose x_width and y_height SingleGameReady uses to size the frame view.
	 */
	public static final Screen SCREEN = new Screen();
	public static AtomicBoolean SHOW_LBS = new AtomicBoolean(false);
	
	public static  boolean   onKeyDown = false;
	
	public static boolean userHead = true;
	
	/**
	 * 全句结束 
	 */
	
	public static int[] DAWANG;
	/**
	 * These sound and animation id arrays are declared without values and stay null until
	 * assigned.
	 */
	public static int[] XIAOWANG;
	public static int[] SANGE;
	public static int[] PASS;
	public static int[] START;
	public static int[] SHUNZI;
	public static int[] LIANDUI;
	public static int[] SANDAIYI;
	public static int[] SANDAIYIDUI;
	public static int[] SIDAIER;
	public static int[] GUANSHANG;
	public static int[] SEND_ID;//发牌
	public static int[] JIABEI;  //加倍
	public static int[] JIAODIZHU;
	public static int[] FLY_ID;
	
	public static int[] SCORE_0_ID; // 不叫
	public static int[] SCORE_1_ID;
	public static int[] SCORE_2_ID;
	public static int[] SCORE_3_ID;
	public static int[] EFFECT_SOUND_ID; // 特效音乐
	
	public static int[] CLOCK_ID; // 计时器
	public static int[] LOSE_ID; // 失败
	public static int[] WIN_ID; // 胜利
	public static int[] PICK_ID; // 选中扑克
	public static int[] PICKBEGIN_ID; // 选中扑克
	
	public static int[] ROCKET_ID; // 火箭
	public static int[] BOMB_ID; // 炸弹
	//是否是中等屏幕
	public static boolean IS_MIDDLE_SCREEN = false;
}
