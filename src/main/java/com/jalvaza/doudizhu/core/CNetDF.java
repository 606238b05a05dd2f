/*
 * Defines the client's network constants: three port numbers, the command IDs of the binary
 * protocol, the byte codes for account and device type, a table of avatar drawables and a few
 * string settings. Command IDs come in two levels, a main ID and a sub ID. The same numbers recur
 * in many groups; 100 alone is login success, kind list, user enter, table info and game start. A
 * message is therefore named by the pair of main and sub ID, which is what CSocketMsg carries.
 * Every member is static and final, so the class holds no per-instance state.
 */
package com.jalvaza.doudizhu.core;

import com.jalvaza.doudizhu.activity.R;

public class CNetDF {
	/**
	 * One of three distinct ports declared here (8300, 8880 and 9001). They are plain ints, so
	 * nothing in this class checks them against the 0–65535 port range.
	 */
	public static final int PORT = 8300;
	public static final int SHORT_MESSAGE_PORT = 8880;
	/**
	 * Declared as byte, like the account-type codes below, so it fits a one-byte field without a
	 * cast; the value 2 is used as given.
	 */
	public static final byte DEVICE_TYPE = 2;
	/**
	 * Kept as a single long; this class does not split it into parts or compare it with anything.
	 */
	public static final long PLAZA_VERSION = 101056515;

	/**
	 * The three account-type codes 0, 1 and 2 are all distinct, so a switch on this byte can tell
	 * the three kinds apart.
	 */
	public static final byte GAME_USER_TYPE_YOUKE = 0;
	public static final byte GAME_USER_TYPE_JALVAZA = 1;
	public static final byte GAME_USER_TYPE_WEIBO = 2;

	public static final int CONNET_FAIL = 3;

	public static final int LBS_PORT = 9001;

	/**
	 * Main ID 1000 with sub IDs 1–3. Sub values restart at small numbers under every main ID (1
	 * here is also SUB_MB_LOGON_GAMEID), so a sub ID has meaning only together with its main ID.
	 */
	public static final int MDM_CM_SYSTEM = 1000; // 系统命令
	// 系统命令
	public static final int SUB_CM_SYSTEM_MESSAGE = 1; // 系统消息

	public static final int SUB_CM_ACTION__MESSAGE = 2; // 动作消息

	public static final int SUB_CM_DOWN_LOAD_MODULE = 3; // 下载消息

	/**
	 * Requests in this group use the low sub IDs 1, 2, 5 and 9, and the replies use 100, 101 and
	 * 102, so one switch on a main-100 message can tell requests from replies by range.
	 */
	public static final int MDM_MB_LOGON = 100; // 注册登陆

	public static final int SUB_MB_LOGON_GAMEID = 1; // 游戏标识登录

	public static final int SUB_MB_LOGON_ACCOUNTS = 2; // 帐号登录

	public static final int SUB_MB_LOGON_SUCCESS = 100; // 登录成功

	public static final int SUB_MB_LOGON_FAILURE = 101; // 登录失败

	public static final int SUB_MB_LOGON_FINISH = 102; // 登录完成

	public static final int SUB_MB_LOGON_YOUKE = 9; // 游客登录

	public static final int SUB_MB_LOGON_LEWAN = 5;

	/**
	 * Under main ID 101 the list replies are 100 and 101, with 200 marking the end. The codes
	 * 250–253 are declared here as well, so a handler for this group has to cover both ranges.
	 */
	public static final int MDM_MB_SERVER_LIST = 101; // 服务器列表

	public static final int SUB_MB_LIST_KIND = 100; // 种类列表

	public static final int SUB_MB_LIST_SERVER = 101; // 房间列表

	public static final int SUB_MB_LIST_FINISH = 200; // 列表完成

	public static final int SUB_MB_MATCHSCORE_PAY = 250; // 查询笔芯条件

	public static final int SUB_MB_MATCHSCORE_LIST = 253; // 笔芯列表

	public static final int SUB_MB_PAYSUCCESS = 251; // 笔芯支付成功

