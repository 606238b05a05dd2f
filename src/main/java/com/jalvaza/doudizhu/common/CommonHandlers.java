/*
 * Decodes server socket packets (CSocketMsg) on two main-thread handlers, shows toasts for their
 * results, updates CacheHoder state and relays decoded data to whatever handlers sit in the static
 * defaultHandler and tempHandler fields. feedbackHandler only turns operation success and failure
 * replies into toasts. basicHandler decodes system-mail and user-info packets, may update shared
 * cache state, and then decides whether a copy goes to tempHandler, to defaultHandler or to
 * neither. Routing reads both static fields on each message, so whatever is registered there at
 * that moment decides where data goes.
 */
package com.jalvaza.doudizhu.common;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.jalvaza.doudizhu.activity.LandlordActivity;
import com.jalvaza.doudizhu.cmd.mail.system.CmdMailSystemCount;
import com.jalvaza.doudizhu.cmd.mail.system.CmdMailSystemDetail;
import com.jalvaza.doudizhu.cmd.serverlist.TagUserInfoHead;
import com.jalvaza.doudizhu.cmd.user.CmdGRRequestFailuer;
import com.jalvaza.doudizhu.cmd.user.CmdGRUserStatus;
import com.jalvaza.doudizhu.cmd.user.CmdOperateFailure;
import com.jalvaza.doudizhu.cmd.user.CmdOperateSuccess;
import com.jalvaza.doudizhu.core.CSocketMsg;
import com.jalvaza.doudizhu.service.CacheHoder;
import com.jalvaza.doudizhu.service.GamePlaying;
import com.jalvaza.doudizhu.service.GameService;
import com.jalvaza.doudizhu.service.GuideService;
import com.jalvaza.doudizhu.service.RoomService;
import com.jalvaza.entity.UserEntity;

public class CommonHandlers {

	protected static final String TAG = "CommonHandlers";

	/**
	 * Receives copies of basicHandler packets; when it is null no copy is built at all, so nothing
	 * is forwarded.
	 */
	public static Handler defaultHandler;

	/**
	 * Receives decoded user-info heads and the own-user status message; its being null also
	 * decides forwarding when the back service is a GameService.
	 */
	public static Handler tempHandler;

	/***** 操作结果 提示信息 ****************************************************************/

