/*
 * Decodes one system mail record into public fields and systemMailEntity, which callers read
 * afterwards. The layout is a read-flag byte, a 4-byte mail ID and a 4-byte timestamp, then title
 * and body slots of 32 and 256 bytes, 297 bytes per call.
 */
package com.jalvaza.doudizhu.cmd.mail.system;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.core.Utility;
import com.jalvaza.entity.SystemMailEntity;

/**
 * 邮件系统详细内容
 */
public class CmdMailSystemDetail extends CmdBase {

	private static final String TAG = "CmdMailSystemDetail";
	public byte cbReaded; // 是否阅读 1
	public long dwMailID; // 邮件ID 4
	public long lDate; // 发送日期时间戳 4
	public String szTitle; // 标题 32
	public String szContent; // 正文 256

	public SystemMailEntity systemMailEntity;

	public CmdMailSystemDetail() {

		// The field has no initializer, so this check is always true and every instance gets its
		// own entity.
		if (null == systemMailEntity) {
			systemMailEntity = new SystemMailEntity();
		}

	}

	@Override
	public int readFromByteArray(byte[] buf, int offset) {

		// The buffer is logged before parsing, so the dump appears even if decoding later throws.
		AppUtils.writeLog(TAG, "data = " + Utility.byteToHexStr(buf));

		int nInputPos = offset;
		cbReaded = buf[nInputPos];
		systemMailEntity.setCbReaded(cbReaded);
		nInputPos += 1;

		dwMailID = Utility.read4Byte(buf, nInputPos);
		systemMailEntity.setDwMailID(dwMailID);
		nInputPos += 4;

		lDate = Utility.read4Byte(buf, nInputPos);
		systemMailEntity.setlDate(lDate);
		nInputPos += 4;

		szTitle = Utility.wcharUnicodeBytesToString(buf, nInputPos, 0);
		systemMailEntity.setSzTitle(szTitle);
		nInputPos += 32;

		// The cursor moves past the body only after cleanup, which does not change how many bytes
		// are consumed.
		szContent = Utility.wcharUnicodeBytesToString(buf, nInputPos, 0);

		// 转成半角的符号
		szContent = AppUtils.toDBC(szContent.trim());
		systemMailEntity.setSzContent(szContent);
		nInputPos += 256;

		print();

		return nInputPos - offset;

	}

	@Override
	public int writeToByteArray(byte[] buf, int offset) {
		return 0;
	}

	private void print() {
		AppUtils.writeLog(TAG, "是否已读 = " + cbReaded);
		AppUtils.writeLog(TAG, "邮件ID = " + dwMailID);
		AppUtils.writeLog(TAG, "发送日期时间戳 = " + lDate);
		AppUtils.writeLog(TAG, "标题 = " + szTitle);
		AppUtils.writeLog(TAG, "正文 = " + szContent);
	}

}