	public static final int SUB_MB_PAYFAILURE = 252; // 笔芯支付失败

	/**
	 * The sub IDs declared after this main ID span small request codes 1–31, the replies 100 and
	 * 101, a 102–341 block of account, payment, property and ranking codes, and 800–803 for files.
	 */
	public static final int MDM_MB_USER_SERVICE = 300; // 用户服务

	public static final int SUB_MB_USER_SERVICE = 102; // 用户服务

	public static final int SUB_MB_MODIFY_ACCOUNTS = 1; // 用户帐号

	public static final int SUB_MB_MODIFY_LOGON_PASS = 2; // 修改密码

	public static final int SUB_MB_MODIFY_INSURE_PASS = 3; // 修改密码

	public static final int SUB_MB_MODIFY_INDIVIDUAL = 4; // 修改资料

	public static final int SUB_MB_REGISTER_ACCOUNTS = 3; // 注册帐号

	public static final int SUB_MB_UPDATE_NOTIFY = 200; // 升级提示

	public static final int SUB_MB_OPERATE_SUCCESS = 100; // 操作成功

	public static final int SUB_MB_OPERATE_FAILURE = 101; // 操作失败

	/**
	 * The 211 request pairs with the success and failure values 218 and 219. The values 212–217
	 * between them belong to property codes declared further down, so a new code here must avoid
	 * that whole block.
	 */
	public static final int SUB_MB_ZFBSAVE_PAY = 211; // 支付宝充值密钥获取

	public static final int SUB_MB_ZFBSAVEPAY_SUCCESS = 218; // 支付宝充值成功

	public static final int SUB_MB_ZFBSAVEPAY_FAILURE = 219; // 支付宝充值失败

	public static final int SUB_MB_USER_INDIVIDUAL = 200; // 个人资料

	public static final int SUB_MB_QUERY_INDIVIDUAL = 10; // 获取个人资料

	public static final int SUB_MB_USER_BUY_SUCCESS = 214; // 用户购买结束

	public static final int SUB_MB_BINGEMAIL = 110; // 绑定邮箱

	public static final int SUB_MB_MODUSER_INFO = 311; // 修改用户资料

	public static final int SUB_MB_UPDATAINFO = 312; // 更新资料

	public static final int SUB_MB_USER_MATCH_RANK = 31; // 比赛等级排行榜

	public static final int SUB_MB_USER_USER_INFO = 20;// 用户信息

	public static final int SUB_MB_USER_USER_RANK = 30;// 用户排行榜

	public static final int SUB_MB_SEND_WEIBO = 340;// 绑定微博

	public static final int SUB_MB_GETVERIFY = 341;// 发送验证码

	public static final int SUB_MB_NOTICE = 317;// 游戏通知

	public static final int SUB_MB_FindTodayRank = 318;// 今日排行

	public static final int SUB_MB_FindRoomState = 319;// 房间人数

	public static final int SUB_MB_FINEMONEY = 320;// 找回金币

	// 道具
	public static final int SUB_MB_USE_PROPERTY = 215;// 使用道具

	/**
	 * Property and exchange codes are 212 and 215–217 plus 220–222, and they sit among 211, 214,
	 * 218 and 219. That leaves 213 as the only unused value from 211 to 222.
	 */
	public static final int SUB_MB_PROPERTY_FAILURE = 217;// 使用道具失败

	public static final int SUB_MB_PROPERTY_BUY = 220;// 道具购买

	public static final int SUB_MB_GOLD_BUY_SUC = 221;// 金币兑换成功

	public static final int SUB_MB_GOLD_BUY_FAI = 222;// 金币兑换失败

	/**
	 * 800 asks for the list and 801 for a download, which ends in 802 or 803. This block stays
	 * clear of every other user-service value.
	 */
	public static final int SUB_MB_FILELIST = 800;// 文件列表

	public static final int SUB_MB_FILEDOWN = 801;// 文件下载

	public static final int SUB_MB_FILESUCCESS = 802;// 文件下载成功

