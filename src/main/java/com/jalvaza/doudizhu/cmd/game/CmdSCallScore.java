/*
 * Decodes a server score-call update: whose turn it is, who just called, the current top score and
 * that user's call.
 */
package com.jalvaza.doudizhu.cmd.game;

import com.jalvaza.doudizhu.cmd.logon.CmdBase;
import com.jalvaza.doudizhu.core.Utility;

public class CmdSCallScore extends CmdBase {
    private static final String TAG = "CmdSCallScore";
    public int wCurrentUser; //当前用户
    public int wCallScoreUser; //叫分用户
    public byte cbCurrentScore; //当前叫分
    public byte cbUserCallScore;//用户叫分
//	wCurrentUser 2 字节 当前用户（int）
//	wCallScoreUser 2 字节 叫分用户（int）
//	cbCurrentScore 1 字节 当前叫分（BYTE）
//	cbUserCallScore 1 字节 用户叫分（BYTE） 服务端发送叫分信息到客户端

    public CmdSCallScore() {
    }

    @Override
    public int writeToByteArray(byte[] Data, int nIndex) {
        return 0;
    }

    @Override
    public int readFromByteArray(byte[] Data, int nIndex) {
        int nBeginIndex = nIndex;
        wCurrentUser = Utility.read2Byte(Data, nIndex);
        nIndex += 2;
        wCallScoreUser = Utility.read2Byte(Data, nIndex);
        nIndex += 2;
        cbCurrentScore = Data[nIndex];
        nIndex += 1;
        cbUserCallScore = Data[nIndex];
        // The last byte is read without advancing nIndex, so one is added here, giving 2+2+1+1 = 6
        // bytes.
        return nIndex + 1 - nBeginIndex;
    }
}
