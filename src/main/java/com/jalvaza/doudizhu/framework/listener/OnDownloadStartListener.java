/*
 * Single no-argument callback to signal that a download has started.
 */
package com.jalvaza.doudizhu.framework.listener;

/**
 * 开始下载的监听
 */
public interface OnDownloadStartListener {
	public void onDownloadStart();
}
