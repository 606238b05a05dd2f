/*
 * Declares one callback whose boolean result is returned to its caller.
 */
package com.jalvaza.doudizhu.service;

public interface CallBackWithReturn {

	/**
	 * 回调
	 */
	public boolean callBack();

}
