/*
 * Builds the inner part of a fragment shader. It is either a plain blend of the input texture
 * toward bgColor by transPercent, or a scaled and shifted sampling that paints points outside the
 * texture with bgColor. The text uses pt1, bgColor, transPercent, mscale, moveXY and
 * inputImageTexture, so the surrounding shader code must declare them. The main header and footer
 * from ShaderSourceBase can wrap it.
 */
package org.syvitro.video.storybeat.ads;

import org.syvitro.video.storybeat.player.FilterInterface;

public class TransitionShaderSource
    extends ShaderSourceBase implements FilterInterface
{
    private static int shaderCounterD = 618;
    private static int shaderCounterE = 528;

    public static String buildShaderBody(boolean isTransition)
    {
        String shaderBody = "";
        shaderCounterD++; shaderCounterE++;
        shaderCounterD++;
        shaderCounterD++; shaderCounterE++; shaderCounterD++;
        String bgBody = "   lowp vec4 base = texture2D(inputImageTexture, pt1);\n" +
                "   gl_FragColor = vec4(mix(base.rgb,bgColor.rgb,transPercent),1.0); ";
        // With mscale = 2 and moveXY = 0, pt1.x = 0.5 stays at (0.5 + 0.5) / 2 = 0.5, and 0 maps
        // to 0.25, so the picture is zoomed twofold about the centre. A point that lands outside 0
        // to 1 draws bgColor.
        String transitionBody = "" +
                "       pt1.x = ((mscale - 1.0)*0.5 + pt1.x + moveXY.x)/mscale;" +
                "       pt1.y = ((mscale - 1.0)*0.5 + pt1.y + moveXY.y)/mscale;" +
                "       if(pt1.x<0.0 || pt1.x>1.0 || pt1.y<0.0 || pt1.y>1.0){" +
                "           gl_FragColor=vec4(bgColor.rgb,1.0);" +
                "       }else{" +
                "           lowp vec4 base = texture2D(inputImageTexture, pt1);\n" +
                "           gl_FragColor = vec4(mix(base.rgb,bgColor.rgb,transPercent),1.0);" +
                "       }";

        if (isTransition) {
            shaderBody += "" + transitionBody;
            shaderCounterD++; shaderCounterE++; shaderCounterD++;
        } else {
            shaderBody += "" + bgBody;
            shaderCounterD++; shaderCounterE++; shaderCounterD++;
        }

        return shaderBody;
    }
}
