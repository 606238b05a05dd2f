// Part of the stand-in game server for tests and the start (not the real server): the hall services
// (notice, profile, passwords, mail, shop, recharge orders, lezuan exchange and downloads, rankings,
// match rooms, version update) with their state in memory, and a small HTTP file server on this
// machine for the downloads.
package standin;

import static standin.StandInServer.get2;
import static standin.StandInServer.get4;
import static standin.StandInServer.put2;
import static standin.StandInServer.put4;
import static standin.StandInServer.putStr;
import static standin.StandInServer.str;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * 大厅服务。比赛房间在另一个端口 (MATCH_PORT) 上, 连到它的就是比赛连接;
 * 比赛时刻表: 10:00 已结束, 13:00 进行中, 20:00 未开始。
 */
public final class Hall {
	static final int MATCH_PORT = 8301, FEE = 500, GOLD_PER_BAOBI = 1000;
	static final String[] MATCHES = { "10:00", "13:00", "20:00" };
	static final byte[] MATCH_STATES = { 0, 1, 2 };
	/** 兑换奖品所需乐钻 (下标即奖品 id) */
	static final int[] PRICES = { 1000, 2000, 3000, 5000, 1000, 3000, 5000, 10000 };
	/** 抽奖宝箱的奖励 (金币) */
	static final int[] DRAW_REWARDS = { 100, 200, 300, 500, 800, 1000, 2000 };
	/** 下载奖励: {乐钻, 下载序号, 名称, 说明} */
	static final String[][] FILES = { { "1000", "1", "连连看", "经典连连看, 下载即送 1000 乐钻" },
			{ "500", "2", "中国象棋", "人机对弈, 下载即送 500 乐钻" } };
	/** 房间列表里的版本 (versionAN, a.b.c.d 各占一字节); 0 = 不升级 */
	public static volatile long version;
	public static volatile String noticeTitle = "系统公告";
	public static volatile String notice = "1.比赛场\r\n每天 10:00、13:00、20:00 开赛, 赢取乐钻兑换话费和点卡。\r\n"
			+ "2.商城\r\n1 宝币可购买 1000 金币。";
	/** 短信网关的替身: 手机号 -> 最近发到这个手机上的验证码 */
	public static final Map<String, String> sms = new ConcurrentHashMap<>();

	private final StandInServer server;
	private final HttpServer http;
	private final Random random = new Random();
	private final Map<Integer, List<Mail>> system = new HashMap<>();
	private final List<Mail> letters = new ArrayList<>();
	private final Map<String, String> codes = new HashMap<>();
	private final Map<Integer, List<Object[]>> records = new HashMap<>();
	private final Set<String> rewarded = new HashSet<>();
	private final Map<Integer, Integer> draws = new HashMap<>();
	/** 比赛积分 uid -> {昵称, 积分}; 今日排名 uid -> (日期 开赛时间 -> 名次) */
	private final Map<Integer, Object[]> board = new HashMap<>();
	private final Map<Integer, Map<String, Integer>> today = new HashMap<>();
	private int nextId = 1;

	/** 邮件: 系统邮件 (每个用户一个列表) 用 title/text, 玩家之间的信用 from/fromNick/to/text */
	static final class Mail {
		int id;
		long time = System.currentTimeMillis();
		String from, fromNick, to, title, text;
		boolean read;
	}

