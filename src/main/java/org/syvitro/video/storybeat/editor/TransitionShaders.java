/*
 * Builds the body of a GLSL fragment shader that blends two images during a transition.
 * buildShader starts from a common prefix and can add a movement step that zooms and shifts the
 * sample points. It then appends the effect chosen by type. The snippet reads pt1, pt2,
 * textureCoordinate2, transPercent, bgColor, the mscale and moveXY values and both input textures
 * without declaring them, so the shader text it is joined into must declare them. In every effect
 * transPercent 0 shows the first image and 1 the second.
 */
package org.syvitro.video.storybeat.editor;

import org.syvitro.video.storybeat.ads.ShaderSourceBase;
import org.syvitro.video.storybeat.player.FilterInterface;

public class TransitionShaders extends ShaderSourceBase implements FilterInterface {

    /**
     * Types 1 to 6 each select an effect; any other value gets the same horizontal band wipe as
     * type 1, and hasMovement puts the zoom and shift step before the effect.
     */
    public static String buildShader(int type, boolean hasMovement) {
        // base and overlay start as opaque bgColor, so a sample point left outside 0..1 shows the
        // background color.
        String vertex = new StringBuilder().append("mediump float dy = 0.0; ")
                .append("   lowp vec4 base = vec4(bgColor.rgb,1.0);")
                .append("   lowp vec4 overlay = vec4(bgColor.rgb,1.0);")
                .toString();
        // Each point is scaled about the center by 1/mscale and shifted by moveXY/mscale. With
        // mscale 2 and no move, x 0.5 stays 0.5, x 0 becomes 0.25 and x 1 becomes 0.75, so the
        // image appears twice as large.
        if (hasMovement) {
            vertex = vertex
                    + "   pt1.x = ((mscale - 1.0)*0.5 + pt1.x + moveXY.x)/mscale;"
                    + "   pt1.y = ((mscale - 1.0)*0.5 + pt1.y + moveXY.y)/mscale;"
                    + "   pt2.x = ((mscale2 - 1.0)*0.5 + pt2.x + moveXY2.x)/mscale2;"
                    + "   pt2.y = ((mscale2 - 1.0)*0.5 + pt2.y + moveXY2.y)/mscale2;";
        }
        // Eight horizontal bands, 0.125 high: the step sum t is the band index 0..7, and dy
        // becomes the offset inside the band. The second image covers the part of each band whose
        // offset is at least cy, and cy shrinks from 0.125 to 0 as transPercent rises. Example:
        // with transPercent 0.5, cy is 0.0625. At y 0.30 the pixel is in band 2 with offset 0.05
        // and shows the first image; at y 0.32 the offset is 0.07 and it shows the second. step
        // yields only 0 or 1, so t>0.9 tests for 1.
        if (type == 1)
            return vertex
                    + "   if(pt1.x>=0.0 && pt1.x<=1.0 && pt1.y>=0.0 && pt1.y<=1.0){"
                    + "       base = texture2D(inputImageTexture, pt1);\n"
                    + "   }"
                    + "   if(pt2.x>=0.0 && pt2.x<=1.0 && pt2.y>=0.0 && pt2.y<=1.0){"
                    + "       overlay = texture2D(inputImageTexture2, pt2);\n"
                    + "   }"
                    + "     dy = textureCoordinate2.y;"
                    + "     highp float t = step(0.125,dy)+step(0.25,dy)+step(0.375,dy)+step(0.5,dy)"
                    + "+step(0.625,dy)+step(0.75,dy)+step(0.875,dy);"
                    + "     dy = dy - t*0.125;"
                    + "     highp float cy = 0.125*(1.0 - transPercent);"
                    + "     t = step(cy,dy);"
                    + "     if(t>0.9){"
                    + "         gl_FragColor = overlay;"
                    + "     }else{"
                    + "         gl_FragColor = base;"
                    + "     }";
        // Same band wipe as type 1 but measured along x, so the eight strips are vertical.
        if (type == 2)
            return vertex
                    + "   if(pt1.x>=0.0 && pt1.x<=1.0 && pt1.y>=0.0 && pt1.y<=1.0){"
                    + "       base = texture2D(inputImageTexture, pt1);\n"
                    + "   }"
                    + "   if(pt2.x>=0.0 && pt2.x<=1.0 && pt2.y>=0.0 && pt2.y<=1.0){"
                    + "       overlay = texture2D(inputImageTexture2, pt2);\n"
                    + "   }"
                    + "     dy = textureCoordinate2.x;"
                    + "     highp float t = step(0.125,dy)+step(0.25,dy)+step(0.375,dy)+step(0.5,dy)"
                    + "+step(0.625,dy)+step(0.75,dy)+step(0.875,dy);"
                    + "     dy = dy - t*0.125;"
                    + "     highp float cy = 0.125*(1.0 - transPercent);"
                    + "     t = step(cy,dy);"
                    + "     if(t>0.9){"
                    + "         gl_FragColor = overlay;"
                    + "     }else{"
                    + "         gl_FragColor = base;"
                    + "     }";
        // Diagonal wipe in eight bands along x+y, which runs 0..2. ds1 is (x+y) times about
        // 0.7071, so another step threshold is passed each time x+y crosses a further 0.25, and t
        // is the band index. The test y < ny works out to x+y < 0.25*(t+transPercent), so each
        // band fills from its low edge. Example: x 0.3 and y 0.3 give ds1 about 0.424 and t 2, and
        // the pixel turns to the second image once transPercent exceeds 0.4.
        if (type == 3)
            return vertex
                    + "   if(pt1.x>=0.0 && pt1.x<=1.0 && pt1.y>=0.0 && pt1.y<=1.0){"
                    + "       base = texture2D(inputImageTexture, pt1);\n"
                    + "   }"
                    + "   if(pt2.x>=0.0 && pt2.x<=1.0 && pt2.y>=0.0 && pt2.y<=1.0){"
                    + "       overlay = texture2D(inputImageTexture2, pt2);\n"
                    + "   }"
                    + "highp float t = textureCoordinate2.x + textureCoordinate2.y;"
                    + "highp float ds1 = 0.5*sqrt(t*t*2.0);"
                    + "highp float d2 = 0.176776695;"
                    + "t = step(d2,ds1)+step(d2*2.0,ds1)+step(d2*3.0,ds1)+step(d2*4.0,ds1)"
                    + "+step(d2*5.0,ds1)+step(d2*6.0,ds1)+step(d2*7.0,ds1);"
                    + "highp float ny = (0.25*transPercent + t*0.25) - textureCoordinate2.x;"
                    + "if(textureCoordinate2.y < ny){"
                    + "   gl_FragColor = overlay;"
                    + "}else{"
                    + "   gl_FragColor = base;"
                    + "}";
        // Both branches set t to 1 + y - x, which runs 0..2 and is constant along lines parallel
        // to the main diagonal, so this is type 3's banded wipe across the other diagonal. The
        // test works out to 1 + y - x < 0.25*(t+transPercent). Example: x 0.2 and y 0.6 give t
        // 1.4, ds1 about 0.99 and band 5, and the second image shows once transPercent exceeds
        // 0.6.
        if (type == 4)
            return vertex
                    + "   if(pt1.x>=0.0 && pt1.x<=1.0 && pt1.y>=0.0 && pt1.y<=1.0){"
                    + "       base = texture2D(inputImageTexture, pt1);\n"
                    + "   }"
                    + "   if(pt2.x>=0.0 && pt2.x<=1.0 && pt2.y>=0.0 && pt2.y<=1.0){"
                    + "       overlay = texture2D(inputImageTexture2, pt2);\n"
                    + "   }"
                    + "highp float t = textureCoordinate2.y - textureCoordinate2.x;"
                    + "if(t<0.0) {"
                    + "   t = 1.0 - abs(t);"
                    + "}else{"
                    + "   t = 1.0 + t;"
                    + "}"
                    + "highp float ds1 = 0.5*sqrt(t*t*2.0);"
                    + "highp float d2 = 0.176776695;"
                    + "t = step(d2,ds1)+step(d2*2.0,ds1)+step(d2*3.0,ds1)+step(d2*4.0,ds1)"
                    + "+step(d2*5.0,ds1)+step(d2*6.0,ds1)+step(d2*7.0,ds1);"
                    + "highp float ny = (-1.0 + 0.25*transPercent + t*0.25) + textureCoordinate2.x;"
                    + "if(textureCoordinate2.y < ny){"
                    + "   gl_FragColor = overlay;"
                    + "}else{"
                    + "   gl_FragColor = base;"
                    + "}";
        // Slide in eight horizontal bands with alternating direction, where s =
        // 1-(1-transPercent)^2 eases the motion: 0 at the start, 0.75 halfway, 1 at the end. In
        // even bands the second image enters from the left over x < s while the first moves right
        // by s; odd bands mirror this. Example: halfway, in band 0, with both points equal to the
        // coordinate, x 0.5 samples the second image at 0.75, and x 0.9 samples the first at 0.15.
        // base and overlay are never sampled here, so shifted points outside 0..1 show bgColor.
        if (type == 5)
            return vertex
                    + "highp float s = 1.0-transPercent;"
                    + "s = 1.0 - s*s;"
                    + "dy = textureCoordinate2.y;"
                    + "int usePt1 = 0;"
                    + "if(dy<0.125){"
                    + "   if(textureCoordinate2.x < s){"
                    + "       pt2.x = pt2.x + 1.0 - s;"
                    + "   }else{"
                    + "       pt1.x = pt1.x - s;"
                    + "       usePt1 = 1;"
                    + "   }"
                    + "}else if(dy<0.25){"
                    + "   if(textureCoordinate2.x > 1.0-s){"
                    + "       pt2.x = pt2.x - (1.0 - s);"
                    + "   }else{"
                    + "       pt1.x = pt1.x + s;"
                    + "       usePt1 = 1;"
                    + "   }"
                    + "}else if(dy<0.375){"
                    + "   if(textureCoordinate2.x < s){"
                    + "       pt2.x = pt2.x + 1.0 - s;"
                    + "   }else{"
                    + "       pt1.x = pt1.x - s;"
                    + "       usePt1 = 1;"
                    + "   }"
                    + "}else if(dy<0.5){"
                    + "   if(textureCoordinate2.x > 1.0-s){"
                    + "       pt2.x = pt2.x - (1.0 - s);"
                    + "   }else{"
                    + "       pt1.x = pt1.x + s;"
                    + "       usePt1 = 1;"
                    + "   }"
                    + "}else if(dy<0.625){"
                    + "   if(textureCoordinate2.x < s){"
                    + "       pt2.x = pt2.x + 1.0 - s;"
                    + "   }else{"
                    + "       pt1.x = pt1.x - s;"
                    + "       usePt1 = 1;"
                    + "   }"
                    + "}else if(dy<0.75){"
                    + "   if(textureCoordinate2.x > 1.0-s){"
                    + "       pt2.x = pt2.x - (1.0 - s);"
                    + "   }else{"
                    + "       pt1.x = pt1.x + s;"
                    + "       usePt1 = 1;"
                    + "   }"
                    + "}else if(dy<0.875){"
                    + "   if(textureCoordinate2.x < s){"
                    + "       pt2.x = pt2.x + 1.0 - s;"
                    + "   }else{"
                    + "       pt1.x = pt1.x - s;"
                    + "       usePt1 = 1;"
                    + "   }"
                    + "}else{"
                    + "   if(textureCoordinate2.x > 1.0-s){"
                    + "       pt2.x = pt2.x - (1.0 - s);"
                    + "   }else{"
                    + "       pt1.x = pt1.x + s;"
                    + "       usePt1 = 1;"
                    + "   }"
                    + "}"
                    + "if(usePt1==1){"
                    + "   if(pt1.x>=0.0 && pt1.x<=1.0 && pt1.y>=0.0 && pt1.y<=1.0){"
                    + "       gl_FragColor = texture2D(inputImageTexture, pt1);\n"
                    + "   }else{"
                    + "       gl_FragColor = base;"
                    + "   }"
                    + "}else{"
                    + "   if(pt2.x>=0.0 && pt2.x<=1.0 && pt2.y>=0.0 && pt2.y<=1.0){"
                    + "       gl_FragColor = texture2D(inputImageTexture2, pt2);\n"
                    + "   }else{"
                    + "       gl_FragColor = overlay;"
                    + "   }"
                    + "}";
        // Type 5's alternating slide turned 90 degrees: the bands are vertical strips chosen by x,
        // and the images move along y.
        if (type == 6)
            return vertex
                    + "highp float s = 1.0-transPercent;"
                    + "s = 1.0 - s*s;"
                    + "dy = textureCoordinate2.x;"
                    + "int usePt1 = 0;"
                    + "if(dy<0.125){"
                    + "   if(textureCoordinate2.y < s){"
                    + "       pt2.y = pt2.y + 1.0 - s;"
                    + "   }else{"
                    + "       pt1.y = pt1.y - s;"
                    + "       usePt1 = 1;"
                    + "   }"
                    + "}else if(dy<0.25){"
                    + "   if(textureCoordinate2.y > 1.0-s){"
                    + "       pt2.y = pt2.y - (1.0 - s);"
                    + "   }else{"
                    + "       pt1.y = pt1.y + s;"
                    + "       usePt1 = 1;"
                    + "   }"
                    + "}else if(dy<0.375){"
                    + "   if(textureCoordinate2.y < s){"
                    + "       pt2.y = pt2.y + 1.0 - s;"
                    + "   }else{"
                    + "       pt1.y = pt1.y - s;"
                    + "       usePt1 = 1;"
                    + "   }"
                    + "}else if(dy<0.5){"
                    + "   if(textureCoordinate2.y > 1.0-s){"
                    + "       pt2.y = pt2.y - (1.0 - s);"
                    + "   }else{"
                    + "       pt1.y = pt1.y + s;"
                    + "       usePt1 = 1;"
                    + "   }"
                    + "}else if(dy<0.625){"
                    + "   if(textureCoordinate2.y < s){"
                    + "       pt2.y = pt2.y + 1.0 - s;"
                    + "   }else{"
                    + "       pt1.y = pt1.y - s;"
                    + "       usePt1 = 1;"
                    + "   }"
                    + "}else if(dy<0.75){"
                    + "   if(textureCoordinate2.y > 1.0-s){"
                    + "       pt2.y = pt2.y - (1.0 - s);"
                    + "   }else{"
                    + "       pt1.y = pt1.y + s;"
                    + "       usePt1 = 1;"
                    + "   }"
                    + "}else if(dy<0.875){"
                    + "   if(textureCoordinate2.y < s){"
                    + "       pt2.y = pt2.y + 1.0 - s;"
                    + "   }else{"
                    + "       pt1.y = pt1.y - s;"
                    + "       usePt1 = 1;"
                    + "   }"
                    + "}else{"
                    + "   if(textureCoordinate2.y > 1.0-s){"
                    + "       pt2.y = pt2.y - (1.0 - s);"
                    + "   }else{"
                    + "       pt1.y = pt1.y + s;"
                    + "       usePt1 = 1;"
                    + "   }"
                    + "}"
                    + "if(usePt1==1){"
                    + "   if(pt1.x>=0.0 && pt1.x<=1.0 && pt1.y>=0.0 && pt1.y<=1.0){"
                    + "       gl_FragColor = texture2D(inputImageTexture, pt1);\n"
                    + "   }else{"
                    + "       gl_FragColor = base;"
                    + "   }"
                    + "}else{"
                    + "   if(pt2.x>=0.0 && pt2.x<=1.0 && pt2.y>=0.0 && pt2.y<=1.0){"
                    + "       gl_FragColor = texture2D(inputImageTexture2, pt2);\n"
                    + "   }else{"
                    + "       gl_FragColor = overlay;"
                    + "   }"
                    + "}";
        // Any type other than 1 to 6 gets the same horizontal band wipe as type 1.
        return vertex
                + "   if(pt1.x>=0.0 && pt1.x<=1.0 && pt1.y>=0.0 && pt1.y<=1.0){"
                + "       base = texture2D(inputImageTexture, pt1);\n"
                + "   }"
                + "   if(pt2.x>=0.0 && pt2.x<=1.0 && pt2.y>=0.0 && pt2.y<=1.0){"
                + "       overlay = texture2D(inputImageTexture2, pt2);\n"
                + "   }"
                + "     dy = textureCoordinate2.y;"
                + "     highp float t = step(0.125,dy)+step(0.25,dy)+step(0.375,dy)+step(0.5,dy)"
                + "+step(0.625,dy)+step(0.75,dy)+step(0.875,dy);"
                + "     dy = dy - t*0.125;"
                + "     highp float cy = 0.125*(1.0 - transPercent);"
                + "     t = step(cy,dy);"
                + "     if(t>0.9){"
                + "         gl_FragColor = overlay;"
                + "     }else{"
                + "         gl_FragColor = base;"
                + "     }";
    }
}
