/*
 * Parses one entry of the claimable-voucher list. On the wire the 4-byte value comes before the
 * 2-byte download index, while the download request writes the index first. Four strings follow in
 * fixed-width slots. The method returns 4 + 2 + 64 + 128 + 128 + 128 = 454 bytes, which gives a
 * caller the offset of the next entry.
 */
package com.jalvaza.doudizhu.cmd.property;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.core.Utility;

/**
 * 可领乐券列表
 *
 */
public class CMD_MB_S_FileList extends CmdBase{

	/**下载索引*/
	public int downIndex;
	/**乐券价值*/
	public int leZhuan;
	/**乐券名字*/
	public String fileName;
	/**乐券说明*/
	public String fileNote;
	/**乐券图标*/
	public String fileIconAddr;
	/**乐券路经*/
	public String fileAddr;
	
	@Override
	public int writeToByteArray(byte[] b, int startPosition) {
		return 0;
	}

	@Override
	public int readFromByteArray(byte[] b, int startPosition) {
		int currentPosition = startPosition;
		//乐券价值
		leZhuan = Utility.read4Byte(b, currentPosition);
		currentPosition += 4;
		//下载索引
		downIndex = Utility.read2Byte(b, currentPosition);
		currentPosition += 2;
		//乐券名字
		fileName = Utility.wcharUnicodeBytesToString(b, currentPosition, 0);
		// The name slot is 64 bytes in two steps, and the note, icon and path slots that follow
		// are 128 bytes each.
		currentPosition += 32;
		currentPosition += 32;
		//乐券说明
		fileNote = Utility.wcharUnicodeBytesToString(b, currentPosition, 0);
		currentPosition += 64;
		currentPosition += 64;
		//乐券图标
		fileIconAddr = Utility.wcharUnicodeBytesToString(b, currentPosition, 0);
		currentPosition += 64;
		currentPosition += 64;
		//乐券路经
		fileAddr = Utility.wcharUnicodeBytesToString(b, currentPosition, 0);
		currentPosition += 64;
		currentPosition += 64;
		return currentPosition - startPosition;
	}

}
