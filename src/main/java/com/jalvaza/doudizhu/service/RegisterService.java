/*
 * Builds the registration form inside the activity's child layout and checks a phone-number
 * account, a nickname and a password pair when the user submits. It then packs the values into a
 * RegisterEntity and sends them on a background thread. registerHandler receives the server's
 * replies on the main looper. A logon-success reply stores the credentials. The list-finish reply
 * hashes and saves the password, compares the first room's version with the installed one, and
 * then either asks for an update address through updateHandler or opens the login screen. Cancel
 * and back return to the entry or login screen.
 */
package com.jalvaza.doudizhu.service;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalvaza.doudizhu.activity.LandlordActivity;
import com.jalvaza.doudizhu.activity.R;
import com.jalvaza.doudizhu.cmd.SendInterface;
import com.jalvaza.doudizhu.cmd.logon.CmdLogonFailure;
import com.jalvaza.doudizhu.cmd.logon.CmdLogonSuccess;
import com.jalvaza.doudizhu.cmd.logon.CmdTagGameServer;
import com.jalvaza.doudizhu.cmd.logon.CmdUpdateAdr;
import com.jalvaza.doudizhu.cmd.user.CMD_GP_BindEmail;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.core.CSocketMsg;
import com.jalvaza.doudizhu.custom.UpdateAndDownload;
import com.jalvaza.entity.RegisterEntity;
import com.jalvaza.entity.RoomEntity;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *         类说明：注册服务
 */

public class RegisterService implements BackService {

	public static final String TAG = "RegisterService";
	/**
	 * Set by the version check in the list-finish reply; updateHandler later passes nUpdateType -
	 * 1 to the downloader, so it must be set before the update-address request goes out.
	 */
	private int nUpdateType;
	// 昵称最大长度
	private static int LENGTH_ZNAME = 10;
	/**
	 * Nickname limit used when neither the current text nor the incoming text has a multibyte
	 * character; LENGTH_ZNAME applies otherwise.
	 */
	private static int LENGTH_YNAME = 20;
	// 性别，默认为男
	private String sex = "man";
	/**
	 * Prefill values that init copies into the form when they are non-null; clear() resets all
	 * four to null.
	 */
	private String username = null;
	private String usernickname = null;
	private String password = null;
	private String password01 = null;
	private String phonenum = null;
	//判断从哪里点击注册进入的注册界面
	private boolean bFromLogin = true;
	private LandlordActivity activity;
	private EditText userName;
	private EditText pwd;
	private EditText repwd;
	private EditText nickName;
	private Button submit;
	private Button cancel;
	private LinearLayout register_mailbox;
	private View view;
	private LinearLayout register_phone;
	// 用户输入的用户名
	private String szAccounts;

	// 用户输入的登陆密码
	private String szLoginPassWord;

	// 用户输入的确认密码
	private String szInsurePassWord;
	// 用户输入的用户昵称
	private String szNickName;
	/**
	 * Editor on the "DDZLOGIN" preferences. It is created in init and shared by the reply handlers
	 * and saveAttrbutes, and each batch of writes ends with commit.
	 */
	private SharedPreferences.Editor editor;
	private AlertDialog myDialog;

	/**
	 * Registers itself as the activity's back handler and sets the service type before building
	 * the UI, so back presses reach back() while this form is shown.
	 */
	public RegisterService(LandlordActivity activity) {

		this.activity = activity;
		this.activity.setBackService(this);
		LandlordActivity.SERVICETYPE = 5;

		init();
	}

