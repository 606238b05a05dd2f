/*
 * Reacts to connectivity-change broadcasts by releasing or re-creating the short-message
 * connection held in CacheHoder, and by showing a disconnect tip outside single-player games.
 * onReceive acts only while CacheHoder.LISTENCONNECTCHANGERECEIVER is set; it relies on
 * detectConnection, which in turn needs checkNetworkStatus to report a network type above 0. The
 * static isShowing flag stops a second tip while one is up, and errHandler clears it when the OK
 * message arrives, also releasing the game and short-message connections and returning to the
 * login scene.
 */
package com.jalvaza.doudizhu.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.jalvaza.doudizhu.activity.LandlordActivity;
import com.jalvaza.doudizhu.activity.R;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.service.CacheHoder;
import com.jalvaza.doudizhu.service.GameService;
import com.jalvaza.doudizhu.service.LoginService;

/**
 * 网络连接状态改变事件处理器
 * 
 */
public class ConnectionListener extends BroadcastReceiver {

	private final static String TAG = "ConnectionListener";

	/**
	 * Shared by all receiver instances: it is true while a disconnect tip is on screen, is set
	 * only in networked play, and is reset in errHandler.
	 */
	private static boolean isShowing = false;
	@Override
	public void onReceive(final Context context, Intent intent) {

		// Counted for every broadcast, even while listening is switched off.
		CacheHoder.CONNECTCHANGECOUNT++;

		if (CacheHoder.LISTENCONNECTCHANGERECEIVER.get()) {
			// ----------------------------------//

			if (!detectConnection(context)) {// 如果当前网络断开
				AppUtils.writeLog(TAG, "网络已断开  "+isShowing);
				// 网络断开需要弹出dialog

				if (isShowing)
				{
					return;
				}

				// Checked before locking because synchronizing on null throws
				// NullPointerException, and checked again inside the lock because the field may
				// have been cleared in the meantime.
				if (CacheHoder.SHORTMESSAGE_NETWORK_CONNECTION != null) {
					synchronized (CacheHoder.SHORTMESSAGE_NETWORK_CONNECTION) {

						// -------------//
						if (CacheHoder.SHORTMESSAGE_NETWORK_CONNECTION != null) {
							// 释放连接
							CacheHoder.SHORTMESSAGE_NETWORK_CONNECTION.Release();
							CacheHoder.SHORTMESSAGE_NETWORK_CONNECTION = null;
						}

					}
				}
				// In single-player mode no tip is shown and the flag stays false, so a later
				// disconnect broadcast runs this branch again.
				isShowing = !CacheHoder.bSingleGame;
				AppUtils.writeLog(TAG, "开始显示dialog");

				// 取消正在加载遮罩 以及 再等待的网络加载进度弹出框
				AppUtils.cancelProgress();
				AppUtils.cancelLoading();
				if(!CacheHoder.bSingleGame)
				{
					AppUtils.ShowNormalTip(LandlordActivity.CURRENTYACTIVITY, LandlordActivity.CURRENTYACTIVITY.getString(R.string.connect_error), errHandler);
				}
			

			} else {
				// 网络正常
				if (CacheHoder.SHORTMESSAGE_NETWORK_CONNECTION == null) {
					AppUtils.createShortMessageNetWork(
							CacheHoder.GR_URL, 8880,
							null);
				}
			}
		}
	}

