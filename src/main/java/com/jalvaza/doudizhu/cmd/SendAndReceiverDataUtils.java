/*
 * Builds and sends mail requests over the short-message connection. Each method allocates a
 * fixed-size byte buffer, fills a command object mostly from the cached user info in CacheHoder,
 * and serializes it at offset 0. It then sends the whole buffer with main id 1 and a sub id of its
 * own. Most methods drop the request silently when the cached numeric uid is 0 or the string uid
 * is null. One shared instance comes from instance().
 */
package com.jalvaza.doudizhu.cmd;

import android.os.Handler;

import com.jalvaza.doudizhu.cmd.mail.CmdMailListCountRepuest;
import com.jalvaza.doudizhu.cmd.mail.CmdSendMailMessage;
import com.jalvaza.doudizhu.cmd.mail.inbox.CmdDeleteInboxMailRequest;
import com.jalvaza.doudizhu.cmd.mail.inbox.CmdInboxMailListRequest;
import com.jalvaza.doudizhu.cmd.mail.inbox.CmdInboxMailReadedRequest;
import com.jalvaza.doudizhu.cmd.mail.outbox.CmdOutboxMailListRequest;
import com.jalvaza.doudizhu.cmd.mail.system.CmdDeleteMailRequest;
import com.jalvaza.doudizhu.cmd.mail.system.CmdMailCountRequest;
import com.jalvaza.doudizhu.cmd.mail.system.CmdMailMessageRequest;
import com.jalvaza.doudizhu.cmd.mail.system.CmdMailReadedRequest;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.service.CacheHoder;
import com.jalvaza.entity.SendMessageEntity;

public class SendAndReceiverDataUtils {
    private static final String TAG = "SendAndReceiverDataUtils";
    private static SendAndReceiverDataUtils sendAndReceiverDataUtils = null;

    private SendAndReceiverDataUtils() {
    }

    /**
     * The instance is created on the first call; later calls return that same object.
     */
    public static SendAndReceiverDataUtils instance() {
        if (sendAndReceiverDataUtils == null) {
            sendAndReceiverDataUtils = new SendAndReceiverDataUtils();
        }
        return sendAndReceiverDataUtils;
    }

    public void sendSystemMessageCountRequest(Handler handler) {
        byte[] b = new byte[4];
        CmdMailCountRequest cmd = new CmdMailCountRequest();
        cmd.dwUserId = CacheHoder.USERINFO.uid;
        // With uid 0 nothing is sent and the handler is never passed to the network call.
        if (CacheHoder.USERINFO.uid != 0) {
            cmd.writeToByteArray(b, 0);
            AppUtils.createShortMessageNetWork(handler, 1, 12, b, b.length);
        }
    }

    public void sendSystemMessageContentRequest(Handler handler) {
        // Pages hold six entries. A total of 12 gives 12/6+1 = 3 requests, for pages 1 to 3, and a
        // total of 0 still sends one request, for page 1.
        int totalPage = (CacheHoder.systemMessageCountTotal / 6) + 1;
        for (int i = 1; i <= totalPage; i++) {
            byte[] b = new byte[6];
            CmdMailMessageRequest cmd = new CmdMailMessageRequest();
            cmd.dwUserId = CacheHoder.USERINFO.uid;
            // The uid check sits inside the loop, so a zero uid returns before the first page goes
            // out.
            if (CacheHoder.USERINFO.uid != 0) {
                cmd.wPage = i;
                cmd.writeToByteArray(b, 0);
                AppUtils.createShortMessageNetWork(handler, 1, 10, b, b.length);
            } else {
                return;
            }
        }
    }

    public void sendDeleteSystemMessageRequest(long id, Handler handler) {
        byte[] b = new byte[9];
        CmdDeleteMailRequest cmd = new CmdDeleteMailRequest();
        cmd.dwMailID = id;
        cmd.dwUserID = CacheHoder.USERINFO.uid;
        if (CacheHoder.USERINFO.uid != 0) {
            // cbOpMailType is fixed at 1 for every system-mail delete sent from here.
            cmd.cbOpMailType = 1;
            cmd.writeToByteArray(b, 0);
            AppUtils.createShortMessageNetWork(handler, 1, 4, b, b.length);
        }
    }

    public void sendReadedSystemMessageRequest(long id, Handler handler) {
        byte[] b = new byte[8];
        CmdMailReadedRequest cmd = new CmdMailReadedRequest();
        cmd.dwMailID = id;
        cmd.dwUserID = CacheHoder.USERINFO.uid;
        if (CacheHoder.USERINFO.uid != 0) {
            cmd.writeToByteArray(b, 0);
            AppUtils.createShortMessageNetWork(handler, 1, 5, b, b.length);
        }
    }

    public void sendInboxMessageCountRequest(Handler handler) {
        byte[] b = new byte[40];
        CmdMailListCountRepuest cmd = new CmdMailListCountRepuest();
        // Inbox and outbox counts send the same command class and differ only in sub id: 19 here,
        // 20 in the next method.
        if (CacheHoder.USERINFO.szUserUID != null) {
            cmd.szuid = CacheHoder.USERINFO.szUserUID;
            cmd.writeToByteArray(b, 0);
            AppUtils.createShortMessageNetWork(handler, 1, 19, b, b.length);
        }
    }

    public void sendOutboxMessageCountRequest(Handler handler) {
        byte[] b = new byte[40];
        CmdMailListCountRepuest cmd = new CmdMailListCountRepuest();
        if (CacheHoder.USERINFO.szUserUID != null) {
            cmd.szuid = CacheHoder.USERINFO.szUserUID;
            cmd.writeToByteArray(b, 0);
            AppUtils.createShortMessageNetWork(handler, 1, 20, b, b.length);
        }
    }

