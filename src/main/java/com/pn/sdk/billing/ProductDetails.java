/*
 * Wraps a Play ProductDetails and renders it as a JSON string. Every field is read when toString
 * is called, not when the object is built. A one-time price wins; without one, a subscription
 * price is used, and a product with neither gives only id, type, title and description.
 */
package com.pn.sdk.billing;

import com.android.billingclient.api.ProductDetails.OneTimePurchaseOfferDetails;
import com.android.billingclient.api.ProductDetails.PricingPhase;
import com.pn.sdk.utils.PnLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 商品信息，包装 Google Play 的 ProductDetails；toString() 为其 JSON，订阅取第一个方案的续订价格
 */
public class ProductDetails {
    private static final String TAG = "PnSDK ProductDetails";
    private final com.android.billingclient.api.ProductDetails details;

    public ProductDetails(com.android.billingclient.api.ProductDetails details) {
        this.details = details;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", details.getProductId());
            json.put("type", details.getProductType());
            json.put("title", details.getTitle());
            json.put("description", details.getDescription());
            OneTimePurchaseOfferDetails oneTime = details.getOneTimePurchaseOfferDetails();
            if (oneTime != null) {
                json.put("price", oneTime.getFormattedPrice());
                // Micros are the price times 1,000,000, for example 4.99 gives 4990000.
                json.put("micros", oneTime.getPriceAmountMicros());
                json.put("currency", oneTime.getPriceCurrencyCode());
            } else if (details.getSubscriptionOfferDetails() != null) {
                // Only the first subscription offer is used, and its last pricing phase is taken.
                // For example, phases [free trial, 4.99 per month] yield the 4.99 phase.
                List<PricingPhase> phases = details.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList();
                PricingPhase phase = phases.get(phases.size() - 1);
                json.put("price", phase.getFormattedPrice());
                json.put("micros", phase.getPriceAmountMicros());
                json.put("currency", phase.getPriceCurrencyCode());
            }
        } catch (JSONException e) {
            // On an error the fields put so far are still returned.
            PnLog.e(TAG, "商品信息转换JSON失败：" + e);
        }
        return json.toString();
    }
}
