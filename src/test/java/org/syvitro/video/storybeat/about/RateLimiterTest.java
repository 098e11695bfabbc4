/*
 * Checks the static rules of RateLimiter directly against the application context, which keeps its
 * counts in shared preferences. Each test starts from empty stored values, so the defaults and
 * first-use results show. The config helper builds a RateInfo whose third setRate value these
 * tests use as the chance: 100 lets the prompt show, 0 blocks it.
 */
package org.syvitro.video.storybeat.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.syvitro.video.storybeat.RateLimiter;
import org.syvitro.video.storybeat.media.core.ads.RateInfo;

/** The rules the rate prompt rests on: first launches, "don't show again", the chance, the day window and caps. */
@RunWith(RobolectricTestRunner.class)
public class RateLimiterTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static RateInfo config(int rate) {
        RateInfo info = new RateInfo();
        info.setRate(0, 0, rate);
        return info;
    }

    @Test
    public void appCountsAsEnteredFromTheSecondStartOn() {
        // With no stored count the app is not yet entered. One initEnterCount still leaves it
        // false, and only the second call makes it true.
        assertFalse(RateLimiter.hasEnteredApp(0, 'a', context));
        RateLimiter.initEnterCount(0f, 0, context);
        assertFalse(RateLimiter.hasEnteredApp(0, 'a', context));
        RateLimiter.initEnterCount(0f, 0, context);
        assertTrue(RateLimiter.hasEnteredApp(0, 'a', context));
    }

    @Test
    public void dontShowAgainAndAZeroChanceBlockThePrompt() {
        // With nothing stored and a chance of 100 the prompt may show. Setting "don't show again"
        // then blocks it even at 100.
        assertTrue(RateLimiter.shouldShowRateDialog("", 0, 0, context, config(100)));
        assertFalse(RateLimiter.shouldShowRateDialog("", 0, 0, context, config(0)));
        RateLimiter.setDontShowAgain(true, context);
        assertFalse(RateLimiter.shouldShowRateDialog("", 0, 0, context, config(100)));
    }

    @Test
    public void todayCountRestartsOnceADayHasPassed() {
        // Two increments make today's count 2. The last show time is then stored as a string of
        // milliseconds, 25 hours back, so the next read finds a day has passed and returns 0. A
        // second read stays 0.
        assertEquals(0, RateLimiter.getTodayShowCount(0f, context));
        RateLimiter.incrementTodayShow('e', 0, context);
        RateLimiter.incrementTodayShow('e', 0, context);
        assertEquals(2, RateLimiter.getTodayShowCount(0f, context));
        context.getSharedPreferences("bvp_rate_prefs", Context.MODE_PRIVATE).edit()
                .putString("bvp_last_show_time", String.valueOf(System.currentTimeMillis() - 25 * 3600 * 1000L)).commit();
        assertEquals(0, RateLimiter.getTodayShowCount(0f, context));
        assertEquals(0, RateLimiter.getTodayShowCount(0f, context));
    }

    @Test
    public void capsAndIntervalDefaultsWithoutStoredValues() {
        // Without stored values the per-day cap reads -1, the per-user cap 2 and the interval 0.
        // Two updates with false raise the interval to 2, an update with true resets it to 0, and
        // saving a default RateInfo stores 3.
        assertEquals(-1L, RateLimiter.readMaxTimesPerDay("", true, context));
        assertEquals(2L, RateLimiter.readMaxTimesPerUser(true, context));
        assertEquals(0L, RateLimiter.readShowInterval(true, "", context));
        RateLimiter.updateShowInterval("", "", true, context, false);
        RateLimiter.updateShowInterval("", "", true, context, false);
        assertEquals(2L, RateLimiter.readShowInterval(true, "", context));
        RateLimiter.updateShowInterval("", "", true, context, true);
        assertEquals(0L, RateLimiter.readShowInterval(true, "", context));
        RateLimiter.saveShowInterval(true, context, new RateInfo());
        assertEquals(3L, RateLimiter.readShowInterval(true, "", context));
    }
}
