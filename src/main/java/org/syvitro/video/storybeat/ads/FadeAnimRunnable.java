/*
 * Runnable that, when run, pulses the owning RateDialog's third star view through pulseView with
 * fixed arguments.
 */
package org.syvitro.video.storybeat.ads;

class FadeAnimRunnable implements Runnable {
    final RateDialog owner;

    FadeAnimRunnable(RateDialog ownerRef) {
        owner = ownerRef;
    }

    @Override
    public void run() {
        owner.pulseView(560.0, "m_mSc1", 564, owner.thirdStarView, 248L);
    }
}
