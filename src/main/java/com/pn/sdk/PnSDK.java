/*
 * Static SDK entry point. startWithAppID stores the settings, the application context and a Play
 * BillingClient in static fields, and every later call first checks notStarted. Sign-in, payment
 * and ad results go out as broadcasts limited to this app, while product, subscription and share
 * results go to listeners. A payment runs payWithProductID, queryPlayProducts, launchBillingFlow,
 * purchasesUpdatedListener and then deliverPurchases, which broadcasts each paid order and
 * consumes it; queryPendingTransaction feeds unconsumed orders into that same deliverPurchases
 * path. Local notifications are AlarmManager alarms aimed at PnNotificationReceiver and keyed by
 * the intent that PnNotificationReceiver.intent builds from the notification ID.
 */
package com.pn.sdk;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.android.billingclient.api.AccountIdentifiers;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.pn.sdk.billing.IProductDetailsResponseListener;
import com.pn.sdk.billing.IPurchaseResponseListener;
import com.pn.sdk.billing.ISpeificPurchaseListener;
import com.pn.sdk.thirdHelper.IFeedListener;
import com.pn.sdk.utils.PnLog;
import com.pn.stub.AdService;
import com.pn.stub.PassportService;
import com.pn.stub.TrackService;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * SDK 入口：Unity 桥接层调用这里的静态方法，结果通过监听器或发往本应用的广播返回
 */
public class PnSDK {
    private static final String TAG = "PnSDK";
    /**
     * SharedPreferences file, and the key under it that holds the signed-in account as a JSON
     * string, so muteSignIn can restore it after a restart.
     */
    private static final String PREFS_NAME = "pn_sdk";
    private static final String PREFS_ACCOUNT = "account";
    /**
     * Package names of the target apps for share(); they are used both for the install check and
     * as the explicit package of the send intent.
     */
    private static final String FACEBOOK = "com.facebook.katana";
    private static final String INSTAGRAM = "com.instagram.android";

    // startWithAppID 保存的应用上下文，为空表示 SDK 尚未初始化
    static Context appContext;
    /**
     * Set by startWithAppID. They go onto web page URLs and to the passport, tracking and ad
     * calls; setLanguage replaces only langID.
     */
    private static String appID;
    private static String appKey;
    private static String channel;
    private static String langID;
    // 当前登录的账号，未登录为空
    static JSONObject account;
    /**
     * Created together with appContext in startWithAppID, so every path that passes notStarted
     * finds it non-null.
     */
    private static BillingClient billingClient;

