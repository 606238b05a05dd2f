/*
 * Decodes a four-byte count from the server into dwCount and logs the buffer and value; writing is
 * a no-op.
 */
package com.jalvaza.doudizhu.cmd.game;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.core.Utility;

public class CmdWhoIsPlayCount extends CmdBase {
    private static final String TAG = "CmdWhoIsPlayCount";
    public long dwCount;

    public CmdWhoIsPlayCount() {
    }

    @Override
    public int writeToByteArray(byte[] Data, int nIndex) {
        return 0;
    }

    @Override
    public int readFromByteArray(byte[] Data, int nIndex) {
        AppUtils.writeLog(TAG, ("CmdSPassCard read data: " + Utility.bytesToHexString(Data)));
        int nBeginIndex = nIndex;
        // The four-byte value is stored in a long field; the message is four bytes in total.
        dwCount = Utility.read4Byte(Data, nIndex);
        nIndex += 4;
        AppUtils.writeLog(TAG, ("dwCount: " + dwCount));
        return nIndex - nBeginIndex;
    }

}
