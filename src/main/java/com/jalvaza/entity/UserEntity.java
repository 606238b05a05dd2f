/*
 * Holds one player's profile and in-game state: identity, coins and statistics, hand cards, desk
 * and room, and the orders of the neighbouring seats in a three-seat cycle. Most setters take text
 * and parse it to numbers, and many keep the old value on empty input. setOrder derives the
 * previous and next seat from the player's own order. clone copies a chosen subset of fields into
 * a fresh instance.
 */
package com.jalvaza.entity;

import android.graphics.drawable.Drawable;

import com.jalvaza.doudizhu.common.AppUtils;

import java.io.Serializable;

public class UserEntity implements Serializable {
	/**
	 * Log tag used when setScore writes the parsed score.
	 */
	private static final String TAG = "UserEntity";
	private static final long serialVersionUID = 1L;
	public long dwGameID;					//游戏I D
	public String szUserUID;					//用户 UID
	public String szBday;										//生日
	public String szFaceAddr;									//头像地址
	public long lKindScore;
	public String strPhone;									//手机号码
	public long insure;										//用户保险
	public long grade;										//等级积分
	public long userLevel;									//本次等级
	public byte gender; 									//性别
	public long lMatchScore;
	public long dwLoveLiness;									//魅力值
	public long dwExperience;									//经验值
	public long dwUserMedal;									//勛章数
	public byte isUpdateInfo;									//更新个人信息                         
	public byte wFrom;	
	public long drawCount;//玩家抽奖次数
	public int versionState;//版本更新状态
	public Drawable image;
	public String versionUrl;//版本更新地址
	public int usertype = 1;//用户类型
	public String uname;//name
	/**
	 * -1 marks an unknown desk or room; setDeskid also writes -1 for missing or unparsable parts.
	 */
	public int deskid = -1;
	public int roomid = -1;
	public int face = 0;//用户头像 
	public int state = -1;//状态
	public int uid;//uid
	public int order;//用户座位号
	public int pidkId;//叫地主id
	public long score;//金币
	public long lUserScore;//金币 (仅日志)
	public double baobi;//宝币
	public int pickScore;//叫分
	public long victory;
	public long failure;	//输的局数
	public long runAway;	//逃跑数
	public int level;		//等级
	public String rankTitle;//等级称号
	public int achievement;//成就点数
	public int coinamount;
	/**
	 * Rebuilt by setCards from the comma-separated cards string, in the same order as the text.
	 */
	public int[] cardsNumber; //手牌
	public String cards;
	public int cardssize;//牌数
	public String lastcards;//玩家上次出的牌
	public int lastscore;//叫分
	/**
	 * Stays -1 until setNextUid receives non-empty text.
	 */
	public int nextuid = -1;//下一个出牌的人
	public String winRate = "0";//胜率
	public String longUname;
	public String avatarurl;//头像地址
	public int hallgrade = 0;
	public int sex = 1;//性别
	public String locality;
	public String countryName;
	public String adminArea;
	public double longitude;//经度
	public double latitude;//纬度
	public double distance;
	public String thoroughfare;
	public String acceptGold;
	
	/**
	 * setOrder(int) keeps prePlayerOrder and nextPlayerOrder in step with order; assigning order
	 * directly does not update them.
	 */
	public int prePlayerOrder;//上个玩家order号
	public int prePlayerUid;//上个玩家id
	public int nextPlayerOrder;//下个玩家order号
	public int nextPlayerUid;//下个玩家id
	
	
	public UserEntity(){};
	
	/**
	 * Calls setOrder rather than assigning the field, so the neighbour orders are filled in too.
	 */
	public UserEntity(int order, int state, int uid, int deskid){
		setOrder(order);
		this.state = state;
		this.uid = uid;
		this.deskid = deskid;
	}

	public int getVersionState() {
		return versionState;
	}

