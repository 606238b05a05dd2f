/*
 * Decodes one sent-mail record from a fixed-width reply into public fields and into messageEntity,
 * which callers read after readFromByteArray returns. Each call consumes 684 bytes: a 4-byte ID,
 * then string slots of 40, 64, 512 and 64 bytes. writeToByteArray sends nothing and returns 0.
 */
package com.jalvaza.doudizhu.cmd.mail.outbox;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.core.Utility;
import com.jalvaza.entity.OutboxMailMessageEntity;

/**
 * 发件箱邮件内容
 */
public class CmdOutMailMessageResponse extends CmdBase {

	private static final String TAG = "CmdOutMailMessageResponse";
	public long dwMailID; // 邮件ID
	public String szTouid; // 收件人UID
	public String szToName; // 收件人名称
	public String szMessage; // 邮件内容
	public String create_time;

	private String LABEL_HEAD = "<client_msg>"; // 去掉标签头
	private String LABEL_TAIL = "</client_msg><client_id></client_id><client_type>public</client_type>"; // 去掉标签尾

	public OutboxMailMessageEntity messageEntity = new OutboxMailMessageEntity();

	@Override
	public int writeToByteArray(byte[] buf, int offset) {
		int nInputPos = offset;

		return nInputPos - offset;
	}

	@Override
	public int readFromByteArray(byte[] buf, int offset) {
		int nInputPos = offset;

		dwMailID = Utility.read4Byte(buf, nInputPos);
		messageEntity.setDwMailID(dwMailID);
		nInputPos += 4;

		szTouid = Utility.wcharUnicodeBytesToString(buf, nInputPos, 0);
		messageEntity.setSzTouid(szTouid);
		nInputPos += 40;

		szToName = Utility.wcharUnicodeBytesToString(buf, nInputPos, 0);
		messageEntity.setSzToName(szToName);
		nInputPos += 64;

		// The body is set on the entity only after tag removal, trimming and conversion, unlike
		// the other fields, which are set as soon as they are read.
		szMessage = Utility.wcharUnicodeBytesToString(buf, nInputPos, 0);
		nInputPos += 512;

		create_time = Utility.wcharUnicodeBytesToString(buf, nInputPos, 0);
		// Keeps characters 2 through 15 of the decoded time, 14 in all; a decoded string shorter
		// than 16 characters throws StringIndexOutOfBoundsException.
		create_time = create_time.substring(2, 16);
		messageEntity.setCreate_time(create_time);
		nInputPos += 64;

		// 将一些没用的标签去掉
		szMessage = szMessage.replace(LABEL_HEAD, "");
		szMessage = szMessage.replace(LABEL_TAIL, "");

		// 转成半角的符号
		szMessage = AppUtils.toDBC(szMessage.trim());
		messageEntity.setSzMessage(szMessage);

		print(buf);

		return nInputPos - offset;
	}

	/** 打印发件箱邮件内容 */
	private void print(byte[] buf) {
		AppUtils.writeLog(TAG, "请求MAil数据 = " + Utility.bytesToHexString(buf));
		AppUtils.writeLog(TAG, "邮件ID = " + dwMailID);
		AppUtils.writeLog(TAG, "收件人UID = " + szTouid);
		AppUtils.writeLog(TAG, "收件人昵称 = " + szToName);
		AppUtils.writeLog(TAG, "邮件内容 = " + szMessage);
		AppUtils.writeLog(TAG, "发送时间 = " + create_time);
	}
}
