/*
 * Lets a script of bridge calls be tried without a Unity build. main hands the class to JUnitCore,
 * and run() sets the activity the bridge uses. It then invokes each script line reflectively and
 * drains the main looper after each one.
 */
package com.pn.sdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.pn.sdk.unity.UnityBridge;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * 示例：扮演 Unity，在 Robolectric 的 Activity 上按调用文件（系统属性 calls）每行 "方法名 {json}" 调用 UnityBridge
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    public static void main(String[] args) {
        JUnitCore.main(UnityHostExample.class.getName());
    }

    @Test
    public void run() throws Exception {
        // Sends Robolectric log output to the console so bridge logs appear between the printed
        // calls.
        ShadowLog.stream = System.out;
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        // If the calls property is unset, Paths.get receives null and throws.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            int space = line.indexOf(' ');
            String method = space < 0 ? line : line.substring(0, space);
            // For setLanguage {"langID":"ja"} this gives method setLanguage and json
            // {"langID":"ja"}; a line with no space passes an empty string.
            String json = space < 0 ? "" : line.substring(space + 1).trim();
            System.out.println("\n>>> UnityBridge." + method + "(" + json + ")");
            // Only public static methods taking one String can be called; an unknown name throws
            // NoSuchMethodException and ends the run.
            UnityBridge.class.getMethod(method, String.class).invoke(null, json);
            // Runs callbacks posted to the main looper, such as ad events, before the next line.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
