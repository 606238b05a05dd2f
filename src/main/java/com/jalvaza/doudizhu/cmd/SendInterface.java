/*
 * Turns client requests into byte payloads and passes each one to one of three AppUtils senders:
 * createNetWork, createDouDiZhuNetWork or createShortMessageNetWork. Almost every method follows
 * the same path. It allocates a buffer, fills a command object's fields, serializes the object
 * with writeToByteArray, and then passes the caller's Handler, a fixed numeric pair, the buffer
 * and a length. Some methods send only the length that writeToByteArray returns, some send the
 * whole buffer, and a few send null with length zero. The class has no fields, but several methods
 * read CacheHoder state (USERINFO, ROOMS, nWhereDownload), which must be filled before those
 * methods are called.
 */
package com.jalvaza.doudizhu.cmd;

import android.os.Handler;

import com.jalvaza.doudizhu.cmd.friend.CMD_GP_AddFriend;
import com.jalvaza.doudizhu.cmd.friend.CMD_GP_Count_FansNum;
import com.jalvaza.doudizhu.cmd.friend.CMD_GP_Count_FriendNum;
import com.jalvaza.doudizhu.cmd.friend.CMD_GP_DelFriends;
import com.jalvaza.doudizhu.cmd.friend.CMD_GP_Fans_List;
import com.jalvaza.doudizhu.cmd.friend.CMD_GP_Friend_List;
import com.jalvaza.doudizhu.cmd.friend.CMD_GP_User_Relation;
import com.jalvaza.doudizhu.cmd.game.CMD_GF_ChoseCardIndex;
import com.jalvaza.doudizhu.cmd.game.CmdCAthlaticsFindMyRank;
import com.jalvaza.doudizhu.cmd.game.CmdCCallScore;
import com.jalvaza.doudizhu.cmd.game.CmdGFCUserChat;
import com.jalvaza.doudizhu.cmd.game.CmdGFGameOption;
import com.jalvaza.doudizhu.cmd.game.CmdRankListQuery;
import com.jalvaza.doudizhu.cmd.game.CmdSOutCard;
import com.jalvaza.doudizhu.cmd.game.CmdWhoIsPlayQuery;
import com.jalvaza.doudizhu.cmd.logon.CmdAskForUpdateAdr;
import com.jalvaza.doudizhu.cmd.logon.CmdAthlaticsFee;
import com.jalvaza.doudizhu.cmd.logon.CmdGpLogonWeibo;
import com.jalvaza.doudizhu.cmd.logon.CmdLogonByAccounts;
import com.jalvaza.doudizhu.cmd.logon.CmdLogonByYouke;
import com.jalvaza.doudizhu.cmd.logon.CmdMBCleanScore;
import com.jalvaza.doudizhu.cmd.logon.CmdMBLogonByAccounts;
import com.jalvaza.doudizhu.cmd.logon.CmdRegisterAccounts;
import com.jalvaza.doudizhu.cmd.property.CMD_MB_C_FileDown;
import com.jalvaza.doudizhu.cmd.property.CMD_MB_C_FileList;
import com.jalvaza.doudizhu.cmd.property.CMD_MB_C_MatchScoreList;
import com.jalvaza.doudizhu.cmd.property.CMD_MB_C_PayMatchScore;
import com.jalvaza.doudizhu.cmd.property.CMD_MB_C_ZFBSavePay;
import com.jalvaza.doudizhu.cmd.property.CMD_MB_UserUID;
import com.jalvaza.doudizhu.cmd.property.Cmd_MB_C_PropertyBuy;
import com.jalvaza.doudizhu.cmd.property.Cmd_MB_C_PropertyUse;
import com.jalvaza.doudizhu.cmd.property.Cmd_MB_Get_User;
import com.jalvaza.doudizhu.cmd.serverlist.CmdGRLogonByAccounts;
import com.jalvaza.doudizhu.cmd.serverlist.CmdGRLogonMobile;
import com.jalvaza.doudizhu.cmd.user.CMD_GF_C_FindTodayRank;
import com.jalvaza.doudizhu.cmd.user.CMD_GP_ForgetPassword_Email;
import com.jalvaza.doudizhu.cmd.user.CMD_MB_BINDEMAIL;
import com.jalvaza.doudizhu.cmd.user.CMD_MB_C_GetVerify;
import com.jalvaza.doudizhu.cmd.user.CmdFindPW;
import com.jalvaza.doudizhu.cmd.user.CmdGRUserInfo;
import com.jalvaza.doudizhu.cmd.user.CmdGRUserShareWeiBo;
import com.jalvaza.doudizhu.cmd.user.CmdGRUserSitDown;
import com.jalvaza.doudizhu.cmd.user.CmdGRUserStandUp;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.core.Utility;
import com.jalvaza.doudizhu.service.CacheHoder;
import com.jalvaza.entity.PlayCardEntity;
import com.jalvaza.entity.RegisterEntity;

