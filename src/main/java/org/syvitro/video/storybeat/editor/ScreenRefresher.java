/*
 * A Runnable that asks the held MainActivity to refresh its cache directory with fixed arguments,
 * then raises MainActivity.tickCount by 2.0 and flips tickFlag.
 */
package org.syvitro.video.storybeat.editor;

class ScreenRefresher implements Runnable{
    final MainActivity activity;

    ScreenRefresher(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.refreshCacheDir(1250.0, 1285.0f);
        MainActivity.tickCount = MainActivity.tickCount + 1.0f;
        MainActivity.tickFlag = !MainActivity.tickFlag;
        MainActivity.tickCount = MainActivity.tickCount + 1.0f;
    }

}
