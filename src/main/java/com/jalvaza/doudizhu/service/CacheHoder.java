/*
 * Holds the program's shared runtime state as static fields of one class: the user's own
 * UserEntity and a map of users, room lists, table and seat data, network connection handles,
 * timers, sound and UI references, card image maps and many int arrays of sound resource IDs. It
 * has no methods. Other code reads and writes these fields directly, so any two classes that touch
 * the same field share one value for the whole process. Static initializers run once, in the order
 * written, when the class is first used. Fields without an initializer stay null, 0 or false until
 * other code assigns them. Apart from the Atomic* fields and the ConcurrentHashMap in USER_MAP,
 * nothing here synchronizes access.
 */
package com.jalvaza.doudizhu.service;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Vibrator;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalvaza.aidl.ISenderAndReceiver;
import com.jalvaza.doudizhu.activity.R;
import com.jalvaza.doudizhu.activity.CMIDIPlayer;
import com.jalvaza.doudizhu.activity.LandlordActivity;
import com.jalvaza.doudizhu.activity.Screen;
import com.jalvaza.doudizhu.cmd.SendInterface;
import com.jalvaza.doudizhu.cmd.logon.CmdAthlaticsDescribe;
import com.jalvaza.doudizhu.core.ConnectionListener;
import com.jalvaza.doudizhu.core.NetworkConnection;
import com.jalvaza.doudizhu.core.ScreenListener;
import com.jalvaza.entity.CareUserEntity;
import com.jalvaza.entity.Poker;
import com.jalvaza.entity.ReconnectionEntity;
import com.jalvaza.entity.RoomEntity;
import com.jalvaza.entity.RoomsEntity;
import com.jalvaza.entity.TableEntity;
import com.jalvaza.entity.UserEntity;
import com.jalvaza.entity.UsersStateEntity;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.types.WYSize;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Every field below is static, so no instance is needed to reach them, and creating one would not
 * give a separate copy of any state.
 */
public class CacheHoder {
	/**
	 * A static final boolean with a constant initializer is inlined at compile time into every
	 * class that reads it, so a change takes effect only in classes that are recompiled.
	 */
	public static final boolean URL_PARSE = false;
	/** 游戏进行中的Handler */
	public static Handler gamePlayingHandler;
	/**
	 * With no initializer this stays null until other code assigns a map, and a lookup before then
	 * throws NullPointerException; as a plain HashMap it needs outside locking for concurrent
	 * writers.
	 */
	public static HashMap<String, Handler> RECEIVER_HANDLER;

	/**
	 * The seven US_ constants take the distinct values 0 to 6, so a byte state matches at most one
	 * of them; as compile-time constants they are copied into the code that uses them.
	 */
	public static final byte US_NULL = 0;
	public static final byte US_FREE = 1;
	public static final byte US_SIT = 2;
	public static final byte US_READY = 3;
	public static final byte US_LOOKON = 4;
	public static final byte US_PLAYING = 5;
	public static final byte US_OFFLINE = 6;

	/** 屏幕是否灭屏 */
	public static boolean bScreenOff = false;
	/** 图片的密度 */
	public static float fDensity = 1.0f;

	/**
	 * The final modifier fixes only the map reference, so entries can still be added and removed.
	 * The HashMap is not synchronized, so entries added on one thread and read on another need
	 * outside coordination.
	 */
	public static final Map<String, PopupWindow> map_TipDialog = new HashMap<String, PopupWindow>();

	/**
	 * These flags are plain, non-volatile booleans, so a write on one thread is guaranteed visible
	 * to another only after a synchronizing action such as a shared lock or a thread start.
	 */
	public static boolean bLoadComplete = false;
	public static boolean bStartInit = false;
	public static boolean bSingleGame = false;

	/**
	 * Explicitly null, the same as the default, until other code stores a Handler here.
	 */
	public static Handler hInitHandler = null;

	public static boolean IS_LOGIN_SUCCESS = false;

	public static boolean DIS_SCREEN = false;
	public static int FACE_ID = 0;
	public static boolean SELECT_FACE = false;
	public static boolean LOG_SWITCH = false;
	