/**
 * Builds client commands and hands them to the network layer.
 */
public class SendInterface {

    /**
     * Puts the plain password in szPassWord. The payload is byte for byte the same as
     * logonByRegister's, so the two calls differ only in the second number, 1 here and 3 there.
     */
    public void logonbyID(String Account, String PassWD, Handler handler) {
        byte[] buff = new byte[1024];
        CmdMBLogonByAccounts cmd = new CmdMBLogonByAccounts(buff, 0);
        cmd.szAccounts = Account;
        cmd.szPassWord = PassWD;
        // Only the bytes that writeToByteArray reports are sent, so the 1024-byte buffer is just a
        // ceiling the serialized command must fit within.
        int length = cmd.writeToByteArray(buff, 0);
        AppUtils.createNetWork(handler, 100, 1, buff, length);
    }

    /**
     * Logs on with an account and an already hashed password.
     */
    public void logonbyAccount(String account, String passWD, Handler handler) {
        byte[] buff = new byte[1024];
        CmdMBLogonByAccounts cmd = new CmdMBLogonByAccounts(buff, 0);
        cmd.szAccounts = account;
        // Unlike logonbyID, this puts the password in szMD5Pass and leaves szPassWord at the
        // command's default.
        cmd.szMD5Pass = passWD;
        int length = cmd.writeToByteArray(buff, 0);
        AppUtils.createNetWork(handler, 100, 2, buff, length);
    }

    public void logonByRegister(String Account, String PassWD, Handler handler) {
        byte[] buff = new byte[1024];
        CmdMBLogonByAccounts cmd = new CmdMBLogonByAccounts(buff, 0);
        cmd.szAccounts = Account;
        cmd.szPassWord = PassWD;

        int length = cmd.writeToByteArray(buff, 0);
        AppUtils.createNetWork(handler, 100, 3, buff, length);
    }

    /**
     * No fields are set here, so the whole payload comes from CmdGRLogonByAccounts itself.
     * logonGRbyAccount builds the same bytes and differs only in the second number, 3 instead of
     * 1.
     */
    public void logonGRbyUserID(Handler handler) {
        byte[] buff = new byte[1024];
        CmdGRLogonByAccounts cmd = new CmdGRLogonByAccounts(buff, 0);
        int length = cmd.writeToByteArray(buff, 0);
        AppUtils.createDouDiZhuNetWork(handler, 1, 1, buff, length);
    }

    public void logonGRbyAccount(Handler handler) {
        byte[] buff = new byte[1024];
        CmdGRLogonByAccounts cmd = new CmdGRLogonByAccounts(buff, 0);
        int length = cmd.writeToByteArray(buff, 0);
        AppUtils.createDouDiZhuNetWork(handler, 1, 3, buff, length);
    }

    public void logonGRbyMobile(Handler handler) {
        byte[] buff = new byte[1024];
        // Uses the no-argument constructor, while the two account logons above pass their command
        // the buffer and offset 0.
        CmdGRLogonMobile cmd = new CmdGRLogonMobile();
        int length = cmd.writeToByteArray(buff, 0);
        AppUtils.createDouDiZhuNetWork(handler, 1, 2, buff, length);
    }

    public void askWeekRank(Handler handler) {
        byte[] buff = new byte[1024];
        // Nothing is serialized, so with length 0 only the pair 3/500 reaches the sender and the
        // 1024-byte buffer carries no data.
        int length = 0;
        AppUtils.createDouDiZhuNetWork(handler, 3, 500, buff, length);
    }

    /**
     * @param tableID
     * @param chairID
     */
    public void userSitDown(int tableID, int chairID, Handler handler) {
        // A fixed 75-byte buffer that must hold the serialized table and chair IDs; only the
        // returned length is sent.
        byte[] buff = new byte[75];
        CmdGRUserSitDown cmd = new CmdGRUserSitDown();
        cmd.nChairID = chairID;
        cmd.nTableID = tableID;
        int length = cmd.writeToByteArray(buff, 0);

        AppUtils.createDouDiZhuNetWork(handler, 3, 3, buff, length);
    }

    public void switchDesk(Handler handler) {
        // Sends no payload: null data with length 0.
        AppUtils.createDouDiZhuNetWork(handler, 3, 10, null, 0);
    }

    public void athlaticsExitMatch(Handler handler) {
        byte[] buff = new byte[1024];
        // A buffer is passed, but with length 0, so this sends no payload bytes either.
        AppUtils.createDouDiZhuNetWork(handler, 7, 402, buff, 0);
    }

