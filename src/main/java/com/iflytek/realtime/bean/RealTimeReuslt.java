/*
 * Gson model for the text messages the realtime test screen receives. The top level holds action,
 * context id, session id and type, plus one result object; that object holds a list of ws entries,
 * and each ws entry holds a list of cw entries. Gson matches JSON keys to these field names and
 * fills the fields by reflection, so renaming a field silently stops that key from being read. A
 * key missing from a message leaves an object or list null and a number at 0 or false.
 */
package com.iflytek.realtime.bean;

import java.util.List;

public class RealTimeReuslt {

    /**
     * The activity routes on this value: "result" and "started" each go to their own view, and any
     * other value, null included, goes to the error view.
     */
    private String action;
    private String contextId;
    /**
     * Null when the message has no result key, so check it before reading nested values.
     */
    private ResultBean result;
    private String sessionId;
    private String type;

    public String getAction() {
        return action;
    }

    public String getContextId() {
        return contextId;
    }

    public ResultBean getResult() {
        return result;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getType() {
        return type;
    }

    /**
     * Parsing does not go through these setters; Gson writes the fields itself.
     */
    public void setAction(String action) {
        this.action = action;
    }

    public void setContextId(String contextId) {
        this.contextId = contextId;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The nested classes are static so that Gson can create them without an enclosing instance.
     */
    public static class ResultBean {

        /**
         * bg : 0
         * ed : 0
         * ls : true
         * sn : 1
         * type : 0
         * ws : [{"wb":0,"cw":[{"rl":"0","sc":0,"w":"","wb":0,"wc":0,"we":0,"wp":""}],"we":0}]
         */

        private int bg;
        /**
         * A primitive field reads 0 or false both when the key holds that value and when the key
         * is missing, and the two cases cannot be told apart here.
         */
        private int ed;
        private boolean ls;
        private int sn;
        private int type;
        /**
         * Null, not empty, when the key is absent.
         */
        private List<WsBean> ws;

        public int getBg() {
            return bg;
        }

        public int getEd() {
            return ed;
        }

        public int getSn() {
            return sn;
        }

        public int getType() {
            return type;
        }

        public List<WsBean> getWs() {
            return ws;
        }

        public boolean isLs() {
            return ls;
        }

        public void setBg(int bg) {
            this.bg = bg;
        }

        public void setEd(int ed) {
            this.ed = ed;
        }

        public void setLs(boolean ls) {
            this.ls = ls;
        }

        public void setSn(int sn) {
            this.sn = sn;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setWs(List<WsBean> ws) {
            this.ws = ws;
        }

        public static class WsBean {
            /**
             * wb : 0
             * cw : [{"rl":"0","sc":0,"w":"","wb":0,"wc":0,"we":0,"wp":""}]
             * we : 0
             */

            private int wb;
            private List<CwBean> cw;
            private int we;

            public List<CwBean> getCw() {
                return cw;
            }

            public int getWb() {
                return wb;
            }

            public int getWe() {
                return we;
            }

            public void setCw(List<CwBean> cw) {
                this.cw = cw;
            }

            public void setWb(int wb) {
                this.wb = wb;
            }

            public void setWe(int we) {
                this.we = we;
            }

            public static class CwBean {
                /**
                 * rl : 0
                 * sc : 0
                 * w :
                 * wb : 0
                 * wc : 0
                 * we : 0
                 * wp :
                 */

                private String rl;
                /**
                 * Declared double so that fractional values parse; with an int field, Gson would
                 * reject a value such as 0.5 with a syntax error.
                 */
                private double sc;
                private String w;
                private int wb;
                private double wc;
                private int we;
                private String wp;

                public String getRl() {
                    return rl;
                }

                public double getSc() {
                    return sc;
                }

                public String getW() {
                    return w;
                }

                public int getWb() {
                    return wb;
                }

                public double getWc() {
                    return wc;
                }

                public int getWe() {
                    return we;
                }

                public String getWp() {
                    return wp;
                }

                public void setRl(String rl) {
                    this.rl = rl;
                }

                public void setSc(double sc) {
                    this.sc = sc;
                }

                public void setW(String w) {
                    this.w = w;
                }

                public void setWb(int wb) {
                    this.wb = wb;
                }

                public void setWc(double wc) {
                    this.wc = wc;
                }

                public void setWe(int we) {
                    this.we = we;
                }

                public void setWp(String wp) {
                    this.wp = wp;
                }
            }
        }
    }
}
