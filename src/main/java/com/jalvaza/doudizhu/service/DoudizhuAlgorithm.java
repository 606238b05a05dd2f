/*
 * Classifies Dou Dizhu hands and builds play hints against them. checkType sorts a hand, turns it
 * into a string of per-rank card counts and matches that pattern to a numeric type code plus a
 * compareValue rank. comparePokers decides from two such results whether a play beats the previous
 * one. getPromptCards groups the hand by rank and writes a 13-digit count string over ranks 3
 * through 2. For the followed type it then scans for ranks or rank windows that beat it, building
 * each hint in one scratch list that ClearAndClonePokerList copies out and empties. The numbers
 * list fixes the rank order for every comparison, and checkType (for three or more cards) and the
 * sort helpers reorder the caller's list in place.
 */
package com.jalvaza.doudizhu.service;

import com.jalvaza.entity.Poker;
import com.jalvaza.entity.PokerType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DoudizhuAlgorithm {
	/* 斗地主卡牌的大小顺序 */
	private static Integer[] cardOrder = { 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 1, 2, 0 };
	/**
	 * Rank order from weakest to strongest: indexOf gives a card number's strength, with 3 at
	 * index 0, A (1) at 11, 2 at 12 and jokers (0) at 13. Arrays.asList makes it a fixed-size view
	 * of cardOrder.
	 */
	public static List<Integer> numbers = Arrays.asList(cardOrder);
	/**
	 * Incremented by every comparePokerNumber call; it is static, so all callers share one
	 * counter.
	 */
	static int index = 0;

	/**
	 * 根据传递过来的牌的列表，把判断出的牌型以PokerType的形式返回。
	 * 
	 * @param pokers
	 * @return
	 */
	public static PokerType checkType(List<Poker> pokers) {
		// A null result here is what comparePokers reads as "no previous play", letting any valid
		// hand lead.
		if (pokers == null)
			return null;

		PokerType pokerType = new PokerType();
		int pokerNum = pokers.size();
		// pokerNum is later matched by comparePokers and used by getPromptCards to size runs,
		// planes and attachments.
		pokerType.pokerNum = pokerNum;

		if (pokerNum == 0)
			return null;
		// 对单张的情况进行简单的判断
		if (pokerNum == 1) {
			// A single's compareValue is its raw number, so either joker yields 0 and
			// comparePokers then falls back to color.
			pokerType.type = 1;
			pokerType.compareValue = pokers.get(0).number;
			return pokerType;
		}
		// 对两张的情况进行简单的判断
		if (pokerNum == 2) {
			// 判断是否为王炸
			if (pokers.get(0).number == 0 && pokers.get(1).number == 0) {
				// Two cards numbered 0 are the two jokers; 53 does not occur in numbers, and
				// comparePokers settles type 12 before it reads compareValue.
				pokerType.type = 12;
				pokerType.compareValue = 53;
				return pokerType;
			}

			// Any other two cards form a pair only if they share a number; mixed cards return
			// null.
			if (pokers.get(0).number == pokers.get(1).number) {
				pokerType.type = 2;
				pokerType.compareValue = pokers.get(0).number;
				return pokerType;
			}

			return null;
		}

		// 对牌进行排序
		sortPoker(pokers);

		/*
		 * 对卡牌进行分析，按排序后的顺序得到每种点数的张数，并使用字符串表示出来,
		 * 1表示单张，2表示两张相同的，3表示三张相同的，4表示4张相同的
		 * 举例：331，则表示有两种点数各3张，另一种点数1张
		 */
		// map，用来存放每种卡牌的张数
		Map<Integer, Integer> numMap = new HashMap<Integer, Integer>();
		// numList，用来存放总共有多少种卡片，以方便统计每种卡片的张数
		List<Integer> numList = new ArrayList<Integer>();
		// pokers is now sorted ascending in place, so numList gets distinct numbers from weakest
		// to strongest and cardValues[k] is the rank whose count is the k-th digit of numType.
		// Example: 5,5,5,9 gives cardValues {5,9} and numType "31".
		for (int i = 0; i < pokerNum; i++) {
			Poker poker = pokers.get(i);
			if (numMap.containsKey(poker.number)) {
				int nNum = numMap.get(poker.number);
				numMap.put(poker.number, ++nNum);
			} else {
				numMap.put(poker.number, 1);
				numList.add(poker.number);
			}
		}
		// 生成一个int数组
		int[] cardValues = new int[numList.size()];
		int pos = 0;
		for (Integer i : numList) {
			cardValues[pos++] = i;
		}

		// 用来表示最终类型
		String numType = "";
		for (int i : cardValues) {

			// Digits follow cardValues order, e.g. 3,4,4,5,5,5 becomes "123".
			numType += "" + numMap.get(i);
		}

		// 3条，张数为3的只选择一张就可以了
		if ("3".equals(numType)) {
			pokerType.type = 3;
			pokerType.compareValue = cardValues[0];
			return pokerType;
		}

		// 4条，张数为4的只选择一张就可以了
		if ("4".equals(numType)) {
			// Four of a kind is bomb type 11, valued by its rank.
			pokerType.type = 11;
			pokerType.compareValue = cardValues[0];
			return pokerType;
		}

		// 三带一，13或者是31，只要有3和1的组合就可以
		if ("13".equals(numType) || "31".equals(numType)) {
			// The triple's rank sits at index 1 when the single sorts lower ("13") and at index 0
			// otherwise.
			pokerType.type = 4;
			// 哪3张相同，则取出第一张的数字来比较大小
			if ("13".equals(numType)) {
				pokerType.compareValue = cardValues[1];
			} else {
				pokerType.compareValue = cardValues[0];
			}
			return pokerType;
		}

		// 单顺：处理全为1的情况，张数大于等于5才可以
		if (numType.length() == pokerNum && pokerNum >= 5 && isContinuous(cardValues)) {
			// A numType as long as the hand means every card has a distinct rank; isContinuous
			// then rejects gaps and runs ending in 2 or a joker. compareValue is the top card,
			// e.g. 10,J,Q,K,A gives 1, above which getPromptCards offers no run.
			pokerType.type = 6;
			pokerType.compareValue = cardValues[pokerNum - 1];
			return pokerType;
		}
		// 三带一对的情况
		if ("32".equals(numType) || "23".equals(numType)) {
			// For "32" the pair starts at sorted position 3, and a number 0 there means the pair
			// is the two jokers, which returns null; for "23" position 0 is tested instead.
			pokerType.type = 5;
			if ("23".equals(numType)) {
				if (pokers.get(0).number == 0)
					return null;
				pokerType.compareValue = cardValues[1];
			} else {
				if (pokers.get(3).number == 0)
					return null;
				pokerType.compareValue = cardValues[0];
			}
			return pokerType;
		}
		// 判断双顺
		if (("222".equals(numType) || "2222".equals(numType) || "22222".equals(numType) || "222222".equals(numType)
				|| "2222222".equals(numType) || "22222222".equals(numType) || "222222222".equals(numType) || "2222222222"
					.equals(numType)) && isContinuous(cardValues)) {
			// Three to ten consecutive pairs form type 7, valued by the highest pair's rank.
			pokerType.type = 7;
			pokerType.compareValue = cardValues[cardValues.length - 1];
			return pokerType;
		}

		// 判断三顺
		if (("33".equals(numType) || "333".equals(numType) || "3333".equals(numType) || "33333".equals(numType) || "333333"
				.equals(numType))) {
			// In an all-'3' pattern startIndex is 0 and endIndex the last rank, so the whole
			// window must be consecutive; e.g. 777888 gives "33" and compareValue 8.
			int startIndex = numType.indexOf("3");
			int endIndex = numType.lastIndexOf("3");
			if (isContinuous(cardValues, startIndex, endIndex)) {
				pokerType.type = 8;
				pokerType.compareValue = cardValues[endIndex];
				return pokerType;
			}
		}

		// 处理4带一对的情况
		if ("24".equals(numType) || "42".equals(numType)) {
			// Four with a pair shares type 10 with four with two singles; the quad's rank is at
			// index 1 when the pair sorts lower.
			pokerType.type = 10;
			if ("24".equals(numType)) {
				pokerType.compareValue = cardValues[1];

			} else {
				pokerType.compareValue = cardValues[0];
			}
			return pokerType;
		}
		// 处理4带两张单牌的情况
		if ("141".equals(numType) || "411".equals(numType) || "114".equals(numType)) {
			// The quad's digit position locates its rank in cardValues: "114" uses index 2, "141"
			// index 1, "411" index 0.
			pokerType.type = 10;
			if ("114".equals(numType)) {
				pokerType.compareValue = cardValues[2];
			} else if ("141".equals(numType)) {
				pokerType.compareValue = cardValues[1];
			} else {
				pokerType.compareValue = cardValues[0];
			}
			return pokerType;
		}

		// 处理4带2对的情况，判断是422可以就行
		if ("224".equals(numType) || "242".equals(numType) || "422".equals(numType)) {
			// Four with two pairs gets its own type 13, so comparePokers never matches it against
			// type 10.
			pokerType.type = 13;
			if ("224".equals(numType)) {
				pokerType.compareValue = cardValues[2];
			} else if ("242".equals(numType)) {
				pokerType.compareValue = cardValues[1];
			} else {
				pokerType.compareValue = cardValues[0];
			}
			return pokerType;
		}

		// 最终判断飞机是否成立
		if ((pokerNum == 8 && numType.contains("33")) || (pokerNum == 12 && numType.contains("333"))
				|| (pokerNum == 16 && numType.contains("3333")) || (pokerNum == 20 && numType.contains("33333"))) {
			// Sizes 8, 12, 16 and 20 are triples plus one extra card each, and the span from the
			// first to the last '3' must be consecutive. Example: 3,3,3,4,4,4,5,9 gives "3311",
			// indices 0..1, values 3 and 4 with 4-3 = 1-0, so type 9 with compareValue 4.
			int startIndex = numType.indexOf("3");
			int endIndex = numType.lastIndexOf("3");

			if (isContinuous(cardValues, startIndex, endIndex)) {
				pokerType.type = 9;
				pokerType.compareValue = cardValues[endIndex];
				return pokerType;
			}
		}
		// 处理飞机带对子的情况
		if ((pokerNum == 10 && numType.contains("33") && stringCount(numType, "2") == 2)
				|| (pokerNum == 15 && numType.contains("333") && stringCount(numType, "2") == 3)
				|| (pokerNum == 20 && numType.contains("3333") && stringCount(numType, "2") == 4)) {
			// stringCount counts '2' digits, so ten cards such as 3,3,3,4,4,4,7,7,9,9 ("3322")
			// qualify. This is the same type 9 as the plane with singles; getPromptCards tells
			// them apart by pokerNum.
			int startIndex = numType.indexOf("3");
			int endIndex = numType.lastIndexOf("3");
			if (isContinuous(cardValues, startIndex, endIndex)) {
				pokerType.type = 9;
				// 取三张中最大的值
				pokerType.compareValue = cardValues[endIndex];
				return pokerType;
			}

		}

		// Every pattern not matched above is an invalid hand.
		return null;
	}

	/**
	 * 比较牌的大小，如果前面的大于后面打，返回true，否则返回false
	 * 
	 * @param currentPokers
	 * @param lastPokers
	 * @return
	 */
	public static boolean comparePokers(List<Poker> currentPokers, List<Poker> lastPokers) {
		// checkType sorts each list of three or more cards in place, so every get(0) below reads
		// the weakest card after classification.
		PokerType currentType = checkType(currentPokers);
		// 当前出的牌是非法的，或者比较的时候两头都是空。
		if (currentType == null)
			return false;
		// 上一轮的牌为空，但是自己打的牌不为空的时候，就返回true
		PokerType lastType = checkType(lastPokers);
		// A null, empty or invalid previous play lets any valid current hand win.
		if (lastType == null)
			return true;
		// 王炸永远最大
		if (currentType.type == 12) {
			return true;
		}
		if (currentType.type == 11) {
			// 普通炸弹只和炸弹、王炸比较点数
			if (lastType.type == 13 || lastType.type < 11) {
				// Types below 11 and type 13 are ordinary hands that any bomb beats.
				return true;
			} else {
				// After sorting, the first card carries the bomb's rank. Against a king bomb that
				// card is number 0 at index 13, which no bomb reaches, so the result is false.
				return numbers
						.indexOf(currentPokers.get(0).number) > numbers.indexOf(lastPokers.get(0).number);
			}
		}
		// 类型不相同就不能比较
		if (currentType.type != lastType.type)
			return false;
		// 如果两手牌张数不一样
		if (currentType.pokerNum != lastType.pokerNum)
			return false;
		// 比较值都为0时比较花色，否则按大小顺序比较比较值
		if (currentType.compareValue == 0 && lastType.compareValue == 0) {
			// Both values are 0, e.g., for two single jokers; color then decides, with 53 above
			// 52.
			return currentPokers.get(0).color > lastPokers.get(0).color;

		} else {
			// Ranks compare by position in numbers: a single A (index 11) beats a single K (index
			// 10), and 2 (index 12) beats both.
			return numbers.indexOf(currentType.compareValue) > numbers.indexOf(lastType.compareValue);
		}
	}

	/**
	* @功能 复制一个新的pokerList，并清除原来的pokers
	* @param pokers
	*/
	public static List<Poker> ClearAndClonePokerList(List<Poker> pokers) {
		// Returns a snapshot and empties the source, so getPromptCards can build every hint in the
		// same promptCards list and reset it for the next one.
		List<Poker> newPokers = new ArrayList<Poker>();

		newPokers.addAll(pokers);
		pokers.clear();
		return newPokers;
	}

	/**
	* @param cardsInHand,cardsToFollow;
	* @return 可以压住cardsToFollow的所有解列表
	* @brief 最重要的出牌提示算法，根据cardsInHand手牌和cardsToFollow来返回出牌提示
	*/
	public static List<List<Poker>> getPromptCards(List<Poker> cardsInHand, List<Poker> cardsToFollow) {

		List<Poker> promptCards = new ArrayList<Poker>();
		List<List<Poker>> resultPokers = new ArrayList<List<Poker>>();

		// With nothing to follow, the only hint is the hand's weakest lone card as chosen by
		// getMinSinglePoker.
		if (cardsToFollow == null || cardsToFollow.size() == 0) {
			promptCards.add(getMinSinglePoker(cardsInHand, null));
			resultPokers.add(ClearAndClonePokerList(promptCards));
			return resultPokers;
		}

		// Keys 0 to 13 are preset so every get below returns a list even for absent ranks; every
		// value in numbers lies in that range.
		Map<Integer, List<Poker>> numMap = new HashMap<Integer, List<Poker>>();
		for (int i = 0; i <= 13; i++) {
			numMap.put(i, new ArrayList<Poker>());
		}
		for (int i = 0; i < cardsInHand.size(); i++) {
			Poker poker = cardsInHand.get(i);
			List<Poker> nPokers = numMap.get(poker.number);
			nPokers.add(poker);
			numMap.put(poker.number, nPokers);
		}

		String numType = "";
		// Only the first 13 entries of numbers (3 through 2) are counted, leaving jokers out.
		// Digit k is the count of the rank at numbers index k, which is the index space
		// getStartIndexForSequence searches.
		for (int i = 0; i < 13; i++) {
			List<Poker> list = numMap.get(numbers.get(i));
			numType += "" + list.size();
		}

		PokerType typeToFollow = checkType(cardsToFollow);
		
		// An invalid followed hand gives null; for a valid one, an empty list means no hint.
		if (typeToFollow == null)
			return null;

		//cardsToFollow的牌型大小比较值
		int lastValue = typeToFollow.compareValue;
		//cardsToFollow的张数
		int lastCount = typeToFollow.pokerNum;
		// checkType has sorted cardsToFollow, and for a single this is the card itself, whose
		// color matters when jokers are compared.
		Poker lastPoker = cardsToFollow.get(0);
		int cn;
		int m;
		int i;
		
		switch (typeToFollow.type) {
			case 1:
				// Singles: lone cards come first from weakest up, including a lone joker;
				// comparePoker resolves jokers by color.
				for (i = 0; i <= 13; i++) {
					List<Poker> list = numMap.get(numbers.get(i));
					if (list.size() == 1) {
						Poker currentPoker = list.get(0);
						if (comparePoker(currentPoker, lastPoker)) {
							promptCards.add(currentPoker);
							resultPokers.add(ClearAndClonePokerList(promptCards));
						}
					}
				}
				// A second pass breaks up larger groups and offers their first card, so split
				// singles are listed after natural ones.
				for (i = 0; i <= 13; i++) {
					List<Poker> list = numMap.get(numbers.get(i));
					if (list.size() > 1) {
						Poker currentPoker = list.get(0);
						if (comparePoker(currentPoker, lastPoker)) {
							promptCards.add(currentPoker);
							resultPokers.add(ClearAndClonePokerList(promptCards));
						}
					}
				}
				break;
			case 2:
				// Pairs compare raw numbers with compareValue through comparePokerNumber: first
				// exact pairs, then the first two cards of any triple or quad.
				for (i = 0; i <= 13; i++) {
					List<Poker> list = numMap.get(numbers.get(i));
					if (list.size() == 2) {
						Poker currentPoker = list.get(0);
						if (comparePokerNumber(currentPoker.number, lastValue)) {
							promptCards.add(currentPoker);
							promptCards.add(list.get(1));
							resultPokers.add(ClearAndClonePokerList(promptCards));
						}
					}
				}
				for (i = 0; i <= 13; i++) {
					List<Poker> list = numMap.get(numbers.get(i));
					if (list.size() > 2) {
						Poker currentPoker = list.get(0);
						if (comparePokerNumber(currentPoker.number, lastValue)) {
							promptCards.add(currentPoker);
							promptCards.add(list.get(1));
							resultPokers.add(ClearAndClonePokerList(promptCards));
						}
					}
				}
				break;
			case 3:
				if (numType.contains("3")) {
					// Only exact triples are offered here; quads are left to the bomb hints after
					// the switch.
					for (i = 0; i <= 13; i++) {
						List<Poker> list = numMap.get(numbers.get(i));
						if (list.size() == 3) {
							Poker currentPoker = list.get(0);
							if (comparePokerNumber(currentPoker.number, lastValue)) {
								promptCards.addAll(list);
								resultPokers.add(ClearAndClonePokerList(promptCards));
							}
						}
					}
				}
				break;
			case 4:
				if (numType.contains("3")) {
					for (i = 0; i <= 13; i++) {
						List<Poker> list = numMap.get(numbers.get(i));
						if (list.size() == 3) {
							Poker currentPoker = list.get(0);
							if (comparePokerNumber(currentPoker.number, lastValue)) {
								promptCards.addAll(list);
								// The single is the weakest lone card outside the triple. A null
								// stops the whole rank scan, not just this triple.
								Poker singlePoker = getMinSinglePoker(cardsInHand, promptCards);
								// 手牌除三张外没有其他牌的时候，这一步单牌会为null
								if (singlePoker == null) {
									break;
								} else {
									promptCards.add(singlePoker);
									resultPokers.add(ClearAndClonePokerList(promptCards));
								}

							}
						}
					}
				}
				break;
			case 5:
				if (numType.contains("3")) {
					for (i = 0; i <= 13; i++) {
						List<Poker> list = numMap.get(numbers.get(i));
						if (list.size() == 3) {
							Poker currentPoker = list.get(0);
							if (comparePokerNumber(currentPoker.number, lastValue)) {
								promptCards.addAll(list);
								// getMinPair may split another triple when no exact pair remains;
								// on null the triple is cleared so it is not carried into the next
								// hint.
								List<Poker> pair = getMinPair(cardsInHand, promptCards);
								// 手牌除三张外没有对子的时候，这一步对牌会为null
								if (pair != null) {
									promptCards.addAll(pair);
									resultPokers.add(ClearAndClonePokerList(promptCards));
								} else {
									promptCards.clear();
								}
							} else {
								// 如果两个三张不能比较，就要清除前面的数据，不然重复。
								promptCards.clear();
							}
						}
					}
				}
				break;
				//单顺
			case 6:
				// 以A结尾的单顺没有更大的顺子
				if (lastValue == 1)
					break;
				// 1.先判断以什么数字开始(左端点数字)如：3456，左端点是3,判断这个左端点所处位置
				// 如果没有找到了索引位置，说明没有合适的，返回
				int minNum = lastValue - lastCount + 2;

				// minNum is one rank above the lowest card of the run being followed, and minNum -
				// 3 is its index in numbers. Example: 3,4,5,6,7 gives lastValue 7, lastCount 5,
				// minNum 4 and search index 1. After each find, m moves the search start to one
				// index past the run just found.
				m = 0;
				while (true) {
					int startNumber = getStartIndexForSequence(numType, 1, lastCount, minNum - 3 + m);
					m = startNumber - (minNum - 3) + 1;
					if (startNumber == -1)
						break;
					// 2.从startNumber开始，向上提取lastCount张牌出来
					for (i = 0; i < lastCount; i++) {
						// Every rank in the found window has at least one card, so get(0) exists;
						// one card per rank makes the run.
						cn = startNumber + i;
						List<Poker> list = numMap.get(numbers.get(cn));
						promptCards.add(list.get(0));
					}
					// 3.获取成功，则添加进promptCards
					resultPokers.add(ClearAndClonePokerList(promptCards));
				}

				break;
				//双顺
			case 7:
				// 准备判断右端点数字，如：445566,右端点为6
				// 那么就会判断4不是1，并且 4，5，6 均大于等于2的情况
				if (lastValue == 1)
					break;
				// Example 445566: lastValue 6, lastCount 6 (three pairs) gives minNum 5 and search
				// index 2, so only pair runs starting at rank 5 or higher are offered.
				minNum = lastValue - lastCount / 2 + 2;


				m = 0;
				while (true) {
					int startNumber = getStartIndexForSequence(numType, 2, lastCount / 2, minNum - 3 + m);
					m = startNumber - (minNum - 3) + 1;
					if (startNumber == -1)
						break;
					// 2.从startNumber开始，向上提取lastCount张牌出来
					for (i = 0; i < lastCount / 2; i++) {
						cn = startNumber + i;
						List<Poker> list = numMap.get(numbers.get(cn));
						// Two cards per rank; the window guarantees each rank holds at least two.
						promptCards.add(list.get(0));
						promptCards.add(list.get(1));
					}
					// 3.获取成功，则添加进promptCards
					resultPokers.add(ClearAndClonePokerList(promptCards));
				}
				break;
			case 8:
				// 准备判断右端点数字，如：445566777,右端点为7
				// 那么就会判断5不是1，并且 5，6，7 均大于等于3的情况
				if (lastValue == 1)
					break;

				// Example 777888: lastValue 8, lastCount 6 (two triples) gives minNum 8 and search
				// index 5, so the first candidate is 888999.
				minNum = lastValue - lastCount / 3 + 2;

				m = 0;
				while (true) {
					int startNumber = getStartIndexForSequence(numType, 3, lastCount / 3, minNum - 3 + m);
					m = startNumber - (minNum - 3) + 1;
					if (startNumber == -1)
						break;
					// 2.从startNumber开始，向上提取lastCount张牌出来
					for (i = 0; i < lastCount / 3; i++) {
						cn = startNumber + i;
						List<Poker> list = numMap.get(numbers.get(cn));
						promptCards.add(list.get(0));
						promptCards.add(list.get(1));
						promptCards.add(list.get(2));
					}
					// 3.获取成功，则添加进promptCards
					resultPokers.add(ClearAndClonePokerList(promptCards));
				}
				break;
			case 9:
				// 以A结尾的飞机没有更大的
				if (lastValue == 1)
					break;
				// A size divisible by 4 is triples plus one single each. Only the first window
				// found from minNum is offered, and the break below skips the pair branch. Example
				// 3,3,3,4,4,4,5,9: lastValue 4, lastCount 8, minNum 4, search from rank 4.
				if (lastCount % 4 == 0) {
					minNum = lastValue - lastCount / 4 + 2;
					int startNumber = getStartIndexForSequence(numType, 3, lastCount / 4, minNum - 3);
					if (startNumber != -1) {
						// 将三张牌初步加入promptCards列表
						for (i = 0; i < lastCount / 4; i++) {
							cn = startNumber + i;
							List<Poker> list = numMap.get(numbers.get(cn));
							promptCards.add(list.get(0));
							promptCards.add(list.get(1));
							promptCards.add(list.get(2));
						}
						//获取足够的单牌
						boolean hasEnoughCards = true;
						for (i = 0; i < lastCount / 4; i++) {
							// promptCards already holds the singles taken so far and each call
							// excludes them, so successive calls give different cards.
							Poker singlePoker = getMinSinglePoker(cardsInHand, promptCards);
							if (singlePoker == null) {
								hasEnoughCards = false;
								break;
							} else {
								promptCards.add(singlePoker);
							}
						}
						//如果足够，就返回
						if (hasEnoughCards) {
							resultPokers.add(ClearAndClonePokerList(promptCards));
						} else {
							promptCards.clear();
						}
					}
					break;
				}

				if (lastCount % 5 == 0) {// 进入此if，说明是飞机带对子的情况
					minNum = lastValue - lastCount / 5 + 1;
					int startNumber = getStartIndexForSequence(numType, 3, lastCount / 5, minNum - 3);
					if (startNumber != -1) {
						// 将三张牌初步加入promptCards列表
						for (i = 0; i < lastCount / 5; i++) {
							cn = startNumber + i;
							List<Poker> list = numMap.get(numbers.get(cn));
							promptCards.add(list.get(0));
							promptCards.add(list.get(1));
							promptCards.add(list.get(2));
						}
						boolean hasEnoughCards = true;
						for (i = 0; i < lastCount / 5; i++) {
							// Each call excludes cards already gathered, so the pairs differ; a
							// shortfall discards the partial hint.
							List<Poker> pair = getMinPair(cardsInHand, promptCards);
							if (pair == null) {
								hasEnoughCards = false;
								break;
							} else {
								promptCards.addAll(pair);
							}
						}
						if (hasEnoughCards) {
							resultPokers.add(ClearAndClonePokerList(promptCards));
						} else {
							promptCards.clear();
						}
					}
				}
				break;
			case 13:
			case 10:
				// Types 10 and 13 both start from a quad that beats lastValue; the followed hand's
				// size decides the attachments.
				if (numType.contains("4")) {
					for (i = 0; i <= 13; i++) {
						List<Poker> list = numMap.get(numbers.get(i));
						if (list.size() == 4) {
							Poker currentPoker = list.get(0);
							if (comparePokerNumber(currentPoker.number, lastValue)) {
								promptCards.addAll(list);

								// Six cards are answered with two singles, whether the followed
								// hand was four with two singles or four with a pair; eight cards
								// are answered with two pairs.
								if (typeToFollow.pokerNum == 6) {
									boolean hasEnoughCards = true;
									for (int k = 0; k < 2; k++) {
										Poker singlePoker = getMinSinglePoker(cardsInHand, promptCards);
										if (singlePoker == null) {
											hasEnoughCards = false;
											break;
										} else {
											promptCards.add(singlePoker);
										}
									}
									if (hasEnoughCards) {
										resultPokers.add(ClearAndClonePokerList(promptCards));
									} else {
										promptCards.clear();
										// On a shortfall this break ends the scan over the
										// remaining quads.
										break;
									}

								} else if (typeToFollow.pokerNum == 8) {
									boolean hasEnoughCards = true;
									for (int k = 0; k < 2; k++) {
										List<Poker> pair = getMinPair(cardsInHand, promptCards);

										if (pair != null) {
											promptCards.addAll(pair);
										} else {
											hasEnoughCards = false;
											break;
										}
									}

									if (hasEnoughCards) {
										resultPokers.add(ClearAndClonePokerList(promptCards));
									} else {
										promptCards.clear();
										break;
									}
								}

							}
						}
					}
				}
				break;
			case 11:


				// A bomb is answered only by a higher quad, then by the king bomb below.
				if (numType.contains("4")) {
					for (i = 0; i <= 13; i++) {
						List<Poker> list = numMap.get(numbers.get(i));
						if (list.size() == 4) {
							Poker currentPoker = list.get(0);
							// 点数必须大于上家的炸弹
							if (comparePokerNumber(currentPoker.number, lastValue)) {
								promptCards.addAll(list);
								resultPokers.add(ClearAndClonePokerList(promptCards));
							}
						}
					}
				}
				// 在应答炸弹的时候，加入王炸的提示
				if (numMap.get(0).size() == 2) {
					promptCards.add(numMap.get(0).get(0));
					promptCards.add(numMap.get(0).get(1));
					resultPokers.add(ClearAndClonePokerList(promptCards));
				}

				break;
			case 12:
				// Nothing beats a king bomb, so null is returned instead of a list.
				return null;
		}
		//不止要提示比上家大的牌，也要提示炸弹以及王炸
		if (typeToFollow.type != 11) {
			// 最后再根据,出一个炸弹的提示
			if (numType.contains("4")) {
				// When the followed hand is not a bomb, every quad is offered regardless of rank,
				// since comparePokers lets a bomb beat any ordinary type.
				for (i = 0; i <= 13; i++) {
					List<Poker> list = numMap.get(numbers.get(i));
					if (list.size() == 4) {
						promptCards.addAll(list);
						resultPokers.add(ClearAndClonePokerList(promptCards));
					}
				}
			}

			// 最后再出一个王炸的提示
			if (numMap.get(0).size() == 2) {
				// The king bomb is always the last hint.
				promptCards.add(numMap.get(0).get(0));
				promptCards.add(numMap.get(0).get(1));
				resultPokers.add(ClearAndClonePokerList(promptCards));
			}
		}

		// 4.如果一直都没有，就什么都不传，就是getPromptCard的提示数量为0
		return resultPokers;
	}

	/*
	 * 判断并列出来的牌是否是连续大小的牌型
	 */
	private static boolean isContinuous(int[] cardValues) {
		// The whole-array form is used for single and double runs, where every rank belongs to the
		// sequence.
		return isContinuous(cardValues, 0, cardValues.length - 1);
	}

	private static boolean isContinuous(int[] cardValues, int start, int end) {
		boolean result = false;
		// 比较判断是否连续, 2不能做尾, A做尾时按14计算
		// 获取卡牌值的最大一位的数值
		int endNum = cardValues[end];

		// A 2 can never end a run; a joker (0) at the end makes the difference negative, so it
		// fails as well.
		if (endNum == 2)
			return false;
		if (endNum == 1) {
			// An ace ends a run as 14: 10,J,Q,K,A has values 10..13,1, so 14-10 = 4 matches the
			// index gap 4.
			endNum = 14;
		}
		// 获取最低一位的数值
		int startNum = cardValues[start];

		// 如果高位的值与低位值减去两者下标的差相当，说明是连续的，不能有2
		if (endNum - startNum == end - start) {
			// Relies on distinct values sorted ascending: equal spread in value and in index means
			// there are no gaps.
			result = true;
		}
		return result;
	}

	/**
	 * 返回不在removePokers中的最小的单牌，没有单牌时返回剩余列表的最后一张，没有剩余的牌时返回null
	 * 
	 * @param pokers
	 * @param removePokers
	 *            ，可以为null，此时从整个列表中查找
	 * @return
	 */
	public static Poker getMinSinglePoker(List<Poker> pokers, List<Poker> removePokers) {

		List<Poker> newList = new ArrayList<Poker>();
		// Exclusion uses List.contains, i.e. Poker.equals; with no exclusions newList is the
		// caller's own list, which is only read.
		if (removePokers != null && removePokers.size() > 0) {
			for (int i = 0; i < pokers.size(); i++) {
				if (!removePokers.contains(pokers.get(i))) {
					newList.add(pokers.get(i));
				}
			}
		} else {
			newList = pokers;
		}
		if (newList.size() == 0)
			return null;

		Map<Integer, List<Poker>> numMap = new HashMap<Integer, List<Poker>>();
		for (int i = 0; i <= 13; i++) {
			numMap.put(i, new ArrayList<Poker>());
		}
		for (int i = 0; i < newList.size(); i++) {
			Poker poker = newList.get(i);
			List<Poker> nPokers = numMap.get(poker.number);
			nPokers.add(poker);
			numMap.put(poker.number, nPokers);
		}
		// Scans in numbers order with jokers last and returns a card from the first rank holding
		// exactly one card.
		for (int i = 0; i <= 13; i++) {
			List<Poker> list = numMap.get(numbers.get(i));
			if (list.size() == 1) {
				return list.get(0);
			}
		}

		// With no lone card left, the fallback is the last remaining card in list order, taken
		// from a pair, triple or quad.
		return newList.get(newList.size() - 1);
	}

	/**
	 * 获得 removePokers 之外的最小的对牌， 若没有，则返回拆解的三张中小的那一对，返回的是两张牌
	 * 
	 * @param pokers
	 * @param removePokers
	 *            ，可以为null
	 * @return
	 */
	private static List<Poker> getMinPair(List<Poker> pokers, List<Poker> removePokers) {

		List<Poker> returnList = new ArrayList<Poker>();
		List<Poker> newList = new ArrayList<Poker>();
		if (removePokers != null && removePokers.size() > 0) {
			for (int i = 0; i < pokers.size(); i++) {
				if (!removePokers.contains(pokers.get(i))) {
					newList.add(pokers.get(i));
				}
			}
		} else {
			newList = pokers;
		}
		if (newList.size() == 0)
			return null;

		Map<Integer, List<Poker>> numMap = new HashMap<Integer, List<Poker>>();
		for (int i = 0; i <= 13; i++) {
			numMap.put(i, new ArrayList<Poker>());
		}
		for (int i = 0; i < newList.size(); i++) {
			Poker poker = newList.get(i);
			List<Poker> nPokers = numMap.get(poker.number);
			nPokers.add(poker);
			numMap.put(poker.number, nPokers);
		}
		for (int i = 0; i <= 13; i++) {
			List<Poker> list = numMap.get(numbers.get(i));
			// A joker pair is last in numbers order, so reaching it means no other exact pair
			// exists; the break skips it and falls through to splitting a triple.
			if (list.size() == 2) {
				if (list.get(0).number != 0) {
					returnList.addAll(list);
					return returnList;
				} else {
					break;
				}

			}
		}
		// Takes the first two cards of the weakest triple; quads are never split.
		for (int i = 0; i <= 13; i++) {
			List<Poker> list = numMap.get(numbers.get(i));
			if (list.size() == 3) {
				returnList.add(list.get(0));
				returnList.add(list.get(1));
				return returnList;
			}
		}

		return null;
	}

	/*
	 * 统计字符串中字符串中字符出现的个数
	 */
	private static int stringCount(String string, String c) {
		int num = 0;
		int offset = 0;
		while (true) {
			// Moving offset one past each hit counts every occurrence, e.g. "3322" with "2" gives
			// 2.
			if (string.indexOf(c, offset) != -1) {
				num++;
				offset = string.indexOf(c, offset) + 1;
			} else {
				break;
			}
		}
		return num;
	}

	/**
	* @param cardType
	*            按大小顺序排列的每种点数张数组成的字符串
	* @param sequenceNum
	*            表示要寻找的是什么系列的字符串，它可以为1（找此时单顺）或者2（找此时双顺）或者3（找此时三张的顺子）
	* @param sequenceLength
	*            想要找的顺子的长度，如：8张的连牌
	* @param startIndex
	*            开始向后查找的最小下标
	*/
	private static int getStartIndexForSequence(String cardType, int sequenceNum, int sequenceLength, int startIndex) {
		// The upper bound 12 keeps the window i..i+sequenceLength-1 at or below index 11 (A), so 2
		// never joins a sequence. Example: length 5 from index 7 checks only i = 7, ranks 10
		// through A.
		if ((startIndex + sequenceLength) <= (12)) {
			for (int i = startIndex; i <= 12 - sequenceLength; i++) {
				int j;
				for (j = 0; j < sequenceLength; j++) {
					// Each digit is one rank's card count; a window fails at its first rank with
					// fewer than sequenceNum cards.
					int num = Integer.parseInt(String.valueOf(cardType.charAt(i + j)));
					if (num < sequenceNum) {
						break;
					}
				}
				if (j == sequenceLength) {
					return i;
				}
			}
			return -1;
		}
		return -1;
	}

	/**
	 * 对poker1和poker2进行普通比较时：算法： 1.大王(color为53)、小王(color为52)直接按花色值判断；
	 * 2.其余通过number比较大小，如 3比4，4大，poker1为3时返回false
	 * 
	 * @param poker1
	 * @param poker2
	 * @return true如果poker1大于poker2，否则false
	 */
	public static boolean comparePoker(Poker poker1, Poker poker2) {
		boolean result = true;
		// Color 53 is checked before 52: a 53 card wins against any other card, and a 52 card wins
		// against any card except a 53. Only when neither card has those colors do numbers decide.
		if (poker1.color == 53) {
			result = true;
		} else if (poker2.color == 53) {
			result = false;
		} else if (poker1.color == 52) {
			result = true;
		} else if (poker2.color == 52) {
			result = false;
		} else {
			result = comparePokerNumber(poker1.number, poker2.number);
		}
		return result;
	}

	/**
	* @param num1
	*            牌点数，2变成15，A变成14 才能对比
	* @param num2
	*            牌点数，2变成15，A变成14 才能对比
	* @return boolean true if num1 > num2
	*/
	public static boolean comparePokerNumber(int num1, int num2) {
		// Numbers 0, 1 and 2 shift up by 13, so A becomes 14 and 2 becomes 15, above K (13), while
		// 0 becomes 13, equal to K. Example: (1, 13) compares 14 > 13 and returns true; equal
		// numbers return false.
		if (num1 <= 2) {
			num1 = num1 + 13;
		}
		if (num2 <= 2) {
			num2 = num2 + 13;
		}
		index++;
		if (num1 > num2) {
			return true;
		}
		return false;
	}

	/**
	* @方法意义 对牌进行排序，小的牌排在前面
	* @param pokers
	*/
	public static void sortPoker(List<Poker> pokers) {

		// 利用每次循环比较，把剩余牌中最小的值放到当前位置
		Object[] sorted = pokers.toArray();
		int i;
		// For each slot i, any later card weaker than the current occupant is swapped in, leaving
		// the weakest remaining card at i; this takes O(n²) comparePoker calls.
		for (i = 0; i < sorted.length; i++) {
			for (int j = i; j < sorted.length; j++) {
				Poker ip = (Poker) sorted[i];
				Poker jp = (Poker) sorted[j];

				if (comparePoker(ip, jp)) {
					sorted[i] = jp;
					sorted[j] = ip;
				}
			}
		}
		// The list is cleared and refilled, so the caller's own list is reordered and must be
		// modifiable.
		pokers.clear();
		for (i = 0; i <= sorted.length - 1; i++) {
			pokers.add((Poker) sorted[i]);
		}
	}

	public static void sortPoker1(List<Poker> pokers) {

		// 利用每次循环比较，把剩余牌中最小的值放到当前位置，最后倒序放回，大的牌排在前面
		Object[] sorted = pokers.toArray();
		int i;
		for (i = 0; i < sorted.length; i++) {
			for (int j = i; j < sorted.length; j++) {
				Poker ip = (Poker) sorted[i];
				Poker jp = (Poker) sorted[j];

				if (comparePoker(ip, jp)) {
					sorted[i] = jp;
					sorted[j] = ip;
				}
			}
		}
		pokers.clear();
		// The same ascending pass is refilled from the end, so the strongest card comes first.
		for (i = sorted.length - 1; i >= 0; i--) {
			pokers.add((Poker) sorted[i]);
		}
	}

}