    /**
     * @param cmdAthlaticsFee
     * @param handler
     */
    public void athlaticsSureApply(CmdAthlaticsFee cmdAthlaticsFee,
                                   Handler handler) {
        byte[] buff = new byte[1024];
        // The fee command arrives already filled by the caller; this method only serializes it and
        // sends the written length with pair 7/400.
        int length = cmdAthlaticsFee.writeToByteArray(buff, 0);
        AppUtils.createDouDiZhuNetWork(handler, 7, 400, buff, length);
    }

    /**
     * @param tableID
     * @param chairID
     * @param cbForceLeave
     * @param handler
     */
    public void userStandUp(int tableID, int chairID, byte cbForceLeave,
                            Handler handler) {
        byte[] buff = new byte[1024];
        CmdGRUserStandUp cmd = new CmdGRUserStandUp();
        cmd.nChairID = chairID;
        cmd.nTableID = tableID;
        // cbForceLeave is copied through as the caller's byte with no checks.
        cmd.cbForceLeave = cbForceLeave;
        int length = cmd.writeToByteArray(buff, 0);
        AppUtils.createDouDiZhuNetWork(handler, 3, 4, buff, length);
    }

    public void gfGameOption(byte nAllowLookon, long dwFrameVersion,
                             long dwClientVersion, Handler handler) {
        byte[] buff = new byte[1024];
        CmdGFGameOption gfGameOption = new CmdGFGameOption();
        gfGameOption.nAllowLookon = nAllowLookon;
        gfGameOption.dwFrameVersion = dwFrameVersion;
        gfGameOption.dwClientVersion = dwClientVersion;
        int length = gfGameOption.writeToByteArray(buff, 0);
        // Same first number, 100, as gameReady below, but this call carries the look-on flag and
        // two version numbers as its payload.
        AppUtils.createDouDiZhuNetWork(handler, 100, 1, buff, length);
    }

    public void gameReady(Handler handler) {
        // Sends no payload, only the pair 100/2.
        AppUtils.createDouDiZhuNetWork(handler, 100, 2, null, 0);
    }

    /**
     * @param score
     * @param handler
     */
    public void sendPickScoreToServer(int score, Handler handler) {
        // The buffer is exactly one byte, and the whole array is sent whatever writeToByteArray
        // returns.
        byte[] data = new byte[1];
        CmdCCallScore cmdCCallScore = new CmdCCallScore();
        // The cast keeps only the low 8 bits, so a score of 3 is sent as 3, while 200 would be
        // sent as the byte 0xC8 (-56 in Java).
        cmdCCallScore.cbCallScore = (byte) score;
        cmdCCallScore.writeToByteArray(data, 0);
        // Pair 200/1; the card-play and no-card calls below use 200/2 and 200/3.
        AppUtils.createDouDiZhuNetWork(handler, 200, 1, data, data.length);
    }

    /**
     * Sends the played cards: one count byte followed by the card bytes.
     *
     * @param cardEntity
     * @param handler
     */
    public void sendPokerToServer(PlayCardEntity cardEntity, Handler handler) {
        // One byte larger than the card count, to hold the leading count byte. Three cards give a
        // 4-byte payload, and the whole array is sent.
        byte[] data = new byte[cardEntity.cards.length + 1];
        byte[] poker = new byte[cardEntity.cards.length];
        // Fills poker from cardEntity.cards; poker is only read after this call.
        AppUtils.stringArrayTOByteArray(cardEntity.cards, poker);
        // The count is cast to byte, so it is exact only for counts up to 127.
        CmdSOutCard cmdSOutCard = new CmdSOutCard((byte) poker.length);
        // System.arraycopy throws IndexOutOfBoundsException if cbCardData is shorter than poker.
        System.arraycopy(poker, 0, cmdSOutCard.cbCardData, 0, poker.length);
        cmdSOutCard.writeToByteArray(data, 0);
        AppUtils.createDouDiZhuNetWork(handler, 200, 2, data, data.length);
    }

    /**
     * @param handler
     */
    public void sendNoPokerToServer(Handler handler) {
        // Sends no payload, only the pair 200/3.
        AppUtils.createDouDiZhuNetWork(handler, 200, 3, null, 0);
    }

    /**
     * @param msg_text
     * @param handler
     */
    public void sendUserChatInfo(String msg_text, Handler handler) {
        // A null msg_text throws NullPointerException at trim before anything is sent.
        CmdGFCUserChat cmdGFCUserChat = new CmdGFCUserChat();
        // The length is the trimmed text plus one character, counted in 2-byte units: "hi" gives
        // (2 + 1) * 2 = 6.
        cmdGFCUserChat.wChatLength = (msg_text.trim().length() + 1) * 2;
        cmdGFCUserChat.dwChatColor = 0;
        cmdGFCUserChat.dwTargetUserID = 0;
        // Stores the trimmed text so that it matches the length computed above; untrimmed text
        // would make the two disagree.
        cmdGFCUserChat.szChatString = msg_text.trim();
        // The buffer is twice wChatLength plus 10. For "hi" that is 6 * 2 + 10 = 22 bytes, and all
        // 22 are sent however many the command writes.
        byte[] data = new byte[cmdGFCUserChat.wChatLength * 2 + 10];
        cmdGFCUserChat.writeToByteArray(data, 0);

        AppUtils.createDouDiZhuNetWork(handler, 100, 10, data, data.length);
    }

