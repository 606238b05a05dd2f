/*
 * Opens HTTP GET or POST connections with fixed headers, a form-encoded POST body and an optional
 * byte-range start, and offers helpers that read a response fully into bytes, text or a Bitmap.
 * Each connectURL call overwrites the shared mUrl, urlConnection and contentLength. Every later
 * getter (getInputStream, getResponseCode, getUrl, getContentLength, disConnect) acts on that
 * latest connection. doGet and doPost chain a connect with getInputStream, so the caller reads
 * from the request just made. Because instance() hands out one shared object, interleaved requests
 * from different callers replace each other's connection state.
 */
package com.jalvaza.doudizhu.framework.connect;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.jalvaza.doudizhu.framework.impl.Connect;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class HttpConnect implements Connect {
	private final static String CONTENT_TYPE = "application/x-www-form-urlencoded";
	private final static String DEFAULT_ENCODE = "GB2312";
	/**
	 * Created lazily on the first instance() call and reused afterwards.
	 */
	private static HttpConnect instance;
	protected URL mUrl;
	protected HttpURLConnection urlConnection;
	/**
	 * Connect timeout in milliseconds: 5 * 60 * 1000 = 300000, five minutes; it is read only when
	 * a connection is opened, so setTimeout affects later requests, and no read timeout is set.
	 */
	protected int timeout = 5 * 60 * 1000;
	/**
	 * Taken from the response's Content-Length header, so it is -1 when the server sends none;
	 * after a ranged request it is the length of the remaining part, not of the whole file.
	 */
	protected long contentLength;
	/**
	 * 1048576 bytes (1 MiB) per read in readStream.
	 */
	private static final int BUFFER_SIZE = 1048576;

	/**
	 * Private so that instances come only from instance().
	 */
	private HttpConnect() {
	}

	public static HttpConnect instance() {
		if (null != instance) {
			return instance;
		}
		instance = new HttpConnect();
		return instance;
	}

	@Override
	public HttpURLConnection connectURL(String strUrl,
			Map<String, String> params, boolean isPost, String encoding)
			throws MalformedURLException, IOException {
		// Non-ranged request: resume is off and the start position is ignored.
		return this.connectURL(strUrl, params, isPost, false, 0, encoding);
	}

	public HttpURLConnection connectURL(String strUrl,
			Map<String, String> params, boolean isPost)
			throws MalformedURLException, IOException {
		// Falls back to GB2312 for both the Charset header and the URL-encoding of POST values.
		return this.connectURL(strUrl, params, isPost, DEFAULT_ENCODE);
	}

	/**
	 * 发送连接
	 * 
	 * @param strUrl
	 *            连接的URL
	 * @param params
	 *            当连接类型为POST时有效
	 * @param isPost
	 *            true POST false GET
	 * @param isGoOnDownload
	 *            true 断点续传 false 从零开始下载
	 * @param pos
	 *            下载位置
	 * @param encoding
	 *            编码方式
	 * @return
	 * @throws MalformedURLException
	 * @throws IOException
	 */
	public HttpURLConnection connectURL(String strUrl,
			Map<String, String> params, boolean isPost, boolean isGoOnDownload,
			long pos, String encoding) throws MalformedURLException, IOException {
		mUrl = new URL(strUrl);
		urlConnection = (HttpURLConnection) mUrl.openConnection();
		urlConnection.setConnectTimeout(timeout);
		urlConnection.setUseCaches(false);
		urlConnection.setRequestProperty("Content-Type", CONTENT_TYPE);
		// An empty or null encoding becomes GB2312 here, before it is used for the header and for
		// URLEncoder.
		if (TextUtils.isEmpty(encoding)) {
			encoding = DEFAULT_ENCODE;
		}
		urlConnection.setRequestProperty("Charset", encoding);
		urlConnection
				.setRequestProperty(
						"accept",
						"image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");

		// Asks the server to start at byte pos; for pos = 2048 the header is "bytes=2048-".
		// Whether the reply is partial shows only in the response code (206).
		if (isGoOnDownload) {
			urlConnection.setRequestProperty("RANGE", "bytes=" + pos + "-");
		}

		// All request properties have to be set before getOutputStream, since writing the body
		// opens the connection.
		if (isPost) {
			urlConnection.setDoOutput(true);
			urlConnection.setDoInput(true);
			urlConnection.setRequestMethod("POST");
			// With null or empty params the POST goes out with no body.
			if (params != null && params.size() > 0) {
				StringBuffer sb = new StringBuffer();
				Iterator<Entry<String, String>> it = params.entrySet().iterator();
				while (it.hasNext()) {
					Entry<String, String> ent = it.next();
					// Only values are URL-encoded and keys go in as given; for {a="1", b="x y"}
					// the body becomes "a=1&b=x+y", in the map's iteration order.
					sb.append(ent.getKey()).append("=")
							.append(URLEncoder.encode(ent.getValue(), encoding));
					sb.append("&");
				}
				// Drops the trailing "&" left by the last entry; the map has at least one entry
				// here, so there is always one to drop.
				sb.deleteCharAt(sb.length() - 1);
				// The body bytes use the platform default charset, while the values were already
				// encoded with the chosen encoding.
				byte[] data = sb.toString().getBytes();
				urlConnection.setRequestProperty("Content-Length",
						String.valueOf(data.length));
				DataOutputStream dataOutputStream = new DataOutputStream(
						urlConnection.getOutputStream());
				dataOutputStream.write(data);
				dataOutputStream.flush();
				dataOutputStream.close();
			}
		}
		// getContentLength sends the request and waits for the response headers if that has not
		// happened yet, so the connect() call below finds the connection already open and does
		// nothing more.
		contentLength = urlConnection.getContentLength();

		urlConnection.connect();
		return urlConnection;
	}

	/**
	 * Reads until end of stream into memory, so the whole body must fit in the heap; the input
	 * stream is closed here and cannot be reused by the caller.
	 */
	public byte[] readStream(InputStream inputStream) throws Exception {
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[BUFFER_SIZE];
		int len = 0;
		while ((len = inputStream.read(buffer)) != -1) {
			outputStream.write(buffer, 0, len);
		}
		outputStream.close();
		inputStream.close();
		return outputStream.toByteArray();
	}

	/**
	 * 获取网络图片
	 * 
	 * @param strUrl
	 * @return
	 * @throws Exception
	 */
	public Bitmap getBitmap(String strUrl) throws Exception {
		byte[] data = readStream(doGet(strUrl));
		// BitmapFactory returns null when the bytes are not a decodable image.
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		return bitmap;
	}

	/**
	 * 获取文本信息
	 * 
	 * @param inputStream
	 * @param encoding
	 * @return
	 * @throws Exception
	 */
	public String getTextContent(InputStream inputStream, String encoding)
			throws Exception {
		byte[] data = readStream(inputStream);
		// Decodes with GB2312 when no encoding is given.
		encoding = TextUtils.isEmpty(encoding) ? DEFAULT_ENCODE : encoding;
		return new String(data, encoding);
	}

	/**
	 * POST请求
	 * 
	 * @param strUrl
	 * @param rawParams
	 * @return
	 * @throws Exception
	 */
	public InputStream doPost(String strUrl, Map<String, String> rawParams)
			throws Exception {
		// The returned stream belongs to this connection until the next connectURL call replaces
		// urlConnection.
		this.connectURL(strUrl, rawParams, true);
		return getInputStream();
	}

	/**
	 * GET请求
	 * 
	 * @param strUrl
	 * @return
	 * @throws Exception
	 */
	public InputStream doGet(String strUrl) throws Exception {
		this.connectURL(strUrl, null, false);
		return getInputStream();
	}

	/**
	 * 支持断点续传的GET请求
	 * 
	 * @param strUrl
	 * @param isGoonDownload
	 *            是否断点续传
	 * @param pos
	 *            下载位置
	 * @return
	 * @throws Exception
	 */
	public InputStream doGet(String strUrl, boolean isGoonDownload, long pos)
			throws Exception {
		// When isGoonDownload is true the request carries a Range starting at pos; getResponseCode
		// tells whether the server answered with 206.
		this.connectURL(strUrl, null, false, isGoonDownload, pos,
				DEFAULT_ENCODE);
		return getInputStream();
	}

	/**
	 * 断开连接
	 */
	public void disConnect() {
		if (urlConnection != null) {
			urlConnection.disconnect();
		}
	}

	/**
	 * 获取输入流
	 * 
	 * @return
	 * @throws IOException
	 */
	public InputStream getInputStream() throws IOException {
		// Returns null before any connect call; otherwise opening the stream can throw IOException
		// on an error status.
		if (null != urlConnection) {
			return urlConnection.getInputStream();
		}
		return null;
	}

	/**
	 * 获取连接超时时间
	 * 
	 * @return
	 */
	public int getTimeout() {
		return timeout;
	}

	/**
	 * 设置连接超时时间
	 * 
	 * @param timeout
	 */
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	/**
	 * 获取下载文件大小
	 * 
	 * @return
	 */
	public long getContentLength() {
		return contentLength;
	}

	public URL getUrl() {
		return mUrl;
	}

	/**
	 * Needs a prior connectURL call; with no connection yet urlConnection is null.
	 */
	public int getResponseCode() throws IOException {
		return urlConnection.getResponseCode();
	}
}
