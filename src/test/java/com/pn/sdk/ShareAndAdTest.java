/*
 * Checks the bridge's share and rewarded-ad calls. Each share is tried first without the target
 * app, where the bridge only logs a failure, and again after the package is installed through the
 * shadow package manager, where an intent addressed to that package is started. The ad test reads
 * UnityPlayer.messages to check the order and JSON of the events sent to Unity.
 */
package com.pn.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

import com.pn.sdk.unity.UnityBridge;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.stream.Collectors;

public class ShareAndAdTest extends BridgeTestBase {
    private static final String IMAGE = "{\"image\":\"example/share.png\"}";

    /**
     * Callers ignore the returned intent and use this only to install the package; the share's own
     * intent is read afterwards.
     */
    private Intent sharedTo(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(activity.getPackageManager()).installPackage(info);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * True when any log line under the tag equals text exactly, so the Chinese messages must match
     * the bridge's wording character for character.
     */
    private static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.equals(text));
    }

    @Test
    public void facebookImageIsSharedOnlyWhenInstalledAndReadable() {
        start();
        UnityBridge.facebookFeedWithImage(IMAGE);
        assertTrue(logged("PnSDK UnityBridge", "Facebook分享图片失败： 未安装com.facebook.katana"));
        sharedTo("com.facebook.katana");
        UnityBridge.facebookFeedWithImage(IMAGE);
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.facebook.katana", sent.getPackage());
        assertNotNull(sent.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(logged("PnSDK UnityBridge", "Facebook分享图片成功"));
        // 读不出图片时桥接层交给 SDK 的是 null（Robolectric 的 BitmapFactory 对任何路径都给出图片）
        String[] error = new String[1];
        // The callback writes into a one-element array because a lambda can only change the
        // contents of an effectively final variable.
        PnSDK.facebookFeedWithImage(activity, null, null, s -> error[0] = s);
        assertEquals("图片读取失败", error[0]);
    }

    @Test
    public void facebookMessageCarriesTextAndLink() {
        start();
        sharedTo("com.facebook.katana");
        UnityBridge.facebookFeedWithMessage("{\"text\":\"Join me\",\"link\":\"https://example.com/i\"}");
        // Text and link are joined with a newline into EXTRA_TEXT.
        assertEquals("Join me\nhttps://example.com/i", shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void instagramImageIsSharedOnlyWhenInstalled() {
        start();
        UnityBridge.instagramFeedWithImage(IMAGE);
        assertTrue(logged("PnSDK", "Instagram分享失败：未安装com.instagram.android"));
        sharedTo("com.instagram.android");
        UnityBridge.instagramFeedWithImage(IMAGE);
        assertEquals("com.instagram.android", shadowOf(activity).getNextStartedActivity().getPackage());
    }

    @Test
    public void rewardedAdSendsStartRewardCompleteAndCancelsBeforeStart() {
        // Before start() the bridge must report cancel with an empty label and amount -1; the
        // messages are then cleared so the second run is checked alone.
        UnityBridge.showAdWithExtra("{}");
        idle();
        assertEquals("{\"object\":\"cancel\",\"userInfo\":{\"label\":\"\",\"amount\":-1}}", last("PnSDKAdRewardsNotification"));
        UnityPlayer.messages.clear();
        start();
        UnityBridge.showAdWithExtra("{\"extra\":{\"placement\":\"daily\"}}");
        idle();
        // m[2] is the message argument, and distinct() keeps the first of each repeated message in
        // order; start and complete must carry amount -1, and reward must carry the placement
        // "daily" with amount 1.
        assertEquals("[{\"object\":\"start\",\"userInfo\":{\"label\":\"\",\"amount\":-1}}, "
                + "{\"object\":\"reward\",\"userInfo\":{\"label\":\"daily\",\"amount\":1}}, "
                + "{\"object\":\"complete\",\"userInfo\":{\"label\":\"\",\"amount\":-1}}]",
                UnityPlayer.messages.stream().map(m -> m[2]).distinct().collect(Collectors.toList()).toString());
    }
}
