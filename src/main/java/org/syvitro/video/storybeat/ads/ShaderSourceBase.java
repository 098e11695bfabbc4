/*
 * Abstract BitmapFilter base that passes a null shader to its parent. Its static helpers return
 * the opening "void main() {" and the closing brace of a shader's main function, whatever
 * arguments they get.
 */
package org.syvitro.video.storybeat.ads;

import org.syvitro.video.storybeat.player.BitmapFilter;
import org.syvitro.video.storybeat.player.FilterInterface;

public abstract class ShaderSourceBase
    extends BitmapFilter implements FilterInterface
{
    protected ShaderSourceBase()
    {
        super((String)null);
    }
    public static String shaderMainHeader(int PColor, boolean isFade, double opacIn)
    {
        String header = "";
        header +=  "void main() {";
        return header;
    }
    public static String shaderFooter(String startPosition, float opasIn)
    {
        String bStartVideo = "";
        bStartVideo += "}";
        return bStartVideo;
    }
}
