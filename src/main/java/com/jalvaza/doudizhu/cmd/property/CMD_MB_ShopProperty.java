/*
 * Parses one shop item: a 4-byte id, a 4-byte price, a name in a 64-byte slot and a description in
 * a 512-byte slot, 584 bytes per entry. Each value is logged after it is read. The returned length
 * lets a caller step to the next item in a list.
 */
package com.jalvaza.doudizhu.cmd.property;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.core.Utility;

/**
 * ----------------------------------------------------- 商城物品列表信息
 */
public class CMD_MB_ShopProperty extends CmdBase {
	private static final String TAG = "CMD_MB_ShopProperty";

	/** 物品id */
	public long dwPropertyID;
	/** 物品价格 */
	public long lPropertyVaule;
	/** 物品名字 */
	public String szPropertyName;
	/** 物品信息 */
	public String szPropertyInfo;

	@Override
	public int writeToByteArray(byte[] b, int startPosition) {
		return 0;
	}

	@Override
	public int readFromByteArray(byte[] b, int startPosition) {
		int currentPosition = startPosition;

		dwPropertyID = Utility.read4Byte(b, currentPosition);
		currentPosition += 4;
		AppUtils.writeLog(TAG, "dwPropertyID---" + dwPropertyID);
		lPropertyVaule = Utility.read4Byte(b, currentPosition);
		currentPosition += 4;
		AppUtils.writeLog(TAG, "lPropertyVaule---" + lPropertyVaule);
		// Both strings go through the inherited read helper with the same arguments. Only the
		// cursor step that follows each call sets the slot width, 64 here and 512 for the
		// description.
		szPropertyName = (String) read(b, currentPosition, 0,
				8);
		currentPosition += 64;
		AppUtils.writeLog(TAG, "szPropertyName---" + szPropertyName);
		szPropertyInfo = (String) read(b, currentPosition, 0,
				8);
		currentPosition += 512;
		AppUtils.writeLog(TAG, "szPropertyInfo---" + szPropertyInfo);

		return currentPosition - startPosition;
	}

}
