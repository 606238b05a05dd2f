/*
 * Callbacks reporting where a horizontal scroll came to rest, split by direction.
 */
package com.jalvaza.doudizhu.custom;

public interface OnHorizontalScrollViewScrollFinish {
	/**滚动停止回调,左滚动停止
	 */
	void onLeftChange(int left);
	/**滚动停止回调,右滚动停止
	 */
	void onRightChange(int left, int item);
}