	public static Handler feedbackHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Anything not carrying a CSocketMsg is ignored, and only main command 3 with
			// sub-command 900 or 901 produces a toast.
			if (msg.obj == null || !(msg.obj instanceof CSocketMsg)) {
				return;
			}
			CSocketMsg socketMsg = (CSocketMsg) msg.obj;
			switch (socketMsg.nMainCMDID) {
			case 3: // 用户信息

				if (socketMsg.nSubCMDID == 901) { // 操作失败
					CmdOperateFailure OperateFailure = new CmdOperateFailure();
					OperateFailure.readFromByteArray(socketMsg.vBuffer, 0);
					Toast.makeText(LandlordActivity.CURRENTYACTIVITY, OperateFailure.getSzDescribeString(),
							Toast.LENGTH_LONG).show();

					AppUtils.delay(100);
				} else if (socketMsg.nSubCMDID == 900) { // 操作成功

					CmdOperateSuccess OperateSuccess = new CmdOperateSuccess();
					OperateSuccess.readFromByteArray(socketMsg.vBuffer, 0);
					Toast.makeText(LandlordActivity.CURRENTYACTIVITY, OperateSuccess.getSzDescribeString(),
							Toast.LENGTH_LONG).show();

					AppUtils.delay(100);

				}

				break;

			default:
				break;
			}

		}
	};

	public static Handler basicHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {

			if (msg.obj == null || !(msg.obj instanceof CSocketMsg)) {
				return;
			}
			CSocketMsg socketMsg = (CSocketMsg) msg.obj;

			boolean isForward = false;

			// The copy is built up front so each branch can attach a Bundle; every copy carries
			// the original obj and arg1 = -1.
			Message defalutHandlerMessage = null;

			if (null != defaultHandler) {
				defalutHandlerMessage = new Message();
				defalutHandlerMessage.obj = msg.obj;
				defalutHandlerMessage.arg1 = -1;
			}

			switch (socketMsg.nMainCMDID) {
			case 1: // 系统邮件 1
				AppUtils.writeLog(TAG, "MailSystem数据");
				if (socketMsg.nSubCMDID == 118) {// 邮件详情 118

					CmdMailSystemDetail cmdMailSystemDetail = new CmdMailSystemDetail();
					cmdMailSystemDetail.readFromByteArray(socketMsg.vBuffer, 0);

					if (defalutHandlerMessage != null) {
						Bundle bundle = new Bundle();
						bundle.putSerializable("systemMailEntity", cmdMailSystemDetail.systemMailEntity);
						defalutHandlerMessage.setData(bundle);
					}

				} else if (socketMsg.nSubCMDID == 122) {// 邮件数量 122

					CmdMailSystemCount cmdMailSystemCount = new CmdMailSystemCount();
					cmdMailSystemCount.readFromByteArray(socketMsg.vBuffer, 0);

					// Both counters are set to the same decoded value.
					CacheHoder.systemMessageCount = cmdMailSystemCount.lCount;
					CacheHoder.systemMessageCountTotal = cmdMailSystemCount.lCount;

				}

				// Mail packets of every sub-command are forwarded, including ones not decoded
				// here, which carry only the original obj.
				isForward = true;
				break;
			case 3: // 用户信息 3
				AppUtils.writeLog(TAG, "用户信息");
				// Cleared when a status packet concerns another user; it gates the tempHandler
				// hand-off and forwarding for RoomService and GuideService.
				boolean sendDefaultMsg = true;
				if (socketMsg.nSubCMDID == 100//
						|| socketMsg.nSubCMDID == 20//
				) { // 用户信息头

					TagUserInfoHead userHead = new TagUserInfoHead();
					userHead.readFromByteArray(socketMsg.vBuffer, 0);

					if (null != tempHandler) {
						Message message = new Message();
						message.obj = userHead;
						tempHandler.sendMessage(message);
					}

				} else if (socketMsg.nSubCMDID == 102) { // 用户状态
					CmdGRUserStatus readUserStatus = new CmdGRUserStatus();
					readUserStatus.readFromByteArray(socketMsg.vBuffer, 0);

					if (defalutHandlerMessage != null) {
						Bundle bundle = new Bundle();
						bundle.putInt("nTableID", readUserStatus.userStatus.nTableID);
						bundle.putInt("nChairID", readUserStatus.userStatus.nChairID);
						bundle.putInt("lUserID", readUserStatus.lUserID);
						bundle.putLong("lScore", readUserStatus.dwScore);
						bundle.putInt("cbUserStatus", readUserStatus.userStatus.cbUserStatus);
						defalutHandlerMessage.setData(bundle);
					}
					if (readUserStatus.lUserID != CacheHoder.USERINFO.uid) {
						sendDefaultMsg = false;
					}
					AppUtils.writeLog("CommonHandlers3", "用户ID = " + readUserStatus.lUserID + "  状态 = "
							+ (int) readUserStatus.userStatus.cbUserStatus + "  GamePlaying.RUN.get() = " + GamePlaying.RUN.get());
					// 同桌玩家断线
					if (readUserStatus.userStatus.cbUserStatus == 6 && GamePlaying.RUN.get()
							&& readUserStatus.userStatus.nTableID == CacheHoder.USERINFO.deskid) {

						if (CacheHoder.DOUDIZHU_CONNECTION != null) {
							// The send timestamp is written while holding the lock on the
							// connection object itself.
							synchronized (CacheHoder.DOUDIZHU_CONNECTION) {
								CacheHoder.DOUDIZHU_CONNECTION.m_sendTime = System.currentTimeMillis();
							}
						}
						AppUtils.writeLog("CommonHandlers3", "用户断线进入");
						UserEntity foundUserByUserID = AppUtils.foundUserByUserID(readUserStatus.lUserID);
						if (null != foundUserByUserID) {
							AppUtils.writeLog("CommonHandlers3", "用户断线提示");
							Toast.makeText(LandlordActivity.CURRENTYACTIVITY, "玩家" + foundUserByUserID.uname + "已断线", Toast.LENGTH_LONG)
									.show();
						}

					}

					// When the user's own status is 2, the status copy goes to tempHandler
					// instead, and nulling it stops the defaultHandler send at the end.
					if (CacheHoder.USERINFO.uid == readUserStatus.lUserID && readUserStatus.userStatus.cbUserStatus == 2) {
						if (sendDefaultMsg && null != CommonHandlers.tempHandler) {
							CommonHandlers.tempHandler.sendMessage(defalutHandlerMessage);
							defalutHandlerMessage = null;
							isForward = false;
						}

					}

				} else if (socketMsg.nSubCMDID == 103) { // 请求失败
					CmdGRRequestFailuer readRequestFailure = new CmdGRRequestFailuer();
					readRequestFailure.readFromByteArray(socketMsg.vBuffer, 0);
					// Even a failed request sets the connection-success flag to true and clears
					// the stop flag before the progress display is closed.
					CacheHoder.IS_CONNECTION_SUCCESS.set(true);
					CacheHoder.STOP_CHECK_OTHER_CONNECTION_THREAD = false;
					AppUtils.cancelProgress();

					Toast.makeText(LandlordActivity.CURRENTYACTIVITY, readRequestFailure.szDescribeString, Toast.LENGTH_LONG).show();
				}

				// && binds tighter than ||, so forwarding happens for a GameService with no
				// tempHandler, or for a RoomService or GuideService with sendDefaultMsg true. For
				// example, a RoomService receiving another player's status (sendDefaultMsg false)
				// forwards nothing. This check can set isForward again after the hand-off above,
				// but the nulled message still blocks the send.
				if (LandlordActivity.CURRENTYACTIVITY.BACK_SERVICE instanceof GameService && null == tempHandler
						|| LandlordActivity.CURRENTYACTIVITY.BACK_SERVICE instanceof RoomService && sendDefaultMsg
						|| LandlordActivity.CURRENTYACTIVITY.BACK_SERVICE instanceof GuideService && sendDefaultMsg) {
					isForward = true;
				}
				break;
			default:
				break;
			}

			// Both conditions are needed: the copy exists only when defaultHandler was set and the
			// copy was not already handed to tempHandler.
			if (defalutHandlerMessage != null && isForward) {

				AppUtils.writeLog(TAG, "开始转发数据");

				AppUtils.writeLog("CommonHandlers3", "message.arg1 = " + defalutHandlerMessage.arg1 + "   message.arg2 = "
						+ defalutHandlerMessage.arg2);

				defaultHandler.sendMessage(defalutHandlerMessage);
			}

		}
	};

}
