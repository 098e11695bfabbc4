/*
 * Runnable that starts the owning RateDialog's link animation and then increments its shared step
 * counter.
 */
package org.syvitro.video.storybeat.ads;

class DelayedUpdateRunnable implements Runnable {
    final RateDialog owner;

    DelayedUpdateRunnable(RateDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.startLinkAnimation(1771f);
        RateDialog.stepCounter++;
    }
}
