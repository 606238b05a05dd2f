/*
 * Parses a run of room online-count records and pushes each count into the cached room lists in
 * CacheHoder (ROOMS, NORMAL_ROOMS and HUAFEI_ROOMS) wherever a room's server ID matches. The two
 * public fields keep only the last record parsed, so the shared room lists, not this object, carry
 * the result.
 */
package com.jalvaza.doudizhu.cmd.serverlist;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.core.Utility;
import com.jalvaza.doudizhu.service.CacheHoder;

public class TagGameServerOnline extends CmdBase {

	private static final String TAG = "tagGameServerOnline";

	public int wServerID; // 房间ID
	public long dwOnLineCount; // 在线人数

	/**
	 * Each record is 6 bytes: a 2-byte server ID and a 4-byte online count. The record count is
	 * (data.length - offset) / 6; 20 bytes from offset 0 gives 3 records and leaves 2 unread.
	 * Always returns 0.
	 */
	@Override
	public int readFromByteArray(byte[] data, int offset) {
		int nOffset = offset;
		for (int i = 0; i < (data.length - offset) / 6; i++) {
			wServerID = Utility.read2Byte(data, nOffset);
			AppUtils.writeLog(TAG, "!@#$%^wServerID = " + wServerID);
			nOffset += 2;

			dwOnLineCount = Utility.read4Byte(data, nOffset);
			AppUtils.writeLog(TAG, "!@#$%^dwOnLineCount = " + dwOnLineCount);

			nOffset += 4;

			// The break means only the first room with a matching ID in each list is updated. A
			// server ID found in none of the three lists changes nothing.
			for (int j = 0; j < CacheHoder.ROOMS.rooms.size(); j++) {
				if (CacheHoder.ROOMS.rooms.get(j).wServerID == wServerID) {
					CacheHoder.ROOMS.rooms.get(j).dwOnLineCount = dwOnLineCount;
					break;
				}
			}
			for (int j = 0; j < CacheHoder.NORMAL_ROOMS.rooms.size(); j++) {
				if (CacheHoder.NORMAL_ROOMS.rooms.get(j).wServerID == wServerID) {
					CacheHoder.NORMAL_ROOMS.rooms.get(j).dwOnLineCount = dwOnLineCount;
					break;
				}
			}
			for (int j = 0; j < CacheHoder.HUAFEI_ROOMS.rooms.size(); j++) {
				if (CacheHoder.HUAFEI_ROOMS.rooms.get(j).wServerID == wServerID) {
					CacheHoder.HUAFEI_ROOMS.rooms.get(j).dwOnLineCount = dwOnLineCount;
					break;
				}
			}

		}
		return 0;
	}

	@Override
	public int writeToByteArray(byte[] data, int offset) {
		return 0;
	}

}
