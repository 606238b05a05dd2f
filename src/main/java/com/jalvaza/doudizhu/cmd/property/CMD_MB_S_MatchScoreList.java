package com.jalvaza.doudizhu.cmd.property;

import android.util.Log;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.core.Utility;
import com.jalvaza.doudizhu.service.CacheHoder;

/**
 * 兑换记录
 */
public class CMD_MB_S_MatchScoreList extends CmdBase {
	private static final String TAG = "CMD_MB_S_MatchScoreList";
	
	/**物品ID*/
	public int nGoodsID;
	/**描述*/
	public String strRecord;

	@Override
	public int writeToByteArray(byte[] b, int startPosition) {
		return 0;
	}

	@Override
	public int readFromByteArray(byte[] b, int startPosition) {
		int currentPosition = startPosition;
		int i = 0;
		// On null data nothing is read and 0 is returned.
		if (b == null) {
			Log.e(TAG, "data is null");
		} else {
			
			// Fills the shared CacheHoder.exchangeRecord entries in place and stops at the end of
			// the data or of the array, so entries after the last record keep their previous
			// values (ExchangeService clears them before each reply).
			while (currentPosition < b.length && i < CacheHoder.exchangeRecord.length) {
				CacheHoder.exchangeRecord[i].nGoodsID = Utility.read4Byte(b, currentPosition);
				currentPosition += 4;
				CacheHoder.exchangeRecord[i].strRecord = Utility.wcharUnicodeBytesToString(b, currentPosition, 34);
				// Each record is 4 + 30 + 4 = 38 bytes.
				currentPosition += 30;
				currentPosition += 4;
				i++;
			}		
		}
		
		return currentPosition - startPosition;
	}

}
