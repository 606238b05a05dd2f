/*
 * Carries a played set of cards both ways. writeToByteArray sends a count and the card bytes.
 * readFromByteArray decodes who played what and who plays next, turning the cards into comma text
 * in poker and strings in pokers.
 */
package com.jalvaza.doudizhu.cmd.game;

import android.util.Log;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.core.Utility;
import com.jalvaza.doudizhu.service.CacheHoder;

public class CmdSOutCard extends CmdBase {
    public int wCurrentUser;// 当前用户
    public int wOutCardUser;// 用户
    public byte cbCardCount;//数量;
    public byte[] cbCardData;//扑克列表
    public StringBuilder poker;
    public String[] pokers;

    /**
     * Only this constructor creates poker, which readFromByteArray appends to, so incoming
     * messages need this constructor.
     */
    public CmdSOutCard() {
        poker = new StringBuilder();
    }

    /**
     * Sizes cbCardData for outgoing cards, and the caller fills it before writeToByteArray; poker
     * stays unset.
     */
    public CmdSOutCard(byte cbCardCount) {
        this.cbCardCount = cbCardCount;
        cbCardData = new byte[this.cbCardCount];
    }

    @Override
    public int writeToByteArray(byte[] Data, int nIndex) {
        int nBeginIndex = nIndex;
        Data[nIndex] = cbCardCount;
        nIndex++;
        if (CacheHoder.LOG_SWITCH) Log.d("hongzhy", "cbCardCount = " + cbCardCount + "  index = " + nIndex);
        // Writes 1 + cbCardCount bytes, so cbCardData must hold at least cbCardCount cards.
        for (int i = 0; i < cbCardCount; i++) {
            if (CacheHoder.LOG_SWITCH) Log.d("hongzhy", "cbCardData[i] = " + cbCardData[i] + "  index = " + nIndex);
            Data[nIndex] = cbCardData[i];
            nIndex++;
            if (CacheHoder.LOG_SWITCH) Log.d("hongzhy", "_______+++++data = " + Utility.byteToHexStr(Data));
        }
        if (CacheHoder.LOG_SWITCH) Log.e("hongzhy", "CmdSOutCard write data = " + Utility.bytesToHexString(Data));
        return nIndex - nBeginIndex;
    }

    @Override
    public int readFromByteArray(byte[] Data, int nIndex) {
        int nBeginIndex = nIndex;
        cbCardCount = Data[nIndex];
        nIndex++;
        // A pad byte follows the count, so the two users sit at offsets 2 and 4 and the cards
        // start at 6.
        nIndex++;

        wCurrentUser = Utility.read2Byte(Data, nIndex);
        nIndex += 2;
        wOutCardUser = Utility.read2Byte(Data, nIndex);
        nIndex += 2;

        // Example: a count of 5 with 3 bytes left yields 3, and a negative byte yields 0.
        cbCardCount = (byte) Math.max(0, Math.min(cbCardCount, Data.length - nIndex));
        cbCardData = new byte[cbCardCount];
        pokers = new String[cbCardCount];
        for (int i = 0; i < cbCardData.length; i++) {
            cbCardData[i] = Data[nIndex];
            nIndex += 1;
            String cardvalue = AppUtils.changeCardtoString(cbCardData[i]);
            poker.append(cardvalue).append(",");
            AppUtils.changeCardtoStringArray(cardvalue, pokers, i);
        }
        return nIndex - nBeginIndex;
    }
}
