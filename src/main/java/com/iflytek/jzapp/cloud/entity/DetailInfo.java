package com.iflytek.jzapp.cloud.entity;

/**
 * One row of the file-info list: a title and its value. The name row also carries the file id
 * and the original file name, which the rename dialog needs.
 */
public class DetailInfo {
    private String title;
    private String summary;
    private String id;
    private String originalName;

    public DetailInfo(String title, String summary) {
        this.title = title;
        this.summary = summary;
    }

    public DetailInfo(String title, String summary, String id, String originalName) {
        this.title = title;
        this.summary = summary;
        this.id = id;
        this.originalName = originalName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOriginalName() {
        return originalName;
    }

    public void setOriginalName(String originalName) {
        this.originalName = originalName;
    }
}
