package com.welrinix.vivi.entity;

/**
 * A music file of one category (type) with its display name.
 */
public class MusicBean {
    private String musicName;
    private String path;
    private int type;

    public MusicBean(String musicName, String path, int type) {
        this.musicName = musicName;
        this.path = path;
        this.type = type;
    }

    public String getMusicName() {
        return musicName;
    }

    public String getPath() {
        return path;
    }

    public int getType() {
        return type;
    }
}
