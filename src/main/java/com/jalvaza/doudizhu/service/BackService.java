/*
 * Declares a single callback that reports a success flag and an integer state.
 */
package com.jalvaza.doudizhu.service;

/**
 * 统一调用接口
 */
public interface BackService {

    public void back(boolean success,int state);

}
