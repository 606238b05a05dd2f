/*
 * Integer codes for card-combination kinds, plus a small holder pairing a card count, a kind code
 * and a comparison value.
 */
package com.jalvaza.entity;

public class PokerType {
	public static final int Single = 1;

	public static final int Pair = 2;

	public static final int Triplet = 3;

	public static final int Triplet_Single = 4;

	/**
	 * The codes do not follow declaration order and skip 9: FourAndPair is 10, while Triplet_Pair
	 * is 5.
	 */
	public static final int FourAndPair = 10;

	public static final int Triplet_Pair = 5;

	public static final int Sequence = 6;

	public static final int Sequence_Pairs = 7;

	public static final int Sequence_Triplets = 8;

	public static final int Rocket = 12;

	public static final int Bomb = 11;

	public static final int FourAndTwoPair = 13;

	public int pokerNum;

	public int type;

	public int compareValue;


	public PokerType() {
	}

	public PokerType(int pokerNum, int type, int compareValue) {
		this.pokerNum = pokerNum;
		this.type = type;
		this.compareValue = compareValue;
	}

}
