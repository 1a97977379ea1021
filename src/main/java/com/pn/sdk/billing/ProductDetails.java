package com.pn.sdk.billing;

/**
 * 商品信息，包装 Google Play 的 ProductDetails；toString() 为其 JSON
 */
public class ProductDetails {
}