	public static final int SUB_MB_FILEFAILUSE = 803;// 文件下载失败

	public static final int SUB_MB_SHOP_PROPERTY = 330;// 商城道具

	public static final int SUB_MB_FIND_PROPERTY = 212;// 我的道具

	public static final int SUB_MB_PROPERTY_SUCCESS = 216;// 使用道具成功

	/**
	 * MDM_GP_LOGON, MDM_GP_MAIL and MDM_GP_LBS are all 1, while MDM_GP_SERVER_LIST and
	 * MDM_GP_FRIEND are both 2. The main ID value alone does not decide which of these groups a
	 * message belongs to.
	 */
	public static final int MDM_GP_LOGON = 1; // datacenter内中心服务协议

	public static final int MDM_GP_SERVER_LIST = 2; // GP服务端列表

	public static final int MDM_GP_USER_SERVICE = 3; // 用户服务

	public static final int SUB_GP_MODIFY_LOGON_PASS = 101; // 修改登录密码

	public static final int SUB_GP_MODUSER_DATA = 304; // 修改用户资料

	public static final int SUB_GP_MODUSER_FEEDBACK = 305; // 用户反馈

	public static final int SUB_GP_MODUSER_FINDPASSWORD = 309; // 找回密码

	public static final int SUB_GP_LOGON_BINDEMAIL = 103; // 对登陆邮箱

	public static final int SUB_GP_LOGON_WEIBO = 4; // 微博登陆

	public static final int SUB_GP_OPERATE_SUCCESS = 900; // 操作成功

	public static final int SUB_GP_OPERATE_FAILURE = 901; // 操作失败

	/**
	 * Friend requests run 1–7, and the results start at 100 with a result or failure code for each
	 * request. The list replies 110 and 113 are closed by the finish codes 116 and 115, and 112 is
	 * unused.
	 */
	public static final int MDM_GP_FRIEND = 2; // 好友

	public static final int SUB_GP_ADD_FRIEND = 1; // 添加好友

	public static final int SUB_GP_USER_RELATION = 2; // 添加关注

	public static final int SUB_GP_GET_FANS_NUM = 3; // 获取粉丝个数

	public static final int SUB_GP_GET_FRIEND_NUM = 4; // 获取关注个数

	public static final int SUB_GP_DEL_FRIENDS = 5; // 删除好友

	public static final int SUB_GP_GET_FANS_LIST = 6; // 获取粉丝列表

	public static final int SUB_GP_GET_FRIEND_LIST = 7; // 获取关注列表

	public static final int SUB_GP_ADD_FRIEND_SUCCESS = 100; // 添加好友信息

	public static final int SUB_GP_ADD_FRIEND_FAILED = 101; // 添加好友失败

	public static final int SUB_GP_GET_FANS_NUM_RESULT = 104; // 粉丝个数

	public static final int SUB_GP_GET_FANS_NUM_FAILED = 105; // 获取粉丝个数失败

	public static final int SUB_GP_GET_FRIEND_NUM_RESULT = 106; // 获取关注个数

	public static final int SUB_GP_GET_FRIEND_NUM_FAILED = 107; // 获取关注个数失败

	public static final int SUB_GP_DEL_FRIEND_SUCCESS = 108; // 删除成功

	public static final int SUB_GP_DEL_FRIEND_FAILED = 109; // 删除失败

	public static final int SUB_GP_GET_FANS_LIST_RESULT = 110; // 获取粉丝列表

	public static final int SUB_GP_GET_FANS_LIST_FAILED = 111; // 获取粉丝列表失败

	public static final int SUB_GP_GET_FRIEND_LIST_RESULT = 113; // 获取关注列表

	public static final int SUB_GP_GET_FRIEND_LIST_FAILED = 114; // 获取关注列表失败

	public static final int SUB_GP_GET_FANS_LIST_FINISH = 116; // 获取粉丝列表完成

	/**
	 * 117 and 118 follow the finish codes and mark, for each fans-list entry, whether it is
	 * followed.
	 */
	public static final int SUB_GP_USER_RELATION_YES = 117; // 获取粉丝列表是否关注

