/*
 * Listener for querySubscription, given the first subscription that matches the product ID.
 */
package com.pn.sdk.billing;

import com.android.billingclient.api.Purchase;

/**
 * 单个订阅查询回调，没有该订阅时参数为 null
 */
public interface ISpeificPurchaseListener {
    void onPurchaseResponse(Purchase purchase);
}
