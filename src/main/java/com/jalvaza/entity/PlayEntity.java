package com.jalvaza.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 存当局的信息，某个出多少牌这些可以直接取自playService里面
 * 
 * @Package com.jalvaza.entity
 * @ClassName: PlayEntity
 * 
 * 
 */
public class PlayEntity {

	public ArrayList<Poker> pokers = new ArrayList<Poker>();
	public int pickId; // 0，1，2是哪个人是地主
	public int outCardCount; // 谁叫了次地主
	public int maxScoreUser; // 谁的最大
	public int[] dcard;

	public String lastCard; // 上一个出的牌是啥

	/**
	 * The multiplier starts at 1 and the top bid at 0.
	 */
	public int maxScore = 0;
	public int multiple = 1;

	public Map<Integer, Integer> pokerCount = new HashMap<Integer, Integer>();

	/**
	 * Starts at 1, meaning the next player is to play.
	 */
	public int currentState = 1; // 标识下当前谁在出牌 。=0主角色出牌 1表示下家 2 或者 -1表示上家

	public ArrayList<Poker> nextPokers = new ArrayList<Poker>();// 为了标识下家是否要不起

	public ArrayList<Poker> prePokers = new ArrayList<Poker>();// 为了标识上家是否要不起
}
