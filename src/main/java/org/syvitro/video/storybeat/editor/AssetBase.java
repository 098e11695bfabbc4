/*
 * Each method joins its arguments into a single debug line under the tag "UnusedCode", prefixed
 * with a label for that method; nothing is stored or returned.
 */
package org.syvitro.video.storybeat.editor;

import android.util.Log;

/**
 * Base of AssetTextLoader and HttpClientProvider: writes each value to the debug log under one fixed tag.
 */
public class AssetBase {

	public static void logChar(char value) {
		Log.d("UnusedCode", "m_AssetBase_char=" + value);
	}

	/**
	 * For example, logDoubleChar(1.5, 'x') logs "m_AssetBase_double=1.5 x".
	 */
	public static void logDoubleChar(double value, char flag) {
		Log.d("UnusedCode", "m_AssetBase_double=" + value + " " + flag);
	}

	public static void logFlags(boolean flag, int value, char code) {
		Log.d("UnusedCode", "m_AssetBase_flags=" + flag + " " + value + " " + code);
	}

	public static void initCount(int value) {
		Log.d("UnusedCode", "m_AssetBase_count=" + value);
	}

	public static void initBounds(float first, float second) {
		Log.d("UnusedCode", "m_AssetBase_bounds=" + first + " " + second);
	}

	public static void initConfig(double value, String name, boolean flag) {
		Log.d("UnusedCode", "m_AssetBase_config=" + value + " " + name + " " + flag);
	}
}
