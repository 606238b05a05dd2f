package com.jalvaza.doudizhu.service;

/**
 * 回调
 */
public interface CallBack {

    /**
     * 回调
     */
    public void callBack();

}
