/*
 * Builds the exchange screen that shows the user's face, name and match score (lMatchScore), with
 * a list of exchange items and buttons for exchange records, downloadable files and going back.
 * The buttons send requests through CacheHoder.SEND_SOCKET, and every reply reaches
 * exchangeHandler on the main thread, where it is routed by main command 300 and its sub-command.
 * trade() opens a confirmation dialog and stores the chosen index and price; ensureHandler then
 * sends them when OK is pressed. State is shared through static CacheHoder fields, and back() or
 * matchHandler hand the screen back to RoomService.
 */
package com.jalvaza.doudizhu.service;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvaza.doudizhu.activity.LandlordActivity;
import com.jalvaza.doudizhu.activity.R;
import com.jalvaza.doudizhu.cmd.property.CMD_MB_S_FileFailuse;
import com.jalvaza.doudizhu.cmd.property.CMD_MB_S_FileList;
import com.jalvaza.doudizhu.cmd.property.CMD_MB_S_MatchScoreList;
import com.jalvaza.doudizhu.cmd.property.CMD_MB_S_PayFailure;
import com.jalvaza.doudizhu.cmd.property.CMD_MB_S_PaySuccess;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.core.CNetDF;
import com.jalvaza.doudizhu.core.CSocketMsg;
import com.jalvaza.doudizhu.custom.ExchangeAdapter;
import com.jalvaza.doudizhu.custom.ImgNumCtrl;

import java.util.ArrayList;

public class ExchangeService implements BackService {
	protected static final String TAG = "ExchangeService";
	private LandlordActivity activity;
	private int nIndex = 0;
	private int nPay = 0;
	public View view;
	private Button btnReward;
	private Button btnPaper;
	private Button btnBack;
	private RoomService mRoomservice;
	private ImgNumCtrl tvLezuan;

	/**
	 * Sets activity before InitView() runs, because InitView reads resources through it. The
	 * constructor also registers this instance as the activity's back handler.
	 */
	@SuppressWarnings("deprecation")
	public ExchangeService(LandlordActivity activity, RoomService roomservice) {
		mRoomservice = roomservice;
		view = AppUtils.initView(activity, R.layout.lezhuan_exchange);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		view.setLayoutParams(lp);
		AppUtils.showView(activity, R.layout.lezhuan_exchange, view);
		this.activity = activity;
		activity.setBackService(this);
		
		AppUtils.cancelProgress();
		InitView();
		// Points the GR_ address fields at the login address before any request is sent from this
		// screen.
		CacheHoder.GR_PORT = CacheHoder.LOGIN_PORT;
		CacheHoder.GR_URL = CacheHoder.LOGIN_URL;
		// The record array is allocated only once (8 entries), so later screens reuse the same
		// objects.
		if (CacheHoder.exchangeRecord == null) {
			CacheHoder.exchangeRecord = null;
			CacheHoder.exchangeRecord = new CacheHoder.ExchangeRecordList[8];
			for (int i = 0; i < CacheHoder.exchangeRecord.length; i++) {
				CacheHoder.exchangeRecord[i] = new CacheHoder.ExchangeRecordList();
			}
		}
	}

