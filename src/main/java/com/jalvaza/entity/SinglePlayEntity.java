/*
 * Mutable per-instance state: three Poker lists, card data, counters and two Integer-keyed maps;
 * only maxScoreUser is static.
 */
package com.jalvaza.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SinglePlayEntity {
	/**
	 * Static, so every instance and caller sees and changes one value; it is -1 until assigned.
	 */
	public static int maxScoreUser = -1;

	public ArrayList<Poker> pokers = new ArrayList<Poker>();
	public ArrayList<Poker> nextPokers = new ArrayList<Poker>();
	public ArrayList<Poker> prePokers = new ArrayList<Poker>();

	public String lastCard;

	public int[] dcard;

	public int pickId;

	public int outCardCount;

	public int maxScore = 0;

	public int multiple = 1;

	public Map<Integer, Integer> pokerCount = new HashMap<Integer, Integer>();

	public int currentState = 1;

	public Map<Integer, Boolean> playPosition = new HashMap<Integer, Boolean>();

}
