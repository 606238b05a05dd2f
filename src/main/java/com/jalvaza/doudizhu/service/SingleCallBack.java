/*
 * No-argument hook that runs after some action finishes.
 */
package com.jalvaza.doudizhu.service;

/**
 * 某一行为后发生的回调方法.
 */
public interface SingleCallBack {
	
	public void callBack();

}
