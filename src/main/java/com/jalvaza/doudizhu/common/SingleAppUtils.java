/*
 * Helpers for the single-player game that read and write the static state in SingleCacheHoder.
 * getPositionByOrder and getOrderByUid map between uids, seat orders and screen positions, using
 * the local player's USERINFO and the table's player list. sendCards shuffles the 54 card ids into
 * three hands and a bottom, stored as comma-terminated strings. exit clears the game loop flags on
 * the calling thread and then hands the screen back to the login service on the UI thread. delay
 * and loadImageFromUrl pass straight through to AppUtils.
 */
package com.jalvaza.doudizhu.common;

import android.graphics.drawable.Drawable;
import android.util.Log;

import com.jalvaza.doudizhu.activity.LandlordActivity;
import com.jalvaza.doudizhu.service.CacheHoder;
import com.jalvaza.doudizhu.service.SingleCacheHoder;
import com.jalvaza.doudizhu.service.SingleGamePlaying;
import com.jalvaza.doudizhu.service.SingleGameReady;
import com.jalvaza.doudizhu.service.SingleGameService;
import com.jalvaza.doudizhu.service.SingleUserEntityService;
import com.jalvaza.entity.SingleUserEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 单机版工具类, 与 AppUtils 对应, 使用 SingleCacheHoder 的数据。
 */
public class SingleAppUtils {

	/** 日志, 受 SingleCacheHoder.LOG_SWITCH 控制 */
	public static void writeLog(String tag, String msg) {
		// Nothing is logged unless the switch is on; null tag and message are replaced before they
		// reach Log.d.
		if (SingleCacheHoder.LOG_SWITCH) {
			Log.d(tag == null ? "" : tag, msg == null ? "null" : msg);
		}
	}

	public static void delay(long ms) {
		AppUtils.delay(ms);
	}

	public static Drawable loadImageFromUrl(String url) {
		return AppUtils.loadImageFromUrl(url);
	}

	/** 座位号转屏幕位置: 0 自己, 1 上家(左), 2 下家(右), 其他 -1 */
	public static int getPositionByOrder(int order) {
		SingleUserEntity me = SingleCacheHoder.USERINFO;
		// The own seat is checked first, so it wins even if a neighbour order matches too; e.g.
		// with order 1, pre 0 and next 2, an order of 2 gives 2 (right).
		if (order == me.order) {
			return 0;
		} else if (order == me.prePlayerOrder) {
			return 1;
		} else if (order == me.nextPlayerOrder) {
			return 2;
		}
		return -1;
	}

	/** 按 uid 找座位号; 找不到时 0..2 原样返回, 否则 0 */
	public static int getOrderByUid(int uid) {
		List<SingleUserEntityService> players = SingleCacheHoder.tableEntity.players;
		if (players != null) {
			for (SingleUserEntityService s : players) {
				if (s != null && s.getUserEntity() != null && s.getUserEntity().uid == uid) {
					return s.order;
				}
			}
		}
		// Fallback when no player matches: a uid of 0..2 is used as the seat order itself, e.g.
		// uid 2 gives 2, while uid 7 or -1 gives 0.
		return (uid >= 0 && uid <= 2) ? uid : 0;
	}

	/** 洗牌发牌: 自己、下家、上家各 17 张, 底牌 3 张 (逗号分隔的牌号) */
	public static void sendCards() {
		List<Integer> ids = new ArrayList<Integer>(54);
		for (int i = 0; i < 54; i++) {
			ids.add(i);
		}
		// Shuffling the ids 0..53 and then slicing keeps every card distinct; the slices [0,17),
		// [17,34), [34,51) and [51,54) cover each id exactly once.
		Collections.shuffle(ids);
		SingleCacheHoder.firstUserCard = join(ids, 0, 17);
		SingleCacheHoder.secondUserCard = join(ids, 17, 34);
		SingleCacheHoder.thirdUserCard = join(ids, 34, 51);
		SingleCacheHoder.bottomCard = join(ids, 51, 54);
	}

	private static String join(List<Integer> ids, int from, int to) {
		StringBuilder sb = new StringBuilder();
		for (int i = from; i < to; i++) {
			// Every id gets a trailing comma, including the last, e.g. ids 5 and 12 give "5,12,";
			// an empty range gives "".
			sb.append(ids.get(i)).append(',');
		}
		return sb.toString();
	}

	/** 退出单机游戏, 回到登录界面 (不退出程序) */
	public static void exit(final LandlordActivity activity) {
		// The exit flag and both RUN switches are set before posting, so the game loops see the
		// stop while the UI work is still queued.
		SingleCacheHoder.exit = true;
		SingleGamePlaying.RUN.set(false);
		SingleGameReady.RUN.set(false);
		activity.runOnUiThread(new Runnable() {
			public void run() {
				// backGame is only called when the current screen service is the single-player
				// one.
				if (activity.BACK_SERVICE instanceof SingleGameService) {
					((SingleGameService) activity.BACK_SERVICE).backGame();
				}
				AppUtils.cancelProgress();
				CacheHoder.bSingleGame = false;
				AppUtils.showLoginService();
			}
		});
	}
}
