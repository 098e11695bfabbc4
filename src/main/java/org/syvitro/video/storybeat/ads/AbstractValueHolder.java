/*
 * Holds one untyped value behind a setter and a getter, and declares the lifecycle hooks every
 * subclass must supply: refresh, reset, release and resize to a given width and height.
 */
package org.syvitro.video.storybeat.ads;

public abstract class AbstractValueHolder extends DebugCharLogger {

    private static float floatCounter;
    private static double doubleCounter;

    private Object value;
    static {
        logChar('b');
        logFloatString(1945f, "m_cc_DkcuMkvvlkmu61");
        logDoubleChars(1406.0, 'c', 'b');
        floatCounter = 511f;
        doubleCounter = 410.0;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public abstract void refresh();

    /**
     * Returns whatever setValue last stored, or null if setValue has not been called yet.
     */
    public Object getValue() {
        floatCounter += 1f;
        doubleCounter += 1.0;
        floatCounter += 1f;
        return value;
    }

    public abstract void reset();

    public abstract void release();

    public abstract void resize(int width, int height);
}
