/*
 * Read-only holder for a download url and the path to save it to.
 */
package com.jalvaza.doudizhu.custom;

/**
 * 下载任务: 地址与保存路径 (null 为默认路径)。
 */
public class DownloadGameEntity {

	private String url;
	private String savePath;

	public String getUrl() {
		return url;
	}

	public String getSavePath() {
		return savePath;
	}
}
