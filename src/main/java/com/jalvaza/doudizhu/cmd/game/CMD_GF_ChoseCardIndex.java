/*
 * Encodes or decodes a single byte holding the index of the chosen card.
 */
package com.jalvaza.doudizhu.cmd.game;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.service.CacheHoder;

public class CMD_GF_ChoseCardIndex extends CmdBase{
	
	public byte bCardIndex ;  //当前选择的牌的下标

	@Override
	public int writeToByteArray(byte[] data, int nStartPos) {
		int nIndex = nStartPos;
		
		// The outgoing value always comes from CacheHoder.CARD_INDEX and overwrites the field, so
		// assigning bCardIndex before writing has no effect.
		bCardIndex = CacheHoder.CARD_INDEX;
		data[nIndex] = bCardIndex;
		nIndex += 1;
		return nIndex - nStartPos;
	}
	
	@Override
	public int readFromByteArray(byte[] data, int nStartPos) {
		int nIndex = nStartPos;
		
		bCardIndex = data[nIndex];
		nIndex += 1;
		
		return nIndex - nStartPos;
	}
}
