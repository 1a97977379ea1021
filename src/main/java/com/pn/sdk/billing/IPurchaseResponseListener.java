/*
 * Listener for querySubscriptions; it gets an empty list before start or after a failed query.
 */
package com.pn.sdk.billing;

import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * 订阅列表查询回调
 */
public interface IPurchaseResponseListener {
    void onPurchaseResponse(List<Purchase> list);
}
