/*
 * Builds a paged inbox list request and logs it. The user UID fills a 40-byte slot, then the page
 * number and page size follow as 4-byte fields, 48 bytes in all.
 */
package com.jalvaza.doudizhu.cmd.mail.inbox;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.core.Utility;

public class CmdInboxMailListRequest extends CmdBase {
	private static final String TAG = "CmdInboxMailListRequest";
	public String dwUserId; // 用户uid
	public long nPage; // 收件箱页数
	public long nNum; // 收件箱每页显示的数量

	@Override
	public int writeToByteArray(byte[] buffer, int bufferStartPosition) {
		int position = bufferStartPosition;
		Utility.stringToWcharUnicodeBytes(dwUserId,
				buffer, position);
		position += 40;
		// The page number lands at offset 40 and the page size at offset 44 from the start
		// position, so with a start of 0 the written bytes end at 48.
		Utility.write4byte(buffer, nPage, position);
		position += 4;
		Utility.write4byte(buffer, nNum, position);
		position += 4;
		print(buffer);
		return position - bufferStartPosition;
	}

	@Override
	public int readFromByteArray(byte[] buffer, int bufferStartPosition) {
		
		return 0;
	}
	
	private void print(byte[] buffer) {
		AppUtils.writeLog(TAG, "data = " + Utility.bytesToHexString(buffer));
		AppUtils.writeLog(TAG, "收件箱UID = " + dwUserId);
		AppUtils.writeLog(TAG, "收件箱页数 = " + nPage);
		AppUtils.writeLog(TAG, "收件箱每页显示的数量 = " + nNum);
	}
}
