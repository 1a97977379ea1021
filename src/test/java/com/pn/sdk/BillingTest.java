/*
 * Robolectric tests for billing with no Play connection. They call UnityBridge or feed PnSDK's
 * static billing listeners directly with purchases built from JSON, then check the payloads that
 * UnityPlayer recorded and the consume log. They cover empty product and subscription results, the
 * payment request and failure broadcasts, delivery and consumption of paid orders, and skipping of
 * orders that are not paid.
 */
package com.pn.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.pn.sdk.unity.UnityBridge;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

public class BillingTest extends BridgeTestBase {
    /**
     * Response code 0 is BillingResponseCode.OK, so the listeners take their success branch.
     */
    private static final BillingResult OK = BillingResult.newBuilder().setResponseCode(0).build();

    /**
     * Builds a Purchase for product gem1 with the given token and state; the orderId is "GPA."
     * plus the token and the profile ID is "n-42".
     */
    private static Purchase purchase(String token, int state) throws Exception {
        return new Purchase("{\"orderId\":\"GPA." + token + "\",\"productId\":\"gem1\",\"purchaseToken\":\"" + token
                + "\",\"purchaseState\":" + state + ",\"obfuscatedProfileId\":\"n-42\"}", "signature");
    }

    @Test
    public void queryWithProductsWithoutPlayGivesEmptyList() {
        start();
        UnityBridge.queryWithProducts("{\"products\":[\"gem1\",\"vip\"]}");
        idle();
        // The IDs are queried while billing is not connected, and the result is an empty object
        // list.
        assertEquals("{\"object\":[]}", last("PnSDKProductsNotification"));
        UnityPlayer.messages.clear();
        // With no products the listener is called synchronously, so no idle is needed before the
        // check.
        UnityBridge.queryWithProducts("{}");
        assertEquals("{\"object\":[]}", last("PnSDKProductsNotification"));
    }

    @Test
    public void payWithoutPlayRequestsThenFails() {
        start();
        UnityBridge.payWithProductID("{\"productID\":\"gem1\",\"svrID\":\"s1\",\"nonce\":\"n-42\"}");
        idle();
        assertEquals("{\"userInfo\":\"gem1\"}", last("PnSDKRequestPaymentNotification"));
        // The failure payload is an empty object because the failure broadcast carries no extras.
        assertEquals("{\"userInfo\":{}}", last("PnSDKPaymentNotification"));
    }

    @Test
    public void paidPurchaseIsDeliveredAndConsumed() throws Exception {
        start();
        // State 0 is expected to be delivered as a paid order.
        PnSDK.purchasesUpdatedListener.onPurchasesUpdated(OK, Arrays.asList(purchase("tok-1", 0)));
        idle();
        assertEquals("{\"userInfo\":{\"productid\":\"gem1\",\"nonce\":\"n-42\",\"orderid\":\"GPA.tok-1\",\"transactionid\":\"tok-1\"}}",
                last("PnSDKPaymentNotification"));
        // The consume result is logged with the token, which shows consumeAsync ran for tok-1.
        assertTrue(ShadowLog.getLogsForTag("PnSDK").stream().anyMatch(log -> log.msg.startsWith("消耗订单tok-1")));
    }

    @Test
    public void pendingTransactionsDeliverOnlyPaidOrders() throws Exception {
        start();
        UnityBridge.queryPendingTransaction("");
        idle();
        // With no Play connection the query fails and is only logged, so no payment message
        // arrives.
        assertNull(last("PnSDKPaymentNotification"));
        // tok-wait uses state 4 and tok-2 uses state 0; only tok-2 is expected to reach the game.
        PnSDK.pendingPurchasesListener.onQueryPurchasesResponse(OK, Arrays.asList(purchase("tok-wait", 4), purchase("tok-2", 0)));
        idle();
        assertTrue(last("PnSDKPaymentNotification").contains("tok-2"));
        assertTrue(UnityPlayer.messages.stream().noneMatch(m -> m[2].contains("tok-wait")));
    }

    @Test
    public void subscriptionsWithoutPlayAreEmpty() {
        start();
        // Both the single-ID query and the list query are expected to return "[]" without idling
        // the looper.
        UnityBridge.querySubscription("{\"productID\":\"vip\"}");
        assertEquals("{\"userInfo\":[]}", last("PnSDKQuerySubscriptionNotification"));
        UnityPlayer.messages.clear();
        UnityBridge.querySubscriptions("");
        assertEquals("{\"userInfo\":[]}", last("PnSDKQuerySubscriptionNotification"));
    }
}
