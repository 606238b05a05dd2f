/*
 * Result of an operation: a status and message plus coin change, coin total and achievement values
 * parsed from strings.
 */
package com.jalvaza.entity;

public class MessageEntity {
	public String op;// 状态
	public String msg;// 消息
	public int coinchange;// 金币变化
	public int coinamount;// 金币总量
	public int achievement; // 成就

	public void setOp(String op) {
		this.op = op;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	/**
	 * Null or empty text resets the coin fields to 0, while setAchievement keeps its prior value;
	 * non-numeric text throws NumberFormatException.
	 */
	public void setCoinchange(String coinchange) {
		if (coinchange != null && !coinchange.equals("")) {
			this.coinchange = Integer.parseInt(coinchange);
		} else {
			this.coinchange = 0;
		}
	}

	public void setCoinamount(String coinamount) {
		if (coinamount != null && !coinamount.equals("")) {
			this.coinamount = Integer.parseInt(coinamount);
		} else {
			this.coinamount = 0;
		}
	}

	public void setAchievement(String achievement) {
		if (achievement != null && !achievement.equals("")) {
			this.achievement = Integer.parseInt(achievement);
		}
	}
}
