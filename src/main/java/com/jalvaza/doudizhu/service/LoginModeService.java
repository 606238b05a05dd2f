/*
 * Drives the account login screen and sends the login requests, then reacts to the server's
 * replies. The constructor picks one of two paths. On a first launch it looks for a saved guest id
 * and posts autoLogin() to the UI thread. Otherwise it sets type 1 and calls init() to show the
 * form. Login requests go through clearBeforeLogin() and login(), with loginJalvaZaHandler as the
 * reply handler. Shared CacheHoder statics carry state between these steps: USER_TYPE (0, 1 or 2,
 * as in the saveAttrbutes doc), the connection objects, the auto-login flag and LOGIN_SERVICE.
 */
package com.jalvaza.doudizhu.service;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalvaza.doudizhu.activity.LandlordActivity;
import com.jalvaza.doudizhu.activity.R;
import com.jalvaza.doudizhu.cmd.SendInterface;
import com.jalvaza.doudizhu.cmd.logon.CmdLogonFailure;
import com.jalvaza.doudizhu.cmd.logon.CmdLogonSuccess;
import com.jalvaza.doudizhu.cmd.logon.CmdTagGameServer;
import com.jalvaza.doudizhu.cmd.logon.CmdUpdateAdr;
import com.jalvaza.doudizhu.cmd.user.CMD_GP_BindEmail;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.common.CommonHandlers;
import com.jalvaza.doudizhu.core.CSocketMsg;
import com.jalvaza.doudizhu.custom.UpdateAndDownload;
import com.jalvaza.entity.RoomEntity;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 游戏登录模式服务
 */
public class LoginModeService implements BackService,View.OnClickListener {

	public static final String TAG = "LoginModeService";

	/**
	 * Remember-password flag. The checkbox listeners in init() keep it true whenever
	 * CacheHoder.auto is true.
	 */
	private boolean rem = false;
	/**
	 * Account name for the current attempt. For a guest it is the numeric id from YouKe.txt, and
	 * "0" when no id is stored. After a successful login it becomes the uid.
	 */
	private String loginname = new String();
	/**
	 * Starts empty. readLeWanAttrbutes and readWeiBoAttrbutes fill it from preferences only when
	 * rem is set; otherwise it keeps its earlier value.
	 */
	private String loginpwd = new String();
	public static boolean isChangeAccount = false;
	private LandlordActivity activity;
	/** 把内嵌布局渲染出来 */
	private View view;
	private EditText edtName;
	private EditText edtPsd;
	private Button btnRemPsd;
	private Button btnAutoLogin;
	private Button btnLewanTab;
	private Button btnSinaTab;
	private Button btnLogin;
	private Button btnRegister;
	private TextView tvShowAppoint,tvFindPsd;
	private Button btnBack;
	/**
	 * Set by the caller. init() starts a background auto-login only when this and CacheHoder.auto
	 * are both true.
	 */
	private boolean bCanAutoLogin;
	/**
	 * Set when the room list finishes, from comparing the installed version with the first room's
	 * versionAN. updateHandler reads it later, so that handler relies on this having been set
	 * first.
	 */
	private int nUpdateType;
	
