/*
 * Boolean hook after an action; implementations should run synchronously.
 */
package com.jalvaza.doudizhu.service;

/**
 * 某一行为后发生的回调方法.
 * 
 * 此处当回调方法影响后续步骤时. 该接口实现内应该是同步调用.
 */
public interface SingleCallBackWithReturn {
	
	public boolean callBack();

}
