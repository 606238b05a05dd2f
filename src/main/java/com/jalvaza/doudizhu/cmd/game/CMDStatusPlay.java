/*
 * Decodes a server snapshot of the playing phase in a fixed order: scores, bomb count, banker,
 * current seat, last winning play, bottom cards, this player's hand, every seat's card count and
 * two score arrays. While reading, it derives lastCard, the pokers list and the pokerCount map. It
 * also writes the current seat and the bottom cards into CacheHoder statics, so other code sees
 * those values only after readFromByteArray has run.
 */
package com.jalvaza.doudizhu.cmd.game;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.core.Utility;
import com.jalvaza.doudizhu.service.CacheHoder;
import com.jalvaza.entity.Poker;

import java.util.ArrayList;
import java.util.HashMap;

public class CMDStatusPlay extends CmdBase {

	private final static String TAG = "CMDStatusPlay";
	public long lCellScore;//基础积分
	public int wBombCount;//炸弹数目
	public int wBankerUser;//庄家用户
	public int wCurrentUser;//当前用户
	public byte cbBankerScore;//庄家叫分
	public int wTurnWiner;//胜利用户
	public byte cbTurnCardCount;//出牌数目
	public byte[] cbTurnCardData = new byte[CacheHoder.MAX_COUNT];//出牌数据
	public byte[] cbBackCard = new byte[3];//底牌扑克
	public byte[] cbHandCardData = new byte[CacheHoder.MAX_COUNT];//手上扑克
	public byte[] cbHandCardCount = new byte[CacheHoder.GAME_PLAYER_COUNT];//扑克数目
	public long[] lTurnScore = new long[CacheHoder.GAME_PLAYER_COUNT];//积分信息
	public long[] lCollectScore = new long[CacheHoder.GAME_PLAYER_COUNT];//积分信息
	/**
	 * Holds only hand slots whose card string is not "-1"; appended to on every read and never
	 * cleared.
	 */
	public ArrayList<Poker> pokers = new ArrayList<Poker>();
	
	/**
	 * Seat index, from 0 to GAME_PLAYER_COUNT − 1, mapped to that seat's card count as read from
	 * the buffer.
	 */
	public HashMap<Integer, Integer> pokerCount = new HashMap<Integer, Integer>();
	/**
	 * Comma-terminated list of the last play's card strings; empty when every slot maps to "-1".
	 */
	public String lastCard;
	@Override
	public int readFromByteArray(byte[] data, int nStartPos) {
		int nIndex = nStartPos;
		lCellScore = Utility.read4Byte(data, nIndex);
		AppUtils.writeLog(TAG, "########lCellScore = " + lCellScore);
		nIndex += 4;
		
		wBombCount = Utility.read2Byte(data, nIndex);
		AppUtils.writeLog(TAG, "########wBombCount = " + wBombCount);
		nIndex += 2;
		
		wBankerUser = Utility.read2Byte(data, nIndex);
		AppUtils.writeLog(TAG, "########wBankerUser = " + wBankerUser);
		nIndex += 2;
		
		wCurrentUser = Utility.read2Byte(data, nIndex);
		CacheHoder.CURRENTUSER = wCurrentUser;
		AppUtils.writeLog(TAG, "########wCurrentUser = " + wCurrentUser);
		nIndex += 2;
		
		cbBankerScore = data[nIndex];
		AppUtils.writeLog(TAG, "########cbBankerScore = " + cbBankerScore);
		// Advances two bytes although only one is read, so the byte after the banker bid is
		// skipped and every later offset depends on this step.
		nIndex += 2;
		
		wTurnWiner = Utility.read2Byte(data, nIndex);
		AppUtils.writeLog(TAG, "########wTurnWiner = " + wTurnWiner);
		nIndex += 2;
		
		cbTurnCardCount = data[nIndex];
		AppUtils.writeLog(TAG, "########cbTurnCardCount = " + cbTurnCardCount);
		nIndex += 1;
		StringBuffer sbBuffer = new StringBuffer();
		for(int i = 0; i < cbTurnCardData.length; i++) {
			cbTurnCardData[i] = data[nIndex];
			// Slots whose string is "-1" are left out of lastCard, but the loop still consumes all
			// MAX_COUNT bytes.
			if(!AppUtils.changeCardtoString(cbTurnCardData[i]).equals("-1")) {
				sbBuffer.append(AppUtils.changeCardtoString(cbTurnCardData[i])).append(",");
			}
			AppUtils.writeLog(TAG, "########cbTurnCardData[" + i + "] = " + cbTurnCardData[i]);
			nIndex += 1;
		}
		lastCard = sbBuffer.toString();
		
		StringBuffer sb = new StringBuffer();
		for(int i = 0; i < cbBackCard.length; i++) {
			cbBackCard[i] = data[nIndex];
			sb.append(AppUtils.changeCardtoString(cbBackCard[i])).append(",");
			AppUtils.writeLog(TAG, "########cbBackCard[" + i + "] = " + cbBackCard[i]);
			nIndex += 1;
		}
		
		// Stores a reference to this instance's array, not a copy, so CacheHoder.BACKCARDS changes
		// if this object reads again.
		CacheHoder.BACKCARDS = cbBackCard;
		// Unlike the hand, all three bottom cards are joined here, including any that map to "-1".
		CacheHoder.BACKCARDS2 = sb.toString();
		
		for(int i = 0; i < cbHandCardData.length; i++) {
			cbHandCardData[i] = data[nIndex];
			if(!AppUtils.changeCardtoString(cbHandCardData[i]).equals("-1")) {
				Poker poker = new Poker(Integer.valueOf(AppUtils.changeCardtoString(cbHandCardData[i])), 1, false);
				poker.autoRelease();
				pokers.add(poker);
			}
			AppUtils.writeLog(TAG, "########cbHandCardData[" + i + "] = " + cbHandCardData[i]);
			nIndex += 1;
		}
		
		for(int i = 0; i < cbHandCardCount.length; i++) {
			cbHandCardCount[i] = data[nIndex];
			// Bytes are signed, so the (int) cast yields a negative count for any byte above 127.
			pokerCount.put(i, (int)cbHandCardCount[i]);
			AppUtils.writeLog(TAG, "########cbHandCardCount[" + i + "] = " + cbHandCardCount[i]);
			nIndex += 1;
		}
		for(int i = 0; i < lTurnScore.length; i++) {
			lTurnScore[i] = Utility.read4Byte(data, nIndex);
			AppUtils.writeLog(TAG, "########lTurnScore[" + i + "] = " + lTurnScore[i]);
			nIndex += 4;
		}
		for(int i = 0; i < lCollectScore.length; i++) {
			lCollectScore[i] = Utility.read4Byte(data, nIndex);
			AppUtils.writeLog(TAG, "########lCollectScore[" + i + "] = " + lCollectScore[i]);
			nIndex += 4;
		}
		
		// Consumed size is 18 + 2 × MAX_COUNT + 9 × GAME_PLAYER_COUNT bytes: a 15-byte header,
		// both card arrays, three bottom cards, one count byte and two 4-byte scores per seat.
		return nIndex - nStartPos;
	}

	@Override
	public int writeToByteArray(byte[] data, int nStartPos) {
		// Receive-only: nothing is encoded and 0 bytes are reported.
		return 0;
	}

}