    /**
     * Goes through createNetWork rather than the game sender, with pair 300/502; gfGameWho below
     * uses 300/503.
     */
    public void gfGameTop(int uid, int wPage, int wType, Handler handler) {
        byte[] buff = new byte[1024];
        CmdRankListQuery gfGameTop = new CmdRankListQuery();
        gfGameTop.uid = uid;
        gfGameTop.wPage = wPage;
        gfGameTop.wType = wType;
        int length = gfGameTop.writeToByteArray(buff, 0);
        AppUtils.createNetWork(handler, 300, 502, buff, length);
    }

    public void gfGameWho(int wPage, int wKindId, Handler handler) {
        byte[] buff = new byte[1024];
        // The variable is named gfGameTop but holds a CmdWhoIsPlayQuery.
        CmdWhoIsPlayQuery gfGameTop = new CmdWhoIsPlayQuery();
        gfGameTop.wPage = wPage;
        gfGameTop.wKindId = wKindId;
        int length = gfGameTop.writeToByteArray(buff, 0);
        AppUtils.createNetWork(handler, 300, 503, buff, length);
    }

    /**
     * @param userId
     * @param handler
     */
    public void gameProp(int userId, Handler handler) {
        // Exactly four bytes, the size of the single user ID set below; the full array is sent.
        byte[] data = new byte[4];
        CmdMBCleanScore cmdMBCleanScore = new CmdMBCleanScore();
        cmdMBCleanScore.dwUserID = userId;
        cmdMBCleanScore.writeToByteArray(data, 0);

        AppUtils.createNetWork(handler, 300, 310, data, data.length);
    }

    public void queryUserInfo(int userID, Handler handler) {
        CmdGRUserInfo cmdGRUserInfo = new CmdGRUserInfo();
        cmdGRUserInfo.dwUserID = userID;

        // The same 4-byte user-ID layout as gameProp, but sent through createDouDiZhuNetWork with
        // pair 3/20.
        byte[] data = new byte[4];
        cmdGRUserInfo.writeToByteArray(data, 0);

        AppUtils.createDouDiZhuNetWork(handler, 3, 20, data, data.length);
    }

    /**
     * @param userID
     * @param handler
     */
    public void foundGameProp(int userID, Handler handler) {
        // foundGameProp and foundShopGameProp build the same 4-byte Cmd_MB_Get_User payload and
        // differ only in the second number, 212 versus 330.
        Cmd_MB_Get_User cmd_MB_Get_User = new Cmd_MB_Get_User();
        cmd_MB_Get_User.dwUserID = userID;

        byte[] data = new byte[4];
        cmd_MB_Get_User.writeToByteArray(data, 0);

        AppUtils.createNetWork(handler, 300, 212, data, data.length);
    }

    /**
     * @param userID
     * @param handler
     */
    public void foundShopGameProp(int userID, Handler handler) {
        Cmd_MB_Get_User cmd_MB_Get_User = new Cmd_MB_Get_User();
        cmd_MB_Get_User.dwUserID = userID;

        byte[] data = new byte[4];
        cmd_MB_Get_User.writeToByteArray(data, 0);

        AppUtils.createNetWork(handler, 300, 330, data, data.length);
    }

    /**
     * @param userID
     * @param handler
     */
    public void buyGameProp(int userID, Handler handler, int baobi, int score) {
        Cmd_MB_C_PropertyBuy cmd_MB_C_PropertyBuy = new Cmd_MB_C_PropertyBuy();
        cmd_MB_C_PropertyBuy.UserID = userID;
        cmd_MB_C_PropertyBuy.baobi = baobi;
        cmd_MB_C_PropertyBuy.score = score;
        // A 14-byte buffer. Unlike the 4-byte calls nearby, this sends the length writeToByteArray
        // returns, so the payload may be shorter than the buffer.
        byte[] data = new byte[14];
        int nLen = cmd_MB_C_PropertyBuy.writeToByteArray(data, 0);

        AppUtils.createNetWork(handler, 300, 220, data, nLen);
    }

