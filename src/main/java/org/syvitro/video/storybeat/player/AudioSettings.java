/*
 * A serializable holder of public fields that describe an audio mix: the tracks, input and output
 * rates, channel counts, time ranges and the output path in title. PlaybackController.mergeTracks
 * reads tracks, title, volume, outputSampleRate and channelCount from it.
 */
package org.syvitro.video.storybeat.player;

import java.io.Serializable;
import java.util.ArrayList;

import org.syvitro.video.storybeat.EncoderConfig;

public class AudioSettings extends DebugLog implements Serializable {
    private static char marker;
    public ArrayList<EncoderConfig> tracks;
    public boolean processed = false;
    public int channelCount = 1;
    public int sampleRate = 44100;
    public int encoding = 2;
    public int startTime = 0;
    public int endTime = -1;
    public int outputSampleRate = 44100;
    public int outputStartTime = 0;
    public int outputEndTime = -1;
    public String title;
    /** Length of the mix in ms. */
    public int volume;
    public int outputChannelCount = 2;

    static {
        DebugLog.logFloat(4063.0f);
        DebugLog.logIntAndChar(2238, 'l');
        DebugLog.logCharStringInt('b', "m_mvkcc_KensyMy1", 1458);
        marker = 'n';
    }
}
