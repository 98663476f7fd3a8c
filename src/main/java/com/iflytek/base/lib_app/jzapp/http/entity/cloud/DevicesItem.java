/*
 * Holds one device entry with grouping data: model name, group, group name, model count, trigger
 * type and two flags for showing the group name and group line. It extends BaseObservable for data
 * binding and implements Serializable. None of its setters send change notifications, so bound
 * views show new values only after a rebind.
 */
package com.iflytek.base.lib_app.jzapp.http.entity.cloud;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import java.io.Serializable;

public class DevicesItem extends BaseObservable implements Serializable {
    @Bindable
    private String modelName;
    private String group;
    private int modelCount;
    private boolean showGroupName;
    private boolean showGroupLine;
    private String groupName;
    @Bindable
    private String triggerType;


    public String getGroup() {
        return group;
    }

    public String getGroupName() {
        return groupName;
    }
    @Bindable
    public int getModelCount() {
        return modelCount;
    }
    @Bindable
    public String getModelName() {
        return modelName;
    }
    @Bindable
    public String getTriggerType() {
        return triggerType;
    }

    public boolean isShowGroupLine() {
        return showGroupLine;
    }

    public boolean isShowGroupName() {
        return showGroupName;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setModelCount(int modelCount) {
        this.modelCount = modelCount;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public void setShowGroupLine(boolean showGroupLine) {
        this.showGroupLine = showGroupLine;
    }

    public void setShowGroupName(boolean showGroupName) {
        this.showGroupName = showGroupName;
    }

    public void setTriggerType(String triggerType) {
        this.triggerType = triggerType;
    }
}
