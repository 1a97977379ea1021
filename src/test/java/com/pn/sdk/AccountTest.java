/*
 * Robolectric tests for sign-in, driven through UnityBridge and checked on the payload of the last
 * passport message that UnityPlayer recorded. They cover a guest sign-in that survives a simulated
 * restart through muteSignIn, sign-out clearing the saved account, and sign-in before start
 * logging an error.
 */
package com.pn.sdk;

import static org.junit.Assert.assertEquals;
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
        String signedIn = last("PnSDKPassportNotification");
        JSONObject user = new JSONObject(signedIn).getJSONObject("userInfo");
        // Expects a 16-hex-digit uid, a 32-hex-digit idmd5 and a JWT with three dot-separated
        // parts.
        assertTrue(user.getString("uid").matches("[0-9a-f]{16}") && user.getString("idmd5").matches("[0-9a-f]{32}"));
        assertEquals(3, user.getString("jwt").split("\\.").length);
        assertEquals("0 1 unverified", user.get("age") + " " + user.get("guest") + " " + user.get("aa-status"));

        // Clears the static SDK state but not SharedPreferences, so muteSignIn must restore the
        // account from disk alone.
        setUpUnity();
        start();
        UnityBridge.muteSignIn("");
        idle();
        assertEquals(signedIn, last("PnSDKPassportNotification"));
    }

    @Test
    public void signOutForgetsAccount() {
        start();
        UnityBridge.signIn("");
        // Signs out before idling, so the sign-out's empty payload is the last one received.
        UnityBridge.signOut("");
        idle();
        assertEquals("", last("PnSDKPassportNotification"));
        UnityBridge.muteSignIn("");
        idle();
        assertEquals("", last("PnSDKPassportNotification"));
    }

    @Test
    public void signInBeforeStartFails() {
        UnityBridge.signIn("");
        idle();
        assertEquals("", last("PnSDKPassportNotification"));
        // The first log under the PnSDK tag comes from notStarted, whose message names
        // startWithAppID.
        assertTrue(ShadowLog.getLogsForTag("PnSDK").get(0).msg.contains("startWithAppID"));
    }
}