	public static final int SUB_GP_USER_RELATION_NO = 118; // 获取粉丝列表不关注

	public static final int SUB_GP_GET_FRIEND_LIST_FINISH = 115; // 获取关注列表完成

	public static final int MDM_GP_MAIL = 1; // 邮件

	public static final int SUB_GP_SUBMIT_MAIL = 1;// 提交邮件

	public static final int SUB_GP_SUBMIT_MAIL_SUCCESS = 100;// 提交邮件成功

	public static final int SUB_GP_SUBMIT_MAIL_FAILED = 101;// 提交邮件失败

	public static final int SUB_GP_SUBMIT_SUCCESS = 1;// 发送成功

	public static final int SUB_GP_SUBMIT_FAILED = 2;// 发送失败

	public static final int SUB_GP_GET_MY_MAIL_UNREAD_COUNT = 3;// 获取用户未读邮件数量

	public static final int SUB_GP_GET_SYS_MAIL = 10;// 获取系统邮件

	public static final int SUB_GP_GET_MAIL_DETAIL = 6;// 获取邮件详情

	public static final int SUB_GP_GET_MAIL_DETAIL_RESULT = 110;// 获取邮件详情成功

	public static final int SUB_GP_GET_MAIL_DETAIL_FAILED = 111;// 获取邮件详情失败

	public static final int SUB_GP_DELETE_MAIL = 4;// 删除邮件

	public static final int SUB_GP_MARK_READED = 5;// 标记已读

	public static final int SUB_GP_GET_SYS_MAIL_RESULT = 118;// 获取系统邮件成功

	public static final int SUB_GP_GET_SYS_MAIL_FAILED = 119;// 获取系统邮件失败

	public static final int SUB_GP_GET_MY_SYS_MAIL_COUNT = 12;// 获取系统邮件数量

	/**
	 * Written in hex: the requests 0x01, 0x03, 0x04 and 0x05 are 1, 3, 4 and 5. The replies
	 * 0x65–0x69 are 101–105: near failure 101, target result 102, target failure 103, near result
	 * 104 and no result 105.
	 */
	public static final int MDM_GP_LBS = 1;

	public static final int SUB_GP_SUBMIT_LOCATION = 0x01;

	public static final int SUB_GP_GET_NEAR_USER = 0x05;

	public static final int SUB_GP_GET_TARGET_USER = 0x03;

	public static final int SUB_GP_GET_TARGET_UUSER = 0x04;

	public static final int SUB_GP_GET_NEAR_RESULT = 0x68;

	public static final int SUB_GP_GET_NEAR_FAILED = 0x65;

	public static final int SUB_GP_GET_NEAR_NO_RESULT = 0x69;

	public static final int SUB_GP_GET_TARGET_RESULT = 0x66;

	public static final int SUB_GP_GET_TARGET_FAILED = 0x67;

	/**
	 * 0X1f5, 0X1f6 and 0X01f7 are 501, 502 and 503 in decimal; the leading zero in 0X01f7 does not
	 * change the value.
	 */
	public static final int SUB_GP_GET_WHO_PLAYING_LIST = 0X1f5;

	public static final int SUB_GP_GET_RANK_LIST = 0X1f6;

	public static final int SUB_GP_GET_WHO_PL_EX = 0X01f7;

	public static final int SUB_GP_KINDLIST = 111;

	public static final int SUB_GP_GET_KINDONLINELIST = 12;

	public static final int SUB_GP_GET_WILLSTARTROON = 13;

	public static final int SUB_GP_WILLSTARTMES = 112;

	public static final int SUB_GP_GMMUC_RESULT = 104;

	// 短消息
	public static final int SUB_GP_GET_SENDMESSAGE_LIST = 14;

	/**
	 * Short-message requests run 14–20 and their replies 122–140. The all-messages finish is
	 * written in hex, 0x88 = 136, right after the send and receive finish codes 134 and 135.
	 * Requests 19 and 20 pair with 137/138 and 139/140.
	 */
	public static final int SUB_GP_GET_RECVMESSAGE_LIST = 15;

