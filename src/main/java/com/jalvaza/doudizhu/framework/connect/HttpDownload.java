/*
 * Downloads a URL into a file on local storage, resuming from the existing file's length when the
 * server answers a ranged request with 206. It reports start, progress, completion, existing-file
 * and no-space events to one optional OnNetworkToolsEventListener as numeric NetworkToolsEvent
 * codes. downloadFile runs the transfer loop on the caller's thread, while pauseDownload,
 * resumeDownload and stopDownload only flip the isPause, isStop and isDownload flags that the loop
 * checks between reads. Progress is measured from the file's length on disk against the size
 * reported by the first response, and URL-derived names come from the HttpConnect's most recent
 * URL. downloadXml and downloadText fetch over the same HttpConnect.
 */
package com.jalvaza.doudizhu.framework.connect;

import android.text.TextUtils;

import com.jalvaza.doudizhu.common.AppUtils;
import com.jalvaza.doudizhu.framework.listener.NetworkToolsEvent;
import com.jalvaza.doudizhu.framework.listener.OnDownloadCompleteListener;
import com.jalvaza.doudizhu.framework.listener.OnDownloadFileExistsListener;
import com.jalvaza.doudizhu.framework.listener.OnDownloadFileSizeChangeListener;
import com.jalvaza.doudizhu.framework.listener.OnDownloadStartListener;
import com.jalvaza.doudizhu.framework.listener.OnNetworkToolsEventListener;
import com.jalvaza.doudizhu.framework.listener.OnNoEnoughSpaceListener;
import com.jalvaza.doudizhu.framework.util.SDCardUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * Http下载
 */
