package com.jalvaza.doudizhu.service;

/**
 * 恢复时的回调
 */
public interface CallBackWithResume {

    /**
     * 恢复时的回调
     */
    public void backWithResume();

}