    /**
     * @param szUserUID
     * @param handler
     */
    public void inquireBaoBi(String szUserUID, Handler handler) {
        CMD_MB_UserUID cMD_MB_UserUID = new CMD_MB_UserUID();
        cMD_MB_UserUID.szUserUID = szUserUID;
        // A null UID skips the send entirely, so in that case this method passes nothing through
        // the Handler.
        if (cMD_MB_UserUID.szUserUID != null) {
            // A fixed 38-byte payload, sent in full.
            byte[] data = new byte[38];
            cMD_MB_UserUID.writeToByteArray(data, 0);

            AppUtils.createNetWork(handler, 300, 320, data, data.length);
        }
    }

    /**
     * Uses one item on the user themself.
     *
     * @param handler
     * @param wPropertyIndex
     */
    public void useGameProp(int userID, Handler handler, int wPropertyIndex) {
        Cmd_MB_C_PropertyUse cmd_MB_C_PropertyUse = new Cmd_MB_C_PropertyUse();
        // The count is always 1 and both source and target are userID, so the item is used by and
        // on the same user; cbRequestArea is fixed at 0.
        cmd_MB_C_PropertyUse.wItemCount = 1;
        cmd_MB_C_PropertyUse.wPropertyIndex = wPropertyIndex;
        cmd_MB_C_PropertyUse.dwSourceUserID = userID;
        cmd_MB_C_PropertyUse.dwTargetUserID = userID;
        cmd_MB_C_PropertyUse.cbRequestArea = 0;
        // A 13-byte buffer, sent in full.
        byte[] data = new byte[13];
        cmd_MB_C_PropertyUse.writeToByteArray(data, 0);

        AppUtils.createNetWork(handler, 300, 215, data, data.length);
    }

    /**
     * @param mineId
     * @param userId
     */
    public void friendDelCare(String mineId, String userId, Handler handler) {
        // friendDelCare and addFriendCare each send a full 80-byte buffer with two user IDs
        // through createShortMessageNetWork. They use different command classes and second
        // numbers, 5 versus 1.
        byte[] data = new byte[80];
        CMD_GP_DelFriends cmdDelFriends = new CMD_GP_DelFriends();
        cmdDelFriends.szUserID = mineId;
        cmdDelFriends.szToUserID = userId;
        cmdDelFriends.writeToByteArray(data, 0);
        AppUtils.writeLog("dj", "取消 发送数据");
        AppUtils.createShortMessageNetWork(handler, 2, 5, data, data.length);
    }

    /**
     * @param mineId
     * @param userId
     */
    public void addFriendCare(String mineId, String userId, Handler handler) {
        byte[] data = new byte[80];
        CMD_GP_AddFriend cmdAddFriend = new CMD_GP_AddFriend();
        cmdAddFriend.szUid = mineId;
        cmdAddFriend.szTouid = userId;
        cmdAddFriend.writeToByteArray(data, 0);
        AppUtils.writeLog("dj", "添加 发送数据");
        AppUtils.createShortMessageNetWork(handler, 2, 1, data, data.length);
    }

    /**
     * @param mineId
     * @param userId
     */
    public void friendRelation(String mineId, String userId, Handler handler) {
        // 84 bytes rather than 80, and it also carries nFriendType, which is fixed at 1 here; the
        // whole buffer is sent with pair 2/2.
        byte[] data = new byte[84];
        CMD_GP_User_Relation cmdGPUserRelation = new CMD_GP_User_Relation();
        cmdGPUserRelation.szUserID = mineId;
        cmdGPUserRelation.szToUserID = userId;
        cmdGPUserRelation.nFriendType = 1;
        cmdGPUserRelation.writeToByteArray(data, 0);
        AppUtils.writeLog("dj", "获取关系 发送数据");
        AppUtils.createShortMessageNetWork(handler, 2, 2, data, data.length);
    }


    /**
     * Asks for the online list of the first cached room's game kind.
     *
     * @param handler
     */
    public void searchKindOnlineList(Handler handler) {
        // Two bytes, holding a single kind ID.
        byte[] data = new byte[2];
        // Returns without sending when no room list is cached or the list is empty, so nothing
        // goes through the Handler in that case.
        if (CacheHoder.ROOMS == null || CacheHoder.ROOMS.rooms.size() < 1) {
            return;
        }
        // Only the first cached room's wKindID is used, written at offset 0 by Utility.write2byte.
        Utility.write2byte(data, CacheHoder.ROOMS.rooms.get(0).wKindID, 0);
        AppUtils.writeLog("tagGameServerOnline", "发送更新房间数据");
        AppUtils.createNetWork(handler, 2, 12, data, data.length);
    }

