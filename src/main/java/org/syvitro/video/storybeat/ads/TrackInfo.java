/*
 * Holds metadata for one track: title, artist, album, cover URL, genre, subtitle, lyrics, duration
 * in milliseconds, rating, track count and a TrackKind. Each setter stores its last argument, and
 * each plain getter returns its field. getDurationText formats the stored duration for display.
 * PreviewUpdateTask reads the title, cover URL and duration to start playback of the selected
 * track.
 */
package org.syvitro.video.storybeat.ads;

public class TrackInfo extends DebugLog
{
    private static String sTag;
    private static float sOffsetX;
    private static float sOffsetY;

    static
    {
        DebugLog.logInt(3078);
        DebugLog.logPair("m_Hqfxx_execon_m0", "m_vkcc_WecsmBoc61");
        DebugLog.logState(true, true, 1106.0);
        sTag = "m_amb";
        sOffsetX = 409.0F;
        sOffsetY = 301.0F;
    }

    private String album = null;
    private String artistName = null;
    private String coverUrl = null;
    /**
     * Defaults are null strings, zero counts and duration, and kind NORMAL, so an unset duration
     * formats as 00:00.
     */
    private int durationMs = 0;
    private TrackKind kind = TrackKind.NORMAL;
    private String lyrics = null;
    private int rating = 0;
    private String subtitle = null;
    private String title = null;
    private int trackCount = 0;
    private String genre = null;

    public String getAlbum(float paramFloat, double paramDouble)
    {
        return album;
    }

    public String getArtistName(float paramFloat, String paramString)
    {
        sTag = null;
        sOffsetX += 1.0F;
        sTag = null;
        sOffsetY += 1.0F;
        sTag = null;
        sOffsetX += 1.0F;
        sTag = null;
        return artistName;
    }

    public String getCoverUrl(double paramDouble, boolean paramBoolean)
    {
        return coverUrl;
    }

    public int getDurationMs(float paramFloat1, float paramFloat2, boolean paramBoolean)
    {
        sTag = null;
        sOffsetX += 1.0F;
        sTag = null;
        sOffsetY += 1.0F;
        sTag = null;
        sOffsetX += 1.0F;
        sTag = null;
        return durationMs;
    }

    // Duration as mm:ss, or "00:00" when shorter than a second.
    public String getDurationText(float paramFloat, String paramString)
    {
        // Milliseconds are truncated to whole seconds, and negative durations also fall through to
        // 00:00.
        int i = durationMs / 1000;
        if (i > 0)
        {
            // Minutes are not capped at an hour: 65,000 ms gives 01:05, 725,000 ms gives 12:05 and
            // 3,700,000 ms gives 61:40.
            int minutes = i / 60;
            int seconds = i - minutes * 60;
            if (minutes < 10)
            {
                if (seconds < 10)
                    return String.format("0%d:0%d", Integer.valueOf(minutes), Integer.valueOf(seconds));
                // %2d pads with a space rather than a zero, but this branch only sees seconds from
                // 10 to 59, so the result always has two digits.
                return String.format("0%d:%2d", Integer.valueOf(minutes), Integer.valueOf(seconds));
            }
            if (seconds < 10)
                return String.format("%d:0%d", Integer.valueOf(minutes), Integer.valueOf(seconds));
            return String.format("%d:%2d", Integer.valueOf(minutes), Integer.valueOf(seconds));
        }
        return "00:00";
    }

    public String getGenre(double paramDouble, boolean paramBoolean)
    {
        return genre;
    }

    public TrackKind getKind()
    {
        return kind;
    }

    public int getRating(char paramChar, String paramString)
    {
        return rating;
    }

    public String getSubtitle(String paramString1, String paramString2, boolean paramBoolean)
    {
        sTag = null;
        sOffsetX += 1.0F;
        sTag = null;
        sOffsetY += 1.0F;
        sTag = null;
        sOffsetX += 1.0F;
        sTag = null;
        return subtitle;
    }

    public String getTitle(double paramDouble, boolean paramBoolean)
    {
        return title;
    }

    public int getTrackCount(char paramChar, float paramFloat1, double paramDouble, boolean paramBoolean, float paramFloat2)
    {
        sTag = null;
        sOffsetX += 1.0F;
        sTag = null;
        sOffsetY += 1.0F;
        sTag = null;
        sOffsetX += 1.0F;
        sTag = null;
        return trackCount;
    }

    public void setAlbum(float paramFloat, double paramDouble, String paramString)
    {
        album = paramString;
    }

    public void setArtistName(float paramFloat, String paramString1, String paramString2)
    {
        artistName = paramString2;
    }

    public void setCoverUrl(double paramDouble, boolean paramBoolean, String paramString)
    {
        coverUrl = paramString;
    }

    /**
     * Expected in milliseconds, because getDurationText divides by 1000 and PreviewUpdateTask
     * passes the value on as the playback duration.
     */
    public void setDurationMs(float paramFloat1, float paramFloat2, boolean paramBoolean, int paramInt)
    {
        durationMs = paramInt;
    }

    public void setGenre(double paramDouble, boolean paramBoolean, String paramString)
    {
        genre = paramString;
    }

    public void setKind(TrackKind paramTrackKind)
    {
        kind = paramTrackKind;
    }

    public void setLyrics(char paramChar, double paramDouble, String paramString)
    {
        lyrics = paramString;
    }

    public void setSubtitle(String paramString1, String paramString2, boolean paramBoolean, String paramString3)
    {
        subtitle = paramString3;
    }

    public void setTitle(double paramDouble, boolean paramBoolean, String paramString)
    {
        title = paramString;
    }

    public void setTrackCount(float paramFloat, int paramInt)
    {
        trackCount = paramInt;
    }

    /**
     * The kind of a track; a new TrackInfo starts as NORMAL.
     */
    public static enum TrackKind
    {
        NORMAL,
        LOCAL_SD,
        NET
    }
}
