/*
 * Holds a transition's settings as public mutable fields on top of EffectBase. A static block runs
 * once when the class loads, passing constants to three EffectBase static methods and then setting
 * the shared baseValue.
 */
package org.syvitro.video.storybeat.editor;

import org.syvitro.video.storybeat.media.ThemeConfig;

public class TransitionConfig extends EffectBase {
    private static float baseValue;

    static {
        EffectBase.traceFloat(4003.0f);
        EffectBase.traceIntAndChar(2238, 'u');
        EffectBase.traceCharAndDoubles('b', 1556.0d, 1442.0d);
        baseValue = 301.0f;
    }

    public String configFileName = "config.json";
    public ThemeConfig config;
    public int count = 0;
    public int delayMs = 1000;
    public int flags = 0;
    /**
     * index starts at -1, while name, outputPath and values start as null until a caller assigns
     * them.
     */
    public int index = -1;
    public String name = null;
    public String outputPath = null;
    public int position = 0;
    public int retryCount = 3;
    public int step = 1;
    public int timeoutMs = 9999999;
    public float[] values = null;

    public int mode = 0;
    public int offset = 0;
}
