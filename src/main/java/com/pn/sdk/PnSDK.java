package com.pn.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.pn.sdk.billing.IProductDetailsResponseListener;
import com.pn.sdk.billing.IPurchaseResponseListener;
import com.pn.sdk.billing.ISpeificPurchaseListener;
import com.pn.sdk.thirdHelper.IFeedListener;
import com.pn.sdk.utils.PnLog;
import com.pn.stub.PassportService;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * SDK 入口：Unity 桥接层调用这里的静态方法，结果通过监听器或发往本应用的广播返回
 */
public class PnSDK {
    private static final String TAG = "PnSDK";
    private static final String PREFS_NAME = "pn_sdk";
    private static final String PREFS_ACCOUNT = "account";

    // startWithAppID 保存的应用上下文，为空表示 SDK 尚未初始化
    static Context appContext;
    private static String appID;
    private static String appKey;
    private static String channel;
    private static String langID;
    // 当前登录的账号，未登录为空
    static JSONObject account;

    public static void startWithAppID(Activity activity, String appID, String appKey, String channel, String langID) {
        appContext = activity.getApplicationContext();
        PnSDK.appID = appID;
        PnSDK.appKey = appKey;
        PnSDK.channel = channel;
        PnSDK.langID = langID;
        PnLog.d(TAG, "SDK初始化，appID：" + appID + "，渠道：" + channel + "，语言：" + langID);
    }

    // SDK 未初始化时记录错误日志并返回 true
    private static boolean notStarted(String methodName) {
        if (appContext != null) {
            return false;
        }
        PnLog.e(TAG, methodName + "()调用失败：请先调用startWithAppID初始化SDK");
        return true;
    }

    // 广播只发给本应用
    private static void broadcast(Context context, Intent intent) {
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    private static SharedPreferences prefs() {
        return appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void signIn(Activity activity) {
        if (!notStarted("signIn")) {
            try {
                account = PassportService.guestSignIn(appContext, appID, appKey);
                prefs().edit().putString(PREFS_ACCOUNT, account.toString()).apply();
                PnLog.d(TAG, "登录成功，uid：" + account.optString("uid"));
            } catch (Exception e) {
                PnLog.e(TAG, "登录失败：" + e);
            }
        }
        broadcast(activity, new Intent("PnSDKPassportNotification"));
    }

    public static void muteSignIn(Activity activity) {
        if (!notStarted("muteSignIn")) {
            String kept = prefs().getString(PREFS_ACCOUNT, null);
            try {
                account = kept == null ? null : new JSONObject(kept);
            } catch (JSONException e) {
                PnLog.e(TAG, "读取保存的账号失败：" + e);
            }
            PnLog.d(TAG, account == null ? "没有保存的账号" : "静默登录成功，uid：" + account.optString("uid"));
        }
        broadcast(activity, new Intent("PnSDKPassportNotification"));
    }

    public static void signOut(Activity activity) {
        if (!notStarted("signOut")) {
            account = null;
            prefs().edit().remove(PREFS_ACCOUNT).apply();
            PnLog.d(TAG, "已退出登录");
        }
        broadcast(activity, new Intent("PnSDKPassportNotification"));
    }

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

    public static void setLanguage(String langID) {
        if (!notStarted("setLanguage")) {
            PnSDK.langID = langID;
            PnLog.d(TAG, "SDK语言：" + langID);
        }
    }

    public static void bugReport(Activity activity, String svrID, String nickname, String version, Map<String, String> extra) {
    }

    public static void userCenter(Activity activity, String svrID, String nickname, String version, Map<String, String> extra) {
    }

    public static void appReview(Activity activity, String svrID, String nickname, String version, Map<String, String> extra) {
    }

    public static void openService(Activity activity, String service, Map<String, String> extra) {
    }

    public static void evtTrack(Activity activity, String eventName) {
    }

    public static void queryWithProducts(Activity activity, List<String> productIds, IProductDetailsResponseListener listener) {
    }

    public static void payWithProductID(Activity activity, String productID, String svrID, String nonce, Map<String, String> extra) {
    }

    public static void queryPendingTransaction(Activity activity) {
    }

    public static void querySubscription(Activity activity, String productID, ISpeificPurchaseListener listener) {
    }

    public static void querySubscriptions(Activity activity, IPurchaseResponseListener listener) {
    }

    public static void setNotification(String notificationID, Date date, String title, String body, Map<String, String> extra) {
    }

    public static void deleteNotifications(List<String> notificationIDs) {
    }

    public static void facebookFeedWithImage(Activity activity, Bitmap image, Map<String, String> extra, IFeedListener listener) {
    }

    public static void facebookFeedWithMessage(Activity activity, String text, String link, Map<String, String> extra, IFeedListener listener) {
    }

    public static void instagramFeedWithImage(Activity activity, Bitmap image, Map<String, String> extra) {
    }

    public static void showAdWithExtra(Activity activity, Map<String, String> extra) {
    }
}
