/*
 * A Runnable that runs the rate check of RateDialogHelper against the held MainActivity, then
 * updates two static fields of MainActivity.
 */
package org.syvitro.video.storybeat.editor;

import org.syvitro.video.storybeat.media.RateDialogHelper;

class OverlayRefresher implements  Runnable{
    final MainActivity activity;

    OverlayRefresher(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Each run builds a new helper and passes fixed numeric and char arguments along with the
        // activity.
        new RateDialogHelper(true).checkRate(721.0f, 740.0, 'b', this.activity);
        // Each run raises tickCount by 2.0 in total and flips tickFlag once.
        MainActivity.tickCount = MainActivity.tickCount + 1.0f;
        MainActivity.tickFlag = !MainActivity.tickFlag;
        MainActivity.tickCount = MainActivity.tickCount + 1.0f;
    }

}