    /**
     * Static, like the recovery, registration and several logon helpers below, so it can be called
     * without a SendInterface instance.
     */
    public static void bindMail(String szUID, Handler handler) {

        CMD_MB_BINDEMAIL cMD_MB_BINDEMAIL = new CMD_MB_BINDEMAIL();
        cMD_MB_BINDEMAIL.szUID = szUID;

        // A 102-byte buffer; the written length, not the buffer size, is sent.
        byte[] data = new byte[102];

        int length = cMD_MB_BINDEMAIL.writeToByteArray(data, 0);
        AppUtils.createNetWork(handler, 100, 110, data, length);
    }

    public static void getVerify(String szPhoneNum, Handler handler) {

        CMD_MB_C_GetVerify cMD_MB_C_GetVerify = new CMD_MB_C_GetVerify();
        cMD_MB_C_GetVerify.szPhoneNum = szPhoneNum;

        // A 30-byte buffer for the phone number; only the written length is sent.
        byte[] data = new byte[30];

        int length = cMD_MB_C_GetVerify.writeToByteArray(data, 0);
        AppUtils.createNetWork(handler, 300, 341, data, length);
    }

    /**
     * Both sendFindPassword overloads use pair 300/309. This one sends a full 104-byte buffer with
     * the new password, verify code and mobile number; the other sends a full 64-byte buffer with
     * only an e-mail.
     */
    public static void sendFindPassword
            (String szPassWord, String szVerify, String szMobile, Handler handler) {
        byte[] data = new byte[104];

        CmdFindPW cmdFindPW = new CmdFindPW();
        cmdFindPW.szPassWord = szPassWord;
        cmdFindPW.szVerify = szVerify;
        cmdFindPW.szMobile = szMobile;

        cmdFindPW.writeToByteArray(data, 0);
        AppUtils.createNetWork(handler, 300, 309, data, data.length);
    }

    public static void sendFindPassword(String szEmail, Handler handler) {
        byte[] data = new byte[64];

        CMD_GP_ForgetPassword_Email cMD_GP_ForgetPassword_Email = new CMD_GP_ForgetPassword_Email();
        cMD_GP_ForgetPassword_Email.szEmail = szEmail;


        cMD_GP_ForgetPassword_Email.writeToByteArray(data, 0);
        AppUtils.createNetWork(handler, 300, 309, data, data.length);
    }

    public static void registerAccount(RegisterEntity userInfo, Handler handler) {
        CmdRegisterAccounts cmdRegisterAccounts = new CmdRegisterAccounts();
        cmdRegisterAccounts.szLogonPass = userInfo.szLoginPass;
        cmdRegisterAccounts.szInsurePass = userInfo.szInsurePass;
        cmdRegisterAccounts.szVerify = userInfo.szVerify;

        cmdRegisterAccounts.wFaceID = userInfo.wFaceID;
        cmdRegisterAccounts.cbGender = userInfo.cbGender;
        cmdRegisterAccounts.szAccounts = userInfo.szAccounts;
        cmdRegisterAccounts.szNickName = userInfo.szNickName;
        // wWhereDown comes from the shared CacheHoder.nWhereDownload, as in the Weibo, account and
        // guest-ID logons, so that value must be set before these calls.
        cmdRegisterAccounts.wWhereDown = CacheHoder.nWhereDownload;
        byte[] data = new byte[1024];

        cmdRegisterAccounts.writeToByteArray(data, 0);
        // Sends the whole 1024-byte buffer, not the serialized length, with the same pair 100/3
        // that logonByRegister uses.
        AppUtils.createNetWork(handler, 100, 3, data, data.length);
    }

    public void logonByWeiBo(String accounts, String password, Handler handler) {
        // A 138-byte buffer, sent in full with pair 100/4.
        byte[] data = new byte[138];

        CmdGpLogonWeibo cmdGpLogonWeibo = new CmdGpLogonWeibo();
        cmdGpLogonWeibo.szAccounts = accounts;
        cmdGpLogonWeibo.szPassword = password;
        cmdGpLogonWeibo.wWhereDown = CacheHoder.nWhereDownload;

        cmdGpLogonWeibo.writeToByteArray(data, 0);

        AppUtils.createNetWork(handler, 100, 4, data, data.length);
    }

    public static void userLogin(String account, String password, Handler handler) {

        byte[] data = new byte[1024];

        CmdLogonByAccounts cmdLogonByAccounts = new CmdLogonByAccounts();

        cmdLogonByAccounts.szPassWord = password;
        cmdLogonByAccounts.szAccounts = account;

        cmdLogonByAccounts.wWhereDown = CacheHoder.nWhereDownload;

        // Unlike registerAccount, this sends only the serialized length from the 1024-byte buffer.
        int length = cmdLogonByAccounts.writeToByteArray(data, 0);
        AppUtils.createNetWork(handler, 100, 5, data, length);
    }

