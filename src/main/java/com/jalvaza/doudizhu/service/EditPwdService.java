/*
 * Shows the change-password form and submits the old and new passwords to the server. The confirm
 * button checks login state and the inputs in order, then sends CmdModifyLogonPass from a worker
 * thread with correctPswHandler as the reply target. On failure it clears all three fields. On
 * success it stores the MD5 of the new password in CacheHoder, may save the typed password to
 * preferences, and returns to the player info screen once the tip's OK is pressed. Both back() and
 * that OK open a new PlayerInfoService.
 */
package com.jalvaza.doudizhu.service;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.jalvaza.doudizhu.activity.LandlordActivity;
import com.jalvaza.doudizhu.activity.R;
import com.jalvaza.doudizhu.cmd.user.CmdModifyLogonPass;
import com.jalvaza.doudizhu.cmd.user.CmdOperateFailure;
import com.jalvaza.doudizhu.cmd.user.CmdOperateSuccess;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.core.CSocketMsg;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * 修改密码界面
 * 
 */
public class EditPwdService implements BackService{
	private LandlordActivity activity;

	private EditText oldpsw;//原密码
	private EditText newpsw01;//新密码
	private EditText newpsw02;//验证新密码
	private Button xiugaitrue;//确定修改密码
	private Button xiugaicancel;//取消修改密码

	/**
	 * Preferences file "DDZLOGIN", opened in init; editor is created once and reused by
	 * saveAttrbutes.
	 */
	private SharedPreferences setting;
	private SharedPreferences.Editor editor;
	private String oldpass;//原密码
	private String newpass01;//新密码
	private String newpass02;//验证新密码

