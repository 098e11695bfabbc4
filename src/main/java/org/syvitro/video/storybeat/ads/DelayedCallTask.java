/*
 * Runnable that makes the owning RateDialog pulse its second star view; the view is read when the
 * task runs, not when it is created.
 */
package org.syvitro.video.storybeat.ads;

class DelayedCallTask implements Runnable {
    final RateDialog owner;

    DelayedCallTask(RateDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        RateDialog rateDialog = owner;
        rateDialog.pulseView(560.0, "m_mSc1", 564, rateDialog.secondStarView, 248L);
    }
}
