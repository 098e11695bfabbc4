package org.syvitro.video.storybeat.media.core.ads;

import org.syvitro.video.storybeat.media.config.ads.LimitListener;

/**
 * The rate configuration ("RateConfig" of remote config) as RateDialogHelper reads it: each value
 * it holds answers one of RateLimiter's queries. Values absent from the configuration keep the
 * answers RateLimiter gives without a configuration.
 */
public class RateInfo implements LimitListener {
    private long againTimes = 2L;
    private long position = 1L;
    private long rate = 100L;
    private long user = 1L;

    public void setAgainTimes(String unusedStr, int unusedInt, int unusedInt2, int againTimes) {
        this.againTimes = againTimes;
    }

    public void setPosition(char unusedChar, int unusedInt, int unusedInt2, int position) {
        this.position = position;
    }

    public void setRate(int unusedInt, int unusedInt2, int rate) {
        this.rate = rate;
    }

    public void setUser(int unusedInt, String unusedStr, int unusedInt2, int user) {
        this.user = user;
    }

    @Override
    public long queryDefaultLimit(int unusedInt, float unusedFloat) {
        return rate;
    }

    @Override
    public long queryRateLimit(int unusedInt, String unusedStr, int unusedInt2) {
        return user;
    }

    @Override
    public long queryFallbackLimit(String unusedStr, float unusedFloat, float unusedFloat2) {
        return againTimes;
    }

    @Override
    public long queryCount(char unusedChar, int unusedInt, float unusedFloat) {
        return position;
    }
}
