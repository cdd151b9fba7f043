package com.telnebex.trafficpolice.callback;

/**
 * 请求回调
 */

public interface RequestCallback<T> {

    /**
     * 请求数据前的回调()
     *
     * 比如:显示dialog,显示刷新UI,清空缓存等于等.............
     */
    void beforeRequest();

    /**
     * 请求数据完成后的回调
     *
     * 比如:隐藏dialog,隐藏刷新UI,(恢复缓存如果需要的话)等
     */
    void requestComplete();

    /**
     * 请求数据成功的回调
     */
    void requestSuccess(T t);

    /**
     * 请求数据失败的回调
     */
    void requestError(String errorMsg);
}