	public static boolean LEZUAN = false;

	/**
	 * The message counters start at 0 and are plain ints, and an increment is a read followed by a
	 * write, so two threads adding at once can lose a count.
	 */
	public static int inboxMessageCount = 0;
	public static int systemMessageCount = 0;
	public static int outboxMessageCount = 0;
	public static int inboxMessageCountTotal = 0;
	public static int systemMessageCountTotal = 0;
	public static int outboxMessageCountTotal = 0;
	/**
	 * A static reference keeps the view or popup, and the Context it was built with, reachable
	 * until the field is reassigned or set to null.
	 */
	public static TextView new_message_flag;
	public static TextView game_notice_tip;
	public static PopupWindow guidPop;

	public static int LOADING_FRAME = 0;

	/**
	 * AtomicBoolean makes get, set and compareAndSet atomic across threads, so
	 * compareAndSet(false, true) lets only one caller win. The field itself is non-final, so
	 * replacing the object leaves earlier holders with the old one.
	 */
	public static AtomicBoolean isClicke_LBS = new AtomicBoolean(false);
	public static AtomicBoolean BACKGAME = new AtomicBoolean(false);
	/**
	 * DRAWCARD_TIMER and READY_TIMER start null and need a new Timer before scheduling. A
	 * cancelled java.util.Timer throws IllegalStateException on any later schedule call, so a
	 * fresh one is needed after cancel.
	 */
	public static Timer DRAWCARD_TIMER;
	public static Timer READY_TIMER;
	/**
	 * Unlike its neighbours, this Timer is created during class initialization, and constructing a
	 * java.util.Timer starts its background thread at once, before any task is scheduled.
	 */
	public static Timer DIALOG_TIMEOUT_TIMER = new Timer();
	public static Timer timer;

	/**
	 * These plain long fields start at 0; without volatile, the Java memory model does not require
	 * reads and writes of a long to be atomic.
	 */
	public static long firtick = 0;
	public static long sectick = 0;
	public static long distance = 0;
	public static int middle_poker_number;
	/***************************************************************************
	 * **********************************************大扑克长宽
	 **************************************************************************/
	public static int large_poker_width;
	/**
	 * All six card sizes stay 0 until other code measures and stores them. Integer arithmetic with
	 * them before then gives 0, and dividing by them throws ArithmeticException.
	 */
	public static int large_poker_height;
	/***************************************************************************
	 * **********************************************中扑克长宽
	 **************************************************************************/
	public static int middle_poker_width;
	public static int middle_poker_height;
	/***************************************************************************
	 * **********************************************小扑克长宽
	 **************************************************************************/
	public static int small_poker_width;
	public static int small_poker_height;
	/***************************************************************************
	 * **********************************************扑克图片加载
	 **************************************************************************/
	public static final Map<Integer, Poker> big_pokers = new HashMap<Integer, Poker>();
	/**
	 * The three card-image maps are keyed by Integer, and a missing key returns null rather than
	 * throwing; the references are final but the HashMaps are unsynchronized.
	 */
	public static final Map<Integer, Poker> middle_pokers = new HashMap<Integer, Poker>();
	public static final Map<Integer, Poker> small_pokers = new HashMap<Integer, Poker>();

	// [广播有要退出的资源,肯定要退出]
	public static boolean exit = false;
	// [获取在整个过程中都不会改变的值,如屏幕的宽高信息,手机是大屏还是小屏,等]
	public static final Screen SCREEN = new Screen();
	/**
	 * With no initializer this is null until other code registers a listener.
	 */
	public static ScreenListener screenListener;

	public static WYSize WYSIZE = null;

	public static int CURRENT_PLAYER_POKER_Y = 10;
	public static int CURRENT_PLAYER_POKER_CHOOSE_Y = 0;

	/**
	 * Like the card maps, these hold Bitmap and Sprite objects keyed by Integer in unsynchronized
	 * HashMaps whose references cannot be reassigned.
	 */
	public static final Map<Integer, Bitmap> NUMBER = new HashMap<Integer, Bitmap>();
	public static final Map<Integer, Sprite> callScoreSprite = new HashMap<Integer, Sprite>();

