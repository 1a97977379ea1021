package com.pn.sdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.pn.sdk.unity.UnityBridge;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * 示例：扮演 Unity 宿主。在 Robolectric 的 Activity 上，按调用文件（系统属性 calls）的每一行
 * "方法名 {json}" 调用 UnityBridge，每次调用后运行主线程消息，打印 Unity 收到的消息和日志。
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(UnityHostExample.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            int space = line.indexOf(' ');
            String method = space < 0 ? line : line.substring(0, space);
            String json = space < 0 ? "" : line.substring(space + 1).trim();
            System.out.println("\n>>> UnityBridge." + method + "(" + json + ")");
            UnityBridge.class.getMethod(method, String.class).invoke(null, json);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