	public static final int SUB_GP_DEL_MESSAGE = 17;

	public static final int SUB_GP_GET_MESSAGE_ALL = 18;

	public static final int SUB_GP_READ_MESSAGE = 16;

	public static final int SUB_GP_GET_SEND_MES_LIST_RESULT = 126;

	public static final int SUB_GP_GET_SEND_MES_LIST_FAILED = 127;

	public static final int SUB_GP_GET_RECV_MES_LIST_RESULT = 128;

	public static final int SUB_GP_GET_RECV_MES_LIST_FAILED = 129;

	public static final int SUB_GP_READ_MESSAGE_RESULT = 130;

	public static final int SUB_GP_READ_MESSAGE_FAILED = 131;

	public static final int SUB_GP_DEL_MESSAGE_RESULT = 132;

	public static final int SUB_GP_DEL_MESSAGE_FAILED = 133;

	public static final int SUB_GP_GET_SEND_MES_LIST_FINISH = 134;

	public static final int SUB_GP_GET_RECV_MES_LIST_FINISH = 135;

	public static final int SUB_GP_GET_MESSAGE_ALL_FINISH = 0x88;

	public static final int SUB_GP_GET_MSM_COUNT_RESULT = 122;

	public static final int SUB_GP_GET_MSM_COUNT_FAILED = 123;

	public static final int SUB_GP_GET_RECV_lIST_NUM = 19;

	public static final int SUB_GP_GET_RECV_LIST_NUM_RESULT = 137;

	public static final int SUB_GP_GET_RECV_LIST_NUM_FAILED = 138;

	public static final int SUB_GP_GET_SEND_lIST_NUM = 20;

	public static final int SUB_GP_GET_SEND_LIST_NUM_RESULT = 139;

	public static final int SUB_GP_GET_SEND_LIST_NUM_FAILED = 140;

	public static final int SUB_GR_REQUEST_FAILURE = 103;

	// Game Server / Common Command

	public static final int MDM_GR_USER = 3;

	public static final int MDM_GR_STATUS = 4;

	/**
	 * SUB_GR_USER_ENTER and SUB_GR_TABLE_INFO are both 100, and the score and status pairs are
	 * both 101 and 102, so these codes are told apart only by the main ID they arrive with.
	 */
	public static final int SUB_GR_USER_ENTER = 100;

	public static final int SUB_GR_USER_SCORE = 101;

	public static final int SUB_GR_USER_STATUS = 102;

	public static final int SUB_GR_USER_CHAIR_REQ = 10;

	public static final int SUB_GR_TABLE_INFO = 100;

	public static final int SUB_GR_TABLE_STATUS = 101;

	public static final int SUB_GR_USER_RULE = 1;

	public static final int SUB_GR_USER_LOOKON = 2;

	public static final int SUB_GR_USER_SITDOWN = 3;

	public static final int SUB_GR_USER_STANDUP = 4;

	public static final int SUB_GR_LOGON_USERID = 1;

	public static final int SUB_GR_LOGON_MOBILE = 2;

	public static final int SUB_GR_LOGON_SUCCESS = 100;

	public static final int SUB_GR_LOGON_FAILURE = 101;

	public static final int SUB_GR_LOGON_FINISH = 102;

	public static final int SUB_GR_UPDATE_NOTIFY = 200;

	// 用户聊天
	public static final int SUB_GR_USER_CHAT = 201;

	public static final int SUB_GR_WISPER_CHAT = 202;

	// 用户表情
	public static final int SUB_GR_USER_EXPRESSION = 203;

	public static final int SUB_GR_WISPER_EXPRESSION = 204;

	/**
	 * By value, the client codes SUB_C_ 1, 2 and 3 line up with the server codes SUB_S_ 101, 103
	 * and 104 for calling score, playing cards and passing. Start, banker and end take 100, 102
	 * and 105.
	 */
	public static final int SUB_S_CALL_SCORE = 101;

