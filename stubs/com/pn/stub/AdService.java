package com.pn.stub;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Map;

/**
 * 激励视频广告平台的替身，本项目不含广告平台：不显示广告，依次回调 start、reward（奖励名取 extra 的 placement）、complete；
 * 没有广告单元时回调 cancel
 */
public class AdService {
    public interface Listener {
        void onAdEvent(String event, String label, int amount);
    }

    public static void showRewarded(final String adUnit, final Map<String, String> extra, final Listener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adUnit)) {
                    listener.onAdEvent("cancel", "", 0);
                    return;
                }
                String label = extra != null && extra.containsKey("placement") ? extra.get("placement") : "reward";
                listener.onAdEvent("start", "", 0);
                listener.onAdEvent("reward", label, 1);
                listener.onAdEvent("complete", "", 0);
            }
        });
    }
}
