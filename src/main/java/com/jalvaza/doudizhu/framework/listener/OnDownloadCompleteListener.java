/*
 * Single no-argument callback to signal that a download has finished.
 */
package com.jalvaza.doudizhu.framework.listener;

/**
 * 下载完成的监听
 */
public interface OnDownloadCompleteListener {
	public void onDownloadComplete();
}
