package com.jalvaza.doudizhu.framework.impl;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.util.Map;

/**
 * URLConnection 连接
 */
public interface Connect {
	/**
	 * 连接URL，获取链接对象
	 *
	 * @param strURL
	 *            服务器地址
	 * @param parameters
	 *            POST请求参数
	 * @return java.net.HttpURLConnection
	 * @throws java.net.MalformedURLException
	 *             - 如果没有合法的协议解析出来的URL。
	 * @throws java.io.IOException
	 *             - 如果在连接时发生错误
	 */
	public HttpURLConnection connectURL(String strURL, Map<String, String> parameters,
			boolean isPost, String postContent) throws MalformedURLException, IOException;
}
