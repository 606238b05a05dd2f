/*
 * Packs a short message into an outgoing buffer and logs it. The message is three fixed-width
 * string slots: sender UID, receiver UID and content. Nothing is read back.
 */
package com.jalvaza.doudizhu.cmd.mail;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.core.Utility;

/** * 发送短消息 */
public class CmdSendMailMessage extends CmdBase {

	private static final String TAG = "CmdSendMailMessage";
	// 发送用户 ID
	public String szUIDFrom;
	// 接收用户 ID
	public String szUIDTo;

	// 发送内容
	public String szContent;

	@Override
	public int writeToByteArray(byte[] buffer, int bufferStartPosition) {
		int position = bufferStartPosition;
		Utility.stringToWcharUnicodeBytes(this.szUIDFrom, buffer, position);
		position += 40;
		Utility.stringToWcharUnicodeBytes(this.szUIDTo, buffer, position);
		position += 40;
		Utility.stringToWcharUnicodeBytes(this.szContent, buffer, position);
		// Slot widths 40, 40 and 512 sum to 592, the length returned. Each field sits at a fixed
		// offset, so changing one width shifts every later field.
		position += 512;
		printLog(buffer);
		return position - bufferStartPosition;
	}

	@Override
	public int readFromByteArray(byte[] buffer, int bufferStartPosition) {

		return 0;
	}

	private void printLog(byte[] buffer) {
		AppUtils.writeLog(TAG, "发送信息：");
		AppUtils.writeLog(TAG, "发送短消息data = " + Utility.bytesToHexString(buffer));
		AppUtils.writeLog(TAG, "发件用户ID = " + this.szUIDFrom);
		AppUtils.writeLog(TAG, "收件用户ID = " + this.szUIDTo);
		AppUtils.writeLog(TAG, "发送内容 = " + this.szContent);
	}

}