	/**
	 * Face choice: USER_TYPE 0 gets a fixed face. Other users get the Weibo drawable when isWeiBo
	 * is set and a face is cached; otherwise they get CNetDF.faceID indexed by USERINFO.face,
	 * which must be a valid index.
	 */
	private void InitView() {
		ImageView imgFace = (ImageView) view.findViewById(R.id.user_face);
		if (CacheHoder.USER_TYPE == 0) {
			imgFace.setBackgroundResource(0);
			imgFace.setBackgroundResource(R.drawable.youkeface);
		} else {
			if (!CacheHoder.isWeiBo || CacheHoder.WEI_BO_USER_FACE == null) {
				imgFace.setBackgroundResource(CNetDF.faceID[CacheHoder.USERINFO.face]);
			} else {
				imgFace.setBackgroundDrawable(CacheHoder.WEI_BO_USER_FACE);
			}
		}

		TextView tvName = (TextView) view.findViewById(R.id.user_name);
		tvName.setText(CacheHoder.USERINFO.uname);

		tvLezuan = (ImgNumCtrl) view.findViewById(R.id.lezhuan);
		tvLezuan.setBitmapPath(CacheHoder.POKERPATH
				+ "textures/num_yeallow.png", 10);
		tvLezuan.setString(String.valueOf(CacheHoder.USERINFO.lMatchScore));

		ListView exchangeView = (ListView) view.findViewById(R.id.trade);

		String[] strTip = activity.getResources().getStringArray(
				R.array.exchange_note);
		String[] strNeed = activity.getResources().getStringArray(
				R.array.exchange_need);

		ExchangeAdapter exAdapter = new ExchangeAdapter(activity, strTip,
				strNeed);
		exchangeView.setAdapter(exAdapter);

		btnReward = (Button) view.findViewById(R.id.reward);
		btnReward.setOnTouchListener(new AppUtils.AlphaChange(R.drawable.lez_reward));
		btnReward.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// isMultiClick drops repeated taps so one press sends one request.
				if (AppUtils.isMultiClick(v.getId())) {
					return;
				}
				// The file-list reply arrives at exchangeHandler as sub-command 800.
				CacheHoder.SEND_SOCKET.downFileList(exchangeHandler);
			}
		});

		btnPaper = (Button) view.findViewById(R.id.record);
		btnPaper.setOnTouchListener(new AppUtils.AlphaChange(R.drawable.paper));
		btnPaper.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (AppUtils.isMultiClick(v.getId())) {
					return;
				}
				// The record reply arrives at exchangeHandler as sub-command 253.
				CacheHoder.SEND_SOCKET.getExchangeRecord(exchangeHandler);
			}
		});

		btnBack = (Button) view.findViewById(R.id.back);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (AppUtils.isMultiClick(v.getId())) {
					return;
				}
				AppUtils.makeFeedback(23, 0, 0);
				ExchangeService.this.back(false, 0);
			}
		});
	}

	/**
	 * Holds one downloadable entry copied from a parsed CMD_MB_S_FileList. icon stays null until
	 * the background thread loads it.
	 */
	public class DownFileData {
		public int leZhuan;
		public int downIndex;
		public String fileName;
		public String fileNote;
		public String fileIconAddr;
		public String fileAddr;
		public Drawable icon;
	}

	/**
	 * Bound to the main looper so every branch can update views and show dialogs directly.
	 */
	private Handler exchangeHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Messages without a CSocketMsg payload are ignored; instanceof is also false for
			// null.
			if (msg.obj == null || !(msg.obj instanceof CSocketMsg)) {
				return;
			}
			CSocketMsg socketMsg = (CSocketMsg) msg.obj;

			AppUtils.writeLog(TAG, "ExchangeService : 主命令 = "
					+ socketMsg.nMainCMDID + " ;次命令 = " + socketMsg.nSubCMDID);
			switch (socketMsg.nMainCMDID) {
			case 300:
				if (socketMsg.nSubCMDID == 253) {
					CMD_MB_S_MatchScoreList cmd = new CMD_MB_S_MatchScoreList();
					// 上一个帐号的记录不留到这次的回复里
					for (CacheHoder.ExchangeRecordList record : CacheHoder.exchangeRecord) {
						record.strRecord = null;
					}
					cmd.readFromByteArray(socketMsg.vBuffer, 0);

					StringBuffer strTip = new StringBuffer();
					String[] strNote = activity.getResources().getStringArray(
							R.array.exchange_note);
					String strContet = "";
					// Reads the shared records as a prefix and stops at the first entry whose
					// strRecord is null or empty. nGoodsID both picks the suffix (below 4 or not)
					// and indexes exchange_note, so it must stay within that array.
					for (int i = 0; i < CacheHoder.exchangeRecord.length; i++) {
						if (CacheHoder.exchangeRecord[i].strRecord == null
								|| CacheHoder.exchangeRecord[i].strRecord
										.length() <= 0) {
							break;
						}

						if (CacheHoder.exchangeRecord[i].nGoodsID < 4) {
							strContet = "元话费";
						} else {
							strContet = "元骏网一卡通";
						}

						strTip.append(CacheHoder.exchangeRecord[i].strRecord);
						strTip.append(" 兑换" );
						strTip.append(strNote[CacheHoder.exchangeRecord[i].nGoodsID]);
						strTip.append(strContet);
						strTip.append('\n');
					}

					// An empty buffer means no record produced a line, so a plain tip is shown
					// instead of the record dialog.
					if (strTip.length() == 0) {
						AppUtils.ShowNormalTip(activity, "您还没有兑换记录");
					} else {
						AppUtils.ShowExchangeRecord(activity, strTip.toString());
					}
				} else if (socketMsg.nSubCMDID == 251) {
					CMD_MB_S_PaySuccess cmd = new CMD_MB_S_PaySuccess();
					cmd.readFromByteArray(socketMsg.vBuffer, 0);
					// Redisplays the cached score; this branch does not itself write lMatchScore.
					tvLezuan.setString(String
							.valueOf(CacheHoder.USERINFO.lMatchScore));
					AppUtils.ShowNormalTip(activity, cmd.strDescribe);
				} else if (socketMsg.nSubCMDID == 252) {
					CMD_MB_S_PayFailure cmd = new CMD_MB_S_PayFailure();
					cmd.readFromByteArray(socketMsg.vBuffer, 0);
					AppUtils.ShowNormalTip(activity, cmd.strDescribe);
				} else if (socketMsg.nSubCMDID == 800) {
					Log.d("doudizhu", "下载文件");
					final ArrayList<DownFileData> alDownFileData = new ArrayList<DownFileData>();

					CMD_MB_S_FileList cmd = new CMD_MB_S_FileList();
					int index = 0;
					if (socketMsg.vBuffer != null) {
						// each file entry in the buffer takes 454 bytes
						int n = socketMsg.vBuffer.length / 454;
						for (int i = 0; i < n; i++) {
							int length = cmd.readFromByteArray(
									socketMsg.vBuffer, index);
							index += length;
							// A new DownFileData is filled each pass because the same cmd object
							// is overwritten on the next read.
							DownFileData downFileData = new DownFileData();
							downFileData.leZhuan = cmd.leZhuan;
							downFileData.downIndex = cmd.downIndex;
							downFileData.fileName = cmd.fileName;
							downFileData.fileNote = cmd.fileNote;
							downFileData.fileIconAddr = cmd.fileIconAddr;
							downFileData.fileAddr = cmd.fileAddr;

							alDownFileData.add(downFileData);
						}
					}

					AppUtils.showProgress(activity,
							new DialogInterface.OnCancelListener() {
								@Override
								public void onCancel(DialogInterface dialog) {
								}
							}, R.string.get_lezuan_loading);

					// Icons are fetched from their URLs off the main thread. DownFileService is
					// then built on the UI thread only after every entry has been tried, so it
					// receives the whole list at once.
					new Thread(new Runnable() {
						@Override
						public void run() {

							int count = alDownFileData.size();
							for (int i = 0; i < count; i++) {
								DownFileData downFileData = alDownFileData
										.get(i);
								if (downFileData != null) {
									downFileData.icon = AppUtils
											.loadImageFromUrl(downFileData.fileIconAddr);
								}
							}

							LandlordActivity.CURRENTYACTIVITY
									.runOnUiThread(new Runnable() {

										@Override
										public void run() {

											new DownFileService(activity,
													ExchangeService.this,
													alDownFileData);
										}
									});
						}
					}).start();
				} else if (socketMsg.nSubCMDID == 803) {
					// Shown on CURRENTYACTIVITY rather than activity.
					CMD_MB_S_FileFailuse fileFailuse = new CMD_MB_S_FileFailuse();
					fileFailuse.readFromByteArray(socketMsg.vBuffer, 0);
					AppUtils.ShowNormalTip(
							LandlordActivity.CURRENTYACTIVITY,
							fileFailuse.message);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Confirms only when the price fits the score and the score is positive. For example, with a
	 * score of 50, a price of 30 asks for confirmation, while a price of 60 offers the match room.
	 * A score of 0 always takes the second branch, even for a price of 0.
	 */
	public void trade(int nIndex, int nPay) {
		if (nPay <= CacheHoder.USERINFO.lMatchScore
				&& CacheHoder.USERINFO.lMatchScore > 0) {
			String strTip = activity.getString(R.string.exchange_ensure);
			AppUtils.ShowTipDialog(activity, strTip, ensureHandler, 0, 0);
			// Stored for ensureHandler, which reads them when OK arrives.
			this.nIndex = nIndex;
			this.nPay = nPay;
		} else {
			AppUtils.ShowTipDialog(activity, "您的乐钻不足，是否前往赢乐钻比赛场赢取乐钻？", matchHandler,
					R.drawable.btn_goto, R.drawable.btn_cancel);
		}
	}

	/**
	 * Ignores both arguments. It restores RoomService as the back handler, shows its view and
	 * copies the current score into its label.
	 */
	@Override
	public void back(boolean autoExit, int type) {
		mRoomservice.setRoomServiceBackService();
		AppUtils.showView(activity, R.layout.rooms, mRoomservice.view);
		mRoomservice.tvLezuan.setText("" + CacheHoder.USERINFO.lMatchScore);
	}

	/**
	 * Only R.id.ok sends the exchange; the reply comes back to exchangeHandler as sub-command 251
	 * or 252.
	 */
	Handler ensureHandler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case R.id.ok:
				CacheHoder.SEND_SOCKET.ExchangeMatchScore(exchangeHandler,
						nIndex, nPay);
				break;

			default:
				break;
			}
		}
	};
	/**
	 * On OK it does what back() does, then switches RoomService to the athlatics_room tab. It also
	 * clears IS_NOMAL_ROOM, sets ROOMTYPE to 4 and swaps the two room toggles.
	 */
	Handler matchHandler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case R.id.ok:
				mRoomservice.setRoomServiceBackService();
				AppUtils.showView(activity, R.layout.rooms, mRoomservice.view);
				mRoomservice.tvLezuan.setText("" + CacheHoder.USERINFO.lMatchScore);
				mRoomservice.tabHost.setCurrentTabByTag("athlatics_room");
				CacheHoder.IS_NOMAL_ROOM.set(false);
				activity.ROOMTYPE = 4;
				mRoomservice.normalRoom.setChecked(false);
				mRoomservice.athlaticsRoom.setChecked(true);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Routes the activity's back key to this instance again.
	 */
	public void setExchangeServiceBackService() {
		LandlordActivity.CURRENTYACTIVITY.setBackService(this);
	}

	/**
	 * Writes the new value into the shared user info first, so both labels show the same number.
	 */
	public void setLeZuan(int leZuan) {
		CacheHoder.USERINFO.lMatchScore = leZuan;
		tvLezuan.setString(String.valueOf(CacheHoder.USERINFO.lMatchScore));
		mRoomservice.tvLezuan.setText("" + CacheHoder.USERINFO.lMatchScore);
	}
}
