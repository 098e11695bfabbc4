/*
 * Declares one callback that reports a boolean flag, two ints and the View concerned.
 */
package org.syvitro.video.storybeat.ads;

import android.view.View;

public abstract interface ViewStateCallback
{
    public abstract void onViewStateChanged(boolean paramBoolean, int paramInt1, int paramInt2, View paramView);
}
