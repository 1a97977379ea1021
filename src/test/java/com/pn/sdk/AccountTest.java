package com.pn.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pn.sdk.unity.UnityBridge;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class AccountTest extends BridgeTestBase {

    @Test
    public void signInThenMuteSignInAfterRestartRestoresAccount() throws Exception {
        start();
        UnityBridge.signIn("");
        idle();
        JSONObject user = new JSONObject(last("PnSDKPassportNotification")).getJSONObject("userInfo");
        assertEquals(16, user.getString("uid").length());
        assertEquals(3, user.getString("jwt").split("\\.").length);
        assertEquals(32, user.getString("idmd5").length());
        assertEquals(1, user.get("guest"));
        assertEquals(0, user.get("age"));
        assertTrue(user.has("aa-status"));

        setUpUnity();
        start();
        UnityBridge.muteSignIn("");
        idle();
        assertEquals(user.toString(), new JSONObject(last("PnSDKPassportNotification")).getJSONObject("userInfo").toString());
    }

    @Test
    public void signOutForgetsAccount() {
        start();
        UnityBridge.signIn("");
        UnityBridge.signOut("");
        idle();
        assertEquals("", last("PnSDKPassportNotification"));
        assertNull(PnSDK.getAccountInfo());
        UnityBridge.muteSignIn("");
        idle();
        assertEquals("", last("PnSDKPassportNotification"));
    }

    @Test
    public void signInBeforeStartFails() {
        UnityBridge.signIn("");
        idle();
        assertEquals("", last("PnSDKPassportNotification"));
        assertTrue(ShadowLog.getLogsForTag("PnSDK").get(0).msg.contains("startWithAppID"));
    }
}
