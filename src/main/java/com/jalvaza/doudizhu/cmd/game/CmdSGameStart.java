/*
 * Decodes the game-start message: the current user, a start chair, a revealed card and its index,
 * and 17 dealt cards. The cards become comma text stored in CacheHoder.CARDS, alongside
 * CacheHoder.CURRENTUSER.
 */
package com.jalvaza.doudizhu.cmd.game;

import android.util.Log;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.core.Utility;
import com.jalvaza.doudizhu.service.CacheHoder;

public class CmdSGameStart extends CmdBase {

    public int wCurrentUser; //当前用户
    public int wStartChairId; //用户
    public byte cbValidCardData;//数据牌
    public byte cbValidCardIndex;//索引
    public byte[] cbCardData = new byte[17];//扑克数据
    public String cards;
    private StringBuilder sb;


    public CmdSGameStart() {
    }

    @Override
    public int writeToByteArray(byte[] Data, int nIndex) {
        return 0;
    }

    @Override
    public int readFromByteArray(byte[] Data, int nIndex) {
        if (CacheHoder.LOG_SWITCH) Log.e("test", "CmdSGameStart data = " + Utility.bytesToHexString(Data));
        int nBeginIndex = nIndex;
        // A fresh builder per call keeps cards from an earlier read out of this one.
        sb = new StringBuilder();
        wCurrentUser = Utility.read2Byte(Data, nIndex);
        nIndex += 2;
        wStartChairId = Utility.read2Byte(Data, nIndex);
        nIndex += 2;
        cbValidCardData = Data[nIndex];
        nIndex += 1;
        cbValidCardIndex = Data[nIndex];
        nIndex += 1;
        for (int i = 0; i < cbCardData.length; i++) {
            cbCardData[i] = Data[nIndex];
            nIndex += 1;
            String cardvalue = AppUtils.changeCardtoString(cbCardData[i]);
            // Every card is followed by a comma, so the text ends with a trailing comma.
            sb.append(cardvalue).append(",");
        }
        cards = sb.toString();
        CacheHoder.CARDS = cards;
        CacheHoder.CURRENTUSER = wCurrentUser;

        // This line logs whether or not CacheHoder.LOG_SWITCH is set.
        Log.d("hongzhy", "cards = " + cards);
        // The layout totals 2+2+1+1+17 = 23 bytes.
        return nIndex - nBeginIndex;
    }

}
