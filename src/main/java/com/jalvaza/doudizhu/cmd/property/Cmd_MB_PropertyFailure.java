/*
 * Parses an item failure reply and logs each field. The layout is a 2-byte request area (5 for an
 * item request, 6 for item use, per the field comment), a 4-byte error code, then a description in
 * a 512-byte slot, 518 bytes in total. Writing produces nothing.
 */
package com.jalvaza.doudizhu.cmd.property;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.core.Utility;

/**
 * 道具失败
 *
 */
public class Cmd_MB_PropertyFailure extends CmdBase {
	private static final String TAG = "Cmd_MB_PropertyFailure";
	
	/** 错误代码 */
	public long lErrorCode;
	/** 描述消息 */
	public String szDescribeString;
	/** 请求类型 5请求道具  6请求使用道具*/
	public int wRequestArea;
	@Override
	public int writeToByteArray(byte[] b, int startPosition) {
		return 0;
	}

	@Override
	public int readFromByteArray(byte[] b, int startPosition) {
		// Concatenating the array logs Java's default identity string for it, not its contents.
		AppUtils.writeLog(TAG, "data---" + b);
		int currentPosition = startPosition;
		//请求区域
		wRequestArea = Utility.read2Byte(b, currentPosition);
		currentPosition += 2;
		AppUtils.writeLog(TAG, "wRequestArea---" + wRequestArea);
		//错误代码
		lErrorCode = Utility.read4Byte(b, currentPosition);
		currentPosition += 4;
		AppUtils.writeLog(TAG, "lErrorCode---" + lErrorCode);
		//错误信息
		szDescribeString = (String) read(b, currentPosition, 0,
				8);
		// The description is read before the cursor moves, and the two 256-byte steps skip one
		// 512-byte slot.
		currentPosition += 256;
		currentPosition += 256;
		AppUtils.writeLog(TAG, "szDescribeString---" + szDescribeString);

		return currentPosition - startPosition;
	}

}
