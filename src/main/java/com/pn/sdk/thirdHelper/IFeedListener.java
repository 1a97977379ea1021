/*
 * Result callback for the feed share methods, called once per share call.
 */
package com.pn.sdk.thirdHelper;

/**
 * 分享结果回调：已交给分享应用时参数为空字符串，失败时为错误说明
 */
public interface IFeedListener {
    void onError(String error);
}