	public EditPwdService(LandlordActivity activity){
		this.activity = activity;
		this.activity.setBackService(this);
		init();
	}
	/**
	 * 初始化数据
	 */
	private void init() {
		setting = activity.getSharedPreferences("DDZLOGIN",0);
		editor = setting.edit();
		RelativeLayout layout = activity.getChildLayout();
		layout.removeAllViews();
		LayoutInflater.from(activity).inflate(R.layout.edit_pwd, activity.getChildLayout());
		

		// Looking these up on the activity works only because the form was just inflated into the
		// activity's child layout.
		oldpsw = (EditText)activity.findViewById(R.id.oldpsw);
		newpsw01 = (EditText)activity.findViewById(R.id.newpsw01);
		newpsw02 = (EditText)activity.findViewById(R.id.newpsw02);
		xiugaitrue = (Button)activity.findViewById(R.id.xiugaitrue);
		xiugaitrue.setOnTouchListener(new AppUtils.AlphaChange(R.drawable.btn_ok));
		xiugaicancel = (Button)activity.findViewById(R.id.xiugaicancel);
		xiugaicancel.setOnTouchListener(new AppUtils.AlphaChange(R.drawable.btn_cancel));
		xiugaicancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!AppUtils.isMultiClick(v.getId())){
					back(false,0);
				}
			}
		});
		xiugaitrue.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!AppUtils.isMultiClick(v.getId())){
					// The check stops before any input is read, so an unlogged user gets the tip
					// even with empty fields.
					if(!CacheHoder.IS_LOGIN_SUCCESS){
						AppUtils.ShowNormalTip(activity, "请先登录");
						return;
					}
					oldpass = oldpsw.getText().toString();
					if(oldpass != null && !oldpass.equals("")){
						newpass01 = newpsw01.getText().toString();
						if(newpass01 != null && !newpass01.equals("")){
							// The length check uses the trimmed text, so "  abc " (3 after
							// trimming) is rejected, but the untrimmed text is what gets sent.
							if(newpass01.trim().length()<6){
								AppUtils.ShowNormalTip(activity, "密码长度不足6位，请重新输入");
								return;
							}
							newpass02 = newpsw02.getText().toString();

							// An empty or mismatching confirmation gives the same "not identical"
							// tip.
							if(newpass02 != null && !newpass02.equals("") && newpass02.equals(newpass01)){
								new Thread(new Runnable() {

									@Override
									public void run() {
										showProgress(R.string.commiting, true);
										// The command is serialized into a fixed 1024-byte buffer,
										// and only the first length bytes written are sent.
										byte[] buff = new byte[1024];
										CmdModifyLogonPass cmd = new CmdModifyLogonPass(buff, 0);
										cmd.szDesPassword = newpass02;
										cmd.szScrPassword = oldpass;
										int length = cmd.writeToByteArray(buff, 0);
										// Sent as main command 300, sub command 101; the server's
										// reply is delivered to correctPswHandler.
										AppUtils.createNetWork(correctPswHandler, 300, 101, buff, length);
									}
								}).start();
							}else{
								AppUtils.ShowNormalTip(activity, "两次输入的新密码不一致");
							}
						}else{
							AppUtils.ShowNormalTip(activity, "密码不能为空");
						}
					}
					else{
						AppUtils.ShowNormalTip(activity, "旧密码不能为空");
					}
				}
			}
		});
	}
	/**
	 * Passed to the success tip; a message whose what is R.id.ok leaves this screen via back().
	 */
	Handler backHandler = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case R.id.ok:
				back(false, 0);
				break;
			}
		}
	};
	/**
	 * 处理密码修改结果
	 */
	Handler correctPswHandler = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			if(msg.obj != null && msg.obj instanceof CSocketMsg){
				CSocketMsg cmsg = (CSocketMsg)msg.obj;
				switch(cmsg.nMainCMDID){
				// Only main command 3 is handled: sub 901 is a failure with a server description,
				// sub 900 a success. Other sub commands are ignored and leave the progress dialog
				// up.
				case 3:
					// 执行失败
					if(cmsg.nSubCMDID == 901){
						CmdOperateFailure OperateFailure = new CmdOperateFailure();
						OperateFailure.readFromByteArray(cmsg.vBuffer, 0);
						CacheHoder.myDialog.cancel();
						AppUtils.ShowNormalTip(activity, OperateFailure.getSzDescribeString());
						oldpsw.setText("");
						newpsw01.setText("");
						newpsw02.setText("");
					}else if(cmsg.nSubCMDID == 900){
						CmdOperateSuccess OperateSuccess = new CmdOperateSuccess();
						OperateSuccess.readFromByteArray(cmsg.vBuffer, 0);
						CacheHoder.myDialog.cancel();
						// The stored password is the MD5 of the new password field's current text,
						// not of the newpass02 value that was sent.
						CacheHoder.PASSWORD = AppUtils.md5(newpsw01.getText().toString().getBytes());
						AppUtils.ShowNormalTip(activity, "密码修改成功", backHandler);
						saveAttrbutes();
					}
					break;
				}
			}
		}
	};

	

	@Override
	public void back(boolean isExit,int bwin) {
		new PlayerInfoService(1,activity);
	}


	/**
	 * Compiles the pattern on each call and requires the whole string to match, so
	 * macher("abc123", "[a-z0-9]+") is true but macher("abc!", "[a-z0-9]+") is false.
	 */
	public static boolean macher(String str,String pattern) {
		Pattern p = Pattern.compile(pattern);
		Matcher m = p.matcher(str);
		return m.matches();
	}
	/**
	 * show提示
	 * @param nResID
	 * @param show
	 */
	private void showProgress(int nResID,boolean show) {
		// Does nothing while CacheHoder.EXCEPTIONSHOWING is set. Otherwise show=true opens a
		// progress dialog whose cancel listener does nothing, and show=false dismisses
		// CacheHoder.myDialog only if it exists and is showing.
		if (!CacheHoder.EXCEPTIONSHOWING.get()) {	 
			if(show){
				AppUtils.showProgress(activity,new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
					}
				},nResID);
			}else{
				if(CacheHoder.myDialog!=null&&CacheHoder.myDialog.isShowing()){
					CacheHoder.myDialog.dismiss();
				}
			}
		}
	}
	/**
	 * 保存密码
	 */
	private void saveAttrbutes() {
		// REMPWD defaults to true when the key is absent, so the password is saved unless it was
		// explicitly turned off. It goes under SINA_PWD for a Weibo login and under PWD otherwise.
		boolean brem = setting.getBoolean("REMPWD", true);
		String strPwd = newpsw01.getText().toString();
		if(brem){
			if(CacheHoder.isWeiBo){
				editor.putString("SINA_PWD", strPwd);
			}else{
				editor.putString("PWD", strPwd);
			}
		}
		// Commit runs even when nothing was put, which then writes no change.
		editor.commit();
	}
}