	public void setVersionState(String versionState) {
		// Empty text keeps the old value. Null throws NullPointerException, and non-numeric text
		// throws NumberFormatException.
		if (!versionState.equals("")) {
			this.versionState = Integer.parseInt(versionState);
		}
	}

	public String getVersionUrl() {
		return versionUrl;
	}

	public void setVersionUrl(String versionUrl) {
		this.versionUrl = versionUrl;
	}

	public void setUname(String uname) {
		// A null name keeps the previous name.
		if (uname != null) {
			this.uname = uname;
		}
	}
	
	public void setUserType(int usertype) {
		this.usertype = usertype;
	}
	
	public void setUid(String uId) {
		// Same rule as the other string setters: empty keeps uid, and null or non-numeric text
		// throws.
		if (!uId.equals("")) {
			this.uid = Integer.parseInt(uId);
		}
	}

	/**
	 * 格式为 "桌号" 或 "房间号-桌号"，解析失败时对应值为-1
	 * @param deskid
	 */
	public void setDeskid(String deskid) {
		if (deskid==null || "".equals(deskid.trim())) {
			this.deskid = -1;
			return;
		}
		// Example: "5-12" splits into ["5","12"], giving roomid 5 and deskid 12. "12" sets only
		// deskid and leaves roomid as it was. Parts after the second are ignored.
		String []deskids= deskid.split("-");
		// A lone "-" splits into an empty array because trailing empty strings are dropped, so
		// neither branch runs and both ids stay unchanged.
		if (deskids.length==1) {
			try {
				this.deskid = Integer.parseInt(deskids[0]);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				this.deskid = -1;
			}
		} else if(deskids.length>=2) {
			String roomStr = deskids[0];
			String deskStr = deskids[1];
			try {
				this.roomid = Integer.parseInt(roomStr);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				this.roomid = -1;
			}
			try {
				this.deskid = Integer.parseInt(deskStr);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				this.deskid = -1;
			}
		}
	}