    public void sendShortMessageCountRequest(Handler handler) {
        byte[] b = new byte[4];
        CmdMailCountRequest cmd = new CmdMailCountRequest();
        // This is the same command as the system-message count; only the sub id differs, 3 instead
        // of 12.
        cmd.dwUserId = CacheHoder.USERINFO.uid;
        if (CacheHoder.USERINFO.uid != 0) {
            cmd.writeToByteArray(b, 0);
            AppUtils.createShortMessageNetWork(handler, 1, 3, b, b.length);
        }
    }

    public boolean sendInboxMailListRequest(Handler handler) {
        AppUtils.writeLog(TAG, "发送收件箱列表请求");
        // Unlike the other senders, this one first calls createShortMessageNetWork with the server
        // address and port 8880, then writes directly on the cached connection. The connection
        // call runs even when no string uid is cached.
        AppUtils.createShortMessageNetWork(CacheHoder.GR_URL, 8880, handler);
        boolean b = false;
        if (CacheHoder.USERINFO.szUserUID != null) {
            byte[] bytes = new byte[48];
            CmdInboxMailListRequest cmdMailListRequest = new CmdInboxMailListRequest();
            cmdMailListRequest.dwUserId = CacheHoder.USERINFO.szUserUID;
            // This asks for page 0 with 20 entries, while the paged content requests above start
            // counting at 1.
            cmdMailListRequest.nPage = 0L;
            cmdMailListRequest.nNum = 20L;
            cmdMailListRequest.writeToByteArray(bytes, 0);
            // The method returns SendSocketDate's result, and returns false when no string uid is
            // cached.
            b = CacheHoder.SHORTMESSAGE_NETWORK_CONNECTION.SendSocketDate(1, 15, bytes, bytes.length);
        }
        return b;
    }

    /**
     * This mirrors the inbox list request except for the command class and sub id 14 instead of
     * 15.
     */
    public boolean sendOutboxMailListRequest(Handler handler) {
        AppUtils.writeLog(TAG, "发送发件箱列表请求");
        AppUtils.createShortMessageNetWork(CacheHoder.GR_URL, 8880, handler);
        boolean b = false;
        if (CacheHoder.USERINFO.szUserUID != null) {
            byte[] bytes = new byte[48];
            CmdOutboxMailListRequest cmdMailListRequest = new CmdOutboxMailListRequest();
            cmdMailListRequest.dwUserId = CacheHoder.USERINFO.szUserUID;
            cmdMailListRequest.nPage = 0L;
            cmdMailListRequest.nNum = 20L;
            cmdMailListRequest.writeToByteArray(bytes, 0);
            b = CacheHoder.SHORTMESSAGE_NETWORK_CONNECTION.SendSocketDate(1, 14, bytes, bytes.length);
        }
        return b;
    }

    /**
     * There is no uid guard here. Both ids and the content come from the entity rather than
     * CacheHoder, and the 592-byte buffer is always sent.
     */
    public void sendMessage(Handler handler, SendMessageEntity shortMessage) {
        CmdSendMailMessage cmdMailRequest = new CmdSendMailMessage();
        cmdMailRequest.szUIDFrom = shortMessage.getDwUserIDFrom();
        cmdMailRequest.szUIDTo = shortMessage.getDwUserIDTo();
        cmdMailRequest.szContent = shortMessage.getSzContent();
        byte[] b = new byte[592];
        cmdMailRequest.writeToByteArray(b, 0);
        AppUtils.createShortMessageNetWork(handler, 1, 1, b, b.length);
    }

    public void sendShortMessageContentRequest(Handler handler) {
        // This reuses the system-message total with a page size of 6 to decide how many pages to
        // request, but sends sub id 6 instead of 10.
        int totalPage = (CacheHoder.systemMessageCountTotal / 6) + 1;
        for (int i = 1; i <= totalPage; i++) {
            byte[] b = new byte[6];
            CmdMailMessageRequest cmd = new CmdMailMessageRequest();
            cmd.dwUserId = CacheHoder.USERINFO.uid;
            if (CacheHoder.USERINFO.uid != 0) {
                cmd.wPage = i;
                cmd.writeToByteArray(b, 0);
                AppUtils.createShortMessageNetWork(handler, 1, 6, b, b.length);
            } else {
                return;
            }
        }
    }

    /**
     * szUserUID is not checked, so a null string uid goes into the command as is and the 44-byte
     * buffer is still sent.
     */
    public void sendDeleteBoxMessageRequest(long id, Handler handler) {
        byte[] b = new byte[44];
        CmdDeleteInboxMailRequest cmd = new CmdDeleteInboxMailRequest();
        cmd.dwUserID = CacheHoder.USERINFO.szUserUID;
        cmd.dwMailID = id;
        cmd.writeToByteArray(b, 0);
        AppUtils.createShortMessageNetWork(handler, 1, 17, b, b.length);
    }

    /**
     * This has the same shape as the delete above, with the read-mark command and sub id 16.
     */
    public void sendReadedInboxMessageRequest(long id, Handler handler) {
        byte[] b = new byte[44];
        CmdInboxMailReadedRequest cmd = new CmdInboxMailReadedRequest();
        cmd.dwUserID = CacheHoder.USERINFO.szUserUID;
        cmd.dwMailID = id;
        cmd.writeToByteArray(b, 0);
        AppUtils.createShortMessageNetWork(handler, 1, 16, b, b.length);
    }
}
