/*
 * Serializable holder of one speaker: the id from speaker separation and the name shown for it,
 * both readable and settable.
 */
package com.iflytek.base.engine_transfer.richtext.entities;

import java.io.Serializable;

/**
 * 说话人：角色分离得到的 id 与显示的名字
 */
public class SpeakerInfo implements Serializable {

    private String id;
    private String name;

    /**
     * Leaves id and name null until the setters run.
     */
    public SpeakerInfo() {
    }

    public SpeakerInfo(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "SpeakerInfo{id='" + id + "', name='" + name + "'}";
    }
}
