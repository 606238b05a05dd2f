/*
 * Records one play: who played, who is next, the cards as strings and a score, each parsed from
 * text.
 */
package com.jalvaza.entity;

// 用于记录每个人所出的牌
public class PlayCardEntity extends ParentEntity {

	private static final long serialVersionUID = 1L;

	public int uid;
	public int nextUid; // 下一个出牌的用户(上一个出的牌)

	public String[] cards;
	public int score; // 分数

	public void setUid(String uid) {
		this.uid = Integer.parseInt(uid);
	}

	public void setNextUid(String nextuid) {
		this.nextUid = Integer.parseInt(nextuid);
	}

	/**
	 * Null or blank text gives an empty array; "5,12," splits to {"5","12"} since split drops
	 * trailing empty pieces.
	 */
	public void setCards(String cards) {
		if (cards == null || cards.trim().length() == 0) {
			this.cards = new String[0];
			return;
		}
		if (cards.endsWith(",")) {
			cards.subSequence(0, cards.length() - 1);
		}
		this.cards = cards.split(",");

	}

	public void setScore(String score) {
		this.score = Integer.parseInt(score);
	}

	/**
	 * The copy shares the same cards array, so changing an element through one is seen through the
	 * other.
	 */
	@Override
	public PlayCardEntity clone() {
		PlayCardEntity c = new PlayCardEntity();
		c.uid = this.uid;
		c.nextUid = this.nextUid;
		c.score = this.score;
		c.cards = this.cards;
		return c;
	}

}
