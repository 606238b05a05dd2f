/*
 * Decodes the player's ranking after a failed match, a single two-byte value from the server;
 * writing is a no-op returning 0.
 */
package com.jalvaza.doudizhu.cmd.game;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.core.Utility;

public class CmdSAthlaticsFail extends CmdBase {

    public int failRanking; //失败后的名次

    public CmdSAthlaticsFail() {
    }

    @Override
    public int writeToByteArray(byte[] Data, int nIndex) {
        return 0;
    }

    @Override
    public int readFromByteArray(byte[] Data, int nIndex){
        int nBeginIndex = nIndex;
        // Exactly two bytes are consumed, so the return value is 2.
        failRanking = Utility.read2Byte(Data, nIndex);
        nIndex += 2;
        return nIndex - nBeginIndex;
    }
}
