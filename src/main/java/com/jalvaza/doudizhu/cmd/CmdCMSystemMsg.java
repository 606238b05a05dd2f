/*
 * Decodes a system message from the server: a two-byte type, a two-byte length, then text, and
 * reports how many bytes it consumed. Encoding is not supported, because writeToByteArray writes
 * nothing and returns 0.
 */
package com.jalvaza.doudizhu.cmd;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.core.Utility;

public class CmdCMSystemMsg extends CmdBase {
    public int nLength;
    public int nType;
    public String szString;

    public CmdCMSystemMsg() {
        this.szString = "";
    }

    @Override // com.jalvaza.doudizhu.cmd.logon.CmdBase
    public int readFromByteArray(byte[] bytes, int pos) {
        // The returned count ignores nLength. Starting at pos 10, tempPos ends at 14, so the
        // method returns 14 + 2048 - 10 = 2052.
        int tempPos = pos;
        this.nType = Utility.read2Byte(bytes, tempPos);
        tempPos += 2;
        this.nLength = Utility.read2Byte(bytes, tempPos);
        tempPos += 2;
        this.szString = (String) read(bytes, tempPos, 0, 8);
        // The string always occupies a fixed 2048-byte block after the header
        return tempPos + 2048 - pos;
    }

    @Override // com.jalvaza.doudizhu.cmd.logon.CmdBase
    public int writeToByteArray(byte[] bytes, int pos) {
        return 0;
    }
}
