/*
 * Runnable that, when run, pulses the owning RateDialog's fifth star view through pulseView with
 * fixed arguments.
 */
package org.syvitro.video.storybeat.ads;

class ScaleAnimRunnable implements Runnable {
    final RateDialog owner;

    ScaleAnimRunnable(RateDialog ownerRef) {
        owner = ownerRef;
    }

    @Override
    public void run() {
        owner.pulseView(560.0, "m_mSc1", 564, owner.fifthStarView, 248L);
    }
}
