/*
 * Message fields op and msg, plus three integers parsed from text.
 */
package com.jalvaza.entity;

public class SingleMessageEntity {
	public String op;
	
	public String msg;
	
	
	public int coinchange;
	public int coinamount;
	public int achievement;
	
	
	public void setOp(String op) {
		this.op = op;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	/**
	 * Null or empty text becomes 0 here and in setCoinamount, which resets the field;
	 * setAchievement keeps its previous value instead. Non-numeric text throws in all three.
	 */
	public void setCoinchange(String coinchange) {
		if(coinchange==null||coinchange.equals("")){
			coinchange="0";
		}
		this.coinchange = Integer.parseInt(coinchange);
	}
	public void setCoinamount(String coinamount) {
		if(coinamount==null||coinamount.equals("")){
			coinamount="0";
		}
		this.coinamount = Integer.parseInt(coinamount);;
	}
	public void setAchievement(String achievement) {
		if(achievement!=null&&!achievement.equals("")){
			this.achievement = Integer.parseInt(achievement);
		}
	}
	

}
