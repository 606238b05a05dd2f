/*
 * Decodes one inbox message record into public fields and copies each value into messageEntity as
 * it is read. The record uses fixed-width slots, so each read advances position by the slot size
 * whatever text it holds. The body is stripped of wrapper markup and the timestamp is cut down
 * before either is stored. Writing only logs and returns 0.
 */
package com.jalvaza.doudizhu.cmd.mail.inbox;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.core.Utility;
import com.jalvaza.entity.InboxMailMessageEntity;

public class CmdInboxMailMessageResponse extends CmdBase {
	private static final String TAG = "CmdInboxMailMessageResponse";
	/**
	 * Created once per instance, so repeated reads on the same object overwrite the same entity.
	 */
	public InboxMailMessageEntity messageEntity = new InboxMailMessageEntity();
	public long dwMailID; // 消息 ID
	public String szSendid; // 发件人 UID
	public String szSendname; // 发件人昵称
	public String szMessage; // 消息内容
	public String create_time; // 消息时间
	public byte bIsRead; // 是否读取
	
	
	/**
	 * String.replace strips this literal wrapper text, and only exact matches, from the body.
	 */
	private String LABEL_HEAD = "<client_msg>";
	private String LABEL_TAIL = "</client_msg><client_id></client_id><client_type>public</client_type>";

	@Override
	public int readFromByteArray(byte[] buffer, int bufferStartPosition) {
		int position = bufferStartPosition;

		this.dwMailID = Utility.read4Byte(buffer, position);
		this.messageEntity.setDwMailID(dwMailID);
		position += 4;
		this.szSendid = Utility.wcharUnicodeBytesToString(
				buffer, position, 0);
		this.messageEntity.setSzSendid(szSendid);
		position += 40;
		this.szSendname = Utility.wcharUnicodeBytesToString(
				buffer, position, 0);
		this.messageEntity.setSzSendname(szSendname);
		position += 64;
		this.szMessage = Utility
				.wcharUnicodeBytesToString(buffer, position, 0);
		this.szMessage = this.szMessage.replace(LABEL_HEAD, "");
		this.szMessage = this.szMessage.replace(LABEL_TAIL, "");
		this.szMessage = AppUtils.toDBC(this.szMessage.trim());
		this.messageEntity.setSzMessage(szMessage);
		position += 512;
		this.create_time = Utility.wcharUnicodeBytesToString(
				buffer, position, 0);
		// Keeps the 14 characters from index 2 through 15. A decoded string shorter than 16
		// characters throws StringIndexOutOfBoundsException.
		this.create_time = this.create_time.substring(2, 16);
		this.messageEntity.setCreate_time(create_time);
		position += 64;
		this.bIsRead = buffer[position];
		this.messageEntity.setbIsRead(bIsRead);
		// The slots total 4 + 40 + 64 + 512 + 64 + 1 = 685 bytes, the length returned.
		position += 1;

		print(buffer);
		return position - bufferStartPosition;
	}

	@Override
	public int writeToByteArray(byte[] buffer, int bufferStartPosition) {
		int position = bufferStartPosition;

		print(buffer);
		return position - bufferStartPosition;
	}

	private void print(byte[] buffer) {
		AppUtils.writeLog(TAG, "请求MAil数据 = " + Utility.bytesToHexString(buffer));
		AppUtils.writeLog(TAG, "邮件ID = " + this.dwMailID);
		AppUtils.writeLog(TAG, "发件人UID = " + this.szSendid);
		AppUtils.writeLog(TAG, "发件人昵称 = " + this.szSendname);
		AppUtils.writeLog(TAG, "邮件内容 = " + this.szMessage);
		AppUtils.writeLog(TAG, "发送时间 = " + this.create_time);
		AppUtils.writeLog(TAG, "是否读取  = " +this.bIsRead);

	}
}
