package org.syvitro.video.storybeat.player;

import android.util.Log;

/**
 * 用于记录调试值的工具类
 */
public class DebugLogger2 {

    /**
     * 记录一个 double 值到 Logcat
     *
     * @param amount 要记录的值
     */
    static void logDouble(double amount) {
        // Only writes a debug-level Logcat line under the "UnusedCode" tag.
        String message = "m_Hqfxx_execon_mvkcc_CbmSxzedYzobkdyb60=" + amount;
        Log.d("UnusedCode", message);
    }

    /**
     * 记录一个 float 值和一个 char 值到 Logcat
     */
    static void logFloatChar(float f, char c) {
        // Each value goes on its own log line.
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc0=" + f);
        Log.d("UnusedCode", "m__CbmSxzedYzobkdyb71=" + c);
    }

    /**
     * 什么也不做的空方法
     */
    static void placeholder() {
    }
}
