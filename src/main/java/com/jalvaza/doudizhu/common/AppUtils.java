/*
 * Static helpers for the card client, grouped by topic: logging and timing, conversion between
 * server card bytes and client card ids, the three server connections, player and seat lookup,
 * views and bitmaps, dialogs and loading animations, background music, and sound effects. All
 * shared state lives in static CacheHoder fields, which these methods read and replace. Network
 * work is queued on one background thread so that each connect finishes before the send that
 * follows it. Dialogs and views are built on the main thread through runOnUiThread or postToUi.
 * Effect sounds stay silent until initEffectSound has published its sound pools, and the card and
 * sprite caches are filled by initPokers and initCallScore.
 */
package com.jalvaza.doudizhu.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.text.method.ScrollingMovementMethod;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvaza.doudizhu.activity.CMIDIPlayer;
import com.jalvaza.doudizhu.activity.LandlordActivity;
import com.jalvaza.doudizhu.activity.R;
import com.jalvaza.doudizhu.activity.Screen;
import com.jalvaza.doudizhu.activity.Textures;
import com.jalvaza.doudizhu.cmd.SendInterface;
import com.jalvaza.doudizhu.core.CNetDF;
import com.jalvaza.doudizhu.core.ConnectionListener;
import com.jalvaza.doudizhu.core.NetworkConnection;
import com.jalvaza.doudizhu.service.CacheHoder;
import com.jalvaza.doudizhu.service.LoginService;
import com.jalvaza.doudizhu.service.UserEntityService;
import com.jalvaza.entity.Poker;
import com.jalvaza.entity.TableEntity;
import com.jalvaza.entity.UserEntity;
import com.wiyun.engine.nodes.Sprite;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 公共工具: 日志、牌值转换、网络连接、玩家与座位、界面与图片、启动初始化。
 */
public class AppUtils {

	private static final String TAG = "AppUtils";

	/** 同一按钮两次点击的最短间隔(毫秒) */
	private static final long MULTI_CLICK_WINDOW = 800;

	/** 服务器花色(0 方块,1 梅花,2 红桃,3 黑桃) -> 客户端花色(0 梅花,1 黑桃,2 红桃,3 方块) */
	private static final int[] SUIT_TO_COLOR = { 3, 0, 2, 1 };
	/**
	 * Inverse of SUIT_TO_COLOR, indexed by client colour: colour 0 gives server suit 1, colour 3
	 * gives suit 0, so a round trip through both tables returns the starting suit.
	 */
	private static final int[] COLOR_TO_SUIT = { 1, 3, 2, 0 };

	/** 创建连接用的锁; 连接与发送在同一个后台线程上按顺序执行(主线程不能做网络操作) */
	private static final Object NET_LOCK = new Object();
	/**
	 * A single worker thread runs tasks one at a time in submission order, so a request queued
	 * after another sees the connection that the earlier task opened.
	 */
	private static final ExecutorService NET_EXECUTOR = Executors.newSingleThreadExecutor();

	/***************************************************************************
	 * **********************************日志与时间
	 **************************************************************************/

	public static void writeLog(String tag, String msg) {
		// String.valueOf turns a null tag or message into the text "null" before it reaches Log.d.
		if (CacheHoder.LOG_SWITCH) {
			Log.d(String.valueOf(tag), String.valueOf(msg));
		}
	}

