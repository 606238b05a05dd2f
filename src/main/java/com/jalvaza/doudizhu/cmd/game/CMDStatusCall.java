/*
 * Decodes a server snapshot of the bidding phase in a fixed order: base score, current seat,
 * banker bid, each seat's bid, this player's hand, then two per-seat score arrays. Besides filling
 * its public fields, it publishes the current seat and the highest bid to CacheHoder statics and
 * builds Poker objects for the hand. Other code therefore sees these values only after
 * readFromByteArray has run.
 */
package com.jalvaza.doudizhu.cmd.game;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.core.Utility;
import com.jalvaza.doudizhu.service.CacheHoder;
import com.jalvaza.entity.Poker;

import java.util.ArrayList;

public class CMDStatusCall extends CmdBase {
	
	private final static String TAG = "CMDStatusCall";
	public long lCellScore;//基础积分
	public int wCurrentUser;//当前用户
	public byte cbBankerScore;//庄家叫分
	public byte[] cbScoreInfo = new byte[CacheHoder.GAME_PLAYER_COUNT];//叫分信息
	public byte[] cbHandCardData = new byte[CacheHoder.NORMAL_COUNT];//手上扑克
	public long[] lTurnScore = new long[CacheHoder.GAME_PLAYER_COUNT];//积分信息
	public long[] lCollectScore = new long[CacheHoder.GAME_PLAYER_COUNT];//积分信息
	/**
	 * Filled by readFromByteArray and never cleared, so reading twice into the same instance
	 * appends a second hand.
	 */
	public ArrayList<Poker> pokers = new ArrayList<Poker>();
	
	@Override
	public int readFromByteArray(byte[] data, int nStartPos) {
		int nIndex = nStartPos;
		lCellScore = Utility.read4Byte(data, nIndex);	
		AppUtils.writeLog(TAG, "!@#$%^&lCellScore = " + lCellScore);
		nIndex += 4;
		wCurrentUser = Utility.read2Byte(data, nIndex);
		CacheHoder.CURRENTUSER = wCurrentUser;
		AppUtils.writeLog(TAG, "!@#$%^&wCurrentUser = " + wCurrentUser);
		nIndex += 2;
		cbBankerScore = data[nIndex];
		AppUtils.writeLog(TAG, "!@#$%^&cbBankerScore = " + cbBankerScore);
		nIndex += 1;
		// Tracks the highest bid seen, e.g. bids 0, 2, 1 leave temp at 2; bytes are signed, so a
		// value above 127 reads as negative and cannot raise it.
		int temp = 0;
		for(int i = 0; i < cbScoreInfo.length; i++) {
			cbScoreInfo[i] = data[nIndex];
			if(cbScoreInfo[i] > temp) {
				temp = cbScoreInfo[i];
			}
			AppUtils.writeLog(TAG, "!@#$%^&cbScoreInfo[" + i + "] = " + cbScoreInfo[i]);
			nIndex += 1;
		}
		CacheHoder.LAST_SCORE = temp;
		for(int i = 0; i < cbHandCardData.length; i++) {
			cbHandCardData[i] = data[nIndex];
			AppUtils.writeLog(TAG, "!@#$%^&cbHandCardData[" + i + "] = " + cbHandCardData[i]);
			// Every one of the NORMAL_COUNT bytes becomes a Poker; parseInt throws
			// NumberFormatException if changeCardtoString returns a non-numeric string.
			Poker poker = new Poker(Integer.parseInt(AppUtils.changeCardtoString(cbHandCardData[i])), 1, false);
			poker.autoRelease();
			pokers.add(poker);
			nIndex += 1;
		}
		for(int i = 0; i < lTurnScore.length; i++) {
			lTurnScore[i] = Utility.read4Byte(data, nIndex);
			AppUtils.writeLog(TAG, "!@#$%^&lTurnScore[" + i + "] = " + lTurnScore[i]);
			nIndex += 4;
		}
		for(int i = 0; i < lCollectScore.length; i++) {
			lCollectScore[i] = Utility.read4Byte(data, nIndex);
			AppUtils.writeLog(TAG, "!@#$%^&lCollectScore[" + i + "] = " + lCollectScore[i]);
			nIndex += 4;
		}
		// Consumed size is 7 + GAME_PLAYER_COUNT + NORMAL_COUNT + 8 × GAME_PLAYER_COUNT bytes.
		return nIndex - nStartPos;
	}

	@Override
	public int writeToByteArray(byte[] data, int nStartPos) {
		// Receive-only: nothing is encoded and 0 bytes are reported.
		return 0;
	}

}