	// ---------------------外网地址测试地址----------------------//
	public static int GR_PORT = 8300;
	// 设置 ddz.server（系统属性）时连到该地址，否则用原地址
	public static String GR_URL = System.getProperty("ddz.server", "203.0.113.1");

	/**
	 * LOGIN_PORT and LOGIN_URL copy GR_PORT and GR_URL once, when class initialization reaches
	 * these lines. GR_PORT is not final, so changing it after the class has loaded leaves
	 * LOGIN_PORT at 8300.
	 */
	public static final int LOGIN_PORT = GR_PORT;
	/**
	 * System.getProperty for ddz.server is read only once, during class initialization, so the
	 * property must be set before CacheHoder is first touched to affect GR_URL and this copy.
	 */
	public static final String LOGIN_URL = GR_URL;
	/**
	 * [获取用户本人]
	 */
	public static UserEntity USERINFO = new UserEntity();

	/**
	 * ConcurrentHashMap allows concurrent reads and writes without outside locking, but it rejects
	 * null keys and null values with NullPointerException.
	 */
	public static final ConcurrentMap<Integer, UserEntity> USER_MAP = new ConcurrentHashMap<Integer, UserEntity>();

	public static int FACENUM = 31;

	/**
	 * A missing key returns null; the reference is final but the HashMap is unsynchronized.
	 */
	public static final HashMap<String, Drawable> USER_LEVEL_IMG = new HashMap<String, Drawable>();

	/**
	 * Both dialog fields start null, and a dialog stored here stays reachable, along with its
	 * Context, until the field is cleared.
	 */
	public static Dialog LOADING_DIALOG;
	public static Dialog myDialog;
	/**
	 * LOADING_TIAME starts null, so a Timer must be assigned before it is used.
	 */
	public static Timer LOADING_TIAME;
	public static boolean LOADING_SENDMES = false;
	/***************************************************************************
	 * **********************************************房间列表
	 **************************************************************************/
	public static Map<Integer, RoomEntity> rooms = new HashMap<Integer, RoomEntity>();

	/**
	 * The sound and vibration switches are AtomicBooleans starting false, so a set on one thread
	 * is seen by the next get on another. BACKGROUNDSOUND and isEffecsoundOpen are plain booleans
	 * without that guarantee.
	 */
	public static AtomicBoolean VIBRATION = new AtomicBoolean(false);
	public static AtomicBoolean MUTE = new AtomicBoolean(false);
	public static boolean BACKGROUNDSOUND = false;
	/**
	 * The player, sound pools and vibrator start null until other code creates them.
	 */
	public static CMIDIPlayer playerMusic;
	public static SoundPool sendCardSoundPool;
	public static AtomicBoolean EFFECTSOUND = new AtomicBoolean(false);
	public static boolean isEffecsoundOpen = false;
	public static SoundPool effectSoundPool;
	public static SoundPool msgSoundPool;
	public static Vibrator vibrator;

	/**
	 * The three room lists are built during class initialization, so they are non-null from the
	 * start, though other code may replace them because the fields are not final.
	 */
	public static RoomsEntity NORMAL_ROOMS = new RoomsEntity();
	public static RoomsEntity HUAFEI_ROOMS = new RoomsEntity();
	public static RoomsEntity LEZUAN_ROOMS = new RoomsEntity();
	/**
	 * These stop flags are plain booleans, so the Java memory model does not guarantee that a
	 * thread looping on one sees a write made by another thread.
	 */
	public static boolean STOP_CHECK_CONNECTION_THREAD = false;
	public static boolean STOP_CHECK_OTHER_CONNECTION_THREAD = false;

	/**
	 * The four connection handles start null and are separate fields, so assigning one does not
	 * affect the others.
	 */
	public static NetworkConnection LBS_CONNECTION;
	public static NetworkConnection SHORTMESSAGE_NETWORK_CONNECTION;
	public static NetworkConnection DOUDIZHU_CONNECTION;
	public static NetworkConnection NETWORK_CONNECTION;

