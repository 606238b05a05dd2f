/*
 * Single no-argument callback to signal that a downloaded file's size changed.
 */
package com.jalvaza.doudizhu.framework.listener;

/**
 * 下载的文件大小变化的监听
 */
public interface OnDownloadFileSizeChangeListener {

    public void OnDownloadFileSizeChange();

}
