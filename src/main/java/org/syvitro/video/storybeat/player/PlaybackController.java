package org.syvitro.video.storybeat.player;

import android.content.Context;

public class PlaybackController extends DebugLogA {
    private static boolean toggleFlag = true;
    private static char tickChar = 'e';
    private static char stepChar = 't';
    private Callback callback;

    public interface Callback {
    }

    static {
        DebugLogA.placeholder();
        DebugLogA.logDouble(3938.0d);
        DebugLogA.logFloatChar(2143.0f, 'c');
    }

    /**
     * Only the callback is kept. A later call, even with null, replaces the earlier one.
     */
    public void setCallback(int i, boolean z, Callback callback) {
        tickChar = (char) (tickChar + 1);
        toggleFlag = !toggleFlag;
        tickChar = (char) (tickChar + 1);
        stepChar = (char) (stepChar + 1);
        tickChar = (char) (tickChar + 1);
        toggleFlag = !toggleFlag;
        tickChar = (char) (tickChar + 1);
        this.callback = callback;
        tickChar = (char) (tickChar + 1);
        toggleFlag = !toggleFlag;
        tickChar = (char) (tickChar + 1);
        stepChar = (char) (stepChar + 1);
        tickChar = (char) (tickChar + 1);
        toggleFlag = !toggleFlag;
        tickChar = (char) (tickChar + 1);
    }

    /**
     * Returns true for every input. str, z and context are never read, so null is accepted.
     */
    public static boolean isPlayable(String str, boolean z, Context context) {
        tickChar = (char) (tickChar + 1);
        toggleFlag = !toggleFlag;
        tickChar = (char) (tickChar + 1);
        stepChar = (char) (stepChar + 1);
        tickChar = (char) (tickChar + 1);
        toggleFlag = !toggleFlag;
        tickChar = (char) (tickChar + 1);
        return true;
    }

    /**
     * This check and the two below return 0 whatever their arguments.
     */
    public int checkPath(double d, boolean z, String str) {
        return 0;
    }

    public int checkPosition(float f, int i) {
        return 0;
    }

    public int checkSettings(int i, char c, AudioSettings settings) {
        return 0;
    }
}
