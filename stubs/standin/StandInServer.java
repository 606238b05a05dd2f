// Stand-in game server for tests and the start: not the real server, only a plain local stand-in
// that lets the client's own code run (hall + room on 127.0.0.1:8300, match room on 127.0.0.1:8301,
// mail on 127.0.0.1:8880).
package standin;

import com.jalvaza.doudizhu.core.CipherMachine;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * 替身服务器: 帧 = kind, check, 长度(含 8 字节头), main, sub, 数据; 全部小端, 字符串 UTF-16LE。
 * 客户端发来的帧用客户端的接收表解密, 回给客户端的帧用客户端的发送表加密。
 */
public final class StandInServer {
	/**
	 * All three socket listeners and Hall's file server bind to this loopback address. Unlike a
	 * real game server, it is reachable only by clients on the same machine.
	 */
	public static final String HOST = "127.0.0.1";
	public static final int PORT = 8300, MAIL_PORT = 8880, TABLES = 20, CELL = 10;
	/** 电脑玩家每一步之前等待的毫秒数 */
	public static volatile long botDelay = 800;

	static final int[] SEND, RECV;

	static {
		Maps maps = new Maps();
		SEND = maps.send;
		RECV = maps.recv;
	}

	/** 借客户端的加解密器取出它的两张映射表 */
	static final class Maps extends CipherMachine {
		final int[] send = m_SendByteMap, recv = m_RecvByteMap;
	}

	private static StandInServer running;

