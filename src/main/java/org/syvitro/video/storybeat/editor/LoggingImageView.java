/*
 * An ImageView that keeps a failed draw from reaching the caller: onDraw wraps the normal image
 * drawing and, when that throws any Exception or other Throwable, calls reportRecycleError
 * instead. reportRecycleError builds a message from the name and location given through setName
 * and setLocation, so those setters must run before a failing draw for the message to include
 * them.
 */
package org.syvitro.video.storybeat.editor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;
import org.syvitro.video.storybeat.ads.EmptyMarker;

/**
 * The view extends the platform ImageView directly instead of an AppCompat one, which this lint
 * check would otherwise flag.
 */
@SuppressLint({"AppCompatCustomView"})
public class LoggingImageView extends ImageView implements EmptyMarker {
    private static float debugScale = 301.0F;
    private static float debugWeight = 739.0F;
    private String imageName;
    private String location;

    // This needs an attached Context. It builds the name-and-location message when both are set,
    // the name-only message when only the name is set, and no message when the name is null.
    public void reportRecycleError(double logLevel, boolean recycle) {
        debugScale ++;
        debugWeight ++;
        debugScale ++;
        Context context = getContext();
        debugScale ++;
        debugWeight ++;
        debugScale ++;
        if (context != null) {
            debugScale ++;
            debugWeight ++;
            debugScale ++;
            if (this.imageName != null && this.location != null) {
                String format2 = "ImageView_Recycle_Error:" + this.imageName + ",location:" + this.location;
                debugScale ++;
                debugWeight ++;
                debugScale ++;
            } else if (this.imageName != null) {
                String format = "ImageView_Recycle_Error:" + this.imageName;
                debugScale ++;
                debugWeight ++;
                debugScale ++;
            }
            debugScale ++;
            debugWeight ++;
            debugScale ++;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Catching Throwable as well as Exception means that Errors raised by the superclass draw
        // are also caught here, so the view just draws nothing for that frame.
        try {
            super.onDraw(canvas);
            debugScale ++;
            debugWeight ++;
            debugScale ++;
        } catch (Exception unused) {
            reportRecycleError(596.0, true);
            debugScale ++;
            debugWeight ++;
            debugScale ++;
        } catch (Throwable unused) {
            reportRecycleError(596.0, true);
            debugScale ++;
            debugWeight ++;
            debugScale ++;
        }
    }

    public void setLocation(String str) {
        debugScale ++;
        debugWeight ++;
        debugScale ++;
        this.location = str;
        debugScale ++;
        debugWeight ++;
        debugScale ++;
    }

    public void setName(String str) {
        this.imageName = str;
    }

    public LoggingImageView(Context context) {
        super(context);
    }

    public LoggingImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public LoggingImageView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        debugScale ++;
        debugWeight ++;
        debugScale ++;
    }
}
