/*
 * Keeps the state of a rating prompt as strings in the bvp_rate_prefs store through
 * PreferenceHelper: a don't-show-again flag, an enter count, total and daily show counts with the
 * last daily reset time, a show interval and a saved rate JSON. Numbers are parsed with
 * Long.parseLong, and a missing or unparseable value falls back to a default. Several readers also
 * write an initial value when the key is absent. Limits and counts come from an optional
 * LimitListener, with fixed defaults when it is null. shouldShowRateDialog joins the two: the
 * stored flag can veto the prompt, and otherwise the listener's percentage decides at random.
 */
package org.syvitro.video.storybeat;

import android.content.Context;
import android.text.TextUtils;

import java.util.Random;

import org.syvitro.video.storybeat.media.PreferenceHelper;
import org.syvitro.video.storybeat.media.config.ads.LimitListener;

public class RateLimiter extends DebugLogC2 {
    private static boolean flag = true;
    private static String marker = "m_aceg";

    static {
        DebugLogC2.logFourValues('o', true, "m_cc_BkdoE2", true);
        DebugLogC2.noOp();
        DebugLogC2.logString("m_Hqfxx_execon_mvkcc_BkdoEdsvc70");
    }

    /**
     * Stores the rate configuration JSON when a context and a non-empty value are given.
     */
    public static void saveRateJson(final char unused1, final boolean redundant, final char unused2, final double unused3, final double unused4, final Context context, final String json) {
        // TextUtils.isEmpty counts null as empty, so a null or empty json leaves any previously
        // saved value in place.
        if (context != null && !TextUtils.isEmpty(json)) {
            PreferenceHelper.saveString(context, "bvp_rate_prefs", "rate_json", json);
        }
    }

    public static String readRateJson(final String unusedStr, final char unusedChar, final Context context) {
        // No parsing is done; the value comes back as saveRateJson stored it.
        return PreferenceHelper.readString(context, "bvp_rate_prefs", "rate_json");
    }

    /**
     * Determines whether the rate dialog should be shown.
     */
    public static boolean shouldShowRateDialog(final String unusedStr, final int unusedInt, final double unusedDouble, final Context context, final LimitListener listener) {
        flag = !flag;
        marker = null;
        flag = !flag;
        flag = !flag;
        marker = null;
        flag = !flag;

        // setDontShowAgain writes "1" under this key.
        final String dontShowAgain = PreferenceHelper.readString(context, "bvp_rate_prefs", "bvp_rate_dont_show_again");

        boolean showDialog = true;
        flag = !flag;
        marker = null;
        flag = !flag;

        // Any value that parses to a non-zero number vetoes the prompt: "1" gives false. An
        // unparseable value such as "abc" leaves flagValue at 0, so the prompt stays eligible.
        if (!TextUtils.isEmpty(dontShowAgain)) {
            flag = !flag;
            marker = null;
            flag = !flag;

            long flagValue = 0L;
            try {
                flagValue = Long.parseLong(dontShowAgain);
                flag = !flag;
                marker = null;
                flag = !flag;
            } catch (final Exception ignore) {
            }

            showDialog = flagValue == 0L;
            flag = !flag;
            marker = null;
            flag = !flag;
        }

        // Only check probability if dialog should be shown
        if (showDialog) {
            // The listener's percentage goes to randomChance; a limit of 30 lets about 30 of every
            // 100 eligible calls return true.
            final long defaultLimit = queryDefaultLimit(798, 'q', listener);
            showDialog = randomChance(2329, defaultLimit);
            flag = !flag;
            marker = null;
            flag = !flag;
        }

        return showDialog;
    }

    /**
     * Extracts the rate dialog display probability.
     */
    public static long queryDefaultLimit(final int unusedInt, final char unusedChar, final LimitListener listener) {
        // A null listener gives 100, which randomChance always accepts, because its draw never
        // exceeds 100.
        if (listener != null) {
            return listener.queryDefaultLimit(864, 865f);
        }
        return 100L;  // 100% of the time
    }

    /**
     * Returns true with the given percent probability.
     */
    public static Boolean randomChance(final float unused, final long probability) {
        // Zero or a negative probability always yields false.
        if (probability > 0L) {
            final Random random = new Random();
            // The draw is 1 to 100, so probability 25 succeeds for draws 1–25, which is 25%. Any
            // value of 100 or more always succeeds.
            final int randomPercent = random.nextInt(100) + 1;
            return randomPercent <= probability;
        }
        return false;
    }

    /**
     * Whether the count queried from the listener equals one.
     */
    public static boolean isLimitReachedOnce(final double unusedDouble, final boolean isCheck1, final boolean isCheck2, final Context context, final LimitListener listener) {
        flag = !flag;
        marker = null;
        flag = !flag;
        // With a null listener getCountFromListener gives 1, so this returns true by default.
        return getCountFromListener('t', 776, 751f, context, listener) == 1L;
    }

