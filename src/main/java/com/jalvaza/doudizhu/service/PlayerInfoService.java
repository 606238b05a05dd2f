/*
 * Shows the signed-in player's profile screen and sends edits to the server. Construction inflates
 * the layout and fills the fields from CacheHoder.USERINFO. It also reads the account name from
 * the "DDZLOGIN" preferences and wires the buttons, the gender group and the birthday date picker.
 * Saving checks the birthday, then builds a CmdModUserData on a worker thread and sends it through
 * AppUtils.createNetWork. The server's reply reaches userinfoHandler on the main looper. On
 * success it commits the chosen face and shows a tip whose OK goes through backHandler into
 * back(). back() picks the next screen from backType, which a profile-update message can change to
 * 3.
 */
package com.jalvaza.doudizhu.service;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvaza.doudizhu.activity.LandlordActivity;
import com.jalvaza.doudizhu.activity.R;
import com.jalvaza.doudizhu.cmd.user.CMD_MB_UpdataInfo;
import com.jalvaza.doudizhu.cmd.user.CmdModUserData;
import com.jalvaza.doudizhu.cmd.user.CmdOperateFailure;
import com.jalvaza.doudizhu.cmd.user.CmdOperateSuccess;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.core.CNetDF;
import com.jalvaza.doudizhu.core.CSocketMsg;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 个人信息 玩家信息详细界面
 * 
 * 
 */
public class PlayerInfoService implements BackService {

