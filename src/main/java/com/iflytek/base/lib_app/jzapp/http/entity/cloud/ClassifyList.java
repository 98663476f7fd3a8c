/*
 * Data holder for one classification entry, filled from the list returned by the cloud
 * classify-list request. It is plain getters and setters with no validation. The
 * existCurrentProject flag is reused on the client as the selection state of a row.
 */
package com.iflytek.base.lib_app.jzapp.http.entity.cloud;

public class ClassifyList {
    /**
     * id
     */
    private String id;

    /**
     * 分类名称
     */
    private String classifyName;

    /**
     * 该分类下的项目数量
     */
    private String count;

    /**
     * 排序
     */
    private int sort;

    /**
     * 是否存在当前项目
     */
    private boolean existCurrentProject;

    /**
     * 用户id
     */
    private String userId;

    /**
     * 创建时间
     */
    private long createTime;

    /**
     * 更新时间
     */
    private long updateTime;

    public String getClassifyName() {
        return classifyName;
    }

    /**
     * The count is kept and returned as a String and is never parsed, so it need not be numeric.
     */
    public String getCount() {
        return count;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getId() {
        return id;
    }

    public int getSort() {
        return sort;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isExistCurrentProject() {
        return existCurrentProject;
    }

    public void setClassifyName(String classifyName) {
        this.classifyName = classifyName;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * ClassifyManagerAdapter calls this on every row when the user taps one, so after a tap at
     * most one entry is flagged.
     */
    public void setExistCurrentProject(boolean existCurrentProject) {
        this.existCurrentProject = existCurrentProject;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
