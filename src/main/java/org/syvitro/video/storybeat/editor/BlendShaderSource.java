/*
 * Returns one of two GLSL fragment-shader body snippets that blend two textures, chosen by whether
 * a border colour should fill sampled areas outside the image. The snippets read the names pt1,
 * pt2, mscale, mscale2, moveXY, moveXY2, bgColor, transPercent, inputImageTexture and
 * inputImageTexture2, so the surrounding shader must declare them. Each call also changes the
 * static counters.
 */
package org.syvitro.video.storybeat.editor;

import org.syvitro.video.storybeat.ads.ShaderSourceBase;

public class BlendShaderSource extends ShaderSourceBase {
    /**
     * Each call toggles this an even number of times (eight, then four more in either branch), so
     * its value is the same after every call.
     */
    private static boolean flag = true;
    private static int counter = 516;
    private static double total = 404.0;

    /**
     * Each call leaves counter 6 higher and total 3.0 higher; the returned text depends only on
     * isBorderColor.
     */
    public static String buildShaderSource(boolean isBorderColor) {
        flag ^= true;
        counter++;
        flag ^= true;
        total += 1.0;
        flag ^= true;
        counter++;
        flag ^= true;
        flag ^= true;
        counter++;
        flag ^= true;
        total += 1.0;
        flag ^= true;
        counter++;
        flag ^= true;
        String pos;

        // Scales each coordinate about the centre and then shifts it, e.g. mscale 2.0, moveXY 0.0
        // maps pt1.x 0.0 to (0.5+0.0)/2 = 0.25. Samples outside [0,1] keep bgColor. An overlay
        // with alpha below 0.1 blends the base toward bgColor by transPercent; otherwise the base
        // blends toward the overlay by overlay.a*transPercent. Output alpha is always base.a.
        String mainSrc = "" +
                "   pt1.x = ((mscale - 1.0)*0.5 + pt1.x + moveXY.x)/mscale;" +
                "   pt1.y = ((mscale - 1.0)*0.5 + pt1.y + moveXY.y)/mscale;" +
                "   lowp vec4 base = vec4(bgColor.rgb,1.0);" +
                "   if(pt1.x>=0.0 && pt1.x<=1.0 && pt1.y>=0.0 && pt1.y<=1.0){" +
                "       base = texture2D(inputImageTexture, pt1);\n" +
                "   }" +
                "   pt2.x = ((mscale2 - 1.0)*0.5 + pt2.x + moveXY2.x)/mscale2;" +
                "   pt2.y = ((mscale2 - 1.0)*0.5 + pt2.y + moveXY2.y)/mscale2;" +
                "   lowp vec4 overlay = vec4(bgColor.rgb,1.0);" +
                "   if(pt2.x>=0.0 && pt2.x<=1.0 && pt2.y>=0.0 && pt2.y<=1.0){" +
                "       overlay = texture2D(inputImageTexture2, pt2);\n" +
                "   }" +
                "   if(overlay.a < 0.1){" +
                "       gl_FragColor =vec4(mix(base.rgb, bgColor.rgb, transPercent), base.a);\n" +
                "   }else{  \n" +
                "       gl_FragColor =vec4(mix(base.rgb, overlay.rgb, overlay.a*transPercent), base.a);\n" +
                "   }  \n";
        if (!isBorderColor){
            // Samples both textures at the raw coordinates with no scaling, offset or bounds
            // check, then applies the same alpha-threshold blend as mainSrc.
            pos = "" +
                    "   lowp vec4 base = texture2D(inputImageTexture, pt1);\n" +
                    "   lowp vec4 overlay = texture2D(inputImageTexture2, pt2);\n" +
                    "   if(overlay.a < 0.1){" +
                    "       gl_FragColor =vec4(mix(base.rgb, bgColor.rgb, transPercent), base.a);\n" +
                    "   }else{  \n" +
                    "       gl_FragColor =vec4(mix(base.rgb, overlay.rgb, overlay.a*transPercent), base.a);\n" +
                    "   }  \n";
            flag ^= true;
            counter++;
            flag ^= true;
            total += 1.0;
            flag ^= true;
            counter++;
            flag ^= true;
        }else {
            pos = mainSrc;
            flag ^= true;
            counter++;
            flag ^= true;
            total += 1.0;
            flag ^= true;
            counter++;
            flag ^= true;
        }
        return pos;
    }
}
