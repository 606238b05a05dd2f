/*
 * Single no-argument callback to signal that the file to download already exists.
 */
package com.jalvaza.doudizhu.framework.listener;

/**
 * 下载的文件存在的监听
 */
public interface OnDownloadFileExistsListener {

	public void onDownloadFileExists();

}