    // Play 支付流程的结果
    static final PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            // OK with a null list counts as a failure. The failure broadcast has no extras,
            // whereas a success from deliverPurchases carries productid, nonce, orderid and
            // transactionid.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                deliverPurchases(purchases);
            } else {
                PnLog.e(TAG, "支付失败：" + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
                // Uses appContext because this also runs from billing callbacks that have no
                // activity at hand.
                broadcast(appContext, new Intent("PnSDKPaymentNotification"));
            }
        }
    };

    // Play 中尚未消耗的内购
    static final PurchasesResponseListener pendingPurchasesListener = new PurchasesResponseListener() {
        @Override
        public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
            // On an error nothing is broadcast or consumed, so those orders stay open in Play.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                deliverPurchases(purchases);
            } else {
                PnLog.e(TAG, "查询未完成的交易失败：" + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
            }
        }
    };

    /**
     * Each call replaces all settings and creates and connects a new BillingClient. The setup
     * result is only logged, so billing calls made before setup finishes, or after a disconnect,
     * are not retried here.
     */
    public static void startWithAppID(Activity activity, String appID, String appKey, String channel, String langID) {
        // The application context is kept so that the static field does not hold on to the
        // activity.
        appContext = activity.getApplicationContext();
        PnSDK.appID = appID;
        PnSDK.appKey = appKey;
        PnSDK.channel = channel;
        PnSDK.langID = langID;
        billingClient = BillingClient.newBuilder(appContext)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                PnLog.d(TAG, "Google Play结算连接结果：" + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
            }

            @Override
            public void onBillingServiceDisconnected() {
                PnLog.w(TAG, "Google Play结算服务已断开");
            }
        });
    }

    // SDK 未初始化时记录错误日志并返回 true
    private static boolean notStarted(String methodName) {
        // appContext serves as the started flag; the tests set it back to null to simulate a fresh
        // process.
        if (appContext != null) {
            return false;
        }
        PnLog.e(TAG, methodName + "()调用失败：请先调用startWithAppID初始化SDK");
        return true;
    }

    // 广播只发给本应用
    private static void broadcast(Context context, Intent intent) {
        // setPackage limits delivery to receivers inside this app.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    private static SharedPreferences prefs() {
        // Callers reach this only after notStarted passes, because appContext must already be set.
        return appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The passport notification has no extras and is sent even before start or after a failed
     * sign-in, so the outcome can only be seen through getAccountInfo. When sign-in fails, the
     * previous account stays in place.
     */
    public static void signIn(Activity activity) {
        if (!notStarted("signIn")) {
            try {
                // The call is synchronous and runs on the caller's thread.
                account = PassportService.guestSignIn(appContext, appID, appKey);
                // apply() writes to disk later, but the in-memory account is already updated.
                prefs().edit().putString(PREFS_ACCOUNT, account.toString()).apply();
            } catch (Exception e) {
                PnLog.e(TAG, "登录失败：" + e);
            }
        }
        broadcast(activity, new Intent("PnSDKPassportNotification"));
    }

    public static void muteSignIn(Activity activity) {
        if (!notStarted("muteSignIn")) {
            // Restores the saved account without any network call. No saved value clears account,
            // while unreadable JSON leaves the current value as it is.
            String kept = prefs().getString(PREFS_ACCOUNT, null);
            try {
                account = kept == null ? null : new JSONObject(kept);
            } catch (JSONException e) {
                PnLog.e(TAG, "读取保存的账号失败：" + e);
            }
        }
        broadcast(activity, new Intent("PnSDKPassportNotification"));
    }

    public static void signOut(Activity activity) {
        if (!notStarted("signOut")) {
            // Clears both memory and disk, so a later muteSignIn restores nothing.
            account = null;
            prefs().edit().remove(PREFS_ACCOUNT).apply();
        }
        broadcast(activity, new Intent("PnSDKPassportNotification"));
    }

    /**
     * Copies only the top-level keys; nested values stay as JSONObject or JSONArray. Returns null
     * when no one is signed in, and does not check notStarted.
     */
    public static Map<String, Object> getAccountInfo() {
        if (account == null) {
            return null;
        }
        Map<String, Object> info = new HashMap<>();
        Iterator<String> keys = account.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            info.put(key, account.opt(key));
        }
        return info;
    }

    // 当前账号的 uid，未登录为空字符串
    private static String uid() {
        // optString gives "" when the account has no uid.
        return account == null ? "" : account.optString("uid");
    }

    public static void setLanguage(String langID) {
        if (!notStarted("setLanguage")) {
            PnSDK.langID = langID;
        }
    }

    public static void bugReport(Activity activity, String svrID, String nickname, String version, Map<String, String> extra) {
        openPage(activity, "bugreport", svrID, nickname, version, extra);
    }

    public static void userCenter(Activity activity, String svrID, String nickname, String version, Map<String, String> extra) {
        openPage(activity, "usercenter", svrID, nickname, version, extra);
    }

    public static void appReview(Activity activity, String svrID, String nickname, String version, Map<String, String> extra) {
        openPage(activity, "appreview", svrID, nickname, version, extra);
    }

    /**
     * Passes a null svrID, so the svrID, nickname and version parameters are left out.
     */
    public static void openService(Activity activity, String service, Map<String, String> extra) {
        openPage(activity, service, null, null, null, extra);
    }

    // 在浏览器打开 SDK 的网页（地址见 pn_sdk.properties），参数附在地址后
    private static void openPage(Activity activity, String page, String svrID, String nickname, String version, Map<String, String> extra) {
        // The page name stands in for the method name in the error log.
        if (notStarted(page)) {
            return;
        }
        Properties settings = new Properties();
        // The settings are read again from the classpath on every call; if reading fails, the
        // error is logged and settings stays empty.
        try (InputStream in = PnSDK.class.getResourceAsStream("/pn_sdk.properties")) {
            settings.load(in);
        } catch (IOException e) {
            PnLog.e(TAG, "读取SDK设置失败：" + e);
        }
        // The page is appended straight to web_url, so web_url must end with the path separator.
        // For example, a web_url ending in "/sdk/" with page "bugreport" gives a path ending in
        // "/sdk/bugreport", and with the test settings the query begins
        // appID=1001&channel=gp&uid=&lang=en before anyone signs in.
        Uri.Builder builder = Uri.parse(settings.getProperty("web_url") + page).buildUpon()
                .appendQueryParameter("appID", appID)
                .appendQueryParameter("channel", channel)
                .appendQueryParameter("uid", uid())
                .appendQueryParameter("lang", langID);
        // The three player fields are added together, keyed only on svrID.
        if (svrID != null) {
            builder.appendQueryParameter("svrID", svrID)
                    .appendQueryParameter("nickname", nickname)
                    .appendQueryParameter("version", version);
        }
        if (extra != null) {
            // Extra entries are appended after the fixed ones; appendQueryParameter adds them, so
            // a duplicate name gives a repeated parameter rather than replacing the first.
            for (Map.Entry<String, String> entry : extra.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        Uri uri = builder.build();
        PnLog.d(TAG, "打开网页：" + uri);
        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    public static void evtTrack(Activity activity, String eventName) {
        // The empty-name check comes first, so it is logged even before start.
        if (TextUtils.isEmpty(eventName)) {
            PnLog.e(TAG, "evtTrack()调用失败：事件名为空");
        } else if (!notStarted("evtTrack")) {
            TrackService.track(eventName, appID, channel, uid());
        }
    }

    public static void queryWithProducts(Activity activity, List<String> productIds, final IProductDetailsResponseListener listener) {
        final List<com.pn.sdk.billing.ProductDetails> result = new ArrayList<>();
        // The listener is called exactly once: right here with an empty list, or after every type
        // query has answered.
        if (notStarted("queryWithProducts") || productIds == null || productIds.isEmpty()) {
            listener.onPnProductDetailsResponse(result);
            return;
        }
        // Both types are queried for the same IDs because the caller does not say which type each
        // ID is; an ID simply doesn't appear in the results for the type it isn't.
        queryPlayProducts(productIds, new String[]{BillingClient.ProductType.INAPP, BillingClient.ProductType.SUBS}, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
                // list is the merged list from queryPlayProducts and is never null; billingResult
                // is ignored.
                for (ProductDetails details : list) {
                    result.add(new com.pn.sdk.billing.ProductDetails(details));
                }
                listener.onPnProductDetailsResponse(result);
            }
        });
    }

    // 按每种商品类型查询，全部返回后合并回调
    private static void queryPlayProducts(List<String> productIds, String[] types, final ProductDetailsResponseListener listener) {
        final List<ProductDetails> all = new ArrayList<>();
        // A one-element array lets the anonymous callbacks decrement a shared counter that starts
        // at the number of types.
        final int[] waiting = {types.length};
        for (String type : types) {
            List<QueryProductDetailsParams.Product> products = new ArrayList<>();
            for (String id : productIds) {
                products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(id).setProductType(type).build());
            }
            billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build(), new ProductDetailsResponseListener() {
                @Override
                public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        // A failed type adds nothing, but the results from the other types are
                        // still delivered.
                        all.addAll(list);
                    } else {
                        PnLog.e(TAG, "查询商品失败：" + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
                    }
                    // With two types the counter goes 2 to 1, then 1 to 0 on the second answer,
                    // and the listener fires once with both lists. The billingResult handed on is
                    // the one from the last answer only.
                    if (--waiting[0] == 0) {
                        listener.onProductDetailsResponse(billingResult, all);
                    }
                }
            });
        }
    }

    public static void payWithProductID(final Activity activity, final String productID, String svrID, final String nonce, Map<String, String> extra) {
        if (notStarted("payWithProductID")) {
            broadcast(activity, new Intent("PnSDKPaymentNotification"));
            return;
        }
        PnLog.d(TAG, "发起支付：" + productID + "，区服：" + svrID + "，nonce：" + nonce);
        // This is sent before the product lookup, so receivers get it even when the payment later
        // fails, which the tests expect.
        broadcast(appContext, new Intent("PnSDKRequestPaymentNotification").putExtra("productid", productID));
        queryPlayProducts(Collections.singletonList(productID), new String[]{BillingClient.ProductType.INAPP}, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
                // An empty list covers both an unknown product ID and a failed query.
                if (list.isEmpty()) {
                    PnLog.e(TAG, "支付失败，未取得商品：" + productID);
                    broadcast(appContext, new Intent("PnSDKPaymentNotification"));
                    return;
                }
                // nonce 随订单保存在 Play，之后补单时也能取回
                BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(Collections.singletonList(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(list.get(0)).build()))
                        .setObfuscatedProfileId(nonce)
                        .build();
                // launchBillingFlow returns at once; the real outcome arrives later in
                // purchasesUpdatedListener.
                BillingResult launchResult = billingClient.launchBillingFlow(activity, flowParams);
                if (launchResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    // A launch error goes through the same listener with a null list, so it ends
                    // in the single failure broadcast.
                    purchasesUpdatedListener.onPurchasesUpdated(launchResult, null);
                }
            }
        });
    }

    // 把已付款的订单发给游戏，然后消耗
    private static void deliverPurchases(List<Purchase> purchases) {
        // Only the first product of each purchase is reported. Purchases that are not PURCHASED
        // are neither broadcast nor consumed.
        for (Purchase purchase : purchases) {
            String productID = purchase.getProducts().get(0);
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                continue;
            }
            AccountIdentifiers identifiers = purchase.getAccountIdentifiers();
            broadcast(appContext, new Intent("PnSDKPaymentNotification")
                    .putExtra("productid", productID)
                    .putExtra("nonce", identifiers == null ? null : identifiers.getObfuscatedProfileId())
                    .putExtra("orderid", purchase.getOrderId())
                    .putExtra("transactionid", purchase.getPurchaseToken()));
            // The broadcast goes out before consumption is confirmed and the consume result is
            // only logged, so an order whose consume fails stays unconsumed and a later
            // queryPendingTransaction delivers it again.
            billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(), new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                    PnLog.d(TAG, "消耗订单" + purchaseToken + "结果：" + billingResult.getResponseCode());
                }
            });
        }
    }

    public static void queryPendingTransaction(Activity activity) {
        if (!notStarted("queryPendingTransaction")) {
            // Only INAPP purchases are queried; they reach the game as ordinary payment broadcasts
            // through pendingPurchasesListener.
            billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(), pendingPurchasesListener);
        }
    }

    /**
     * Passes on the first subscription whose product list contains productID, or null when none
     * does, including before start or after a failed query.
     */
    public static void querySubscription(Activity activity, final String productID, final ISpeificPurchaseListener listener) {
        querySubscriptions(activity, new IPurchaseResponseListener() {
            @Override
            public void onPurchaseResponse(List<Purchase> list) {
                for (Purchase purchase : list) {
                    if (purchase.getProducts().contains(productID)) {
                        listener.onPurchaseResponse(purchase);
                        return;
                    }
                }
                listener.onPurchaseResponse(null);
            }
        });
    }

    public static void querySubscriptions(Activity activity, final IPurchaseResponseListener listener) {
        if (notStarted("querySubscriptions")) {
            listener.onPurchaseResponse(new ArrayList<Purchase>());
            return;
        }
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(), new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    PnLog.e(TAG, "查询订阅失败：" + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
                    // On an error the listener gets an empty list instead of the library's list.
                    list = new ArrayList<>();
                }
                listener.onPurchaseResponse(list);
            }
        });
    }

    /**
     * The date is wall-clock time (RTC_WAKEUP). set() may fire later than that time, because
     * Android batches such alarms. Setting the same ID again replaces the earlier alarm.
     */
    public static void setNotification(String notificationID, Date date, String title, String body, Map<String, String> extra) {
        if (notStarted("setNotification")) {
            return;
        }
        Intent intent = PnNotificationReceiver.intent(appContext, notificationID)
                .putExtra("title", title)
                .putExtra("body", body)
                .putExtra("extra", extra == null ? null : new HashMap<>(extra));
        AlarmManager alarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, date.getTime(), notificationAlarm(intent));
        PnLog.d(TAG, "本地通知" + notificationID + "将于" + date + "发出");
    }

    private static PendingIntent notificationAlarm(Intent intent) {
        // Every alarm uses request code 0 and is told apart by its data URI, which holds the ID;
        // FLAG_UPDATE_CURRENT swaps in the new extras when an alarm with that ID already exists.
        return PendingIntent.getBroadcast(appContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public static void deleteNotifications(List<String> notificationIDs) {
        if (notStarted("deleteNotifications") || notificationIDs == null) {
            return;
        }
        AlarmManager alarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
        NotificationManager notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        for (String notificationID : notificationIDs) {
            // The rebuilt intent equals the scheduled one by its data URI, so cancel finds that
            // alarm; the tag-and-0 pair also removes any notification already shown.
            alarmManager.cancel(notificationAlarm(PnNotificationReceiver.intent(appContext, notificationID)));
            notificationManager.cancel(notificationID, 0);
        }
    }

    public static void facebookFeedWithImage(Activity activity, Bitmap image, Map<String, String> extra, IFeedListener listener) {
        // On success the listener still gets onError, with an empty string.
        listener.onError(share(activity, FACEBOOK, image, null));
    }

    public static void facebookFeedWithMessage(Activity activity, String text, String link, Map<String, String> extra, IFeedListener listener) {
        // The share text is the message, a line break, then the link.
        listener.onError(share(activity, FACEBOOK, null, text + "\n" + link));
    }

    public static void instagramFeedWithImage(Activity activity, Bitmap image, Map<String, String> extra) {
        // There is no listener here, so failures are only logged.
        String error = share(activity, INSTAGRAM, image, null);
        if (!error.isEmpty()) {
            PnLog.e(TAG, "Instagram分享失败：" + error);
        }
    }

    // 把图片（存入相册）或文字交给分享应用，返回错误说明，交出后返回空字符串
    private static String share(Activity activity, String packageName, Bitmap image, String text) {
        // An empty return means only that the intent was handed to the target app, not that
        // anything was posted.
        if (notStarted("share")) {
            return "SDK未初始化";
        }
        if (image == null && text == null) {
            return "图片读取失败";
        }
        try {
            // getPackageInfo serves as the check that the target app is installed.
            activity.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return "未安装" + packageName;
        }
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(packageName);
        if (image != null) {
            // insertImage saves the bitmap into the shared image collection and returns a content
            // URI string, or null when saving fails.
            String path = MediaStore.Images.Media.insertImage(activity.getContentResolver(), image, "share", null);
            if (path == null) {
                return "图片保存失败";
            }
            // The read grant lets the target app open that content URI.
            intent.setType("image/*").putExtra(Intent.EXTRA_STREAM, Uri.parse(path)).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        }
        activity.startActivity(intent);
        return "";
    }

    public static void showAdWithExtra(Activity activity, Map<String, String> extra) {
        if (notStarted("showAdWithExtra")) {
            // Before start, one "cancel" broadcast is sent so the game still gets an answer.
            broadcast(activity, new Intent("PnSDKAdRewardsNotification").putExtra("status", "cancel"));
            return;
        }
        AdService.showRewarded(appID, extra, new AdService.Listener() {
            @Override
            public void onAdEvent(String event, String label, int amount) {
                // Each event from the ad service becomes its own broadcast that carries status,
                // label and amount.
                broadcast(appContext, new Intent("PnSDKAdRewardsNotification").putExtra("status", event).putExtra("label", label).putExtra("amount", amount));
            }
        });
    }
}
