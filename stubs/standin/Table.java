// Stand-in game server for tests and the start: one table of the stand-in, the player and two
// computer players (deal, calling round, plays, end of hand). Not the real server's rules engine.
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * 牌的字节: 花色 << 4 | 点数 (1..13 = A..K), 小王 0x4E, 大王 0x4F。
 * 状态 0 空闲, 100 叫分, 101 出牌; 椅子 0xFFFF = 无人。
 */
final class Table {
	static final int SINGLE = 1, PAIR = 2, TRIPLE = 3, TRIPLE1 = 4, TRIPLE2 = 5, STRAIGHT = 6, PAIRS = 7, OTHER = 8, BOMB = 11, ROCKET = 12;

	final StandInServer server;
	final StandInServer.Conn conn;
	final int id, me;
	final StandInServer.Account[] seat = new StandInServer.Account[3];
	private final List<List<Integer>> hands = new ArrayList<>();
	private final Random random = new Random();
	private final int[] bombs = new int[3], plays = new int[3];
	private List<Integer> bottom;
	/** 桌上最后一手: {牌型, 主点数, 张数}; null = 自由出牌 */
	private int[] last;
	int state;
	private int gen, turn, calls, best, banker, lastChair;

	Table(StandInServer server, StandInServer.Conn conn, int id, int me) {
		this.server = server;
		this.conn = conn;
		this.id = id;
		this.me = me;
		for (int i = 0; i < 3; i++) {
			seat[i] = conn.user;
			if (i != me) {
				seat[i] = new StandInServer.Account(1000000 + id * 3 + i, 1, "电脑" + (i + 1), null);
				seat[i].face = id % 10 + i + 1;
				seat[i].gender = (byte) (i % 2);
			}
			hands.add(new ArrayList<>());
		}
	}

	/** 中止牌局, 作废排着的电脑动作 */
	synchronized void reset() {
		gen++;
		state = 0;
	}

	/** 玩家 (重新) 进入准备场景: 两个电脑玩家坐下并准备 */
	synchronized void join() {
		reset();
		for (int i = 0; i < 3; i++) {
			if (i != me) {
				conn.send(3, 100, StandInServer.userInfo(seat[i], id, i, 3));
				conn.send(3, 102, StandInServer.status(seat[i], id, i, 3));
			}
		}
	}

	synchronized void ready() {
		if (state == 0) {
			deal();
		}
	}

	/** 洗牌, 每家 17 张, 留 3 张底牌; 随机一家先叫 */
	private void deal() {
		gen++;
		List<Integer> deck = new ArrayList<>();
		for (int s = 0; s < 4; s++) {
			for (int v = 1; v <= 13; v++) {
				deck.add(s << 4 | v);
			}
		}
		deck.add(0x4E);
		deck.add(0x4F);
		Collections.shuffle(deck, random);
		for (int i = 0; i < 3; i++) {
			hands.set(i, new ArrayList<>(deck.subList(i * 17, i * 17 + 17)));
		}
		bottom = new ArrayList<>(deck.subList(51, 54));
		state = 100;
		turn = random.nextInt(3);
		calls = best = 0;
		banker = -1;
		last = null;
		Arrays.fill(bombs, 0);
		Arrays.fill(plays, 0);
		byte[] p = new byte[23];
		StandInServer.put2(p, 0, turn);
		StandInServer.put2(p, 2, turn);
		for (int i = 0; i < 17; i++) {
			p[6 + i] = hands.get(me).get(i).byteValue();
		}
		conn.send(200, 100, p);
		botLater();
	}

	/** 叫分 1..3 须高过已叫的分, 否则算不叫 (0xFF); 叫 3 分或三家都叫过即结束 */
	synchronized void call(int chair, int score) {
		if (state != 100 || chair != turn) {
			return;
		}
		if (score >= 1 && score <= 3 && score > best) {
			best = score;
			banker = chair;
		} else {
			score = 0xFF;
		}
		boolean over = best == 3 || ++calls == 3;
		turn = over ? 0xFFFF : (chair + 1) % 3;
		byte[] p = new byte[6];
		StandInServer.put2(p, 0, turn);
		StandInServer.put2(p, 2, chair);
		p[4] = (byte) best;
		p[5] = (byte) score;
		conn.send(200, 101, p);
		if (!over) {
			botLater();
		} else if (banker < 0) {
			later(this::deal); // 无人叫分, 重新发牌
		} else {
			hands.get(banker).addAll(bottom);
			state = 101;
			turn = lastChair = banker;
			p = new byte[8];
			StandInServer.put2(p, 0, banker);
			StandInServer.put2(p, 2, banker);
			p[4] = (byte) best;
			for (int i = 0; i < 3; i++) {
				p[5 + i] = bottom.get(i).byteValue();
			}
			conn.send(200, 102, p);
			botLater();
		}
	}

