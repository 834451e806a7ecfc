/*
 * weixinTixianV2 calls exactly one of these.
 */
package com.qmwan.merge;

/** Stand-in for the ad SDK's callback of the same name. */
public interface TixianCallback {
    void onSuccess();

    void onFail(int code, String msg);
}
