/*
 * Groups a list of MusicBean items under an id, icon, description and sort number, and orders
 * groups by ascending sort_num. Several getters and compareTo also add to one static counter.
 */
package org.syvitro.video.storybeat.music.store.bean;

import java.util.List;

public class MusicGroupBean extends BaseBean implements Comparable<MusicGroupBean> {
    /**
     * Shared by all instances and only ever incremented, by getDesc, getIcon, getSort_num and
     * compareTo; one compareTo call adds 2, since it also calls o.getSort_num().
     */
    private static int accessCount = 618;

    private String icon;
    private int id;
    private int sort_num;
    private String desc;
    private List<MusicBean> conf;

    public List<MusicBean> getConf() {
        return conf;
    }

    public String getDesc() {
        accessCount++;
        return desc;
    }

    public String getIcon() {
        accessCount++;
        return icon;
    }

    public int getId() {
        return id;
    }

    public int getSort_num() {
        accessCount++;
        return sort_num;
    }

    public void setConf(List<MusicBean> conf) {
        this.conf = conf;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSort_num(int sort_num) {
        this.sort_num = sort_num;
    }

    @Override
    public int compareTo(MusicGroupBean o) {
        accessCount++;
        return o != null ? this.sort_num - o.getSort_num() : 0;
    }
}
