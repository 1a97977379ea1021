/*
 * Checks that UnityBridge page calls start a VIEW intent whose URL carries appID, channel, uid and
 * language, then the call's own fields, with extra entries appended and spaces percent-encoded. It
 * also checks that evtTrack passes events to TrackService.
 */
package com.pn.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pn.sdk.unity.UnityBridge;
import com.pn.stub.TrackService;

import org.junit.Test;

public class PagesTest extends BridgeTestBase {

    /**
     * Takes the next started activity, so each opened page must be read once, in order.
     */
    private String opened() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    /**
     * Returns the uid the SDK reports after sign-in, for building expected values.
     */
    private static String signIn() {
        start();
        UnityBridge.signIn("");
        return (String) PnSDK.getAccountInfo().get("uid");
    }

    @Test
    public void bugReportOpensPageWithEncodedParameters() {
        String uid = signIn();
        UnityBridge.bugReport("{\"svrID\":\"s1\",\"nickname\":\"Ann Lee\",\"version\":\"1.2\",\"extra\":{\"role\":\"mage\"}}");
        // "Ann Lee" is encoded with %20, not +, and role from extra comes after the fixed fields.
        assertEquals("http://localhost:8080/bugreport?appID=1001&channel=gp&uid=" + uid
                + "&lang=en&svrID=s1&nickname=Ann%20Lee&version=1.2&role=mage", opened());
    }

    @Test
    public void userCenterCarriesLanguageSetLater() {
        start();
        UnityBridge.setLanguage("{\"langID\":\"ja\"}");
        UnityBridge.userCenter("{\"svrID\":\"s2\"}");
        // Before sign-in uid is empty, the language set after start() replaces en, and unset
        // nickname and version still appear empty.
        assertEquals("http://localhost:8080/usercenter?appID=1001&channel=gp&uid=&lang=ja&svrID=s2&nickname=&version=", opened());
    }

    @Test
    public void appReviewAndOpenServiceOpenTheirPages() {
        start();
        UnityBridge.appReview("{}");
        assertEquals("http://localhost:8080/appreview?appID=1001&channel=gp&uid=&lang=en&svrID=&nickname=&version=", opened());
        UnityBridge.openService("{\"service\":\"faq\",\"extra\":{\"q\":\"a b\"}}");
        // The service name becomes the path, and no svrID, nickname or version is sent.
        assertEquals("http://localhost:8080/faq?appID=1001&channel=gp&uid=&lang=en&q=a%20b", opened());
    }

    @Test
    public void evtTrackHandsEventToTrackerAndRefusesEmptyName() {
        String uid = signIn();
        TrackService.events.clear();
        // The empty-name event must be dropped, leaving exactly one tracked event.
        UnityBridge.evtTrack("{\"eventName\":\"\"}");
        UnityBridge.evtTrack("{\"eventName\":\"level_up\"}");
        assertEquals(1, TrackService.events.size());
        assertArrayEquals(new String[]{"level_up", "1001", "gp", uid}, TrackService.events.get(0));
    }
}
