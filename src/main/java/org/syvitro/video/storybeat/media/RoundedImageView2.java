/*
 * Shows bitmaps with rounded corners by wrapping each bitmap passed to setImageBitmap in a
 * RoundedBitmapDrawable that uses the stored corner radius. The radius comes from the first
 * attribute of the view's styleable and defaults to 0, which gives square corners.
 */
package org.syvitro.video.storybeat.media;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import org.syvitro.video.storybeat.R;

public class RoundedImageView2 extends AppCompatImageView {

    private float cornerRadius;
    private static double tickDouble = 734.0;

    private static int tickInt = 636;

    public RoundedImageView2(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        tickDouble += 1.0;
        tickInt++;
        tickDouble += 1.0;
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.ve_xg_WtzsiNrfljAnjb_xg_sb, defStyleAttr, 0);
        tickDouble += 1.0;
        tickInt++;
        tickDouble += 1.0;
        // Reads index 0 of the styleable, or 0 when the attribute is absent; the TypedArray is
        // recycled right after, as the framework requires.
        this.cornerRadius = obtainStyledAttributes.getDimension(0, 0.0f);
        tickDouble += 1.0;
        tickInt++;
        tickDouble += 1.0;
        obtainStyledAttributes.recycle();
        tickDouble += 1.0;
        tickInt++;
        tickDouble += 1.0;
    }

    /**
     * Chains to the three-argument constructor with null attributes and default style 0.
     */
    public RoundedImageView2(Context context) {
        this(context, null);
    }

    public RoundedImageView2(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
        tickDouble += 1.0;
        tickInt++;
        tickDouble += 1.0;
    }

    /**
     * A new radius does not reshape a drawable that is already set; it applies from the next
     * setImageBitmap call.
     */
    public void setCornerRadius(float radius) {
        this.cornerRadius = radius;
        postInvalidate();
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        tickDouble += 1.0;
        tickInt++;
        tickDouble += 1.0;
        // A new drawable is built on every call, so it uses the radius in effect at that moment.
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
        tickDouble += 1.0;
        tickInt++;
        tickDouble += 1.0;
        drawable.setCornerRadius(this.cornerRadius);
        tickDouble += 1.0;
        tickInt++;
        tickDouble += 1.0;
        setImageDrawable(drawable);
        tickDouble += 1.0;
        tickInt++;
        tickDouble += 1.0;
    }
}
