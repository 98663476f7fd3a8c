package com.iflytek.base.lib_app.jzapp.http.entity.cloud;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.List;

/**
 * A cloud file as the detail screens use it (cloud/v1/info, or the "val" object the H5 editor
 * hands back): ids and names, sizes and times, the media to play, the note's content blocks and
 * the AI state. It travels between screens as a Parcelable; the parcel holds the object as JSON.
 */
public class CloudDetailData implements Parcelable {

    private String projectId;
    private String fileName;
    private String originalName;
    private String sceneCode;
    private String model;
    private String modelType;
    private String fileSize;
    private long duration;
    private int textLen;
    private Long time;
    private boolean hasOCR;
    private MediaDTO media;
    private ProcessDTO process;
    private StateDTO state;
    private List<DataDTO> data;

    public CloudDetailData() {
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getOriginalName() {
        return originalName;
    }

    public void setOriginalName(String originalName) {
        this.originalName = originalName;
    }

    public String getSceneCode() {
        return sceneCode;
    }

    public void setSceneCode(String sceneCode) {
        this.sceneCode = sceneCode;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getModelType() {
        return modelType;
    }

    public void setModelType(String modelType) {
        this.modelType = modelType;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getTextLen() {
        return textLen;
    }

    public void setTextLen(int textLen) {
        this.textLen = textLen;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public boolean isHasOCR() {
        return hasOCR;
    }

    public void setHasOCR(boolean hasOCR) {
        this.hasOCR = hasOCR;
    }

    public MediaDTO getMedia() {
        return media;
    }

    public void setMedia(MediaDTO media) {
        this.media = media;
    }

    public ProcessDTO getProcess() {
        return process;
    }

    public void setProcess(ProcessDTO process) {
        this.process = process;
    }

    public StateDTO getState() {
        return state;
    }

    public void setState(StateDTO state) {
        this.state = state;
    }

    public List<DataDTO> getData() {
        return data;
    }

    public void setData(List<DataDTO> data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<CloudDetailData> CREATOR = new Creator<CloudDetailData>() {
        @Override
        public CloudDetailData createFromParcel(Parcel in) {
            return new Gson().fromJson(in.readString(), CloudDetailData.class);
        }

        @Override
        public CloudDetailData[] newArray(int size) {
            return new CloudDetailData[size];
        }
    };

    /** The file's media (audio/video): where to fetch it and how long it plays. */
    public static class MediaDTO {
        private String objectId;
        private String url;
        private long size;
        private long duration;

        public String getObjectId() {
            return objectId;
        }

        public void setObjectId(String objectId) {
            this.objectId = objectId;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public long getSize() {
            return size;
        }

        public void setSize(long size) {
            this.size = size;
        }

        public long getDuration() {
            return duration;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }
    }

    /** Progress of the server-side processing; regularity is e.g. "process" or "success". */
    public static class ProcessDTO {
        private String regularity;

        public String getRegularity() {
            return regularity;
        }

        public void setRegularity(String regularity) {
            this.regularity = regularity;
        }
    }

    /**
     * One content block of the note (rich-text delta): the inserted content (text or an embed
     * object) and its attributes.
     */
    public static class DataDTO {
        private Object insert;
        private AttributesDTO attributes;

        public Object getInsert() {
            return insert;
        }

        public void setInsert(Object insert) {
            this.insert = insert;
        }

        public AttributesDTO getAttributes() {
            return attributes;
        }

        public void setAttributes(AttributesDTO attributes) {
            this.attributes = attributes;
        }

        public static class AttributesDTO {
            private String shorthandStart;
            private String shorthandEnd;

            public String getShorthandStart() {
                return shorthandStart;
            }

            public void setShorthandStart(String shorthandStart) {
                this.shorthandStart = shorthandStart;
            }

            public String getShorthandEnd() {
                return shorthandEnd;
            }

            public void setShorthandEnd(String shorthandEnd) {
                this.shorthandEnd = shorthandEnd;
            }
        }
    }

    /**
     * State of the AI functions: editing, AI typesetting, smoothing (regularity), speaker roles
     * and voice. Each has a status (1 = switched on), a code (0 = available) and a message to
     * show when it is not. Parcelled as JSON, like the outer class.
     */
    public static class StateDTO implements Parcelable {
        private EditorDTO editor;
        private ArrangeDTO arrange;
        private RegularityDTO regularity;
        private RoleDTO role;
        private VoiceDTO voice;

        public EditorDTO getEditor() {
            return editor;
        }

        public void setEditor(EditorDTO editor) {
            this.editor = editor;
        }

        public ArrangeDTO getArrange() {
            return arrange;
        }

        public void setArrange(ArrangeDTO arrange) {
            this.arrange = arrange;
        }

        public RegularityDTO getRegularity() {
            return regularity;
        }

        public void setRegularity(RegularityDTO regularity) {
            this.regularity = regularity;
        }

        public RoleDTO getRole() {
            return role;
        }

        public void setRole(RoleDTO role) {
            this.role = role;
        }

        public VoiceDTO getVoice() {
            return voice;
        }

        public void setVoice(VoiceDTO voice) {
            this.voice = voice;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(new Gson().toJson(this));
        }

        public static final Creator<StateDTO> CREATOR = new Creator<StateDTO>() {
            @Override
            public StateDTO createFromParcel(Parcel in) {
                return new Gson().fromJson(in.readString(), StateDTO.class);
            }

            @Override
            public StateDTO[] newArray(int size) {
                return new StateDTO[size];
            }
        };

        /** The fields every state entry carries. */
        public static class StateItem {
            private int code;
            private int status;
            private String message;

            public int getCode() {
                return code;
            }

            public void setCode(int code) {
                this.code = code;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getMessage() {
                return message;
            }

            public void setMessage(String message) {
                this.message = message;
            }
        }

        public static class EditorDTO extends StateItem {
        }

        public static class ArrangeDTO extends StateItem {
        }

        public static class RegularityDTO extends StateItem {
        }

        public static class RoleDTO extends StateItem {
        }

        public static class VoiceDTO extends StateItem {
        }
    }
}
