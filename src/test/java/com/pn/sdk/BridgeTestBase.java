/*
 * Base for the Robolectric bridge tests. Before each test it resets PnSDK's static state and the
 * recorded UnityPlayer messages and creates a fresh activity for UnityPlayer. Helpers run queued
 * main-looper work, start the SDK through UnityBridge, and return the last payload recorded for an
 * event.
 */
package com.pn.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.pn.sdk.unity.UnityBridge;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public abstract class BridgeTestBase {
    protected Activity activity;

    @Before
    public void setUpUnity() {
        // 模拟进程重新启动：SDK 的内存状态清空
        PnSDK.appContext = null;
        PnSDK.account = null;
        UnityPlayer.messages.clear();
        // A new activity for each test, set as UnityPlayer's current activity for the bridge
        // calls.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
    }

    protected static void idle() {
        // Runs queued main-looper work, including delivery of the SDK's broadcasts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void start() {
        // Starts the SDK with appID 1001, key k, channel gp and language en, then idles.
        UnityBridge.startWithAppID("{\"appID\":\"1001\",\"appKey\":\"k\",\"channel\":\"gp\",\"langID\":\"en\"}");
        idle();
    }

    // Unity 最后收到的该事件的参数，没有收到时为 null
    protected static String last(String event) {
        // Each message is an array whose second element is the event name and whose third is the
        // payload; later matches overwrite earlier ones.
        String result = null;
        for (String[] message : UnityPlayer.messages) {
            if (message[1].equals(event)) {
                result = message[2];
            }
        }
        return result;
    }
}
