/*
 * Decodes the banker message: the banker, the next user, the banker's score and three bottom
 * cards. The results go to CacheHoder as the raw buffer, the banker as first to act, and the cards
 * as comma text. Debug output appears only when CacheHoder.LOG_SWITCH is set.
 */
package com.jalvaza.doudizhu.cmd.game;

import android.util.Log;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.core.Utility;
import com.jalvaza.doudizhu.service.CacheHoder;

public class CmdSBankerInfo extends CmdBase {
    /**
     * Never cleared, so a second read on the same instance appends its cards after the first set.
     */
    private StringBuffer backCard = new StringBuffer();
    public int wBankerUser;//庄家用户
    public int wCurrentUser;
    public byte cbBankerScore;//庄家分数
    public byte[] cbBackCard = new byte[3];//底牌数据

    public CmdSBankerInfo() {

    }

    @Override
    public int writeToByteArray(byte[] Data, int nIndex) {
        return 0;
    }

    @Override
    public int readFromByteArray(byte[] Data, int nIndex) {
        if (CacheHoder.LOG_SWITCH) Log.e("liuyun", "CmdSBankerInfo data = "
                + Utility.bytesToHexString(Data));
        int nBeginIndex = nIndex;
        wBankerUser = Utility.read2Byte(Data, nIndex);
        nIndex += 2;
        if (CacheHoder.LOG_SWITCH) Log.e("liuyun", "wBankerUser = "
                + wBankerUser);

        wCurrentUser = Utility.read2Byte(Data, nIndex);
        nIndex += 2;
        if (CacheHoder.LOG_SWITCH) Log.e("liuyun", "wCurrentUser = "
                + wCurrentUser);

        cbBankerScore = Data[nIndex];
        nIndex += 1;
        if (CacheHoder.LOG_SWITCH) Log.e("liuyun", "cbBankerScore = "
                + cbBankerScore);

        // Each card is one byte; the layout totals 2+2+1+3 = 8 bytes, which is the returned
        // length.
        for (int i = 0; i < 3; i++) {
            AppUtils.changeCardtoByteArray(Data[nIndex], Data, i);
            cbBackCard[i] = Data[nIndex];
            nIndex += 1;
            if (CacheHoder.LOG_SWITCH) Log.e("liuyun", "cbBackCard[" + i + "]= "
                    + cbBackCard[i]);
            String cardvalue = AppUtils.changeCardtoString(cbBackCard[i]);
            backCard.append(cardvalue).append(",");
        }
        // Stores the whole input buffer, not only the three card bytes, so readers of BACKCARDS
        // must index into it themselves.
        CacheHoder.BACKCARDS = Data;
        CacheHoder.FRISTORDER = wBankerUser;
        CacheHoder.BACKCARDS2 = backCard.toString();
        return nIndex - nBeginIndex;
    }

}