	public static boolean CHANGE_TABLE = false;
	/**
	 * A byte holds -128 to 127, so incrementing past 127 wraps to -128.
	 */
	public static byte LEAVE_TIME = 0;
	public static AtomicBoolean DelayReceiveMessage = new AtomicBoolean(false);
	public static long delayCheckSocket = 90000;
	/**
	 * Created at class initialization like DIALOG_TIMEOUT_TIMER, so its thread exists from the
	 * first use of CacheHoder; once cancelled, it cannot take new tasks.
	 */
	public static Timer timerForSocket = new Timer();
	public static long START_TIME;
	public static long END_TIME;
	/**
	 * Starts at 0, and set, get and incrementAndGet are atomic, unlike the plain START_TIME and
	 * END_TIME fields beside it.
	 */
	public static AtomicLong timeReceiveCMD = new AtomicLong();
	/**
	 * Both flags start false, and compareAndSet(false, true) on either succeeds for exactly one
	 * caller until the flag is set back to false.
	 */
	public static AtomicBoolean EXCEPTIONSHOWING = new AtomicBoolean(false);
	public static AtomicBoolean LISTENCONNECTCHANGERECEIVER = new AtomicBoolean(
			false);
	/**
	 * These strings start null, so callers must check them before dereferencing.
	 */
	public static String LEQIGAMEHALLLOGIN = null;
	public static String strNoticeContent;
	public static String strNoticeTitle;
	/********************************************************************************
	 * **********************************接口
	 ******************************************************************************/
	public static SendInterface SEND_SOCKET;

	/********************************************************************************
	 * **********************************帮助
	 ******************************************************************************/
	public static String showPage;

	/********************************************************************************
	 * **********************************充值记录记账录
	 ******************************************************************************/
	public static int nWhereDownload;

	/**
	 * Null until other code builds the array; each element is then a separate ExchangeRecordList.
	 */
	public static ExchangeRecordList[] exchangeRecord;

	/**
	 * A static nested class, so its instances need no CacheHoder object; each new instance starts
	 * with nGoodsID 0 and strRecord null.
	 */
	public static class ExchangeRecordList {
		public int nGoodsID;
		public String strRecord;
	}

	/********************************************************************************
	 * **********************************断线重连信息
	 ******************************************************************************/
	public static ReconnectionEntity reconnectionEntity;

	/********************************************************************************
	 * **********************************服务
	 ******************************************************************************/
	public static RoomService ROOM_SERVICE;
	/**
	 * Starts null until other code stores an implementation.
	 */
	public static ISenderAndReceiver WEIBO_SERVICE;
	/********************************************************************************
	 * **********************************重新连接
	 ******************************************************************************/
	public static ConnectionListener connectionListener;

	/**
	 * Like ROOM_SERVICE above, this stays null until assigned.
	 */
	public static LoginService LOGIN_SERVICE;

	public static int CONNECTCHANGECOUNT = 0;

	/********************************************************************************
	 * **********************************log
	 ******************************************************************************/
	public static String LOG = "\tLandlord\t";

	public static AtomicBoolean SHOW_LOGIN = new AtomicBoolean(false);

	/**
	 * Holding an activity in a static field keeps it and its views reachable until the field is
	 * reassigned or cleared.
	 */
	public static LandlordActivity CURRENTYACTIVITY;
	public static RoomsEntity ROOMS;

	/***************************************************************************
	 * **********************************游戏操作
	 **************************************************************************/
	public static int FRISTORDER = -1;
	/**
	 * FRISTORDER above starts at -1, which differs from every non-negative index, while the int
	 * fields here start at 0 and the booleans at false.
	 */
	public static int FRISTOUTCARD = 0;
	public static boolean CURRENTUSEROUTCARDSISROCKET = false;
	public static boolean PREUSEROUTCARDSISROCKET = false;
	public static boolean NEXTUSEROUTCARDSISROCKET = false;
	public static String POKERPATH = "";
	public static int CURRENTUSER;
	public static int RUNNER;
	public static int WINER;
	public static int PRE_CLICK_BTN;
	/********************************************************************************
	 * **********************************socket
	 ******************************************************************************/
	public static int CONNECTSOCKET = 0;
	public static boolean auto;