	final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
		Thread t = new Thread(r, "standin-bots");
		t.setDaemon(true);
		return t;
	});
	private final List<ServerSocket> listeners = new ArrayList<>();
	private final Set<Conn> conns = ConcurrentHashMap.newKeySet();
	private final Map<Integer, Account> byId = new HashMap<>();
	private final Map<String, Account> byName = new HashMap<>();
	/** 大厅服务 (Hall.java) */
	final Hall hall = new Hall(this);
	private int nextId = 10001;

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("stand-in server listening on " + HOST + ":" + PORT + " and " + HOST + ":" + MAIL_PORT);
		Thread.currentThread().join();
	}

	/** 两个端口都在监听后返回 */
	public static synchronized void start() throws IOException {
		if (running != null) {
			return;
		}
		StandInServer s = new StandInServer();
		try {
			s.listen(PORT, false);
			s.listen(MAIL_PORT, true);
			s.listen(Hall.MATCH_PORT, false);
		} catch (IOException e) {
			s.close();
			throw e;
		}
		running = s;
	}

	public static synchronized void stop() {
		if (running != null) {
			running.close();
			running = null;
		}
	}

	private void listen(int port, boolean mail) throws IOException {
		ServerSocket ss = new ServerSocket();
		ss.setReuseAddress(true);
		ss.bind(new InetSocketAddress(HOST, port));
		listeners.add(ss);
		daemon(() -> {
			while (!ss.isClosed()) {
				try {
					Conn c = new Conn(ss.accept(), mail);
					conns.add(c);
					daemon(c::run);
				} catch (IOException e) {
					// 关闭时 accept 抛出, 循环随之结束
				}
			}
		});
	}

	private void close() {
		for (ServerSocket ss : listeners) {
			try {
				ss.close();
			} catch (IOException e) {
			}
		}
		for (Conn c : conns) {
			c.close();
		}
		timer.shutdownNow();
		hall.close();
	}

	private static void daemon(Runnable r) {
		Thread t = new Thread(r, "standin");
		t.setDaemon(true);
		t.start();
	}

	/** 一条连接: 大厅/房间 (8300) 或邮件 (8880) */
	final class Conn {
		final Socket socket;
		final boolean mail;
		Account user;
		Table table;

		Conn(Socket socket, boolean mail) {
			this.socket = socket;
			this.mail = mail;
		}

		void run() {
			try {
				DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
				byte[] f = new byte[16384];
				while (true) {
					in.readFully(f, 0, 4);
					int len = get2(f, 2);
					if (len < 8 || len > f.length) {
						break;
					}
					in.readFully(f, 4, len - 4);
					if ((f[0] & 1) != 0) {
						for (int i = 4; i < len; i++) {
							f[i] = (byte) RECV[f[i] & 0xFF];
						}
					}
					onFrame(this, get2(f, 4), get2(f, 6), Arrays.copyOfRange(f, 8, len));
				}
			} catch (IOException e) {
				// 对端关闭
			} finally {
				close();
			}
		}

		synchronized void send(int main, int sub, byte[] p) {
			int n = p == null ? 0 : p.length, sum = 0;
			byte[] f = new byte[n + 8];
			put2(f, 2, n + 8);
			put2(f, 4, main);
			put2(f, 6, sub);
			if (n > 0) {
				System.arraycopy(p, 0, f, 8, n);
			}
			for (int i = 4; i < f.length; i++) {
				sum += f[i] & 0xFF;
				f[i] = (byte) SEND[f[i] & 0xFF];
			}
			f[0] = 1;
			f[1] = (byte) -sum;
			try {
				OutputStream out = socket.getOutputStream();
				out.write(f);
				out.flush();
			} catch (IOException e) {
				try {
					socket.close(); // 读线程随之结束并收拾
				} catch (IOException e2) {
				}
			}
		}

		void close() {
			conns.remove(this);
			if (table != null) {
				table.reset();
			}
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
	}

	/** 帐号 (电脑玩家也用它, 但不登记) */
	static final class Account {
		int uid, face, gold = 10000, type, win, lost, baobi = 20, lezuan;
		byte gender;
		/** password 存 md5 (小写十六进制) */
		String nick, password, phone = "", birthday = "1990-01-01";

		Account(int uid, int type, String nick, String password) {
			this.uid = uid;
			this.type = type;
			this.nick = nick;
			this.password = password == null ? null : md5(password);
		}
	}

	private static int key(int main, int sub) {
		return main << 16 | sub;
	}

	/** 按 main/sub 分派; 大厅服务、比赛和 8880 上的邮件先交给 Hall */
	void onFrame(Conn c, int main, int sub, byte[] d) {
		if (main == 0) {
			if (sub == 1) {
				c.send(0, 1, null);
			}
			return;
		}
		if (hall.onFrame(c, main, sub, d) || c.mail) {
			return;
		}
		switch (key(main, sub)) {
		case 100 << 16 | 9:
			logon(c, guest(get4(d, 0)));
			return;
		case 100 << 16 | 5: {
			Account a = find(str(d, 72, 64));
			if (a == null || !a.password.equalsIgnoreCase(str(d, 6, 66))) {
				fail(c, 3, "帐号或密码错误");
			} else {
				logon(c, a);
			}
			return;
		}
		case 100 << 16 | 4:
			logon(c, weibo(str(d, 6, 64), str(d, 70, 66)));
			return;
		case 100 << 16 | 3: {
			Account a = register(str(d, 152, 64), str(d, 216, 64), str(d, 4, 66), get2(d, 150), d.length > 280 ? d[280] : 0);
			if (a == null) {
				fail(c, 1, "帐号已存在");
			} else {
				logon(c, a);
			}
			return;
		}
		case 1 << 16 | 2:
			roomLogon(c, get4(d, 11));
			return;
		default:
			break;
		}
		if (c.user == null) {
			return;
		}
		Table t = c.table;
		switch (key(main, sub)) {
		case 100 << 16 | 1:
			c.send(100, 100, new byte[2]); // 空闲, 不许旁观
			if (t == null) {
				seat(c, 0);
			} else {
				t.join();
			}
			break;
		case 100 << 16 | 2:
			if (t != null) {
				t.ready();
			}
			break;
		case 200 << 16 | 1:
			if (t != null) {
				t.call(t.me, d.length > 0 ? d[0] & 0xFF : 0xFF);
			}
			break;
		case 200 << 16 | 2:
			if (t != null) {
				List<Integer> cards = new ArrayList<>();
				for (int i = 1; i <= (d.length > 0 ? d[0] & 0xFF : 0) && i < d.length; i++) {
					cards.add(d[i] & 0xFF);
				}
				t.out(t.me, cards);
			}
			break;
		case 200 << 16 | 3:
			if (t != null) {
				t.pass(t.me);
			}
			break;
		case 100 << 16 | 10: {
			// 请求里的长度是字节数 (含结束符), 回复里是字符数
			String s = str(d, 10, get2(d, 0));
			byte[] p = new byte[14 + (s.length() + 1) * 2];
			put2(p, 0, s.length());
			put4(p, 2, get4(d, 2));
			put4(p, 6, c.user.uid);
			put4(p, 10, get4(d, 6));
			putStr(p, 14, p.length - 14, s);
			c.send(100, 10, p);
			break;
		}
		case 3 << 16 | 20: {
			int uid = get4(d, 0);
			for (int i = 0; t != null && i < 3; i++) {
				if (t.seat[i].uid == uid) {
					c.send(3, 20, userInfo(t.seat[i], t.id, i, t.state == 0 ? 3 : 5));
					return;
				}
			}
			Account a = byId(uid);
			if (a != null) {
				c.send(3, 20, userInfo(a, 0xFFFF, 0xFFFF, 1));
			}
			break;
		}
		case 3 << 16 | 10:
			if (t != null) {
				t.reset();
				seat(c, (t.id + 1) % TABLES);
			}
			break;
		case 3 << 16 | 4:
			if (t != null) {
				t.reset();
			}
			c.table = null;
			c.send(3, 102, status(c.user, 0xFFFF, 0xFFFF, 1));
			break;
		default:
			break;
		}
	}

	/** 服务器替玩家选座: 桌 id, 椅子 id % 3, 另两把椅子是电脑玩家 */
	private void seat(Conn c, int id) {
		c.table = new Table(this, c, id, id % 3);
		c.send(3, 102, status(c.user, id, id % 3, 2));
	}

	private void roomLogon(Conn c, int uid) {
		c.user = guest(uid); // 房间登录不验证密码
		c.table = null;
		c.send(1, 100, new byte[8]);
		byte[] p = new byte[10];
		put2(p, 0, TABLES);
		put2(p, 2, 3);
		put2(p, 4, 1);
		c.send(2, 101, p);
		c.send(3, 100, userInfo(c.user, 0xFFFF, 0xFFFF, 1));
		c.send(1, 102, null);
	}

	private void logon(Conn c, Account a) {
		c.user = a;
		byte[] p = new byte[256];
		put2(p, 0, a.face);
		p[2] = a.gender;
		put4(p, 3, a.uid);
		put4(p, 7, a.uid);
		put4(p, 15, a.gold);
		putStr(p, 19, 64, a.nick);
		putStr(p, 83, 38, String.valueOf(a.uid));
		p[249] = 1; // 不提示补资料
		p[250] = (byte) (a.type == 2 ? 2 : 1);
		put4(p, 252, a.lezuan);
		c.send(100, 100, p);
		byte[] r = new byte[(1 + Hall.MATCHES.length) * 175];
		room(r, 0, c, 1, "新手场", 1);
		hall.matchRooms(r, 175, c); // 比赛房间名即开赛时间
		c.send(101, 101, r);
		c.send(101, 200, null);
	}

	/** 房间记录 175 字节, 地址与端口指回本服务器; 版本 0 = 不升级 */
	static void room(byte[] b, int o, Conn c, int id, String name, int extension) {
		put2(b, o, 999);
		put2(b, o + 2, id);
		put2(b, o + 4, id);
		put2(b, o + 6, id);
		put2(b, o + 8, PORT);
		put4(b, o + 10, 3);
		put4(b, o + 14, TABLES * 3);
		putStr(b, o + 18, 64, c.socket.getLocalAddress().getHostAddress());
		putStr(b, o + 82, 64, name);
		put4(b, o + 147, CELL);
		put4(b, o + 159, extension);
		put4(b, o + 171, Hall.version);
	}

	private static void fail(Conn c, int code, String text) {
		byte[] p = new byte[4 + 256];
		put4(p, 0, code);
		putStr(p, 4, 256, text);
		c.send(100, 101, p);
	}

	/** 用户信息头 161 字节 (3/100, 3/20) */
	static byte[] userInfo(Account a, int table, int chair, int status) {
		byte[] p = new byte[161];
		put4(p, 0, a.uid);
		put2(p, 4, a.face);
		p[6] = a.gender;
		p[7] = (byte) a.type;
		put2(p, 8, table);
		put2(p, 10, chair);
		p[12] = (byte) status;
		put4(p, 13, a.gold);
		putStr(p, 29, 38, String.valueOf(a.uid));
		putStr(p, 67, 64, a.nick);
		put4(p, 131, a.win);
		put4(p, 135, a.lost);
		return p;
	}

	/** 用户状态 89 字节 (3/102) */
	static byte[] status(Account a, int table, int chair, int status) {
		byte[] p = new byte[89];
		put4(p, 0, a.uid);
		put4(p, 8, a.gold);
		put2(p, 12, a.face);
		put2(p, 14, table);
		put2(p, 16, chair);
		p[18] = (byte) status;
		p[19] = (byte) a.type;
		p[20] = a.gender;
		putStr(p, 21, 64, a.nick);
		return p;
	}

	/** 用户积分 64 字节 (3/101) */
	static byte[] score(Account a) {
		byte[] p = new byte[64];
		put4(p, 0, a.uid);
		put4(p, 4, a.gold);
		put4(p, 16, a.win);
		put4(p, 20, a.lost);
		put4(p, 52, a.win);
		put4(p, 56, a.lost);
		return p;
	}

	synchronized Account byId(int uid) {
		return byId.get(uid);
	}

	synchronized Account find(String account) {
		return byName.get(account);
	}

	private synchronized Account add(int uid, int type, String name, String nick, String password) {
		if (uid <= 0) {
			uid = nextId++;
		}
		nextId = Math.max(nextId, uid + 1);
		Account a = new Account(uid, type, nick == null ? "游客" + uid : nick, password);
		byId.put(uid, a);
		if (name != null) {
			byName.put(name, a);
		}
		return a;
	}

	/** uid 0 = 新游客; 认识的 uid 原样返回 (重启后的旧 uid 照样收下) */
	private synchronized Account guest(int uid) {
		Account a = byId.get(uid);
		return a != null ? a : add(uid, 0, null, null, "123456");
	}

	private synchronized Account weibo(String account, String password) {
		Account a = byName.get("weibo:" + account);
		return a != null ? a : add(0, 2, "weibo:" + account, account, password);
	}

	private synchronized Account register(String account, String nick, String password, int face, byte gender) {
		if (account.isEmpty() || byName.containsKey(account)) {
			return null;
		}
		Account a = add(0, 1, account, nick.isEmpty() ? account : nick, password);
		a.face = face >= 0 && face <= 30 ? face : 0;
		a.gender = gender;
		return a;
	}

	static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02x", b & 0xFF));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static int get2(byte[] b, int o) {
		return (o < b.length ? b[o] & 0xFF : 0) | (o + 1 < b.length ? (b[o + 1] & 0xFF) << 8 : 0);
	}

	static int get4(byte[] b, int o) {
		return get2(b, o) | get2(b, o + 2) << 16;
	}

	static void put2(byte[] b, int o, int v) {
		b[o] = (byte) v;
		b[o + 1] = (byte) (v >> 8);
	}

	static void put4(byte[] b, int o, long v) {
		put2(b, o, (int) v);
		put2(b, o + 2, (int) (v >> 16));
	}

	/** 读定长槽里以 0 结尾的 UTF-16LE 串 */
	static String str(byte[] b, int o, int slot) {
		StringBuilder sb = new StringBuilder();
		for (int i = o; i + 1 < Math.min(b.length, o + slot); i += 2) {
			char ch = (char) get2(b, i);
			if (ch == 0) {
				break;
			}
			sb.append(ch);
		}
		return sb.toString();
	}

	/** 写 UTF-16LE, 截在槽内并留出结束符 */
	static void putStr(byte[] b, int o, int slot, String s) {
		for (int i = 0; s != null && i < s.length() && 2 * i + 2 < slot; i++) {
			put2(b, o + 2 * i, s.charAt(i));
		}
	}
}
