package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Unity 宿主的替身：提供 currentActivity，并打印、记录发给 Unity 的每条消息，供示例和测试查看
 */
public class UnityPlayer {
    public static Activity currentActivity;
    // 每条消息：{游戏对象名, 方法名, 参数}
    public static final List<String[]> messages = new ArrayList<>();

    /**
     * Unlike Unity's, this delivers nothing to a GameObject; it only records.
     */
    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        System.out.println("Unity收到 " + gameObject + "." + methodName + "：" + message);
        messages.add(new String[]{gameObject, methodName, message});
    }
}
