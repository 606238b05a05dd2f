/*
 * Decodes the end-of-game message: bomb counts, call score, spring flags, each player's leftover
 * cards, base score and final scores. Card counts are clamped to the bytes present before the
 * cards are read. Each hand becomes a string array and is also appended to poker. Per-seat scores
 * go into CacheHoder.GAMEENDSCORES.
 */
package com.jalvaza.doudizhu.cmd.game;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.core.Utility;
import com.jalvaza.doudizhu.service.CacheHoder;

public class CmdSGameEnd extends CmdBase {

    public long lCellScore; //基础积分
    public int[] wBombCount = new int[3]; //炸弹个数
    public byte cbCallScore;//叫分
    public byte[] cbCardCount = new byte[3];
    public byte[] cbHandCardData = new byte[54];//扑克列表
    public long[] lGameScore = new long[3];//游戏总分
    public boolean bChunTian;//春天
    public boolean bFanChunTian;//反春天

    public String[] GameEndPokers_0;
    public String[] GameEndPokers_1;
    public String[] GameEndPokers_2;
    public StringBuilder poker = new StringBuilder();

    public CmdSGameEnd() {
    }

    @Override
    public int writeToByteArray(byte[] Data, int nIndex) {
        return 0;
    }

    @Override
    public int readFromByteArray(byte[] Data, int nIndex) {
        int nBeginIndex = nIndex;
        for (int j = 0; j < wBombCount.length; j++) {
            wBombCount[j] = Utility.read2Byte(Data, nIndex);
            nIndex += 2;
        }
        cbCallScore = Data[nIndex];
        nIndex++;
        // One byte after the call score is skipped. Each spring flag uses only the low four bits
        // of its byte and is followed by three skipped bytes, so with nIndex 0 the card counts sit
        // at 16, 17 and 18.
        nIndex++;
        bChunTian = (Data[nIndex] & 0xf) > 0;
        nIndex++;
        nIndex += 3;
        bFanChunTian = (Data[nIndex] & 0xf) > 0;
        nIndex++;
        nIndex += 3;

        for (int j = 0; j < cbCardCount.length; j++) {
            cbCardCount[j] = Data[nIndex];
            // A player with no cards left is recorded as WINER. This check uses the raw count,
            // before clamping.
            if (cbCardCount[j] == 0)
                CacheHoder.WINER = j;
            nIndex++;
        }
        // Example: raw counts 17, 0 and 20 with 30 bytes left become 17, 0 and 13. Negative counts
        // become 0, so no card loop reads past the buffer or beyond 54 cards.
        int nRemain = Math.max(0, Math.min(cbHandCardData.length, Data.length - nIndex));
        for (int j = 0; j < cbCardCount.length; j++) {
            int nCount = Math.max(0, Math.min(cbCardCount[j], nRemain));
            cbCardCount[j] = (byte) nCount;
            nRemain -= nCount;
        }
        GameEndPokers_0 = new String[cbCardCount[0]];
        for (int i = 0; i < cbCardCount[0]; i++) {
            // cbHandCardData is refilled from position 0 for each player, so only the per-player
            // string arrays keep every hand.
            cbHandCardData[i] = Data[nIndex];
            nIndex++;
            String cardvalue = AppUtils.changeCardtoString(cbHandCardData[i]);
            poker.append(cardvalue).append(",");
            AppUtils.changeCardtoStringArray(cardvalue, GameEndPokers_0, i);
        }
        GameEndPokers_1 = new String[cbCardCount[1]];
        for (int i = 0; i < cbCardCount[1]; i++) {
            cbHandCardData[i] = Data[nIndex];
            nIndex++;
            String cardvalue = AppUtils.changeCardtoString(cbHandCardData[i]);
            poker.append(cardvalue).append(",");
            AppUtils.changeCardtoStringArray(cardvalue, GameEndPokers_1, i);
        }
        GameEndPokers_2 = new String[cbCardCount[2]];
        for (int i = 0; i < cbCardCount[2]; i++) {
            cbHandCardData[i] = Data[nIndex];
            nIndex++;
            String cardvalue = AppUtils.changeCardtoString(cbHandCardData[i]);
            poker.append(cardvalue).append(",");
            AppUtils.changeCardtoStringArray(cardvalue, GameEndPokers_2, i);
        }
        // The loops plus this skip always cover 54 bytes, whatever the clamped counts.
        nIndex += 54 - cbCardCount[0] - cbCardCount[1] - cbCardCount[2];

        lCellScore = Utility.getLong(Data, nIndex);
        nIndex += 4;
        // Offsets from 0: the card block ends at 73 and lCellScore spans 73 to 76. Three more
        // bytes are skipped and the scores start at 80, giving 92 bytes in total.
        nIndex += 3; //字节对齐bytes

        for (int i = 0; i < lGameScore.length; i++) {
            lGameScore[i] = Utility.read4Byte(Data, nIndex);
            nIndex += 4;
            CacheHoder.GAMEENDSCORES.put(i, Integer.parseInt("" + lGameScore[i]));
        }
        return nIndex - nBeginIndex;
    }

}
