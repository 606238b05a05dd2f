/*
 * Serializes a guest logon as a 4-byte user ID, a 2-byte channel and one type byte, returning 7.
 */
package com.jalvaza.doudizhu.cmd.logon;

import com.jalvaza.doudizhu.core.Utility;

public class CmdLogonByYouke extends CmdBase{
	public int userID;
	public byte logonType ;
	public int whereDown ;
	
	@Override
	public int writeToByteArray(byte[] data, int pos) {
		int nIndex = pos ;
		Utility.write4byte(data, userID, nIndex) ;
		nIndex += 4 ;
		
		Utility.write2byte(data, whereDown, nIndex) ;
		nIndex += 2 ;
		
		// Set to 5 on every write, so any value assigned beforehand is ignored.
		logonType = 5 ;
		data[nIndex] = logonType ;
		nIndex += 1 ;
		return (nIndex - pos);
	}

	@Override
	public int readFromByteArray(byte[] data, int pos) {
		return 0;
	}

}
