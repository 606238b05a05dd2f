/*
 * Decodes a system message with a type, a length and text. The text is copied into
 * CacheHoder.acceptGold, the same field CmdSAcceptGold sets, so whichever message is parsed last
 * wins.
 */
package com.jalvaza.doudizhu.cmd.game;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.core.Utility;
import com.jalvaza.doudizhu.service.CacheHoder;

public class CmdSystemMessage extends CmdBase {
    private static final String TAG = "CmdSystemMessage";

    public int wType; //数据包类型
    public int wLength;//字符长度
    public String szString;//数据包

    public CmdSystemMessage() {
    }

    @Override
    public int readFromByteArray(byte[] Data, int nIndex) {
        int nBeginIndex = nIndex;
        wType = Utility.read2Byte(Data, nIndex);
        nIndex += 2;
        AppUtils.writeLog(TAG, ("wType = " + wType));
        wLength = Utility.read2Byte(Data, nIndex);
        nIndex += 2;
        AppUtils.writeLog(TAG, ("wLength = " + wLength));
        szString = (String) read(Data, nIndex, 0, 8);
        CacheHoder.acceptGold = szString;
        // The text slot is a fixed 1024 bytes that wLength does not change, so the result is 1028.
        nIndex += 1024;
        AppUtils.writeLog(TAG, (CacheHoder.acceptGold));
        return nIndex - nBeginIndex;
    }

    @Override
    public int writeToByteArray(byte[] Data, int nIndex) {
        return 0;
    }
}