	public void setFace(String face) {
		try {
			// Any text that fails to parse, null included, falls back to face 0 instead of
			// throwing.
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
	 * 设置order，并据此设置上家和下家的order
	 */
	public void setOrder(int order) {
		this.order = order;
		// Seats form a cycle of three. Order 0 gets previous 1 and next 2, and order 1 gets
		// previous 2 and next 0. Every other value, including out-of-range ones such as 5, gets
		// previous 0 and next 1, the same as order 2.
		if (this.order == 0) {
			prePlayerOrder = 1;
			nextPlayerOrder = 2;
		} else if (this.order == 1) {
			prePlayerOrder = 2;
			nextPlayerOrder = 0;
		} else {
			prePlayerOrder = 0;
			nextPlayerOrder = 1;
		}

	}
	/**
	 * 设置order，空串或非数字时不做修改
	 */
	public void setOrder(String ord) {
		try {
			// Empty or non-numeric text leaves order and its neighbours untouched. A null ord
			// throws NullPointerException, because only NumberFormatException is caught.
			if (ord.equals("")) {
				return;
			}
			setOrder(Integer.parseInt(ord));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 *  复制部分字段
	 */
	@Override
	public UserEntity clone(){
		// Fields not listed here keep their defaults in the copy, such as cardsNumber, nextuid and
		// the location fields.
		UserEntity user = new UserEntity();
		user.uname = this.uname;
		user.deskid = this.deskid;
		user.face = this.face;
		user.order = this.order;
		user.prePlayerOrder = this.prePlayerOrder;
		user.nextPlayerOrder = this.nextPlayerOrder;
		user.uid = this.uid;
		user.state = this.state;
		user.score = this.score;
		user.acceptGold = acceptGold;
		user.victory = this.victory;
		user.failure = this.failure;
		user.runAway = this.runAway;
		user.level = this.level;
		user.rankTitle = this.rankTitle;
		user.achievement = this.achievement;
		user.coinamount = this.coinamount;
		user.winRate = this.winRate;
		user.cardssize = this.cardssize;
		user.lastcards = this.lastcards;
		user.lastscore = this.lastscore;
		user.cards = this.cards;
		user.roomid = this.roomid;
		user.avatarurl = this.avatarurl;
		user.hallgrade = this.hallgrade;
		user.sex = this.sex;
		return user;
	}

	public void setScore(String score) {
		if (!score.equals("")) {
			// The text is parsed as an int and widened to long, so values outside the int range
			// throw even though score is a long.
			this.score = Integer.parseInt(score);
			AppUtils.writeLog(TAG, "score"+score);
		}
	}

	public void setPickScore(String pickScore) {
		if (pickScore==null || pickScore.equals("")) {
			return;
		}
		this.pickScore = Integer.parseInt(pickScore);
	}
	
	public void setPickId(String pickId) {
		if (pickId==null || pickId.equals("")) {
			return;
		}
		this.pidkId = Integer.parseInt(pickId);
	}

	public void setCards(String cards) {
		this.cards = cards;
		// Example: "3,15," gives [3,15] because split drops trailing empties. "3,,15" leaves 0 at
		// index 1, and "" yields the single-element array {0}. Null cards throws
		// NullPointerException.
		String[] strcards = cards.split(",");
		cardsNumber = new int[strcards.length];
		for (int i = 0; i < strcards.length; i++) {
			if (!strcards[i].equals("")) {
				cardsNumber[i] = Integer.parseInt(strcards[i] );
			}
		}
	}

	public long getVictory() {
		return victory;
	}

	public void setVictory(String victory) {
		// Parsed as an int and widened to long; empty text keeps the old count.
		if (!victory.equals("")) {
			this.victory = Integer.parseInt(victory);
		}
	}

	public long getFailure() {
		return failure;
	}

	public void setFailure(String failure) {
		if (failure==null || failure.equals("")) {
			return;
		}
		this.failure = Integer.parseInt(failure );
	}

	public long getRunAway() {
		return runAway;
	}

	public void setRunAway(String runAway) {
		if (runAway==null || runAway.equals("")) {
			return;
		}
		this.runAway = Integer.parseInt(runAway);
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(String level) {
		if (level==null || level.equals("")) {
			return;
		}
		this.level = Integer.parseInt(level);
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
		if (achievement==null || achievement.equals("")) {
			return;
		}
		this.achievement = Integer.parseInt(achievement);
	}

	public int getCoinamount() {
		return coinamount;
	}

	public void setCoinamount(String coinamount) {
		if (coinamount==null || coinamount.equals("")) {
			// Unlike the other counters, null or empty text resets coinamount to 0 rather than
			// keeping the old value.
			this.coinamount = 0;
			return;
		}
		this.coinamount = Integer.parseInt(coinamount);
	}

	public String getWinRate() {
		return winRate;
	}

	public void setWinRate(String winRate) {
		this.winRate = winRate;
	}

	public void setNextUid(String nextuid) {
		// Empty text keeps the current next uid, which is -1 by default.
		if (!nextuid.equals("")) {
			this.nextuid = Integer.parseInt(nextuid);
		}
	}

	public void setCardsSize(int cardssize) {
		this.cardssize = cardssize;
	}

	public void setLastCards(String lastcards) {
		this.lastcards = lastcards;
	}

	public void setLastScore(String lastscore) {
		if (lastscore==null || lastscore.equals("")) {
			return;
		}
		this.lastscore = Integer.parseInt(lastscore );
	}

	public void setAvatarurl(String _avatarurl) {
		this.avatarurl = _avatarurl;
	}

	public void setHallgrade(String _hallgrade) {
		// Empty text keeps the default of 0.
		if (!_hallgrade.equals("")) {
			this.hallgrade = Integer.parseInt(_hallgrade);
		}
	}

	public void setSex(String _sex) {
		// Empty text keeps the current value, 1 by default.
		if (!_sex.equals("")) {
			this.sex = Integer.parseInt(_sex);
		}
	}
	
}