	public static void delay(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// The interrupt flag is restored so a caller's loop can still see it; the sleep then
			// ends early.
			Thread.currentThread().interrupt();
		}
	}

	/** 同一按钮在间隔内再次点击时返回 true(忽略这次点击) */
	public static boolean isMultiClick(int id) {
		// Example: button 5 clicked at t=1000 and again at t=1500 gives distance 500 < 800, so the
		// click is ignored. A third click at t=1900 is measured from 1000, gives 900, and is
		// accepted. A different id is always accepted.
		CacheHoder.sectick = System.currentTimeMillis();
		CacheHoder.distance = CacheHoder.sectick - CacheHoder.firtick;
		if (id == CacheHoder.PRE_CLICK_BTN && CacheHoder.distance < MULTI_CLICK_WINDOW) {
			return true;
		}
		// Only an accepted click moves the reference time, so repeated fast taps cannot extend the
		// window forever.
		CacheHoder.firtick = CacheHoder.sectick;
		CacheHoder.PRE_CLICK_BTN = id;
		return false;
	}

	/***************************************************************************
	 * **********************************牌值与文本转换
	 **************************************************************************/

	/** 服务器牌值(花色<<4|点数, 0x4E 小王, 0x4F 大王) -> 客户端牌号 0..53, 不是牌时 -1 */
	private static int cardToId(byte card) {
		// The masks work on the sign-extended byte, so 0x4E still yields suit 4 and value 14 even
		// if the byte were negative.
		int suit = (card >> 4) & 0x0F, value = card & 0x0F;
		if (suit == 4 && value == 0x0E) {
			return Poker.SMALL_JOKER;
		}
		if (suit == 4 && value == 0x0F) {
			return Poker.BIG_JOKER;
		}
		if (suit > 3 || value < 1 || value > 13) {
			return -1;
		}
		// Within a colour the client order is 3..K, A, 2: value 3 maps to 0, K (13) to 10, A (1)
		// to 11, and 2 to 12. Example: 0x21 is suit 2, ace, which gives 2*13 + 11 = 37. Non-joker
		// bytes with suit above 3 or value outside 1..13 return -1.
		return SUIT_TO_COLOR[suit] * 13 + (value + 10) % 13;
	}

	public static String changeCardtoString(byte card) {
		return String.valueOf(cardToId(card));
	}

	public static void changeCardtoStringArray(String cardValue, String[] out, int i) {
		out[i] = cardValue;
	}

	public static void changeCardtoByteArray(byte card, byte[] out, int i) {
		// A byte that is not a card is stored as (byte) -1.
		out[i] = (byte) cardToId(card);
	}

	/** 客户端牌号 -> 服务器牌值, 无法识别时为 0 */
	public static void stringArrayTOByteArray(String[] cardIds, byte[] out) {
		// Only the shorter of the two lengths is converted; any extra entries in out are left as
		// they were.
		for (int i = 0; i < cardIds.length && i < out.length; i++) {
			int id;
			try {
				// Null entries and non-numeric text both fall to -1, which is then written as 0.
				id = Integer.parseInt(cardIds[i].trim());
			} catch (Exception e) {
				id = -1;
			}
			// This reverses cardToId. Example: id 37 gives colour 37/13 = 2, so suit 2, and rank
			// index 37%13 = 11, so (11+2)%13+1 = 1 (ace), which yields 0x21. The joker ids are
			// checked before the formula.
			out[i] = (byte) (id < 0 || id > 53 ? 0 : id == Poker.SMALL_JOKER ? 0x4E : id == Poker.BIG_JOKER ? 0x4F
					: (COLOR_TO_SUIT[id / 13] << 4) | ((id % 13 + 2) % 13 + 1));
		}
	}

	public static int makeStringToInt(String s) {
		try {
			// Surrounding spaces are allowed (" 12 " gives 12). Null or non-numeric text gives 0.
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** 全角转半角 */
	public static String toDBC(String s) {
		if (s == null) {
			return null;
		}
		char[] c = s.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == '\u3000') {
				c[i] = ' ';
			} else if (c[i] >= '\uFF01' && c[i] <= '\uFF5E') {
				// Full-width ASCII forms U+FF01..U+FF5E are shifted down by 0xFEE0 onto
				// 0x21..0x7E; for example U+FF21 (full-width A) becomes 'A'. The ideographic space
				// becomes a normal space.
				c[i] = (char) (c[i] - 0xFEE0);
			}
		}
		return new String(c);
	}

	/** 32 位小写十六进制 MD5(同 SplashService.stringToMD5) */
	public static String md5(byte[] data) {
		try {
			byte[] md = MessageDigest.getInstance("MD5").digest(data);
			StringBuilder sb = new StringBuilder(md.length * 2);
			for (byte b : md) {
				// The high nibble is taken with an unsigned shift and mask, so a negative byte
				// such as 0xAB still gives "ab". The whole method returns null if the digest
				// cannot be created.
				sb.append("0123456789abcdef".charAt(b >>> 4 & 0xF)).append("0123456789abcdef".charAt(b & 0xF));
			}
			return sb.toString();
		} catch (Exception e) {
			return null;
		}
	}

	public static String formatDateToString(String pattern, long millis) {
		// A new formatter is built per call, using the default locale and time zone. An invalid
		// pattern throws IllegalArgumentException.
		return new SimpleDateFormat(pattern).format(new Date(millis));
	}

	/** 十进制位数, 0 为 1 位 */
	public static int getDigit(int n) {
		// Widening to long before abs lets Integer.MIN_VALUE give 10 digits rather than a negative
		// value. For example, -305 gives 3.
		return Long.toString(Math.abs((long) n)).length();
	}

	/** 已安装版本 "a.b.c[.d]" -> (a<<24)|(b<<16)|(c<<8)|d, 读不到时为 0 */
	public static long versionToLong(String packageName) {
		try {
			// The version name comes from the package manager of the current activity. A missing
			// package, a null name or a non-numeric part ends in the catch and yields 0.
			String[] parts = LandlordActivity.CURRENTYACTIVITY.getPackageManager().getPackageInfo(packageName, 0).versionName.split("\\.");
			long v = 0;
			for (int i = 0; i < 4; i++) {
				// Each part becomes one byte, and missing parts count as 0. For example, "1.2.3"
				// packs as 0x01020300. Parts past the fourth are ignored, and a part above 255
				// keeps only its low 8 bits.
				v = (v << 8) | (i < parts.length ? Integer.parseInt(parts[i].trim()) & 0xFF : 0);
			}
			return v;
		} catch (Exception e) {
			return 0;
		}
	}

	/** 0 不更新, 1 建议更新, 2 强制更新(主版本号或次版本号变大) */
	public static int updateJudge(long local, long server) {
		// An unknown local or server version, or a server that is not newer, means no update.
		if (server <= 0 || local == 0 || server <= local) {
			return 0;
		}
		// Example: local 0x01020300 against server 0x01030000 has a higher minor byte, giving 2.
		// Against server 0x01020400 only the third byte is higher, giving 1.
		if (((server >> 24) & 0xFF) > ((local >> 24) & 0xFF) || ((server >> 16) & 0xFF) > ((local >> 16) & 0xFF)) {
			return 2;
		}
		return 1;
	}

	/** 反射调用 target 的公有方法 methodName(参数个数与类型与 args 相符) */
	public static Object invokeMethod(Object target, String methodName, Object[] args) throws Exception {
		// getMethods also lists inherited public methods, in no fixed order, so among several
		// matching overloads the first one found is called.
		for (Method m : target.getClass().getMethods()) {
			Class<?>[] types = m.getParameterTypes();
			if (!m.getName().equals(methodName) || types.length != args.length) {
				continue;
			}
			boolean match = true;
			for (int i = 0; i < types.length && match; i++) {
				// A null argument matches any reference parameter type but no primitive one.
				match = args[i] == null ? !types[i].isPrimitive() : types[i].isInstance(args[i]);
			}
			if (match) {
				return m.invoke(target, args);
			}
		}
		throw new NoSuchMethodException(target.getClass().getName() + "." + methodName);
	}

	/***************************************************************************
	 * **********************************网络连接
	 **************************************************************************/

	/** 取得或创建连接(0 大厅, 1 房间, 2 短消息); h 为 null 时保留原来的 Handler */
	private static NetworkConnection connection(int type, Handler h) {
		synchronized (NET_LOCK) {
			// Any type other than 0 or 1 selects the short-message slot. The lock makes sure that
			// two threads asking for the same slot share one connection.
			NetworkConnection c = type == 0 ? CacheHoder.NETWORK_CONNECTION
					: type == 1 ? CacheHoder.DOUDIZHU_CONNECTION : CacheHoder.SHORTMESSAGE_NETWORK_CONNECTION;
			if (c == null) {
				c = new NetworkConnection(h);
				if (type == 0) {
					CacheHoder.NETWORK_CONNECTION = c;
				} else if (type == 1) {
					CacheHoder.DOUDIZHU_CONNECTION = c;
				} else {
					CacheHoder.SHORTMESSAGE_NETWORK_CONNECTION = c;
				}
			} else if (h != null) {
				// An existing connection keeps its socket and only swaps the handler that receives
				// its results.
				c.setM_Handler(h);
			}
			return c;
		}
	}

	/** 连接(地址不变且已连接时直接返回)并启动读线程; 失败时 Init 已向 Handler 报告 */
	private static boolean connect(NetworkConnection c, String url, int port) {
		try {
			// WakeUpSocket runs only when Init succeeded.
			return c.Init(url, port) && c.WakeUpSocket();
		} catch (Exception e) {
			writeLog(TAG, "connect " + url + ":" + port + " " + e);
			return false;
		}
	}

	private static void send(int type, Handler h, final String url, final int port, final int main, final int sub,
			final byte[] data, final int len) {
		// The connection and its handler are set up on the caller's thread, before the queued task
		// runs.
		final NetworkConnection c = connection(type, h);
		NET_EXECUTOR.execute(new Runnable() {
			public void run() {
				try {
					if (connect(c, url, port)) {
						c.SendSocketDate(main, sub, data, len);
					} else {
						// 连不上服务器: 调用者的 Handler 不处理 what=3, 在这里关掉等待框并提示; 确定后由连接的 errHandler 收尾
						cancelProgress();
						cancelLoading();
						LandlordActivity a = LandlordActivity.CURRENTYACTIVITY;
						// This runs on the worker thread. The tip itself is posted to the UI
						// thread by showTip, and its OK button sends R.id.ok to the connection's
						// errHandler.
						ShowNormalTip(a, a.getString(R.string.connect_error), c.errHandler);
					}
				} catch (Exception e) {
					writeLog(TAG, "send " + main + "_" + sub + " " + e);
				}
			}
		});
	}

	/** 大厅服务器 */
	public static void createNetWork(Handler h, int main, int sub, byte[] data, int len) {
		send(0, h, CacheHoder.LOGIN_URL, CacheHoder.LOGIN_PORT, main, sub, data, len);
	}

	/** 房间(游戏)服务器 */
	public static void createDouDiZhuNetWork(Handler h, int main, int sub, byte[] data, int len) {
		send(1, h, CacheHoder.GR_URL, CacheHoder.GR_PORT, main, sub, data, len);
	}

	/** 短消息服务器 */
	public static void createShortMessageNetWork(Handler h, int main, int sub, byte[] data, int len) {
		// This uses the room server's host with the short-message port from CNetDF.
		send(2, h, CacheHoder.GR_URL, CNetDF.SHORT_MESSAGE_PORT, main, sub, data, len);
	}

	/** 只建立短消息连接, 返回前已连好(调用者随后直接 SendSocketDate) */
	public static void createShortMessageNetWork(final String url, final int port, Handler h) {
		// Unlike send, this blocks the caller until the worker thread has tried to connect.
		// Because the executor is single-threaded, it also waits for any sends queued before it.
		final NetworkConnection c = connection(2, h);
		try {
			// get() only waits for completion; whether connect succeeded is not passed back to the
			// caller.
			NET_EXECUTOR.submit(new Runnable() {
				public void run() {
					connect(c, url, port);
				}
			}).get();
		} catch (Exception e) {
			writeLog(TAG, "createShortMessageNetWork " + e);
		}
	}

	/** 检测网络, 不通时提示 */
	public static boolean checkConnect(LandlordActivity a) {
		// On failure the tip has no handler, so closing it does nothing else.
		if (ConnectionListener.detectConnection(a)) {
			return true;
		}
		ShowNormalTip(a, a.getString(R.string.connect_error));
		return false;
	}

	/***************************************************************************
	 * **********************************玩家、座位、桌子
	 **************************************************************************/

	/** 座位号 -> 屏幕位置: 0 自己(下), 1 上家(左), 2 下家(右), 其他 -1 */
	public static int getPositionByOrder(int order) {
		UserEntity me = CacheHoder.USERINFO;
		// Example: if my order is 1, my previous player is 0 and my next player is 2, then order 0
		// maps to 1 (left) and order 2 maps to 2 (right).
		return order == me.order ? 0 : order == me.prePlayerOrder ? 1 : order == me.nextPlayerOrder ? 2 : -1;
	}

	/** uid -> 座位号; 找不到该用户时 0..2 视为座位号原样返回, 否则 -1 */
	public static int getOrderByUid(int uid) {
		// The lookup order is myself, then USER_MAP, then the room state table.
		UserEntity u = CacheHoder.USERINFO.uid == uid ? CacheHoder.USERINFO : CacheHoder.USER_MAP.get(uid);
		if (u == null) {
			u = CacheHoder.USERSSTATEENTITY.userEntitys.get(uid);
		}
		// An unknown uid in 0..2 is returned as if it were already an order.
		return u != null ? u.order : uid >= 0 && uid <= 2 ? uid : -1;
	}

	public static UserEntity foundUserByUserID(long uid) {
		// The long uid is narrowed to int to match the map keys. The search order here is
		// USER_MAP, then the state table, then myself last.
		UserEntity u = CacheHoder.USER_MAP.get((int) uid);
		if (u == null) {
			u = CacheHoder.USERSSTATEENTITY.userEntitys.get((int) uid);
		}
		if (u == null && CacheHoder.USERINFO.uid == (int) uid) {
			u = CacheHoder.USERINFO;
		}
		return u;
	}

	/** 更新用户; 离开房间(US_NULL)的用户从缓存中删除 */
	public static void updateUserByUserID(int uid, UserEntity user) {
		if (user == null) {
			return;
		}
		// Both caches are kept in step, so a user is added to or removed from the two maps
		// together.
		if (user.state == CacheHoder.US_NULL) {
			CacheHoder.USER_MAP.remove(uid);
			CacheHoder.USERSSTATEENTITY.userEntitys.remove(uid);
		} else {
			CacheHoder.USER_MAP.put(uid, user);
			CacheHoder.USERSSTATEENTITY.userEntitys.put(uid, user);
		}
	}

	/** 某桌的全部用户(可能包括自己), 不会为 null */
	public static ArrayList<UserEntity> foundUserByDeskID(int desk) {
		// Entries are keyed by uid, so a user present in both caches appears once. Insertion order
		// is kept: first the state table, then anyone found only in USER_MAP.
		Map<Integer, UserEntity> found = new LinkedHashMap<Integer, UserEntity>();
		for (UserEntity u : CacheHoder.USERSSTATEENTITY.userEntitys.values()) {
			if (u != null && u.deskid == desk) {
				found.put(u.uid, u);
			}
		}
		// For a uid already found, the USER_MAP object replaces the earlier one but keeps its
		// earlier position in the list.
		for (UserEntity u : CacheHoder.USER_MAP.values()) {
			if (u.deskid == desk) {
				found.put(u.uid, u);
			}
		}
		return new ArrayList<UserEntity>(found.values());
	}

	public static int getUserCount(List<UserEntityService> players) {
		// Seats whose service is null or has no user are not counted, so a fresh table from
		// initUser counts only myself.
		int n = 0;
		if (players != null) {
			for (UserEntityService p : players) {
				if (p != null && p.getUserEntity() != null) {
					n++;
				}
			}
		}
		return n;
	}

	/** 进桌前建立三个座位并放入自己(UI 线程) */
	public static void initUser(LandlordActivity a, TableEntity t) {
		if (t.players == null) {
			t.players = new ArrayList<UserEntityService>(3);
		}
		// Old seats are dropped each time, leaving exactly three empty seats indexed 0..2.
		t.players.clear();
		for (int i = 0; i < 3; i++) {
			t.players.add(new UserEntityService(a, null, i));
		}
		UserEntity me = CacheHoder.USERINFO;
		// An order outside 0..2 leaves all three seats empty and does not add me to USER_MAP.
		if (me.order >= 0 && me.order <= 2) {
			t.players.get(me.order).setUserEntity(me);
			CacheHoder.USER_MAP.put(me.uid, me);
		}
		// A deskId of 0 means unset. It is derived from my 0-based desk, for example deskid 4
		// gives table 5, matching the 1-based numbering of initTableEntity.
		if (t.deskId == 0) {
			t.deskId = me.deskid + 1;
			t.roomId = me.roomid;
		}
	}

	/** 桌号从 1 开始 */
	public static void initTableEntity(LandlordActivity a, int count) {
		// A count of 0 stores an empty array. Tables are numbered so that table index i has deskId
		// i+1.
		TableEntity[] tables = new TableEntity[count];
		for (int i = 0; i < count; i++) {
			tables[i] = new TableEntity();
			tables[i].deskId = i + 1;
		}
		CacheHoder.TABLE_ENTITY = tables;
	}

	/***************************************************************************
	 * **********************************界面与图片
	 **************************************************************************/

	public static View initView(Activity a, int layoutId) {
		// Inflating without a parent leaves the root view's layout parameters null; showView fills
		// them in before adding the view.
		return a.getLayoutInflater().inflate(layoutId, null);
	}

	/** 把 v 设为唯一的界面(ChildLayout 的第 0 个子视图) */
	public static void showView(final LandlordActivity a, int layoutId, final View v) {
		a.runOnUiThread(new Runnable() {
			public void run() {
				// Android refuses to add a view that still has a parent, so the view is first
				// detached from wherever it was shown before.
				if (v.getParent() instanceof ViewGroup) {
					((ViewGroup) v.getParent()).removeView(v);
				}
				a.getChildLayout().removeAllViews();
				// Views that already carry layout parameters keep them; only a bare view is
				// stretched to fill the container.
				if (v.getLayoutParams() == null) {
					v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT));
				}
				a.getChildLayout().addView(v);
			}
		});
	}

	/** 屏幕尺寸(横屏: 宽为长边) */
	public static void getScreen(LandlordActivity a, Screen s) {
		DisplayMetrics dm = a.getResources().getDisplayMetrics();
		// Example: a device reporting 720x1280 in portrait gives x_width 1280, y_height 720,
		// half_x 640 and half_y 360.
		s.x_width = Math.max(dm.widthPixels, dm.heightPixels);
		s.y_height = Math.min(dm.widthPixels, dm.heightPixels);
		s.half_x = s.x_width / 2;
		s.half_y = s.y_height / 2;
	}

	/** 读 assets 图片, 路径加 POKERPATH 前缀 */
	public static Bitmap getImageFromAssetFile(String path) {
		// The path is relative to POKERPATH. A missing file or a decode failure is logged and
		// gives null.
		String p = CacheHoder.POKERPATH + path;
		try {
			InputStream is = LandlordActivity.CURRENTYACTIVITY.getAssets().open(p);
			try {
				return BitmapFactory.decodeStream(is);
			} finally {
				// The stream is closed even when decoding throws.
				is.close();
			}
		} catch (Exception e) {
			writeLog(TAG, "asset " + p + " " + e);
		}
		return null;
	}

	public static Drawable zoomDrawable(Bitmap b, int w, int h) {
		// A null bitmap gives null instead of failing; otherwise the bitmap is scaled with
		// filtering to exactly w by h.
		return b == null ? null : new BitmapDrawable(zoomBitmap(b, w, h));
	}

	public static Bitmap zoomBitmap(Bitmap b, int w, int h) {
		return b == null ? null : Bitmap.createScaledBitmap(b, w, h, true);
	}

	public static Bitmap drawableToBitmap(Drawable d) {
		if (d == null) {
			return null;
		}
		if (d instanceof BitmapDrawable) {
			// A BitmapDrawable returns its own bitmap and not a copy, so changes to the result
			// also affect the drawable.
			return ((BitmapDrawable) d).getBitmap();
		}
		// Drawables without an intrinsic size report -1, so both sides are clamped to at least 1
		// pixel.
		int w = Math.max(d.getIntrinsicWidth(), 1), h = Math.max(d.getIntrinsicHeight(), 1);
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		d.setBounds(0, 0, w, h);
		d.draw(new Canvas(b));
		return b;
	}

	/** 下载网络图片(工作线程), 失败为 null */
	public static Drawable loadImageFromUrl(String url) {
		if (url == null || url.length() == 0) {
			return null;
		}
		try {
			// openStream blocks on the network, which Android does not allow on the main thread.
			InputStream is = new URL(url).openStream();
			try {
				return Drawable.createFromStream(is, "src");
			} finally {
				is.close();
			}
		} catch (Exception e) {
			writeLog(TAG, "loadImageFromUrl " + e);
			return null;
		}
	}

	/***************************************************************************
	 * **********************************启动初始化
	 **************************************************************************/

	/** 只有 CommonHandlers.basicHandler 能解析的命令交给它 */
	public static void initCommonHandler() {
		HashMap<String, Handler> map = new HashMap<String, Handler>();
		// The whole receiver map is replaced, so handlers registered in an earlier map are
		// dropped.
		for (String key : new String[] { "1_118", "1_122", "3_100", "3_20", "3_102", "3_103" }) {
			map.put(key, CommonHandlers.basicHandler);
		}
		CacheHoder.RECEIVER_HANDLER = map;
	}

	/** 叫分图片, 键 0..5 */
	public static void initCallScore() {
		for (int i = 0; i < 6; i++) {
			// Sprites 0..5 are built from Textures.scores[0..5], and that array must hold at least
			// six entries.
			Sprite s = Sprite.make(Textures.scores[i]);
			s.autoRelease();
			CacheHoder.callScoreSprite.put(i, s);
		}
	}

	private static Poker makePoker(Map<Integer, Poker> m, int id, int size) {
		// Each Poker is marked for automatic release by the engine and stored under its id in the
		// given map.
		Poker p = new Poker(id, size, true);
		p.autoRelease();
		m.put(id, p);
		return p;
	}

	/** 大、中、小三套牌及其尺寸(中牌显示时缩放 0.6) */
	public static void initPokers() {
		Poker big = null, middle = null, small = null;
		// Ids 0..53 cover the 54 cards, and each id gets one poker in each of the three size maps.
		for (int id = 0; id < 54; id++) {
			big = makePoker(CacheHoder.big_pokers, id, Poker.BIG_POKER);
			middle = makePoker(CacheHoder.middle_pokers, id, Poker.MIDDLE_POKER);
			small = makePoker(CacheHoder.small_pokers, id, Poker.SMALL_POKER);
		}
		// The sizes are read from the last poker made (id 53), so every card in a set is taken to
		// share one size.
		CacheHoder.large_poker_width = big.pokerWidth;
		CacheHoder.large_poker_height = big.pokerHeight;
		// Example: a middle card 100x140 is recorded as 60x84, and middle_poker_number then
		// becomes 60/3 = 20.
		CacheHoder.middle_poker_width = (int) (middle.pokerWidth * 0.6f);
		CacheHoder.middle_poker_height = (int) (middle.pokerHeight * 0.6f);
		CacheHoder.small_poker_width = small.pokerWidth;
		CacheHoder.small_poker_height = small.pokerHeight;
		CacheHoder.middle_poker_number = CacheHoder.middle_poker_width / 3;
	}

	/***************************************************************************
	 * **********************************按钮按下效果
	 **************************************************************************/

	/** 按下时背景半透明并播放按键音(soundCode -1 不播放), 抬起时恢复; 不拦截点击 */
	public static class AlphaChange implements View.OnTouchListener {
		private int drawableId;
		private Drawable drawable;
		/**
		 * Code 23 plays the normal click sound in makeFeedback, and the first two constructors
		 * keep it.
		 */
		private int soundCode = 23;

		public AlphaChange(int drawableId) {
			this.drawableId = drawableId;
		}

		public AlphaChange(Drawable d) {
			this.drawable = d;
		}

		public AlphaChange(int drawableId, int soundCode) {
			this.drawableId = drawableId;
			this.soundCode = soundCode;
		}

		public boolean onTouch(View v, MotionEvent e) {
			// The mask strips the pointer index bits, so multi-touch events compare as plain
			// actions.
			int action = e.getAction() & MotionEvent.ACTION_MASK;
			if (action == MotionEvent.ACTION_DOWN) {
				setAlpha(v, 100);
				if (soundCode != -1) {
					makeFeedback(soundCode, 0, 0);
				}
			} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				setAlpha(v, 255);
			}
			// Returning false lets the view's own click listener still receive the touch.
			return false;
		}

		private void setAlpha(View v, int alpha) {
			// A Drawable given to the constructor is reused as is, so its alpha change persists on
			// that object.
			if (drawable != null) {
				v.setBackgroundDrawable(drawable);
			} else {
				// The background is cleared and set again from the resource before the alpha is
				// applied.
				v.setBackgroundResource(0);
				v.setBackgroundResource(drawableId);
			}
			if (v.getBackground() != null) {
				v.getBackground().setAlpha(alpha);
			}
		}
	}

	public static class BASE64Encoder {
		public String encode(byte[] data) {
			// NO_WRAP gives one line with no line breaks.
			return Base64.encodeToString(data, Base64.NO_WRAP);
		}
	}


	/***************************************************************************
	 * **********************************对话框、提示、进度
	 **************************************************************************/

	/** 在主线程执行: 已在主线程时立即执行, 否则投递到主线程 */
	private static void postToUi(Runnable r) {
		// On the main thread the work finishes before postToUi returns; from any other thread it
		// only runs later.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			new Handler(Looper.getMainLooper()).post(r);
		}
	}

	/** 确认对话框: 确定向 h 发送 R.id.ok, 取消发送 R.id.cancel; 按钮图片 id 为 0 时保留布局中的背景 */
	public static void ShowTipDialog(LandlordActivity a, String msg, Handler h, int okDrawable, int cancelDrawable) {
		showTip(a, msg, h, true, okDrawable, cancelDrawable, false);
	}

	/** 只有确定按钮的提示 */
	public static void ShowNormalTip(LandlordActivity a, String msg) {
		showTip(a, msg, null, false, 0, 0, false);
	}

	/** 只有确定按钮的提示, 确定后向 h 发送 R.id.ok */
	public static void ShowNormalTip(LandlordActivity a, String msg, Handler h) {
		showTip(a, msg, h, false, 0, 0, false);
	}

	/** 兑换记录(每行一条, 可滚动) */
	public static void ShowExchangeRecord(LandlordActivity a, String text) {
		showTip(a, text, null, false, 0, 0, true);
	}

	/** tip_dialog 提示框(取消按钮在布局中隐藏), 不可用返回键或点外部关闭; 按下按钮先关闭对话框再把按钮 id 发给 h */
	private static void showTip(final Activity a, final String msg, final Handler h, final boolean withCancel,
			final int okDrawable, final int cancelDrawable, final boolean scroll) {
		a.runOnUiThread(new Runnable() {
			public void run() {
				// This runs on the UI thread. A new dialog is built for each call and kept nowhere
				// else, so it is reached only through its own buttons.
				final Dialog dialog = new Dialog(a, R.style.dialog);
				dialog.setContentView(R.layout.tip_dialog);
				dialog.setCancelable(false);
				TextView tvTip = (TextView) dialog.findViewById(R.id.note_tip);
				// A null message is shown as empty text.
				tvTip.setText(msg == null ? "" : msg);
				if (scroll) {
					tvTip.setMovementMethod(ScrollingMovementMethod.getInstance());
				}
				View.OnClickListener listener = new View.OnClickListener() {
					public void onClick(View v) {
						makeFeedback(23, 0, 0);
						dialog.dismiss();
						if (h != null) {
							// The message's what is the button id, R.id.ok or R.id.cancel. The
							// dialog is already dismissed, so the handler may open another one.
							h.sendEmptyMessage(v.getId());
						}
					}
				};
				Button ok = (Button) dialog.findViewById(R.id.ok);
				Button cancel = (Button) dialog.findViewById(R.id.cancel);
				ok.setOnClickListener(listener);
				cancel.setOnClickListener(listener);
				// A zero resource id keeps the background from the layout.
				if (okDrawable != 0) {
					ok.setBackgroundResource(okDrawable);
				}
				// When withCancel is false the cancel button is left as the layout defines it.
				if (withCancel) {
					cancel.setVisibility(View.VISIBLE);
					if (cancelDrawable != 0) {
						cancel.setBackgroundResource(cancelDrawable);
					}
				}
				dialog.show();
			}
		});
	}

	/** 关闭自定义弹窗: key 为 null 时关闭全部; 先从表中移除再关闭(弹窗的关闭监听会再次调用本方法) */
	public static void RemoveTip(String key) {
		List<PopupWindow> tips = new ArrayList<PopupWindow>();
		// With a null key, every popup is taken and the map is emptied before any popup closes.
		if (key == null) {
			tips.addAll(CacheHoder.map_TipDialog.values());
			CacheHoder.map_TipDialog.clear();
		} else if (CacheHoder.map_TipDialog.containsKey(key)) {
			tips.add(CacheHoder.map_TipDialog.remove(key));
		}
		// Popups are dismissed from a separate list, so a re-entrant call from a dismiss listener
		// finds its key already removed and does nothing.
		for (PopupWindow tip : tips) {
			if (tip != null && tip.isShowing()) {
				tip.dismiss();
			}
		}
	}

	/** 进度框的超时任务(只在主线程读写) */
	private static TimerTask progressTimeout;

	/** 显示进度框(返回键可取消, l 为其取消监听), textResId 为 0 时不显示文字; 30 秒后自动关闭 */
	public static void showProgress(final Activity a, final DialogInterface.OnCancelListener l, final int textResId) {
		a.runOnUiThread(new Runnable() {
			public void run() {
				// Only one progress dialog is tracked, so a previous one still showing is closed
				// first.
				if (CacheHoder.myDialog != null && CacheHoder.myDialog.isShowing()) {
					CacheHoder.myDialog.dismiss();
				}
				Dialog dialog = new Dialog(a, R.style.dialog);
				dialog.setContentView(R.layout.progress_dialog);
				TextView text = (TextView) dialog.findViewById(R.id.progress_text_id);
				if (textResId != 0) {
					text.setText(textResId);
				} else {
					text.setText("");
				}
				// The back key cancels the dialog and fires l, but touches outside it do not.
				dialog.setCancelable(true);
				dialog.setCanceledOnTouchOutside(false);
				dialog.setOnCancelListener(l);
				CacheHoder.myDialog = dialog;
				dialog.show();
				// The old timeout is cancelled so that it cannot close the newly shown dialog.
				if (progressTimeout != null) {
					progressTimeout.cancel();
				}
				// A TimerTask cannot be scheduled twice, so each call makes a new one. It runs on
				// the timer thread and cancelProgress moves the dismissal to the UI thread.
				progressTimeout = new TimerTask() {
					public void run() {
						cancelProgress();
					}
				};
				// If cancelProgress is not called sooner, the dialog closes after 30000 ms.
				CacheHoder.DIALOG_TIMEOUT_TIMER.schedule(progressTimeout, 30000);
			}
		});
	}

	/** 关闭进度框(任意线程); 不清空 CacheHoder.myDialog, 许多回调直接调用它的 cancel() */
	public static void cancelProgress() {
		postToUi(new Runnable() {
			public void run() {
				// This also covers being called from the timeout task itself, which clears the
				// reference to that task.
				if (progressTimeout != null) {
					progressTimeout.cancel();
					progressTimeout = null;
				}
				Dialog dialog = CacheHoder.myDialog;
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
	}

	private static final int[] LOADING_FRAMES = { R.drawable.loading_animat1, R.drawable.loading_animat2,
			R.drawable.loading_animat3 };

	/** 全屏加载动画, 每 100 毫秒换一帧; 第 ticks 帧时向 h 发送一次空消息; 动画持续到 cancelLoading() */
	public static void loading(final Handler h, final int ticks) {
		postToUi(new Runnable() {
			public void run() {
				// Starting a new animation closes the previous dialog and stops its timer, so only
				// one loading animation runs at a time.
				if (CacheHoder.LOADING_DIALOG != null && CacheHoder.LOADING_DIALOG.isShowing()) {
					CacheHoder.LOADING_DIALOG.dismiss();
				}
				if (CacheHoder.LOADING_TIAME != null) {
					CacheHoder.LOADING_TIAME.cancel();
				}
				Dialog dialog = new Dialog(LandlordActivity.CURRENTYACTIVITY, R.style.loading_dialog);
				dialog.setContentView(R.layout.loading_dialog);
				dialog.setCancelable(false);
				final ImageView image = (ImageView) dialog.findViewById(R.id.loading_animate);
				CacheHoder.LOADING_DIALOG = dialog;
				CacheHoder.LOADING_FRAME = 0;
				CacheHoder.LOADING_SENDMES = false;
				dialog.show();
				// Each animation gets its own Timer and thread, and that timer is published in
				// LOADING_TIAME as the current one.
				final Timer timer = new Timer();
				CacheHoder.LOADING_TIAME = timer;
				timer.schedule(new TimerTask() {
					public void run() {
						// A tick already running when the animation was replaced or cancelled sees
						// another timer published and stops its own.
						if (CacheHoder.LOADING_TIAME != timer) {
							timer.cancel();
							return;
						}
						// Example: with ticks = 20 the message is sent on the 20th tick, about 2 s
						// after start, and only once because LOADING_SENDMES is then set. Any
						// ticks of 1 or less fires on the first tick.
						final int frame = ++CacheHoder.LOADING_FRAME;
						if (frame >= ticks && !CacheHoder.LOADING_SENDMES) {
							CacheHoder.LOADING_SENDMES = true;
							if (h != null) {
								h.sendEmptyMessage(0);
							}
						}
						postToUi(new Runnable() {
							public void run() {
								// Frames cycle through the three images: frame 1 shows the second
								// image, frame 3 the first.
								image.setImageResource(LOADING_FRAMES[frame % LOADING_FRAMES.length]);
							}
						});
					}
				}, 100, 100);
			}
		});
	}

	/** 结束加载动画(任意线程) */
	public static void cancelLoading() {
		// The reference is cleared before the timer is cancelled, so a tick in flight fails its
		// own-timer check and stops.
		Timer timer = CacheHoder.LOADING_TIAME;
		CacheHoder.LOADING_TIAME = null;
		if (timer != null) {
			timer.cancel();
		}
		CacheHoder.LOADING_FRAME = 0;
		CacheHoder.LOADING_SENDMES = false;
		postToUi(new Runnable() {
			public void run() {
				Dialog dialog = CacheHoder.LOADING_DIALOG;
				CacheHoder.LOADING_DIALOG = null;
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
	}

	/** 短提示; icon、duration 可为 null(默认无图标、Toast.LENGTH_SHORT) */
	public static void showToast(final LandlordActivity a, final String text, final Drawable icon, final Integer duration) {
		a.runOnUiThread(new Runnable() {
			public void run() {
				// A null duration means LENGTH_SHORT; any other value is unboxed and passed
				// unchanged.
				Toast toast = Toast.makeText(a, text, duration == null ? Toast.LENGTH_SHORT : duration);
				// With an icon, the default toast view is replaced by a TextView with the icon to
				// the left of the text.
				if (icon != null) {
					TextView view = new TextView(a);
					view.setText(text);
					view.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
					toast.setView(view);
				}
				toast.show();
			}
		});
	}

	/** 可编辑的微博分享框, text 为 null 时用默认分享内容; 确定后发送分享请求 */
	public static void showShareEdit(final LandlordActivity a, final String text, final boolean accord) {
		a.runOnUiThread(new Runnable() {
			public void run() {
				final EditText edit = new EditText(a);
				// The default text is built from three string resources joined without separators.
				edit.setText(text != null ? text : a.getString(R.string.lewan_share_content_head)
						+ a.getString(R.string.lewan_share_content_recommend_url)
						+ a.getString(R.string.lewan_share_content_footer));
				new AlertDialog.Builder(a).setTitle(R.string.share_dialog_title).setView(edit)
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								makeFeedback(23, 0, 0);
								// The edited text, the user's szUserUID and the accord flag are
								// passed to the share request. Cancel only closes the dialog.
								SendInterface.shareWeiBo(CacheHoder.USERINFO.szUserUID, edit.getText().toString(), accord, null);
							}
						}).setNegativeButton(android.R.string.cancel, null).show();
			}
		});
	}

	/** 回到登录界面(主线程) */
	public static void showLoginService() {
		postToUi(new Runnable() {
			public void run() {
				// This runs on the main thread because it builds UI from the current activity; the
				// new service replaces any earlier one in CacheHoder.
				CacheHoder.LOGIN_SERVICE = new LoginService(LandlordActivity.CURRENTYACTIVITY);
			}
		});
	}

	public static void exit(LandlordActivity a) {
		exit(a, true);
	}

	/** 退出程序: 保存声音设置, 释放音乐、音效和所有连接, 结束 Activity(onDestroy 中 System.exit) */
	public static void exit(final LandlordActivity a, boolean releaseAll) {
		// 与 LandlordActivity.onCreate 读取的键和模式一致
		a.getSharedPreferences("JALVAZA_DDZ", Context.MODE_WORLD_READABLE).edit()
				.putBoolean("ISBACKGROUNDSOUND", CacheHoder.BACKGROUNDSOUND)
				.putFloat("BG_VOLUME", CacheHoder.BG_VOLUME)
				.putBoolean("ISEFFECTSOUND", CacheHoder.EFFECTSOUND.get())
				.putFloat("EFFECT_VOLUME", CacheHoder.EFFECT_VOLUME)
				.putBoolean("ISVIBRATION", CacheHoder.VIBRATION.get())
				.putBoolean("ISMUTE", CacheHoder.MUTE.get()).commit();
		// The preferences above are saved with commit(), which writes synchronously, before
		// anything is released. Dialogs and the loading animation are closed next.
		cancelProgress();
		cancelLoading();
		freePlayBgMusic();
		// Each of the three sound pools is released if it exists, then all three references are
		// cleared, so makeFeedback finds a null pool and plays nothing.
		for (SoundPool pool : new SoundPool[] { CacheHoder.effectSoundPool, CacheHoder.sendCardSoundPool,
				CacheHoder.msgSoundPool }) {
			if (pool != null) {
				pool.release();
			}
		}
		CacheHoder.effectSoundPool = CacheHoder.sendCardSoundPool = CacheHoder.msgSoundPool = null;
		// Release() 是连接自身的同步方法, 即在各自的监视器下释放
		for (NetworkConnection c : new NetworkConnection[] { CacheHoder.DOUDIZHU_CONNECTION,
				CacheHoder.NETWORK_CONNECTION, CacheHoder.LBS_CONNECTION, CacheHoder.SHORTMESSAGE_NETWORK_CONNECTION }) {
			// Each existing connection is released, then all four slots are cleared, so a later
			// connection() call would build new ones.
			if (c != null) {
				c.Release();
			}
		}
		CacheHoder.DOUDIZHU_CONNECTION = CacheHoder.NETWORK_CONNECTION = null;
		CacheHoder.LBS_CONNECTION = CacheHoder.SHORTMESSAGE_NETWORK_CONNECTION = null;
		// The shutdown flags are set before finish() is posted to the UI thread.
		CacheHoder.exit = true;
		CacheHoder.STOP_CHECK_CONNECTION_THREAD = false;
		CacheHoder.STOP_CHECK_OTHER_CONNECTION_THREAD = false;
		CacheHoder.LISTENCONNECTCHANGERECEIVER.set(false);
		a.runOnUiThread(new Runnable() {
			public void run() {
				a.finish();
			}
		});
	}

	/***************************************************************************
	 * **********************************背景音乐
	 **************************************************************************/

	/** 当前 playerMusic 的曲目, -1 表示没有 */
	private static int musicTrack = -1;

	/** play 为 true 时播放曲目 track(0 牌桌, 1 大厅), 同一曲目只更新音量; 为 false 时暂停 */
	public static void playBgMusic(boolean play, int track) {
		// Pausing keeps the player and its track, so a later call with the same track resumes
		// without building a new player.
		if (!play) {
			pauseBackgroundMusic();
			return;
		}
		// Example: while track 1 plays, a call with track 0 frees the player and creates one for
		// track 0. Calling again with track 0 only updates the volume and starts it.
		if (CacheHoder.playerMusic == null || musicTrack != track) {
			freePlayBgMusic();
			CacheHoder.playerMusic = new CMIDIPlayer(track);
			musicTrack = track;
		}
		CacheHoder.playerMusic.setVolume(CacheHoder.BG_VOLUME);
		CacheHoder.playerMusic.startMusic();
	}

	public static void freePlayBgMusic() {
		CMIDIPlayer player = CacheHoder.playerMusic;
		// The references are cleared before FreeMusic, so a failure while freeing still leaves no
		// stale player and the next play builds a new one.
		CacheHoder.playerMusic = null;
		musicTrack = -1;
		if (player != null) {
			player.FreeMusic();
		}
	}

	public static void pauseBackgroundMusic() {
		if (CacheHoder.playerMusic != null) {
			CacheHoder.playerMusic.pauseMusic();
		}
	}

	public static void onStopMusic() {
		pauseBackgroundMusic();
	}

	public static void onResumeMusic() {
		// Playback resumes only if a player exists, background sound is on and mute is off; no new
		// player is created here.
		if (CacheHoder.playerMusic != null && CacheHoder.BACKGROUNDSOUND && !CacheHoder.MUTE.get()) {
			CacheHoder.playerMusic.startMusic();
		}
	}

	/***************************************************************************
	 * **********************************音效与震动
	 **************************************************************************/

	/** [性别 0女 1男][0单张 1对子 2三张][点数-1: A,2..10,J,Q,K(,小王,大王)] */
	private static final int[][][][] RANK_SOUND = new int[2][3][][];

	private static int[] loadSounds(SoundPool pool, Context c, int... raw) {
		// Each resource is loaded with priority 1 and its sound id is stored at the same index as
		// the resource.
		int[] ids = new int[raw.length];
		for (int i = 0; i < raw.length; i++) {
			ids[i] = pool.load(c, raw[i], 1);
		}
		return ids;
	}

	/** 每个资源各成一张单元素的表 */
	private static int[][] loadEach(SoundPool pool, Context c, int... raw) {
		// Each resource gets a one-element table, so the random choice in makeFeedback always
		// picks that one sound.
		int[][] tables = new int[raw.length][];
		for (int i = 0; i < raw.length; i++) {
			tables[i] = loadSounds(pool, c, raw[i]);
		}
		return tables;
	}

	/** 创建音效池并加载全部音效(后台线程) */
	public static void initEffectSound(LandlordActivity a) {
		// Three pools, limited to 8, 4 and 2 simultaneous streams, separate general effects, the
		// card-dealing sound and chat voice lines.
		SoundPool p = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
		SoundPool card = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		SoundPool msg = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		// The vibrator is fetched here so that vibrator() need not look it up later.
		CacheHoder.vibrator = (Vibrator) a.getSystemService(Context.VIBRATOR_SERVICE);
		CacheHoder.SENDCARD_ID = loadSounds(card, a, R.raw.sendcard);
		CacheHoder.GIRL_YUYIN = loadSounds(msg, a, R.raw.yuyin_nv_1, R.raw.yuyin_nv_2, R.raw.yuyin_nv_3, R.raw.yuyin_nv_4,
				R.raw.yuyin_nv_5, R.raw.yuyin_nv_6, R.raw.yuyin_nv_7, R.raw.yuyin_nv_8, R.raw.yuyin_nv_9);
		CacheHoder.BOY_YUYIN = loadSounds(msg, a, R.raw.yuyin_nan_1, R.raw.yuyin_nan_2, R.raw.yuyin_nan_3, R.raw.yuyin_nan_4,
				R.raw.yuyin_nan_5, R.raw.yuyin_nan_6, R.raw.yuyin_nan_7, R.raw.yuyin_nan_8, R.raw.yuyin_nan_9);
		// 界面与牌桌效果音
		CacheHoder.NORMAL_CLICK = loadSounds(p, a, R.raw.normal_click);
		CacheHoder.PRESSED_ID = loadSounds(p, a, R.raw.btn_pressed);
		CacheHoder.SWITCH_ROOM = loadSounds(p, a, R.raw.switch_room);
		CacheHoder.CHOOSE_POKER = loadSounds(p, a, R.raw.choose_poker);
		CacheHoder.DAOJISHI_ID = loadSounds(p, a, R.raw.daojishi);
		CacheHoder.OUT_CARD = loadSounds(p, a, R.raw.out_card);
		CacheHoder.BOMB_BG_ID = loadSounds(p, a, R.raw.bomb);
		CacheHoder.LIANDUI_BG = loadSounds(p, a, R.raw.liandui_bg);
		CacheHoder.SHUNZI_BG = loadSounds(p, a, R.raw.shunzi_bg);
		CacheHoder.PLANE_BG = loadSounds(p, a, R.raw.plane_bg);
		CacheHoder.ROCKET_BG = loadSounds(p, a, R.raw.rocket_bg);
		CacheHoder.TUOGUAN_BG = loadSounds(p, a, R.raw.tuoguan_bg);
		CacheHoder.QUXIAO_TUOGUAN_BG = loadSounds(p, a, R.raw.quxiao_tuoguan_bg);
		CacheHoder.SPRING = loadSounds(p, a, R.raw.spring);
		// 女声
		int[][] t = loadEach(p, a, R.raw.girl_bujiao, R.raw.girl_1fen, R.raw.girl_2fen, R.raw.girl_3fen);
		// Indices 0..3 of t are the "no call" and 1-, 2- and 3-point call voices.
		CacheHoder.GIRL_SCORE_0_ID = t[0]; CacheHoder.GIRL_SCORE_1_ID = t[1]; CacheHoder.GIRL_SCORE_2_ID = t[2]; CacheHoder.GIRL_SCORE_3_ID = t[3];
		// The single-card table has 15 entries, ranks A..K followed by small and big joker, while
		// the pair and triple tables have 13.
		RANK_SOUND[0][0] = loadEach(p, a, R.raw.girl_danzhanga, R.raw.girl_danzhang2, R.raw.girl_danzhang3_0,
				R.raw.girl_danzhang4_0, R.raw.girl_danzhang5_0, R.raw.girl_danzhang6, R.raw.girl_danzhang7, R.raw.girl_danzhang8,
				R.raw.girl_danzhang9, R.raw.girl_danzhang10, R.raw.girl_danzhangj, R.raw.girl_danzhangq, R.raw.girl_danzhangk,
				R.raw.girl_danzhangxiaowang_0, R.raw.girl_danzhangdawang_0);
		RANK_SOUND[0][1] = loadEach(p, a, R.raw.girl_duia, R.raw.girl_dui2, R.raw.girl_dui3, R.raw.girl_dui4,
				R.raw.girl_dui5, R.raw.girl_dui6, R.raw.girl_dui7, R.raw.girl_dui8, R.raw.girl_dui9, R.raw.girl_dui10,
				R.raw.girl_duij, R.raw.girl_duiq, R.raw.girl_duik);
		RANK_SOUND[0][2] = loadEach(p, a, R.raw.girl_3zhanga, R.raw.girl_3zhang2, R.raw.girl_3zhang3,
				R.raw.girl_3zhang4, R.raw.girl_3zhang5, R.raw.girl_3zhang6, R.raw.girl_3zhang7, R.raw.girl_3zhang8,
				R.raw.girl_3zhang9, R.raw.girl_3zhang10, R.raw.girl_3zhangj, R.raw.girl_3zhangq, R.raw.girl_3zhangk);
		t = loadEach(p, a, R.raw.girl_danshun_0, R.raw.girl_shuangshun_0, R.raw.girl_3shun, R.raw.girl_3dai1_0,
				R.raw.girl_3dai2_0, R.raw.girl_4dai2_0, R.raw.girl_4dai2dui_0, R.raw.girl_zha0, R.raw.girl_huojian_0,
				R.raw.girl_sheng_yizhang, R.raw.girl_sheng_liangzhang, R.raw.girl_landlord_win, R.raw.girl_landlord_lose,
				R.raw.girl_farmer_win, R.raw.girl_farmer_lose);
		// The female list has 15 entries, with the bomb voice at index 7 and the rocket voice at
		// index 8.
		CacheHoder.GIRL_DANSHUN_ID = t[0]; CacheHoder.GIRL_SHUANGSHUN_ID = t[1]; CacheHoder.GIRL_SANSHUN_ID = t[2];
		CacheHoder.GIRL_SANDAI1_ID = t[3]; CacheHoder.GIRL_SANDAI2_ID = t[4]; CacheHoder.GIRL_SIDAI2_ID = t[5];
		CacheHoder.GIRL_SIDAI2dui_ID = t[6]; CacheHoder.GIRL_ZHADAN_ID = t[7]; CacheHoder.GIRL_WANGZHA_ID = t[8];
		CacheHoder.GIRL_SHENG_YIZHANG = t[9]; CacheHoder.GIRL_SHENG_LIANGZHANG = t[10];
		CacheHoder.GIRL_LANDLORD_WIN_ID = t[11]; CacheHoder.GIRL_LANDLORD_LOSE_ID = t[12];
		CacheHoder.GIRL_FARMER_WIN_ID = t[13]; CacheHoder.GIRL_FARMER_LOSE_ID = t[14];
		CacheHoder.GIRL_PASS = loadSounds(p, a, R.raw.girl_guo_0, R.raw.girl_guo_1, R.raw.girl_guo_2, R.raw.girl_guo_3, R.raw.girl_guo_4);
		CacheHoder.GIRL_GUANSHANG = loadSounds(p, a, R.raw.girl_dashang_0, R.raw.girl_dashang_1, R.raw.girl_dashang_2);
		// 男声
		t = loadEach(p, a, R.raw.boy_bujiao, R.raw.boy_1fen, R.raw.boy_2fen, R.raw.boy_3fen);
		CacheHoder.BOY_SCORE_0_ID = t[0]; CacheHoder.BOY_SCORE_1_ID = t[1]; CacheHoder.BOY_SCORE_2_ID = t[2]; CacheHoder.BOY_SCORE_3_ID = t[3];
		RANK_SOUND[1][0] = loadEach(p, a, R.raw.boy_danzhanga, R.raw.boy_danzhang2, R.raw.boy_danzhang3_0,
				R.raw.boy_danzhang4_0, R.raw.boy_danzhang5_0, R.raw.boy_danzhang6, R.raw.boy_danzhang7, R.raw.boy_danzhang8,
				R.raw.boy_danzhang9, R.raw.boy_danzhang10, R.raw.boy_danzhangj, R.raw.boy_danzhangq, R.raw.boy_danzhangk,
				R.raw.boy_danzhangxiaowang_0, R.raw.boy_danzhangdawang_0);
		RANK_SOUND[1][1] = loadEach(p, a, R.raw.boy_duia, R.raw.boy_dui2, R.raw.boy_dui3, R.raw.boy_dui4,
				R.raw.boy_dui5, R.raw.boy_dui6, R.raw.boy_dui7, R.raw.boy_dui8, R.raw.boy_dui9, R.raw.boy_dui10,
				R.raw.boy_duij, R.raw.boy_duiq, R.raw.boy_duik);
		RANK_SOUND[1][2] = loadEach(p, a, R.raw.boy_3zhanga, R.raw.boy_3zhang2, R.raw.boy_3zhang3,
				R.raw.boy_3zhang4, R.raw.boy_3zhang5, R.raw.boy_3zhang6, R.raw.boy_3zhang7, R.raw.boy_3zhang8,
				R.raw.boy_3zhang9, R.raw.boy_3zhang10, R.raw.boy_3zhangj, R.raw.boy_3zhangq, R.raw.boy_3zhangk);
		t = loadEach(p, a, R.raw.boy_danshun_0, R.raw.boy_shuangshun, R.raw.boy_3shun, R.raw.boy_3dai1_0,
				R.raw.boy_3dai2_0, R.raw.boy_4dai2_0, R.raw.boy_4dai2dui_0, R.raw.boy_huojian_0,
				R.raw.boy_sheng_yizhang, R.raw.boy_sheng_liangzhang, R.raw.boy_landlord_win, R.raw.boy_landlord_lose,
				R.raw.boy_farmer_win, R.raw.boy_farmer_lose);
		// The male list has no bomb entry, so from the rocket voice at index 7 on, indices sit one
		// lower than in the female list.
		CacheHoder.BOY_DANSHUN_ID = t[0]; CacheHoder.BOY_SHUANGSHUN_ID = t[1]; CacheHoder.BOY_SANSHUN_ID = t[2];
		CacheHoder.BOY_SANDAI1_ID = t[3]; CacheHoder.BOY_SANDAI2_ID = t[4]; CacheHoder.BOY_SIDAI2_ID = t[5];
		CacheHoder.BOY_SIDAI2dui_ID = t[6]; CacheHoder.BOY_WANGZHA_ID = t[7];
		CacheHoder.BOY_SHENG_YIZHANG = t[8]; CacheHoder.BOY_SHENG_LIANGZHANG = t[9];
		CacheHoder.BOY_LANDLORD_WIN_ID = t[10]; CacheHoder.BOY_LANDLORD_LOSE_ID = t[11];
		CacheHoder.BOY_FARMER_WIN_ID = t[12]; CacheHoder.BOY_FARMER_LOSE_ID = t[13];
		// The male bomb has two variants, and makeFeedback picks one at random.
		CacheHoder.BOY_ZHADAN_ID = loadSounds(p, a, R.raw.boy_zha0, R.raw.boy_zha1);
		CacheHoder.BOY_PASS = loadSounds(p, a, R.raw.boy_guo_0, R.raw.boy_guo_1, R.raw.boy_guo_2, R.raw.boy_guo_3, R.raw.boy_guo_4);
		CacheHoder.BOY_GUANSHANG = loadSounds(p, a, R.raw.boy_dashang_0, R.raw.boy_dashang_1, R.raw.boy_dashang_2);
		// The pools are published only after every id is assigned; until then makeFeedback finds a
		// null pool and stays silent.
		CacheHoder.effectSoundPool = p;
		CacheHoder.sendCardSoundPool = card;
		CacheHoder.msgSoundPool = msg;
	}

	/** 按点数取表: v 为 1..13(A=1, J/Q/K=11..13), 单张另有 14/15 小王/大王 */
	private static int[] rankSound(int[][] tables, int v) {
		// The value is the table index plus one. Example: a pair of 14 exceeds the 13-entry table
		// and returns null, so no sound plays.
		return tables != null && v >= 1 && v <= tables.length ? tables[v - 1] : null;
	}

	/**
	 * 声音与震动反馈. code 见各调用处(0..3 叫分, 4 单张, 5 对子, 10 三张, 15 不出, 23 按钮 …),
	 * gender 1 为男声, 其余为女声; value 为点数、胜负身份(1 地主)或聊天语句序号。
	 */
	public static void makeFeedback(int code, int gender, int value) {
		// Vibration depends only on the vibration setting and runs before the sound checks, so it
		// also happens with sound muted. Code 22 has no sound case and only vibrates.
		if ((code == 13 || code == 14 || code == 22) && CacheHoder.VIBRATION.get()) {
			vibrator();
		}
		// When effect sound is off or mute is on, only the vibration above can happen.
		if (!CacheHoder.EFFECTSOUND.get() || CacheHoder.MUTE.get()) {
			return;
		}
		boolean b = gender == 1;
		// Any gender other than 1 uses the female tables.
		int[][][] rank = RANK_SOUND[b ? 1 : 0];
		SoundPool pool = CacheHoder.effectSoundPool;
		int[] t = null;
		switch (code) {
		case 0: t = b ? CacheHoder.BOY_SCORE_0_ID : CacheHoder.GIRL_SCORE_0_ID; break;
		case 1: t = b ? CacheHoder.BOY_SCORE_1_ID : CacheHoder.GIRL_SCORE_1_ID; break;
		case 2: t = b ? CacheHoder.BOY_SCORE_2_ID : CacheHoder.GIRL_SCORE_2_ID; break;
		case 3: t = b ? CacheHoder.BOY_SCORE_3_ID : CacheHoder.GIRL_SCORE_3_ID; break;
		// A single with value 0 maps to index 14, the small joker voice.
		case 4: t = rankSound(rank[0], value == 0 ? 14 : value); break; // 单机的王 number 为 0
		case 5: t = rankSound(rank[1], value); break;
		case 6: case 7: t = b ? CacheHoder.BOY_DANSHUN_ID : CacheHoder.GIRL_DANSHUN_ID; break;
		case 8: t = b ? CacheHoder.BOY_SHUANGSHUN_ID : CacheHoder.GIRL_SHUANGSHUN_ID; break;
		case 9: t = b ? CacheHoder.BOY_SANSHUN_ID : CacheHoder.GIRL_SANSHUN_ID; break;
		case 10: t = rankSound(rank[2], value); break;
		case 11: t = b ? CacheHoder.BOY_SANDAI1_ID : CacheHoder.GIRL_SANDAI1_ID; break;
		case 12: t = b ? CacheHoder.BOY_SANDAI2_ID : CacheHoder.GIRL_SANDAI2_ID; break;
		case 13: t = b ? CacheHoder.BOY_ZHADAN_ID : CacheHoder.GIRL_ZHADAN_ID; break;
		case 14: t = b ? CacheHoder.BOY_WANGZHA_ID : CacheHoder.GIRL_WANGZHA_ID; break;
		case 15: t = b ? CacheHoder.BOY_PASS : CacheHoder.GIRL_PASS; break;
		case 16: t = b ? CacheHoder.BOY_GUANSHANG : CacheHoder.GIRL_GUANSHANG; break;
		case 17: t = CacheHoder.DAOJISHI_ID; break;
		case 18: t = CacheHoder.SENDCARD_ID; pool = CacheHoder.sendCardSoundPool; break;
		case 19: t = CacheHoder.OUT_CARD; break;
		case 20:
			t = value == 1 ? (b ? CacheHoder.BOY_LANDLORD_LOSE_ID : CacheHoder.GIRL_LANDLORD_LOSE_ID)
					: (b ? CacheHoder.BOY_FARMER_LOSE_ID : CacheHoder.GIRL_FARMER_LOSE_ID);
			break;
		case 21:
			t = value == 1 ? (b ? CacheHoder.BOY_LANDLORD_WIN_ID : CacheHoder.GIRL_LANDLORD_WIN_ID)
					: (b ? CacheHoder.BOY_FARMER_WIN_ID : CacheHoder.GIRL_FARMER_WIN_ID);
			break;
		case 23: t = CacheHoder.NORMAL_CLICK; break;
		case 24: t = CacheHoder.BOMB_BG_ID; break;
		case 25: t = b ? CacheHoder.BOY_SIDAI2_ID : CacheHoder.GIRL_SIDAI2_ID; break;
		case 26: t = b ? CacheHoder.BOY_SIDAI2dui_ID : CacheHoder.GIRL_SIDAI2dui_ID; break;
		case 27: t = b ? CacheHoder.BOY_SHENG_LIANGZHANG : CacheHoder.GIRL_SHENG_LIANGZHANG; break;
		case 28: t = b ? CacheHoder.BOY_SHENG_YIZHANG : CacheHoder.GIRL_SHENG_YIZHANG; break;
		case 29: t = CacheHoder.TUOGUAN_BG; break;
		case 30: t = CacheHoder.QUXIAO_TUOGUAN_BG; break;
		case 33: t = CacheHoder.LIANDUI_BG; break;
		case 34: t = CacheHoder.SHUNZI_BG; break;
		case 35: t = CacheHoder.PLANE_BG; break;
		case 36: t = CacheHoder.ROCKET_BG; break;
		case 37:
			int[] yuyin = b ? CacheHoder.BOY_YUYIN : CacheHoder.GIRL_YUYIN;
			// A chat index outside the voice table gives no sound instead of an array error.
			t = yuyin != null && value >= 0 && value < yuyin.length ? new int[] { yuyin[value] } : null;
			pool = CacheHoder.msgSoundPool;
			break;
		case 39: t = CacheHoder.CHOOSE_POKER; break;
		case 40: t = CacheHoder.SWITCH_ROOM; break;
		case 41: t = CacheHoder.PRESSED_ID; break;
		default: break;
		}
		// Codes without a case, a missing table or a pool not yet loaded all end here with nothing
		// played.
		if (t != null && t.length > 0 && pool != null) {
			float volume = CacheHoder.EFFECT_VOLUME;
			// A random entry is chosen, for example index 0..4 for the five pass voices, and
			// played once at the effect volume on both channels with priority 1 and normal rate.
			pool.play(t[(int) (Math.random() * t.length)], volume, volume, 1, 0, 1f);
		}
	}

	/** 短震动一次 */
	public static void vibrator() {
		// The service is fetched here if initEffectSound has not run yet, as long as a current
		// activity exists.
		if (CacheHoder.vibrator == null && LandlordActivity.CURRENTYACTIVITY != null) {
			CacheHoder.vibrator = (Vibrator) LandlordActivity.CURRENTYACTIVITY.getSystemService(Context.VIBRATOR_SERVICE);
		}
		if (CacheHoder.vibrator != null) {
			CacheHoder.vibrator.vibrate(150);
		}
	}
}