	protected static final String TAG = "PlayerInfoService";
	private RadioGroup retrieve_group;
	/**
	 * Gender sent on save: true for male, false for female; kept in step with the radio group's
	 * listener.
	 */
	private boolean bGender;
	private EditText phoneNum;
	private Button btnSave;
	private Button btnModify;
	private LandlordActivity activity;
	private ImageButton btnHeadbg;
	private TextView tvName;
	/**
	 * Account name shown on screen, read from preferences under a different key for Weibo and for
	 * the other login.
	 */
	private String strAccount;
	private SharedPreferences setting;// 存储乐玩及微博账号
	private EditText edtYear, edtMonth, edtDay;
	/**
	 * Raw text of the three birthday fields, copied on save so that CheckBirthDay can parse them.
	 */
	private String day = new String();
	private String year = new String();
	private String mooth = new String();
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
		};
	};
	/**
	 * Calendar taken at init; compareDate and the year bound on the stored birthday both read
	 * "today" from it.
	 */
	private Calendar cd;
	private SimpleDateFormat sdf;
	/**
	 * nowDate and oldDate bound the dates the picker accepts: from today minus 50 years up to
	 * today.
	 */
	private Date nowDate;
	private Date oldDate;
	/**
	 * Birthday parts cut from the cached szBday at init; clickEvent opens the picker on these
	 * values.
	 */
	String yearStr;
	String moothStr;
	String dayStr;
	private RoomService roomService;
	/**
	 * Chooses the screen back() returns to: 1 for login, 2 for the given roomService, 3 for a
	 * fresh room list.
	 */
	private int backType;
 
	/**
	 * 初始化界面和全局变量
	 * 
	 * */
	public PlayerInfoService(int backType, LandlordActivity activity) {
		this.activity = activity;
		// Registering as the activity's back service lets the activity route back presses to
		// back().
		this.activity.setBackService(this);
		this.backType = backType;
		init();
	}

	/**
	 * 初始化界面和全局变量2
	 * 
	 * */
	public PlayerInfoService(int backType, LandlordActivity activity,
			RoomService roomService) {
		this.activity = activity;
		this.roomService = roomService;
		this.activity.setBackService(this);
		this.backType = backType;
		init();
		// Cleared here and set true when a profile-update message changes the cached update flag.
		bGuide = false;
	}

	/**
	 * 初始化
	 * */
	@SuppressWarnings("deprecation")
	private void init() {
		// Clears the shared child layout so that this screen's views replace the previous screen's
		// before inflating.
		RelativeLayout childLayout = activity.getChildLayout();
		childLayout.removeAllViews();
		LayoutInflater.from(activity).inflate(R.layout.player_info,
				activity.getChildLayout());

		// The preference file "DDZLOGIN" holds both login names; the helper methods pick the key.
		setting = activity.getSharedPreferences("DDZLOGIN", 0);
		TextView tvAccount = (TextView) activity.findViewById(R.id.account);
		if (CacheHoder.isWeiBo) {
			readWeiBoAttrbutes();
		} else {
			readLeWanAttrbutes();
		}
		tvAccount.setText("帐号:  " + strAccount);

		TextView tvGold = (TextView) activity.findViewById(R.id.gold);// 金豆
		tvGold.setText("" + CacheHoder.USERINFO.score);

		TextView tvLezuan = (TextView) activity.findViewById(R.id.lezuan);// 乐钻
		tvLezuan.setText("" + CacheHoder.USERINFO.lMatchScore);

		TextView tvLebi = (TextView) activity.findViewById(R.id.lebi);// 乐币
		tvLebi.setText("" + (int) CacheHoder.USERINFO.baobi);

		phoneNum = (EditText) activity.findViewById(R.id.phone_inputcode);
		phoneNum.setText(CacheHoder.USERINFO.strPhone); // 电话号码

		retrieve_group = (RadioGroup) activity.findViewById(R.id.retrieve_group);
		retrieve_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The listener writes the cached gender at once, before any save, so
				// USERINFO.gender reflects the radio choice even if the player leaves without
				// saving.
				if (checkedId == R.id.man) {// 性别 false 女 ,true 男
					bGender = true;
					CacheHoder.USERINFO.gender = 1; // 1为男
				} else {
					bGender = false;
					CacheHoder.USERINFO.gender = 0;// 0为女
				}
			}
		});

		Button btnBack = (Button) activity.findViewById(R.id.back);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// Ignores rapid repeat taps on the back button so back() runs once.
				if (AppUtils.isMultiClick(R.id.back)) {
					return;
				}
				back(false, 1);
			}
		});

		int nResId = R.drawable.pic_bg;
		btnHeadbg = (ImageButton) activity.findViewById(R.id.headbg);
		btnHeadbg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// Weibo accounts cannot pick a face here; other accounts open the face chooser.
				if (CacheHoder.isWeiBo) {
					AppUtils.ShowNormalTip(activity, "微博账号不能修改头像");
				} else {
					new FaceService(activity);
				}
			}

		});

		// Head image: a Weibo account with a downloaded face uses that drawable, and a Weibo
		// account without one shows face_download. Other accounts use faceID[0] when nothing is
		// selected and the stored face is 1 or less; otherwise they use the stored face or the
		// newly selected FACE_ID.
		if (CacheHoder.isWeiBo && null != CacheHoder.WEI_BO_USER_FACE) {
			btnHeadbg.setBackgroundDrawable(CacheHoder.WEI_BO_USER_FACE);
			btnHeadbg.setOnTouchListener(new AppUtils.AlphaChange(
					CacheHoder.WEI_BO_USER_FACE));
		} else {
			if (CacheHoder.isWeiBo) {
				nResId = R.drawable.face_download;
			} else {
				if (!CacheHoder.SELECT_FACE && CacheHoder.USERINFO.face <= 1) {
					nResId = CNetDF.faceID[0];
				} else {
					if (!CacheHoder.SELECT_FACE) {
						nResId = CNetDF.faceID[CacheHoder.USERINFO.face];
					} else {
						nResId = CNetDF.faceID[CacheHoder.FACE_ID];
					}
					btnHeadbg.setBackgroundResource(0);
					btnHeadbg.setBackgroundResource(nResId);
					btnHeadbg.setOnTouchListener(new AppUtils.AlphaChange(nResId));
				}
			}
		}

		// Applies the chosen resource. A Weibo account that already has a drawable face keeps it.
		if (CacheHoder.isWeiBo) {
			if (null == CacheHoder.WEI_BO_USER_FACE) {
				btnHeadbg.setBackgroundResource(nResId);
			}
		} else {
			btnHeadbg.setBackgroundResource(nResId);
			btnHeadbg.setOnTouchListener(new AppUtils.AlphaChange(nResId));
		}

		btnSave = (Button) activity.findViewById(R.id.save);
		btnSave.setOnTouchListener(new AppUtils.AlphaChange(R.drawable.btn_save));
		btnSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				if (AppUtils.isMultiClick(view.getId())) {
					return;
				}

				// Weibo accounts cannot change the nickname, so the stored name is sent unchanged.
				String nicknameStr = CacheHoder.USERINFO.uname;// 微博账号不能修改昵称
				day = edtDay.getText().toString();
				year = edtYear.getText().toString();
				mooth = edtMonth.getText().toString();

				// Empty checks run day, year, then month, so only the first empty field is
				// reported.
				if (null == day || day.equals("")) {
					AppUtils.ShowNormalTip(activity, "日期不能为空");
					return;
				}

				if (null == year || year.equals("")) {
					AppUtils.ShowNormalTip(activity, "年份不能为空");
					return;
				}

				if (null == mooth || mooth.equals("")) {
					AppUtils.ShowNormalTip(activity, "月份不能为空");
					return;
				}

				// Rejects impossible or future dates, such as the 31st of a 30-day month, before
				// anything is sent.
				if (!CheckBirthDay()) {
					AppUtils.ShowNormalTip(activity, "请输入正确日期");
					return;
				}

				// The command is built and sent off the UI thread. The reply comes back through
				// userinfoHandler, which runs on the main looper.
				new Thread(new Runnable() {
					@Override
					public void run() {
						showProgress(R.string.commiting, true);
						byte[] buff = new byte[1024];
						CmdModUserData cmd = new CmdModUserData(buff, 0);
						// Sends the newly selected face if the player chose one, otherwise the
						// current face. The cached face is only updated once the server confirms.
						if (CacheHoder.SELECT_FACE) {
							cmd.wFaceID = CacheHoder.FACE_ID;
						} else {
							cmd.wFaceID = CacheHoder.USERINFO.face;
						}
						cmd.szNickName = nicknameStr;
						// For a Weibo account whose nickname is unchanged, an empty nickname is
						// sent.
						if (CacheHoder.USERINFO.uname.equals(nicknameStr)
								&& CacheHoder.isWeiBo) {
							cmd.szNickName = "";
						}
						// The birthday is sent as the field texts joined with dashes, for example
						// year 1990, month 03, day 05 gives "1990-03-05".
						szBday = new StringBuilder(edtYear.getText().toString())
								.append("-").append(edtMonth.getText().toString()).append("-")
								.append(edtDay.getText().toString()).toString();
						cmd.szBday = szBday;
						cmd.bGender = bGender;
						cmd.strPhone = phoneNum.getText().toString();
						AppUtils.writeLog("mxt", "bGender------------->" + bGender);
						// The command is serialised into the 1024-byte buffer; only the returned
						// length is passed to createNetWork with 300 and 304.
						int length = cmd.writeToByteArray(buff, 0);
						AppUtils.createNetWork(userinfoHandler, 300, 304, buff,
								length);
					}
				}).start();

			}
		});

		btnModify = (Button) activity.findViewById(R.id.modify_pwd);
		btnModify.setOnTouchListener(new AppUtils.AlphaChange(R.drawable.btn_modifypassword));
		btnModify.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				new EditPwdService(activity);
			}
		});

		// Weibo accounts get no password change button.
		if (CacheHoder.isWeiBo) {
			btnModify.setVisibility(View.GONE);
		}

		tvName = (TextView) activity.findViewById(R.id.nickname);// 名字
		tvName.setText(CacheHoder.USERINFO.uname);

		edtYear = (EditText) activity.findViewById(R.id.year_edit);
		edtYear.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView view, int actionId,
					KeyEvent keyEvent) {
				boolean bool = false;
				// Pressing the keyboard's Next action moves focus from year to month and from
				// month to day. Returning true tells the IME the action was handled.
				if (actionId == EditorInfo.IME_ACTION_NEXT) {
					edtMonth.requestFocus();
					bool = true;
				}
				return bool;
			}
		});

		edtMonth = (EditText) activity.findViewById(R.id.mooth_edit);
		edtMonth.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView view, int actionId,
					KeyEvent keyEvent) {
				boolean bool = false;
				if (actionId == EditorInfo.IME_ACTION_NEXT) {
					edtDay.requestFocus();
					bool = true;
				}
				return bool;
			}
		});

		edtDay = (EditText) activity.findViewById(R.id.day_edit);
		// cd must be set before compareDate, which reads the current year, month and day from it.
		cd = Calendar.getInstance();
		compareDate();

		edtYear.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				clickEvent();
			}
		});

		edtMonth.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				clickEvent();
			}
		});

		edtDay.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				clickEvent();
			}
		});
		// Assumes szBday is laid out as "yyyy-MM-dd" with at least 10 characters: year at 0-4,
		// month at 5-7, day at 8-10.
		yearStr = CacheHoder.USERINFO.szBday.substring(0, 4);
		moothStr = CacheHoder.USERINFO.szBday.substring(5, 7);
		dayStr = CacheHoder.USERINFO.szBday.substring(8, 10);

		// An unparsable range falls back to a fixed default. Years outside 1949..this year become
		// 1949, and month or day outside its range becomes 01, so the fields and the picker always
		// open on a usable date.
		if (Integer.valueOf(yearStr) < 1949 || Integer.valueOf(yearStr) > cd.get(Calendar.YEAR)) {
			yearStr = "1949";
		}

		if (Integer.valueOf(moothStr) < 1 || Integer.valueOf(moothStr) > 12) {
			moothStr = "01";
		}

		if (Integer.valueOf(dayStr) < 1 || Integer.valueOf(dayStr) > 31) {
			dayStr = "01";
		}

		edtYear.setText(yearStr);
		edtMonth.setText(moothStr);
		edtDay.setText(dayStr);

		// check() fires the group's listener, which also sets the cached gender. Values other than
		// 0 or 1 leave both buttons unchecked and bGender false.
		if (CacheHoder.USERINFO.gender == 1) {
			bGender = true;
			retrieve_group.check(R.id.man);
		} else if (CacheHoder.USERINFO.gender == 0) {
			bGender = false;
			retrieve_group.check(R.id.woman);
		}
	}

	/**
	 * 返回按钮
	 * 
	 * */
	@Override
	public void back(boolean autoExit, int type) {
		// Clears any face picked but not saved, so the next screen sees the stored face.
		CacheHoder.SELECT_FACE = false;

		// backType 2 needs the roomService passed to the second constructor.
		if (backType == 1) {// 判断返回登入界面
			CacheHoder.LOGIN_SERVICE = new LoginService(activity);
		} else if (backType == 2) {// 判断返回roomservice
			roomService.setRoomServiceBackService();
			AppUtils.showView(activity, R.layout.rooms, roomService.view);// 显示界面
		} else if (3 == backType) {
			new RoomService(activity).loadView(activity, CacheHoder.ROOMS, true);
		}
	}

	/**
	 * 点击弹出时间对话框
	 * 
	 * */
	private void clickEvent() {
		// DatePickerDialog takes a 0-based month, so a stored month "03" opens the picker on index
		// 2.
		int cacheH_Year = Integer.valueOf(yearStr);
		int cacheH_Month = Integer.valueOf(moothStr) - 1;// 减一是因为月份从0开始
		int cacheH_Day = Integer.valueOf(dayStr);
		new DatePickerDialog(activity, listener, cacheH_Year, cacheH_Month,
				cacheH_Day).show();
	}

	/**
	 * 时间对话框选定日期后的回调
	 * 
	 * */
	private DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// The picker gives a 0-based month: monthOfYear 2 and dayOfMonth 5 become "03" and
			// "05" after addZero, giving "year-03-05".
			String monthOfYearStr = new StringBuilder(String.valueOf(monthOfYear+1)).toString();
			String dayOfMonthStr = new StringBuilder(String.valueOf(dayOfMonth)).toString();

			monthOfYearStr = addZero(monthOfYearStr);// 月份不足两位补零
			dayOfMonthStr = addZero(dayOfMonthStr);// 日期不足两位补零

			String newDateStr = new StringBuilder(String.valueOf(year)).append("-")
					.append(monthOfYearStr).append("-").append(dayOfMonthStr).toString();

			try {// 判断日期返回是否正确
				Date newDate = sdf.parse(newDateStr);
				// A pick before oldDate or after nowDate only shows a tip, and the fields and
				// cached birthday stay unchanged. If parsing fails, the pick is still applied.
				if (newDate.before(oldDate) || newDate.after(nowDate)) {
					AppUtils.ShowNormalTip(activity, "生日年份选项范围为最近50年");
					return;
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}

			edtYear.setText(new StringBuilder(String.valueOf(year)).toString());// 设置生日控件内容
			edtMonth.setText(monthOfYearStr);
			edtDay.setText(dayOfMonthStr);
			// Updates the cached birthday directly, before any save is sent.
			CacheHoder.USERINFO.szBday = newDateStr;
		}
	};

	/**
	 * 显示时间对话框时比较日期
	 * 
	 * */
	private void compareDate() {
		sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(); // 当前日期
		// The lower bound is today's month and day, 50 years back. The parts are not zero-padded,
		// so month 3 gives "…-3-…", which the default lenient parser still reads.
		int compareYear = cd.get(Calendar.YEAR) - 50;// 向前推50年
		int compareMonth = cd.get(Calendar.MONTH) + 1;// 月份+1
		int compareDay = cd.get(Calendar.DAY_OF_MONTH);
		String oldDateStr = new StringBuilder(String.valueOf(compareYear)).append("-")
				.append(compareMonth).append("-").append(compareDay).toString();
		try {
			oldDate = sdf.parse(oldDateStr);
			nowDate = curDate;
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 为月份和日期补0
	 * 
	 * */
	private String addZero(String str) {
		// Pads a one-character value: "7" becomes "07", while "12" is returned as is.
		if (str.length() < 2) {
			str = "0" + str;
		}
		return str;
	}

	/**
	 * 提示框确定后返回
	 * 
	 * */
	Handler backHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// The success tip posts R.id.ok here when dismissed. This leaves the screen via
			// back(), using backType at that moment.
			case R.id.ok:
				back(true, 0);
				break;
			}
		}
	};

	/**
	 * 判断字符串是否包含多字节字符（如汉字）
	 * 
	 * */
	private static Boolean isCN(String str) {
		Boolean flag = false;
		try {
			byte[] b = str.getBytes("UTF-8");

			// UTF-8 encodes ASCII characters as one byte each, so the lengths differ only when a
			// character is outside ASCII. For example, "ab" gives 2 bytes for 2 chars (false),
			// while "a汉" gives 4 bytes for 2 chars (true).
			if (b.length != str.length()) {
				flag = true;
			} else {
				flag = false;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * 正则匹配
	 * 
	 * */
	public static boolean macher(String textContent, String pattern) {
		// matches() requires the whole text to match, not a substring; the pattern is compiled on
		// every call.
		Pattern regex = Pattern.compile(pattern);
		Matcher matcher = regex.matcher(textContent);
		return matcher.matches();
	}

	/**
	 * Birthday string last sent by the save thread.
	 */
	private String szBday;

	Handler userinfoHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(android.os.Message msg) {

			// Ignores messages that do not carry a CSocketMsg.
			if (msg.obj == null || !(msg.obj instanceof CSocketMsg)) {
				return;
			}

			int nLast;
			CSocketMsg socketMsg = (CSocketMsg) msg.obj;
			switch (socketMsg.nMainCMDID) {
			case 3:// 提示类
				// 901 carries a failure text, which is shown after closing the progress dialog.
				// 900 carries success and commits the selected face.
				if (socketMsg.nSubCMDID == 901) {
					CacheHoder.myDialog.cancel();
					CmdOperateFailure OperateFailure = new CmdOperateFailure();
					OperateFailure.readFromByteArray(socketMsg.vBuffer, 0);
					AppUtils.ShowNormalTip(activity,
							OperateFailure.getSzDescribeString());
				} else if (socketMsg.nSubCMDID == 900) {
					CacheHoder.myDialog.cancel();
					CmdOperateSuccess OperateSuccess = new CmdOperateSuccess();
					OperateSuccess.readFromByteArray(socketMsg.vBuffer, 0);
					if (CacheHoder.SELECT_FACE) {
						CacheHoder.USERINFO.face = CacheHoder.FACE_ID;
					}
					CacheHoder.SELECT_FACE = false;

					// Shows the server's success text if it has one, otherwise a default message.
					// Both go through backHandler so that OK leaves the screen.
					if (null != OperateSuccess.getSzDescribeString()
							&& OperateSuccess.getSzDescribeString().length() > 0) {

						AppUtils.ShowNormalTip(activity,
								OperateSuccess.getSzDescribeString(), backHandler);
					} else {
						AppUtils.ShowNormalTip(activity, "资料修改成功", backHandler);
					}
				}
				// 继续检查资料更新消息
			case 300:
				// nLast holds the cached update flag from before the message is read; a change
				// after reading makes back() open a fresh room list.
				if (socketMsg.nSubCMDID == 312) {
					nLast = CacheHoder.bIsUpdateInfo;
					CMD_MB_UpdataInfo cMD_MB_UpdataInfo = new CMD_MB_UpdataInfo();
					cMD_MB_UpdataInfo.readFromByteArray(socketMsg.vBuffer, 0);
					if (nLast != CacheHoder.bIsUpdateInfo) {
						bGuide = true;
						backType = 3;
					}
				}
				break;
			}
		};
	};
	private boolean bGuide;

	/**
	 * Shows or hides the shared progress dialog unless CacheHoder.EXCEPTIONSHOWING is set;
	 * cancelling it runs no action.
	 */
	private void showProgress(int nResID, boolean show) {
		if (!CacheHoder.EXCEPTIONSHOWING.get()) {
			if (show) {
				AppUtils.showProgress(activity, new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialogInterface) {

					}
				}, nResID);
			} else {
				if (null != CacheHoder.myDialog && CacheHoder.myDialog.isShowing()) {
					CacheHoder.myDialog.dismiss();
				}
			}
		}
	}

	/**
	 * Validates the saved birthday text against the calendar and today. The do/while(false) lets
	 * each failed check break out with valid still false.
	 */
	private boolean CheckBirthDay() {

		int nYear = Integer.parseInt(year);
		int nDay = Integer.parseInt(day);
		int nMonth = Integer.parseInt(mooth);

		boolean bLargeMonth = false;// 31天的月份
		boolean bLeapYear = false;// 闰年
		boolean valid = false;
		SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
		// Today's year, month and day come from formatting the current date as "yyyy-MM-dd" and
		// splitting on dashes.
		String[] strDate = dateformat.format(new Date()).split("-", 3);
		int nCurYear = Integer.parseInt(strDate[0]);
		int nCurMonth = Integer.parseInt(strDate[1]);
		int nCurDay = Integer.parseInt(strDate[2]);

		do {
			// The year must be after 1900, and the whole date may not be later than today.
			if (nYear <= 1900 || nYear > nCurYear)
				break;

			if (nYear == nCurYear && nMonth > nCurMonth)
				break;

			if (nYear == nCurYear && nMonth == nCurMonth && nDay > nCurDay)
				break;

			if (nMonth <= 0 || nMonth > 12)
				break;

			if (nDay <= 0 || nDay > 31)
				break;

			// Months 1, 3, 5, 7, 8, 10 and 12 allow 31 days; the others stop at 30.
			if (nMonth == 1 || nMonth == 3 || nMonth == 5 || nMonth == 7
					|| nMonth == 8 || nMonth == 10 || nMonth == 12) {
				bLargeMonth = true;
			}

			// Gregorian leap rule: 1904 is a leap year. 1900 would not be, but it is already
			// rejected above.
			if (nYear % 400 == 0 || (nYear % 100 != 0 && nYear % 4 == 0)) {
				bLeapYear = true;
			}

			if (!bLargeMonth && nDay > 30)
				break;

			// February allows 29 days in a leap year and 28 otherwise; day 29 in a non-leap year
			// fails.
			if (nMonth == 2) {
				if (bLeapYear ? nDay > 29 : nDay > 28)
					break;
			}
			valid = true;
		} while (false);

		return valid;

	}

	/**
	 * Refreshes the head button once a Weibo face drawable is available. runOnUiThread lets
	 * callers invoke it from any thread; other accounts are left untouched.
	 */
	public void UpdateHeadbg() {
		if (CacheHoder.isWeiBo && null != CacheHoder.WEI_BO_USER_FACE) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					btnHeadbg.setBackgroundResource(0);
					btnHeadbg.setBackgroundDrawable(CacheHoder.WEI_BO_USER_FACE);
					btnHeadbg.setOnTouchListener(new AppUtils.AlphaChange(
							CacheHoder.WEI_BO_USER_FACE));
				}
			});
		}
	}

	/**
	 * 获取乐玩账号
	 * */
	private void readLeWanAttrbutes() {
		// Missing keys yield an empty account name.
		strAccount = setting.getString("LOGIN", "");
	}

	/**
	 * 获取微博账号
	 * */
	private void readWeiBoAttrbutes() {
		strAccount = setting.getString("SINA_LOGIN", "");
	}

}
