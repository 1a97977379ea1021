package com.pn.stub;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 事件统计服务的替身，本项目不含该服务：不上报，只打印并保存收到的事件（事件名、appID、渠道、uid）
 */
public class TrackService {
    public static final List<String[]> events = new ArrayList<>();

    public static void track(String eventName, String appID, String channel, String uid) {
        events.add(new String[]{eventName, appID, channel, uid});
        Log.d("TrackService", "收到事件：" + eventName + "，appID：" + appID + "，渠道：" + channel + "，uid：" + uid);
    }
}
