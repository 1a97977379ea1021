package com.pn.stub;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Base64;

import org.json.JSONObject;

import java.security.MessageDigest;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 登录服务（SDK 通行证服务器）的替身，本项目不含该服务器：在本地为 appID 和本设备生成游客账号。
 * uid 由 appID 与设备标识推导；jwt 以 appKey 签名（HS256）；游客未实名，age 为 0。
 */
public class PassportService {

    public static JSONObject guestSignIn(Context context, String appID, String appKey) throws Exception {
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (device == null) {
            // 取不到 ANDROID_ID 时，用首次生成并保存的安装标识
            SharedPreferences prefs = context.getSharedPreferences("pn_passport_stub", Context.MODE_PRIVATE);
            device = prefs.getString("device", UUID.randomUUID().toString());
            prefs.edit().putString("device", device).apply();
        }
        String uid = hex(digest("SHA-256", appID + ":" + device)).substring(0, 16);
        JSONObject claims = new JSONObject().put("uid", uid).put("appID", appID).put("iat", System.currentTimeMillis() / 1000);
        String unsigned = base64("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes("UTF-8")) + "." + base64(claims.toString().getBytes("UTF-8"));
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(digest("SHA-256", appKey), "HmacSHA256"));
        return new JSONObject()
                .put("uid", uid)
                .put("jwt", unsigned + "." + base64(mac.doFinal(unsigned.getBytes("UTF-8"))))
                .put("age", 0)
                .put("idmd5", hex(digest("MD5", device)))
                .put("aa-status", "unverified")
                .put("guest", 1);
    }

    private static byte[] digest(String algorithm, String text) throws Exception {
        return MessageDigest.getInstance(algorithm).digest(text.getBytes("UTF-8"));
    }

    private static String base64(byte[] data) {
        return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    private static String hex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
