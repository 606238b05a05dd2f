/*
 * Routes an incoming Android Message whose payload is a socket message. Only main command 200 with
 * sub command 201 is acted on: it writes a log line and decodes a user-info command from the start
 * of the buffer. Every other main or sub id returns without doing anything.
 */
package com.jalvaza.doudizhu.cmd;

import android.os.Message;
import android.util.Log;

import com.jalvaza.doudizhu.cmd.game.CmdSUserInfo;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.core.CSocketMsg;
import com.jalvaza.doudizhu.service.CacheHoder;

public class ReceiveInterface {
    private static final String TAG = "ReceiveInterface";

    public void receiveGameInfoHandler(Message msg) {
        CSocketMsg socketMsg;
        // A null payload, or one that is not a CSocketMsg, skips the whole block, and the method
        // returns silently.
        if (msg.obj != null && (msg.obj instanceof CSocketMsg) && (socketMsg = (CSocketMsg) msg.obj) != null) {
            // The command ids are logged only when the shared log switch in CacheHoder is on.
            if (CacheHoder.LOG_SWITCH) {
                Log.e(TAG, "msg.obj  is CSocketMsg ######################### socketMsg.nMainCMDID is " + socketMsg.nMainCMDID + "   socketMsg.nSubCMDID is " + socketMsg.nSubCMDID);
            }
            switch (socketMsg.nMainCMDID) {
                case 200:
                    switch (socketMsg.nSubCMDID) {
                        case 201:
                            AppUtils.writeLog("lxf", "ReceiveInterface170&&CNetDF.SUB_S_USERINFO");
                            CmdSUserInfo cmdSUserInfo = new CmdSUserInfo();
                            // Decoding starts at offset 0, so vBuffer must hold the user-info
                            // command at its very beginning.
                            cmdSUserInfo.readFromByteArray(socketMsg.vBuffer, 0);
                            return;
                        default:
                            return;
                    }
                default:
                    return;
            }
        }
    }
}
