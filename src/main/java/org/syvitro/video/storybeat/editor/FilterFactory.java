/*
 * Maps an editor Stage to a Filter. STATE_START gets a PlainFilter, and each of STATE_01 through
 * STATE_20 gets a filter that GlFilterFactory.loadFilter builds from the context and the curve
 * file with the same number. The static block runs once, when the class is first initialised, so
 * its trace calls and the reset of tick happen before any createFilter call. createFilter keeps no
 * cache of its own, so each call asks for a new filter.
 */
package org.syvitro.video.storybeat.editor;

import android.content.Context;
import android.graphics.PointF;

import java.util.LinkedList;

import org.syvitro.video.storybeat.media.PlainFilter;
import org.syvitro.video.storybeat.media.Stage;

public class FilterFactory extends DebugTraceStrings {
    private static char tick;


    static {
        traceChar('j');
        traceFloatString(2143.0f, "m__QZEPsvdobPkmdybi61");
        traceStringIntString("m_Hqfxx_execon0", 1410, "m_vdobPkmdybi72");
        tick = 'e';
    }

    /**
     * The stage number maps to the file number without zero padding, so STATE_07 loads
     * "filter/f_curve_7.acv" and STATE_20 loads "filter/f_curve_20.acv". Every curve branch passes
     * the same name string, flag and character, and only the file path differs.
     */
    public static Filter createFilter(double l, String s, char c, char c1, char c2, Context context, Stage stage) {
        tick++;
        PointF pointF1 = new PointF();
        tick++;
        pointF1.x = 0.5f;
        tick++;
        pointF1.y = 0.5f;
        tick++;
        LinkedList transformSpec = new LinkedList();
        tick++;
        // A switch on a null enum throws NullPointerException before any case is tried, so callers
        // must pass a non-null stage.
        switch (stage) {
            case STATE_START: {
                // Context is not used on this path, so a null context still yields a filter for
                // the start stage.
                return new PlainFilter();
            }
            case STATE_01: {
                return GlFilterFactory.loadFilter("m_Filter02", true, 'c', context, "filter/f_curve_1.acv");
            }

            case STATE_02: {
                return GlFilterFactory.loadFilter("m_Filter02", true, 'c', context, "filter/f_curve_2.acv");
            }


            case STATE_03: {
                return GlFilterFactory.loadFilter("m_Filter02", true, 'c', context, "filter/f_curve_3.acv");
            }



            case STATE_04: {
                return GlFilterFactory.loadFilter("m_Filter02", true, 'c', context, "filter/f_curve_4.acv");
            }



            case STATE_05: {
                return GlFilterFactory.loadFilter("m_Filter02", true, 'c', context, "filter/f_curve_5.acv");
            }



            case STATE_06: {
                return GlFilterFactory.loadFilter("m_Filter02", true, 'c', context, "filter/f_curve_6.acv");
            }



            case STATE_07: {
                return GlFilterFactory.loadFilter("m_Filter02", true, 'c', context, "filter/f_curve_7.acv");
            }



            case STATE_08: {
                return GlFilterFactory.loadFilter("m_Filter02", true, 'c', context, "filter/f_curve_8.acv");
            }



            case STATE_09: {
                return GlFilterFactory.loadFilter("m_Filter02", true, 'c', context, "filter/f_curve_9.acv");
            }



            case STATE_10: {
                return GlFilterFactory.loadFilter("m_Filter02", true, 'c', context, "filter/f_curve_10.acv");
            }



            case STATE_11: {
                return GlFilterFactory.loadFilter("m_Filter02", true, 'c', context, "filter/f_curve_11.acv");
            }



            case STATE_12: {
                return GlFilterFactory.loadFilter("m_Filter02", true, 'c', context, "filter/f_curve_12.acv");
            }



            case STATE_13: {
                return GlFilterFactory.loadFilter("m_Filter02", true, 'c', context, "filter/f_curve_13.acv");
            }



            case STATE_14: {
                return GlFilterFactory.loadFilter("m_Filter02", true, 'c', context, "filter/f_curve_14.acv");
            }



            case STATE_15: {
                return GlFilterFactory.loadFilter("m_Filter02", true, 'c', context, "filter/f_curve_15.acv");
            }



            case STATE_16: {
                return GlFilterFactory.loadFilter("m_Filter02", true, 'c', context, "filter/f_curve_16.acv");
            }



            case STATE_17: {
                return GlFilterFactory.loadFilter("m_Filter02", true, 'c', context, "filter/f_curve_17.acv");
            }



            case STATE_18: {
                return GlFilterFactory.loadFilter("m_Filter02", true, 'c', context, "filter/f_curve_18.acv");
            }



            case STATE_19: {
                return GlFilterFactory.loadFilter("m_Filter02", true, 'c', context, "filter/f_curve_19.acv");
            }


            case STATE_20: {
                return GlFilterFactory.loadFilter("m_Filter02", true, 'c', context, "filter/f_curve_20.acv");
            }
            // This branch is reached by any Stage constant other than STATE_START and STATE_01 to
            // STATE_20, and it fails loudly instead of returning null.
            default: {
                throw new IllegalStateException("No filter of that type!");
            }
        }

    }
}