	Hall(StandInServer server) {
		this.server = server;
		try {
			http = HttpServer.create(new InetSocketAddress(StandInServer.HOST, 0), 0);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		http.createContext("/", ex -> {
			byte[] body = file(ex.getRequestURI().getPath());
			String range = ex.getRequestHeaders().getFirst("Range");
			int from = range != null && range.startsWith("bytes=") ? Integer.parseInt(range.substring(6, range.indexOf('-'))) : 0;
			if (body == null || from > body.length) {
				ex.sendResponseHeaders(404, -1);
			} else {
				ex.sendResponseHeaders(from > 0 ? 206 : 200, body.length - from);
				try (OutputStream out = ex.getResponseBody()) {
					out.write(body, from, body.length - from);
				}
			}
			ex.close();
		});
		http.start();
	}

	void close() {
		http.stop(0);
	}

	/** 本机文件服务器上的地址 */
	String url(String path) {
		return "http://" + StandInServer.HOST + ":" + http.getAddress().getPort() + path;
	}

	/** 升级包 /update.apk, 奖励下载 /files/n.apk, 图标 /icons/n.png */
	private static byte[] file(String path) throws IOException {
		if (path.equals("/update.apk") || path.matches("/files/\\d+\\.apk")) {
			// The body is filler sized by the path: /update.apk (11 chars) gives 11 × 8192 = 90112
			// bytes. It is not a ZIP archive, as a real APK is, so it can be downloaded but never
			// installed.
			byte[] b = new byte[path.length() * 8192];
			for (int i = 0; i < b.length; i++) {
				b[i] = (byte) (i * 31 + path.length());
			}
			return b;
		}
		if (path.matches("/icons/\\d+\\.png")) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Every icon is the same all-black 48×48 PNG, because a new BufferedImage starts
			// zeroed. It is not a picture of the app.
			ImageIO.write(new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB), "png", out);
			return out.toByteArray();
		}
		return null;
	}

	/** 比赛房间的记录 (开赛时间即房间名, 端口 MATCH_PORT), 接在房间列表的 o 处 */
	void matchRooms(byte[] r, int o, StandInServer.Conn c) {
		for (int i = 0; i < MATCHES.length; i++) {
			StandInServer.room(r, o + 175 * i, c, 10 + i, MATCHES[i], 64);
			put2(r, o + 175 * i + 8, MATCH_PORT);
		}
	}

	/** 处理了返回 true; 其余交给 StandInServer */
	synchronized boolean onFrame(StandInServer.Conn c, int main, int sub, byte[] d) {
		if (c.mail) {
			return main == 1 && mail(c, sub, d);
		}
		boolean match = c.socket.getLocalPort() == MATCH_PORT;
		StandInServer.Account a;
		switch (main << 16 | sub) {
		case 1 << 16 | 2: // 比赛报名: 先收入场费
			a = server.byId(get4(d, 11));
			if (match && a != null && a.gold < FEE) {
				byte[] p = new byte[4 + 256];
				put4(p, 0, 10);
				putStr(p, 4, 256, "报名失败, 入场费 " + FEE + " 金币, 您的金币不足");
				c.send(1, 101, p);
				return true;
			}
			if (match) {
				byte[] p = new byte[4];
				put4(p, 0, FEE);
				c.send(7, 400, p);
			}
			return false;
		case 7 << 16 | 400:
			if (match && c.user != null && get4(d, 0) == FEE) {
				c.user.gold -= FEE;
				board.putIfAbsent(c.user.uid, new Object[] { c.user.nick, 0 });
			}
			if (match) {
				byte[] p = new byte[12];
				put4(p, 4, board.size());
				put4(p, 8, board.size());
				c.send(7, 401, p);
			}
			return match;
		case 3 << 16 | 31:
			c.send(3, 316, ranking(get4(d, 0)));
			return true;
		case 3 << 16 | 401: {
			Integer reward = c.user == null ? null : draws.remove(c.user.uid);
			if (reward != null) {
				c.user.gold += reward;
				byte[] p = new byte[4];
				put4(p, 0, reward);
				c.send(3, 402, p);
			}
			return true;
		}
		default:
			break;
		}
		if (main != 300) {
			return false;
		}
		switch (sub) {
		case 317: {
			byte[] p = new byte[2176];
			putStr(p, 0, 128, noticeTitle);
			putStr(p, 128, 2048, notice);
			c.send(300, 317, p);
			break;
		}
		case 311:
			a = byUid(str(d, 0, 38));
			if (a == null) {
				byte[] p = new byte[260];
				putStr(p, 4, 256, "没有这个用户");
				c.send(300, 901, p);
			} else {
				byte[] p = new byte[49];
				put2(p, 0, a.face);
				putStr(p, 2, 22, a.birthday);
				p[24] = a.gender;
				putStr(p, 25, 24, a.phone);
				c.send(300, 311, p);
			}
			break;
		case 304: {
			a = byUid(str(d, 0, 38));
			String phone = str(d, 126, 24), nick = str(d, 62, 64);
			if (a == null || !phone.matches("\\d{11}|")) {
				tip(c, false, "手机号码不正确");
			} else {
				a.face = get2(d, 38);
				a.birthday = str(d, 40, 22);
				a.nick = nick.isEmpty() ? a.nick : nick;
				a.phone = phone;
				a.gender = d.length > 150 ? d[150] : 0;
				tip(c, true, "资料修改成功");
			}
			break;
		}
		case 101:
			a = byUid(str(d, 0, 38));
			if (a == null || !a.password.equalsIgnoreCase(str(d, 38, 66))) {
				tip(c, false, "原密码错误, 密码修改失败");
			} else {
				a.password = str(d, 104, 66).toLowerCase();
				tip(c, true, "密码修改成功");
			}
			break;
		case 341: { // 验证码发到手机上 (短信替身), 成功不回复
			String phone = str(d, 0, 24);
			if (server.find(phone) == null) {
				tip(c, false, "该手机号码没有注册");
			} else {
				String code = String.format("%06d", random.nextInt(1000000));
				codes.put(phone, code);
				sms.put(phone, code);
			}
			break;
		}
		case 309: {
			String phone = str(d, 80, 24);
			a = server.find(phone);
			if (a == null || !str(d, 66, 14).equals(codes.get(phone))) {
				tip(c, false, "验证码错误, 找回密码失败");
			} else {
				codes.remove(phone);
				a.password = str(d, 0, 66).toLowerCase();
				tip(c, true, "密码已重置, 请用新密码登录");
			}
			break;
		}
		case 320: {
			a = byUid(str(d, 0, 38));
			byte[] p = new byte[8];
			long bits = Double.doubleToLongBits(a == null ? 0 : a.baobi);
			put4(p, 0, bits);
			put4(p, 4, bits >>> 32);
			c.send(300, 320, p);
			break;
		}
		case 220: {
			a = server.byId(get4(d, 0));
			int cost = get4(d, 4), gold = get4(d, 8);
			if (a == null || cost <= 0 || gold != cost * GOLD_PER_BAOBI || cost > a.baobi) {
				byte[] p = new byte[518];
				put4(p, 2, 1);
				putStr(p, 6, 256, a != null && cost > a.baobi ? "宝币不足, 购买失败" : "没有这个商品");
				c.send(300, 217, p);
			} else {
				a.baobi -= cost;
				a.gold += gold;
				byte[] p = new byte[12];
				put4(p, 0, a.uid);
				put4(p, 4, a.gold);
				put4(p, 8, cost);
				c.send(300, 221, p);
			}
			break;
		}
		case 211: { // 充值订单: 发回订单号, 到账要等支付通知 (替身支付永远未支付)
			a = byUid(str(d, 0, 38));
			int amount = get4(d, 38);
			if (a == null || amount <= 0) {
				byte[] p = new byte[256];
				putStr(p, 0, 256, "充值金额不正确");
				c.send(300, 219, p);
			} else {
				int id = nextId++;
				byte[] p = new byte[6000];
				putStr(p, 0, p.length, "partner=\"standin\"&seller=\"standin\"&out_trade_no=\"" + id + "\"&subject=\"宝币\"&body=\""
						+ amount + " 宝币\"&total_fee=\"" + amount + "\"");
				c.send(300, 218, p);
			}
			break;
		}
		case 250: {
			a = server.byId(get4(d, 0));
			int goods = get2(d, 4), price = get4(d, 6);
			if (a == null || goods >= PRICES.length || PRICES[goods] != price || a.lezuan < price) {
				byte[] p = new byte[256];
				putStr(p, 0, 256, a != null && goods < PRICES.length && a.lezuan < price ? "乐钻不足, 兑换失败" : "没有这个奖品");
				c.send(300, 252, p);
			} else {
				a.lezuan -= price;
				List<Object[]> list = records.computeIfAbsent(a.uid, k -> new ArrayList<>());
				list.add(0, new Object[] { goods, new SimpleDateFormat("MM-dd HH:mm").format(new Date()) });
				systemMail(a.uid, "兑换成功", "您用 " + price + " 乐钻兑换的奖品将在 1~2 个工作日内发放。");
				byte[] p = new byte[260];
				put4(p, 0, a.lezuan);
				putStr(p, 4, 256, "兑换成功, 剩余 " + a.lezuan + " 乐钻");
				c.send(300, 251, p);
			}
			break;
		}
		case 253: {
			List<Object[]> list = records.getOrDefault(get4(d, 0), new ArrayList<>());
			byte[] p = new byte[38 * Math.min(8, list.size())];
			for (int i = 0; i * 38 < p.length; i++) {
				put4(p, i * 38, (Integer) list.get(i)[0]);
				putStr(p, i * 38 + 4, 30, (String) list.get(i)[1]);
			}
			c.send(300, 253, p);
			break;
		}
		case 800: {
			byte[] p = new byte[454 * FILES.length];
			for (int i = 0, o = 0; i < FILES.length; i++, o += 454) {
				put4(p, o, Integer.parseInt(FILES[i][0]));
				put2(p, o + 4, Integer.parseInt(FILES[i][1]));
				putStr(p, o + 6, 64, FILES[i][2]);
				putStr(p, o + 70, 128, FILES[i][3]);
				putStr(p, o + 198, 128, url("/icons/" + FILES[i][1] + ".png"));
				putStr(p, o + 326, 128, url("/files/" + FILES[i][1] + ".apk"));
			}
			c.send(300, 800, p);
			break;
		}
		case 801: { // 每个用户每个下载只奖励一次
			a = server.byId(get4(d, 2));
			String[] f = null;
			for (String[] x : FILES) {
				f = Integer.parseInt(x[1]) == get2(d, 0) ? x : f;
			}
			if (a == null || f == null || !rewarded.add(a.uid + ":" + f[1])) {
				byte[] p = new byte[256];
				putStr(p, 0, 256, "您已经领取过这个下载的奖励");
				c.send(300, 803, p);
			} else {
				a.lezuan += Integer.parseInt(f[0]);
				byte[] p = new byte[260];
				put4(p, 0, a.lezuan);
				putStr(p, 4, 256, "下载完成, 获得 " + f[0] + " 乐钻");
				c.send(300, 802, p);
			}
			break;
		}
		case 318: {
			String day = day();
			List<byte[]> rows = new ArrayList<>();
			for (Map.Entry<String, Integer> e : today.getOrDefault(get4(d, 0), new TreeMap<>()).entrySet()) {
				if (e.getKey().startsWith(day)) {
					byte[] row = new byte[14];
					put2(row, 0, e.getValue());
					putStr(row, 2, 12, e.getKey().substring(day.length() + 1));
					rows.add(row);
				}
			}
			c.send(300, 318, join(rows));
			break;
		}
		case 319: {
			byte[] p = new byte[5 * MATCHES.length];
			for (int i = 0; i < MATCHES.length; i++) {
				put4(p, 5 * i, 10 + i);
				p[5 * i + 4] = MATCH_STATES[i];
			}
			c.send(300, 319, p);
			break;
		}
		case 350: {
			byte[] p = new byte[256];
			putStr(p, 0, 256, url("/update.apk"));
			c.send(300, 350, p);
			break;
		}
		default:
			return false;
		}
		return true;
	}

	/** 比赛连接上的一局结束 (Table 在发出 200/105 后调用): 记积分和今日排名, 开抽奖宝箱 */
	synchronized void handEnd(Table t, byte[] end) {
		if (t.conn.socket.getLocalPort() != MATCH_PORT) {
			return;
		}
		for (int i = 0; i < 3; i++) {
			StandInServer.Account a = t.seat[i];
			Object[] e = board.computeIfAbsent(a.uid, k -> new Object[] { a.nick, 0 });
			e[1] = (Integer) e[1] + get4(end, 80 + 4 * i);
		}
		int me = t.seat[t.me].uid;
		today.computeIfAbsent(me, k -> new TreeMap<>()).put(day() + " " + MATCHES[running()], rank(me));
		int index = random.nextInt(DRAW_REWARDS.length);
		draws.put(me, DRAW_REWARDS[index]);
		t.conn.send(100, 401, new byte[] { (byte) index });
	}

	/** 3/316: 前三名再加自己一行 (客户端把最后一行当作自己); 每行 积分 4, 名次 2, 昵称 W32 */
	private byte[] ranking(int uid) {
		List<Integer> order = sorted();
		List<Integer> rows = new ArrayList<>(order.subList(0, Math.min(3, order.size())));
		if (order.contains(uid)) {
			rows.add(uid);
		}
		byte[] p = new byte[70 * rows.size()];
		for (int i = 0; i < rows.size(); i++) {
			Object[] e = board.get(rows.get(i));
			put4(p, 70 * i, (Integer) e[1]);
			put2(p, 70 * i + 4, order.indexOf(rows.get(i)) + 1);
			putStr(p, 70 * i + 6, 64, (String) e[0]);
		}
		return p;
	}

	private List<Integer> sorted() {
		List<Integer> order = new ArrayList<>(board.keySet());
		order.sort((x, y) -> (Integer) board.get(y)[1] - (Integer) board.get(x)[1]);
		return order;
	}

	private int rank(int uid) {
		return sorted().indexOf(uid) + 1;
	}

	private static int running() {
		for (int i = 0; i < MATCH_STATES.length; i++) {
			if (MATCH_STATES[i] == 1) {
				return i;
			}
		}
		return 0;
	}

	/** 8880: 系统邮件 (1/12, 1/10, 1/5, 1/4) 与玩家之间的信 (1/19, 1/20, 1/15, 1/14, 1/1) */
	private boolean mail(StandInServer.Conn c, int sub, byte[] d) {
		List<Mail> mails = sub == 12 || sub == 10 || sub == 5 || sub == 4 ? systemMails(get4(d, sub == 12 || sub == 10 ? 0 : 4)) : null;
		String uid = str(d, 0, 40);
		switch (sub) {
		case 12: {
			byte[] p = new byte[8];
			put2(p, 0, (int) mails.stream().filter(m -> !m.read).count());
			put2(p, 4, mails.size());
			c.send(1, 122, p);
			break;
		}
		case 10: { // 每页 6 封, 页号从 1 起
			int page = Math.max(1, get2(d, 4));
			for (Mail m : mails.subList(Math.min(mails.size(), 6 * page - 6), Math.min(mails.size(), 6 * page))) {
				byte[] p = new byte[297];
				p[0] = (byte) (m.read ? 1 : 0);
				put4(p, 1, m.id);
				put4(p, 5, m.time / 1000);
				putStr(p, 9, 32, m.title);
				putStr(p, 41, 256, m.text);
				c.send(1, 118, p);
			}
			break;
		}
		case 5:
			mails.stream().filter(m -> m.id == get4(d, 0)).forEach(m -> m.read = true);
			break;
		case 4:
			if (mails.removeIf(m -> m.id == get4(d, 0))) {
				c.send(1, 132, new byte[4]);
			}
			break;
		case 19:
		case 20: {
			List<Mail> box = box(uid, sub == 19);
			byte[] p = new byte[8];
			put4(p, 0, box.size());
			put4(p, 4, box.stream().filter(m -> !m.read).count());
			c.send(1, sub == 19 ? 137 : 139, p);
			break;
		}
		case 15:
		case 14: {
			boolean in = sub == 15;
			List<Mail> box = box(uid, in);
			for (Mail m : box) {
				byte[] p = new byte[in ? 685 : 684];
				put4(p, 0, m.id);
				putStr(p, 4, 40, in ? m.from : m.to);
				putStr(p, 44, 64, in ? m.fromNick : m.to);
				putStr(p, 108, 512, m.text);
				putStr(p, 620, 64, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(m.time)));
				if (in) {
					p[684] = (byte) (m.read ? 1 : 0);
					m.read = true;
				}
				c.send(1, in ? 128 : 126, p);
			}
			byte[] p = new byte[8];
			put4(p, 0, box.size());
			c.send(1, in ? 135 : 134, p);
			break;
		}
		case 1: {
			StandInServer.Account from = byUid(uid);
			Mail m = new Mail();
			m.from = uid;
			m.to = str(d, 40, 40);
			m.text = str(d, 80, 512);
			if (from == null || m.to.isEmpty() || m.text.trim().isEmpty()) {
				c.send(1, 101, new byte[4]);
			} else {
				m.id = nextId++;
				m.fromNick = from.nick;
				letters.add(m);
				c.send(1, 100, new byte[4]);
			}
			break;
		}
		default:
			return false;
		}
		return true;
	}

	private List<Mail> box(String uid, boolean in) {
		List<Mail> box = new ArrayList<>();
		for (Mail m : letters) {
			if (uid.equals(in ? m.to : m.from)) {
				box.add(m);
			}
		}
		return box;
	}

	/** 每个用户的系统邮件, 第一次问起时收到一封欢迎信 */
	private List<Mail> systemMails(int uid) {
		if (!system.containsKey(uid)) {
			system.put(uid, new ArrayList<>());
			systemMail(uid, "欢迎", "欢迎来到斗地主! 参加比赛赢取乐钻, 乐钻可以兑换话费和点卡。");
		}
		return system.get(uid);
	}

	private void systemMail(int uid, String title, String text) {
		Mail m = new Mail();
		m.id = nextId++;
		m.title = title;
		m.text = text;
		systemMails(uid).add(m);
	}

	/** szUserUID 就是十进制的 uid */
	private StandInServer.Account byUid(String uid) {
		return uid.matches("\\d{1,9}") ? server.byId(Integer.parseInt(uid)) : null;
	}

	private static void tip(StandInServer.Conn c, boolean ok, String text) {
		byte[] p = new byte[260];
		putStr(p, 4, 256, text);
		c.send(3, ok ? 900 : 901, p);
	}

	private static String day() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	private static byte[] join(List<byte[]> rows) {
		byte[] p = new byte[rows.stream().mapToInt(r -> r.length).sum()];
		int o = 0;
		for (byte[] r : rows) {
			System.arraycopy(r, 0, p, o, r.length);
			o += r.length;
		}
		return p;
	}
}
