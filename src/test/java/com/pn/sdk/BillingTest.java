package com.pn.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.pn.sdk.unity.UnityBridge;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Constructor;
import java.util.Arrays;

public class BillingTest extends BridgeTestBase {
    private static final BillingResult OK = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();

    private static Purchase purchase(String token, int state) throws Exception {
        return new Purchase("{\"orderId\":\"GPA." + token + "\",\"productId\":\"gem1\",\"purchaseToken\":\"" + token
                + "\",\"purchaseState\":" + state + ",\"obfuscatedProfileId\":\"n-42\"}", "signature");
    }

    @Test
    public void queryWithProductsWithoutPlayGivesEmptyList() {
        start();
        UnityBridge.queryWithProducts("{\"products\":[\"gem1\",\"vip\"]}");
        idle();
        assertEquals("{\"object\":[]}", last("PnSDKProductsNotification"));
        UnityPlayer.messages.clear();
        UnityBridge.queryWithProducts("{}");
        idle();
        assertEquals("{\"object\":[]}", last("PnSDKProductsNotification"));
    }

    @Test
    public void payWithoutPlayRequestsThenFails() {
        start();
        UnityBridge.payWithProductID("{\"productID\":\"gem1\",\"svrID\":\"s1\",\"nonce\":\"n-42\"}");
        idle();
        assertEquals("{\"userInfo\":\"gem1\"}", last("PnSDKRequestPaymentNotification"));
        assertEquals("{\"userInfo\":{}}", last("PnSDKPaymentNotification"));
    }

    @Test
    public void paidPurchaseIsDeliveredAndConsumed() throws Exception {
        start();
        UnityBridge.payWithProductID("{\"productID\":\"gem1\",\"svrID\":\"s1\",\"nonce\":\"n-42\"}");
        idle();
        PnSDK.purchasesUpdatedListener.onPurchasesUpdated(OK, Arrays.asList(purchase("tok-1", 0)));
        idle();
        JSONObject info = new JSONObject(last("PnSDKPaymentNotification")).getJSONObject("userInfo");
        assertEquals("gem1", info.getString("productid"));
        assertEquals("n-42", info.getString("nonce"));
        assertEquals("GPA.tok-1", info.getString("orderid"));
        assertEquals("tok-1", info.getString("transactionid"));
        assertTrue(ShadowLog.getLogsForTag("PnSDK").stream().anyMatch(log -> log.msg.startsWith("消耗订单tok-1")));
    }

    @Test
    public void pendingTransactionsDeliverOnlyPaidOrders() throws Exception {
        start();
        UnityBridge.queryPendingTransaction("");
        idle();
        assertNull(last("PnSDKPaymentNotification"));
        PnSDK.pendingPurchasesListener.onQueryPurchasesResponse(OK, Arrays.asList(purchase("tok-wait", 4), purchase("tok-2", 0)));
        idle();
        for (String[] message : UnityPlayer.messages) {
            assertFalse(message[2].contains("tok-wait"));
        }
        assertEquals("tok-2", new JSONObject(last("PnSDKPaymentNotification")).getJSONObject("userInfo").getString("transactionid"));
    }

    @Test
    public void subscriptionsWithoutPlayAreEmpty() {
        start();
        UnityBridge.querySubscription("{\"productID\":\"vip\"}");
        idle();
        assertEquals("{\"userInfo\":[]}", last("PnSDKQuerySubscriptionNotification"));
        UnityPlayer.messages.clear();
        UnityBridge.querySubscriptions("");
        idle();
        assertEquals("{\"userInfo\":[]}", last("PnSDKQuerySubscriptionNotification"));
    }

    @Test
    public void productDetailsJsonCarriesPrice() throws Exception {
        Constructor<com.android.billingclient.api.ProductDetails> constructor =
                com.android.billingclient.api.ProductDetails.class.getDeclaredConstructor(String.class);
        constructor.setAccessible(true);
        JSONObject gem = new JSONObject(new com.pn.sdk.billing.ProductDetails(constructor.newInstance(
                "{\"productId\":\"gem1\",\"type\":\"inapp\",\"title\":\"Gem\",\"name\":\"Gem\",\"description\":\"A gem\","
                        + "\"oneTimePurchaseOfferDetails\":{\"formattedPrice\":\"$0.99\",\"priceAmountMicros\":990000,\"priceCurrencyCode\":\"USD\"}}")).toString());
        assertEquals("gem1", gem.getString("id"));
        assertEquals("inapp", gem.getString("type"));
        assertEquals("A gem", gem.getString("description"));
        assertEquals("$0.99", gem.getString("price"));
        assertEquals(990000, gem.getLong("micros"));
        assertEquals("USD", gem.getString("currency"));
    }
}