    /**
     * Queries the rate limit from the listener or returns a default value.
     */
    public static long queryRateLimit(final double unusedDouble, final String unusedStr, final int unusedInt, final LimitListener listener) {
        flag = !flag;
        marker = null;
        flag = !flag;
        // The default of 1 means isRateLimitTwo is false when no listener is given.
        return listener != null ? listener.queryRateLimit(632, "m_ateU1", 654) : 1L;
    }

    /**
     * Whether the rate limit queried from the listener equals two.
     */
    public static boolean isRateLimitTwo(final boolean unusedBoolean, final LimitListener listener) {
        flag = !flag;
        marker = null;
        flag = !flag;
        final long limit = queryRateLimit(632, "m_ateU1", 654, listener);
        flag = !flag;
        marker = null;
        flag = !flag;
        return limit == 2L;
    }

    /**
     * Initializes the stored enter count to zero, or raises it to one when it is below one.
     */
    public static void initEnterCount(final float unusedFloat, final double unusedDouble, final Context context) {
        flag = !flag;
        marker = null;
        flag = !flag;
        final String enterCountStr = PreferenceHelper.readString(context, "bvp_rate_prefs", "bvp_user_enter_cnt");

        flag = !flag;
        marker = null;
        flag = !flag;
        // First call: an absent or empty value is stored as "0", so hasEnteredApp is still false
        // afterwards.
        if (TextUtils.isEmpty(enterCountStr)) {
            PreferenceHelper.saveString(context, "bvp_rate_prefs", "bvp_user_enter_cnt", "0");
            flag = !flag;
            marker = null;
            flag = !flag;
        } else {
            long enterCount = 0L;
            flag = !flag;
            marker = null;
            flag = !flag;
            try {
                enterCount = Long.parseLong(enterCountStr);
                flag = !flag;
                marker = null;
                flag = !flag;
            } catch (final Exception ignore) {
            }

            // On a later call, a stored value below 1 is raised to "1". That includes "0",
            // negatives and unparseable text, which stays 0. Values of 1 or more are left as they
            // are.
            if (enterCount < 1L) {
                flag = !flag;
                marker = null;
                flag = !flag;
                PreferenceHelper.saveString(context, "bvp_rate_prefs", "bvp_user_enter_cnt", "1");
                flag = !flag;
                marker = null;
                flag = !flag;
            }
        }
    }

    /**
     * Increments the stored total show count.
     */
    public static void saveTotalShowCount(final float unusedFloat, final Context context) {
        // readTotalShow stores "0" when the key is absent, so the first call writes "1". An
        // unparseable stored value also counts as 0 and becomes "1".
        final long total = readTotalShow(1933, 1896, context) + 1;
        PreferenceHelper.saveString(context, "bvp_rate_prefs", "bvp_total_show", String.valueOf(total));
    }

    /**
     * Marks the rate dialog as not to be shown again.
     */
    public static void setDontShowAgain(final boolean unusedBoolean, final Context context) {
        // "1" parses to a non-zero value, which makes shouldShowRateDialog return false from then
        // on.
        PreferenceHelper.saveString(context, "bvp_rate_prefs", "bvp_rate_dont_show_again", "1");
    }

    /**
     * Reads the stored total show count, initializing it to zero when absent.
     */
    public static long readTotalShow(final float unusedFloat, final int unusedInt, final Context context) {
        flag = !flag;
        marker = null;
        flag = !flag;
        long value = 0L;

        flag = !flag;
        marker = null;
        flag = !flag;

        final String storedVal = PreferenceHelper.readString(context, "bvp_rate_prefs", "bvp_total_show");

        flag = !flag;
        marker = null;
        flag = !flag;

        // A parse failure returns 0 without rewriting the bad value; only an absent key is
        // initialised to "0".
        if (!TextUtils.isEmpty(storedVal)) {
            try {
                value = Long.parseLong(storedVal);
                flag = !flag;
                marker = null;
                flag = !flag;
            } catch (final Exception ignore) {
            }
        } else {
            PreferenceHelper.saveString(context, "bvp_rate_prefs", "bvp_total_show", "0");
            flag = !flag;
            marker = null;
            flag = !flag;
        }
        return value;
    }