	/********************************************************************************
	 * **********************************网络状态
	 ******************************************************************************/
	public static final int NETWORK_STATE_IDLE = 0;
	/**
	 * Together with NETWORK_STATE_IDLE, these five constants take the distinct values 0 to 4, so
	 * an int compared against them matches at most one.
	 */
	public static final int NETWORK_STATE_WIFI = 1;
	public static final int NETWORK_STATE_CMNET = 2;
	public static final int NETWORK_STATE_CMWAP = 3;
	public static final int NETWORK_STATE_CTWAP = 4;

	/***************************************************************************
	 * **********************************用户名状态
	 **************************************************************************/
	public static UsersStateEntity USERSSTATEENTITY = new UsersStateEntity();
	/***************************************************************************
	 * **********************************用户名 牌
	 **************************************************************************/
	public static List<Poker> PERPLAYERPOKER = new ArrayList<Poker>();
	/**
	 * Both lists are ArrayLists created at class initialization and are not synchronized. The
	 * fields are non-final, so replacing a list instead of clearing it leaves earlier references
	 * pointing at the old list.
	 */
	public static List<Poker> NEXTPLAYERPOKER = new ArrayList<Poker>();

	/***************************************************************************
	 * **********************************记录每个玩家的分数
	 **************************************************************************/
	public static HashMap<Integer,Integer> GAMEENDSCORES = new HashMap<Integer,Integer>();
	/***************************************************************************
	 * **********************************当前玩家UID
	 **************************************************************************/
	public static Integer CURRENT_USER_UID = -1;

	/***************************************************************************
	 * **********************************座位
	 **************************************************************************/
	public static TableEntity[] TABLE_ENTITY;

	/***************************************************************************
	 * **********************************判断游戏断线我是sit还是ready并记录座位号
	 **************************************************************************/
	public static int USER_TYPE;
	public static int CURRENT_USER_DESK_ID;
	public static int CURRENT_USER_ORDER;

	/***************************************************************************
	 * **********************************游戏信息
	 **************************************************************************/
	public static int GAME_PLAYER_COUNT = 3;
	/**
	 * NORMAL_COUNT and MAX_COUNT differ by 3, as 20 - 17; all three counts are non-final, so code
	 * sized from them sees whatever value is stored when it runs.
	 */
	public static int NORMAL_COUNT = 17;
	public static int MAX_COUNT = 20;
	/**
	 * CURRENT_PLAY_USER and OUT_CARD_USER start at -1, which differs from any non-negative index,
	 * while LAST_SCORE starts at 0.
	 */
	public static int CURRENT_PLAY_USER = -1;
	public static int OUT_CARD_USER = -1;
	public static int LAST_SCORE = 0;

	/***************************************************************************
	 * **********************************排行榜
	 **************************************************************************/
	public static AtomicBoolean SHOW_LBS = new AtomicBoolean(false);
	/**
	 * These paging counters start at 1 rather than 0.
	 */
	public static int PAGE = 1;

	public static int TOP_PAGE = 1;
	public static int SCORE_PAGE = 1;
	public static boolean SORE_BACK = false;
	public static int cache_faceId;
	/***************************************************************************
	 * **********************************连接状态
	 **************************************************************************/
	public static AtomicBoolean IS_CONNECTION_SUCCESS = new AtomicBoolean(true);

	/********************************************************************************
	 * **********************************音效
	 ******************************************************************************/
	public static int BG_MUSIC_ID;
	/**
	 * The sound resource arrays start null, so indexing one before other code assigns it throws
	 * NullPointerException.
	 */
	public static int[] SWITCH_ROOM;
	public static int[] BOMB_BG_ID;
	public static int[] CHOOSE_POKER;

	/**
	 * The five box constants are consecutive, 30 through 34, and CLEAR_CARD is 16; as compile-time
	 * constants they are inlined into any class that reads them.
	 */
	public static final int WOODBOX = 30;
	public static final int IRONBOX = 31;
	public static final int COPPERBOX = 32;
	public static final int SILVERBOX = 33;
	public static final int GOLDBOX = 34;
	public static final int CLEAR_CARD = 16;

