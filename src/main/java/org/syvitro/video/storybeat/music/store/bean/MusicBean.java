/*
 * Describes one music item. Store flags, versions and sort data sit in its own fields, while name,
 * icon file name, play time and network URL are read through the attached MusicMaterial, and each
 * falls back to an empty string or 0 while no material is set. Items order by ascending sort_num
 * through compareTo.
 */
package org.syvitro.video.storybeat.music.store.bean;

public class MusicBean extends BaseBean implements Comparable<MusicBean> {
    private String uniqid;
    private int g_id;
    private int is_new;
    private int sort_num;
    private int update_time;
    private int position;
    private int is_rec;
    private int is_m_banner;
    private int is_h_banner;
    private int is_h_cell;
    private int is_hot;
    private int is_paid;
    private String min_version;
    private String max_version;
    private int is_lock;
    /**
     * Source for the name, icon, time and URL getters; it may be null, and those getters then
     * return defaults rather than throwing.
     */
    private MusicMaterial material;

    private boolean isLocal;

    public int getG_id() {
        return g_id;
    }

    /**
     * Replaces the inherited field with the material's album, so calling setIconFileName on a
     * MusicBean does not change what this returns.
     */
    @Override
    public String getIconFileName() {
        return material != null ? material.getAlbum() : "";
    }

    public int getIs_h_banner() {
        return is_h_banner;
    }

    public int getIs_h_cell() {
        return is_h_cell;
    }

    public int getIs_hot() {
        return is_hot;
    }

    public int getIs_lock() {
        return is_lock;
    }

    public int getIs_m_banner() {
        return is_m_banner;
    }

    public int getIs_new() {
        return is_new;
    }

    public int getIs_paid() {
        return is_paid;
    }

    public int getIs_rec() {
        return is_rec;
    }

    public MusicMaterial getMaterial() {
        return material;
    }

    public String getMax_version() {
        return max_version;
    }

    public String getMin_version() {
        return min_version;
    }

    /**
     * Returns an empty string, not null, when material is missing, but a material whose data_url
     * is null still yields null.
     */
    public String getMusicNetUrl() {
        return material != null ? material.getData_url() : "";
    }

    /**
     * Ignores any name stored through setName: the material's name wins, or an empty string
     * without material.
     */
    @Override
    public String getName() {
        return material != null ? material.getName() : "";
    }

    public int getPosition() {
        return position;
    }

    public int getSort_num() {
        return sort_num;
    }

    /**
     * Returns the material's play time, or 0 with no material; each call also adds one to
     * MusicMaterial's static counter.
     */
    public int getTime() {
        return material != null ? material.getTime() : 0;
    }

    public String getUniqid() {
        return uniqid;
    }

    public int getUpdate_time() {
        return update_time;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public void setG_id(int g_id) {
        this.g_id = g_id;
    }


    public void setIs_h_banner(int is_h_banner) {
        this.is_h_banner = is_h_banner;
    }

    public void setIs_h_cell(int is_h_cell) {
        this.is_h_cell = is_h_cell;
    }

    public void setIs_hot(int is_hot) {
        this.is_hot = is_hot;
    }

    public void setIs_lock(int is_lock) {
        this.is_lock = is_lock;
    }

    public void setIs_m_banner(int is_m_banner) {
        this.is_m_banner = is_m_banner;
    }

    public void setIs_new(int is_new) {
        this.is_new = is_new;
    }

    public void setIs_paid(int is_paid) {
        this.is_paid = is_paid;
    }

    public void setIs_rec(int is_rec) {
        this.is_rec = is_rec;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public void setMaterial(MusicMaterial material) {
        this.material = material;
    }

    public void setMax_version(String max_version) {
        this.max_version = max_version;
    }

    public void setMin_version(String min_version) {
        this.min_version = min_version;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSort_num(int sort_num) {
        this.sort_num = sort_num;
    }

    public void setUniqid(String uniqid) {
        this.uniqid = uniqid;
    }

    public void setUpdate_time(int update_time) {
        this.update_time = update_time;
    }

    /**
     * Sorts ascending by sort_num: 3 against 7 gives -4, so this item comes first. A null argument
     * compares as equal.
     */
    @Override
    public int compareTo(MusicBean o) {
        return o != null ? this.sort_num - o.getSort_num() : 0;
    }
}