public class HttpDownload implements
		OnDownloadStartListener, OnDownloadCompleteListener,
		OnDownloadFileExistsListener, OnNoEnoughSpaceListener,
		OnDownloadFileSizeChangeListener {
	private static String TAG = "HttpDownload";
	private HttpConnect httpConnect;
	private String downloadFileName;
	private String downloadPath;
	/**
	 * Bytes already on disk, refreshed from downFile.length() by getCurrentFileSize.
	 */
	private long currentFileSize;
	/**
	 * Content-Length of the first, unranged response; when it is 0 or -1 an existing file is
	 * always treated as partial and percentages stay at their last value.
	 */
	private long totalFileSize;
	private String fileSavePath;
	private String localFileName;
	private File downFile;
	/**
	 * Last reported percentage; OnDownloadFileSizeChange only fires when the new value exceeds it.
	 */
	private double percent;
	protected boolean isDownload;
	protected boolean isPause;
	protected boolean isStop;
	protected OnNetworkToolsEventListener onNetworkToolsEventListener;

	private static final int BUFFER_SIZE = 1048576;

	/**
	 * Shares the singleton HttpConnect, so its connection state is the same one other users of
	 * instance() see.
	 */
	public HttpDownload() {
		this.httpConnect = HttpConnect.instance();
		isPause = false;
		isStop = false;
	}

	public HttpDownload(HttpConnect httpConnect) {
		this.httpConnect = httpConnect;
		isPause = false;
		isStop = false;
	}

	public HttpDownload(HttpConnect httpConnect,
			OnNetworkToolsEventListener listener) {
		this.httpConnect = httpConnect;
		this.onNetworkToolsEventListener = listener;
		isPause = false;
		isStop = false;
	}

	/**
	 * 下载xml文件
	 * 
	 * @param strUrl
	 * @param encoding
	 * @return
	 * @throws Exception
	 */
	public InputStreamReader downloadXml(String strUrl, String encoding)
			throws Exception {
		encoding = TextUtils.isEmpty(encoding) ? "GB2312" : encoding;
		// The caller owns the returned reader and must close it to close the response stream.
		return new InputStreamReader(httpConnect.doGet(strUrl), encoding);
	}

	/**
	 * 下载文本信息
	 * 
	 * @param strUrl
	 * @return
	 * @throws Exception
	 */
	public String downloadText(String strUrl) throws Exception {
		// Reads the whole response and decodes it as GB2312.
		return httpConnect.getTextContent(httpConnect.doGet(strUrl), "GB2312");
	}

	/**
	 * 文件断点下载
	 * 
	 * @param strUrl
	 * @param path
	 * @param fileName
	 * @throws Exception
	 */
	public void downloadFile(String strUrl, String path, String fileName)
			throws Exception {
		InputStream inputStream = null;
		RandomAccessFile oSaveFile = null;
		boolean isGoon = false;
		String fullPath = "";
		// Reset so a failed connect leaves no size from a previous download.
		totalFileSize = 0;
		try {
			// 关闭之前的连接和读取流
			httpConnect.disConnect();
			closeStream(inputStream, oSaveFile);
			inputStream = httpConnect.doGet(strUrl);
			if (null != inputStream) {
				isPause = false;
				isStop = false;
				totalFileSize = httpConnect.getContentLength();
				// path must be non-empty; a trailing "/" is added so "a/b" and "a/b/" give the
				// same full path.
				if (!"/".equals(path.substring(path.length() - 1, path.length()))) {
					path += "/";
				}
				// With no name given, the last segment of the URL path is used, e.g.
				// "/files/game.apk" gives "game.apk".
				if (null == fileName) {
					fileName = getDownloadFileName();
					localFileName = fileName;
				}
				downloadPath = path;
				downloadFileName = fileName;
				fullPath = downloadPath + downloadFileName;
				fileSavePath = fullPath;
				File directory = new File(downloadPath);
				if (!directory.exists()) {
					directory.mkdirs();
				}
				downFile = new File(fileSavePath);
				AppUtils.writeLog(TAG, "*!@#$%^" + fileSavePath);
				if (downFile.exists()) {
					// An existing file at least as long as the reported size counts as complete
					// and nothing is downloaded; otherwise its length becomes the resume offset,
					// so for a 10000-byte file with 4000 bytes on disk the next request asks for
					// "bytes=4000-".
					if (totalFileSize > 0 && downFile.length() >= totalFileSize) {
						onDownloadFileExists();
						return;
					} else {
						isGoon = true;
						currentFileSize = downFile.length();
						closeStream(inputStream, null);
						httpConnect.disConnect();
						// The first response is discarded and a ranged request replaces it.
						inputStream = httpConnect.doGet(strUrl, isGoon,
								currentFileSize);
						// 服务器不支持断点(不回 206)时发来的是整个文件, 从头写起
						isGoon = httpConnect.getResponseCode() == HttpURLConnection.HTTP_PARTIAL;
					}
				}
				/** 检查空间足不足 */
				if (totalFileSize > SDCardUtil.getAvailableSpace()) {
					// Reached when the full file size, not just the remaining part, exceeds the
					// space SDCardUtil reports; nothing is written.
					OnNoEnoughSpace();
					return;
				}
				onDownloadStart();
				isDownload = true;
				byte[] buffer = new byte[BUFFER_SIZE];
				int nReader = 0;
				// "rw" creates the file if missing and does not truncate it.
				oSaveFile = new RandomAccessFile(downFile, "rw");
				// Without a 206 reply the body is the whole file, so writing starts at offset 0
				// over the old bytes.
				if (isGoon) {
					oSaveFile.seek(downFile.length());
				}
				// isDownload cleared by stopDownload ends the loop before the next read; isStop
				// set returns without the completion event, and finally still closes the file and
				// connection.
				while (isDownload && (nReader = inputStream.read(buffer)) != -1) {
					if (isStop) {
						return;
					}
					// Spins on the calling thread until resumeDownload or stopDownload clears
					// isPause; the connection stays open meanwhile.
					while (isPause)
						;
					oSaveFile.write(buffer, 0, nReader);
					// Each buffer written triggers a progress check, which re-reads the file
					// length from disk.
					OnDownloadFileSizeChange();
				}
				// Completion is reported only when the stream ended with isDownload still true.
				if (isDownload) {
					onDownloadComplete();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			// IOExceptions reach the caller after the finally block has closed the file, stream
			// and connection.
			throw e;
		} finally {
			closeStream(inputStream, oSaveFile);
			httpConnect.disConnect();
		}
	}

	public void downloadFile(String strUrl, String path) throws Exception {
		// A null path means a fixed folder under external storage, and the file name then comes
		// from the URL.
		path = path == null ? SDCardUtil.getExternalStorageDirectory()
				+ "JalvaZa/WeiQp_Hall/" : path;
		this.downloadFile(strUrl, path, null);
	}

	public String downloadFileSavePath() {
		return fileSavePath;
	}

	/**
	 * 暂停下载
	 */
	public void pauseDownload() {
		isPause = true;
	}

	/**
	 * 停止下载
	 * 
	 * @param deleteFile
	 *            是否删除本地文件
	 */
	public void stopDownload(boolean deleteFile) {
		// Nothing changes when no file has been created yet, so a stop before the first
		// downloadFile call sets no flags.
		if (downFile != null && downFile.exists()) {
			if (deleteFile) {
				downFile.delete();
			}
			isPause = false;
			isDownload = false;
			isStop = true;
			percent = 0d;
		}
	}

	/**
	 * 继续下载
	 */
	public void resumeDownload() {
		isPause = false;
	}

	/***
	 * 重新下载
	 */
	public void redownload() throws Exception {
		if (downFile != null && downFile.exists()) {
			// Restarts only if the old file could be deleted. It reuses the saved folder and name,
			// and the HttpConnect's latest URL, which is this download's URL only if no other
			// request ran since.
			if (downFile.delete()) {
				isPause = false;
				isDownload = false;
				percent = 0d;
				URL url = httpConnect.getUrl();
				String strUrl = url.toString();
				downloadFile(strUrl, downloadPath, downloadFileName);
			}
		}
	}

	/**
	 * 获取下载文件名称
	 * 
	 * @return
	 */
	public String getDownloadFileName() {
		String downloadFilePath = getDownloadFilePath();
		String downloadFileName = null;
		if (null != downloadFilePath) {
			// Needs a "." anywhere in the URL path, else null; the name is what follows the last
			// "/", e.g. "/a.b/c" gives "c".
			if (downloadFilePath.lastIndexOf(".") >= 0) {
				downloadFileName = downloadFilePath.substring(downloadFilePath
						.lastIndexOf("/") + 1, downloadFilePath.length());
			}
		}
		return downloadFileName;
	}

	/**
	 * 获取文件类型
	 * 
	 * @return
	 */
	public String getDownloadFileType() {
		String downloadFileType = null;
		String downloadFilePath = getDownloadFilePath();
		AppUtils.writeLog(TAG, "type path is " + downloadFilePath);
		if (null != downloadFilePath) {
			if (downloadFilePath.lastIndexOf(".") >= 0) {
				// Text after the last ".", e.g. "/files/game.apk" gives "apk"; null when the path
				// has none.
				downloadFileType = downloadFilePath
						.substring(downloadFilePath.lastIndexOf(".") + 1,
								downloadFilePath.length());
			}
		}
		return downloadFileType;
	}

	/**
	 * 获取下载文件路径
	 * 
	 * @return
	 */
	public String getDownloadFilePath() {
		String downloadFilePath = null;
		// Reads the URL of the HttpConnect's most recent connection.
		if (httpConnect != null && httpConnect.getUrl() != null) {
			downloadFilePath = httpConnect.getUrl().getPath();
		}
		return downloadFilePath;
	}

	/**
	 * 下载百分比
	 * 
	 * @return
	 */
	public String percent() {
		// With unknown size the last computed percentage is formatted unchanged.
		if (totalFileSize > 0) {
			percent = percentToDouble();
		}
		// Uses the default locale's number format, so the decimal separator can differ by device.
		NumberFormat numberFormat = NumberFormat.getInstance();
		numberFormat.setMinimumFractionDigits(0);
		return new StringBuilder().append(numberFormat.format(percent))
				.append("%").toString();
	}

	public double percentToDouble() {
		double percent;
		if (totalFileSize > 0) {
			currentFileSize = getCurrentFileSize();
			// Division happens on longs before widening, so the value is a whole number: 333 of
			// 1000 bytes gives 33.0, not 33.3.
			percent = (100 * currentFileSize) / totalFileSize;
		} else {
			percent = 0;
		}
		return percent;
	}

	public long getTotalFileSize() {
		return totalFileSize;
	}

	public long getCurrentFileSize() {
		if (downFile != null) {
			currentFileSize = downFile.length();
		}
		return currentFileSize;
	}

	/**
	 * 获取文件大小
	 * 
	 * @param fileSize
	 * @return
	 */
	public static String FormetFileSize(long fileSize) {
		// Two fixed decimals after scaling by powers of 1024, e.g. 1536 gives "1.50K" and 5242880
		// gives "5.00M".
		DecimalFormat df = new DecimalFormat("#.00");
		String fileSizeString = "";
		if (fileSize < 1024) {
			fileSizeString = df.format((double) fileSize) + "B";
		} else if (fileSize < 1048576) {
			fileSizeString = df.format((double) fileSize / 1024) + "K";
		} else if (fileSize < 1073741824) {
			fileSizeString = df.format((double) fileSize / 1048576) + "M";
		} else {
			fileSizeString = df.format((double) fileSize / 1073741824) + "G";
		}
		return fileSizeString;
	}

	/**
	 * Closes the file before the stream; an IOException is printed and not rethrown, and a failure
	 * closing the file skips closing the stream.
	 */
	public void closeStream(InputStream is, RandomAccessFile RandomAccessFile) {
		try {
			if (null != RandomAccessFile) {
				RandomAccessFile.close();
			}
			if (null != is) {
				is.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDownloadComplete() {
		sendNetworkToolsEvent(102);
	}

	@Override
	public void onDownloadStart() {
		sendNetworkToolsEvent(101);
	}

	@Override
	public void onDownloadFileExists() {
		sendNetworkToolsEvent(105);
	}

	@Override
	public void OnNoEnoughSpace() {
		sendNetworkToolsEvent(104);
	}

	@Override
	public void OnDownloadFileSizeChange() {
		// Events go out only when the whole-number percentage rises, so at most one per percent
		// step rather than one per buffer.
		double newPercent = percentToDouble();
		if (newPercent > percent) {
			percent = newPercent;
			sendNetworkToolsEvent(103);
		}
	}

	/**
	 * Without a listener every event is dropped; the event carries only the code.
	 */
	private void sendNetworkToolsEvent(int event) {
		if (onNetworkToolsEventListener != null) {
			onNetworkToolsEventListener
					.onNetworkToolsEvent(new NetworkToolsEvent(event, null, null));
		}
	}

	public void setOnNetworkToolsEventListener(
			OnNetworkToolsEventListener onNetworkToolsEventListener) {
		this.onNetworkToolsEventListener = onNetworkToolsEventListener;
	}
}
