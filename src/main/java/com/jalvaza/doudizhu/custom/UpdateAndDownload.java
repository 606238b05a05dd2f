/*
 * Runs the app-update flow: an advisory or forced prompt, an APK download on a background thread
 * with a progress dialog, then the system package installer. updateSoftware shows the prompt, and
 * its buttons reach updateHandler; OK calls downloadApkForHttp, which opens the progress dialog
 * and starts HttpDownload. HttpDownload reports back through onNetworkToolsEvent, which updates
 * progress, installs, or shows a follow-up prompt. Button presses on that prompt go to
 * retryHandler. The forceUpdate flag is shared by every step and decides whether cancelling exits
 * the app.
 */
package com.jalvaza.doudizhu.custom;

import static com.jalvaza.doudizhu.activity.LandlordActivity.CURRENTYACTIVITY;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvaza.doudizhu.activity.R;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.framework.connect.HttpDownload;
import com.jalvaza.doudizhu.framework.listener.NetworkToolsEvent;
import com.jalvaza.doudizhu.framework.listener.OnNetworkToolsEventListener;
import com.jalvaza.doudizhu.service.CacheHoder;
import com.jalvaza.doudizhu.service.LoginService;

public class UpdateAndDownload implements
		OnNetworkToolsEventListener {

	Handler updateHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// The OK download passes a null save path, so HttpDownload picks the location. Cancel
			// exits only on a forced update; otherwise it starts the login service.
			switch (msg.what) {
			case R.id.ok:
				downloadApkForHttp(downUrl, null, "新版本下载中，请耐心等候", forceUpdate);
				break;

			case R.id.cancel:
				if (forceUpdate) {
					AppUtils.exit(CURRENTYACTIVITY);
				} else {
					CacheHoder.LOGIN_SERVICE = new LoginService(CURRENTYACTIVITY);
				}
				break;
			default:
				break;
			}
		}
	};
	Handler retryHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// nRetryType and entity are stored by showDownloadMessage just before the prompt
			// appears. OK on an OTHER_TYPE prompt matches neither branch and does nothing.
			switch (msg.what) {
			case R.id.ok:
				if (nRetryType == DOWNLOAD_TYPE) {
					AppUtils.writeLog(TAG, "DOWNLOAD_TYPE");
					downloadApkForHttp(entity.getUrl(), entity.getSavePath(),
							"新版本下载中，请耐心等候", true);
				} else if (nRetryType == INSTALL_TYPE) {
					AppUtils.writeLog(TAG, "INSTALL_TYPE");
					installGameApk();
				}
				break;

			case R.id.cancel:
				// When downLoadSendMsg is set, cancelling neither exits nor starts a login
				// service.
				if (!downLoadSendMsg) {
					if (forceUpdate) {
						AppUtils.exit(CURRENTYACTIVITY);
					} else {
						CacheHoder.LOGIN_SERVICE = new LoginService(CURRENTYACTIVITY);
					}
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 是否是强制更新
	 */
	private boolean forceUpdate = false;
	private String downUrl;
	/**
	 * 下载安装包的进度
	 */
	private TextView progressTextView;
	private TextView progressPrompt;
	/**
	 * 下载任务框的进度条
	 */
	private ProgressBar progressBar;
	/**
	 * 下载进度任务框取消按钮
	 */
	private Button progressCancel;

	/**
	 * 加载网络文件的下载实体对象
	 */
	private HttpDownload download;

	/**
	 * 该对象是显示一个对话框
	 */
	private Dialog downloadDialog;

	/**
	 * 重试类型
	 */
	private int nRetryType;
	private static final int OTHER_TYPE = 2;
	private static final int INSTALL_TYPE = 1;
	protected static final int DOWNLOAD_TYPE = 0;

	/**
	 * 类标识符
	 */
	protected static final String TAG = "UpdateAndDownload";
	
	private DownloadGameEntity entity;
	
	public boolean downLoadSendMsg;
	/**
	 * downIndex and downFileHandler are only read when downLoadSendMsg is true, and are passed on
	 * when a download finishes.
	 */
	public int downIndex;
	public Handler downFileHandler;

	/**
	 * 更新版本
	 * 
	 * @param iIndex
	 * @param sUrl
	 */
	public void updateSoftware(int iIndex, String sUrl) {
		// forceUpdate is only ever set to true here and never reset. For example, iIndex 0 gives
		// the advisory prompt, while 1 or 2 force the update.
		downUrl = sUrl;
		String strTip;
		if (iIndex == 0) // 如果传递的参数为建议更新
		{
			strTip = CURRENTYACTIVITY.getString(R.string.update_advice);

		} else// 其他情况，都为强制更新
		{
			forceUpdate = true;
			strTip = CURRENTYACTIVITY.getString(R.string.update_force);
		}
		AppUtils.ShowTipDialog(CURRENTYACTIVITY,
				strTip,
				updateHandler, 0, 0);

	}

	public void downloadApkForHttp(final String url, final String path,
			String downLoadPrompt, final boolean exit) {
		// One HttpDownload is created lazily and reused by later downloads, so the listener is
		// registered only once.
		if (download == null) {
			download = new HttpDownload();
			download.setOnNetworkToolsEventListener(this);
		}

		// The dialog is built on the calling thread before the worker starts. The progress views
		// therefore exist before any event tries to update them.
		showDownloadProgress(downLoadPrompt, exit);

		new Thread() {
			public void run() {

				try {
					download.downloadFile(url, path);
				} catch (Exception e) {
					e.printStackTrace();
					cancelDownloadDialog();
				}

			};
		}.start();

	}

	/**
	 * 创建下载的对话框
	 * 
	 * @param downLoadPromp
	 * @param exit
	 */
	private void showDownloadProgress(String downLoadPromp, final boolean exit) {
		// show() runs before setContentView, and findViewById can only find views once the content
		// is set. With setCancelable(false), the cancel button is the only way to close the
		// dialog.
		downloadDialog = new Dialog(CURRENTYACTIVITY, R.style.dialog);
		downloadDialog.show();
		downloadDialog.setContentView(R.layout.download_progress_dialog);
		downloadDialog.setCancelable(false);

		progressBar = (ProgressBar) downloadDialog
				.findViewById(R.id.download_progress_id);

		progressTextView = (TextView) downloadDialog
				.findViewById(R.id.download_progress_text_id);
		progressPrompt = (TextView) downloadDialog
				.findViewById(R.id.download_promp);

		progressCancel = (Button) downloadDialog
				.findViewById(R.id.download_progress_cancel_id);
		progressCancel
				.setOnTouchListener(new AppUtils.AlphaChange(R.drawable.btn_cancel));
		progressCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				AppUtils.writeLog(TAG, "myDialog.dismiss();");
				// Stops the transfer before closing. When exit is true, cancelling also quits the
				// app.
				download.stopDownload(false);
				downloadDialog.dismiss();
				if (exit)
					AppUtils.exit(CURRENTYACTIVITY);
			}
		});
		if (progressTextView != null)
			progressTextView.setText(R.string.connectting);
		if (progressPrompt != null)
			progressPrompt.setText(downLoadPromp);

	}

	@Override
	public void onNetworkToolsEvent(NetworkToolsEvent event) {
		switch (event.getType()) {
		case 101:

			progressBar.setProgress(0);
			break;

		case 102:

			// The socket notification is sent before the dialog closes and the install starts.
			if (downLoadSendMsg) {
				CacheHoder.SEND_SOCKET.downFileFinish(downFileHandler, downIndex);
			}

			cancelDownloadDialog();
			installGameApk();

			AppUtils.writeLog(TAG, "onNetworkToolsEvent  TYPE_DOWNLOAD_COMPLETE");

			break;

		case 103:
			// Progress events are not applied to the views here. They are posted to
			// downloadHandler, which refreshes the bar and text.
			downloadHandler.sendEmptyMessage(103);
			break;

		case 105:

			cancelDownloadDialog();
			// The null entity leaves retryHandler with nothing to download. With INSTALL_TYPE, OK
			// installs the existing file.
			showDownloadMessage("您已下载过该应用，是否立即安装？", null, INSTALL_TYPE);

			break;

		case 106:
			cancelDownloadDialog();

			showDownloadMessage("手机内部存储空间不足，请确保有足够空余空间后重试！", null, OTHER_TYPE);
			break;

		case 104:
			cancelDownloadDialog();

			showDownloadMessage("存储卡的空间不足，请确保卡中有足够空余空间后重试！", null, OTHER_TYPE);
			break;
		}
	}

	/**
	 * No Looper is passed, so this handler is bound to the thread that constructs this object.
	 */
	private Handler downloadHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			case 103:
				if (progressBar != null)
					progressBar.setProgress((int) download.percentToDouble());
				if (progressTextView != null)
					progressTextView.setText("总大小："
							+ HttpDownload.FormetFileSize(download
									.getTotalFileSize())
							+ "  已下载："
							+ HttpDownload.FormetFileSize(download
									.getCurrentFileSize()) + "         "
							+ download.percent());

				break;
			}

		};
	};

	/**
	 * 释放对话框
	 */
	private void cancelDownloadDialog() {
		// Dereferences downloadDialog, so it requires showDownloadProgress to have run first.
		downloadDialog.dismiss();
		AppUtils.cancelProgress();
	}

	/**
	 * 安装游戏软件
	 */
	private void installGameApk() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		String sSavePath = download.downloadFileSavePath();
		intent.setDataAndType(Uri.parse("file://" + sSavePath),
				"application/vnd.android.package-archive");
		if (forceUpdate) {
			CURRENTYACTIVITY.startActivityForResult(intent, 1);
		} else {
			CURRENTYACTIVITY.startActivityForResult(intent, 0);
		}
	}

	/**
	 * 创建一个提示框
	 */
	private void showDownloadMessage(String sMessage,
			DownloadGameEntity entity, int nType) {
		// Both fields are set before the dialog appears so retryHandler reads the current values.
		nRetryType = nType;
		this.entity = entity;
		AppUtils.writeLog(TAG, "showDownloadMessage");
		AppUtils.ShowTipDialog(CURRENTYACTIVITY, sMessage,
				retryHandler, 0, 0);

	}

}
