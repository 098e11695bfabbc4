/*
 * Holds one track's metadata (album, artist, size, URL, description, id and play time), which
 * MusicBean reads to produce its icon, name, URL and time. Reading album, artist, desc or time
 * adds one to a static float counter shared by all instances.
 */
package org.syvitro.video.storybeat.music.store.bean;

public class MusicMaterial extends BaseBean {
    /**
     * Starts at 751 and only grows: a MusicBean.getTime call raises it by one, while getData_size,
     * getData_url and getId leave it unchanged.
     */
    private static float accessCount = 751;

    private String album;
    private String artist;
    private int data_size;
    private String data_url;
    private String desc;
    private int id;
    private int time;

    public String getAlbum() {
        accessCount++;
        return album;
    }

    public String getArtist() {
        accessCount++;
        return artist;
    }

    public int getData_size() {
        return data_size;
    }

    public String getData_url() {
        return data_url;
    }

    public String getDesc() {
        accessCount++;
        return desc;
    }

    public int getId() {
        return id;
    }

    public int getTime() {
        accessCount++;
        return time;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setData_size(int data_size) {
        this.data_size = data_size;
    }

    public void setData_url(String data_url) {
        this.data_url = data_url;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
