/*
 * Holds one video's fields as read from the device's video store: id, display name, file path,
 * size in bytes, frame width and height, thumbnail path and play length. MediaFileHelperTest
 * expects a scan to fill every one of them, with the id and the duration given as decimal strings
 * such as "1" and "15300".
 */
package com.app.model;

/**
 * A video of the device's video store.
 */
public class BaseVideoBean {
    private String videoId;
    private String displayName;
    private String filePath;
    private long size;
    private int width;
    private int height;
    private String thumbPath;
    /**
     * Milliseconds as text, e.g. "15300" for a 15.3 s video, so callers must parse it before doing
     * arithmetic with it.
     */
    private String duration;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