    public static void logonByYouke(int userID, Handler handler) {
        byte[] data = new byte[1024];
        CmdLogonByYouke cmdLogonByYouke = new CmdLogonByYouke();
        // Only a numeric user ID and the download source make up this logon; pair 100/9.
        cmdLogonByYouke.userID = userID;
        cmdLogonByYouke.whereDown = CacheHoder.nWhereDownload;

        int length = cmdLogonByYouke.writeToByteArray(data, 0);
        AppUtils.createNetWork(handler, 100, 9, data, length);
    }

    public static void shareWeiBo(String userID, String message, boolean isAccord, Handler handler) {
        byte[] data = new byte[1024];

        CmdGRUserShareWeiBo cmdGRUserShareWeiBo = new CmdGRUserShareWeiBo();
        cmdGRUserShareWeiBo.userID = userID;
        cmdGRUserShareWeiBo.message = message;
        cmdGRUserShareWeiBo.isAccord = isAccord;

        // Both strings and the boolean flag go into one command, and the written length is sent
        // with pair 300/340.
        int length = cmdGRUserShareWeiBo.writeToByteArray(data, 0);
        AppUtils.createNetWork(handler, 300, 340, data, length);
    }

    /**
     * @param mineId
     */
    public void getCareCount(String mineId, Handler handler) {
        // getCareCount and getFansCount each send a full 40-byte buffer with one user ID, with
        // different command classes and second numbers, 4 versus 3.
        byte[] data = new byte[40];
        CMD_GP_Count_FriendNum cmdCountFriendNum = new CMD_GP_Count_FriendNum();
        cmdCountFriendNum.szUserID = mineId;
        cmdCountFriendNum.writeToByteArray(data, 0);
        AppUtils.createShortMessageNetWork(handler, 2, 4, data, data.length);
    }

    /**
     * @param mineId
     * @param userId
     */
    public void friendAllCare(String mineId, String userId, int num, int page,
                              Handler handler) {

        // friendAllCare and friendAllFans share an 88-byte layout of two IDs plus a count and a
        // page number, and differ in command class and second number, 7 versus 6.
        byte[] data = new byte[88];
        CMD_GP_Friend_List cmdFriendList = new CMD_GP_Friend_List();
        cmdFriendList.szMyuid = mineId;
        cmdFriendList.szUserID = userId;
        cmdFriendList.nNum = num;
        cmdFriendList.nPage = page;
        cmdFriendList.writeToByteArray(data, 0);
        AppUtils.createShortMessageNetWork(handler, 2, 7, data, data.length);
    }

    /**
     * @param mineId
     */
    public void getFansCount(String mineId, Handler handler) {
        byte[] data = new byte[40];
        CMD_GP_Count_FansNum cmdCountFansNum = new CMD_GP_Count_FansNum();
        cmdCountFansNum.szUserID = mineId;
        cmdCountFansNum.writeToByteArray(data, 0);
        AppUtils.createShortMessageNetWork(handler, 2, 3, data, data.length);
    }

    /**
     * @param mineId
     * @param userId
     */
    public void friendAllFans(String mineId, String userId, int num, int page,
                              Handler handler) {
        byte[] data = new byte[88];
        CMD_GP_Fans_List cmdFansList = new CMD_GP_Fans_List();
        cmdFansList.szMyuid = mineId;
        cmdFansList.szUserID = userId;
        cmdFansList.nNum = num;
        cmdFansList.nPage = page;
        cmdFansList.writeToByteArray(data, 0);
        AppUtils.createShortMessageNetWork(handler, 2, 6, data, data.length);
    }

    /**
     * @param handler
     */
    public void findMyRank(Handler handler) {
        byte[] buff = new byte[1024];
        CmdCAthlaticsFindMyRank cmd = new CmdCAthlaticsFindMyRank();
        // CacheHoder.USERINFO must already be set; if it is null this line throws
        // NullPointerException before anything is sent.
        cmd.userId = CacheHoder.USERINFO.uid;
        int length = cmd.writeToByteArray(buff, 0);
        AppUtils.createDouDiZhuNetWork(handler, 3, 30, buff, length);
    }

    /**
     * @param handler
     */
    public void findRanking(Handler handler) {
        byte[] buff = new byte[1024];
        CmdCAthlaticsFindMyRank cmd = new CmdCAthlaticsFindMyRank();
        cmd.userId = CacheHoder.USERINFO.uid;
        int length = cmd.writeToByteArray(buff, 0);
        // The payload is the same as findMyRank's; only the second number differs, 31 versus 30.
        AppUtils.createDouDiZhuNetWork(handler, 3, 31, buff, length);
    }

