/*
 * Single no-argument callback to signal that an error has occurred.
 */
package com.jalvaza.doudizhu.framework.listener;

/**
 * 错误发生的监听
 */
public interface OnErrorOccurListener {
	public void onErrorOccur();
}
