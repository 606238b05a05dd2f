/*
 * Builds the prop and shop screen inside the activity's child layout, shows the cached user's
 * face, name, score and baobi, and routes server replies and payment results back onto those
 * views. Requests go out through CacheHoder.SEND_SOCKET with propHandler as the reply target, and
 * propHandler dispatches each CSocketMsg by main and sub command ID. For an in-app payment,
 * zhiFuBaoSendRechargeMoney asks the server for an order, and the 300/218 reply passes its order
 * text to zhiFuBaoReduceEvent, which starts the payment. The payment result string arrives at
 * mHandler, and on status 9000 baobi is queried again; the 300/320 reply then refreshes the label.
 * The constructor registers this object as the activity's back service, and back() hands control
 * to the room screen.
 */
package com.jalvaza.doudizhu.service;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.android.appDemo4.BaseHelper;
import com.alipay.android.appDemo4.MobileSecurePayHelper;
import com.alipay.android.appDemo4.MobileSecurePayer;
import com.jalvaza.doudizhu.activity.LandlordActivity;
import com.jalvaza.doudizhu.activity.R;
import com.jalvaza.doudizhu.cmd.property.CMD_MB_S_PayFailure;
import com.jalvaza.doudizhu.cmd.property.CMD_MB_S_UserMoney;
import com.jalvaza.doudizhu.cmd.property.CMD_MB_ShopProperty;
import com.jalvaza.doudizhu.cmd.property.CMD_MB_ZFBSavePaySuccess;
import com.jalvaza.doudizhu.cmd.property.Cmd_MB_Find_Property;
import com.jalvaza.doudizhu.cmd.property.Cmd_MB_PropertyFailure;
import com.jalvaza.doudizhu.cmd.property.Cmd_MB_S_BuySuccess;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.core.CNetDF;
import com.jalvaza.doudizhu.core.CSocketMsg;
import com.jalvaza.doudizhu.custom.PropAdapter;
import com.jalvaza.doudizhu.custom.SettingCustom;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GamePropService implements BackService , View.OnClickListener{

	protected static final String TAG = "GamePropService";

	private RoomService roomService;

	private LandlordActivity activity ; 
	private View view;

	int listCount = 0;
	/**
	 * Maps property ID to count from 300/212 replies; LinkedHashMap keeps arrival order, and a
	 * repeated ID overwrites its earlier count.
	 */
	Map<Integer, Integer> showPropMap = new LinkedHashMap<Integer, Integer>();
	List<Integer> showShopPropMap = new ArrayList<Integer>();

	/**
	 * 个人信息区
	 */

	private TextView user_score, user_baobi,user_name;
	private ImageView user_face;

	private CSocketMsg socketMsg;

	public GamePropService(LandlordActivity ac,RoomService ro) {
		this.roomService = ro;
		this.activity = ac;
		RelativeLayout childLayout = activity.getChildLayout();
		// Clears the previous screen first, because the inflate call below attaches the prop
		// layout to this same container and old views would otherwise stay under it.
		childLayout.removeAllViews();

		activity.setBackService(this);

		// With a non-null root, inflate attaches the layout and returns the root, so view is the
		// child layout and later findViewById calls search within it.
		view = LayoutInflater.from(activity).inflate(R.layout.prop, activity.getChildLayout());

		user_face = (ImageView) view.findViewById(R.id.user_face);
		// Face choice: guest users (USER_TYPE 0) get the guest image; Weibo users with a face
		// index of 1 or less and a cached Weibo drawable get that drawable; all others use
		// USERINFO.face as an index into CNetDF.faceID.
		if (CacheHoder.USER_TYPE == 0) {
			user_face.setBackgroundResource(0);
			user_face.setBackgroundResource(R.drawable.youkeface);
		}// 有可能是通过微博登陆
		else if (CacheHoder.isWeiBo && CacheHoder.USERINFO.face <= 1
				&& CacheHoder.WEI_BO_USER_FACE != null) {

			user_face.setBackgroundDrawable(new BitmapDrawable(AppUtils
					.drawableToBitmap(CacheHoder.WEI_BO_USER_FACE)));
		} else {
			user_face.setBackgroundDrawable(new BitmapDrawable(BitmapFactory
					.decodeResource(activity.getResources(),
							CNetDF.faceID[CacheHoder.USERINFO.face])));
		}

		user_name = (TextView) view.findViewById(R.id.user_name);
		user_name.setText(CacheHoder.USERINFO.uname);

		user_score = (TextView) view.findViewById(R.id.user_score);
		// Appending "" makes a String, since setText with a bare int would be read as a resource
		// ID.
		user_score.setText(CacheHoder.USERINFO.score + "");

		user_baobi = (TextView) view.findViewById(R.id.user_baobi);
		user_baobi.setText(CacheHoder.USERINFO.baobi + "");
		
		
		TextView tvRule= (TextView) view.findViewById(R.id.exchange_rule);
		tvRule.setText(activity.getString(R.string.exchange_rule));
		

		shop_recharge_button = (ImageView) view.findViewById(R.id.shop_recharge_button);
		shop_recharge_button.setOnClickListener(this);
				
		ListView lsPropList = (ListView) view.findViewById(R.id.prop_list);
		
		PropAdapter propAdapter = new PropAdapter(activity, this);
		lsPropList.setAdapter(propAdapter);
		((ImageView) activity.findViewById(R.id.top_back)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				back(false,1);
			}
		});
	}

	ImageView shop_recharge_button;
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.shop_recharge_button){
			reduceEvent();
		}
	}

	/**
	 * 在线充值
	 */
	public void reduceEvent() {
		Intent intent = new Intent();
		// VIEW with an http URI lets the system open the generated recharge page in a browser.
		intent.setAction("android.intent.action.VIEW");
		
		Uri content_url = Uri.parse(onlineRecharge());
		intent.setData(content_url);

		activity.startActivity(intent);
	}

	/**
	 *支付宝充值
	 */
	public void zhiFuBaoSendRechargeMoney(int count) {
		MobileSecurePayHelper mspHelper = new MobileSecurePayHelper(activity);
		boolean isMobile_spExist = mspHelper.detectMobile_sp();
		// The recharge request is sent only when detectMobile_sp reports true; otherwise this
		// method sends nothing.
		if (isMobile_spExist) {
			CacheHoder.SEND_SOCKET.sendRechargeMoney(
					propHandler, count);
		}
	}

	/**
	 * 支付宝充值
	 */
	public void zhiFuBaoReduceEvent(String orderInfo) {
		try {
			// The server's order text gets the RSA sign_type parameter appended after an ampersand
			// before it is handed to the payer.
			String info = orderInfo + "&" + getSignType();
			Log.d("doudizhu", "info:" + info);
			MobileSecurePayer msp = new MobileSecurePayer();
			// start the pay.
			boolean bRet = msp.pay(info, mHandler, 1, activity);
			if (bRet) {
				// show the progress bar to indicate that we have started the
				// payment.
				closeProgress();
				mProgress = BaseHelper.showProgress(activity, null, "正在支付", false,
						true);
			}

		} catch (Exception e) {
			Toast.makeText(activity, R.string.remote_call_failed,
					Toast.LENGTH_SHORT).show();
		}
	}

	String getSignType() {
		return "sign_type=\"RSA\"";
	}

	private ProgressDialog mProgress = null;

	/**
	 * Setting the field to null makes repeated calls do nothing, and an exception from dismiss is
	 * caught and only printed.
	 */
	void closeProgress() {
		try {
			if (mProgress != null) {
				mProgress.dismiss();
				mProgress = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				// A non-String obj throws ClassCastException here, which the outer catch absorbs.
				String strRet = (String) msg.obj;
				Log.e("GamePropService", strRet);
				switch (msg.what) {
				case 1: {
					closeProgress();
					BaseHelper.log("GamePropService", strRet);
					try {
						// Example: for "resultStatus={9000};memo=…", the prefix is found at 0,
						// plus 14 gives 14, "};memo=" is at 18, and substring(14, 18) is "9000".
						// If either marker is missing, substring throws, and the catch shows the
						// raw string.
						String tradeStatus = "resultStatus={";
						int imemoStart = strRet.indexOf("resultStatus=");
						imemoStart += tradeStatus.length();
						int imemoEnd = strRet.indexOf("};memo=");
						tradeStatus = strRet.substring(imemoStart, imemoEnd);

						if (tradeStatus.equals("9000")) {

							BaseHelper.showDialog(activity, "提示",
									"支付成功。交易状态码：" + tradeStatus,
									R.drawable.infoicon);

							// After success the balance is queried again; the 300/320 reply goes
							// to propHandler and updates the baobi label.
							CacheHoder.SEND_SOCKET.inquireBaoBi(
									CacheHoder.USERINFO.szUserUID, propHandler);

						} else if (tradeStatus.equals("4000")) {
							// 状态码4000时不提示
						} else {
							BaseHelper.showDialog(activity, "提示",
									"支付失败。交易状态码:" + tradeStatus,
									R.drawable.infoicon);
						}

					} catch (Exception e) {
						e.printStackTrace();
						BaseHelper.showDialog(activity, "提示", strRet,
								R.drawable.infoicon);
					}
				}
					break;
				}

				super.handleMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();

			}
		}
	};

	public Handler propHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Ignores messages without a CSocketMsg payload; the last accepted one is kept in the
			// socketMsg field.
			if (msg.obj == null || !(msg.obj instanceof CSocketMsg))
				return;
			socketMsg = (CSocketMsg) msg.obj;
			AppUtils.writeLog(TAG, "socketMsg.nMainCMDID is " + socketMsg.nMainCMDID + "   socketMsg.nSubCMDID   is "
					+ socketMsg.nSubCMDID);

			switch (socketMsg.nMainCMDID) {
			case 300:

				// Under main ID 300: 212 records a prop count, 217 toasts a failure text, 221
				// applies a purchase, and 320 shows money.
				if (socketMsg.nSubCMDID == 212) {
					AppUtils.writeLog(TAG, "有木有进来1");

					Cmd_MB_Find_Property cmd_MB_Find_Property = new Cmd_MB_Find_Property();
					cmd_MB_Find_Property.readFromByteArray(socketMsg.vBuffer, 0);
					showPropMap.put((int) cmd_MB_Find_Property.dwPropertyID,
							(int) cmd_MB_Find_Property.dwPropertyCount);

				} else if (socketMsg.nSubCMDID == 217) {
					AppUtils.writeLog(TAG, "有木有进来3");
					Cmd_MB_PropertyFailure cmd_MB_PropertyFailure = new Cmd_MB_PropertyFailure();
					cmd_MB_PropertyFailure.readFromByteArray(socketMsg.vBuffer, 0);

					// 道具购买失败
					Toast.makeText(activity, cmd_MB_PropertyFailure.szDescribeString, Toast.LENGTH_SHORT).show();

				} else if (socketMsg.nSubCMDID == 221) {
					AppUtils.writeLog(TAG, "有木有进来4");
					Cmd_MB_S_BuySuccess cmd_MB_S_BuySuccess = new Cmd_MB_S_BuySuccess();
					cmd_MB_S_BuySuccess.readFromByteArray(socketMsg.vBuffer, 0);

					// Applied only when the reply's UserID matches the cached user: score is
					// replaced while baobi is reduced by the reply's amount, e.g. 500 with a reply
					// baobi of 30 gives 470.
					if (CacheHoder.USERINFO.uid == cmd_MB_S_BuySuccess.UserID) {
						CacheHoder.USERINFO.score = cmd_MB_S_BuySuccess.score;
						CacheHoder.USERINFO.baobi -= cmd_MB_S_BuySuccess.baobi;
						user_score.setText(CacheHoder.USERINFO.score + "");
						user_baobi.setText(CacheHoder.USERINFO.baobi + "");
					}
				} else if (socketMsg.nSubCMDID == 320) {

					CMD_MB_S_UserMoney cMD_MB_S_UserMoney = new CMD_MB_S_UserMoney();
					cMD_MB_S_UserMoney.readFromByteArray(socketMsg.vBuffer, 0);

					// Only the label changes here; CacheHoder.USERINFO.baobi keeps its old value.
					user_baobi.setText(cMD_MB_S_UserMoney.lMoney + "");
				}

				// This second chain is checked separately from the first; the sub IDs differ, so
				// at most one branch across both chains runs.
				if (socketMsg.nSubCMDID == 330) {

					CMD_MB_ShopProperty cMD_MB_ShopProperty = new CMD_MB_ShopProperty();
					cMD_MB_ShopProperty.readFromByteArray(socketMsg.vBuffer, 0);

					int propertyId = (int) cMD_MB_ShopProperty.dwPropertyID;
					int propertyValue = (int) cMD_MB_ShopProperty.lPropertyVaule;
					
				}
				
				else if ( socketMsg.nSubCMDID == 218 ){
					
					CMD_MB_ZFBSavePaySuccess cmd = new CMD_MB_ZFBSavePaySuccess();
					cmd.readFromByteArray(socketMsg.vBuffer, 0);
					
					// SuccessMes is used directly as the order text for the payment.
					zhiFuBaoReduceEvent(cmd.SuccessMes);
					Log.d("doudizhu" , "cmd.SuccessMes:" + cmd.SuccessMes);
				}
				
				else if ( socketMsg.nSubCMDID == 219 ){
					CMD_MB_S_PayFailure cmd = new CMD_MB_S_PayFailure();
					cmd.readFromByteArray(socketMsg.vBuffer, 0);
					
					AppUtils.ShowNormalTip(activity, cmd.strDescribe);
				}
				
				break;
			}
		}
	};

	/**
	 * 打开在线充值页面；传入账户信息；生成地址
	 */
	private String onlineRecharge() {

		String type = "weiqipai";
		
		String cid = "103";
		
		long currentTime = System.currentTimeMillis();
		
		// The token is Base64 of the MD5 text of cid, user UID and a fixed suffix, with the
		// current milliseconds appended, so each call produces a different token.
		String verifystringOnline = cid+CacheHoder.USERINFO.szUserUID+"VERIFY_KEY_PLACEHOLDER";

		// getBytes with no argument uses the platform default charset.
		byte[] verifystring = verifystringOnline.getBytes();

		String md5Verifystring = AppUtils.md5(verifystring);
		
		md5Verifystring = md5Verifystring + currentTime;

		AppUtils.BASE64Encoder encode = new AppUtils.BASE64Encoder();
		

		String base64 = encode.encode(md5Verifystring.getBytes());
		
		String address = "http://www.recharge.example/nested/account/login" + "?cid=" + cid + "&uid="
				+ CacheHoder.USERINFO.szUserUID + "&type=" + type + "&token="
				+ base64;

		return address;

	}

	/**
	 * 文字染色
	 */
	public Spanned changeFontColor(String text1, int value1, String text2, int value2, String text3,
			String value3, String text4) {
		// Each of the three values is wrapped in a #fff94d font tag and the surrounding texts are
		// left as given; Html.fromHtml then parses everything, so any markup in the texts is
		// interpreted too.
		Spanned message = Html.fromHtml(text1 + "<font color=#fff94d>" + value1
				+ "</font>" + text2 + "<font color=#fff94d>" + value2 + "</font>" + text3
				+ "<font color=#fff94d>" + value3 + "</font>" + text4);

		return message;
	}

	/**
	 * 文字染色，只染中间一段
	 */
	public Spanned changeFontColor(String prefix, String value, String suffix) {
		// Same coloring, with only the middle value colored.
		Spanned message = Html.fromHtml(prefix + "<font color=#fff94d>" + value
				+ "</font>" + suffix);

		return message;
	}

	@Override
	public void back(boolean autoExit,int type) {
		
		// Both parameters are unused. The balance query still names propHandler, so its reply
		// arrives here even after the room view is shown.
		CacheHoder.SEND_SOCKET.inquireBaoBi(CacheHoder.USERINFO.szUserUID, propHandler);
		
		roomService.setRoomServiceBackService();
		AppUtils.showView(activity, R.layout.rooms, roomService.view);
		
		
		// SettingCustom is destroyed before it is re-initialised with roomService, so it is
		// rebuilt for the room screen.
		SettingCustom.getInstance().destory();
		SettingCustom.getInstance().init(roomService);

	}

}
