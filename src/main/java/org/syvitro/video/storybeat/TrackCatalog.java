/*
 * Holds a fixed list of six TrackInfo entries that the constructor builds from bundled asset
 * paths. The first entry, "Store", has an empty audio path and duration 0; each of the others has
 * an icon, an mp3 path and a duration. getItemCount, getItems and getItem all read this one list,
 * and getItem returns null for an index outside it.
 */
package org.syvitro.video.storybeat;

import java.util.ArrayList;
import java.util.List;

import org.syvitro.video.storybeat.ads.TrackInfo;

public class TrackCatalog extends BaseConfig {
    private static String sKeyA = "m_ahovf";
    private static String sKeyB = "m_agms";
    private static int sVersion = 510;
    List<TrackInfo> items = new ArrayList();

    static {
        logFlags(true, "m_on_mvkcc_V1", true, (float) 1111);
        prepare();
        logDouble((double) 4088);
    }

    public TrackCatalog() {
        this.items.clear();
        this.items.add(this.createItem(true, "Store", "music/mymusic_icon.png", "", 0));
        this.items.add(this.createItem(true, "Boom", "music/boom_icon_1.png", "music/boom.mp3", 30015));
        this.items.add(this.createItem(true, "Hum", "music/hum_icon_2.png", "music/hum.mp3", 22986));
        this.items.add(this.createItem(true, "Cozy", "music/cozy_icon_3.png", "music/cozy.mp3", 17444));
        this.items.add(this.createItem(true, "Bababa", "music/bababa_icon_4.png", "music/bababa.mp3", 32712));
        this.items.add(this.createItem(true, "Brisk", "music/brisk_icon_5.png", "music/brisk.mp3", 22109));
    }

    /**
     * Maps the arguments onto setters as written: t goes to setTitle, the icon path p to
     * setSubtitle, the audio path a to setCoverUrl and d to setDurationMs. Every entry is given
     * NORMAL kind.
     */
    private TrackInfo createItem(boolean v, String t, String p, String a, int d) {
        TrackInfo item = new TrackInfo();
        item.setTitle(842.0, true, t);
        item.setSubtitle("m_Path012", "m_icIcon1", true, p);
        item.setCoverUrl(854.0, true, a);
        item.setDurationMs(793.0f, 853.0f, true, d);
        item.setKind(TrackInfo.TrackKind.NORMAL);
        return item;
    }

    public int getItemCount() {
        sKeyA = null;
        sKeyB = null;
        sKeyA = null;
        ++sVersion;
        sKeyA = null;
        sKeyB = null;
        sKeyA = null;
        return this.items.size();
    }

    /**
     * Returns the live list, so changes made through it also change what getItem and getItemCount
     * see.
     */
    public List<TrackInfo> getItems(float v) {
        return this.items;
    }

    public TrackInfo getItem(boolean v, double v1, int index) {
        return index >= 0 && index < this.items.size() ? (TrackInfo) this.items.get(index) : null;
    }
}
