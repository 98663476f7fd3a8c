package com.iflytek.base.lib_app.jzapp.http.entity.cloud;

import java.util.List;

/**
 * Reply of cloud/v1/classify: the file sources to filter the cloud list by, in groups (e.g. the
 * devices), each entry with its trigger type and file count, plus the total count.
 */
public class CloudClassify {
    private String totalNum;
    private List<ListDTOX> list;

    public String getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;
    }

    public List<ListDTOX> getList() {
        return list;
    }

    public void setList(List<ListDTOX> list) {
        this.list = list;
    }

    /** A group: its key, its title and its entries. */
    public static class ListDTOX {
        private String group;
        private String content;
        private List<ListDTO> list;

        public String getGroup() {
            return group;
        }

        public void setGroup(String group) {
            this.group = group;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public List<ListDTO> getList() {
            return list;
        }

        public void setList(List<ListDTO> list) {
            this.list = list;
        }

        /** An entry: its name, the number of files and the trigger type to filter by. */
        public static class ListDTO {
            private String content;
            private String num;
            private String triggerType;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getNum() {
                return num;
            }

            public void setNum(String num) {
                this.num = num;
            }

            public String getTriggerType() {
                return triggerType;
            }

            public void setTriggerType(String triggerType) {
                this.triggerType = triggerType;
            }
        }
    }
}
