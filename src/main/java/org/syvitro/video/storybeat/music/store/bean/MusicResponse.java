/*
 * Wraps a server reply: status, message, server time and a list of MusicGroupBean groups. Its
 * getters and setData increment a static counter, and initializing the class first writes debug
 * log lines.
 */
package org.syvitro.video.storybeat.music.store.bean;

import java.util.List;

public class MusicResponse extends DebugNumberLogger {
    /**
     * Starts at 404 after the static block; each getter adds 1 and setData adds 2, one before and
     * one after the assignment.
     */
    private static double requestCount;

    private int server_time;
    private int status;
    private String msg;

    private List<MusicGroupBean> data;

    static {
        logNumbers(1196.0, 1200, 1136.0, 1028.0);
        empty();
        logBoolean(true);
        requestCount = 404.0;
    }

    public List<MusicGroupBean> getData() {
        requestCount++;
        return data;
    }

    public String getMsg() {
        requestCount++;
        return msg;
    }

    public int getServer_time() {
        requestCount++;
        return server_time;
    }

    public int getStatus() {
        requestCount++;
        return status;
    }

    public void setData(List<MusicGroupBean> data) {
        requestCount++;
        this.data = data;
        requestCount++;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setServer_time(int server_time) {
        this.server_time = server_time;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