	/**
	 * Preferences file holding the last account name. login() compares against it to decide
	 * whether to clear the "recently_the_play" preferences.
	 */
	private SharedPreferences isRepeatLogin_SP;
	/**
	 * Preferences file "DDZLOGIN": stored user type, flags and credentials for types 1 and 2.
	 * editor is its only writer here.
	 */
	private SharedPreferences setting;
	private SharedPreferences.Editor editor;
	/**
	 * True while the first-launch path is active. It changes how login(), saveAttrbutes and the
	 * list-finished reply behave, and becomes false once the room list has arrived.
	 */
	public boolean firstLogin;
	/**
	 * Parameters: bfirst picks the first-launch path, and youke forces guest type when a saved
	 * guest id exists. strName is the starting account name. It may be replaced by the guest id,
	 * or by stored names in autoLogin().
	 */
	public LoginModeService(LandlordActivity activity, String strName, boolean bCanAutoLogin, boolean bfirst, boolean youke) {
		// Cancels any timer left in CacheHoder and any showing progress dialog, so neither
		// outlives this screen.
		if (CacheHoder.timer!=null) {
			CacheHoder.timer.cancel();
		}
		AppUtils.cancelProgress();

		CacheHoder.CURRENT_GENDER = -1;
		this.activity = activity;
		// Registers this object with the activity, so the back key reaches back().
		this.activity.setBackService(this);
		// 初始化账号
		loginname = strName;
		this.bCanAutoLogin = bCanAutoLogin;
		CacheHoder.bSingleGame = false;
		isRepeatLogin_SP = activity.getSharedPreferences("isFirstLogin", Activity.MODE_PRIVATE);
		setting = activity.getSharedPreferences("DDZLOGIN", Activity.MODE_PRIVATE);
		editor = setting.edit();
		firstLogin = bfirst;
		if(bfirst){
			String path = Environment.getExternalStorageDirectory() + "/JalvaZa";
			Log.d("doudizhu", "path:"+path);
			String filePatch = path + "/YouKe.txt";
			try {
				File file = new File(path);
				if (!file.exists()) {
					file.mkdirs();
				}
				File FileDes = new File(filePatch);
				boolean YouKeFirst = true;
				// The file's existence alone decides the case. With no file, the user is treated
				// as a brand-new guest with name "0". The server assigns the real id, and the
				// success reply writes it here.
				if (FileDes.exists()) {
					YouKeFirst = false;
				}
				if (YouKeFirst) {
					loginname = "0";
					CacheHoder.USER_TYPE = 0;
				} else {	
					// youke overrides the stored "usertype" preference. Otherwise the type from
					// the last successful login is used, with 0 as the default.
					if (youke) {
						CacheHoder.USER_TYPE = 0;
					}else {
						CacheHoder.USER_TYPE = setting.getInt("usertype", 0);
					}
					// Only guests read the id from the file. For types 1 and 2, autoLogin()
					// reloads the name and password from preferences.
					if (CacheHoder.USER_TYPE == 0) {
						RandomAccessFile oSaveFile = new RandomAccessFile(FileDes, "rw");
						loginname = oSaveFile.readLine();
						// An empty or missing first line falls back to "0", the same value as a
						// fresh guest.
						if (loginname== null || loginname.equals("")) {
							loginname = "0";
						}
						Log.d("doudizhu", "loginname:"+loginname);
						oSaveFile.close();
					}
				}
			} catch (IOException e) {
				// Any I/O failure also falls back to guest name "0". USER_TYPE keeps whatever had
				// been set before the failure.
				Log.d("doudizhu", "e:"+e.toString());
				loginname = "0";
				e.printStackTrace();
			}
			// autoLogin() runs through runOnUiThread instead of directly. The constructor then
			// finishes first, and the login runs as a separate UI-thread task.
			new Thread(new Runnable() {
				public void run() {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							autoLogin();
						}
					});
				}
			}).start();
		}else {
			// Without bfirst, the form always opens on type 1 fields. Changing to type 2 needs the
			// tab click in onClick.
			CacheHoder.USER_TYPE = 1;
			init();
		}
		//隐藏导航界面
		if(CacheHoder.guidPop!=null){
			// Closes the guide popup and resets window alpha to 1. After 300 ms the timer shows
			// the game scene on the UI thread; its task cancels the timer itself, so it fires
			// once.
			CacheHoder.guidPop.dismiss();
			CacheHoder.guidPop = null;
			Window window = activity.getWindow();
			window.getAttributes().alpha=1;
			activity.getWindow().setWindowAnimations(R.anim.normal_login);
			final Timer timer = new Timer();
			TimerTask timeTask = new TimerTask() {
				@Override
				public void run() {
					timer.cancel();
					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							activity.getGameScene().Show();
						}
					});
				}
			};
			timer.schedule(timeTask, 300);
		}
	}

	/**
	 * Inflates the form and shows it. It then restores the two checkbox states from preferences
	 * and reveals the field group for the current USER_TYPE. onClick calls it again on each tab
	 * switch, which rebuilds the view and rebinds the fields.
	 */
	private void init() {

		view = AppUtils.initView(activity, R.layout.login_mode);
		view.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		AppUtils.showView(activity, R.layout.login_mode, view);
		CacheHoder.auto = setting.getBoolean("AUTOLOGIN", false);
		rem = setting.getBoolean("REMPWD", true);

		btnRemPsd = (Button) view.findViewById(R.id.rem_psd);
		// Turning remember-password off also clears auto-login. In the other listener, turning
		// auto-login on also sets remember-password. Together they keep the rule that auto-login
		// implies a remembered password.
		btnRemPsd.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (AppUtils.isMultiClick(v.getId())) {
					return;
				}
				AppUtils.makeFeedback(23, 0, 0);
				if (rem) {
					btnRemPsd.setBackgroundResource(R.drawable.login_checkbox_img_off);
					rem = false;
					btnAutoLogin.setBackgroundResource(R.drawable.login_checkbox_img_off);
					CacheHoder.auto = false;
				} else {
					btnRemPsd.setBackgroundResource(R.drawable.login_checkbox_img_on);
					rem = true;
				}
			}
		});

		btnAutoLogin = (Button) view.findViewById(R.id.auto_login);
		btnAutoLogin.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (AppUtils.isMultiClick(v.getId())) {
					return;
				}
				AppUtils.makeFeedback(23, 0, 0);
				if (CacheHoder.auto) {
					btnAutoLogin.setBackgroundResource(R.drawable.login_checkbox_img_off);
					CacheHoder.auto = false;
				} else {
					btnAutoLogin.setBackgroundResource(R.drawable.login_checkbox_img_on);
					CacheHoder.auto = true;
					btnRemPsd.setBackgroundResource(R.drawable.login_checkbox_img_on);
					rem = true;
				}
			}
		});

		// Syncs both checkbox images with the values just read, before any click.
		btnRemPsd.setBackgroundResource(rem ? R.drawable.login_checkbox_img_on: R.drawable.login_checkbox_img_off);
		btnAutoLogin.setBackgroundResource(CacheHoder.auto ? R.drawable.login_checkbox_img_on: R.drawable.login_checkbox_img_off);

		btnLewanTab = (Button) view.findViewById(R.id.lewan_tab);
		btnLewanTab.setOnClickListener(this);
		btnSinaTab = (Button) view.findViewById(R.id.sina_tab);
		btnSinaTab.setOnClickListener(this);
		// Type 2 shows the sina field group and its authorisation link. Type 1 shows the lewan
		// group and the find-password link. For any other type, edtName and edtPsd stay unset.
		if (CacheHoder.USER_TYPE == 2) {
			readWeiBoAttrbutes();
			view.findViewById(R.id.lewan).setVisibility(View.GONE);
			view.findViewById(R.id.sina).setVisibility(View.VISIBLE);

			tvShowAppoint = (TextView) view.findViewById(R.id.show_appoint);
			tvShowAppoint.setVisibility(View.VISIBLE);
			tvShowAppoint.setText(Html.fromHtml("<u>授权声明</u>"));
			tvShowAppoint.setOnClickListener(this);

			edtName = (EditText) view.findViewById(R.id.sina_name);
			edtName.setText(loginname);
			edtPsd = (EditText) view.findViewById(R.id.sina_psd);
			edtPsd.setText(loginpwd);
			btnSinaTab.setBackgroundResource(R.drawable.sina_tab_focus);
			btnLewanTab.setBackgroundResource(R.drawable.lewan_tab_unfocus);
		} else if (CacheHoder.USER_TYPE == 1) {
			readLeWanAttrbutes();
			view.findViewById(R.id.lewan).setVisibility(View.VISIBLE);
			view.findViewById(R.id.sina).setVisibility(View.GONE);
			view.findViewById(R.id.show_appoint).setVisibility(View.GONE);
			tvFindPsd = (TextView) view.findViewById(R.id.find_psd);
			tvFindPsd.setText(Html.fromHtml("<u>忘记密码</u>"));
			tvFindPsd.setOnClickListener(this);
			edtName = (EditText) view.findViewById(R.id.lewan_name);
			edtName.setText(loginname);
			edtPsd = (EditText) view.findViewById(R.id.lewan_psd);
			edtPsd.setText(loginpwd);
			btnSinaTab.setBackgroundResource(R.drawable.sina_tab_unfocus);
			btnLewanTab.setBackgroundResource(R.drawable.lewan_tab_focus);
		}

		btnLogin = (Button) view.findViewById(R.id.login);
		btnLogin.setOnClickListener(this);
		btnLogin.setOnTouchListener(new AppUtils.AlphaChange(R.drawable.btn_login2));
		btnRegister = (Button) view.findViewById(R.id.register);
		btnRegister.setOnClickListener(this);
		btnRegister.setOnTouchListener(new AppUtils.AlphaChange(R.drawable.btn_regist2));

		// 自动登陆
		if (CacheHoder.auto && bCanAutoLogin) {
			// Runs autoLogin() on a new thread, so the form is already on screen when the stored
			// credentials are submitted.
			new Thread(new Runnable() {
				public void run() {
					autoLogin();
				}
			}).start();
		}
	}

	/**
	 * Ignores both arguments and always returns to the login service screen.
	 */
	@Override
	public void back(boolean bExitGame, int nGotoIndx) {
		AppUtils.showLoginService();
	}

	/**
	 * 读取乐玩帐号保存的属性
	 */
	private void readLeWanAttrbutes(){
		// The if (rem) guards the loginpwd assignment that follows it, despite the blank lines, so
		// the password is loaded only when it was remembered.
		CacheHoder.auto = setting.getBoolean("AUTOLOGIN", false);
		rem = setting.getBoolean("REMPWD", true);
		// 读取记录账号
		loginname = setting.getString("LOGIN", "");
		// 读取记录密码
		if (rem)
			
		loginpwd = setting.getString("PWD", "");
	}
	
	/**
	 * 读取新浪微博帐号保存的属性
	 */
	private void readWeiBoAttrbutes(){
		// Same steps as readLeWanAttrbutes, but with the SINA_LOGIN and SINA_PWD keys.
		CacheHoder.auto = setting.getBoolean("AUTOLOGIN", false);
		rem = setting.getBoolean("REMPWD", true);
		// 读取记录账号
		loginname = setting.getString("SINA_LOGIN", "");
		// 读取记录密码
		if (rem)
			loginpwd = setting.getString("SINA_PWD", "");
	}

	/**
	 * 保存设置属性
	 * @param usertype 0表示游客，1表示乐玩，2表示新浪微博
	 */
	private void saveAttrbutes(int usertype){
		// The user type is always stored, even for guests, so the next first-launch constructor
		// can restore it.
		editor.putInt("usertype", usertype);
		// On the first-launch path init() has not run, so edtName and edtPsd may be unset. This
		// check keeps them from being read then, and it also skips guests.
		if (usertype != 0 && !firstLogin) {
			
			editor.putBoolean("AUTOLOGIN", CacheHoder.auto);
			editor.putBoolean("REMPWD", rem);
			loginname = edtName.getText().toString();
			loginpwd = edtPsd.getText().toString();
			// The name is saved either way; the password only when rem is set. Type 2 writes its
			// own keys, and every other non-guest type writes LOGIN and PWD.
			if (rem) {
				if(usertype == 2){
					editor.putString("SINA_LOGIN", loginname);
					editor.putString("SINA_PWD", loginpwd);
				}else{
					editor.putString("LOGIN", loginname);
					editor.putString("PWD", loginpwd);
				}
			} else {
				if(usertype == 2){
					editor.putString("SINA_LOGIN", loginname);
				}else{
					editor.putString("LOGIN", loginname);					
				}
			}
		}
		// commit() writes synchronously, so the values are on disk before the method returns.
		editor.commit();
	}

	/**
	 * 登陆之前，强制断开网络，清空静态变量
	 */
	private void clearBeforeLogin() {
		// Each of the four connections is checked again inside its own lock. It is released and
		// set to null only if another thread has not already done so.
		if (CacheHoder.DOUDIZHU_CONNECTION != null) {
			synchronized (CacheHoder.DOUDIZHU_CONNECTION) {
				if (CacheHoder.DOUDIZHU_CONNECTION != null) {
					CacheHoder.DOUDIZHU_CONNECTION.Release();
					CacheHoder.DOUDIZHU_CONNECTION = null;
				}
			}
		}
		if (CacheHoder.NETWORK_CONNECTION != null) {
			synchronized (CacheHoder.NETWORK_CONNECTION) {
				if (CacheHoder.NETWORK_CONNECTION != null) {
					CacheHoder.NETWORK_CONNECTION.Release();
					CacheHoder.NETWORK_CONNECTION = null;
				}
			}
		}
		if (CacheHoder.LBS_CONNECTION != null) {
			synchronized (CacheHoder.LBS_CONNECTION) {
				if (CacheHoder.LBS_CONNECTION != null) {
					CacheHoder.LBS_CONNECTION.Release();
					CacheHoder.LBS_CONNECTION = null;
				}
			}
		}

		if (CacheHoder.SHORTMESSAGE_NETWORK_CONNECTION != null) {
			synchronized (CacheHoder.SHORTMESSAGE_NETWORK_CONNECTION) {
				if (CacheHoder.SHORTMESSAGE_NETWORK_CONNECTION != null) {
					CacheHoder.SHORTMESSAGE_NETWORK_CONNECTION.Release();
					CacheHoder.SHORTMESSAGE_NETWORK_CONNECTION = null;
				}
			}
		}

		// Turns off the network-change listener and the logged-in flag. The list-finished reply
		// turns the listener back on.
		CacheHoder.LISTENCONNECTCHANGERECEIVER.set(false);
		CacheHoder.IS_LOGIN_SUCCESS = false;

		CacheHoder.USERINFO.face = 0;
		CacheHoder.WEI_BO_USER_FACE = null;

		CommonHandlers.tempHandler = null;

		// Clears cached users and all four room lists, so a new login does not mix with data from
		// a previous one.
		if (CacheHoder.USER_MAP != null)
			CacheHoder.USER_MAP.clear();

		if (CacheHoder.ROOMS != null)
			CacheHoder.ROOMS.rooms.clear();
		if (CacheHoder.NORMAL_ROOMS != null)
			CacheHoder.NORMAL_ROOMS.rooms.clear();
		if (CacheHoder.HUAFEI_ROOMS != null)
			CacheHoder.HUAFEI_ROOMS.rooms.clear();
		if (CacheHoder.LEZUAN_ROOMS != null)
			CacheHoder.LEZUAN_ROOMS.rooms.clear();
	}

	/**
	 * 检测登陆服务界面是否填写正确
	 * @param strloginname
	 * @param strloginpwd
	 * @return
	 */
	private boolean CheckLogin(String strloginname, String strloginpwd, int usertype) {
		// True only when both name and password are non-empty. Otherwise it shows a tip for the
		// first empty field, name before password.
		boolean bRight = false;
		if (strloginname.equals("")) {
			AppUtils.ShowNormalTip(this.activity, "用户名不能为空");
		} else if (strloginpwd.equals("")) {
			AppUtils.ShowNormalTip(this.activity, "密码不能为空");
		} else {
			bRight = true;
		}
		return bRight;
	}

	/**
	 * 登陆功能
	 * @param loginname
	 * @param loginpwd
	 * @param usertype 0表示游客，1表示乐玩，2表示新浪微博
	 */
	private void login(String loginname, String loginpwd, int usertype){
		// Disconnects and clears state before validating, so a rejected form still leaves the
		// client disconnected.
		clearBeforeLogin();
		// 界面填写的正确时，连接服务器
		if (CheckLogin(loginname, loginpwd, usertype)) {
			// 点击登陆按钮时，保证登陆Service不能被释放
			if(firstLogin)
			CacheHoder.LOGIN_SERVICE = new LoginService(activity);

			AppUtils.writeLog(TAG, "网络检查是否连接   ");
			showProgress(R.string.loading_game, true);
			// Type 2 keeps the raw name and password in CacheHoder and sends them through
			// SEND_SOCKET. Other types clear those fields, store an MD5 of the password and send
			// through SendInterface.
			if (usertype == 2) {
				CacheHoder.WEIBO_USER_NAME = loginname;
				CacheHoder.WEIBO_PSW = loginpwd;
				CacheHoder.SEND_SOCKET.logonByWeiBo(loginname, loginpwd, loginJalvaZaHandler);
			} else {
				CacheHoder.WEIBO_USER_NAME = null;
				CacheHoder.WEIBO_PSW = null;
				CacheHoder.PASSWORD = AppUtils.md5(loginpwd.getBytes());
				SendInterface.userLogin(loginname, loginpwd, loginJalvaZaHandler);
			}
			// When the account differs from the last one used, the new name is stored and all
			// "recently_the_play" preferences are wiped.
			if(!loginname.equals(isRepeatLogin_SP.getString("username", ""))) {
				isRepeatLogin_SP.edit().putString("username", loginname).commit();
				SharedPreferences preference = activity.getSharedPreferences("recently_the_play", Activity.MODE_PRIVATE);
				preference.edit().clear().commit();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Repeated clicks on the same view id are dropped. This also covers the tabs and the login
		// button.
		if (AppUtils.isMultiClick(v.getId())) {
			return;
		}
		switch (v.getId()) {
		case R.id.lewan_tab:
			// A tab already active does nothing. Otherwise loginname is cleared, the type is
			// switched and init() rebuilds the form, loading that type's saved name.
			if (CacheHoder.USER_TYPE != 1) {
				loginname = "";	
				CacheHoder.USER_TYPE = 1;
				init();
			}
			break;
		case R.id.sina_tab:
			if (CacheHoder.USER_TYPE != 2) {
				loginname = "";
				CacheHoder.USER_TYPE = 2;
				init();
			}
			break;
		// 忘记密码
		case R.id.find_psd:
			new FindPasswordService(activity);
			break;
		// 注册
		case R.id.register:
			new RegisterService(activity);
			break;
		// 登陆
		case R.id.login:
			// 检测是否连接成功
			if (AppUtils.checkConnect(activity)) {
				// login() runs off the UI thread with the current field text and type, and only
				// after checkConnect passes.
				new Thread(new Runnable() {
					public void run() {
						// 用户名密码不为空并且连接成功
						login(edtName.getText().toString(), edtPsd.getText().toString(),CacheHoder.USER_TYPE);
					}
				}).start();
			}
			break;
		// 授权信息
		case R.id.show_appoint:
			ShowAppoint();
			break;
		}
	}

	/**
	 * Does nothing while an exception dialog is showing. With canCanel true, it shows a progress
	 * dialog whose cancel listener does nothing. With false, it only dismisses CacheHoder.myDialog
	 * if it is showing.
	 */
	private void showProgress(int nTxtStrId, boolean canCanel){
		if (CacheHoder.EXCEPTIONSHOWING.get() == true) {
			return;
		}
		if (canCanel) {
			AppUtils.showProgress(this.activity, new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
				}
			}, nTxtStrId);
		} else {
			if (CacheHoder.myDialog != null
					&& CacheHoder.myDialog.isShowing()) {
				CacheHoder.myDialog.dismiss();
			}
		}
	}
	
	/**
	 * Receives dialog results; the ok id exits the app.
	 */
	Handler backHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case R.id.ok:
				// 不保存，退出游戏
				AppUtils.exit(activity, true);
				break;
			default:
				break;
			}
		};
	};

	/**
	 * The cancel id sends the user back to the login service screen.
	 */
	Handler errHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case R.id.cancel:
				back(true, 0);
				break;
			}
		};
	};
	private Dialog emailDialog;
	/**
	 * After the email-verification tip, ok dismisses emailDialog if set. It then starts an
	 * ACTION_VIEW intent on a blank page from the current activity.
	 */
	Handler emailLoginHandler = new Handler(Looper.getMainLooper()){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case R.id.ok:
				if (emailDialog != null)
					emailDialog.dismiss();
				Uri uri = Uri.parse("about:blank");  
		        Intent it = new Intent(Intent.ACTION_VIEW, uri);   
				LandlordActivity.CURRENTYACTIVITY.startActivity(it);
				break;
			default:
				break;
			}
		};
	} ;

	/**
	 * Handles every reply to the login requests on the main looper, keyed by main and sub command
	 * ids. Messages whose obj is not a CSocketMsg are ignored.
	 */
	Handler loginJalvaZaHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			if (msg.obj == null || !(msg.obj instanceof CSocketMsg)) {
				return;
			}
			CSocketMsg socketMsg = (CSocketMsg) msg.obj;
			AppUtils.writeLog(TAG, "LoginModeService : socketMsg.nMainCMDID = "
					+ socketMsg.nMainCMDID + "  ; socketMsg.nSubCMDID = "
					+ socketMsg.nSubCMDID);
			switch (socketMsg.nMainCMDID) {
			case 1:
				switch (socketMsg.nSubCMDID) {
				// 绑定邮箱
				case 103:
					// Main 1, sub 103 means the account needs a bound email. The client parses it,
					// stops the progress, releases the network connection, requests the bind mail
					// with szUID and tells the user to verify.
					CMD_GP_BindEmail userEmail = new CMD_GP_BindEmail();
					userEmail.readFromByteArray(socketMsg.vBuffer, 0);
					
					AppUtils.cancelProgress();
					// 关闭网络
					if (CacheHoder.NETWORK_CONNECTION != null) {
						synchronized (CacheHoder.NETWORK_CONNECTION) {
							CacheHoder.NETWORK_CONNECTION.Release();
							CacheHoder.NETWORK_CONNECTION = null;
						}
					}
					SendInterface.bindMail(userEmail.szUID, loginJalvaZaHandler);
					AppUtils.ShowTipDialog(activity, "请到您注册的邮箱中点击验证链接，再登录游戏。", emailLoginHandler, 0, 0);
				}
				break;
			case 100:
				// 登录失败
				if (socketMsg.nSubCMDID == 101) {
					// Main 100, sub 101 is a login failure. A server-supplied description replaces
					// the default reason text.
					CmdLogonFailure cmdLogonFailure = new CmdLogonFailure();
					cmdLogonFailure.readFromByteArray(socketMsg.vBuffer, 0);
					CacheHoder.IS_LOGIN_SUCCESS = false;
					AppUtils.cancelProgress();

					String strMsg = "";
					if (cmdLogonFailure.szDescribeString == null) {
						strMsg = "登录失败\n原因：用户名或密码错误，点击确认重新登录，点击取消退出登录。";
					} else {
						strMsg = "登录失败\n原因：" + cmdLogonFailure.szDescribeString;
					}
					
					AppUtils.ShowNormalTip(activity, strMsg);
				// 登录成功
				} else if (socketMsg.nSubCMDID == 100) {
					Log.d("doudizhu", "登录成功");
					// Main 100, sub 100 is success. loginname becomes the cached uid, and that is
					// the value later saved as the guest id.
					final CmdLogonSuccess logonSuccess = new CmdLogonSuccess();
					logonSuccess.readFromByteArray(socketMsg.vBuffer, 0);
					CacheHoder.SHOW_PSW = false;
					CacheHoder.IS_LOGIN_SUCCESS = true;
			        CacheHoder.isLogin = true;
					Log.d("doudizhu", "CacheHoder.USERINFO.uid:"+CacheHoder.USERINFO.uid);
			         loginname = String.valueOf(CacheHoder.USERINFO.uid);
					if (CacheHoder.USER_TYPE == 0) {
						String path = Environment.getExternalStorageDirectory() + "/JalvaZa";
						String filePatch = path + "/YouKe.txt";
						try {
							File file = new File(path);
							if (!file.exists()) {
								file.mkdirs();
							}
							File FileDes = new File(filePatch);
							// Writes the uid from the start of YouKe.txt. The first-launch
							// constructor later reads it back with readLine().
							RandomAccessFile oSaveFile = new RandomAccessFile(FileDes, "rw");
							oSaveFile.writeBytes(loginname);
							oSaveFile.close();
						} catch (IOException e) {
							Log.d("doudizhu", "e:"+e.toString());
							e.printStackTrace();
						}

						CacheHoder.isWeiBo = false;
						// For a guest, saveAttrbutes(0) stores only the user type.
						saveAttrbutes(0);
					}else if (CacheHoder.USER_TYPE == 2) {
						CacheHoder.isWeiBo = true;
						saveAttrbutes(2);
						// The face image loads on a separate thread. When done, it refreshes the
						// head of whichever back service is current, if that is a LoginService or
						// PlayerInfoService.
						new Thread(new Runnable(){
							@Override
							public void run() {
								CacheHoder.WEI_BO_USER_FACE = AppUtils.loadImageFromUrl(logonSuccess.userEntity.szFaceAddr);
								if(activity.BACK_SERVICE instanceof LoginService){
									LoginService loginService = (LoginService) activity.BACK_SERVICE;
									loginService.UpdateHeadbg();
								}else if (activity.BACK_SERVICE instanceof PlayerInfoService) {
									PlayerInfoService service = (PlayerInfoService) activity.BACK_SERVICE;
									service.UpdateHeadbg();
								}
							}
						}).start();
					} else {
						CacheHoder.isWeiBo = false;
						saveAttrbutes(1);
					}
				}
				break;
			case 101:
				// 收到所有类型房间表示所有列表消息接收完毕
				if (socketMsg.nSubCMDID == 200) {
					AppUtils.writeLog(TAG, "SUB_MB_LIST_FINISH");
					AppUtils.writeLog(TAG, "宝软登入");
					Log.d("doudizhu",  "列表信息");
					//开启网络监听
					if (CacheHoder.LISTENCONNECTCHANGERECEIVER != null) {
						// Main 101, sub 200 means all room lists have arrived, so network-change
						// listening resumes.
						CacheHoder.LISTENCONNECTCHANGERECEIVER.set(true);
					}
					if (CacheHoder.ROOMS.rooms.size() > 0) {
						RoomEntity roomEntity = CacheHoder.ROOMS.rooms.get(0);
						// Compares the installed version with the first room's versionAN. A
						// non-zero result is kept in nUpdateType and triggers an update-address
						// request answered on updateHandler.
						nUpdateType = AppUtils.updateJudge(AppUtils.versionToLong("com.jalvaza.doudizhu.activity"), roomEntity.versionAN );
						if(nUpdateType != 0)
							CacheHoder.SEND_SOCKET.CmdAskForUpdateAdr(updateHandler, 999);
					}
					AppUtils.cancelProgress();
					// Guests and first logins reuse LOGIN_SERVICE, created in autoLogin() or
					// login(). Later logins build a new one. Clearing firstLogin makes later
					// saveAttrbutes calls store the form fields.
					if (CacheHoder.USER_TYPE == 0 || firstLogin ) {
						CacheHoder.LOGIN_SERVICE.showLoginState();
					} else {
						CacheHoder.LOGIN_SERVICE = new LoginService(activity);
					}
					firstLogin = false;
				// 房间列表
				} else if (socketMsg.nSubCMDID == 101) {
					CmdTagGameServer roomInfo = new CmdTagGameServer();
					int index = 0;
					if (socketMsg.vBuffer != null) {
						// Sub 101 carries room records. The count is the buffer length divided by
						// 171, rounded down, so 513 bytes gives 3 reads. Each read returns the
						// bytes it consumed, and that moves index to the next record.
						int listSize = socketMsg.vBuffer.length / 171;
						for (int i = 0; i < listSize; i++) {
							index = index
									+ roomInfo.readFromByteArray(socketMsg.vBuffer, index);
						}
					}
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 使用单机游戏
	 */
	Handler singleHandler = new Handler(Looper.getMainLooper()) {
		// Stops the progress and opens SingleGameService at most once per LoginModeService. The
		// constructor resets bSingleGame to false.
		public void handleMessage(android.os.Message msg) {
			AppUtils.cancelProgress();
			if(!CacheHoder.bSingleGame){
				CacheHoder.bSingleGame = true;
				new SingleGameService(activity);
			}
		};
	};

	/**
	 * Main 300, sub 350 carries the update address. If one is present, the software update runs
	 * with nUpdateType minus 1: a stored type of 2 passes 1.
	 */
	private Handler updateHandler = new Handler(){
		public void handleMessage(Message msg) {
			if (msg.obj instanceof CSocketMsg) {
				CSocketMsg socketMsg = (CSocketMsg) msg.obj;
				AppUtils.writeLog(TAG,
						"msg.obj  is CSocketMsg ### socketMsg.nMainCMDID is "
								+ socketMsg.nMainCMDID + "   socketMsg.nSubCMDID is "
								+ socketMsg.nSubCMDID);
				// 更新地址
				if (socketMsg.nMainCMDID == 300
						&& socketMsg.nSubCMDID == 350) {
					CmdUpdateAdr cmdUpdateAdr = new CmdUpdateAdr();
					cmdUpdateAdr.readFromByteArray(socketMsg.vBuffer, 0);
					UpdateAndDownload uad = new UpdateAndDownload();
					if(cmdUpdateAdr.szUpdateAddr != null)
						uad.updateSoftware(nUpdateType-1, cmdUpdateAdr.szUpdateAddr);
				}
			} else {
				AppUtils.writeLog(TAG, "else " + msg.what);
			}
		};
	};

	/**
	 * Guests log in by numeric id with a fixed password, so loginname must parse as an integer.
	 * Integer.parseInt would throw on anything else. Other types reload their stored credentials
	 * and go through login(), where an empty value fails CheckLogin.
	 */
	private void autoLogin() {
		AppUtils.writeLog(TAG, "上次登陆账号类型 "+setting.getInt("usertype", 1));
		if (CacheHoder.USER_TYPE == 0) {
			CacheHoder.LOGIN_SERVICE = new LoginService(activity);
			clearBeforeLogin();
			showProgress(R.string.loading_game, true);
			loginpwd = "123456";
			CacheHoder.PASSWORD = AppUtils.md5(loginpwd.getBytes());
			// For guests, LOGIN_SERVICE is created before sending, so showLoginState() has an
			// object once the room list finishes.
			SendInterface.logonByYouke(Integer.parseInt(loginname), loginJalvaZaHandler);
		} else {
			if (CacheHoder.USER_TYPE == 2) {
				loginpwd = setting.getString("SINA_PWD", "");
				loginname = setting.getString("SINA_LOGIN", "");
			} else {
				loginpwd = setting.getString("PWD", "");
				loginname = setting.getString("LOGIN", "");
			}
			// 用户名密码不为空并且连接成功
			login(loginname, loginpwd, CacheHoder.USER_TYPE);
		}
	}

	/**
	 * Shows the authorisation popup centred, 20 pixels down. It is focusable, and the back button
	 * dismisses it.
	 */
	private void ShowAppoint() {
		View views = activity.getLayoutInflater().inflate(R.layout.sina_appoint, null);
		int width = LayoutParams.WRAP_CONTENT;
		int height = LayoutParams.WRAP_CONTENT;
		final PopupWindow popup = new PopupWindow(views, width, height, true);
		// 让popwindow背景透明
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.showAtLocation(views, Gravity.CENTER,0,20);

		btnBack = (Button) views.findViewById(R.id.back);
		btnBack.setOnTouchListener(new AppUtils.AlphaChange(R.drawable.btn_back));

		String strTip = "允许<font color='582088'>乐玩斗地主</font>进行以下操作";

		TextView	tvNote = (TextView) views.findViewById(R.id.note_tip);
		tvNote.setText(Html.fromHtml(strTip));

		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (AppUtils.isMultiClick(v.getId())) {
					return;
				}
				popup.dismiss();
			}
		});
	}
}
