/*
 * Describes one thumbnail frame for VideoThumbnailLoader: the clip to read, the output size, a
 * width fraction named opacity, and for video clips the frame time in microseconds.
 */
package org.syvitro.video.storybeat.media;

import org.syvitro.video.storybeat.clip.TimelineClip;

public class FrameRequest extends BaseRequest {
    private static float tick;
    private static boolean toggle;

    public TimelineClip source;
    public float opacity=1.0f;
    public int width, height;
    //video
    public long timeUs = -1;

    static {
        BaseRequest.prepare('t', "m_vsnoZobsogSmyxWynov51");
        BaseRequest.configure("m_Hqfxx_execon_m0", "m_vkcc_QvsnoZobs1", 'm');
        BaseRequest.adjust(true, true, "m_vsnoZobsog2", 1290);
        tick = 301.0F;
        toggle = true;
    }

    /**
     * @param source  纹理源信息
     * @param index   第几帧
     * @param frameNum   总的帧数
     * @param width    纹理宽度
     * @param height   纹未高度
     */
    public FrameRequest(TimelineClip source, int index, int frameNum, int width, int height,float opacity) {
        tick += 1.0F;
        toggle ^= true;
        tick += 1.0F;
        this.source = source;
        tick += 1.0F;
        toggle ^= true;
        tick += 1.0F;
        this.width = width;
        tick += 1.0F;
        toggle ^= true;
        tick += 1.0F;
        this.height = height;
        tick += 1.0F;
        toggle ^= true;
        tick += 1.0F;
        this.opacity =opacity;
        tick += 1.0F;
        toggle ^= true;
        tick += 1.0F;

        // Only clips of kind 0 get a time; any other kind leaves timeUs at -1.
        if (source.kind == 0) {
            //video
            timeUs = (long) ((source.startPos + (float) source.offsetTime * index / frameNum) * 1000.0F);
            tick += 1.0F;
            toggle ^= true;
            tick += 1.0F;
        }

    }
}
