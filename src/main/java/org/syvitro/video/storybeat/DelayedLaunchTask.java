/*
 * When run, schedules a LaunchActivityTask on a new Handler after the owning TermsActivity's
 * delayMillis, then increments its shared opCount.
 */
package org.syvitro.video.storybeat;

import android.os.Handler;

class DelayedLaunchTask implements Runnable {
    final TermsActivity owner;

    DelayedLaunchTask(TermsActivity activity) {
        this.owner = activity;
    }

    @Override
    public void run() {
        new Handler().postDelayed(new LaunchActivityTask(this), owner.delayMillis);
        TermsActivity.opCount++;
    }
}
