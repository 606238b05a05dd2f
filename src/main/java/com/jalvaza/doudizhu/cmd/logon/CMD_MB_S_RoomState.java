/*
 * Decodes a room status notice of a 4-byte service ID followed by one state byte, consuming 5
 * bytes; nothing is written outbound.
 */
package com.jalvaza.doudizhu.cmd.logon;

import com.jalvaza.doudizhu.core.Utility;

public class CMD_MB_S_RoomState extends CmdBase{

	public int serviceID ;
	
	public byte roomState ;
	
	@Override
	public int writeToByteArray(byte[] data, int pos) {
		return 0;
	}

	@Override
	public int readFromByteArray(byte[] data, int pos) {
		int nIndex = pos ;
		
		serviceID = Utility.read4Byte(data, nIndex) ;
		nIndex += 4 ;
		roomState = data[nIndex] ;
		nIndex += 1 ;
		return (nIndex - pos);
	}

}
