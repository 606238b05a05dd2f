/*
 * Builds an outgoing query with a page number and a game kind id; decoding is a no-op that
 * consumes nothing.
 */
package com.jalvaza.doudizhu.cmd.game;

import android.util.Log;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.core.Utility;

public class CmdWhoIsPlayQuery extends CmdBase {
    private static final String TAG = "CmdWhoIsPlayQuery";
    public int wPage;
    public long wKindId;//游戏Id

    public CmdWhoIsPlayQuery() {
    }

    @Override
    public int writeToByteArray(byte[] Data, int nIndex) {
        int nBeginIndex = nIndex;
        Utility.write2byte(Data, wPage, nIndex);
        nIndex += 2;
        // The long kind id is written as four bytes, making six bytes in total; the whole buffer
        // is then logged unconditionally.
        Utility.write4byte(Data, wKindId, nIndex);
        nIndex += 4;
        Log.d(TAG, "CmdWhoIsPlayQuery data = " + Utility.bytesToHexString(Data));
        return nIndex - nBeginIndex;
    }

    @Override
    public int readFromByteArray(byte[] Data, int nIndex) {

        return 0;
    }

}
