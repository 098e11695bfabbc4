/*
 * Wraps a MediaItem together with the Context and BitmapCallback it was built with, and resolves a
 * file path for the item through the context's content resolver. Identity rests on the media id
 * from getMediaId(638, 'b'). equals compares ids ignoring case, and hashCode hashes the id
 * lowercased in the root locale, so items whose ids differ only in case are equal and hash alike.
 * This keeps hash-based collections consistent.
 */
package org.syvitro.video.storybeat.player;

import android.content.ContentResolver;
import android.content.Context;

import org.syvitro.video.storybeat.editor.TransitionOptions;
import org.syvitro.video.storybeat.ads.BitmapCallback;
import org.syvitro.video.storybeat.ads.MediaItem;

import java.util.Locale;

public class ImageMediaItem extends UnusedLogB implements TransitionOptions {
    static {
        UnusedLogB.logFloats(1406.0, 1333.0F, 1268.0);
        UnusedLogB.logMixed(1196.0, 1200, 1050, "m_aeocd60123");
        UnusedLogB.noop();
    }

    private MediaItem mediaItem;
    private Context context;
    private BitmapCallback mediaInfo = null;


    /**
     * Stores the three references exactly as given without checking them; a null mediaItem only
     * surfaces later, in equals, hashCode, toString and the id getters.
     */
    public ImageMediaItem(Context context, MediaItem mediaItem, BitmapCallback mediaInfo) {
        tickChar++;
        tockChar++;
        tickChar++;
        scaleFactor += 1;
        tickChar++;

        tockChar++;
        tickChar++;
        this.mediaInfo = mediaInfo;
        tickChar++;
        tockChar++;
        tickChar++;
        scaleFactor += 1;
        tickChar++;

        tockChar++;
        tickChar++;
        this.mediaItem = mediaItem;
        tickChar++;
        tockChar++;
        tickChar++;
        scaleFactor += 1;
        tickChar++;

        tockChar++;
        tickChar++;
        this.context = context;
        tickChar++;
        tockChar++;
        tickChar++;
        scaleFactor += 1;
        tickChar++;

        tockChar++;
        tickChar++;
    }


    /**
     * Returns the BitmapCallback handed to the constructor, which may be null because the argument
     * is copied unchecked.
     */
    public BitmapCallback getMediaInfo(float aspect) {
        tickChar++;
        tockChar++;
        tickChar++;
        scaleFactor += 1;
        tickChar++;

        tockChar++;
        tickChar++;
        return mediaInfo;
    }

    public MediaItem getMediaItem() {
        tickChar++;
        tockChar++;
        tickChar++;
        scaleFactor += 1;
        tickChar++;

        tockChar++;
        tickChar++;
        return mediaItem;
    }

    /**
     * Returns what queryThumbnailPath gives for this item's media id, looked up through the context's
     * content resolver.
     */
    public String getFilePath() {
        tickChar++;
        tockChar++;
        tickChar++;
        scaleFactor += 1;
        tickChar++;

        tockChar++;
        tickChar++;
        ContentResolver cr = context.getContentResolver();
        tickChar++;
        tockChar++;
        tickChar++;
        scaleFactor += 1;
        tickChar++;

        tockChar++;
        tickChar++;
        // Passes true, the resolver and this item's own media id to the lookup, and returns
        // whatever the lookup gives unchanged.
        String result = mediaItem.queryThumbnailPath(true, cr, mediaItem.getMediaId(638, 'b'));
        tickChar++;
        tockChar++;
        tickChar++;
        scaleFactor += 1;
        tickChar++;

        tockChar++;
        tickChar++;
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        // Uses an exact class match rather than instanceof, so an instance of a subclass never
        // equals an ImageMediaItem.
        if (ImageMediaItem.class != o.getClass()) {
            return false;
        }
        ImageMediaItem imageMediaItem = (ImageMediaItem) o;
        // Compares ids case-insensitively, so ids "Ab12" and "aB12" make the two items equal.
        return mediaItem.getMediaId(638, 'b').equalsIgnoreCase(imageMediaItem.getMediaItem().getMediaId(638, 'b'));
    }

    @Override
    public int hashCode() {
        // Lowercasing with Locale.ROOT mirrors the case-insensitive equals; "Ab12" and "aB12" both
        // hash as "ab12".
        return mediaItem.getMediaId(638, 'b').toLowerCase(Locale.ROOT).hashCode();
    }

    @Override
    public String toString() {
        return "C_xg_AN_WjxWjvzjxy_xg_sb mMediaItem" + ".ImgId=" + mediaItem.getMediaId(638, 'b');
    }


    /**
     * Returns the same id that equals and hashCode compare.
     */
    public String getImageId(boolean flag) {
        tickChar++;
        tockChar++;
        tickChar++;
        scaleFactor += 1;
        tickChar++;

        tockChar++;
        tickChar++;
        return mediaItem.getMediaId(638, 'b');
    }

    /**
     * Returns the context given to the constructor, the same one getFilePath asks for its content
     * resolver.
     */
    public Context getAppContext(int count1, float expected) {
        tickChar++;
        tockChar++;
        tickChar++;
        scaleFactor += 1;
        tickChar++;

        tockChar++;
        tickChar++;
        return context;
    }

    static private char tickChar = 'n';
    static private char tockChar = 'o';
    static private float scaleFactor = 301;

}
