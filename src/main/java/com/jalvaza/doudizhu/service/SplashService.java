/*
 * Drives the splash screen. It shows the splash layout and prepares shared state in CacheHoder.
 * After a three-second delay it opens the login mode service on the UI thread and checks the
 * network. When online, it registers a connectivity receiver and starts InitThread to load screen
 * metrics, card positions, textures and sounds. It also reports activation and daily activity to a
 * stats server, recording each confirmed report in the "ONLINE" preferences. When offline, it
 * shows an error tip whose OK handler releases the message connection and returns to login. The
 * update path uses a tip dialog, a background HttpDownload whose events come back through
 * onNetworkToolsEvent and downloadHandler, and finally the package installer.
 */
package com.jalvaza.doudizhu.service;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvaza.doudizhu.activity.LandlordActivity;
import com.jalvaza.doudizhu.activity.R;
import com.jalvaza.doudizhu.activity.Textures;
import com.jalvaza.doudizhu.cmd.SendInterface;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.core.ConnectionListener;
import com.jalvaza.doudizhu.custom.DownloadGameEntity;
import com.jalvaza.doudizhu.framework.connect.HttpDownload;
import com.jalvaza.doudizhu.framework.listener.NetworkToolsEvent;
import com.jalvaza.doudizhu.framework.listener.OnNetworkToolsEventListener;
import com.jalvaza.doudizhu.xml.VersionParser;
import com.jalvaza.entity.RoomsEntity;
import com.jalvaza.entity.VersionEntity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class SplashService implements BackService , OnNetworkToolsEventListener{
	/**
	 * Values stored in nTipType: DOWNLOAD_TYPE starts a download to downloadentity's save path,
	 * INSTALL_TYPE opens the installer on the already downloaded file, and OTHER_TYPE reaches only
	 * the shared close-and-exit steps in downloadTipHandler.
	 */
	protected static final int DOWNLOAD_TYPE = 0;
	private static final int INSTALL_TYPE = 1;
	private static final int OTHER_TYPE = 2;
	/**
	 * Created lazily by downloadApkForHttp and reused afterwards; installGameApk and
	 * downloadHandler read from it, so they need a download to have been started first.
	 */
	private HttpDownload download;
	private ProgressBar progressBar;
	private TextView progressTextView;
	public	View			view;

	private	LandlordActivity		activity;
	private	AlertDialog	downloadDialog;
	private	Button		progressCancel;
	/**
	 * Result of the last update() call; updateHandler and downloadTipHandler read its URL, so it
	 * must be non-null by the time the user presses OK.
	 */
	private VersionEntity	entity;
	private DownloadGameEntity downloadentity;
	/**
	 * Written by showDownloadMessage and read when downloadTipHandler receives the user's answer.
	 */
	private int	nTipType;
	private static final String TAG = "SplashService";
	public SplashService(LandlordActivity		activity)
	{
		this.activity = activity;
		// The service type and back-service registration are set before init(), so the back key
		// reaches back() even while the splash delay is still running.
		activity.SERVICETYPE = 4;
		activity.setBackService(this);
		init();
	}
	
	protected void init()
	{
		view = AppUtils.initView(activity,R.layout.splash);
		view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT , LinearLayout.LayoutParams.FILL_PARENT));
		AppUtils.showView(activity , R.layout.splash ,view);
		CacheHoder.SEND_SOCKET = new SendInterface();
		// 在自动登录之前建好: 房间列表可能比 InitThread 加载完贴图更早到达
		if(CacheHoder.SHOW_LOGIN.get())
		{
			CacheHoder.ROOMS = new RoomsEntity();
		}
		
		// InitThread refreshes SCREEN only later, so this 480x320 test sees the values SCREEN
		// already holds when the splash is built.
		if(CacheHoder.SCREEN.x_width == 480 && CacheHoder.SCREEN.y_height ==320)
		{
			CacheHoder.DIS_SCREEN = true;
		}
		
		// The no-argument Handler posts to the looper of the constructing thread. The login mode
		// service is created through runOnUiThread inside the same delayed task, ahead of
		// checkConnect starting its background work.
		new Handler().postDelayed(new Runnable()
		{
			public void run() 
			{
				activity.runOnUiThread(new Runnable(){
					@Override
					public void run() {
						new LoginModeService(activity , "", true , true ,false);
					}
				});
				
				checkConnect();
			}
		}, 3000);
	}
	protected void updateSoftware()
	{
		// A Looper is prepared on the calling thread so the tip dialog can be shown from a non-UI
		// thread; loop() then blocks that thread. The user's answer arrives on the main looper
		// through updateHandler.
		Looper.prepare();
		AppUtils.ShowTipDialog(this.activity, this.activity.getString(R.string.update_must), this.updateHandler, 0, 0);
		Looper.loop();
	}
	
	
	
	boolean	force_close = false;
	
	/**
	 * 执行更新
	 * @param url
	 * @return
	 */
	private VersionEntity update(String url) {
		// Cleared first so a failed request or a non-matching body returns null rather than an
		// earlier result. The method parses the response only when the status is 200, a body
		// exists and it starts with "<data>". On any exception it sets force_close and cancels the
		// progress indicator.
		entity = null;
		try {
			HttpGet httpRequest = new HttpGet(url);
			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse responce = httpClient
					.execute(httpRequest);
			if (responce.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity0 = responce.getEntity();
				if (entity0 != null) {
					
					String xml = EntityUtils.toString(entity0).trim();//.trim()为去除服务器端返回信息中的空格符
					AppUtils.writeLog(TAG, "EntityUtils.toString(entity).trim() = " + xml);

					if(xml != null && xml.startsWith("<data>"))
					{
						VersionParser parser = new VersionParser();
						parser.setXml(xml);
						parser.parse();
						entity = parser.getEntity();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			force_close = true;
			AppUtils.cancelProgress();
		}

		return entity;
	}
	
	private void checkConnect()
	{
		// The channel number comes from a string resource and is sent with both stats posts;
		// parseInt throws if the resource is not an integer.
		CacheHoder.nWhereDownload = Integer.parseInt(activity.getResources().getString(R.string.channel));
		
		if (ConnectionListener.detectConnection(this.activity)) {
			// Set before InitThread starts, so that InitThread also runs AppUtils.checkConnect on
			// its first pass.
			CacheHoder.bStartInit = true;
			CacheHoder.connectionListener = new ConnectionListener();

			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
			this.activity.registerReceiver(CacheHoder.connectionListener,
					intentFilter);
			
			// The flag turns true only two seconds after the receiver is registered, so anything
			// reading it sees false during that window.
			new Thread(new Runnable()
			{
				public void run()
				{
					AppUtils.delay(2000);
					CacheHoder.LISTENCONNECTCHANGERECEIVER.set(true);
				}
			}).start();
			
			new InitThread().start();
			//加载数据 即联网登录
			
			addOnline();
		} else {
			
			// Offline branch: initHandler is published so other code can start InitThread later by
			// sending it any message. EXCEPTIONSHOWING records that the error tip is on screen.
			CacheHoder.hInitHandler = initHandler;
			AppUtils.cancelProgress();
			AppUtils.ShowNormalTip(this.activity, activity.getString(R.string.connect_error), this.forcecloseHandler);
			CacheHoder.EXCEPTIONSHOWING.set(true);
		}
	}

	/**
	 * Both arguments are ignored; pressing back on the splash always exits.
	 */
	public void back(boolean autoExit, int type) 
	{
		AppUtils.exit(this.activity , true);
	}
	
	Handler forcecloseHandler = new Handler(Looper.getMainLooper())
    {
    	public void handleMessage (android.os.Message msg)
    	{
    		switch(msg.what)
    		{
    			case R.id.ok:
    				
    				//释放读取背景音乐的资源
    				AppUtils.freePlayBgMusic();
    				
    				// Null is checked again inside the lock because another thread may release and
    				// clear the shared connection between the outer check and taking the monitor.
    				if(CacheHoder.SHORTMESSAGE_NETWORK_CONNECTION != null)
    				{
	    				synchronized(CacheHoder.SHORTMESSAGE_NETWORK_CONNECTION)
	    				{
		    				if(CacheHoder.SHORTMESSAGE_NETWORK_CONNECTION != null)
		    				{
		    					CacheHoder.SHORTMESSAGE_NETWORK_CONNECTION.Release();
		    					CacheHoder.SHORTMESSAGE_NETWORK_CONNECTION = null;
		    				}
	    				}
    				}
    				
    				System.gc();
    				
    				// The login service is shown only when it is not already the current back
    				// service. The game scene is cleared in either case.
    				if(!(LandlordActivity.CURRENTYACTIVITY.BACK_SERVICE instanceof LoginService))
					{
						LandlordActivity.CURRENTYACTIVITY.hideAllShowingCustomViews();
						
						AppUtils.showLoginService();
					}
    				
    				LandlordActivity.CURRENTYACTIVITY.getGameScene().clear();
    				
    				break;
    		}
    	}
    };
	
    /**
     * Any message restarts initialisation. The Handler is bound to the looper of the thread that
     * constructs this service.
     */
    public Handler initHandler = new Handler()
    {
    	public void handleMessage(Message msg)
    	{
    		new InitThread().start();
    	}
    };
    
    Handler updateHandler = new Handler(Looper.getMainLooper())
    {
    	public void handleMessage (android.os.Message msg)
    	{
    		switch(msg.what)
    		{
    			case R.id.ok:
    				// A null save path is passed here, unlike the DOWNLOAD_TYPE route, which uses
    				// downloadentity's path.
    				downloadApkForHttp(entity.getUrl() , null);
    				break;
    			case R.id.cancel:
    				AppUtils.exit(activity);
    				break;
    		}
    	}
    };
    
    Handler downloadTipHandler = new Handler(Looper.getMainLooper())
    {
    	public void handleMessage (android.os.Message msg)
    	{
    		switch(msg.what)
    		{
    			case R.id.ok:
    				// On every OK, the type-specific action runs first, then the shared tip dialog
    				// is cancelled and the activity exits. DOWNLOAD_TYPE needs a non-null
    				// downloadentity; the callers shown here pass null only with INSTALL_TYPE or
    				// OTHER_TYPE.
    				if(nTipType == DOWNLOAD_TYPE)
    				{	AppUtils.writeLog(TAG , "DOWNLOAD_TYPE");
    					downloadApkForHttp(entity.getUrl(),downloadentity.getSavePath());
    				} else if(nTipType == INSTALL_TYPE) {
    					AppUtils.writeLog(TAG , "INSTALL_TYPE");
    					installGameApk();
    				}
    				AppUtils.writeLog(TAG , "cancel");
    				CacheHoder.myDialog.cancel();
    				AppUtils.exit(activity);
    				break;
    			case R.id.cancel:
    				AppUtils.exit(activity);
    				break;
    		}
    	}
    };
    
    /**
	 * 显示下载提示对话框
	 * @param message
	 * @param entity
	 * @param type
	 */
	public void showDownloadMessage(int message, DownloadGameEntity entity, int type) {
		// Both values are stored before the dialog appears because downloadTipHandler reads them
		// only when the user answers.
		downloadentity = entity;
		nTipType = type;
		AppUtils.ShowTipDialog(activity, activity.getString(message), this.downloadTipHandler , 0, 0);
	}
	
    public void downloadApkForHttp(final String url , final String path) {
		// The same HttpDownload instance and listener registration are reused across calls. The
		// progress dialog is built on the calling thread, and downloadFile runs on a new worker
		// thread. If the download throws, both dialogs are closed.
		if (download == null) {
			download = new HttpDownload();
			download.setOnNetworkToolsEventListener(this);
		}
		showDownloadProgress();

		new Thread() {
			@Override
			public void run() {
				try {
					Looper.prepare();
					download.downloadFile(url, path);
				} catch (Exception e) {
					e.printStackTrace();
					cancelDownloadDialog();
				}
			}
		}.start();
	}
    
    /**
	 * Http下载完成后，开始安装软件
	 */
	private void installGameApk() {
		Intent intent = new Intent(Intent.ACTION_VIEW);

		String filePath = download.downloadFileSavePath();

		intent.setDataAndType(Uri.parse("file://" + filePath),
				"application/vnd.android.package-archive");
		activity.startActivity(intent);
	}
    
	/**
	 * 调用Http下载时的进度条窗口
	 */
	private void showDownloadProgress() {		
		// The dialog is built on CURRENTYACTIVITY. Its views are looked up only after
		// setContentView, because findViewById searches the dialog's installed content. The dialog
		// is not cancelable, so the cancel button is the only way out: it stops the download,
		// dismisses the dialog and exits.
		downloadDialog = new AlertDialog.Builder(LandlordActivity.CURRENTYACTIVITY).create();
		downloadDialog.show();
		downloadDialog.setContentView(R.layout.download_progress_dialog);
		downloadDialog.setCancelable(false);
		progressBar = (ProgressBar) downloadDialog.findViewById(R.id.download_progress_id);
		progressTextView = (TextView) downloadDialog.findViewById(R.id.download_progress_text_id);
		progressCancel = (Button) downloadDialog.findViewById(R.id.download_progress_cancel_id);
		progressCancel.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				AppUtils.writeLog(TAG , "myDialog.dismiss();");
				download.stopDownload(false);
				downloadDialog.dismiss();
				AppUtils.exit(activity);
				
			}
		});
		if (progressTextView != null) {
			progressTextView.setText(R.string.connectting);
		}
		
	}
	
	private void cancelDownloadDialog() {
		// Each dialog is closed only if it exists and is showing, so repeated calls from the
		// exception path and from events do nothing extra.
		if (CacheHoder.myDialog != null && CacheHoder.myDialog.isShowing())
				CacheHoder.myDialog.cancel();
		if (downloadDialog != null && downloadDialog.isShowing()) 
				downloadDialog.cancel();
	}
	/**
	 * Http下载监听
	 */
	@Override
	public void onNetworkToolsEvent(NetworkToolsEvent event) {

		// Event codes: 101 resets the bar at start. 102 closes the dialogs, launches the installer
		// and exits. 103 is forwarded to downloadHandler, which redraws the progress views from
		// its own looper. 104 shows the SD card error tip as OTHER_TYPE. 105 offers to install the
		// existing file as INSTALL_TYPE.
		switch (event.getType()) {
		case 101: // 开始下载
			progressBar.setProgress(0);
			break;
		case 102: // 下载完成
			cancelDownloadDialog();
			
			installGameApk();
			AppUtils.writeLog(TAG ,"onNetworkToolsEvent  TYPE_DOWNLOAD_COMPLETE");
			AppUtils.exit(activity);
			break;
		case 103: // 下载进度
			downloadHandler.sendEmptyMessage(event.getType());
			break;
		case 104:
			cancelDownloadDialog();
			showDownloadMessage(R.string.update_error_sd, null, OTHER_TYPE);
			break;
		case 105: // 已经存在
			cancelDownloadDialog();
			showDownloadMessage(R.string.update_error_downloaded, null, INSTALL_TYPE);
			break;
		}
	}
    private Handler downloadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 103: // 下载进度
				if (progressBar != null) {
					// The percentage is truncated by the int cast; for example, 42.7 from
					// percentToDouble sets the bar to 42. The text shows the formatted total size,
					// the downloaded size and the percent string from download.
					progressBar.setProgress((int) download.percentToDouble());
				}
				if (progressTextView != null) {
					progressTextView.setText("总大小："
							+ HttpDownload.FormetFileSize(download
									.getTotalFileSize()) + "  已下载："
							+ HttpDownload.FormetFileSize(download
									.getCurrentFileSize()) + "         "
							
							 + download.percent());
				}
				break;
			}
		}
	};
	class InitThread extends Thread
	{
		public void run()
		{
			// The connection check is skipped only when bStartInit is still false. Setting
			// bStartInit to true afterwards makes every later run check the connection.
			if(CacheHoder.bStartInit)
			{
				AppUtils.checkConnect(activity);
			}
			
			CacheHoder.bStartInit = true;
			AppUtils.getScreen(activity, CacheHoder.SCREEN);
			AppUtils.initCommonHandler();
			
			//初始化扑克牌位置信息
			if(CacheHoder.POKERPATH.equals("hdpi/"))
			{
				// The hand's baseline and the raised position of a chosen card depend on the
				// texture path: "hdpi/" raises a chosen card 30 pixels (125 to 155), and other
				// paths raise it 15 (70 to 85). Both are set before the pokers are initialised
				// below.
				CacheHoder.CURRENT_PLAYER_POKER_Y = 125;
				CacheHoder.CURRENT_PLAYER_POKER_CHOOSE_Y = 155;
			}else{
				CacheHoder.CURRENT_PLAYER_POKER_Y = 70;
				CacheHoder.CURRENT_PLAYER_POKER_CHOOSE_Y = 85;
			}
			
			Textures.load();
			
			AppUtils.initCallScore();
			
			AppUtils.initPokers();
			
			AppUtils.initEffectSound(activity);
			
			// Set last, so it becomes true only after every loading step has returned; if any step
			// throws, it stays false.
			CacheHoder.bLoadComplete = true;
		}
	}

	/**
	 * Returns the MD5 digest as lowercase hex, two characters per byte with the high nibble first,
	 * so 16 digest bytes give 32 characters. The & 0xf removes sign-extended bits: byte 0xAB (-85)
	 * gives index 0xA then 0xB, producing "ab". Any exception yields null.
	 */
	public String stringToMD5(byte[] message)
	{
		// 用来将字节转换成 16 进制表示的字符
		final char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8',
			      '9', 'a', 'b', 'c', 'd', 'e', 'f' };
		
	    try {
	      
	      // MessageDigest类为应用程序提供信息摘要算法的功能，如 MD5 或 SHA 算法。信息摘要是安全的单向哈希函数，它接收任意大小的数据，并输出固定长度的哈希值。
		      
		MessageDigest mdTemp = MessageDigest.getInstance("MD5");
	 
		mdTemp.update(message);
	 
		byte[] md = mdTemp.digest();
	 
		int j = md.length;
	 
		char str[] = new char[j * 2];
	 
		int k = 0;
	 
		for (int i = 0; i < j; i++)
		{
		
			byte byte0 = md[i];
	
			str[k++] = hexDigits[byte0 >>> 4 & 0xf];
	
			str[k++] = hexDigits[byte0 & 0xf];
		}
		String s = new String(str); // 换后的结果转换为字符串
		return s;
		      
		} catch (Exception e)
		{
			return null;      
		}
		  
	}
	
	private boolean CheckActive()
	{
		// The saved year, month and day are compared with today's local date, which is formatted
		// as yyyy-MM-dd and split into three integers. Missing keys default to 0 and never match a
		// real date, so the result stays false until SetActive has run on the same day.
		SharedPreferences preferences = activity.getSharedPreferences("ONLINE", 2);

		SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
		String[] strDate = dateformat.format(new Date()).split("-" , 3);
		int nCurYear = Integer.parseInt(strDate[0]);
		int nCurMonth = Integer.parseInt(strDate[1]);
		int nCurDay = Integer.parseInt(strDate[2]);
		
		
		int nYear = preferences.getInt("year", 0);
	    int nMonth = preferences.getInt("month", 0);
	    int nDay = preferences.getInt("day" , 0);
		if(nYear == nCurYear && nMonth == nCurMonth && nCurDay == nDay )
		{
			return true;
		}
		
		return false;
	}

	private void SetActive()
	{
		SharedPreferences preferences = activity.getSharedPreferences("ONLINE", 2);

		SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
		String[] strDate = dateformat.format(new Date()).split("-" , 3);
		int nCurYear = Integer.parseInt(strDate[0]);
		int nCurMonth = Integer.parseInt(strDate[1]);
		int nCurDay = Integer.parseInt(strDate[2]);

		// The same split date parts are stored that CheckActive compares against; commit writes
		// them synchronously before returning.
		SharedPreferences.Editor settingEditor = preferences.edit();
		settingEditor.putInt("year", nCurYear);
		settingEditor.putInt("month", nCurMonth);
		settingEditor.putInt("day", nCurDay);
		settingEditor.commit();
	}
	
	private boolean getFileFlag(boolean bFirst) 
	{
		SharedPreferences preferences = activity.getSharedPreferences("ONLINE", 2);
		
		// bFirst selects the one-time "activation" flag; otherwise the "active" flag is used. Both
		// default to false.
		if(bFirst)
			return preferences.getBoolean("activation", false);
		else
			return preferences.getBoolean("active" ,false);
	}

	private void setFileFlag(boolean bFirst , boolean flag) 
	{
		SharedPreferences preferences = activity.getSharedPreferences("ONLINE", 2);
		
		SharedPreferences.Editor settingEditor = preferences.edit();
		
		if(bFirst)
			settingEditor.putBoolean("activation", flag);
		else
			settingEditor.putBoolean("active", flag);
		
		settingEditor.commit();
	}
	
	private void addOnline()
	{
		// Two independent worker threads may post JSON holding the device id and channel. The
		// activation post runs until one returns HTTP 200 with body "ok", since only that sets the
		// flag; failed attempts retry on the next launch. The activity post runs when its flag is
		// unset or the stored date is not today, so it succeeds at most once a day.
		TelephonyManager telephonyManager = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);		
		final String imei = telephonyManager.getDeviceId();
		
		if(!getFileFlag(true))
		{
			new Thread(new Runnable() {

				public void run() {

					// 绑定使用的HttpClient
					HttpClient mHttpClient = new DefaultHttpClient();

					JSONObject param = new JSONObject();
					
					try {
						param.put( "imei" , imei);
						
						param.put("channel", CacheHoder.nWhereDownload);
						
					} catch (Exception e) {
						e.printStackTrace();
					}

					// 获取发送的entity
					String entityString = param.toString();

					if (entityString != null) {
						// 以Post方式
						HttpPost mHttpPost = new HttpPost ("http://api.stats.example/weiqipai/stat/activation");
						try {
							
							// 将entity放入HttpPost
							mHttpPost.setEntity(new StringEntity (entityString ,"UTF-8"));

							// 执行请求，获取response
							HttpResponse mHttpResponse = mHttpClient.execute (mHttpPost);

							// 检查返回值，如果正常执行
							if(mHttpResponse.getStatusLine().getStatusCode() == 200)
							{
								HttpEntity httpEntity = mHttpResponse.getEntity();
								// Comparing from the "ok" literal keeps a null result from
								// parseStringFromEntity a simple mismatch.
								if("ok".equals(parseStringFromEntity(httpEntity)))
								{
									setFileFlag(true , true);
								}
							}
							
						} catch (UnsupportedEncodingException e) {
							
							e.printStackTrace();
							
						} catch (ClientProtocolException e) {
							
							e.printStackTrace();
							
						} catch (IOException e) {
							
							e.printStackTrace();
							
						} finally {
							// Runs whether or not the post succeeded, releasing this thread's own
							// client connections.
							mHttpClient.getConnectionManager().shutdown();
						}
					}
				}
			}).start();
			
		}
		
		if(!getFileFlag(false) || !CheckActive() )
		{
			new Thread(new Runnable() {

				public void run() {
					// 绑定使用的HttpClient
					HttpClient mHttpClient = new DefaultHttpClient();

					JSONObject param = new JSONObject();
					
					try {
						param.put( "imei" , imei);
						
						param.put("channel", CacheHoder.nWhereDownload);
						
					} catch (Exception e) {
						e.printStackTrace();
					}

					// 获取发送的entity
					String entityString = param.toString();

					if (entityString != null) {
						// 以Post方式
						HttpPost mHttpPost = new HttpPost ("http://api.stats.example/weiqipai/stat/active");
						try {
							
							// 将entity放入HttpPost
							mHttpPost.setEntity(new StringEntity (entityString ,"UTF-8"));

							// 执行请求，获取response
							HttpResponse mHttpResponse = mHttpClient.execute (mHttpPost);

							// 检查返回值，如果正常执行
							if(mHttpResponse.getStatusLine().getStatusCode() == 200)
							{
								HttpEntity httpEntity = mHttpResponse.getEntity();
								if("ok".equals(parseStringFromEntity(httpEntity)))
								{
									setFileFlag(false , true);
									// The date is stored only together with a confirmed "ok", so a
									// failed report leaves CheckActive false and the post is
									// retried on the next launch.
									SetActive();
								}
							}
							
						} catch (UnsupportedEncodingException e) {
							
							e.printStackTrace();
							
						} catch (ClientProtocolException e) {
							
							e.printStackTrace();
							
						} catch (IOException e) {
							
							e.printStackTrace();
							
						} finally {
							mHttpClient.getConnectionManager().shutdown();
						}
					}
				}
			}).start();
			
		}
	}

	private String parseStringFromEntity(HttpEntity mHttpEntity) 
    {
    	// Reads the body with the platform default charset and joins the lines without separators,
    	// so "ok" followed by a newline compares equal to "ok". Any read failure returns null, and
    	// the reader is always closed, with close errors ignored.
    	BufferedReader mBufferedReader = null;
    	try {
			InputStream mInputStream = mHttpEntity.getContent ();
			mBufferedReader = new BufferedReader (new InputStreamReader (mInputStream));
			StringBuffer mStringBuffer = new StringBuffer ();
			String line = "";
			while ((line = mBufferedReader.readLine ()) != null) {
			    mStringBuffer.append (line);
			}
			
			// 正常处理返回结果
			return mStringBuffer.toString ();
			
		} catch (Exception e) {
		} finally {
			if (mBufferedReader != null) {
				try {
					mBufferedReader.close();
				} catch (IOException e) {
				}
			}
		}
    	
    	return null;
    }
}
