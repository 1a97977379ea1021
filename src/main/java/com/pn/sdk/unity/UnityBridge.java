/*
 * Routes calls from Unity scripts into PnSDK and sends SDK results back to Unity as JSON strings.
 * Each public static entry point hands its own method name and a JSON parameter string to
 * unityPort. unityPort makes sure the broadcast receiver is registered on Unity's current
 * activity, then moves to the UI thread, parses the parameters and dispatches on the name. Results
 * return on two paths: listeners passed straight to PnSDK for product and subscription queries,
 * and broadcasts with four action names handled by the shared receiver for login, payment and ad
 * events. Both paths end in callback, which delivers an event name and a JSON payload to the Unity
 * object named by unityObjectName.
 */
package com.pn.sdk.unity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.pn.sdk.PnSDK;
import com.pn.sdk.billing.IProductDetailsResponseListener;
import com.pn.sdk.billing.IPurchaseResponseListener;
import com.pn.sdk.billing.ISpeificPurchaseListener;
import com.pn.sdk.billing.ProductDetails;
import com.pn.sdk.thirdHelper.IFeedListener;
import com.pn.sdk.utils.PnLog;
import com.unity3d.player.UnityPlayer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnityBridge {
    private static final String TAG = "PnSDK UnityBridge";
    /**
     * Name of the Unity game object that receives every UnitySendMessage; the Unity scene needs an
     * object with exactly this name, with methods matching the event names used in the callback
     * calls, to receive them.
     */
    private static String unityObjectName = "PnSDKNotification";
    // 已注册广播的Activity，同一Activity只注册一次
    private static Activity registeredActivity;

    /**
     * Every Unity entry point has this shape: one JSON string forwarded with the method's own name
     * to unityPort, so the string passed here must match a case label in the switch exactly.
     */
    public static void startWithAppID(String unityJsonParams) {
        unityPort("startWithAppID", unityJsonParams);
    }

    /**
     * No listener is given here; the only login data this class sends to Unity is built by the
     * receiver when a PnSDKPassportNotification broadcast arrives.
     */
    public static void signIn(String unityJsonParams) {
        unityPort("signIn", unityJsonParams);
    }
    public static void muteSignIn(String unityJsonParams) {
        unityPort("muteSignIn", unityJsonParams);
    }

    public static void signOut(String unityJsonParams) {
        unityPort("signOut", unityJsonParams);
    }

    public static void bugReport(String unityJsonParams) {
        unityPort("bugReport", unityJsonParams);
    }

    public static void userCenter(String unityJsonParams) {
        unityPort("userCenter", unityJsonParams);
    }

    public static void evtTrack(String unityJsonParams) {
        unityPort("evtTrack", unityJsonParams);
    }

    public static void appReview(String unityJsonParams) {
        unityPort("appReview", unityJsonParams);
    }

    /**
     * Expects a products array of product ID strings; the details come back asynchronously as
     * PnSDKProductsNotification.
     */
    public static void queryWithProducts(String unityJsonParams) {
        unityPort("queryWithProducts", unityJsonParams);
    }

    /**
     * No listener is passed for payment; the only payment reports to Unity in this class come from
     * the receiver's PnSDKRequestPaymentNotification and PnSDKPaymentNotification handling.
     */
    public static void payWithProductID(String unityJsonParams) {
        unityPort("payWithProductID", unityJsonParams);
    }

    public static void queryPendingTransaction(String unityJsonParams) {
        unityPort("queryPendingTransaction", unityJsonParams);
    }

    /**
     * Reports under PnSDKQuerySubscriptionNotification, the same event name querySubscriptions
     * uses, with the same userInfo array shape.
     */
    public static void querySubscription(String unityJsonParams) {
        unityPort("querySubscription", unityJsonParams);
    }

    public static void querySubscriptions(String unityJsonParams) {
        unityPort("querySubscriptions", unityJsonParams);
    }

    /**
     * The date parameter must use the pattern parsed in the setNotification case, or nothing is
     * scheduled.
     */
    public static void setNotification(String unityJsonParams) {
        unityPort("setNotification", unityJsonParams);
    }

    public static void deleteNotifications(String unityJsonParams) {
        unityPort("deleteNotifications", unityJsonParams);
    }

    public static void openService(String unityJsonParams) {
        unityPort("openService", unityJsonParams);
    }

    public static void facebookFeedWithImage(String unityJsonParams) {
        unityPort("facebookFeedWithImage", unityJsonParams);
    }

    public static void facebookFeedWithMessage(String unityJsonParams) {
        unityPort("facebookFeedWithMessage", unityJsonParams);
    }

    public static void instagramFeedWithImage(String unityJsonParams) {
        unityPort("instagramFeedWithImage", unityJsonParams);
    }

    public static void setLanguage(String unityJsonParams) {
        unityPort("setLanguage", unityJsonParams);
    }

    /**
     * Only the extra object is read; ad progress and rewards return through
     * PnSDKAdRewardsNotification broadcasts.
     */
    public static void showAdWithExtra(String unityJsonParams) {
        unityPort("showAdWithExtra", unityJsonParams);
    }

    /**
     * Runs on whichever thread Unity calls from; the receiver is registered there before the
     * dispatch is posted to the activity's UI thread, so it is in place before any SDK call runs,
     * and this method returns before the SDK is invoked.
     */
    private static void unityPort(String methodName, String unityJsonParams) {
        PnLog.d(TAG, "unity调用" + methodName + "()接口，参数：" + unityJsonParams);
        // Read once and captured by the runnable, so every SDK call in the switch uses the
        // activity that was current when Unity made the call.
        Activity unityActivity = UnityPlayer.currentActivity;
        // 注册广播，接收SDK回调通知
        registBroadcast(unityActivity);
        // 切换到主线程执行SDK调用
        unityActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Starts as an empty object so empty, null or malformed input still reaches the
                // switch; every optString then yields an empty string and every optJSONArray
                // yields null.
                JSONObject params = new JSONObject();
                try {
                    if(!TextUtils.isEmpty(unityJsonParams)) {
                        params = new JSONObject(unityJsonParams);
                    }
                } catch (JSONException e) {
                    PnLog.e(TAG, "解析Unity传递的参数发生错误：");
                    e.printStackTrace();
                }

                // A method name with no matching case is silently dropped, though the receiver has
                // already been registered.
                switch (methodName) {
                    case "startWithAppID":
                        String startWithAppIDAppid = params.optString("appID");
                        String startWithAppIDAppkey = params.optString("appKey");
                        String startWithAppIDChannel = params.optString("channel");
                        String startWithAppIDLangID = params.optString("langID");
                        // Missing keys reach the SDK as empty strings, not null.
                        PnSDK.startWithAppID(unityActivity, startWithAppIDAppid, startWithAppIDAppkey, startWithAppIDChannel, startWithAppIDLangID);
                        break;
                    case "signIn":
                        PnSDK.signIn(unityActivity);
                        break;
                    case "muteSignIn":
                        PnSDK.muteSignIn(unityActivity);
                        break;
                    case "signOut":
                        PnSDK.signOut(unityActivity);
                        break;
                    case "bugReport":
                        String bugReportSvrID = params.optString("svrID");
                        String bugReportNickname = params.optString("nickname");
                        String bugReportVersion = params.optString("version");
                        // Stays null when extra is absent; if extra is present but not a JSON
                        // object, getJSONObject throws, the error is logged and the SDK is still
                        // called with null extras. Every other case that reads extra follows this
                        // same rule.
                        Map<String, String> bugReportExtra = null;
                        try {
                            if(params.has("extra")) {
                                bugReportExtra = toMap(params.getJSONObject("extra"));
                            }
                        } catch (Exception e) {
                            PnLog.e(TAG, "获取bugReport附加参数发生错误：");
                            e.printStackTrace();
                        }
                        PnSDK.bugReport(unityActivity, bugReportSvrID, bugReportNickname, bugReportVersion, bugReportExtra);
                        break;
                    case "userCenter":
                        String userCenterSvrID = params.optString("svrID");
                        String userCenterNickname = params.optString("nickname");
                        String userCenterVersion = params.optString("version");
                        Map<String, String> userCenterExtra = null;
                        try {
                            if(params.has("extra")) {
                                userCenterExtra = toMap(params.getJSONObject("extra"));
                            }
                        } catch (Exception e) {
                            PnLog.e(TAG, "获取userCenter附加参数发生错误：");
                            e.printStackTrace();
                        }
                        PnSDK.userCenter(unityActivity, userCenterSvrID, userCenterNickname, userCenterVersion,userCenterExtra);
                        break;
                    case "evtTrack":
                        String eventName = params.optString("eventName");
                        PnSDK.evtTrack(unityActivity, eventName);
                        break;
                    case "appReview":
                        String appReviewSvrID = params.optString("svrID");
                        String appReviewNickname = params.optString("nickname");
                        String appReviewVersion = params.optString("version");
                        Map<String, String> appReviewExtra = null;
                        try {
                            if(params.has("extra")) {
                                appReviewExtra = toMap(params.getJSONObject("extra"));
                            }
                        } catch (Exception e) {
                            PnLog.e(TAG, "获取appReview附加参数发生错误：");
                            e.printStackTrace();
                        }
                        PnSDK.appReview(unityActivity, appReviewSvrID, appReviewNickname, appReviewVersion, appReviewExtra);
                        break;
                    case "queryWithProducts":
                        // A missing or non-array products value gives null here, and toList passes
                        // that null on to the SDK unchanged.
                        JSONArray products = params.optJSONArray("products");
                        List<String> productList = toList(products);
                        PnSDK.queryWithProducts(unityActivity, productList, new IProductDetailsResponseListener() {
                            @Override
                            public void onPnProductDetailsResponse(List<ProductDetails> list) {
                                // Wraps the details under the key object; a null list from the SDK
                                // becomes an empty array, so Unity receives a parseable JSON
                                // object either way.
                                JSONObject resultJSON = new JSONObject();
                                try {
                                    resultJSON.put("object", productlistToJsonArray(list));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                callback("PnSDKProductsNotification", resultJSON.toString());
                            }
                        });
                        break;
                    case "payWithProductID":
                        String payWithProductIDProductID = params.optString("productID");
                        String payWithProductIDSvrID = params.optString("svrID");
                        String payWithProductIDNonce = params.optString("nonce");
                        Map<String, String> payWithProductIDExtra = null;
                        try {
                            if(params.has("extra")) {
                                payWithProductIDExtra = toMap(params.getJSONObject("extra"));
                            }
                        } catch (Exception e) {
                            PnLog.e(TAG, "获取payWithProductID附加参数发生错误：");
                            e.printStackTrace();
                        }
                        PnSDK.payWithProductID(unityActivity, payWithProductIDProductID, payWithProductIDSvrID, payWithProductIDNonce, payWithProductIDExtra);
                        break;
                    case "queryPendingTransaction":
                        PnSDK.queryPendingTransaction(unityActivity);
                        break;
                    case "querySubscription":
                        String querySubscriptionProductID = params.optString("productID");
                        PnSDK.querySubscription(unityActivity, querySubscriptionProductID, new ISpeificPurchaseListener() {
                            @Override
                            public void onPurchaseResponse(Purchase purchase) {
                                // The single optional purchase becomes a zero- or one-element list
                                // so this result has the same userInfo array shape as
                                // querySubscriptions, which reports under the same event name.
                                List<Purchase> list = new ArrayList<>();
                                if(purchase != null){
                                    list.add(purchase);
                                }
                                JSONObject resultJSON = new JSONObject();
                                try {
                                    resultJSON.put("userInfo", toJsonArray(list));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                callback("PnSDKQuerySubscriptionNotification", resultJSON.toString());
                            }
                        });
                        break;
                    case "querySubscriptions":
                        PnSDK.querySubscriptions(unityActivity, new IPurchaseResponseListener() {
                            @Override
                            public void onPurchaseResponse(List<Purchase> list) {
                                JSONObject resultJSON = new JSONObject();
                                try {
                                    resultJSON.put("userInfo", toJsonArray(list));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                callback("PnSDKQuerySubscriptionNotification", resultJSON.toString());
                            }
                        });
                        break;
                    case "setNotification":
                        String setNotificationNotificationID = params.optString("notificationID");
                        String setNotificationTitle = params.optString("title");
                        String setNotificationBody = params.optString("body");
                        String setNotificationDate = params.optString("date");
                        Map<String, String> setNotificationExtra = null;
                        try {
                            if(params.has("extra")) {
                                setNotificationExtra = toMap(params.getJSONObject("extra"));
                            }
                        } catch (Exception e) {
                            PnLog.e(TAG, "获取setNotification附加参数发生错误：");
                            e.printStackTrace();
                        }
                        // The pattern expects year-month-day, a space, then 24-hour time with
                        // seconds, read in the device's default time zone; an empty or differently
                        // shaped string throws ParseException and leaves date null.
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date = null;
                        try {
                            date = formatter.parse(setNotificationDate);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // Without a parsed date nothing is scheduled; an error is logged and Unity
                        // receives no callback.
                        if(date != null) {
                            PnSDK.setNotification(setNotificationNotificationID, date, setNotificationTitle, setNotificationBody, setNotificationExtra);
                        } else {
                            PnLog.e(TAG, "setNotification时间格式错误");
                        }
                        break;
                    case "deleteNotifications":
                        // notifications should be an array of notification IDs; toList stringifies
                        // non-string entries, and a missing key passes null to the SDK.
                        JSONArray deleteNotificationsArray = params.optJSONArray("notifications");
                        List<String> deleteNotifications = toList(deleteNotificationsArray);
                        PnSDK.deleteNotifications(deleteNotifications);
                        break;
                    case "openService":
                        String openService = params.optString("service");
                        Map<String, String> openServiceExtra = null;
                        try {
                            if(params.has("extra")) {
                                openServiceExtra = toMap(params.getJSONObject("extra"));
                            }
                        } catch (Exception e) {
                            PnLog.e(TAG, "获取openService附加参数发生错误：");
                            e.printStackTrace();
                        }
                        PnSDK.openService(unityActivity, openService, openServiceExtra);
                        break;
                    case "facebookFeedWithImage":
                        String facebookFeedWithImageImagePath = params.optString("image");
                        String facebookFeedWithImageCaption = params.optString("caption");
                        Map<String, String> facebookFeedWithImageExtra = null;
                        try {
                            if(params.has("extra")) {
                                facebookFeedWithImageExtra = toMap(params.getJSONObject("extra"));
                            }
                        } catch (Exception e) {
                            PnLog.e(TAG, "获取facebookFeedWithImage附加参数发生错误：");
                            e.printStackTrace();
                        }
                        // 根据路径加载图片
                        Bitmap facebookFeedWithImageBitmap = BitmapFactory.decodeFile(facebookFeedWithImageImagePath);
                        PnSDK.facebookFeedWithImage(unityActivity, facebookFeedWithImageBitmap, facebookFeedWithImageExtra, new IFeedListener() {
                            @Override
                            public void onError(String s) {
                                // The listener's single method reports both outcomes: an empty or
                                // null message counts as success and anything else is the error
                                // text; either way the result is only logged, not sent to Unity.
                                if(TextUtils.isEmpty(s)){
                                    PnLog.d(TAG, "Facebook分享图片成功");
                                } else {
                                    PnLog.d(TAG, "Facebook分享图片失败： " + s);
                                }
                            }
                        });
                        break;
                    case "facebookFeedWithMessage":
                        String facebookFeedWithMessageText = params.optString("text");
                        String facebookFeedWithMessageLink = params.optString("link");
                        Map<String, String> facebookFeedWithMessageExtra = null;
                        try {
                            if(params.has("extra")) {
                                facebookFeedWithMessageExtra = toMap(params.getJSONObject("extra"));
                            }
                        } catch (Exception e) {
                            PnLog.e(TAG, "获取facebookFeedWithMessage附加参数发生错误：");
                            e.printStackTrace();
                        }
                        PnSDK.facebookFeedWithMessage(unityActivity, facebookFeedWithMessageText, facebookFeedWithMessageLink, facebookFeedWithMessageExtra, new IFeedListener() {
                            @Override
                            public void onError(String s) {
                                if(TextUtils.isEmpty(s)){
                                    PnLog.d(TAG, "Facebook分享文字成功");
                                } else {
                                    PnLog.d(TAG, "Facebook分享文字失败： " + s);
                                }
                            }
                        });
                        break;
                    case "instagramFeedWithImage":
                        String instagramFeedWithImageImagePath = params.optString("image");
                        String instagramFeedWithImageCaption = params.optString("caption");
                        Map<String, String> instagramFeedWithImageExtra = null;
                        try {
                            if(params.has("extra")) {
                                instagramFeedWithImageExtra = toMap(params.getJSONObject("extra"));
                            }
                        } catch (Exception e) {
                            PnLog.e(TAG, "获取instagramFeedWithImage附加参数发生错误：");
                            e.printStackTrace();
                        }
                        // 根据路径加载图片
                        Bitmap instagramFeedWithImageBitmap = BitmapFactory.decodeFile(instagramFeedWithImageImagePath);
                        // A failed decode is logged instead of shared, so the SDK receives only a
                        // decoded bitmap here.
                        if(instagramFeedWithImageBitmap != null){
                            PnSDK.instagramFeedWithImage(unityActivity, instagramFeedWithImageBitmap, instagramFeedWithImageExtra);
                        } else {
                            PnLog.e(TAG, "获取instagramFeedWithImage图片失败");
                        }
                        break;
                    case "setLanguage":
                        String setLanguage = params.optString("langID");
                        // Unlike most cases, the language change is made without passing the
                        // activity.
                        PnSDK.setLanguage(setLanguage);
                        break;
                    case "showAdWithExtra":
                        Map<String, String> showAdWithExtra = null;
                        try {
                            if(params.has("extra")) {
                                showAdWithExtra = toMap(params.getJSONObject("extra"));
                            }
                        } catch (Exception e) {
                            PnLog.e(TAG, "获取showAdWithExtra附加参数发生错误：");
                            e.printStackTrace();
                        }
                        PnSDK.showAdWithExtra(unityActivity,showAdWithExtra);
                        break;
                }
            }
        });
    }

    /**
     * Each Purchase's original JSON string is parsed back into a JSONObject so Unity receives
     * nested objects rather than escaped strings. The try wraps the whole loop, so if one entry
     * fails to parse, the entries before it are kept and the rest are dropped; a null list gives
     * an empty array.
     */
    private static JSONArray toJsonArray(List<Purchase> list) {
        JSONArray array = new JSONArray();
        try {
            if (list == null){
                PnLog.d(TAG, "toJsonArray list is null");
                return array;
            }
            for (Purchase m : list) {
                array.put(new JSONObject(m.getOriginalJson()));
            }
        } catch (JSONException e) {
            PnLog.e(TAG, "toJsonArray转换失败");
            e.printStackTrace();
        }
        return array;
    }

    /**
     * Relies on ProductDetails.toString producing JSON object text, which is parsed back into an
     * object. The failure rule matches toJsonArray: a parse error stops the loop and keeps only
     * the entries already added.
     */
    private static JSONArray productlistToJsonArray(List<ProductDetails> list) {
        JSONArray array = new JSONArray();
        try {
            if (list == null){
                PnLog.d(TAG, "productlistToJsonArray list is null");
                return array;
            }
            for (ProductDetails m : list) {
                array.put(new JSONObject(m.toString()));
            }
        } catch (JSONException e) {
            PnLog.e(TAG, "productlistToJsonArray转换失败");
            e.printStackTrace();
        }
        return array;
    }

    /**
     * Flattens one level of a JSON object into string pairs for the SDK; getString coerces
     * non-string values, so a number 5 becomes "5" and a nested object becomes its JSON text. A
     * key whose value cannot be read is logged and skipped, and an empty object gives an empty
     * map.
     */
    private static Map<String, String> toMap(JSONObject jsonObject) {
        Map<String, String> myMap = new HashMap<>();
        Iterator<String> keyIter = jsonObject.keys();
        while (keyIter.hasNext()) {
            String key = keyIter.next();
            try {
                myMap.put(key, jsonObject.getString(key));
            } catch (JSONException e) {
                PnLog.e(TAG, "jsonObject转Map失败");
                e.printStackTrace();
            }
        }
        return myMap;
    }

    /**
     * Returns null rather than an empty list for a null array, so the SDK sees a missing key
     * differently from an empty array. Otherwise each element is coerced to a string in order, and
     * any element that fails is logged and left out, so the list can be shorter than the array;
     * for example ["a", 7] gives the two strings a and 7.
     */
    private static List<String> toList(JSONArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                list.add(jsonArray.getString(i));
            } catch (JSONException e) {
                PnLog.e(TAG, "jsonArray转List失败");
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Unity invokes the method named eventName on the object named by unityObjectName, with result
     * as its single string argument.
     */
    private static void callback(String eventName, String result) {
        // 参数中可能含有登录凭证，不写入日志
        PnLog.d(TAG, "回调Unity方法：" + eventName);
        UnityPlayer.UnitySendMessage(unityObjectName, eventName, result);
    }

    /**
     * One receiver instance is shared by every registration and dispatches on the intent action;
     * each branch builds a JSON payload and sends it to Unity under an event name equal to the
     * action.
     */
    static BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String result = "";
            PnLog.d(TAG, "接收到广播：" + action);
            if (TextUtils.equals(action, "PnSDKPassportNotification")) {
                // Account data is read from the SDK when the broadcast arrives; the intent's
                // extras are not used for this action.
                Map<String, Object> accountInfo = PnSDK.getAccountInfo();
                JSONObject jsonAccountInfo = new JSONObject();
                if (accountInfo != null) {
                    String uid = (String) accountInfo.get("uid");
                    String jwt = (String) accountInfo.get("jwt");
                    // The map must hold age and guest as Integer values for these casts to succeed
                    // inside onReceive.
                    int age = (int) accountInfo.get("age");
                    String idmd5 = (String) accountInfo.get("idmd5");
                    String aaStatus = (String) accountInfo.get("aa-status");
                    int guest = (int) accountInfo.get("guest");

                    JSONObject userInfo = new JSONObject();
                    try {
                        userInfo.put("uid", uid);
                        userInfo.put("jwt", jwt);
                        userInfo.put("age", age);
                        userInfo.put("idmd5", idmd5);
                        userInfo.put("aa-status", aaStatus);
                        userInfo.put("guest", guest);
                        jsonAccountInfo.put("userInfo", userInfo);
                    } catch (JSONException e) {
                        PnLog.e(TAG, "json化账户信息发生错误：");
                        e.printStackTrace();
                    }
                } else {
                    // A null account map means no logged-in user; Unity then receives an empty
                    // string instead of JSON and has to handle that case separately.
                    PnLog.w(TAG, "账户没登录");
                    callback("PnSDKPassportNotification", "");
                    return;
                }
                result = jsonAccountInfo.toString();
                callback("PnSDKPassportNotification", result);
            }
            if (TextUtils.equals(action, "PnSDKPaymentNotification")) {
                // 充值结果
                String productid = intent.getStringExtra("productid");
                String nonce = intent.getStringExtra("nonce");
                String orderid = intent.getStringExtra("orderid");
                String transactionid = intent.getStringExtra("transactionid");
                // An empty productid is only logged as a failure; the notification is still sent,
                // so Unity must inspect productid to tell success from failure.
                if (TextUtils.isEmpty(productid)) {
                    Log.d(TAG, "广播接收，充值失败，productid is empty!");
                } else {
                    Log.d(TAG, "广播接收，充值成功 " + productid);
                }
                JSONObject userInfo = new JSONObject();
                JSONObject jsonPurchaseInfo = new JSONObject();
                try {
                    // JSONObject.put with a null value removes the key, so any extra missing from
                    // the intent is absent from userInfo rather than present as null.
                    userInfo.put("productid", productid);
                    userInfo.put("nonce", nonce);
                    userInfo.put("orderid", orderid);
                    userInfo.put("transactionid", transactionid);
                    jsonPurchaseInfo.put("userInfo", userInfo);
                } catch (JSONException e) {
                    PnLog.e(TAG, "json化充值结果发生错误：");
                    e.printStackTrace();
                }
                result = jsonPurchaseInfo.toString();
                callback("PnSDKPaymentNotification", result);
            }
            if (TextUtils.equals(action, "PnSDKRequestPaymentNotification")) {
                // 发起充值
                String productid = intent.getStringExtra("productid");
                JSONObject jsonRequestInfo = new JSONObject();
                try {
                    // Here userInfo is the bare product ID string, not an object as in the other
                    // notifications.
                    jsonRequestInfo.put("userInfo", productid);
                } catch (JSONException e) {
                    PnLog.e(TAG, "json化充值请求发生错误：");
                    e.printStackTrace();
                }
                result = jsonRequestInfo.toString();
                callback("PnSDKRequestPaymentNotification", result);
            }
            if (TextUtils.equals(action, "PnSDKAdRewardsNotification")) {
                // 广告
                String status = intent.getStringExtra("status");
                JSONObject jsonAdInfo = new JSONObject();
                // amount stays -1 and label stays empty for every status other than reward; -1 is
                // also the fallback when a reward intent carries no amount extra.
                int amount = -1;
                String label = "";
                Log.d(TAG, "广告状态：" + status);
                // These status checks only log; status itself goes to Unity unchanged under
                // object, including values not listed here, and a null status leaves object out
                // because put drops null values.
                if (TextUtils.equals(status, "cancel")) {
                    Log.d(TAG, "无广告，取消显示");
                }
                if (TextUtils.equals(status, "start")) {
                    Log.d(TAG, "广告显示开始");
                }
                if (TextUtils.equals(status, "complete")) {
                    Log.d(TAG, "广告显示结束");
                }
                if (TextUtils.equals(status, "reward")) {
                    Log.d(TAG, "玩家已观看广告，需发送广告奖励");
                    label = intent.getStringExtra("label");
                    amount = intent.getIntExtra("amount", -1);
                }
                try {
                    JSONObject userInfo = new JSONObject();
                    userInfo.put("label", label);
                    userInfo.put("amount", amount);
                    jsonAdInfo.put("object", status);
                    jsonAdInfo.put("userInfo", userInfo);
                } catch (JSONException e) {
                    PnLog.e(TAG, "json化广告状态发生错误：");
                    e.printStackTrace();
                }
                result = jsonAdInfo.toString();
                callback("PnSDKAdRewardsNotification", result);
            }
        }
    };

    /**
     * Compares by reference, so repeated Unity calls from the same activity register only once; a
     * different activity instance gets the receiver registered again and becomes the new
     * registeredActivity.
     */
    private static void registBroadcast(Activity activity) {
        if (activity == registeredActivity) {
            return;
        }
        registeredActivity = activity;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("PnSDKPassportNotification");
        intentFilter.addAction("PnSDKRequestPaymentNotification");
        intentFilter.addAction("PnSDKPaymentNotification");
        intentFilter.addAction("PnSDKAdRewardsNotification");
        // From API 33 a flag argument is available, and RECEIVER_NOT_EXPORTED limits delivery to
        // broadcasts sent from within this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // 只接收持有本应用签名权限的发送方（即本应用）的广播
            activity.registerReceiver(receiver, intentFilter, activity.getPackageName() + ".permission.PN_SDK_BROADCAST", null);
        }
    }
}