    /**
     * @param handler
     */
    public void CmdAskForUpdateAdr(Handler handler, int kindId) {
        byte[] buff = new byte[1024];
        // The method shares its name with this command class, but in this type position the name
        // still refers to the class.
        CmdAskForUpdateAdr cmd = new CmdAskForUpdateAdr();
        cmd.wKindID = kindId;
        cmd.nWhereDown = CacheHoder.nWhereDownload;
        // cbDeviceType is fixed at 2; wKindID comes from the caller and nWhereDownload from
        // CacheHoder.
        cmd.cbDeviceType = 2;
        int length = cmd.writeToByteArray(buff, 0);
        AppUtils.createNetWork(handler, 300, 350, buff, length);
    }

    /**
     * @param handler
     */
    public void GetAnnouncement(Handler handler) {
        // Sends no payload, only the pair 300/317.
        AppUtils.createNetWork(handler, 300, 317, null, 0);
    }

    /**
     * 兑换记录
     */
    public void getExchangeRecord(Handler handler) {
        byte[] buff = new byte[1024];
        CMD_MB_C_MatchScoreList cmd = new CMD_MB_C_MatchScoreList();
        cmd.nUserid = CacheHoder.USERINFO.uid;
        int length = cmd.writeToByteArray(buff, 0);
        // Unlike most 300-series calls, this one and the match-score and file calls below go
        // through createDouDiZhuNetWork.
        AppUtils.createDouDiZhuNetWork(handler, 300, 253, buff, length);
    }

    /**
     * 兑换比赛积分
     *
     * @param nIndex
     * @param nPay
     */
    public void ExchangeMatchScore(Handler handler, int nIndex, int nPay) {
        byte[] buff = new byte[1024];
        CMD_MB_C_PayMatchScore cmd = new CMD_MB_C_PayMatchScore();
        cmd.nGoodsID = nIndex;
        cmd.nPayMatchScore = nPay;
        // nGoodsID takes the caller's nIndex; the user ID comes from CacheHoder.USERINFO, which
        // must already be set.
        cmd.nUserid = CacheHoder.USERINFO.uid;
        int length = cmd.writeToByteArray(buff, 0);
        AppUtils.createDouDiZhuNetWork(handler, 300, 250, buff, length);
    }

    /**
     * 下载列表
     */
    public void downFileList(Handler handler) {
        byte[] buff = new byte[1024];
        CMD_MB_C_FileList cmd = new CMD_MB_C_FileList();
        // No fields are set, so the payload is whatever CMD_MB_C_FileList writes by itself; pair
        // 300/800.
        int length = cmd.writeToByteArray(buff, 0);
        AppUtils.createDouDiZhuNetWork(handler, 300, 800, buff, length);
    }

    /**
     * 文件下载成功
     */
    public void downFileFinish(Handler handler, int downIndex) {
        byte[] buff = new byte[1024];
        CMD_MB_C_FileDown cmd = new CMD_MB_C_FileDown();
        // Only downIndex is set; pair 300/801 follows the list request's 300/800.
        cmd.downIndex = downIndex;
        int length = cmd.writeToByteArray(buff, 0);
        AppUtils.createDouDiZhuNetWork(handler, 300, 801, buff, length);
    }

    /**
     * 比赛发牌成功后，选取牌号
     *
     * @param handler
     */
    public void drawCard(Handler handler) {
        byte[] buff = new byte[1024];
        CMD_GF_ChoseCardIndex cmd = new CMD_GF_ChoseCardIndex();
        // No fields are set here; the command's own serialization is sent with pair 3/401.
        int length = cmd.writeToByteArray(buff, 0);
        AppUtils.createDouDiZhuNetWork(handler, 3, 401, buff, length);
    }

    // 查看自己时间段内房间的排名
    public void findTodayRank(Handler handler) {
        byte[] buff = new byte[1024];
        CMD_GF_C_FindTodayRank cmd = new CMD_GF_C_FindTodayRank();
        // No fields are set; this goes through createNetWork with pair 300/318, while
        // findRoomsState below sends 300/319 with no payload.
        int length = cmd.writeToByteArray(buff, 0);
        AppUtils.createNetWork(handler, 300, 318, buff, length);
    }

    // 查看各房间排名情况
    public void findRoomsState(Handler handler) {
        AppUtils.createNetWork(handler, 300, 319, null, 0);
    }

    public void requestWillStartMes(Handler handler) {
        // Sends no payload; pair 2/13 shares its first number with searchKindOnlineList.
        AppUtils.createNetWork(handler, 2, 13, null, 0);
    }

    public void sendRechargeMoney(Handler handler, int amount) {
        byte[] buff = new byte[1024];
        CMD_MB_C_ZFBSavePay cmd = new CMD_MB_C_ZFBSavePay();
        // The caller's amount is stored with no range check, so a zero or negative value is
        // serialized unchanged.
        cmd.amount = amount;
        int length = cmd.writeToByteArray(buff, 0);
        // Sent through createNetWork with pair 300/211 and the written length.
        AppUtils.createNetWork(handler, 300, 211, buff, length);
    }
}
