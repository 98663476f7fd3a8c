/*
 * Generic reply type holding a status code, a description and a payload of type T in biz.
 */
package com.iflytek.base.lib_app.jzapp.http.api;

public class ResponseRealTime<T>{
        public T biz;
        public String code;
        public String desc;

        public T getBiz() {
            return biz;
        }

        /**
         * getData() is an alias for getBiz(); both read the same biz field.
         */
        public T getData() {
            return biz;
        }

        public String getCode() {
            return code;
        }

        public String getDesc() {
            return desc;
        }

        public void setBiz(T biz) {
            this.biz = biz;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
}
