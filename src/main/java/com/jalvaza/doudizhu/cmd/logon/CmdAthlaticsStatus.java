/*
 * Decodes a single status byte and reports 1 byte consumed; nothing is written outbound.
 */
package com.jalvaza.doudizhu.cmd.logon;

/** 
 * 检测状态
 */
public class CmdAthlaticsStatus extends CmdBase{
	public byte athlaticsStatus ;

	@Override
	public int writeToByteArray(byte[] data, int pos) {

		return 0;
	}

	@Override
	public int readFromByteArray(byte[] data, int pos) {
		int nIndex = pos ;
		athlaticsStatus = data[nIndex] ;
		nIndex += 1 ;
		return (nIndex - pos);
	}

}