	private void init() {

		RelativeLayout childLayout = activity.getChildLayout();
		childLayout.removeAllViews();

		// Inflating with the child layout as root attaches the form to it, which is why the later
		// lookups can go through activity.findViewById.
		view = LayoutInflater.from(activity).inflate(R.layout.register_game,
				activity.getChildLayout());


		SharedPreferences setting = activity.getSharedPreferences("DDZLOGIN", Context.MODE_PRIVATE);
		editor = setting.edit();

		userName = (EditText) view.findViewById(R.id.register_username);
		register_phone = (LinearLayout) view.findViewById(R.id.register_phone);

		// Only the nickname field gets this filter; the account and password fields have no length
		// limit here.
		AdnNameLengthFilter filter = new AdnNameLengthFilter();
		InputFilter[] filters = { filter };

		if (null != username) {
			userName.setText("" + username);
		}

		// editText 2
		pwd = (EditText) activity.findViewById(R.id.register_password);


		if (null != password) {
			pwd.setText("" + password);
		}

		// editText 3
		repwd = (EditText) activity.findViewById(R.id.register_repassword);


		if (null != password01) {
			repwd.setText("" + password01);
		}

		// editText 5
		nickName = (EditText) activity.findViewById(R.id.register_nickname);
		nickName.setFilters(filters);

		if (null != usernickname) {
			nickName.setText("" + usernickname);
		}

		// 提交按钮
		submit = (Button) activity.findViewById(R.id.register_true);
		// 返回按钮
		cancel=(Button)activity.findViewById(R.id.register_cancel);
		submit.setOnTouchListener(new AppUtils.AlphaChange(R.drawable.btn_ok));
		cancel.setOnTouchListener(new AppUtils.AlphaChange(R.drawable.btn_cancel));
		// 提交按钮监听事件
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// 防连击
				if (AppUtils.isMultiClick(v.getId())) {
					return;
				}

				// Releases and drops any existing connection before validation. The second null
				// check runs under the lock because another thread may clear the field between the
				// two tests.
				if (CacheHoder.NETWORK_CONNECTION != null) {

					synchronized (CacheHoder.NETWORK_CONNECTION) {
						if (CacheHoder.NETWORK_CONNECTION != null) {
							CacheHoder.NETWORK_CONNECTION.Release();
							CacheHoder.NETWORK_CONNECTION = null;
						}
					}
				}



				// 检查用户输入是否合法；
				boolean bCorrect = false;

				// 用户帐号
				szAccounts = userName.getText().toString();
				if (null == szAccounts || szAccounts.equals("")) {

					AppUtils.ShowNormalTip(activity, "请输入您的手机号码");

					return;
				} else if (szAccounts.trim().length() < 11) {

					AppUtils.ShowNormalTip(activity, "手机号码不正确，请重新输入");

					return;
				} else {
					// 检查手机号段
					int nHead = Integer.parseInt(szAccounts.trim().substring(0,
							3));
					// Only these prefixes are accepted. For example, "15812345678" gives nHead 158
					// and passes, while "17012345678" gives 170 and fails. Only a minimum length
					// of 11 after trim is checked, so longer strings can also pass.
					if ((nHead >= 130 && nHead <= 139)
							|| (nHead >= 150 && nHead <= 159)
							|| (nHead >= 180 && nHead <= 189)) {

						bCorrect = true;

					}

					if (!bCorrect) {

						AppUtils.ShowNormalTip(activity, "手机号码不正确，请重新输入");

						return;
					}
				}

				// 验证昵称
				szNickName = nickName.getText().toString();

				// length starts at the char count, and each character in U+4E00..U+9FA5 adds one
				// more, so a CJK character counts as two. For example, two CJK characters give 4
				// and meet the minimum, while "abc" gives 3 and is rejected.
				char[] ch = szNickName.toCharArray();
				int length = ch.length;

				for (int i = 0; i < ch.length; i++) {

					if (ch[i] >= '\u4e00' && ch[i] <= '\u9fa5') {
						length++;
					}
					// Together these range checks reject anything except 0-9, A-Z, a-z, underscore
					// (95) and 19968..40869, which is U+4E00..U+9FA5 in decimal.
					if (ch[i] < 48) {

						AppUtils.ShowNormalTip(activity, "昵称只能输入汉字、数字、英文字母及下划线。");

						return;
					}
					if (ch[i] > 57 && ch[i] < 65) {

						AppUtils.ShowNormalTip(activity, "昵称只能输入汉字、数字、英文字母及下划线。");

						return;
					}
					if (ch[i] > 90 && ch[i] < 97 && ch[i] != 95) {

						AppUtils.ShowNormalTip(activity, "昵称只能输入汉字、数字、英文字母及下划线。");

						return;
					}
					if (ch[i] > 122 && ch[i] < 19968) {

						AppUtils.ShowNormalTip(activity, "昵称只能输入汉字、数字、英文字母及下划线。");

						return;
					}
					if (ch[i] > 40869) {

						AppUtils.ShowNormalTip(activity, "昵称只能输入汉字、数字、英文字母及下划线。");

						return;
					}

				}

				// An empty nickname passes the character loop untouched, so it is caught here
				// before the length test.
				if (null == szNickName || szNickName.equals("")) {

					AppUtils.ShowNormalTip(activity, "昵称不能为空！");

					return;
				} else {

					if (length < 4) {
						AppUtils.ShowNormalTip(activity, "对不起！昵称长度不足，请重新输入。");

						return;
					}
				}

				// 密码

				szLoginPassWord = pwd.getText().toString();

				if (null == szLoginPassWord || szLoginPassWord.equals("")) {

					AppUtils.ShowNormalTip(activity, "密码不能为空");

					return;
				}

				// Length is counted after trim, so spaces at the ends do not count toward the six.
				// Both fields are cleared so the user retypes them together.
				if (szLoginPassWord.trim().length() < 6) {

					AppUtils.ShowNormalTip(activity, "密码长度不足6位，请重新输入！");
					pwd.setText("");

					repwd.setText("");

					return;
				}

				// 确认密码
				szInsurePassWord = repwd.getText().toString();

				// The confirmation must equal the untrimmed password exactly.
				if (null == szInsurePassWord || szInsurePassWord.equals("")
						|| !szInsurePassWord.equals(szLoginPassWord)) {
					AppUtils.ShowNormalTip(activity, "两次输入密码不匹配");

					pwd.setText("");

					repwd.setText("");

					return;
				}

				// 3.检查网络是否连接；

				if (AppUtils.checkConnect(activity)) {
					// 有网络
					// 发送注册命令
					// 开启新线程进行连接
					AppUtils.writeLog(TAG, "网络检查是否连接   ");
					// The request is sent off the UI thread; replies arrive through
					// registerHandler, which is bound to the main looper.
					new Thread(new Runnable() {

						@Override
						public void run() {

							showProgress(R.string.commiting, true);

							// 注册实体对象
							RegisterEntity registerEntity = new RegisterEntity();

							// 设置登录密码
							registerEntity
									.setSzLoginPass(szLoginPassWord);

							// 确认密码
							registerEntity
									.setSzInsurePass(szInsurePassWord);
							// Face id and gender are sent as fixed zeros.
							registerEntity.setwFaceID(0);
							// 性别
							registerEntity.setCbGender((byte) 0);

							// 设置注册账号
							registerEntity.setSzAccounts(szAccounts);

							registerEntity.setSzNickName(szNickName);

							registerEntity.setSzVerify("");

							registerEntity
									.setwWhereDown(CacheHoder.nWhereDownload);

							// 注册后即以新帐号登录, 先清空上一次登录的房间列表
							if (CacheHoder.ROOMS != null)
								CacheHoder.ROOMS.rooms.clear();
							if (CacheHoder.NORMAL_ROOMS != null)
								CacheHoder.NORMAL_ROOMS.rooms.clear();
							if (CacheHoder.HUAFEI_ROOMS != null)
								CacheHoder.HUAFEI_ROOMS.rooms.clear();
							if (CacheHoder.LEZUAN_ROOMS != null)
								CacheHoder.LEZUAN_ROOMS.rooms.clear();

							// 1.注册请求包
							SendInterface.registerAccount(registerEntity,
									registerHandler);

						}
					}).start();

				}
			}
		});

		// 取消按钮监听事件
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel clears the prefill values, shows the entry screen and stores usertype 0
				// in the login preferences.
				if (!AppUtils.isMultiClick(v.getId())) {
					// 把信息清空
					clear();
					// 返回入口界面
					activity.getChildLayout().removeAllViews();
					new LoginModeService(activity, "", false, false, false);


					SharedPreferences setting = activity.getSharedPreferences(
							"DDZLOGIN", Context.MODE_PRIVATE);
					editor = setting.edit();
					editor.putInt("usertype", 0);
					editor.commit();
				}
			}
		});
	}

	/**
	 * Clears the prefill values and opens LoginService when bFromLogin is true; otherwise it
	 * returns to the entry screen and carries over the account text. bFromLogin is only assigned
	 * true in this class.
	 */
	@Override
	public void back(boolean autoExit, int type) {

		clear();

		if (bFromLogin) {
			//从LoginService 中点击注册
			CacheHoder.LOGIN_SERVICE = new LoginService(activity);
		}else {
			//从入口界面点击注册
			new LoginModeService(activity, userName.getText().toString(), false, false, false);
		}
	}

	/**
	 * Requires the whole string to match, not just part of it; the pattern is compiled again on
	 * every call.
	 */
	public static boolean macher(String str, String pattern) {
		Pattern p = Pattern.compile(pattern);
		Matcher m = p.matcher(str);
		boolean b = m.matches();
		return b;
	}

	/**
	 * True when the UTF-8 form is longer than the char count. For example, "ab" is 2 bytes for 2
	 * chars and gives false, while one CJK character is 3 bytes for 1 char and gives true.
	 */
	private static Boolean isCN(String str) {
		Boolean is;
		try {
			byte[] bytes = str.getBytes("UTF-8");

			if (bytes.length == str.length()) {
				is = false;
			} else {
				is = true;
			}
		} catch (UnsupportedEncodingException e) {
			is = false;
			e.printStackTrace();
		}

		return is;
	}

	// 根据是否含汉字限定昵称长度
	private class AdnNameLengthFilter implements InputFilter {

		/**
		 * Recomputed on every call, so the limit drops from 20 to 10 as soon as the existing text
		 * or the typed text holds a multibyte character.
		 */
		private int nMax;

		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {

			String s1 = dest.toString();
			String s = source.toString();

			if (isCN(s1) || isCN(s)) {
				// 含有中文
				nMax = LENGTH_ZNAME;
			} else {
				// 全部为英文
				nMax = LENGTH_YNAME;
			}

			// Room left after replacing dest[dstart, dend). For example, with limit 10, dest
			// length 8 and nothing replaced, the room is 2, so typing 5 chars keeps only the first
			// 2. null accepts the source as is, and "" rejects it.
			int nLength = nMax - (dest.length() - (dend - dstart));
			if (nLength <= 0) {
				// 已达到最大长度，不再接受输入
				return "";
			} else if (nLength >= end - start) {
				return null;

			} else {
				return source.subSequence(start, start + nLength);
			}
		}
	}

	/**
	 * Passes every message to the base class and adds no handling of its own.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}

	};

	@SuppressLint("HandlerLeak")
	Handler registerHandler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {

			if (msg.obj != null) {
				if (msg.obj instanceof CSocketMsg) {
					final CSocketMsg socketMsg = (CSocketMsg) msg.obj;
					final int nMainCMDID = socketMsg.nMainCMDID;
					final int nSubCMDID = socketMsg.nSubCMDID;
					AppUtils.writeLog(
							TAG,
							"RegisterService : socketMsg.nMainCMDID = " + socketMsg.nMainCMDID+"  ; socketMsg.nSubCMDID = "+ socketMsg.nSubCMDID);

					switch (nMainCMDID) {

					// The bind-email reply hides the progress dialog, marks usertype 1, waits 500
					// ms and then opens the login screen.
					case 1: {

						if (nSubCMDID == 103) {// 绑定邮箱

							// 接受到绑定了邮箱以后反馈给前台

							CMD_GP_BindEmail bindEmail = new CMD_GP_BindEmail();
							bindEmail.readFromByteArray(socketMsg.vBuffer, 0);

							showProgress(R.string.empty, false);

							editor.putInt("usertype", 1);
							editor.commit();

							AppUtils.delay(500);

							CacheHoder.LOGIN_SERVICE = new LoginService(activity);

						}

					}
						break;
					case 100: {

						// Sub 101 shows the server's failure text. Sub 100 saves the account and
						// the untrimmed password and raises the login flags. This branch does not
						// change the screen.
						if (nSubCMDID == 101) {

							// 登录失败时给用户进行提示

							CmdLogonFailure logonFailure = new CmdLogonFailure();
							logonFailure.readFromByteArray(socketMsg.vBuffer, 0);
							AppUtils.cancelProgress();
							AppUtils.writeLog(TAG, "注册失败 = "
									+ logonFailure.getSzDescribeString());
							AppUtils.ShowNormalTip(activity, logonFailure.getSzDescribeString());
							AppUtils.delay(1500);

						} else if (nSubCMDID == 100) {
							//保存密码到本地
							editor.putString("PWD", szLoginPassWord);
							editor.putString("LOGIN", szAccounts);
							editor.commit();
							CacheHoder.SHOW_PSW = true;
							// 登录成功
							CmdLogonSuccess m_logonSuccess = new CmdLogonSuccess();
							m_logonSuccess.readFromByteArray(socketMsg.vBuffer,0);
							CacheHoder.IS_LOGIN_SUCCESS = true;
							CacheHoder.isLogin = true;

						}
					}
						break;

					case 101: {

						// At the end of the server list, the stored password becomes the MD5 of
						// the trimmed password's bytes, and the first room's versionAN is compared
						// with the installed version. A non-zero result requests the update
						// address and breaks out of the switch before LoginService is created.
						if (nSubCMDID == 200) {

							AppUtils.writeLog(TAG, "SUB_MB_LIST_FINISH");

							AppUtils.writeLog(TAG, "示例登入");

							CacheHoder.PASSWORD = AppUtils.md5(szLoginPassWord.trim().toString()
									.getBytes());
							saveAttrbutes();

							// 检查是否需要更新
							if (CacheHoder.ROOMS.rooms.size() > 0) {
								RoomEntity roomEntity = CacheHoder.ROOMS.rooms.get(0);
								nUpdateType = AppUtils.updateJudge(
										AppUtils.versionToLong("com.jalvaza.doudizhu.activity"),
										roomEntity.versionAN);
								if (nUpdateType != 0) {
									AppUtils.cancelProgress();
									CacheHoder.SEND_SOCKET.CmdAskForUpdateAdr(updateHandler, 999);
									break;
								}
							}

							CacheHoder.LOGIN_SERVICE = new LoginService(activity);
							AppUtils.cancelProgress();

						} else if (nSubCMDID == 101) {

							// Each server record is taken as 171 bytes, so a 342-byte buffer gives
							// 2 records and a remainder under 171 is ignored. nOffset moves
							// forward by the byte count each read returns.
							final int nCount = socketMsg.vBuffer.length
									/ 171;

							CmdTagGameServer tagGameServer = new CmdTagGameServer();
							int nOffset = 0;
							for (int i = 0; i < nCount; i++) {

								int nByte = tagGameServer.readFromByteArray(
										socketMsg.vBuffer, nOffset);

								nOffset += nByte;
							}

						}
					}
						break;
					}
				}
			}
		}
	};//end: RegisterHandler

	/**
	 * Handles the reply to the update-address request sent with code 999. Only main 300 / sub 350
	 * is acted on, and the downloader gets nUpdateType - 1, so a type of 1 becomes 0.
	 */
	private Handler updateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.obj != null && msg.obj instanceof CSocketMsg) {
				final CSocketMsg socketMsg = (CSocketMsg) msg.obj;
				final int nMainCMDID = socketMsg.nMainCMDID;
				final int nSubCMDID = socketMsg.nSubCMDID;
				AppUtils.writeLog(TAG, "msg.obj  is CSocketMsg ### socketMsg.nMainCMDID is "
						+ nMainCMDID + "   socketMsg.nSubCMDID is " + nSubCMDID);
				if(nMainCMDID == 300 && nSubCMDID == 350){
					CmdUpdateAdr CmdUpdateAdr = new CmdUpdateAdr();
					CmdUpdateAdr.readFromByteArray(socketMsg.vBuffer,0);
					UpdateAndDownload updateAndDownload = new UpdateAndDownload();
					if(CmdUpdateAdr.szUpdateAddr != null){
						updateAndDownload.updateSoftware(nUpdateType -1, CmdUpdateAdr.szUpdateAddr);
					}
				}
			}else{
				AppUtils.writeLog(TAG, "else " + msg.what);
			}
		}
	};



	/**
	 * Does nothing while an exception notice is showing. Otherwise it shows the shared progress
	 * dialog with a no-op cancel listener, or dismisses CacheHoder.myDialog if it is up; the
	 * message id is used only when showing.
	 */
	private void showProgress(int message, boolean isShow) {

		if (CacheHoder.EXCEPTIONSHOWING.get()) {

			return;
		}

		if (isShow) {

			AppUtils.showProgress(activity, new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
				}
			}, message);
		} else {
			if (CacheHoder.myDialog != null && CacheHoder.myDialog.isShowing()) {
				CacheHoder.myDialog.dismiss();
			}
		}
	}

	/**
	 * Resets only the prefill fields; the sz* values from the last submit stay set, because the
	 * reply handlers read them later.
	 */
	private void clear() {
		this.username = null;
		this.usernickname = null;
		this.password = null;
		this.password01 = null;

	}

	// 记录相关数据
	private void saveAttrbutes() {
		// Marks the account as remembered with usertype 1 and stores the trimmed account and
		// password, replacing the untrimmed password saved on logon success.
		editor.putBoolean("AUTOLOGIN", CacheHoder.auto);
		editor.putBoolean("REMPWD", true);
		editor.putInt("usertype", 1);
		editor.putString("LOGIN", szAccounts.trim().toString());
		editor.putString("PWD", szLoginPassWord.trim().toString());
		editor.commit();
	}

}