	public static int[] DAOJISHI_ID;

	public static int[] NORMAL_CLICK;
	public static int[] PRESSED_ID;
	public static int[] LIANDUI_BG;
	public static int[] SHUNZI_BG;
	public static int[] PLANE_BG;
	public static int[] ROCKET_BG;
	public static int[] OUT_CARD;
	public static int[] TUOGUAN_BG;
	public static int[] QUXIAO_TUOGUAN_BG;
	/**
	 * CARDS and BACKCARDS2 start null.
	 */
	public static String CARDS;
	public static String BACKCARDS2;
	public static int[] GIRL_GUANSHANG;
	public static int[] BOY_GUANSHANG;
	public static int[] GIRL_YUYIN;
	public static int[] BOY_YUYIN;

	/********************************************************************************
	 * **********************************各种牌型资源
	 ******************************************************************************/

	public static int[] GIRL_DANZHANG_2_ID;
	/**
	 * Each array in this block starts null. The GIRL_ and BOY_ blocks below declare matching
	 * suffixes, so an entry added to one block without its counterpart leaves the other side null.
	 */
	public static int[] GIRL_DANZHANG_3_ID;
	public static int[] GIRL_DANZHANG_4_ID;
	public static int[] GIRL_DANZHANG_5_ID;
	public static int[] GIRL_DANZHANG_6_ID;
	public static int[] GIRL_DANZHANG_7_ID;
	public static int[] GIRL_DANZHANG_8_ID;
	public static int[] GIRL_DANZHANG_9_ID;
	public static int[] GIRL_DANZHANG_10_ID;
	public static int[] GIRL_DANZHANG_J_ID;
	public static int[] GIRL_DANZHANG_Q_ID;
	public static int[] GIRL_DANZHANG_K_ID;
	public static int[] GIRL_DANZHANG_A_ID;
	public static int[] GIRL_DANZHANG_XIAOWANG_ID;
	public static int[] GIRL_DANZHANG_DAWANG_ID;

	public static int[] GIRL_DUIZI_2_ID;
	public static int[] GIRL_DUIZI_3_ID;
	public static int[] GIRL_DUIZI_4_ID;
	public static int[] GIRL_DUIZI_5_ID;
	public static int[] GIRL_DUIZI_6_ID;
	public static int[] GIRL_DUIZI_7_ID;
	public static int[] GIRL_DUIZI_8_ID;
	public static int[] GIRL_DUIZI_9_ID;
	public static int[] GIRL_DUIZI_10_ID;
	public static int[] GIRL_DUIZI_J_ID;
	public static int[] GIRL_DUIZI_Q_ID;
	public static int[] GIRL_DUIZI_K_ID;
	public static int[] GIRL_DUIZI_A_ID;

	public static int[] GIRL_DANSHUN_ID;
	public static int[] GIRL_SHUANGSHUN_ID;
	public static int[] GIRL_SANSHUN_ID;

	public static int[] GIRL_3ZHANG_2_ID;
	public static int[] GIRL_3ZHANG_3_ID;
	public static int[] GIRL_3ZHANG_4_ID;
	public static int[] GIRL_3ZHANG_5_ID;
	public static int[] GIRL_3ZHANG_6_ID;
	public static int[] GIRL_3ZHANG_7_ID;
	public static int[] GIRL_3ZHANG_8_ID;
	public static int[] GIRL_3ZHANG_9_ID;
	public static int[] GIRL_3ZHANG_10_ID;
	public static int[] GIRL_3ZHANG_J_ID;
	public static int[] GIRL_3ZHANG_Q_ID;
	public static int[] GIRL_3ZHANG_K_ID;
	public static int[] GIRL_3ZHANG_A_ID;

	public static int[] GIRL_SANDAI1_ID;
	public static int[] GIRL_SANDAI2_ID;

	public static int[] GIRL_SIDAI2_ID;
	public static int[] GIRL_SIDAI2dui_ID;

	public static int[] GIRL_ZHADAN_ID;
	public static int[] GIRL_WANGZHA_ID;

	public static int[] GIRL_PASS;
	public static int[] BOY_PASS;