	public static final int SUB_C_CALL_SCORE = 1;

	public static final int SUB_S_USERINFO = 201;

	public static final int SUB_S_USERSTANDUP = 202;

	public static final int SUB_S_BANKER_INFO = 102;

	// 斗地主命令
	public static final int SUB_S_OUT_CARD = 103;

	public static final int SUB_C_OUT_CARD = 2;

	public static final int SUB_S_PASS_CARD = 104;

	public static final int SUB_C_PASS_CARD = 3;

	/**
	 * 0x15e is 350 in decimal.
	 */
	public static final int SUB_GAME_UPDATE = 0x15e;

	public static final int SUB_S_GAME_START = 100;

	public static final int SUB_S_GAME_END = 105;

	// 机器人命令
	public static final int SUB_S_RERANDCARD = 203;

	public static final int SUB_GF_GAME_STATUS = 100;

	public static final int SUB_GR_USER_WRITE_SCORE = 333;

	public static final int SUB_GR_CLEAN_SCORE = 310;

	// 房间道具
	public static final int SUB_GR_PROPERTY_BUY = 300;

	public static final int SUB_GR_PROPERTY_SUCCESS = 301;

	public static final int SUB_GR_PROPERTY_FAILURE = 302;

	public static final int SUB_GR_PROPERTY_USE = 303;

	public static final int MDM_GR_LOGON = 1;

	/**
	 * Match sub IDs fill 400–409, and SUB_GR_MATCH_RANKINGS at 0x19a = 410 extends the run to
	 * 400–410 without a gap.
	 */
	public static final int MDM_GR_MATCH = 7;

	// 比赛命令
	public static final int SUB_GR_MATCH_FEE = 400;

	public static final int SUB_GR_MATCH_NUM = 401;

	public static final int SUB_GR_MATCH_RANKINGS = 0x19a;

	public static final int SUB_GR_LEAVE_MATCH = 402;

	public static final int SUB_GR_MATCH_INFO = 403;

	public static final int SUB_GR_MATCH_WAIT_TIP = 404;

	public static final int SUB_GR_MATCH_RESULT = 405;

	public static final int SUB_GR_MATCH_STATUS = 406;

	public static final int SUB_GR_MATCH_USER_COUNT = 407;

	public static final int SUB_GR_MATCH_DESC = 408;

	public static final int SUB_GR_MATCH_WAIT_TABLE = 409;

	public static final int SUB_GR_CONFIG_COLUMN = 100;

	public static final int SUB_GR_CONFIG_SERVER = 101;

	public static final int SUB_GR_CONFIG_FINISH = 103;

	public static final int SUB_GF_USER_READY = 2; // 用户同意

	public static final int SUB_GR_LOGON_ACCOUNTS = 3; // 帐号登录

	public static final int SUB_GF_GAME_SCENE = 101; // 游戏场景

	public static final int SUB_GF_LOOKON_GONFIG = 3;

	public static final int SUB_GF_LOOKON_STATUS = 102;

	public static final int SUB_GF_SYSTEM_MESSAGE = 200; // 系统消息

	public static final int SUB_GF_ACTION_MESSAGE = 201; // 动作消息

	public static final int SUB_GF_GAME_OPTION = 1; // 游戏配置

	public static final int SUB_GF_USER_CHAT = 10; // 用户聊天

	public static final int SUB_GF_USER_EXPRESSION = 11; // 用户表情

	public static final int SUB_GF_LEAVE_TIME = 300; // 剩余时间

	public static final int SUB_GR_INVITE_USER = 300; // 用户邀请

	/**
	 * 0x13b = 315 (failure), 0X13A = 314 (success) and 0x13C = 316 (match rank success) form the
	 * consecutive run 314–316.
	 */
	public static final int SUB_GU_USERRANK_FAILURE = 0x13b;

	// 每周排行
	public static final int SUB_GR_USERRANK_SUCCESS = 0X13A;