	/**
	 * 检测网络是否已经连接
	 * 
	 * @param context
	 * @return
	 */
	public static boolean detectConnection(Context context) {
		// Any exception during the lookup is printed and treated as having no connection.
		try {
			ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(
					Context.CONNECTIVITY_SERVICE);

			if (connectivity != null) {
				NetworkInfo info = connectivity.getActiveNetworkInfo();
				if (info != null) {
					Log.e("Network", "info.getTypeName() = " + info.getTypeName());
					Log.e("Network", "info.getExtraInfo() = " + info.getExtraInfo());
					if (info.getState() == NetworkInfo.State.CONNECTED && info.isConnected()) {

						// checkNetworkStatus returns 0 only when there is no network or it is
						// unavailable, so WiFi, mobile and proxy types all count as connected
						// here.
						if (checkNetworkStatus(context) > 0)
							return true;

					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}
	public static int checkNetworkStatus(Context context) {
		// 0为无网络,1为wifi
		int status = 2;// 0为无网络，1为WiFi，2为其他，3为WAP，4为CTWAP
		ConnectivityManager mConnectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = mConnectivity.getActiveNetworkInfo();

		if (info == null || !info.isAvailable()) {
			status = 0;
		} else {// 有网络连接
			if (info.getTypeName().equals("WIFI")) {// WiFi
				status = 1;
			} else {// 连接方式为手机上网时
				String extraName = info.getExtraInfo();
				// When the APN name is empty, the presence of an HTTP proxy host decides between 3
				// and the default 2. On API 13 and later the host comes from the system property,
				// and before that from android.net.Proxy.
				if (extraName == null || extraName.trim().length() == 0) {
					String proxyHost = "";
					if (Build.VERSION.SDK_INT >= 13)
						proxyHost = System.getProperties().getProperty("http.proxyHost");
					else
						proxyHost = Proxy.getHost(context);
					if (proxyHost != null)
						status = 3;
				} else if (extraName.equals("cmnet") || extraName.equals("3gnet") || extraName.equals("uninet")
						|| extraName.equals("ctnet") || extraName.equals("ctnet:CDMA") || extraName.equals("CTC")) {
					// NET接入点保持为其他
				} else if (extraName.equals("cmwap") || extraName.equals("3gwap") || extraName.equals("uniwap")) {
					status = 3;
				} else if (("ctwap:CDMA").equals(extraName) || extraName.equals("ctwap") || extraName.equals("#777")) {
					status = 4;
				} else {
					// APN names not listed above fall back to the same proxy-host test.
					String proxyHost = "";
					if (Build.VERSION.SDK_INT >= 13)
						proxyHost = System.getProperties().getProperty("http.proxyHost");
					else
						proxyHost = Proxy.getHost(context);
					if (proxyHost != null)
						status = 3;
				}

			}
		}
		return status;
	}
	 /**
	  * Runs on the main thread. On R.id.ok it stops background music during a game, clears
	  * isShowing, and releases both connections with the same check-lock-recheck pattern. Unless
	  * the login service is active, it then clears the game scene and its layers and switches to
	  * login. Any other message code is ignored.
	  */
	 Handler errHandler = new Handler(Looper.getMainLooper()) {
		 @Override
		 public void handleMessage(Message msg) {
			 switch (msg.what) {
			 case R.id.ok:
				 if(LandlordActivity.CURRENTYACTIVITY.BACK_SERVICE instanceof GameService)
				 {
					 AppUtils.freePlayBgMusic();
				 }
				 isShowing = false;
				 if (CacheHoder.DOUDIZHU_CONNECTION != null) {
					 synchronized (CacheHoder.DOUDIZHU_CONNECTION) {

						 // -------------//
						 if (CacheHoder.DOUDIZHU_CONNECTION != null) {
							 // 释放连接
							 CacheHoder.DOUDIZHU_CONNECTION.Release();
							 CacheHoder.DOUDIZHU_CONNECTION = null;
						 }

					 }
				 }


				 if (CacheHoder.SHORTMESSAGE_NETWORK_CONNECTION != null) {
					 synchronized (CacheHoder.SHORTMESSAGE_NETWORK_CONNECTION) {

						 // -------------//
						 if (CacheHoder.SHORTMESSAGE_NETWORK_CONNECTION != null) {
							 // 释放连接
							 CacheHoder.SHORTMESSAGE_NETWORK_CONNECTION.Release();
							 CacheHoder.SHORTMESSAGE_NETWORK_CONNECTION = null;
						 }

					 }
				 }

				 // Asks the VM to collect garbage now that the connection references are gone; the
				 // VM may ignore the request.
				 System.gc();

				 // 如果在登陆场景则不进行切换
				 if (!(LandlordActivity.CURRENTYACTIVITY.BACK_SERVICE instanceof LoginService)) {
					 LandlordActivity.CURRENTYACTIVITY.hideAllShowingCustomViews();
					 LandlordActivity.CURRENTYACTIVITY.getGameScene().clear();
					 LandlordActivity.CURRENTYACTIVITY.getGameScene().drawCardLayer.clear();
					 LandlordActivity.CURRENTYACTIVITY.getGameScene().toolbarLayer.clear();
					 // 切换到登录场景
					 AppUtils.showLoginService();
				 }
				 break;
			 default:
				 break;
			 }
		 }
	 };
}