	synchronized void out(int chair, List<Integer> cards) {
		if (state != 101 || chair != turn || cards.isEmpty()) {
			return;
		}
		for (Integer c : cards) {
			hands.get(chair).remove(c);
		}
		last = kind(cards);
		lastChair = chair;
		plays[chair]++;
		if (last[0] >= BOMB) {
			bombs[chair]++;
		}
		boolean over = hands.get(chair).isEmpty();
		turn = over ? 0xFFFF : (chair + 1) % 3;
		byte[] p = new byte[6 + cards.size()];
		p[0] = (byte) cards.size();
		StandInServer.put2(p, 2, turn);
		StandInServer.put2(p, 4, chair);
		for (int i = 0; i < cards.size(); i++) {
			p[6 + i] = cards.get(i).byteValue();
		}
		conn.send(200, 103, p);
		if (over) {
			end(chair);
		} else {
			botLater();
		}
	}

	/** 不出; 轮回到最后出牌的一家时新一轮开始 */
	synchronized void pass(int chair) {
		if (state != 101 || chair != turn || last == null) {
			return;
		}
		turn = (chair + 1) % 3;
		boolean newRound = turn == lastChair;
		if (newRound) {
			last = null;
		}
		byte[] p = new byte[6];
		p[0] = (byte) (newRound ? 1 : 0);
		StandInServer.put2(p, 2, turn);
		StandInServer.put2(p, 4, chair);
		conn.send(200, 104, p);
		botLater();
	}

	/** 分数 = 底分 × 叫分 × 2^(炸弹+王炸) (春天/反春天再 ×2); 地主一家对两家 */
	private void end(int winner) {
		reset();
		boolean lordWins = winner == banker;
		boolean spring = lordWins && plays[(banker + 1) % 3] == 0 && plays[(banker + 2) % 3] == 0;
		boolean antiSpring = !lordWins && plays[banker] == 1;
		int unit = StandInServer.CELL * best << (bombs[0] + bombs[1] + bombs[2]);
		if (spring || antiSpring) {
			unit *= 2;
		}
		byte[] p = new byte[92];
		p[6] = (byte) best;
		p[8] = (byte) (spring ? 1 : 0);
		p[12] = (byte) (antiSpring ? 1 : 0);
		StandInServer.put4(p, 73, StandInServer.CELL);
		for (int i = 0, o = 19; i < 3; i++) {
			StandInServer.put2(p, 2 * i, bombs[i]);
			p[16 + i] = (byte) hands.get(i).size();
			for (int c : hands.get(i)) {
				p[o++] = (byte) c;
			}
			boolean won = (i == banker) == lordWins;
			int score = (won ? unit : -unit) * (i == banker ? 2 : 1);
			StandInServer.put4(p, 80 + 4 * i, score);
			seat[i].gold += score;
			if (won) {
				seat[i].win++;
			} else {
				seat[i].lost++;
			}
		}
		conn.send(200, 105, p);
		server.hall.handEnd(this, p);
		for (StandInServer.Account a : seat) {
			conn.send(3, 101, StandInServer.score(a));
		}
	}

	private void botLater() {
		if (state != 0 && turn != me) {
			later(this::bot);
		}
	}

	private void later(Runnable r) {
		int g = gen;
		server.timer.schedule(() -> {
			synchronized (this) {
				if (g == gen) {
					r.run();
				}
			}
		}, StandInServer.botDelay, TimeUnit.MILLISECONDS);
	}

