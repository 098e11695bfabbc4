package org.syvitro.video.storybeat.media.config.ads;

/**
 * Supplies the rate prompt's limits from the remote rate configuration.
 */
public interface LimitListener {
    /** The chance, in percent, that an eligible launch shows the prompt. */
    long queryDefaultLimit(int unusedInt, float unusedFloat);

    /** The per-user setting of the rate configuration. */
    long queryRateLimit(int unusedInt, String unusedStr, int unusedInt2);

    /** How many eligible launches pass between two prompts. */
    long queryFallbackLimit(String unusedStr, float unusedFloat, float unusedFloat2);

    /** Which launch mode shows the prompt. */
    long queryCount(char unusedChar, int unusedInt, float unusedFloat);
}