	public static int[] GIRL_LANDLORD_WIN_ID;
	public static int[] GIRL_LANDLORD_LOSE_ID;
	public static int[] GIRL_FARMER_WIN_ID;
	public static int[] GIRL_FARMER_LOSE_ID;

	public static int[] BOY_LANDLORD_WIN_ID;
	public static int[] BOY_LANDLORD_LOSE_ID;
	public static int[] BOY_FARMER_WIN_ID;
	public static int[] BOY_FARMER_LOSE_ID;

	/**
	 * Mirrors the GIRL_ declarations above suffix for suffix, and each array stays null until
	 * loaded elsewhere.
	 */
	public static int[] BOY_DANZHANG_2_ID;
	public static int[] BOY_DANZHANG_3_ID;
	public static int[] BOY_DANZHANG_4_ID;
	public static int[] BOY_DANZHANG_5_ID;
	public static int[] BOY_DANZHANG_6_ID;
	public static int[] BOY_DANZHANG_7_ID;
	public static int[] BOY_DANZHANG_8_ID;
	public static int[] BOY_DANZHANG_9_ID;
	public static int[] BOY_DANZHANG_10_ID;
	public static int[] BOY_DANZHANG_J_ID;
	public static int[] BOY_DANZHANG_Q_ID;
	public static int[] BOY_DANZHANG_K_ID;
	public static int[] BOY_DANZHANG_A_ID;
	public static int[] BOY_DANZHANG_XIAOWANG_ID;
	public static int[] BOY_DANZHANG_DAWANG_ID;

	public static int[] BOY_DUIZI_2_ID;
	public static int[] BOY_DUIZI_3_ID;
	public static int[] BOY_DUIZI_4_ID;
	public static int[] BOY_DUIZI_5_ID;
	public static int[] BOY_DUIZI_6_ID;
	public static int[] BOY_DUIZI_7_ID;
	public static int[] BOY_DUIZI_8_ID;
	public static int[] BOY_DUIZI_9_ID;
	public static int[] BOY_DUIZI_10_ID;
	public static int[] BOY_DUIZI_J_ID;
	public static int[] BOY_DUIZI_Q_ID;
	public static int[] BOY_DUIZI_K_ID;
	public static int[] BOY_DUIZI_A_ID;

	public static int[] BOY_DANSHUN_ID;
	public static int[] BOY_SHUANGSHUN_ID;
	public static int[] BOY_SANSHUN_ID;

	public static int[] BOY_3ZHANG_2_ID;
	public static int[] BOY_3ZHANG_3_ID;
	public static int[] BOY_3ZHANG_4_ID;
	public static int[] BOY_3ZHANG_5_ID;
	public static int[] BOY_3ZHANG_6_ID;
	public static int[] BOY_3ZHANG_7_ID;
	public static int[] BOY_3ZHANG_8_ID;
	public static int[] BOY_3ZHANG_9_ID;
	public static int[] BOY_3ZHANG_10_ID;
	public static int[] BOY_3ZHANG_J_ID;
	public static int[] BOY_3ZHANG_Q_ID;
	public static int[] BOY_3ZHANG_K_ID;
	public static int[] BOY_3ZHANG_A_ID;

	public static int[] BOY_SANDAI1_ID;
	public static int[] BOY_SANDAI2_ID;
	public static int[] BOY_SIDAI2_ID;
	public static int[] BOY_SIDAI2dui_ID;

	public static int[] BOY_ZHADAN_ID;
	public static int[] BOY_WANGZHA_ID;

	/**
	 * Each group has four score arrays, numbered 0 through 3.
	 */
	public static int[] GIRL_SCORE_0_ID;
	public static int[] GIRL_SCORE_1_ID;
	public static int[] GIRL_SCORE_2_ID;
	public static int[] GIRL_SCORE_3_ID;
	public static int[] BOY_SCORE_0_ID;
	public static int[] BOY_SCORE_1_ID;
	public static int[] BOY_SCORE_2_ID;
	public static int[] BOY_SCORE_3_ID;

