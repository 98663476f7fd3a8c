/*
 * Carries one detail record (title, content, text, dates, user and cloud project ids) and
 * serializes it through a Parcel. The nullable Long ids are written as a presence byte followed by
 * the value, strings are written directly, and the Parcel constructor reads everything back in
 * write order. The label field is never parceled, so a copy rebuilt from a Parcel always has a
 * null label.
 */
package com.iflytek.base.lib_app.jzapp.http.entity.cloud;

import android.os.Parcel;
import android.os.Parcelable;

public class DetailData implements Parcelable {
    private Long id;
    private String title;
    /**
     * Typed Object. It holds whatever the setter stores but is left out of writeToParcel and the
     * Parcel constructor.
     */
    private Object label;
    private String content;
    private String text;
    private String updateDate;
    private String createDate;
    private String userId;
    private Long cloudProjectId;

    /**
     * Builds an empty record that callers fill through the setters.
     */
    public DetailData() {
    }

    public DetailData(Parcel in) {
        updateDate = in.readString();
        // Presence byte: 0 means the writer had null; any other value means a long follows.
        if (in.readByte() == 0) {
            cloudProjectId = null;
        } else {
            cloudProjectId = in.readLong();
        }
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        text = in.readString();
        createDate = in.readString();
        content = in.readString();
        title = in.readString();
        userId = in.readString();
    }

    public static final Creator<DetailData> CREATOR = new Creator<DetailData>() {
        @Override
        public DetailData createFromParcel(Parcel in) {
            return new DetailData(in);
        }

        @Override
        public DetailData[] newArray(int size) {
            return new DetailData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the Parcel constructor field for field. Example: updateDate "a",
     * cloudProjectId 42 and id null write "a", then byte 1 and long 42, then byte 0, then the five
     * remaining strings. Reading consumes that same sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(updateDate);
        if (cloudProjectId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(cloudProjectId);
        }
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        dest.writeString(text);
        dest.writeString(createDate);
        dest.writeString(content);
        dest.writeString(title);
        dest.writeString(userId);
    }

    public Long getCloudProjectId() {
        return cloudProjectId;
    }

    public String getContent() {
        return content;
    }

    public String getCreateDate() {
        return createDate;
    }

    public Long getId() {
        return id;
    }

    public Object getLabel() {
        return label;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getUserId() {
        return userId;
    }

    public void setCloudProjectId(Long cloudProjectId) {
        this.cloudProjectId = cloudProjectId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLabel(Object label) {
        this.label = label;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
