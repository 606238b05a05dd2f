/*
 * Player record filled from text values. String setters parse numbers, setDeskid splits a
 * room-desk pair, setCards keeps both the raw string and the parsed ints, and setOrder derives
 * neighbour orders for a three-seat cycle. clone copies a chosen subset of fields into a fresh
 * object.
 */
package com.jalvaza.entity;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class SingleUserEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	public String uname;
	public String longUname;
	public long victory;
	public long failure;
	public long runAway;
	public long drawCount;
	public int level;
	public String rankTitle;
	public String jinbi;
	
	public long dwGameID;
	
	public long dwExperience;
	
	public long dwLoveLiness;
	
	public long dwUserMedal;

	public int deskid = -1;

	public int roomid = -1;

	public double Longitude;

	public double Latitude;

	public String AdminArea;

	/**
	 * CountryName and Locality default to a fixed non-empty text rather than null.
	 */
	public String CountryName = "\u672a\u77e5";


	public String Locality = "\u672a\u77e5";

	public String Thoroughfare;
	
	public int face = 0;
	
	public int achievement;
	public int coinamount;

	public int state = -1;
	
	public Drawable image;
	public String avatarurl;
	
	public long insure;
	public String cards;

	public int order;
	
	public int prePlayerOrder;
	public int nextPlayerOrder;
	
	public int prePlayerUid;
	public int nextPlayerUid;
	
	public String winRate = "0";
	public int uid;

	public int nextuid = -1;
	
	public int[] cardsNumber;
	public int cardssize;
	public String acceptGold;
	public long score;

	public long grade;

	public String lastcards;
	
	public int lastscore;
	public int pickScore;
	public int pidkId;
	
	public int versionState;
	
	public  String versionUrl;
	
	public int hallgrade=0;
	
	public int sex=1;

	public SingleUserEntity() {
		super();
	}

	/**
	 * Goes through setOrder, so prePlayerOrder and nextPlayerOrder are filled in along with order.
	 */
	public SingleUserEntity(int order, int state, int uid,int deskId) {
		super();
		setOrder(order);
		this.state = state;
		this.uid = uid;
		this.deskid=deskId;
	}
	
	public String getJinbi() {
		return jinbi;
	}

	public void setJinbi(String jinbi) {
		this.jinbi = jinbi;
	}
	
	
	
	public String getAcceptGold() {
		return acceptGold;
	}

	public void setAcceptGold(String acceptGold) {
		this.acceptGold = acceptGold;
	}

	public int getVersionState() {
		return versionState;
	}

	/**
	 * Empty text keeps the old value; null throws at equals, and non-numeric text throws
	 * NumberFormatException. The same pattern holds in setUid, setState, setScore, setVictory,
	 * setNextUid, setHallgrade and setSex.
	 */
	public void setVersionState(String versionState) {
		if(!versionState.equals("")){
			this.versionState = Integer.parseInt(versionState);
		}
	}

	public String getVersionUrl() {
		return versionUrl;
	}

	public void setVersionUrl(String versionUrl) {
		this.versionUrl = versionUrl;
	}

	/**
	 * Null is ignored and the previous name is kept; empty text is stored.
	 */
	public void setUname(String uname) {
		if (uname != null)
			this.uname = uname;
	}

	public void setUid(String uid) {
		if (!uid.equals("")) {
			this.uid = Integer.parseInt(uid);
		}
	}

	/**
	 * Accepts "desk" or "room-desk". "3-12" sets roomid 3 and deskid 12, and "7" sets deskid 7 and
	 * leaves roomid untouched; pieces after the second are ignored. Null or blank text gives
	 * deskid -1, and a piece that fails to parse sets its field to -1.
	 */
	public void setDeskid(String deskid) {
		if (deskid == null || "".equals(deskid.trim())) {
			this.deskid = -1;
			return;
		}
		String[] ids = deskid.split("-");

		if (ids.length == 1) {
			try {
				this.deskid = Integer.parseInt(ids[0]);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				this.deskid = -1;
			}

		} else if (ids.length >= 2) {
			String r = ids[0];
			String d = ids[1];
			try {
				this.roomid = Integer.parseInt(r);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				this.roomid = -1;
			}

			try {
				this.deskid = Integer.parseInt(d);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				this.deskid = -1;
			}
		}

	}

	

	/**
	 * Integer.parseInt(null) also throws NumberFormatException, so null and non-numeric text both
	 * give 0.
	 */
	public void setFace(String face) {
		try {
			this.face = Integer.parseInt(face);
		} catch (NumberFormatException e) {
			this.face = 0;
		}
	}

	public void setState(String state) {
		if (!state.equals("")) {
			this.state = Integer.parseInt(state);
		}
	}

	/**
	 * Seats form a cycle of three. Order 0 gets previous 2 and next 1, order 1 gets 0 and 2, and
	 * any other value is treated like seat 2, giving previous 1 and next 0.
	 */
	public void setOrder(int order) {
		this.order = order;

		if (this.order == 0) {
			this.prePlayerOrder = 2;
			this.nextPlayerOrder = 1;
		} else if (this.order == 1) {
			this.prePlayerOrder = 0;
			this.nextPlayerOrder = 2;
		} else {
			this.prePlayerOrder = 1;
			this.nextPlayerOrder = 0;
		}
	}

	/**
	 * Empty text is ignored, and non-numeric text only prints a stack trace, leaving order and its
	 * neighbours unchanged. Null throws NullPointerException at equals.
	 */
	public void setOrder(String order) {
		try {
			if (order.equals("")) {
				return;
			}
			int t = 0;

			t = Integer.parseInt(order);
			setOrder(t);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a new object instead of calling super.clone and copies only the listed fields.
	 * cardsNumber, nextuid, image, the location fields, pickScore, pidkId and others keep their
	 * defaults, so in the copy nextuid is -1 and cardsNumber is null.
	 */
	@Override
	public SingleUserEntity clone() {
		SingleUserEntity user = new SingleUserEntity();
		user.uname = this.uname;
		user.deskid = this.deskid;
		user.face = this.face;
		user.order = this.order;
		user.prePlayerOrder = this.prePlayerOrder;
		user.nextPlayerOrder = this.nextPlayerOrder;
		user.uid = this.uid;
		user.state = this.state;
		user.score = this.score;
		user.acceptGold=this.acceptGold;
		user.victory = this.victory;
		user.failure = this.failure;
		user.runAway = this.runAway;
		user.level = this.level;
		user.rankTitle = this.rankTitle;
		user.achievement = this.achievement;
		user.coinamount=this.coinamount;
		user.winRate = this.winRate;
		user.cardssize = this.cardssize;
		user.lastcards = this.lastcards;
		user.lastscore = this.lastscore;
		user.cards = this.cards;
		user.roomid = this.roomid;
		user.avatarurl=this.avatarurl;
		user.hallgrade=this.hallgrade;
		user.sex=this.sex;
		return user;
	}

	/**
	 * Parsed as an int and then widened to long, so values beyond int range throw; each accepted
	 * value is also printed to standard output.
	 */
	public void setScore(String score) {
		if (!score.equals("")) {
			this.score = Integer.parseInt(score);
			System.out.println("score" + score);
		}
	}
	/**
	 * Null or empty text keeps the previous value, as in setPickId and the later setters that
	 * check for null.
	 */
	public void setPickScore(String pickScore)
	{
		if(pickScore!=null&&!pickScore.equals("")){
			this.pickScore = Integer.parseInt(pickScore);
		}
	}
	public void setPickId(String pickId){
		if(pickId!=null&&!pickId.equals("")){
			this.pidkId = Integer.parseInt(pickId);
		}
	}
	

	/**
	 * Keeps the raw text and parses each comma-separated piece into cardsNumber at the same index.
	 * "3,,8" gives {3,0,8} because the empty piece is skipped, and a trailing comma adds no slot.
	 * cards must be non-null, and a non-numeric piece throws after cards is already set.
	 */
	public void setCards(String cards) {
		this.cards = cards;
		String sss[] = cards.split(",");
		cardsNumber = new int[sss.length];
		for (int i = 0; i < sss.length; i++) {
			if (sss[i]==null||sss[i].equals(""))
				continue;
			cardsNumber[i] = Integer.parseInt(sss[i]);
		}
	}
	
	public long getVictory() {
		return victory;
	}

	public void setVictory(String victory) {
		if (!victory.equals("")) {
			this.victory = Integer.parseInt(victory);
		}
	}

	public long getFailure() {
		return failure;
	}

	public void setFailure(String failure) {
		if (failure != null && !failure.equals("")) {
			this.failure = Integer.parseInt(failure);
		}
	}

	public long getRunAway() {
		return runAway;
	}

	public void setRunAway(String runAway) {
		if (runAway != null && !runAway.equals("")) {
			this.runAway = Integer.parseInt(runAway);
		}
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(String level) {
		if (level != null && !level.equals("")) {
			this.level = Integer.parseInt(level);
		}
	}

	public String getRankTitle() {
		return rankTitle;
	}

	public void setRankTitle(String rankTitle) {
		this.rankTitle = rankTitle;
	}

	public int getAchievement() {
		return achievement;
	}

	public void setAchievement(String achievement) {
		if(achievement!=null&&!achievement.equals("")){
			this.achievement = Integer.parseInt(achievement);
		}
	}
	public int getCoinamount() {
		return coinamount;
	}

	/**
	 * Unlike most setters here, null or empty text resets coinamount to 0 instead of keeping the
	 * old value.
	 */
	public void setCoinamount(String coinamount) {
		if (coinamount == null || coinamount.equals("")) {
			this.coinamount = 0;
		} else {
			this.coinamount = Integer.parseInt(coinamount);
		}
		
	}

	public String getWinRate() {
		return winRate;
	}

	/**
	 * Kept as text with default "0" and never parsed.
	 */
	public void setWinRate(String winRate) {
		this.winRate = winRate;
	}



	public void setNextUid(String nextid) {

		if (!nextid.equals("")) {
			nextuid = Integer.parseInt(nextid);
		}
	}

	public void setCardsSize(String size) {
		if (size != null && !size.equals("")) {
			this.cardssize = Integer.parseInt(size);
		}
	}

	public void setLastCards(String lastcards) {
		this.lastcards = lastcards;
	}

	public void setLastScore(String lastscore) {
		if (lastscore != null && !lastscore.equals("")) {
			this.lastscore = Integer.parseInt(lastscore);
		}
	}
	
	public void setAvatarurl(String url){
		this.avatarurl = url;
	}
	
	public void setHallgrade(String hallgrade){
		if(!hallgrade.equals("")){
			this.hallgrade=Integer.parseInt(hallgrade);
		}
	}
	
	public void setSex(String sex){
		if(!sex.equals("")){
			this.sex = Integer.parseInt(sex);
		}
	}
	

}
