/*
 * Decodes the server's pass notice: whether the round restarts, who plays next and who passed.
 * Debug output appears only when CacheHoder.LOG_SWITCH is set.
 */
package com.jalvaza.doudizhu.cmd.game;

import android.util.Log;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.core.Utility;
import com.jalvaza.doudizhu.service.CacheHoder;

public class CmdSPassCard extends CmdBase {
    public byte cbTurnOver; //是否重新开始
    public int wCurrentUser; //出牌用户
    public int wPassCardUser; //放弃用户

    public CmdSPassCard() {
    }

    @Override
    public int writeToByteArray(byte[] Data, int nIndex) {
        return 0;
    }

    @Override
    public int readFromByteArray(byte[] Data, int nIndex) {
        if (CacheHoder.LOG_SWITCH) Log.e("hongzhy", "CmdSPassCard read data: " + Utility.bytesToHexString(Data));
        int nBeginIndex = nIndex;
        cbTurnOver = Data[nIndex];
        // The one-byte flag is followed by a pad byte, so the two users are at offsets 2 and 4 and
        // the result is 6 bytes.
        nIndex += 2;
        if (CacheHoder.LOG_SWITCH) Log.e("hongzhy", "CmdSPassCard cbTurnOver: " + cbTurnOver);
        wCurrentUser = Utility.read2Byte(Data, nIndex);
        nIndex += 2;
        if (CacheHoder.LOG_SWITCH) Log.e("hongzhy", "CmdSPassCard wCurrentUser: " + wCurrentUser);
        wPassCardUser = Utility.read2Byte(Data, nIndex);
        nIndex += 2;
        if (CacheHoder.LOG_SWITCH) Log.e("hongzhy", "CmdSPassCard wPassCardUser: " + wPassCardUser);
        return nIndex - nBeginIndex;
    }
}
