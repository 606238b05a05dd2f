/*
 * Tests the single-player rules without a server. SingleAppUtils.sendCards fills the cached hand
 * strings, and SingleDoudizhuAlgorithm supplies the hint, the comparison and the type check.
 * cards() builds Poker objects from ids. computerPlay() reduces a hint to the distinct cards the
 * computer would play. The follow test can then check that every answer comes from the hand and
 * beats the play, and that every lead has a valid type.
 */
package com.jalvaza.doudizhu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jalvaza.doudizhu.common.SingleAppUtils;
import com.jalvaza.doudizhu.service.SingleCacheHoder;
import com.jalvaza.doudizhu.service.SingleDoudizhuAlgorithm;
import com.jalvaza.entity.Poker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** 单机一局依靠的规则：发牌、电脑跟牌、出牌检查。 */
@RunWith(RobolectricTestRunner.class)
public class SingleRulesTest {

	/**
	 * Every card uses Poker.BIG_POKER and false, because only the ids matter to these checks.
	 */
	private static List<Poker> cards(int... ids) {
		List<Poker> list = new ArrayList<Poker>();
		for (int id : ids) {
			list.add(new Poker(id, Poker.BIG_POKER, false));
		}
		return list;
	}

	/** 电脑这一手出的牌：SingleGamePlaying.setAutoCard 按牌号放进 REST_SEND_POKER，同一张只出一次 */
	private static List<Poker> computerPlay(List<Poker> hand, List<Poker> play) {
		// The hand is copied first, so whatever getPromptCards does to its list cannot change the
		// caller's hand.
		List<Poker> prompt = SingleDoudizhuAlgorithm.getPromptCards(new ArrayList<Poker>(hand), play);
		if (prompt == null || prompt.isEmpty()) {
			return null;
		}
		// Keyed by pokerId, so a card named twice in the hint counts once. The map keeps no order,
		// so callers check content and size, not position.
		Map<Integer, Poker> sent = new ConcurrentHashMap<Integer, Poker>();
		for (Poker p : prompt) {
			sent.put(p.pokerId, p);
		}
		return new ArrayList<Poker>(sent.values());
	}

	@Test
	public void dealGivesThreeHandsOfSeventeenAndThreeBottomCards() {
		// Each of the four strings is split on commas and counted as 17, 17, 17 and 3. The set of
		// all ids reaching 54 shows that no card was dealt twice.
		SingleAppUtils.sendCards();
		Set<String> all = new HashSet<String>();
		String[] hands = { SingleCacheHoder.firstUserCard, SingleCacheHoder.secondUserCard, SingleCacheHoder.thirdUserCard,
				SingleCacheHoder.bottomCard };
		int[] sizes = { 17, 17, 17, 3 };
		for (int i = 0; i < 4; i++) {
			String[] ids = hands[i].split(",");
			assertEquals(sizes[i], ids.length);
			Collections.addAll(all, ids);
		}
		assertEquals("54 张各不相同", 54, all.size());
		for (String id : all) {
			int n = Integer.parseInt(id);
			assertTrue(n >= 0 && n < 54);
		}
	}

	@Test
	public void computerFollowsOnlyWithCardsOfItsHandThatBeatThePlay() {
		// A fixed seed makes all 300 shuffles repeat identically on every run.
		Random random = new Random(7);
		int followed = 0;
		for (int round = 0; round < 300; round++) {
			List<Integer> ids = new ArrayList<Integer>();
			for (int i = 0; i < 54; i++) {
				ids.add(i);
			}
			Collections.shuffle(ids, random);
			List<Poker> hand = new ArrayList<Poker>();
			for (int i = 0; i < 17; i++) {
				hand.add(new Poker(ids.get(i), Poker.BIG_POKER, false));
			}
			SingleDoudizhuAlgorithm.sortPoker1(hand);
			// 对面出的一张单牌或一对（同点数的两张）
			int a = ids.get(17 + random.nextInt(37));
			// The played card is one of the 37 cards outside the hand, at shuffled positions 17 to
			// 53.
			List<Poker> play = cards(a);
			// On even rounds, a card with the same id%13 among those 37 makes a pair, and ids 52
			// and 53 are excluded; for example, ids 3 and 16 share 3 % 13 = 16 % 13 = 3.
			if (round % 2 == 0 && a < 52) {
				for (int b : ids.subList(17, 54)) {
					if (b != a && b < 52 && b % 13 == a % 13) {
						play = cards(a, b);
						break;
					}
				}
			}
			List<Poker> answer = computerPlay(hand, play);
			if (answer != null) {
				followed++;
				assertTrue("只出手里的牌", hand.containsAll(answer));
				assertTrue("要大过上家", SingleDoudizhuAlgorithm.comparePokers(answer, play));
			}
			// An empty play asks for a lead, which must come from the hand and pass checkType.
			List<Poker> lead = computerPlay(hand, new ArrayList<Poker>());
			assertTrue("首出手里的牌", hand.containsAll(lead));
			assertNotNull("首出是合法牌型", SingleDoudizhuAlgorithm.checkType(lead));
		}
		// Over 100 follows out of 300 shows the answer checks actually ran, not that every hint
		// came back empty.
		assertTrue(followed > 100);
		// 王炸之后谁也跟不上
		assertNull(computerPlay(cards(0, 13, 26, 39, 12, 25), cards(52, 53)));
		// 手里的炸弹小, 就用王炸管上家的炸弹
		List<Poker> rocket = computerPlay(cards(1, 14, 27, 40, 52, 53), cards(2, 15, 28, 41));
		// The hand's bomb has id%13 = 1 (rank 4) and the play's has id%13 = 2 (rank 5), so only
		// ids 52 and 53 can beat it.
		assertNotNull(rocket);
		assertTrue(rocket.size() == 2 && rocket.get(0).pokerId >= 52 && rocket.get(1).pokerId >= 52);
	}

	@Test
	public void selectionCheckRefusesCardsThatFormNoType() {
		// 牌号 id%13+3 是点数: 0 → 3, 1 → 4
		assertNull("3 和 4 不成牌型", SingleDoudizhuAlgorithm.checkType(cards(0, 1)));
		// Even against an empty previous play, a selection with no type is refused.
		assertFalse(SingleDoudizhuAlgorithm.comparePokers(cards(0, 1), cards()));
	}
}
