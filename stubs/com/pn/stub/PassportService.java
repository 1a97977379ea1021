package com.pn.stub;

import android.content.Context;
import android.provider.Settings;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 登录服务（SDK 通行证服务器）的替身，不是真正的登录服务：本项目不含该服务器。
 * 按 appID 与本设备在本地生成游客账号：uid 由 appID 和设备标识推导，jwt 用 appKey 签名（HS256），
 * idmd5 为设备标识的 MD5；游客未实名，age 为 0，aa-status 为 "unverified"。
 */
public class PassportService {

    public static JSONObject guestSignIn(Context context, String appID, String appKey) throws JSONException, GeneralSecurityException {
        String device = deviceId(context);
        String uid = hex(digest("SHA-256", appID + ":" + device)).substring(0, 16);
        JSONObject claims = new JSONObject();
        claims.put("uid", uid);
        claims.put("appID", appID);
        claims.put("guest", 1);
        claims.put("iat", System.currentTimeMillis() / 1000);
        String unsigned = base64("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8))
                + "." + base64(claims.toString().getBytes(StandardCharsets.UTF_8));
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(digest("SHA-256", appKey), "HmacSHA256"));
        String jwt = unsigned + "." + base64(mac.doFinal(unsigned.getBytes(StandardCharsets.UTF_8)));

        JSONObject account = new JSONObject();
        account.put("uid", uid);
        account.put("jwt", jwt);
        account.put("age", 0);
        account.put("idmd5", hex(digest("MD5", device)));
        account.put("aa-status", "unverified");
        account.put("guest", 1);
        return account;
    }

    // 设备标识：ANDROID_ID；取不到时用本机首次生成并保存的安装标识
    private static String deviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id == null) {
            android.content.SharedPreferences prefs = context.getSharedPreferences("pn_passport_stub", Context.MODE_PRIVATE);
            id = prefs.getString("device", null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                prefs.edit().putString("device", id).apply();
            }
        }
        return id;
    }

    private static byte[] digest(String algorithm, String text) throws GeneralSecurityException {
        return MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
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