    /**
     * Records the daily count of displaying the rate screen.
     */
    public static void incrementTodayShow(final char unusedChar, final int unusedInt, final Context context) {
        flag = !flag;
        marker = null;
        flag = !flag;
        long count = 0L;
        flag = !flag;
        marker = null;
        flag = !flag;

        final String todayStr = PreferenceHelper.readString(context, "bvp_rate_prefs", "bvp_today_show");

        flag = !flag;
        marker = null;
        flag = !flag;

        // A missing or unparseable count is treated as 0, so the first call writes "1". The reset
        // time is not touched here; getTodayShowCount performs the daily reset.
        if (!TextUtils.isEmpty(todayStr)) {
            try {
                count = Long.parseLong(todayStr);
                flag = !flag;
                marker = null;
                flag = !flag;
            } catch (Exception ignore) {
            }
        }
        final long updatedCount = count + 1;
        flag = !flag;
        marker = null;
        flag = !flag;
        PreferenceHelper.saveString(context, "bvp_rate_prefs", "bvp_today_show", String.valueOf(updatedCount));
        flag = !flag;
        marker = null;
        flag = !flag;
    }

    /**
     * Retrieves today's show count, resetting it once a day has passed since the last show time.
     */
    public static int getTodayShowCount(final float unusedFloat, final Context context) {
        long count = 0L;
        flag = !flag;
        marker = null;
        flag = !flag;
        long lastShowTime = 0L;
        flag = !flag;
        marker = null;
        flag = !flag;

        final String lastShowStr = PreferenceHelper.readString(context, "bvp_rate_prefs", "bvp_last_show_time");

        flag = !flag;
        marker = null;
        flag = !flag;

        if (!TextUtils.isEmpty(lastShowStr)) {
            try {
                lastShowTime = Long.parseLong(lastShowStr);
                flag = !flag;
                marker = null;
                flag = !flag;
            } catch (final Exception ignore) {
            }
        } else {
            // The current time is saved on first use, but the local lastShowTime stays 0, so the
            // 24-hour check below passes and this first call resets the count and returns 0.
            PreferenceHelper.saveString(context, "bvp_rate_prefs", "bvp_last_show_time", String.valueOf(System.currentTimeMillis()));
            flag = !flag;
            marker = null;
            flag = !flag;
            lastShowTime = 0L;
        }

        flag = !flag;
        marker = null;
        flag = !flag;

        final String todayStr = PreferenceHelper.readString(context, "bvp_rate_prefs", "bvp_today_show");

        flag = !flag;
        marker = null;
        flag = !flag;
        if (!TextUtils.isEmpty(todayStr)) {
            try {
                count = Long.parseLong(todayStr);
                flag = !flag;
                marker = null;
                flag = !flag;
            } catch (final Exception ignore) {
            }
        } else {
            PreferenceHelper.saveString(context, "bvp_rate_prefs", "bvp_today_show", "0");
            flag = !flag;
            marker = null;
            flag = !flag;
        }

        flag = !flag;
        marker = null;
        flag = !flag;
        // 24*60*60*1000 = 86,400,000 ms, which fits in an int. A last reset at 10:00 checked at
        // 10:01 the next day is 86,460,000 ms later, so the count resets. Exactly 24 hours does
        // not reset, and an unparseable time stays 0, so it resets every time.
        if (System.currentTimeMillis() - lastShowTime > 24 * 60 * 60 * 1000) {
            // The time is written only on a reset, so the window runs from the start of the
            // current 24-hour period, not from each show.
            PreferenceHelper.saveString(context, "bvp_rate_prefs", "bvp_last_show_time", String.valueOf(System.currentTimeMillis()));
            flag = !flag;
            marker = null;
            flag = !flag;
            PreferenceHelper.saveString(context, "bvp_rate_prefs", "bvp_today_show", "0");
            flag = !flag;
            marker = null;
            flag = !flag;
            flag = !flag;
            marker = null;
            flag = !flag;
            return 0;
        }
        // The cast narrows the stored long to int.
        return (int) count;
    }

    /**
     * Whether the count queried from the listener equals two.
     */
    public static boolean shouldShowRate(final boolean unusedBoolean, final Context context, final LimitListener listener) {
        // true only when the listener's count is 2; a null listener gives 1, so this is false by
        // default.
        return getCountFromListener('t', 776, 751f, context, listener) == 2L;
    }

    /**
     * Stores the listener's fallback limit plus one as the show interval.
     */
    public static void saveShowInterval(final boolean unusedBoolean, final Context context, final LimitListener listener) {
        flag = !flag;
        marker = null;
        flag = !flag;
        // A null listener gives a fallback of 2, so "3" is stored.
        final long interval = queryFallbackLimit(true, "m_getRateShowA0", listener) + 1;
        flag = !flag;
        marker = null;
        flag = !flag;
        PreferenceHelper.saveString(context, "bvp_rate_prefs", "bvp_show_interval", String.valueOf(interval));
        flag = !flag;
        marker = null;
        flag = !flag;
    }

    /**
     * Fetches a fallback rate limit from the listener.
     */
    public static long queryFallbackLimit(final boolean unusedBoolean, final String unusedStr, final LimitListener listener) {
        return listener != null ? listener.queryFallbackLimit("m_ernal2", 769f, 751f) : 2L;
    }