	/** 电脑玩家: 按大牌多少叫分; 领出最小的单张; 跟牌用同型更大的, 或炸弹/王炸, 否则不出 */
	private void bot() {
		List<Integer> hand = hands.get(turn);
		int[] cnt = counts(hand);
		if (state == 100) {
			int strong = cnt[15] + cnt[16] + cnt[17];
			for (int r = 3; r < 16; r++) {
				strong += cnt[r] == 4 ? 2 : 0;
			}
			call(turn, strong >= 5 ? 3 : strong >= 3 ? 2 : strong >= 2 ? 1 : 0xFF);
		} else if (state == 101 && last == null) {
			out(turn, new ArrayList<>(List.of(Collections.min(hand, (a, b) -> rank(a) - rank(b)))));
		} else if (state == 101) {
			List<Integer> play = follow(hand, cnt);
			if (play == null) {
				pass(turn);
			} else {
				out(turn, play);
			}
		}
	}

	private List<Integer> follow(List<Integer> hand, int[] cnt) {
		int t = last[0], m = last[1], n = last[2];
		if (t <= TRIPLE) {
			for (int r = m + 1; r < 18; r++) {
				if (cnt[r] >= t) {
					return take(hand, r, t, new ArrayList<>());
				}
			}
		} else if (t == TRIPLE1 || t == TRIPLE2) {
			for (int r = m + 1; r < 16; r++) {
				for (int k = 3; cnt[r] >= 3 && k < 18; k++) {
					if (k != r && cnt[k] >= t - 3) {
						return take(hand, k, t - 3, take(hand, r, 3, new ArrayList<>()));
					}
				}
			}
		} else if (t == STRAIGHT || t == PAIRS) {
			int w = t == STRAIGHT ? 1 : 2, len = n / w;
			for (int top = Math.max(m + 1, len + 2); top <= 14; top++) {
				int r = top;
				while (r > top - len && cnt[r] >= w) {
					r--;
				}
				if (r == top - len) {
					List<Integer> play = new ArrayList<>();
					for (r = top - len + 1; r <= top; r++) {
						take(hand, r, w, play);
					}
					return play;
				}
			}
		}
		if (t == ROCKET) {
			return null;
		}
		for (int r = t == BOMB ? m + 1 : 3; r < 16; r++) {
			if (cnt[r] == 4) {
				return take(hand, r, 4, new ArrayList<>());
			}
		}
		return cnt[16] > 0 && cnt[17] > 0 ? new ArrayList<>(List.of(0x4E, 0x4F)) : null;
	}

	private static List<Integer> take(List<Integer> hand, int rank, int n, List<Integer> into) {
		for (int c : hand) {
			if (n > 0 && rank(c) == rank) {
				into.add(c);
				n--;
			}
		}
		return into;
	}

	/** 牌型 {型, 主点数, 张数}; 认不出的 (飞机, 四带二 ...) 记为 OTHER, 电脑只用炸弹管 */
	static int[] kind(List<Integer> cards) {
		int n = cards.size(), most = 0, top = 0, low = 18, groups = 0;
		int[] cnt = counts(cards);
		for (int r = 3; r < 18; r++) {
			if (cnt[r] > 0) {
				groups++;
				low = Math.min(low, r);
				if (cnt[r] >= most) {
					most = cnt[r];
					top = r;
				}
			}
		}
		if (n == 2 && cnt[16] == 1 && cnt[17] == 1) {
			return new int[] { ROCKET, 17, n };
		}
		if (most == 4 && n == 4) {
			return new int[] { BOMB, top, n };
		}
		if (most == n && n <= 3) {
			return new int[] { n, top, n };
		}
		if (most == 3 && (n == 4 || n == 5 && groups == 2)) {
			return new int[] { n == 4 ? TRIPLE1 : TRIPLE2, top, n };
		}
		if ((most == 1 && n >= 5 || most == 2 && n >= 6) && groups * most == n && top <= 14 && top - low + 1 == groups) {
			return new int[] { most == 1 ? STRAIGHT : PAIRS, top, n };
		}
		return new int[] { OTHER, top, n };
	}

	static int[] counts(List<Integer> cards) {
		int[] cnt = new int[18];
		for (int c : cards) {
			cnt[rank(c)]++;
		}
		return cnt;
	}

	/** 3..13, A = 14, 2 = 15, 小王 16, 大王 17 */
	static int rank(int card) {
		int v = card & 0xF;
		return card == 0x4E ? 16 : card == 0x4F ? 17 : v == 1 ? 14 : v == 2 ? 15 : v;
	}
}