	public static int[] GIRL_SHENG_YIZHANG;
	public static int[] GIRL_SHENG_LIANGZHANG;
	public static int[] BOY_SHENG_YIZHANG;
	public static int[] BOY_SHENG_LIANGZHANG;
	public static int[] SENDCARD_ID;
	public static int[] SPRING;
	/**
	 * BACKCARDS is a byte array while BACKCARDS2 above is a String, and both start null.
	 */
	public static byte[] BACKCARDS;

	/********************************************************************************
	 * **********************************个人信息界面
	 ******************************************************************************/
	public static long whoPlayCount = 0L;
	/**
	 * isWeiBo starts false and WEI_BO_USER_FACE starts null, as do the two strings after it.
	 */
	public static boolean isWeiBo = false;
	public static Drawable WEI_BO_USER_FACE = null;
	public static String WEIBO_USER_NAME;
	public static String WEIBO_PSW;

	public static boolean isBack = false;
	public static boolean userHead = true;
	/**
	 * The three lists are created at class initialization, so they start empty rather than null;
	 * ArrayList is not synchronized.
	 */
	public static ArrayList<CareUserEntity> careList = new ArrayList<CareUserEntity>();
	public static ArrayList<CareUserEntity> fansDataList = new ArrayList<CareUserEntity>();
	public static ArrayList<CareUserEntity> careDataList = new ArrayList<CareUserEntity>();
	public static int CARE = 0;
	/**
	 * The starting text matches CARE being 0, and nothing here updates it when CARE changes.
	 */
	public static String careNum = "我关注了0人";
	/********************************************************************************
	 * **********************************是否普通房间
	 ******************************************************************************/
	public static AtomicBoolean IS_NOMAL_ROOM = new AtomicBoolean(true);
	/********************************************************************************
	 * **********************************竞技场
	 ******************************************************************************/
	public static CmdAthlaticsDescribe.AthlaticsDescribe ATHLATICS_DESCRIBE = (new CmdAthlaticsDescribe()).new AthlaticsDescribe();
	/**
	 * Starts at -1, which differs from any non-negative index.
	 */
	public static int ATHLATICS_GRID_POSITION = -1;
	public static String PHONE_MACHINE_ID;
	public static String acceptGold;
	// 里程碑
	public static List<Integer> scores;
	/**
	 * scores, title_picture and levels start null, unlike the list fields above that are created
	 * empty.
	 */
	public static List<Integer> title_picture;
	public static List<String> levels;
	// 竞技场状态
	public static byte ATHLATICS_STATUS;
	/**
	 * A byte, so any value stored here must fit in -128 to 127.
	 */
	public static byte CARD_INDEX; // 牌序
	
	/********************************************************************************
	 * **********************************经典欢乐场支付
	 ******************************************************************************/
	public static long MY_GOLD = 0L; 
	public static String PASSWORD;
	public static boolean SHOW_PSW = false;
	public static boolean isLogin = false ;
	public static boolean BIG_SCREEN = true;
	/********************************************************************************
	 * **********************************强制Web充值
	 ******************************************************************************/
	public static boolean WEB_CHOOSE_VIEW = false;
	/********************************************************************************
	 * **********************************是否接收游戏开始信息,
	 ******************************************************************************/
	public static int bIsFristLog = 0;
	/**
	 * bIsUpdateInfo starts at 1 while bIsFristLog above starts at 0.
	 */
	public static int bIsUpdateInfo = 1;
	/********************************************************************************
	 * **********************************影响音效
	 ******************************************************************************/
	public static int BG_VOLUME_Value;
	/**
	 * Both floats start at 0.0 until set, as does the int BG_VOLUME_Value.
	 */
	public static float BG_VOLUME;
	public static float EFFECT_VOLUME;
	
	/********************************************************************************
	 * **********************************是否断网
	 ******************************************************************************/
	public static boolean OFF_LINE = false;
	
	 /********************************************************************************
     * **********************************不同用户性别图片选择
     ******************************************************************************/
	public static byte CURRENT_GENDER = -1;
	/********************************************************************************
     * **********************************点击的其他玩家图片ID
     ******************************************************************************/
	public static int OTHER_ID = R.id.ready_people;
}