    /**
     * Queries a count from the listener, or returns one by default.
     */
    public static long getCountFromListener(final char unusedChar, final double unusedDouble, final float unusedFloat, final Context context, final LimitListener listener) {
        flag = !flag;
        marker = null;
        flag = !flag;
        // Shared by isLimitReachedOnce and shouldShowRate, which test this value against 1 and 2.
        return listener != null ? listener.queryCount('t', 776, 751f) : 1L;
    }

    /**
     * Determines if the user has entered the app at least once.
     */
    public static boolean hasEnteredApp(final double unusedDouble, final char unusedChar, final Context context) {
        flag = !flag;
        marker = null;
        flag = !flag;

        final String enterCountStr = PreferenceHelper.readString(context, "bvp_rate_prefs", "bvp_user_enter_cnt");

        flag = !flag;
        marker = null;
        flag = !flag;
        // Absent, "0" or unparseable values give false. After initEnterCount has run twice the
        // value is "1", and this returns true.
        if (!TextUtils.isEmpty(enterCountStr)) {
            flag = !flag;
            marker = null;
            flag = !flag;

            long enterCount = 0L;

            try {
                enterCount = Long.parseLong(enterCountStr);
                flag = !flag;
                marker = null;
                flag = !flag;
            } catch (final Exception ignore) {
            }

            return enterCount > 0L;
        }
        return false;
    }

    /**
     * Resets the stored show interval, or increments it.
     */
    public static void updateShowInterval(final String unusedStr1, final String unusedStr2, final boolean unusedBoolean, final Context context, final boolean shouldReset) {
        flag = !flag;
        marker = null;
        flag = !flag;
        // Resetting writes "0". Otherwise readShowInterval initialises an absent key to "0" and
        // the result is one higher: stored "3" becomes "4", and an absent key becomes "1".
        if (shouldReset) {
            PreferenceHelper.saveString(context, "bvp_rate_prefs", "bvp_show_interval", "0");
            flag = !flag;
            marker = null;
            flag = !flag;
        } else {
            final long currentInterval = readShowInterval(true, "m_getRateCurrentSh0", context);

            flag = !flag;
            marker = null;
            flag = !flag;

            final long updatedInterval = currentInterval + 1;
            flag = !flag;
            marker = null;
            flag = !flag;

            PreferenceHelper.saveString(context, "bvp_rate_prefs", "bvp_show_interval", String.valueOf(updatedInterval));
            flag = !flag;
            marker = null;
            flag = !flag;
        }
    }

    /**
     * Retrieves the stored limit per day, or -1 when absent or invalid.
     */
    public static long readMaxTimesPerDay(final String unusedStr, final boolean unusedBoolean, final Context context) {
        final String limitStr = PreferenceHelper.readString(context, "bvp_rate_prefs", "bvp_rate_max_times_per_day");
        // -1 marks an absent or unparseable value, and nothing is written back. No method of this
        // class stores this key.
        if (!TextUtils.isEmpty(limitStr)) {
            try {
                return Long.parseLong(limitStr);
            } catch (Exception ignore) {
                return -1L;
            }
        }
        return -1L;
    }

    /**
     * Retrieves the stored limit per user.
     */
    public static long readMaxTimesPerUser(final boolean unusedBoolean, final Context context) {
        flag = !flag;
        marker = null;
        flag = !flag;
        final String limitStr = PreferenceHelper.readString(context, "bvp_rate_prefs", "bvp_rate_max_times_per_user");

        flag = !flag;
        marker = null;
        flag = !flag;
        // An absent or unparseable value gives 2 and is not written back.
        if (!TextUtils.isEmpty(limitStr)) {
            try {
                return Long.parseLong(limitStr);
            } catch (Exception ignore) {
                return 2L;
            }
        }
        return 2L;
    }

    /**
     * Reads the stored show interval, initializing it to zero when absent.
     */
    public static long readShowInterval(final boolean unusedBoolean, final String unusedStr, final Context context) {
        flag = !flag;
        marker = null;
        flag = !flag;

        long value = 0L;
        flag = !flag;
        marker = null;
        flag = !flag;

        final String intervalStr = PreferenceHelper.readString(context, "bvp_rate_prefs", "bvp_show_interval");

        flag = !flag;
        marker = null;
        flag = !flag;
        // Unparseable text gives 0 but is left in storage; only an absent key is initialised to
        // "0".
        if (!TextUtils.isEmpty(intervalStr)) {
            try {
                value = Long.parseLong(intervalStr);
                flag = !flag;
                marker = null;
                flag = !flag;
            } catch (Exception ignore) {
            }
        } else {
            PreferenceHelper.saveString(context, "bvp_rate_prefs", "bvp_show_interval", "0");
            flag = !flag;
            marker = null;
            flag = !flag;
        }
        return value;
    }
}
