package org.syvitro.video.storybeat.editor;

class ScreenRefresher implements Runnable{
    final MainActivity activity;

    ScreenRefresher(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Each run adds 2 to counter and flips flag once.
        this.activity.refreshCacheDir(1250.0, 1285.0f);
        MainActivity.counter = MainActivity.counter + 1.0f;
        MainActivity.flag = !MainActivity.flag;
        MainActivity.counter = MainActivity.counter + 1.0f;
    }

}
