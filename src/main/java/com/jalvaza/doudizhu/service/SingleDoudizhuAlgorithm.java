/*
 * Classifies Dou Dizhu plays, decides whether one play beats another, and suggests plays from a
 * hand. checkType sorts a play, turns its cards into a string of per-rank counts and matches that
 * string against known shapes, yielding a PokerType with a numeric type, card count and
 * compareValue. comparePokers and both prompt methods build on checkType. getPromptCards returns
 * one suggested play (or a lead when there is nothing to follow), while getPromptCardsOther
 * collects every candidate it finds into a scratch list that ClearAndClonePokerList copies and
 * empties. All rank comparisons go through the shared numbers list or comparePokerNumber.
 */
package com.jalvaza.doudizhu.service;

import com.jalvaza.doudizhu.common.SingleAppUtils;
import com.jalvaza.entity.Poker;
import com.jalvaza.entity.PokerType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SingleDoudizhuAlgorithm {

    /**
     * Rank order from weakest to strongest: 3 up to 13, then ace (1), two (2), and last the
     * number-0 cards. A card's position in this array is its strength.
     */
    private static Integer[] cardOrder = new Integer[] { 3, 4, 5, 6, 7, 8, 9,
            10, 11, 12, 13, 1, 2, 0 };
    /**
     * indexOf on this list gives a rank's strength. Positions 0 to 12 (ranks 3 through 2) are also
     * the digit positions of the 13-digit count strings built by the prompt methods, and position
     * 13 holds the number-0 cards.
     */
    public static List<Integer> numbers = Arrays.asList(cardOrder);

    static int index = 0;

    /**
     * 判断当前牌型
     */
    public static PokerType checkType(List<Poker> pokers) {
        // A null result here and below means the cards form no recognised shape; callers treat
        // null as an invalid play.
        if (pokers == null) {
            return null;
        }

        PokerType pokerType = new PokerType();
        // The count is taken before any sorting and is what comparePokers later matches between
        // two plays of the same type.
        pokerType.pokerNum = pokers.size();
        SingleAppUtils.writeLog("lxf", "pokerType.pokerNum(判断里面游戏数量)="+pokerType.pokerNum);
        if (pokerType.pokerNum == 0) {
            return null;
        } else if (pokerType.pokerNum == 1) {
            // For a single, compareValue is the raw card number; comparePokers maps it to strength
            // through numbers, and two number-0 singles fall back to comparing colors.
            pokerType.type = 1;
            pokerType.compareValue = pokers.get(0).number;
            return pokerType;
        } else if (pokerType.pokerNum == 2) {
            if (pokers.get(0).number == 0 && pokers.get(1).number == 0) {
                // Two number-0 cards form type 12. The value 53 is not in numbers, but
                // comparePokers returns for type 12 before it ever looks the value up.
                pokerType.type = 12;
                pokerType.compareValue = 53;
                return pokerType;
            } else if (pokers.get(0).number == pokers.get(1).number) {
                // Two equal numbers make a pair, type 2. Two unequal cards fall through to null.
                pokerType.type = 2;
                pokerType.compareValue = pokers.get(0).number;
                return pokerType;
            }
            return null;
        }

        // sortPoker rewrites the caller's list in ascending strength, so the list must be
        // modifiable. From here on, cards of one rank sit together and ranks appear weakest first,
        // which the count string and all the index choices below depend on.
        sortPoker(pokers);

        // numMap counts cards per number; numList records each number the first time it appears,
        // so after sorting it lists distinct ranks in ascending order.
        Map<Integer, Integer> numMap = new HashMap<Integer, Integer>();
        List<Integer> numList = new ArrayList<Integer>();
        for (int i = 0; i < pokerType.pokerNum; i++) {
            Poker poker = pokers.get(i);
            if (numMap.containsKey(poker.number)) {
                int nNum = numMap.get(poker.number);
                numMap.put(poker.number, ++nNum);
            } else {
                numMap.put(poker.number, 1);
                numList.add(poker.number);
            }
        }

        int j = 0;
        int[] cardValues = new int[numList.size()];
        for (Integer i : numList) {
            Integer value = i;
            cardValues[j++] = value;
        }

        // Each rank's count is appended in ascending rank order. For example 3,3,3,5 gives "31"
        // and 4,4,6,6,6 gives "23".
        String numType = "";
        for (int i : cardValues) {
            Integer value = i;
            numType += numMap.get(value);
        }

        if ("3".equals(numType)) {
            // Three equal cards form a triple, type 3.
            pokerType.type = 3;
            pokerType.compareValue = cardValues[0];
            return pokerType;
        }else if ("4".equals(numType)) {
        	// Four equal cards form a bomb, type 11.
        	pokerType.type = 11;
        	pokerType.compareValue = cardValues[0];
        	return pokerType;
		}else if ("13".equals(numType)||"31".equals(numType)) {
			// Three with one, type 4. compareValue is always the triple's rank: for 4,7,7,7 the
			// string is "13", so cardValues[1] = 7 is used.
			pokerType.type = 4;
			if("13".equals(numType)){
				pokerType.compareValue = cardValues[1];
			}else{
				pokerType.compareValue = cardValues[0];
			}
        	return pokerType;
		} else if (numType.length() == pokerType.pokerNum
                && pokerType.pokerNum >= 5 && isContinuous(cardValues)) {
            // A straight needs one card per rank (string length equals card count), at least five
            // cards, and continuity. compareValue is the top card: 10,J,Q,K,A gives values
            // 10,11,12,13,1, isContinuous counts the ace as 14, 14 - 10 = 4 matches the index
            // span, and compareValue is 1.
            pokerType.type = 6;
            pokerType.compareValue = cardValues[pokerType.pokerNum - 1];
            SingleAppUtils.writeLog("lxf", "pokerType.compareValue(顺子对比的牌)="+pokerType.compareValue);
            return pokerType;
        } else if ("32".equals(numType) || "23".equals(numType)) {
            // Three with a pair, type 5, valued by the triple. The pair may not be number-0 cards;
            // its first card is at index 3 for "32" and index 0 for "23". For 5,5,5,0,0 the string
            // is "32", pokers.get(3).number is 0, and null is returned.
            pokerType.type = 5;
            if ("23".equals(numType)) {
                if (pokers.get(0).number == 0) {
                    return null;
                }
                pokerType.compareValue = cardValues[1];
            } else {
                if (pokers.get(3).number == 0) {
                    return null;
                }
                pokerType.compareValue = cardValues[0];
            }
            return pokerType;
        } else if (("222".equals(numType) || "2222".equals(numType)
                || "22222".equals(numType) || "222222".equals(numType)
                || "2222222".equals(numType) || "22222222".equals(numType)
                || "222222222".equals(numType) || "2222222222".equals(numType))
                && isContinuous(cardValues)) {
            // Three to ten pairs of adjacent ranks form type 7, valued by the highest pair. For
            // 3,3,4,4,5,5 the string is "222", the values 3,4,5 are continuous, and compareValue
            // is 5.
            pokerType.type = 7;
            pokerType.compareValue = cardValues[cardValues.length - 1];
            return pokerType;
        } else if ("33".equals(numType) || "333".equals(numType)
                || "3333".equals(numType) || "33333".equals(numType)
                || "333333".equals(numType)) {
            // Every digit is 3 here, so the range covers all ranks. The result is a run of bare
            // triples, reported as type 8.
            int startIndex = numType.indexOf("3");
            int endIndex = numType.lastIndexOf("3");
            // A broken run matches none of the later shapes for an all-3 string, so it ends at
            // null.
            if (isContinuous(cardValues, startIndex, endIndex)) {
                pokerType.type = 8;
                pokerType.compareValue = cardValues[endIndex];
                return pokerType;
            }
        }

        if ("24".equals(numType) || "42".equals(numType)) {

            // Four with a pair, six cards, type 10. compareValue is the four's rank, which is
            // second in "24".
            pokerType.type = 10;
            pokerType.compareValue = cardValues[0];
            if ("24".equals(numType)) {
                pokerType.compareValue = cardValues[1];
            }

            return pokerType;
        } else if ("114".equals(numType) || "141".equals(numType)
                || "411".equals(numType)) {

            // Four with two different singles. The four's position is read from the string: index
            // 2 for "114", 1 for "141", 0 for "411".
            pokerType.type = 10;
            pokerType.compareValue = cardValues[0];

            if ("114".equals(numType)) {
                pokerType.compareValue = cardValues[2];
            } else if ("141".equals(numType)) {
                pokerType.compareValue = cardValues[1];
            }
            return pokerType;
        } else if ("41".equals(numType) || "14".equals(numType)) {

            // Four with one single, five cards, is also reported as type 10 and valued by the
            // four.
            pokerType.type = 10;
            pokerType.compareValue = cardValues[0];

            if ("14".equals(numType)) {
                pokerType.compareValue = cardValues[1];
            } else if ("41".equals(numType)) {
                pokerType.compareValue = cardValues[0];
            }
            return pokerType;
        } else if ("224".equals(numType) || "242".equals(numType)
                || "422".equals(numType)) {

            // Four with two pairs, eight cards, type 10, again valued by the four's position in
            // the string.
            pokerType.type = 10;
            pokerType.compareValue = cardValues[0];

            if ("224".equals(numType)) {
                pokerType.compareValue = cardValues[2];
            } else if ("242".equals(numType)) {
                pokerType.compareValue = cardValues[1];
            }
            return pokerType;
        } else if (pokerType.pokerNum == 8 && numType.contains("33")
                || pokerType.pokerNum == 12 && numType.contains("333")
                || pokerType.pokerNum == 16 && numType.contains("3333")
                || pokerType.pokerNum == 20 && numType.contains("33333")) {

            // Plane with single wings: 8, 12, 16 or 20 cards holding 2 to 5 adjacent triples.
            // Continuity is checked from the first "3" to the last one, and compareValue is the
            // highest triple. For 3,3,3,4,4,4,7,9 the string is "3311", the span is indices 0 to
            // 1, 4 - 3 = 1, so the play is type 9 with compareValue 4.
            int startIndex = numType.indexOf("3");
            int endIndex = numType.lastIndexOf("3");
            if (isContinuous(cardValues, startIndex, endIndex)) {
                pokerType.type = 9;
                pokerType.compareValue = cardValues[endIndex];
                return pokerType;
            }

        } else if (pokerType.pokerNum == 10 && numType.contains("33")
                && stringCount(numType, "2") == 2 || pokerType.pokerNum == 15
                && numType.contains("333") && stringCount(numType, "2") == 3
                || pokerType.pokerNum == 20 && numType.contains("3333")
                && stringCount(numType, "2") == 4) {
            // Plane with pair wings: 10, 15 or 20 cards whose string holds 2, 3 or 4 triples and
            // exactly as many "2" digits. For 5,5,5,6,6,6,8,8,9,9 the string is "3322", 6 - 5 = 1,
            // and compareValue is 6.
            int startIndex = numType.indexOf("3");
            int endIndex = numType.lastIndexOf("3");
            if (isContinuous(cardValues, startIndex, endIndex)) {
                pokerType.type = 9;
                pokerType.compareValue = cardValues[endIndex];
                return pokerType;
            }
        }

        // Every other combination of counts is not a valid play.
        return null;
    }

    /**
     * 比较两个牌型，如果currentCard > compareCard return true; 如果currentCard < compareCard
     * return false;
     */
    public static boolean comparePokers(List<Poker> currentPokers,
            List<Poker> lastPokers) {
        // An invalid current play never wins. checkType sorts both lists in place, so get(0) below
        // reads each play's weakest card.
        PokerType type1 = checkType(currentPokers);
        if (type1 == null) {
            return false;
        }

        // When the previous play is not valid, any valid current play is accepted.
        PokerType type2 = checkType(lastPokers);
        if (type2 == null) {
            return true;
        }

        // Two number-0 cards beat everything.
        if (type1.type == 12) {
            return true;
        } else if (type1.type == 11) { // 炸弹只需与炸弹或王炸比较大小
            // A bomb meets a type of 11 or above (other than 13) by comparing the strength of its
            // first card. Against type 12 that first card is a number-0 card at index 13, which no
            // bomb reaches, so the bomb loses. Against lower types the bomb always wins.
            if (type2.type >= 11 && type2.type != 13) {
                return numbers.indexOf(currentPokers.get(0).number) > numbers.indexOf(lastPokers.get(0).number);
            }
            return true;
        }

        // Apart from bombs and the type-12 pair, a play can only beat one of the same type and the
        // same card count; everything else reaches false.
        if (type1.type == type2.type) {//如果两个牌型相同
            if (type1.pokerNum == type2.pokerNum) {
                if (type1.compareValue == 0 && type2.compareValue == 0) { //大小王按花色比较
                    return currentPokers.get(0).color >
                      lastPokers.get(0).color;
                }
                // Strength is the position in numbers, so a single 2 (index 12) beats an ace
                // (index 11). Equal ranks give false.
                return numbers.indexOf(type1.compareValue) > numbers
                        .indexOf(type2.compareValue);
            }
        }
        return false;
    }

    /**
     * 查找所有可能的牌
     */
    public static List<List<Poker>> getPromptCardsOther(
            ArrayList<Poker> cardsInHand, List<Poker> cardsToFollow) {
        // promptCards is a scratch buffer. Each finished candidate is passed through
        // ClearAndClonePokerList, which stores a copy in resultPokers and empties the buffer so
        // the next candidate starts empty.
        List<Poker> promptCards = new ArrayList<Poker>();
        
         List<List<Poker>> resultPokers = new ArrayList<List<Poker>>();
        // Buckets the hand by card number, 0 to 13, keeping hand order inside each bucket.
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
        // Builds a 13-digit string, one count per rank from 3 to 2 in numbers order; number-0
        // cards are left out. A hand with one 3 and three 5s gives "1030000000000".
        String numType = "";
        for (int i = 0; i < 13; i++) {
            List<Poker> list = numMap.get(numbers.get(i));
            numType += list.size();
        }

        if (cardsToFollow == null || cardsToFollow.size() == 0) {
            // With nothing to follow, a random choice leads either the lowest single or the lowest
            // pair (falling back to a single), giving exactly one candidate.
            int r = (int) (Math.random() * 2);
            switch (r) {
            case 0:
                promptCards.add(getMinPoker(cardsInHand, null));
                break;
            case 1:
                if (getMinPair(cardsInHand, null) != null) {
                    promptCards.addAll(getMinPair(cardsInHand, null));
                } else {
                    promptCards.add(getMinPoker(cardsInHand, null));
                }
                break;
            }
            resultPokers.add(ClearAndClonePokerList( promptCards));
            return resultPokers;
        }

        // checkType sorts cardsToFollow, so lastPoker is its weakest card once it has three or
        // more cards.
        PokerType typeToFollow = checkType(cardsToFollow);
        if (typeToFollow == null) {
            return null;
        }
        // lastValue is the rank that must be beaten and lastCount the number of cards each
        // candidate must match.
        int lastValue = typeToFollow.compareValue;
        int lastCount = typeToFollow.pokerNum;
        Poker lastPoker = cardsToFollow.get(0);

        switch (typeToFollow.type) {

        case 1: // 单牌
            // Singles: ranks held exactly once are offered first, weakest to strongest, then ranks
            // held several times are broken up. Every card that beats lastPoker becomes its own
            // candidate.
            for (int i = 0; i <= 13; i++) {
                List<Poker> list = numMap.get(numbers.get(i));
                if (list.size() == 1) {
                    Poker currentPoker = list.get(0);
                    if (comparePoker(currentPoker, lastPoker)) {
                        promptCards.add(currentPoker);
                        resultPokers.add(ClearAndClonePokerList( promptCards));
                        
                    }
                }
            }
            for (int i = 0; i <= 13; i++) {
                List<Poker> list = numMap.get(numbers.get(i));
                if (list.size() > 1) {
                    // When both number-0 cards are held and the first has color 53, the second one
                    // is also tried, so each can be offered as a single.
                    if (list.get(0).color == 53) {
                        Poker currentPoker = list.get(1);
                        if (comparePoker(currentPoker, lastPoker)) {
                            promptCards.add(currentPoker);
                            resultPokers.add(ClearAndClonePokerList( promptCards));
                           
                        }
                    }
                    Poker currentPoker = list.get(0);
                    if (comparePoker(currentPoker, lastPoker)) {
                        promptCards.add(currentPoker);
                        resultPokers.add(ClearAndClonePokerList( promptCards));
                      
                    }
                }
            }
            break;
        case 2: // 对子
            // Pairs: exact pairs come first, then two cards taken from a triple or four, each
            // compared by rank against lastValue.
            for (int i = 0; i <= 13; i++) {
                List<Poker> list = numMap.get(numbers.get(i));
                if (list.size() == 2) {
                    Poker currentPoker = list.get(0);
                    if (comparePokerNumber(currentPoker.number, lastValue)) {
                        promptCards.add(currentPoker);
                        promptCards.add(list.get(1));
                      
                        resultPokers.add(ClearAndClonePokerList( promptCards));
                    }
                }
            }
            for (int i = 0; i <= 13; i++) {
                List<Poker> list = numMap.get(numbers.get(i));
                if (list.size() > 2) {
                    Poker currentPoker = list.get(0);
                    if (comparePokerNumber(currentPoker.number, lastValue)) {
                        promptCards.add(currentPoker);
                        promptCards.add(list.get(1));
                        resultPokers.add(ClearAndClonePokerList( promptCards));
                    }
                }
            }
            break;
        case 3: // 三张
            // Only ranks held exactly three times are used, so a four is never split into a triple
            // here.
            if (numType.contains("3")) {
                for (int i = 0; i <= 13; i++) {
                    List<Poker> list = numMap.get(numbers.get(i));
                    if (list.size() == 3) {
                        Poker currentPoker = list.get(0);
                        if (comparePokerNumber(currentPoker.number, lastValue)) {
                            promptCards.addAll(list);
                            resultPokers.add(ClearAndClonePokerList( promptCards));
                        }
                    }
                }
            }
            break;
        case 4: // 三带一
            if (numType.contains("3")) {
                for (int i = 0; i <= 13; i++) {//3数量为3匹配
                    List<Poker> list = numMap.get(numbers.get(i));
                    if (list.size() == 3) { 
                        Poker currentPoker = list.get(0);
			
                        if (comparePokerNumber(currentPoker.number, lastValue)) {
                            promptCards.addAll(list);
                            // The kicker is the weakest single left outside the triple, found by
                            // getMinPoker with the triple excluded.
                            Poker minPoker = getMinPoker(cardsInHand, promptCards);
                            if (minPoker == null) {
                                break;
                            }
                            promptCards.add(minPoker);
                            resultPokers.add(ClearAndClonePokerList( promptCards));
                        }
                    }
                }
            }
            break;
        case 5: // 三带二
            if (numType.contains("3")) {
                for (int i = 0; i <= 13; i++) {
                    List<Poker> list = numMap.get(numbers.get(i));
                    if (list.size() == 3) {
                        Poker currentPoker = list.get(0);
                        if (comparePokerNumber(currentPoker.number, lastValue)) {
                            promptCards.addAll(list);
                            // The pair is taken from the cards outside the triple. When no pair
                            // exists or the triple is too weak, the buffer is cleared so nothing
                            // carries into the next rank.
                            List<Poker> pair = getMinPair(cardsInHand,
                                    promptCards);
                            if (pair != null) {
                                promptCards.addAll(pair);
                                resultPokers.add(ClearAndClonePokerList( promptCards));
                            } else {
                                promptCards.clear();
                            }
                        } else {
                            promptCards.clear();
                        }
                    }
                }
            }
            break;
        case 6: // 顺子
            // A straight topped by an ace is not searched for. minNum is one rank above the
            // followed straight's lowest card, and subtracting 3 turns a rank into a string index:
            // following 3-4-5-6-7 gives 7 - 5 + 2 = 4, so the search starts at index 1.
            if (lastValue != 1) {
                int minNum = lastValue - lastCount + 2;
                int m = 0;
                while (true) {
                    int startNumber = getStartIndexForSequence(numType, 1,  lastCount,
                            minNum - 3 + m);
                    if (startNumber == -1) {
                        break;
                    }
                    // m moves the next search one position past the start just found: a start at 2
                    // with minNum 4 gives m = 2, so the next search begins at index 3. The loop
                    // ends when no start remains, and each straight uses the first card of each
                    // rank.
                    m = startNumber - (minNum - 3) + 1;
                    for (int i = 0; i < lastCount; i++) {
                        int cn = startNumber + i;
                        List<Poker> list = numMap.get(numbers.get(cn));
                        promptCards.add(list.get(0));
                    }
                    resultPokers.add(ClearAndClonePokerList( promptCards));
                }
                
            }
            break;
        case 7: // 连对
            if (lastValue != 1) {
                // Same search for pair runs, counted in pairs: following 3,3,4,4,5,5 gives 5 - 3 +
                // 2 = 4, index 1, and a run of three pairs is sought from rank 4 upward.
                int minNum = lastValue - lastCount / 2 + 2;
                SingleAppUtils.writeLog("lxf", "minNum="+minNum);
                int m = 0;
                while (true) {
                    int startNumber = getStartIndexForSequence(numType, 2,  lastCount / 2,
                            minNum - 3 + m);
                    if (startNumber == -1) {
                        break;
                    }
                    m = startNumber - (minNum - 3) + 1;
                    for (int i = 0; i < lastCount / 2; i++) {
                        int cn = startNumber + i;
                        List<Poker> list = numMap.get(numbers.get(cn));
                        promptCards.add(list.get(0));
                        promptCards.add(list.get(1));
                    }
                    resultPokers.add(ClearAndClonePokerList( promptCards));
                }
                
            }
            break;
        case 8: // 不带牌的三顺
            if (lastValue != 1) {
                // Same search for runs of bare triples, counted in triples.
                int minNum = lastValue - lastCount / 3 + 2;
                int m = 0;
                while (true) {
                    int startNumber = getStartIndexForSequence(numType, 3,  lastCount / 3,
                            minNum - 3 + m);
                    if (startNumber == -1) {
                        break;
                    }
                    m = startNumber - (minNum - 3) + 1;
                    for (int i = 0; i < lastCount / 3; i++) {
                        int cn = startNumber + i;
                        List<Poker> list = numMap.get(numbers.get(cn));
                        promptCards.add(list.get(0));
                        promptCards.add(list.get(1));
                        promptCards.add(list.get(2));
                    }
                   
                    resultPokers.add(ClearAndClonePokerList( promptCards));
                }
               
            }
            break;
        case 9: // 飞机
            if (lastValue != 1) {

                // Plane with single wings: lastCount / 4 is the number of triples. For
                // 3,3,3,4,4,4,x,y the count is 8, so 4 - 2 + 2 = 4 and two triples are sought from
                // index 1. Only the first start found is tried, and the break below leaves the
                // switch, so the five-card-per-triple branch is not reached for such counts.
                if (lastCount % 4 == 0) {
                    int minNum = lastValue - lastCount / 4 + 2;
                    int startNumber = getStartIndexForSequence(numType, 3, lastCount / 4, minNum - 3);

                    if (startNumber != -1) {
                        for (int i = 0; i < lastCount / 4; i++) {
                            int cn = startNumber + i;
                            List<Poker> list = numMap.get(numbers.get(cn));
                            promptCards.add(list.get(0));
                            promptCards.add(list.get(1));
                            promptCards.add(list.get(2));
                        }

                        boolean hasEnoughCards = true;
                        for (int i = 0; i < lastCount / 4; i++) {
                            Poker minPoker = getMinPoker(cardsInHand, promptCards);
                            if (minPoker == null) {
                                hasEnoughCards = false;
                                break;
                            }
                            promptCards.add(minPoker);
                        }

                        if (hasEnoughCards) {
                            resultPokers.add(ClearAndClonePokerList( promptCards));
                            
                        }
                    }

                    break;
                }

                // Plane with pair wings: lastCount / 5 triples, each given a pair from getMinPair
                // with the cards already chosen excluded.
                if (lastCount % 5 == 0) {
                    int minNum = lastValue - lastCount / 5 + 1;
                    int startNumber = getStartIndexForSequence(numType, 3, lastCount / 5, minNum - 3);

                    if (startNumber != -1) {
                        for (int i = 0; i < lastCount / 5; i++) {
                            int cn = startNumber + i;
                            List<Poker> list = numMap.get(numbers.get(cn));
                            promptCards.add(list.get(0));
                            promptCards.add(list.get(1));
                            promptCards.add(list.get(2));
                        }

                        boolean hasEnoughCards = true;
                        for (int i = 0; i < lastCount / 5; i++) {
                            List<Poker> pair = getMinPair(cardsInHand, promptCards);
                            if (pair == null) {
                                hasEnoughCards = false;
                                break;
                            }
                            promptCards.addAll(pair);
                        }
                        if (hasEnoughCards) {
                            resultPokers.add(ClearAndClonePokerList( promptCards));
                        }
                       
                    }

                    break;
                }

            }
            break;
        case 10: // 四带二
            // Four with two: a six-card play takes two single kickers and an eight-card play takes
            // two pairs. When kickers run out, the buffer is cleared and the rank loop stops.
            if (numType.contains("4")) {

                for (int i = 0; i <= 13; i++) {
                    List<Poker> list = numMap.get(numbers.get(i));
                    if (list.size() == 4) {
                        Poker currentPoker = list.get(0);
                        if (comparePokerNumber(currentPoker.number, lastValue)) {
                            promptCards.addAll(list);
                            if (typeToFollow.pokerNum == 6) {
                                boolean hasEnoughCards = true;
                                for (int n = 0; n < 2; n++) {
                                    Poker minPoker = getMinPoker(cardsInHand, promptCards);
                                    if (minPoker == null) {
                                        hasEnoughCards = false;
                                        break;
                                    }
                                    promptCards.add(minPoker);
                                }
                                if (hasEnoughCards) {
                                    resultPokers.add(ClearAndClonePokerList( promptCards));
                                } else {
                                    promptCards.clear();
                                    break;
                                }
                               
                            } else if (typeToFollow.pokerNum == 8) {
                                boolean hasEnoughCards = true;
                                for (int n = 0; n < 2; n++) {
                                    List<Poker> pair = getMinPair(cardsInHand, promptCards);
                                    if (pair == null) {
                                        hasEnoughCards = false;
                                        break;
                                    }
                                    promptCards.addAll(pair);
                                }
                                if (hasEnoughCards) {
                                    resultPokers.add(ClearAndClonePokerList( promptCards));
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
        case 11: // 炸弹
            // Bombs of a higher rank come first, then the two number-0 cards if both are held.
            if (numType.contains("4")) {
                for (int i = 0; i <= 13; i++) {
                    List<Poker> list = numMap.get(numbers.get(i));
                    if (list.size() == 4) {
                        Poker currentPoker = list.get(0);
                        if (comparePokerNumber(currentPoker.number, lastValue)) {
                            promptCards.addAll(list);
                            resultPokers.add(ClearAndClonePokerList( promptCards));
                            
                        }
                    }
                }
            }
            if (numMap.get(0).size() == 2) {
                promptCards.add(numMap.get(0).get(0));
                promptCards.add(numMap.get(0).get(1));
                resultPokers.add(ClearAndClonePokerList( promptCards));               
            }
           
            break;
        case 12: // 王炸
            // Nothing beats two number-0 cards, so no candidates are returned.
            return null;
        default:
            break;
        }
        
        // For any play other than a bomb, every bomb in hand, whatever its rank, is appended after
        // the type-specific candidates, followed by the number-0 pair if held.
        if (typeToFollow.type != 11) {
            if (numType.contains("4")) {
                for (int i = 0; i <= 13; i++) {
                    List<Poker> list = numMap.get(numbers.get(i));
                    if (list.size() == 4) {

                        promptCards.addAll(list);
                        resultPokers.add(ClearAndClonePokerList( promptCards));
                       
                    }
                }
            }
            if (numMap.get(0).size() == 2) {

                promptCards.add(numMap.get(0).get(0));
                promptCards.add(numMap.get(0).get(1));

                resultPokers.add(ClearAndClonePokerList( promptCards));              
            }
           
        }

        return resultPokers;
    }
    /**
     * The returned list holds the same Poker objects as the source. Emptying the source is what
     * lets getPromptCardsOther reuse one buffer for every candidate.
     */
    public static List<Poker> ClearAndClonePokerList(List<Poker> pokers){//克隆
    	  ArrayList<Poker> newPokers = new ArrayList<Poker>();
    	  newPokers.addAll(pokers);
    	  pokers.clear();
    	  return newPokers;   	  
    }

    /**
     * 查找一手可出的提示牌
     */
    public static List<Poker> getPromptCards(List<Poker> cardsInHand, List<Poker> cardsToFollow) {
        // Unlike getPromptCardsOther, this returns the first play found, or null when nothing
        // fits.
        List<Poker> promptCards = new ArrayList<Poker>();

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
        for (int i = 0; i < 13; i++) {
            List<Poker> list = numMap.get(numbers.get(i));
            numType += list.size();
        }
        
        if (cardsToFollow == null || cardsToFollow.size() == 0) {

        	// The lead tries, in order: a plane with single wings, a plane with pair wings, three
        	// adjacent pairs, and finally a straight or a triplet. getPlanePokerSingle clears and
        	// refills promptCards itself, so the second call rebuilds the same cards.
        	if(getPlanePokerSingle(numType, promptCards, numMap,cardsInHand) != null){//飞机带单
        		promptCards = getPlanePokerSingle(numType, promptCards, numMap,cardsInHand);
        		SingleAppUtils.writeLog("lxf", "飞机带单。。。");
        	}else if(getPlanePokerPair(numType, promptCards, numMap,cardsInHand)!= null){
        		SingleAppUtils.writeLog("lxf", "飞机带双。。。");
        		promptCards = getPlanePokerPair(numType, promptCards, numMap,cardsInHand);        		
        	}else if(getSequencePair(numType, new ArrayList<Poker>(), numMap) != null){
        		promptCards = getSequencePair(numType, promptCards, numMap);
        	}else if(getSequence(numType, new ArrayList<Poker>(), numMap) == null && getTriplet(cardsInHand, numMap) == null){
        		// With no straight and no triplet, the lead is the lowest pair outside
        		// promptCards, or else the lowest single.
        		if (getMinPair(cardsInHand, promptCards) != null) {
                	promptCards.addAll(getMinPair(cardsInHand, promptCards));
                	SingleAppUtils.writeLog("lxf", "进入对牌里面");
                } else {
                    promptCards.add(getMinPoker(cardsInHand, promptCards));
                    SingleAppUtils.writeLog("lxf", "进入单牌里面");
                }
        		
        	}else{
        		// r is 0 or 1 and picks whether a straight or a triplet is tried first; the other
        		// one is the fallback.
        		int r = (int) (Math.random() * 2);//任意取顺子和三带的一个

                    switch (r) {
                    case 0:
                    	if (getSequence(numType, new ArrayList<Poker>(), numMap) != null) {
                    		promptCards = getSequence(numType, promptCards, numMap);
                    		SingleAppUtils.writeLog("lxf", "进入顺子里面0");
                    	}else{
                    		promptCards = getTriplet(cardsInHand, numMap);
                    		SingleAppUtils.writeLog("lxf", "进入3带里面里面0");
                    	}
                    	break;
                    case 1:
                    	 if (getTriplet(cardsInHand, numMap) != null) {
                    		 promptCards = getTriplet(cardsInHand, numMap);
                    		 SingleAppUtils.writeLog("lxf", "进入3带里面里面1");
                    	 }else{
                    		 promptCards = getSequence(numType, promptCards, numMap);
                    		 SingleAppUtils.writeLog("lxf", "进入顺子里面1");
                    	 }
                    	break;
                    }
        	}

            return promptCards;
        }

        SingleAppUtils.writeLog("lxf", "numType(DoudizhuAlgorithm883牌型)=" + numType);
        PokerType typeToFollow = checkType(cardsToFollow);
        // An unrecognised play to follow yields no suggestion.
        if (typeToFollow == null) {
            return null;
        }
        int lastValue = typeToFollow.compareValue;
        int lastCount = typeToFollow.pokerNum;
        Poker lastPoker = cardsToFollow.get(0);

        switch (typeToFollow.type) {

        case 1: // 单牌
            // Singles: the first rank held once that beats lastPoker wins; otherwise the first
            // card of a larger group is used.
            for (int i = 0; i <= 13; i++) {
                List<Poker> list = numMap.get(numbers.get(i));
                if (list.size() == 1) {
                    Poker currentPoker = list.get(0);
                    if (comparePoker(currentPoker, lastPoker)) {
                        promptCards.add(currentPoker);
                        return promptCards;
                    }
                }
            }

            for (int i = 0; i <= 13; i++) {
                List<Poker> list = numMap.get(numbers.get(i));
                if (list.size() > 1) {
                    Poker currentPoker = list.get(0);
                    if (comparePoker(currentPoker, lastPoker)) {
                        promptCards.add(currentPoker);
                        return promptCards;
                    }
                }
            }
            break;
        case 2: // 对子
            // Pairs: an exact pair is preferred, then two cards from a larger group, weakest rank
            // first.
            for (int i = 0; i <= 13; i++) {
                List<Poker> list = numMap.get(numbers.get(i));
                if (list.size() == 2) {
                    Poker currentPoker = list.get(0);
                    if (comparePokerNumber(currentPoker.number, lastValue)) {
                        promptCards.add(currentPoker);
                        promptCards.add(list.get(1));
                        return promptCards;
                    }
                }
            }

            for (int i = 0; i <= 13; i++) {
                List<Poker> list = numMap.get(numbers.get(i));
                if (list.size() > 2) {
                    Poker currentPoker = list.get(0);
                    if (comparePokerNumber(currentPoker.number, lastValue)) {
                        promptCards.add(currentPoker);
                        promptCards.add(list.get(1));
                        return promptCards;
                    }
                }
            }
            break;
        case 3: // 三张
            // Returns the weakest triple of exactly three cards that beats lastValue.
            if (numType.contains("3")) {
                for (int i = 0; i <= 13; i++) {
                    List<Poker> list = numMap.get(numbers.get(i));
                    if (list.size() == 3) {
                        Poker currentPoker = list.get(0);
                        if (comparePokerNumber(currentPoker.number, lastValue)) {
                            promptCards.addAll(list);
                            return promptCards;
                        }
                    }
                }
            }
            break;
        case 4: // 三带一
            if (numType.contains("3")) {
                for (int i = 0; i <= 13; i++) {
                    List<Poker> list = numMap.get(numbers.get(i));
                    if (list.size() == 3) { //3数量为3匹配
                        Poker currentPoker = list.get(0);
                        if (comparePokerNumber(currentPoker.number, lastValue)) {
                            promptCards.addAll(list);
                            // The kicker is the weakest single outside the triple.
                            Poker minPoker = getMinPoker(cardsInHand, promptCards);
                            if (minPoker == null) {
                                break;
                            }
                            promptCards.add(minPoker);
                            return promptCards;
                        }
                    }
                }
            }
            break;
        case 5: // 三带二
            if (numType.contains("3")) {
                for (int i = 0; i <= 13; i++) {
                    List<Poker> list = numMap.get(numbers.get(i));
                    if (list.size() == 3) {
                        Poker currentPoker = list.get(0);
                        if (comparePokerNumber(currentPoker.number, lastValue)) {
                            promptCards.addAll(list);
                            // A triple without an available pair is discarded and the next rank is
                            // tried.
                            List<Poker> pair = getMinPair(cardsInHand,
                                    promptCards);
                            if (pair != null) {
                                promptCards.addAll(pair);
                                return promptCards;
                            } else {
                                promptCards.clear();
                            }
                        } else {
                            promptCards.clear();
                        }
                    }
                }
            }
            break;
        case 6: // 顺子
            if (lastValue != 1) {
                // Same start arithmetic as getPromptCardsOther, but only the first straight found
                // is returned.
                int minNum = lastValue - lastCount + 2;
                int startNumber = getStartIndexForSequence(numType, 1, lastCount,
                        minNum - 3);

                if (startNumber != -1) {
                    for (int i = 0; i < lastCount; i++) {
                        int cn = startNumber + i;
                        List<Poker> list = numMap.get(numbers.get(cn));
                        promptCards.add(list.get(0));
                    }

                    return promptCards;
                }
            }
            break;
        case 7: // 连对
            if (lastValue != 1) {
                // Pair runs: lastCount / 2 pairs, searched from one rank above the followed run's
                // lowest pair.
                int minNum = lastValue - lastCount / 2 + 2;
                int startNumber = getStartIndexForSequence(numType, 2, lastCount / 2,
                        minNum - 3);

                if (startNumber != -1) {
                    for (int i = 0; i < lastCount / 2; i++) {
                        int cn = startNumber + i;
                        List<Poker> list = numMap.get(numbers.get(cn));
                        promptCards.add(list.get(0));
                        promptCards.add(list.get(1));
                    }

                    return promptCards;
                }
            }
            break;
        case 8: // 不带牌的三顺
            if (lastValue != 1) {
                // Bare triple runs: lastCount / 3 triples, searched the same way.
                int minNum = lastValue - lastCount / 3 + 2;
                int startNumber = getStartIndexForSequence(numType, 3, lastCount / 3,
                        minNum - 3);
                if (startNumber != -1) {
                    for (int i = 0; i < lastCount / 3; i++) {
                        int cn = startNumber + i;
                        List<Poker> list = numMap.get(numbers.get(cn));
                        promptCards.add(list.get(0));
                        promptCards.add(list.get(1));
                        promptCards.add(list.get(2));
                    }

                    return promptCards;
                }
            }
            break;
        case 9: // 飞机
            if (lastValue != 1) {

                // Plane with single wings: lastCount / 4 triples plus as many single kickers; when
                // kickers run out, the break leaves the switch and the bomb fallback follows.
                if (lastCount % 4 == 0) {
                    int minNum = lastValue - lastCount / 4 + 2;
                    int startNumber = getStartIndexForSequence(numType, 3, lastCount / 4,
                            minNum - 3);

                    if (startNumber != -1) {
                        for (int i = 0; i < lastCount / 4; i++) {
                            int cn = startNumber + i;
                            List<Poker> list = numMap.get(numbers.get(cn));
                            promptCards.add(list.get(0));
                            promptCards.add(list.get(1));
                            promptCards.add(list.get(2));
                        }

                        boolean hasEnoughCards = true;
                        for (int i = 0; i < lastCount / 4; i++) {
                            Poker minPoker = getMinPoker(cardsInHand, promptCards);
                            if (minPoker == null) {
                                hasEnoughCards = false;
                                break;
                            }
                            promptCards.add(minPoker);
                        }

                        if (hasEnoughCards) {
                            return promptCards;
                        }
                    }

                    break;
                }

                if (lastCount % 5 == 0) {
                    // Plane with pair wings: lastCount / 5 triples, each needing a pair outside
                    // the chosen cards.
                    int minNum = lastValue - lastCount / 5 + 1;
                    int startNumber = getStartIndexForSequence(numType, 3, lastCount / 5,
                            minNum - 3);

                    if (startNumber != -1) {
                        for (int i = 0; i < lastCount / 5; i++) {
                            int cn = startNumber + i;
                            List<Poker> list = numMap.get(numbers.get(cn));
                            promptCards.add(list.get(0));
                            promptCards.add(list.get(1));
                            promptCards.add(list.get(2));
                        }

                        boolean hasEnoughCards = true;
                        for (int i = 0; i < lastCount / 5; i++) {
                            List<Poker> pair = getMinPair(cardsInHand,
                                    promptCards);
                            if (pair == null) {
                                hasEnoughCards = false;
                                break;
                            }
                            promptCards.addAll(pair);
                        }

                        if (hasEnoughCards) {
                            return promptCards;
                        }
                    }

                    break;
                }

            }
            break;
        case 10: // 四带二
            // Four with two: singles for six-card plays, pairs for eight-card plays; a shortage
            // clears the buffer and stops the rank loop.
            if (numType.contains("4")) {

                for (int i = 0; i <= 13; i++) {
                    List<Poker> list = numMap.get(numbers.get(i));
                    if (list.size() == 4) {
                        Poker currentPoker = list.get(0);
                        if (comparePokerNumber(currentPoker.number, lastValue)) {
                            promptCards.addAll(list);
                            if (typeToFollow.pokerNum == 6) {
                                boolean hasEnoughCards = true;
                                for (int n = 0; n < 2; n++) {
                                    Poker minPoker = getMinPoker(cardsInHand, promptCards);
                                    if (minPoker == null) {
                                        hasEnoughCards = false;
                                        break;
                                    }
                                    promptCards.add(minPoker);
                                }
                                if (hasEnoughCards) {
                                    return promptCards;
                                }
                                promptCards.clear();
                                break;
                            } else if (typeToFollow.pokerNum == 8) {
                                boolean hasEnoughCards = true;
                                for (int n = 0; n < 2; n++) {
                                    List<Poker> pair = getMinPair(
                                            cardsInHand, promptCards);
                                    if (pair == null) {
                                        hasEnoughCards = false;
                                        break;
                                    }
                                    promptCards.addAll(pair);
                                }
                                if (hasEnoughCards) {
                                    return promptCards;
                                }
                                promptCards.clear();
                                break;
                            }
                        }
                    }
                }

            }
            break;
        case 11: // 炸弹
            // A higher bomb is preferred, then the number-0 pair. Returning null here keeps the
            // bomb fallback below from running for bombs.
            if (numType.contains("4")) {
                for (int i = 0; i <= 13; i++) {
                    List<Poker> list = numMap.get(numbers.get(i));
                    if (list.size() == 4) {
                        Poker currentPoker = list.get(0);
                        if (comparePokerNumber(currentPoker.number, lastValue)) {
                            promptCards.addAll(list);
                            return promptCards;
                        }
                    }
                }
            }
            if (numMap.get(0).size() == 2) {
                promptCards.add(numMap.get(0).get(0));
                promptCards.add(numMap.get(0).get(1));
                return promptCards;
            }
            return null;
        case 12: // 王炸
            return null;
        default:
            break;
        }

        // When no play of the same type fits, the weakest bomb of any rank is offered, then the
        // number-0 pair.
        if (typeToFollow.type != 11) {
            if (numType.contains("4")) {
                for (int i = 0; i <= 13; i++) {
                    List<Poker> list = numMap.get(numbers.get(i));
                    if (list.size() == 4) {

                        promptCards.addAll(list);
                        return promptCards;
                    }
                }
            }
            if (numMap.get(0).size() == 2) {

                promptCards.add(numMap.get(0).get(0));
                promptCards.add(numMap.get(0).get(1));

                return promptCards;
            }
        }

        return null;
    }

    private static List<Poker> getSequence(String numType,
            List<Poker> promptCards, Map<Integer, List<Poker>> numMap) {
        // Looks for a five-card straight from index 0 upward. getStartIndexForSequence already
        // scans every later start, so the first iteration either finds one or all later ones fail
        // too. The search never reaches index 12, so 2 is never part of a straight.
        for (int i = 3; i < 11; i++) {
            int startNumber = getStartIndexForSequence(numType, 1, 5, i - 3);
            if (startNumber == -1) {
                continue;
            }
            for (int j = 0; j < 5; j++) {
                int cn = startNumber + j;
                promptCards.add(numMap.get(numbers.get(cn)).get(0));
            }
            return promptCards;
        }

        return null;
    }

    public static List<Poker> getSequencePair(String numType, List<Poker> promptCards, Map<Integer, List<Poker>> numMap) {
        // Looks for three adjacent pairs from the weakest rank. As in getSequence, the first
        // iteration scans every start.
        for (int i = 3; i < 13; i++) {
            int startNumber = getStartIndexForSequence(numType, 2, 3, i - 3);
            if (startNumber == -1) {
                continue;
            }
            for (int j = 0; j < 3; j++) {
                int cn = startNumber + j;
                List<Poker> numPokers = numMap.get(numbers.get(cn));
                promptCards.add(numPokers.get(0));
                promptCards.add(numPokers.get(1));
            }
            return promptCards;
        }

        return null;
    }
    
    public static List<Poker> getPlanePoker(String numType, List<Poker> promptCards, Map<Integer, List<Poker>> numMap, List<Poker> userCards){
    	
    	// Planes with single wings are preferred over planes with pair wings.
    	if(getPlanePokerSingle(numType, promptCards, numMap, userCards) != null){
    		return getPlanePokerSingle(numType, promptCards, numMap, userCards);
    	}else if(getPlanePokerPair(numType, promptCards, numMap, userCards) != null){
    		return getPlanePokerPair(numType, promptCards, numMap, userCards);
    	}
    	return null;
    }
    
    public static List<Poker> getPlanePokerSingle( String numType,  List<Poker> promptCards,  Map<Integer, List<Poker>> numMap, List<Poker> userCards){
    	// The list passed in is emptied first and then filled in place.
    	promptCards.clear();
		// The first search starts at index 4 (rank 7), so triples of ranks 3 to 6 are never used
		// as a plane start here. Any later iteration only narrows a search that already failed.
		for(int i = 7; i < 14; i++){
			int startNumber = getStartIndexForSequence(numType, 3, 2, i - 3);
			if(startNumber != -1){
				for (int j = 0; j < 2; j++) {
                    int cn = startNumber + j;
                    List<Poker> list = numMap.get(numbers.get(cn));
                    promptCards.add(list.get(0));
                    promptCards.add(list.get(1));
                    promptCards.add(list.get(2));
                }
				
				boolean hasEnoughCards = true;
                for (int j = 0; j < 2; j++) {
                    Poker minPoker = getMinPoker(userCards, promptCards);
                    if(minPoker == null){
                    	hasEnoughCards = false;
                    	break;
                    }
                    promptCards.add(minPoker);
                }
                
                // On a kicker shortage only the local reference becomes null; the list passed in
                // keeps the cards added so far.
                if(!hasEnoughCards){
                	promptCards = null;
                }
                return promptCards;
			}
		}
		return null;
    }
    
    /**
     * Same as getPlanePokerSingle, but each of the two triples gets a pair from getMinPair instead
     * of a single.
     */
    public static List<Poker> getPlanePokerPair( String numType,  List<Poker> promptCards,  Map<Integer, List<Poker>> numMap, List<Poker> userCards){
    	promptCards.clear();
    	for(int i = 7; i < 14; i++){
			int startNumber = getStartIndexForSequence(numType, 3, 2, i - 3);
			if(startNumber != -1){
				for (int j = 0; j < 2; j++) {
                    int cn = startNumber + j;
                    List<Poker> list = numMap.get(numbers.get(cn));
                    promptCards.add(list.get(0));
                    promptCards.add(list.get(1));
                    promptCards.add(list.get(2));
                }
				
				boolean hasEnoughCards = true;
                for (int j = 0; j < 2; j++) {
                    List<Poker> pair = getMinPair(userCards, promptCards);
                    if (pair == null) {
                        hasEnoughCards = false;
                        break;
                    }
                    promptCards.addAll(pair);
                }
                if(!hasEnoughCards){
                	promptCards = null;
                }
                return promptCards;
			}
		}
		return null;
    }
    
    
    private static List<Poker> getTriplet(List<Poker> cardsInHand,
            Map<Integer, List<Poker>> numMap) {
        // Takes the weakest rank held exactly three times and adds a kicker. Returns null when no
        // such rank exists or no kicker is left.
        List<Poker> promptCards = new ArrayList<Poker>();

        for (int i = 0; i <= 13; i++) {
            List<Poker> list = numMap.get(numbers.get(i));
            if (list.size() == 3) {
                Poker currentPoker = list.get(0);

                promptCards.addAll(list);
                // Kicker preference: a rank held exactly once anywhere in the hand, then the
                // weakest pair outside the triple, then getMinPoker's fallback card.
                if(getPokerSingle(cardsInHand) != null){
                	promptCards.add(getPokerSingle(cardsInHand));
                	return promptCards;
                }else if(getMinPair(cardsInHand,
                        promptCards) != null){
                	
                	promptCards.addAll(getMinPair(cardsInHand,
                            promptCards));
                	return promptCards;
                }else{
                	Poker minPoker = getMinPoker(cardsInHand, promptCards);
                    if (minPoker == null) {
                        break;
                    }
                    promptCards.add(minPoker);
                    return promptCards;
                }
               
            }
        }

        return null;
    }
   

    /**
     * 是否连续的一手牌（包括顺子和连对）
     */
    public static boolean isContinuous(int[] cardValues) {
        // Checks the whole array; the values must be distinct and in ascending strength, as
        // checkType produces them.
        return isContinuous(cardValues, 0, cardValues.length - 1);
    }

    private static boolean isContinuous(int[] cardValues, int start, int end) {
        boolean result = false;
        // A run ending in 2 is never continuous, and an ace at the end counts as 14. The run is
        // continuous when the value gap equals the index gap: J,Q,K,A gives 14 - 11 = 3 over
        // indices 0 to 3, which is true.
        if (cardValues[end] != 2) {
            int endNum = cardValues[end];
            if (endNum == 1) {
                endNum = 14;
            }
            if (endNum - cardValues[start] == (end - start)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 找一个最小的非对子牌
     */
    public static Poker getMinPoker(List<Poker> pokers, List<Poker> removePokers) {		
        // Filters out removePokers using contains, so which cards match depends on Poker's
        // equality.
        List<Poker> newList = new ArrayList<Poker>();
        if (removePokers != null && removePokers.size() > 0) {
            for (int i = 0; i < pokers.size(); i++) {
                if (!removePokers.contains(pokers.get(i))) {
                    newList.add(pokers.get(i));
                }
            }
        } else {
            // With nothing to remove, the input list itself is searched.
            newList = pokers;
        }
		
        if (newList.size() == 0) {
            return null;
        }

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

        // Returns the weakest rank held exactly once; when every rank has two or more cards, the
        // last card of the filtered list is returned.
        for (int i = 0; i <= 13; i++) {
            List<Poker> list = numMap.get(numbers.get(i));
            if (list.size() == 1) {		
                return list.get(0);
            }
        }

        return newList.get(newList.size() - 1);
    }
    public static Poker getPokerSingle(List<Poker> pokers){
    	// Returns the weakest card whose rank appears exactly once in the given cards, or null
    	// when there is none or the list is empty.
    	Poker poker = null;
		if(pokers.size() > 0){
			Map<Integer, List<Poker>> numMap = new HashMap<Integer, List<Poker>>();
	        for (int i = 0; i <= 13; i++) {
	            numMap.put(i, new ArrayList<Poker>());
	        }
	        for (int i = 0; i < pokers.size(); i++) {
	            Poker poker1 = pokers.get(i);
	            List<Poker> nPokers = numMap.get(poker1.number);
	            nPokers.add(poker1);
	            numMap.put(poker1.number, nPokers);
	        }
	        
	        for (int i = 0; i <= 13; i++) {
	        	List<Poker> numPokers = numMap.get(numbers.get(i));
                if (numPokers.size() == 1) {
                	return numPokers.get(0);
                }
	        }
	        return poker;
		}else{
			return poker;
		}
		
    }

    private static List<Poker> getMinPair(List<Poker> pokers, List<Poker> removePokers) {
        List<Poker> returnList = new ArrayList<Poker>();
        List<Poker> newList = new ArrayList<Poker>();
        // Filters out removePokers the same way as getMinPoker.
        if (removePokers != null && removePokers.size() > 0) {
            for (int i = 0; i < pokers.size(); i++) {
                if (!removePokers.contains(pokers.get(i))) {
                    newList.add(pokers.get(i));
                }
            }
        } else {
            newList = pokers;
        }

        if (newList.size() == 0) {
            return null;
        }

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

        // Returns the weakest rank held exactly twice. The number-0 pair is never returned; since
        // it sits at index 13, the break there only ends a loop that was finishing anyway.
        for (int i = 0; i <= 13; i++) {
            List<Poker> list = numMap.get(numbers.get(i));
            if (list.size() == 2) {
                if (list.get(0).number != 0) {
                    returnList.addAll(list);
                    return returnList;
                }
                break;
            }
        }

        // With no exact pair, two cards are taken from the weakest triple. Fours are never split.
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

    private static int stringCount(String string, String c) {
        int num = 0;
        int offset = 0;
        // Each match moves the search one character past itself. For "3322" and "2" the count is
        // 2.
        while (string.indexOf(c, offset) != -1) {
            num++;
            offset = string.indexOf(c, offset) + 1;
        }
        return num;
    }

    /**
     * 判断某一个下标是否包含连续的牌型，如果index=0 代表的数为3
     */
    private static int getStartIndexForSequence(String cardType, int sequenceNum,
            int sequenceLength, int startIndex) {
        // Returns the first index i, from startIndex upward, where sequenceLength adjacent digits
        // are each at least sequenceNum, or -1. The last index reached is 11 (ace), so 2 is never
        // included. For "0111110000000" with sequenceNum 1, length 5 and start 0, index 0 fails
        // and index 1 is returned.
        if (startIndex + sequenceLength <= 12) {
            for (int i = startIndex; i <= 12 - sequenceLength; i++) {
                int j = 0;
                for (j = 0; j < sequenceLength; j++) {
                    int num = Integer.parseInt(String.valueOf(
                            cardType.charAt(i + j)));
                    if (num < sequenceNum) {
                        break;
                    }
                }
                if (j == sequenceLength) {
                    return i;
                }
            }
        }
        return -1;
    }

    public static boolean comparePoker(Poker poker1, Poker poker2) {
        boolean result = true;
        // A card of color 53 beats anything, even another of color 53; color 52 beats everything
        // except color 53. The order of these checks settles those cases before ranks are
        // compared.
        if (poker1.color == 53) {
            return result;
        }

        if (poker2.color == 53) {
            return false;
        }

        if (poker1.color == 52) {
            return result;
        }

        if (poker2.color == 52) {
            return false;
        }

        // Equal ranks are not greater, so the result is false.
        if (comparePokerNumber(poker1.number, poker2.number)) {
            result = true;
        } else {
           
            result = false;
        }

        return result;
    }

    /**
     * @return true:num1大于num2,false:num1小于num2
     */
    public static boolean comparePokerNumber(int num1, int num2) {
        // Numbers of 2 or less are raised by 13, so ace becomes 14 and two becomes 15 and both
        // outrank 13. For example 1 against 13 compares 14 > 13 and gives true.
        if (num1 <= 2) {
            num1 += 13;
        }
        if (num2 <= 2) {
            num2 += 13;
        }
        index++;
        return num1 > num2 ? true : false;
    }

    public static void sortPoker(List<Poker> pokers) {
        // Exchange sort into ascending strength: position q swaps with any later card it beats, so
        // q ends up holding the weakest remaining card. For 5,3,4 the first pass gives 3,5,4 and
        // the second gives 3,4,5.
        Object[] pokerTmp = pokers.toArray();

        for (int q = 0; q < pokerTmp.length; q++) {
            for (int p = q; p < pokerTmp.length; p++) {
                Poker p1 = (Poker) pokerTmp[q];
                Poker p2 = (Poker) pokerTmp[p];
                if (comparePoker(p1, p2)) {
                    pokerTmp[q] = p2;
                    pokerTmp[p] = p1;
                }
            }
        }

        // The list is rewritten through clear and add, so callers see the new order; a fixed-size
        // list such as one from Arrays.asList throws UnsupportedOperationException here.
        pokers.clear();
        for (int m = 0; m <= pokerTmp.length - 1; m++) {
            pokers.add((Poker) pokerTmp[m]);
        }

    }

     /**
      * Uses the same ascending exchange sort, then refills the list from the end, leaving the
      * strongest card first.
      */
     public static void sortPoker1(List<Poker> pokers){
		 Object[] pokerTmp = pokers.toArray();

		 for (int q = 0; q < pokerTmp.length; q++) {
			 for (int p = q; p < pokerTmp.length; p++) {
				 Poker p1 = (Poker) pokerTmp[q];
				 Poker p2 = (Poker) pokerTmp[p];
				 if (comparePoker(p1, p2)) {
					 pokerTmp[q] = p2;
					 pokerTmp[p] = p1;
                }
            }
        }

		 pokers.clear();
		 for (int m = pokerTmp.length -1; m >= 0; m--) {
			 pokers.add((Poker) pokerTmp[m]);
        }

    }
}
