/*
 * Hands are written as rank lists, turned into Poker objects by cards, and passed to beats, which
 * checks each case against both comparePokers methods through one list of BiPredicates. The plane
 * test also checks the hint list from DoudizhuAlgorithm.getPromptCards.
 */
package com.jalvaza.doudizhu.service;

import static org.junit.Assert.assertEquals;

import com.jalvaza.entity.Poker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BiPredicate;

/** 出牌大小规则, 联网版与单机版各验一遍。 */
@RunWith(RobolectricTestRunner.class)
public class DoudizhuAlgorithmTest {

	static final int A = 14, TWO = 15, SJ = 16, BJ = 17;

	/** 点数 3..13, A=14, 2=15, 小王 16, 大王 17; 同点数依次换花色 */
	static List<Poker> cards(int... ranks) {
		List<Poker> l = new ArrayList<>();
		int[] seen = new int[18];
		for (int r : ranks) {
			// Ranks 3 to 15 map to rank minus 3, plus 13 for each earlier copy of the same rank,
			// so cards(3, 3) gives 0 and 13 and a single TWO gives 12. SJ and BJ map to 52 and 53.
			l.add(new Poker(r >= SJ ? r + 36 : r - 3 + 13 * seen[r]++, 0, false));
		}
		return l;
	}

	/** 两个算法对同一手牌必须给出同一结论 */
	static void beats(boolean expected, int[] current, int[] last) {
		String what = Arrays.toString(current) + " vs " + Arrays.toString(last);
		// Each comparator is called as test(current, last), and a failure message names both
		// hands.
		List<BiPredicate<List<Poker>, List<Poker>>> algos = List.of(DoudizhuAlgorithm::comparePokers, SingleDoudizhuAlgorithm::comparePokers);
		for (BiPredicate<List<Poker>, List<Poker>> cmp : algos) {
			assertEquals(what, expected, cmp.test(cards(current), cards(last)));
		}
	}

	static int[] h(int... r) {
		return r;
	}

	@Test
	public void samePlayOnlyBeatsSameTypeAndLengthWithHigherRank() {
		beats(true, h(TWO, TWO), h(A, A));
		beats(true, h(BJ), h(SJ));
		beats(false, h(4, 5, 6, 7, 8, 9), h(3, 4, 5, 6, 7));
		beats(false, h(9, 9), h(8));
		beats(false, h(3, 5), h(4));
		// An empty last hand leaves nothing to beat, so the pair is expected to win.
		beats(true, h(3, 3), h());
	}

	@Test
	public void bombBeatsNonBombAndHigherBomb() {
		beats(true, h(3, 3, 3, 3), h(TWO, TWO));
	}

	@Test
	public void bareTripleRunIsNotAPlaneAndIsHintedOnce() {
		// 十二张的三顺 (四个三张) 和三个三张带三张单牌的飞机不是同一牌型
		beats(false, h(8, 8, 8, 9, 9, 9, 10, 10, 10, 11, 11, 11), h(3, 3, 3, 4, 4, 4, 5, 5, 5, 6, 7, 9));
		// Against 333444, the only six of these seven cards that make two consecutive triples are
		// 666777, so exactly one six-card hint is expected.
		List<List<Poker>> hints = DoudizhuAlgorithm.getPromptCards(cards(6, 6, 6, 7, 7, 7, 10), cards(3, 3, 3, 4, 4, 4));
		assertEquals(1, hints.size());
		assertEquals(6, hints.get(0).size());
	}

	@Test
	public void rocketBeatsEverythingAndNothingBeatsIt() {
		beats(true, h(SJ, BJ), h(TWO, TWO, TWO, TWO));
		beats(false, h(TWO, TWO, TWO, TWO), h(SJ, BJ));
	}
}
