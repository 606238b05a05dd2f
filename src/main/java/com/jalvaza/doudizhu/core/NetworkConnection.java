/*
 * Keeps one TCP connection to the game server and turns its byte stream into command messages.
 * Init connects, then WakeUpSocket starts a reader thread that calls ReceiveDate for each frame;
 * SendToHandle passes the frame to a handler stored in CacheHoder.RECEIVER_HANDLER under
 * "main_sub", or else to m_Handler. Outgoing commands go through PackDate and the byte-array
 * SendSocketDate. A heartbeat thread started by the constructor and two watchdog threads share the
 * timestamps m_sendTime, m_sendOtherTime and m_DisposeTime with the reader and sender. ReleaseIO
 * drops the socket and the reader; Release also ends the heartbeat and clears the cipher.
 */
package com.jalvaza.doudizhu.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.jalvaza.doudizhu.activity.LandlordActivity;
import com.jalvaza.doudizhu.activity.R;
import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.common.CommonHandlers;
import com.jalvaza.doudizhu.service.CacheHoder;
import com.jalvaza.doudizhu.service.GameService;
import com.jalvaza.doudizhu.service.LoginService;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public class NetworkConnection
{
	protected Socket m_Socket = null;

	protected InputStream m_In = null;

	protected PrintStream m_Out = null;
	
	protected int m_port ;
	/**
	 * Time the last frame was passed on by SendToHandle; InitCheckConnection's watchdog shows the
	 * error toast once this is more than 60 s old.
	 */
	public long m_sendTime;
	/**
	 * Set when a command 1_2 or 3_3 is sent; the InitCheckOtherConnection watchdog measures its 30
	 * s from here.
	 */
	protected long m_sendOtherTime;
	
	protected Thread m_Thread = null;
	
	protected Thread m_HeartThread = null;

	protected CipherMachine m_CipherMachine = new CipherMachine();

	protected byte[] m_bySendDate;
	/**
	 * One frame, header included, must fit in these 16384 bytes; ReceiveDate rejects any longer
	 * length.
	 */
	protected byte[] m_byReceiveDate = new byte[16384];

	protected Handler m_Handler;

	/**
	 * Last send or command receipt. The heartbeat compares against it, so any traffic postpones
	 * the next heartbeat.
	 */
	protected long m_DisposeTime;
	
	/**
	 * True means no reader should run. It starts true, so the first WakeUpSocket after Init starts
	 * the reader.
	 */
	protected boolean m_bClosed = true;
	
	protected String m_url ="";
	
	protected Thread checkSocketThread=null;
	protected Thread checkOtherSocketThread =null;
	
	/**
	 * Counts end-of-stream reads on the first byte of a frame; any byte read resets it to zero.
	 */
	protected int ReceERRORTime = 0;
	
	protected boolean ReadingData = false;

	/**
	 * These codes choose the branch in ErrorHandle. Only the socket codes (wakeup, receive, send)
	 * release the IO.
	 */
	final public int ER_SOCKET_WAKEUP = 0;

	final public int ER_SOCKET_REV = 1;

	final public int ER_SOCKET_SEND = 2;

	final public int ER_HANDLER = 3;

	final public int ER_PACK = 4;
	
	/**
	 * Connect timeout in milliseconds, passed to Socket.connect in Init.
	 */
	public int TIMEOUT = 20000;
	
	private String TAG = "NetworkConnection";
	
	public Toast toast;
	
	/**
	 * Runs on the main looper when the network-error tip is confirmed (R.id.ok). It releases both
	 * cached connections and, unless the login screen is current or a single-player game is
	 * running, clears the game scene and returns to login.
	 */
	public Handler errHandler = new Handler(Looper.getMainLooper()){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case R.id.ok:
				if (CacheHoder.SHORTMESSAGE_NETWORK_CONNECTION != null) {
					// The null check is repeated inside the lock because the lock is taken on the
					// field's own object, which the block then sets to null.
					synchronized (CacheHoder.SHORTMESSAGE_NETWORK_CONNECTION) {
						if (CacheHoder.SHORTMESSAGE_NETWORK_CONNECTION != null) {
							CacheHoder.SHORTMESSAGE_NETWORK_CONNECTION.Release();
							CacheHoder.SHORTMESSAGE_NETWORK_CONNECTION = null;
						}
					}
				}
				if (CacheHoder.DOUDIZHU_CONNECTION != null) {
					synchronized (CacheHoder.DOUDIZHU_CONNECTION) {
						if (CacheHoder.DOUDIZHU_CONNECTION != null) {
							CacheHoder.DOUDIZHU_CONNECTION.Release();
							CacheHoder.DOUDIZHU_CONNECTION = null;
						}
					}
				}
				System.gc();
				if (LandlordActivity.CURRENTYACTIVITY.BACK_SERVICE instanceof GameService) {
					AppUtils.freePlayBgMusic();
				}
				AppUtils.writeLog(TAG, "new roomservice  off");
				if (!(LandlordActivity.CURRENTYACTIVITY.BACK_SERVICE instanceof LoginService) && !CacheHoder.bSingleGame) {
					LandlordActivity.CURRENTYACTIVITY.hideAllShowingCustomViews();
					LandlordActivity.CURRENTYACTIVITY.getGameScene().clear();
					LandlordActivity.CURRENTYACTIVITY.getGameScene().drawCardLayer.clear();
					LandlordActivity.CURRENTYACTIVITY.getGameScene().toolbarLayer.clear();
					AppUtils.showLoginService();
				}
				
				break;	
			default:
				break;

			}
		}
	};
	
	private InetSocketAddress isa =null;

	public NetworkConnection()
	{
		InitHeart();
	}
	public NetworkConnection(Handler MessengerHandler)
	{
		this.m_Handler = MessengerHandler;
		InitHeart();
	}

	/**
	 * Only one heartbeat thread is created, since it is built only while m_HeartThread is null.
	 * m_DisposeTime starts at 0, so the first pass that finds a socket sends a heartbeat at once.
	 */
	protected void InitHeart()
	{
		if (null == m_HeartThread)
		{
			m_DisposeTime = 0;
			m_HeartThread = new Thread()
			{
				public void run()
				{
					// The loop ends once Release clears m_HeartThread. While m_Socket is null
					// it only sleeps.
					while (this == m_HeartThread)
					{
						if (null != m_Socket)
						{
							long CurTime = System.currentTimeMillis();
							// Checks run every 3 s. After the last traffic at time t, the
							// heartbeat goes out on the first check past t + 15 s, which is
							// between 15 and 18 s after t.
							if (CurTime - m_DisposeTime > 15000)
							{
								// Heartbeat is command 0_1 with no payload: an 8-byte frame.
								// SendSocketDate skips the reconnect watchdog for it.
								SendSocketDate(0, 1, null, 0);
								m_DisposeTime = System.currentTimeMillis();
								if (CacheHoder.LOG_SWITCH) Log.i("HeartThread", "Send");
							}
						}
						try
						{
							Thread.sleep(3000);
						}
						catch (Exception e)
						{
							Log.e("HeartThread", "ERROR");
						}
					}
				}
			};
			m_HeartThread.start();
		}
	}
	public void InitCheckConnection(){
		m_sendTime = System.currentTimeMillis();
		// The CacheHoder flag both guards against a second thread and keeps the loop going.
		// Setting it false ends this thread after its current 1 s delay.
		if(!CacheHoder.STOP_CHECK_CONNECTION_THREAD){
			CacheHoder.STOP_CHECK_CONNECTION_THREAD=true;
			checkSocketThread = new Thread(new Runnable() {
				@Override
				public void run() {
					while(CacheHoder.STOP_CHECK_CONNECTION_THREAD){
						
						AppUtils.writeLog(TAG + "3", "currentTimeMillis = " + System.currentTimeMillis() + "   m_sendTime = " + m_sendTime
								+ "  已差 = " + (System.currentTimeMillis() - m_sendTime));
						
						// Example: with the last frame at t, the check that runs at about t + 61 s
						// fires. It does so only once, because it clears the flag.
						if (System.currentTimeMillis() - m_sendTime > 60 * 1000) {
							if (!CacheHoder.bSingleGame) {
								CacheHoder.STOP_CHECK_CONNECTION_THREAD = false;
								AppUtils.cancelProgress();
								AppUtils.cancelLoading();
								LandlordActivity.CURRENTYACTIVITY.runOnUiThread(new Runnable() {
									public void run() {
										 // One Toast is reused; cancelling the visible one before
										 // show keeps repeated alerts from piling up.
										 if (toast == null) {
										 toast = Toast.makeText(LandlordActivity.CURRENTYACTIVITY, R.string.network_exception, Toast.LENGTH_SHORT);
										 } else {
										 toast.cancel();
										 }
										 toast.show();
									}
								});
							}
						}
						AppUtils.delay(1000);
					}
				}
			});
			 checkSocketThread.start();
		}
	}
	public void InitCheckOtherConnection(){
		m_sendOtherTime = System.currentTimeMillis();
			// There is no guard here, unlike InitCheckConnection, so each call starts a new
			// thread. All such threads stop when the shared flag is cleared.
			CacheHoder.STOP_CHECK_OTHER_CONNECTION_THREAD=true;
			checkOtherSocketThread = new Thread(new Runnable() {
				@Override
				public void run() {
					while(CacheHoder.STOP_CHECK_OTHER_CONNECTION_THREAD){
						AppUtils.writeLog(TAG + "2", "currentTimeMillis = " + System.currentTimeMillis() + "   m_sendOtherTime = "
								+ m_sendOtherTime + "  已差 = " + (System.currentTimeMillis() - m_sendOtherTime));
						// Checked every 10 s, so if IS_CONNECTION_SUCCESS is still false the toast
						// shows between 30 and about 40 s after m_sendOtherTime.
						if (!CacheHoder.IS_CONNECTION_SUCCESS.get() && System.currentTimeMillis() - m_sendOtherTime > 30 * 1000) {
							if (!CacheHoder.bSingleGame) {
								CacheHoder.STOP_CHECK_OTHER_CONNECTION_THREAD = false;
								AppUtils.cancelProgress();
								AppUtils.cancelLoading();
								LandlordActivity.CURRENTYACTIVITY.runOnUiThread(new Runnable() {
									public void run() {
										 if (toast == null) {
										 toast = Toast.makeText(LandlordActivity.CURRENTYACTIVITY, R.string.network_exception, Toast.LENGTH_SHORT);
										 } else {
										 toast.cancel();
										 }
										 toast.show();
									}
								});
							}
						}
						AppUtils.delay( 10*1000 ) ;
					}
				}
			});
			checkOtherSocketThread.start();
	}

	public boolean IsAlive()
	{
		// True only while a socket object exists; this does not probe the peer.
		return (m_Socket != null);
	}

	// 连接
	public synchronized boolean Init(String url, int port)
	{
		// Rejects a null or empty url or port 0. An open socket to the same url and port is reused
		// as it is. Otherwise the old IO is dropped before connecting.
		if(url==null||url.equals("")||port==0){
			return false;
		}
		if(m_url.equals(url)&&port==m_port&&null!=m_Socket){
			//已经连接就不用重连
			return true;
		}
		ReleaseIO();
		m_url=url;
		m_port = port;
		if( null == m_Socket)
		{	
			try
			{	
				m_Socket = new Socket();
				isa = new InetSocketAddress( url, port);
				m_Socket.connect(isa, TIMEOUT);
				// Marked closed so that WakeUpSocket, which must be called next, starts a fresh
				// reader.
				m_bClosed = true;

				m_Out = new PrintStream(m_Socket.getOutputStream());
				m_In = m_Socket.getInputStream();
			}
			catch (IOException e)
			{
				e.printStackTrace();
				ErrorHandle(ER_SOCKET_WAKEUP, m_port);
				return false;
			}
		}

		return true;
	}
	//唤醒线程
	public synchronized boolean WakeUpSocket()
	{
		// Needs a connected socket from Init. When a reader is already running (m_bClosed false)
		// it returns true without any change.
		if ((null == m_Socket) || (null == m_In))
		{
			return false;
		}

		if (true == m_bClosed)
		{
			try
			{
				// ReleaseIO nulls m_Thread, so each reconnect builds a new thread and a new
				// receive buffer; Release has set the old buffer to null.
				if (null == m_Thread)
				{
					m_byReceiveDate = new byte[16384];
					m_Thread = new Thread()
					{
						public void run()
						{
							// The reader runs until ReleaseIO sets m_bClosed or a newer reader
							// replaces it. A failed read releases the IO itself.
							while (true != m_bClosed && this == m_Thread)
							{
								if (!ReceiveDate())
								{
									ReleaseIO();
									break;
								}
								CacheHoder.timeReceiveCMD.set(System.currentTimeMillis());
							}
						}
					};
				}
				// This must be cleared before start; otherwise the new thread's loop condition
				// fails at once.
				m_bClosed = false;
				m_Thread.start();
			}
			catch (Exception e)
			{
				ErrorHandle(ER_SOCKET_WAKEUP, m_port);
				return false;
			}
		}

		return true;
	}
	// 释放
	public synchronized boolean Release()
	{
		// Clearing m_HeartThread makes the heartbeat loop's identity check fail, so that thread
		// exits within one 3 s sleep.
		m_url  = null;
		TAG = null;
		m_bySendDate = null;
		m_byReceiveDate = null;
		if (null != m_CipherMachine){
			m_CipherMachine.clear();
		}
		m_CipherMachine = null;
		m_HeartThread = null;
		m_Handler = null;
		ReleaseIO();
		return true;
	}

	/**
	 * Setting m_bClosed and nulling m_Thread makes the running reader leave its loop after its
	 * current read. Nulling the watchdog references does not stop them; their loops run on
	 * CacheHoder flags.
	 */
	protected synchronized void ReleaseIO()
	{
		m_bClosed = true;

		m_Thread = null;
		
		if(checkSocketThread!=null){
			checkSocketThread = null;
		}
		if(checkOtherSocketThread!=null){
			checkOtherSocketThread = null;
		}
			if (null == m_Socket)
			{
				return;
			}
			try
			{
				m_Socket.shutdownInput();
				m_In = null;
				m_Socket.shutdownOutput();
				m_Out = null;
				m_Socket.close();

			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			finally
			{
				// The socket is dropped even if shutdown or close throws, so IsAlive reports false
				// and Init will reconnect.
				m_Socket = null;
			}
	}

	/**
	 * Reads one frame: a kind byte, a code byte, a two-byte length counting the whole frame, then
	 * the rest. Returning false makes the reader loop call ReleaseIO and stop.
	 */
	protected boolean ReceiveDate()
	{
		if (null == m_In)
		{
			return false;
		}

		try
		{
			ReadingData = true;
			int nReadData;
			nReadData = m_In.read();
			// End of stream on the first byte returns true once, so the loop reads again. The
			// second end in a row shows the error tip and ends the reader.
			if(nReadData==-1){
				//服务器已断开
				ReceERRORTime+=1;
				if(ReceERRORTime==2){
					AppUtils.cancelProgress();
					AppUtils.cancelLoading();
					// 提示一次, 确定后由 errHandler 回到登录界面 (LoginService 再清掉标志)
					if (!CacheHoder.EXCEPTIONSHOWING.getAndSet(true)) {
						AppUtils.ShowNormalTip(LandlordActivity.CURRENTYACTIVITY, LandlordActivity.CURRENTYACTIVITY.getString(R.string.network_exception), errHandler);
					}
					ReadingData = false;
					return false;
				}
				return true;
			}else{
				ReceERRORTime =  0;
			}
			// KIND
			m_byReceiveDate[0] = (byte) nReadData;
			
			nReadData = readFrameByte();
			// CODE
			m_byReceiveDate[1] = (byte) nReadData;
			nReadData = readFrameByte();
			// LENGTH
			m_byReceiveDate[2] = (byte) nReadData;
			nReadData = readFrameByte();
			m_byReceiveDate[3] = (byte) nReadData;
			// Example: length 12 means bytes 4 to 11 follow the four header bytes; the loop below
			// fills indices 4 to 11.
			final int length = Utility.read2Byte(m_byReceiveDate, 2);
			if (length < 0 || length > m_byReceiveDate.length)
			{
				ErrorHandle(ER_SOCKET_REV, m_port);
				return false;
			}

			if(CacheHoder.LOG_SWITCH) Log.i("REV-KIND", "" + m_byReceiveDate[0]);
			if(CacheHoder.LOG_SWITCH) Log.i("REV-CODE", "" + m_byReceiveDate[1]);
			if(CacheHoder.LOG_SWITCH) Log.i("REV-length", "" + length);

			for (int j = 4; j < length; j++)
			{
				nReadData = readFrameByte();
				m_byReceiveDate[j] = (byte)nReadData;
			}
			// 解码
			if ((m_byReceiveDate[0] & 1) > 0)
			{
				 if(CacheHoder.LOG_SWITCH)Log.i("REV","UNMAP" + (m_byReceiveDate[0] & 1) );
				// The low bit of the kind byte marks an encrypted frame. The whole frame length is
				// decrypted in place.
				m_CipherMachine.decryptBuffer(m_byReceiveDate, length);
			}
			SendToHandle(length);



		}
		catch (Exception e)
		{
			e.printStackTrace();
			ErrorHandle(ER_SOCKET_REV, m_port);
			return false;
		}
		ReadingData = false;
		return true;
	}

	/**
	 * Unlike the first byte, end of stream inside a frame throws. The catch in ReceiveDate turns
	 * it into a receive error.
	 */
	private int readFrameByte() throws IOException
	{
		int nRead = m_In.read();
		if (nRead == -1)
		{
			throw new EOFException();
		}
		return nRead;
	}

	/**
	 * Bytes 4-5 give the main command and 6-7 the sub command. The payload is everything after
	 * byte 8, so a 12-byte frame yields a 4-byte vBuffer, and a frame of 8 bytes or fewer leaves
	 * vBuffer unassigned here.
	 */
	private void SendToHandle(int length)
	{
		if (null == m_Handler)
		{
			return;
		}
		CSocketMsg SocketMsg = new CSocketMsg();
		byte[] dataAddArray2 = new byte[2];

		// Set ID
		int nMainCMDID, nSubCMDID;

		dataAddArray2[0] = m_byReceiveDate[4];
		dataAddArray2[1] = m_byReceiveDate[5];
		nMainCMDID = Utility.readFrom2Byte(dataAddArray2);
		dataAddArray2[0] = m_byReceiveDate[6];
		dataAddArray2[1] = m_byReceiveDate[7];
		nSubCMDID = Utility.readFrom2Byte(dataAddArray2);
		SocketMsg.nMainCMDID = nMainCMDID;
		SocketMsg.nSubCMDID = nSubCMDID;

		// Set Buffer
		if (length > 8)
		{
			SocketMsg.vBuffer = new byte[length - 8];
			for (int i = 0; i < length - 8; i++)
			{
				SocketMsg.vBuffer[i] = m_byReceiveDate[i + 8];
			}
		}
     
		if(CacheHoder.LOG_SWITCH)Log.i("Rev","nMainCMDID:" + nMainCMDID + "nSubCMDID:" + nSubCMDID + "    length:" + length);

		Message msg = m_Handler.obtainMessage(2,SocketMsg);
		// Frames with main command 0 are not passed on, but they still refresh m_sendTime below,
		// which keeps the 60 s watchdog quiet.
		if(nMainCMDID!=0){
			String tempKey = nMainCMDID+"_"+nSubCMDID;
			m_DisposeTime = System.currentTimeMillis();
			if(CacheHoder.RECEIVER_HANDLER.containsKey(tempKey)){
				AppUtils.writeLog(TAG, "tempKey = "+tempKey);
				// A handler in the table receives the message, and m_Handler is stored in
				// CommonHandlers.defaultHandler at the same time.
				CommonHandlers.defaultHandler = m_Handler;
				CacheHoder.RECEIVER_HANDLER.get(tempKey).sendMessage(msg);
			}else{
				m_Handler.sendMessage(msg);
			}
		}
		m_sendTime = System.currentTimeMillis();
	}
	
	/**
	 * Synchronized because the heartbeat thread and callers share m_bySendDate and m_Out; a
	 * heartbeat waits while Init holds the lock during its connect of up to 20 s.
	 */
	public synchronized boolean  SendSocketDate(int nMainCMDID, int nSubCMDID, byte[] data, int dataSize){
		// Only commands 1_2 and 3_3 clear IS_CONNECTION_SUCCESS and start the 30 s watchdog. This
		// happens even when there is no socket to send on.
		if(nMainCMDID!=0&&nSubCMDID!=1&&((nMainCMDID==1&&nSubCMDID==2)||(nMainCMDID==3&&nSubCMDID==3))){
			//判断socket是否重新连接成功
			CacheHoder.IS_CONNECTION_SUCCESS.set(false);
			m_sendOtherTime = System.currentTimeMillis();
			InitCheckOtherConnection();
		}
		if((null == m_Socket) || (null == m_Out))
			return false;
		m_bySendDate = new byte[16384];

		if (!PackDate(nMainCMDID, nSubCMDID, data, dataSize))
		{
			ErrorHandle(ER_PACK, m_port);
			return false;
		}
			// The byte count to write is read back from header bytes 2 and 3 of the packed frame.
			if (!SendSocketDate(m_bySendDate, Utility.read2Byte(m_bySendDate, 2)))
			{
				ErrorHandle(ER_SOCKET_SEND, m_port);
				return false;
			}
		return true;
	
	
	}
	// 封装数据结构
	protected boolean PackDate(int nMainCMDID, int nSubCMDID, byte[] data, int dataSize)
	{
		
			try
			{
				// The frame length counts the 8-byte header, so dataSize 4 gives 12. Each two-byte
				// field stores element 1 of build2ByteArray's result first. Bytes 0 and 1 are not
				// written here. An exception, such as data shorter than dataSize or a frame past
				// 16384 bytes, returns false.
				byte[] dataAddArray2 = Utility.build2ByteArray(dataSize + 8);
				// 设置长度
				m_bySendDate[2] = dataAddArray2[1];
				m_bySendDate[3] = dataAddArray2[0];

				// 主命令
				dataAddArray2 = Utility.build2ByteArray(nMainCMDID);
				m_bySendDate[4] = dataAddArray2[1];
				m_bySendDate[5] = dataAddArray2[0];

				// 分命令
				dataAddArray2 = Utility.build2ByteArray(nSubCMDID);
				m_bySendDate[6] = dataAddArray2[1];
				m_bySendDate[7] = dataAddArray2[0];
						// 填充数据
					if (dataSize > 0)
					{
						for (int i = 0; i < dataSize; i++)
						{
							m_bySendDate[i + 8] = data[i];
						}
					}
				// 加密
				m_CipherMachine.encryptBuffer(m_bySendDate, dataSize + 8);
				
			}
			catch (Exception e)
			{
				return false;

			}

		
		return true;
	}

	/**
	 * Writes exactly dataSize bytes copied from the front of data. A successful write stamps
	 * m_DisposeTime, which delays the next heartbeat.
	 */
	protected boolean SendSocketDate(byte[] data, int dataSize) {
		if ((null == m_Socket) || (null == m_Out))
			return false;

		byte[] bysenddata = new byte[dataSize];
		for (int i = 0; i < dataSize; i++) {
			bysenddata[i] = data[i];
		}
		if(CacheHoder.LOG_SWITCH) Log.d("NetworkConnection", "bysenddata = " + Utility.bytesToHexString(bysenddata));
		try {
			m_Out.write(bysenddata);
			m_Out.flush();
			// PrintStream records write failures in an error flag instead of throwing, so
			// checkError is what detects a failed send here.
			if (m_Out.checkError()) {
				Log.e("NetworkConnection", "SendSocketData error");
				return false;
			}
			m_DisposeTime = System.currentTimeMillis();

		} catch (IOException e) {
			Log.e("NetworkConnection", "SendSocketData error");
			return false;
		}

		return true;
	}

	/**
	 * After logging, every code sends message 3 with an Integer 0 to m_Handler. Frames received
	 * normally use what 2.
	 */
	private void ErrorHandle(int ErrorModel,int port)
	{
		Message msg;
		switch (ErrorModel)
		{
		case ER_SOCKET_WAKEUP:
			ReleaseIO();
			Log.e("NetworkConnection", "");
			break;
		case ER_SOCKET_REV:
			ReleaseIO();
			Log.d("NetworkConnection","port = " + port);
			Log.e("NetworkConnection", "REV-FAIL");
			break;
		case ER_SOCKET_SEND:
			ReleaseIO();
			Log.e("NetworkConnection", "SEND-FAIL");
			break;
		case ER_HANDLER:
			Log.e("NetworkConnection", "HANDLER-FAIL");
			break;
		case ER_PACK:
			Log.e("NetworkConnection", "PACK-FAIL");
			break;
		}

		if (m_Handler != null)
		{
			msg = m_Handler.obtainMessage(3, Integer.valueOf(0));
			m_Handler.sendMessage(msg);
		}
	}
	public Handler getM_Handler()
	{
		return m_Handler;
	}

	public void setM_Handler(Handler handler)
	{
		m_Handler = handler;
	}

}
