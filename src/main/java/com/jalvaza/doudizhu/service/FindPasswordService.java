/*
 * Builds the password-recovery screen inside the activity's child layout and checks the phone
 * number, new password and verification code before sending requests through SendInterface. Both
 * the code request and the reset request deliver their replies to findPWDhandler. A success reply
 * shows a tip that hands its result to successHandler, which returns to login mode. A failure
 * reply shows the server's description instead. The get-code button is locked after each request
 * and unlocked by handler 60 seconds later, while the cancel button and back both return to login
 * mode.
 */
package com.jalvaza.doudizhu.service;

import android.content.DialogInterface;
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
import com.jalvaza.doudizhu.cmd.SendInterface;
import com.jalvaza.doudizhu.cmd.user.CmdOperateFailure;
import com.jalvaza.doudizhu.cmd.user.CmdOperateSuccess;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.core.CSocketMsg;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FindPasswordService implements BackService {
	private boolean isPhoneFind = false;
	
	private EditText phoneNum;
	private EditText phone_inputpassword;
	private EditText phone_inputpasswordagain;
	private EditText phone_inputcode;
	private Button retrieve_phone_getcode;
	private Button btnCancel;
	protected static final String TAG = "FindPasswordService";
	
	private LandlordActivity activity;
	
	/**
	 * Runs 60000 ms after a code request and restores the get-code button to enabled at full
	 * opacity, so a new code can be asked for only once a minute.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			retrieve_phone_getcode.setEnabled(true);
			retrieve_phone_getcode.setBackgroundResource(0);
			retrieve_phone_getcode.setBackgroundResource(R.drawable.btn_receiveword);
			retrieve_phone_getcode.getBackground().setAlpha(255);
			super.handleMessage(msg);
		}
	};
	Handler tipHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};
	/**
	 * Bound to the main looper because it is handed to the success tip; only a message whose what
	 * is R.id.ok leads back to login mode, and any other value is ignored.
	 */
	Handler successHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case R.id.ok:
				new LoginModeService(activity,"",false,false,false);
				break;

			default:
				break;
			}
		};
	};
	/**
	 * Takes server replies for both requests; only main command 3 is acted on, with sub 900
	 * meaning success and 901 failure, and any other pair is just logged. Both branches dismiss
	 * the progress dialog and decode the describe string from vBuffer starting at offset 0.
	 */
	Handler findPWDhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.obj != null) {
				if (msg.obj instanceof CSocketMsg) {
					CSocketMsg socketMsg = (CSocketMsg) msg.obj;
					AppUtils.writeLog(TAG, "FindPasswordService : socketMsg.nMainCMDID = "
							+ socketMsg.nMainCMDID + "  ; socketMsg.nSubCMDID = " + socketMsg.nSubCMDID);
					if (socketMsg.nMainCMDID == 3) {
						if (socketMsg.nSubCMDID == 900) {
							AppUtils.cancelProgress();
							CmdOperateSuccess OperateSuccess = new CmdOperateSuccess();
							OperateSuccess.readFromByteArray(socketMsg.vBuffer, 0);
							AppUtils.ShowNormalTip(activity, 
									OperateSuccess.getSzDescribeString(), successHandler);

						} else if (socketMsg.nSubCMDID == 901) {
							AppUtils.cancelProgress();
							CmdOperateFailure OperateFailure = new CmdOperateFailure();
							OperateFailure.readFromByteArray(socketMsg.vBuffer, 0);
							AppUtils.ShowNormalTip(activity, 
									OperateFailure.getSzDescribeString());
						}
					}
				}
			}
		}
	};
	
	/**
	 * Compiles the pattern on every call and needs the whole text to match, so macher("123",
	 * "\\d+") is true but macher("123a", "\\d+") is false.
	 */
	public static boolean macher( String text,String pattern){
		Pattern p = Pattern.compile(pattern);
		Matcher m = p.matcher(text);
		return m.matches();
	}
	
	public FindPasswordService(LandlordActivity activity){
		this.activity=activity;
		// Registers as the back service before the views are built, so back is routed to this
		// object's back method.
		this.activity.setBackService(this);
		init();
	}
	private void init(){
		RelativeLayout childLayout=activity.getChildLayout();
		// The old screen is cleared first so the findViewById calls below resolve to views of the
		// newly inflated layout.
		childLayout.removeAllViews();
		LayoutInflater.from(activity).inflate(R.layout.find_password, activity.getChildLayout());
		
		btnCancel = (Button) activity.findViewById(R.id.findpwd_cancel);
		btnCancel.setOnTouchListener(new AppUtils.AlphaChange(R.drawable.btn_cancel));
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new LoginModeService(activity,"",false,false,false);
			}
		});
		phoneNum=(EditText)activity.findViewById(R.id.phoneNum);
		phone_inputpassword=(EditText)activity.findViewById(R.id.phone_inputpassword);
		phone_inputpasswordagain=(EditText)activity.findViewById(R.id.phone_inputpasswordagain);
		phone_inputcode=(EditText)activity.findViewById(R.id.phone_inputcode);
		
		retrieve_phone_getcode=(Button) activity.findViewById(R.id.retrieve_phone_getcode);
		retrieve_phone_getcode.setOnTouchListener(new AppUtils.AlphaChange(R.drawable.btn_receiveword));
		retrieve_phone_getcode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String username = phoneNum.getText().toString().trim();
				if (username == null || username.equals("")) {
					AppUtils.ShowNormalTip(activity, "请输入您的手机号码");
					return;
				} else {
					// Only the trimmed length is checked: any text of at least 11 characters
					// passes, digits or not.
					if(username.trim().length()<11){
						AppUtils.ShowNormalTip(activity, "手机号码不正确，请重新输入");
						return;
					}else{
						// The button is dimmed to alpha 50 and disabled before the request goes
						// out; handler undoes this after 60 seconds, whatever the reply.
						retrieve_phone_getcode.setEnabled(false);
						retrieve_phone_getcode.setBackgroundResource(0);
						retrieve_phone_getcode.setBackgroundResource(R.drawable.btn_receiveword);		
						retrieve_phone_getcode.getBackground().setAlpha(50);
						handler.sendEmptyMessageDelayed(0, 60000);
						SendInterface.getVerify(username,findPWDhandler);
						AppUtils.ShowNormalTip(activity, "验证码已发出,请注意查收");
					}														
				}
				
			}
		});
		
		Button confirmButton = (Button) activity.findViewById(R.id.findpwd_fire);
		confirmButton.setOnTouchListener(new AppUtils.AlphaChange(R.drawable.btn_ok));
		confirmButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Drops repeated taps on this button as judged by AppUtils.isMultiClick.
				if (AppUtils.isMultiClick(v.getId())) return;
				if(phoneNum.getText().toString()==null||phoneNum.getText().toString().equals("")){
					AppUtils.ShowNormalTip(activity, "请输入您的手机号码");
					return;
				}
				if(phoneNum.getText().toString().trim().length()<11){
					AppUtils.ShowNormalTip(activity, "手机号码不正确，请重新输入");
					return;
				}
				final String phone_inputpasswordStr=phone_inputpassword.getText().toString();
				String phone_inputpasswordagainStr=phone_inputpasswordagain.getText().toString();
				if(phone_inputpasswordStr==null||phone_inputpasswordStr.equals("")){
					AppUtils.ShowNormalTip(activity, "密码不能为空");
					return;
				}else{
					// The length rule uses the trimmed text, but the untrimmed text is what gets
					// compared and hashed; for example, " abcd " trims to 4 characters and is
					// rejected.
					if(phone_inputpasswordStr.trim().length()<6){
						AppUtils.ShowNormalTip(activity, "密码长度不足6位，请重新输入！");
						phone_inputpassword.setText("");
						phone_inputpasswordagain.setText("");
						return;
					}else{
						// On an empty or differing repeat, both fields are cleared so the user
						// types the pair again.
						if(phone_inputpasswordagainStr==null||phone_inputpasswordagainStr.equals("")||!phone_inputpasswordagainStr.equals(phone_inputpasswordStr)){
							
							AppUtils.ShowNormalTip(activity, "两次输入密码不匹配");
							phone_inputpassword.setText("");
							phone_inputpasswordagain.setText("");
							return;
						}else{							
							final String phone_inputcodeStr=phone_inputcode.getText().toString();
							if(phone_inputcodeStr.equals("")){
								AppUtils.ShowNormalTip(activity, "验证码不能为空");
								return;
							}
							// Only the MD5 of the password's default-charset bytes leaves the
							// device, never the plain text.
							final String phone_inputpasswordMd5 = AppUtils.md5(phone_inputpasswordStr.getBytes());
							// Returns here with no request when AppUtils.checkConnect reports no
							// connection.
							if (!AppUtils.checkConnect(activity))
								return;
								
							AppUtils.writeLog(TAG, "网络检查是否连接   ");
							// The request is sent off the UI thread; findPWDhandler later cancels
							// the progress dialog shown here once a 900 or 901 reply arrives.
							new Thread(new Runnable() {
								@Override
								public void run() {
									SendInterface.sendFindPassword(
											phone_inputpasswordMd5,
											phone_inputcodeStr,
											phoneNum.getText().toString(),
											findPWDhandler);
									isPhoneFind=true;
									AppUtils.showProgress(activity, new DialogInterface.OnCancelListener() {
										@Override
										public void onCancel(DialogInterface dialog) {
											
										}
									}, R.string.doing_wait);
									AppUtils.delay(500);
								}
							}).start();
						}
					}
				}				
			}
		});
	}
	/**
	 * Both autoExit and type are ignored; back always opens login mode.
	 */
	@Override
	public void back(boolean autoExit,int type) {
		new LoginModeService(activity,"",false,false,false);
	}
}
