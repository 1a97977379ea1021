/*
 * Listener for queryWithProducts; the list is empty before start or when every query fails.
 */
package com.pn.sdk.billing;

import java.util.List;

/**
 * 商品信息查询回调
 */
public interface IProductDetailsResponseListener {
    void onPnProductDetailsResponse(List<ProductDetails> list);
}