	public static final int SUB_GF_WEEKRANK_REQUEST = 500;

	public static final int SUB_GF_WEEKRANK_SUCCESS = 505;

	public static final int SUB_GF_WEEKRANK_FAILUE = 506;

	public static final int SUB_GR_MATCHRANK_SUCCESS = 0x13C;

	public static final int SUB_GR_CONFIG_PROPERTY = 102;

	/**
	 * Values 600–608 interleave results and failures: 600/601, 602/603 with 604 and 605 for the
	 * same list, then 606/607 and the count code 608.
	 */
	public static final int SUB_GC_GWPL_RESULT = 600;

	public static final int SUB_GC_GWPL_FAILED = 601;

	public static final int SUB_GC_GWPLEX_FAILED = 607;

	public static final int SUB_GC_GRL_RESULT = 602;

	// 领地红包
	public static final int SUB_GC_GRL_TREASURE = 605;

	public static final int SUB_GC_GRL_FAILED = 603;

	public static final int SUB_GC_GRL_OVERPAGE = 604;

	public static final int SUB_GC_GWPLEX_COUNT = 608;

	public static final int SUB_GC_GWPLEX_RESULT = 606;

	public static final int PROPERTY_ID_SCORE_CLEAR = 16;

	/**
	 * Frame and game sub IDs overlap in value (ready is 2, as is out card), so main ID 100 or 200
	 * decides which set of codes applies.
	 */
	public static final int MDM_GF_FRAME = 100;

	public static final int MDM_GF_GAME = 200;

	/**
	 * 31 Android drawable IDs indexed by face number. Index 0 is the default face and index n from
	 * 1 to 30 is face_n; for example faceID[5] is R.drawable.face_5. Any index below 0 or above 30
	 * throws ArrayIndexOutOfBoundsException. Reading R ties this class to the app's generated
	 * resources.
	 */
	public final static int[] faceID = { R.drawable.face_moren,
			R.drawable.face_1, R.drawable.face_2, R.drawable.face_3,
			R.drawable.face_4, R.drawable.face_5, R.drawable.face_6,
			R.drawable.face_7, R.drawable.face_8, R.drawable.face_9,
			R.drawable.face_10, R.drawable.face_11, R.drawable.face_12,
			R.drawable.face_13, R.drawable.face_14, R.drawable.face_15,
			R.drawable.face_16, R.drawable.face_17, R.drawable.face_18,
			R.drawable.face_19, R.drawable.face_20, R.drawable.face_21,
			R.drawable.face_22, R.drawable.face_23, R.drawable.face_24,
			R.drawable.face_25, R.drawable.face_26, R.drawable.face_27,
			R.drawable.face_28, R.drawable.face_29, R.drawable.face_30 };

	/**
	 * Two distinct direction values, 1 and 2, for marking a message as outgoing to or incoming
	 * from the server.
	 */
	public static final int SEND_TO_SERVER = 1;

	public static final int REV_FROM_SERVER = 2;

	/**
	 * 401 and 402 are also SUB_GR_MATCH_NUM and SUB_GR_LEAVE_MATCH, so the main ID sent with them
	 * is what tells them apart.
	 */
	public static final int SUB_GF_CHOSE_CARD = 401;// 房主选择是否可以抢地主

	public static final int SUB_GF_CHOSE_RESULT = 402;// 房主选择结果

	// 游戏模块ID
	public static final int MODULEID = 200;
	// 安装包私有的游戏大厅的包名
	public static final String GAMEHALL_PACKAGE = "com.jalvaza.activity";

	public static final String SZ_WEBURL = "http://qp2.gamehall.example";

	public static final String SZ_PRODUCT = "示例游戏";

	public static final String URL_DOWNLOAD = "";

	public static final String URL_LOGONRELEASE = "";

	/**
	 * Completes the 201–204 run with SUB_S_USERINFO 201, SUB_S_USERSTANDUP 202 and
	 * SUB_S_RERANDCARD 203.
	 */
	public static final int SUB_S_WIN_MESSAGE = 204;

}
