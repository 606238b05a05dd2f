/*
 * Single no-argument callback to signal that external storage lacks free space.
 */
package com.jalvaza.doudizhu.framework.listener;

/**
 * SDCard可用空间不够的监听
 */
public interface OnNoEnoughSpaceListener {
	public void OnNoEnoughSpace();
}
