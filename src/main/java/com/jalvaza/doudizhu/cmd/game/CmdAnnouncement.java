/*
 * Decodes an announcement straight into the shared CacheHoder.strNoticeTitle and strNoticeContent
 * fields rather than into this object.
 */
package com.jalvaza.doudizhu.cmd.game;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.service.CacheHoder;

public class CmdAnnouncement extends CmdBase {

	@Override
	public int writeToByteArray(byte[] data, int nStartPos) {
		return 0;
	}

	@Override
	public int readFromByteArray(byte[] data, int nStartPos) {
		int nIndex = nStartPos;
		
		CacheHoder.strNoticeTitle = (String) read(data, nIndex, 64, 8);
		nIndex += 64 * 2;
		
		CacheHoder.strNoticeContent = (String) read(data, nIndex, 0, 8);
		// The content field is a fixed 1024 two-byte units, so the total consumed is 128 + 2048 =
		// 2176 bytes.
		nIndex += 1024 * 2;
		return nIndex - nStartPos;
	}

}
