/*
 * Mirrors, as nested static classes, the tree Gson builds from the parsed result JSON. Each
 * lattice entry holds one json_1best, whose st holds string fields and an rt list; each rt holds a
 * ws list, each ws holds two ints and a cw list, and each cw holds three strings.
 * TransferAdapterHelper.getTransferBean fills this tree, and getDatalist and getContent walk it
 * from the top down. Gson maps JSON keys to these field names, so renaming a field leaves it null
 * after parsing rather than failing.
 */
package com.iflytek.base.engine_transfer.entities;

import java.util.List;

public class TransferResultInfo {


    /**
     * Each element becomes one Datalist in TransferAdapterHelper.getDatalist, in list order. That
     * loop reads this list without a null check.
     */
    private List<LatticeBean> lattice;

    public List<LatticeBean> getLattice() {
        return lattice;
    }

    public void setLattice(List<LatticeBean> lattice) {
        this.lattice = lattice;
    }

    public static class LatticeBean {

        /**
         * This only parses as an object after getTransferBean strips the quotes that wrap it in
         * the raw text. Gson cannot map a plain JSON string into this type.
         */
        private Json1bestBean json_1best;

        public Json1bestBean getJson_1best() {
            return json_1best;
        }

        public void setJson_1best(Json1bestBean json_1best) {
            this.json_1best = json_1best;
        }

        public static class Json1bestBean {

            private StBean st;

            public StBean getSt() {
                return st;
            }

            public void setSt(StBean st) {
                this.st = st;
            }

            public static class StBean {

                /**
                 * These are kept as strings. getDatalist parses bg and ed with Double.valueOf and
                 * divides by 1000, so "2500" becomes a startTime of 2.5.
                 */
                private String bg;
                private String ed;
                private String pa;
                private String rl;
                private String sc;
                /**
                 * getContent iterates this list without a null check, whereas it skips the nested
                 * ws and cw lists when they are null or empty.
                 */
                private List<RtBean> rt;

                public String getBg() {
                    return bg;
                }

                public String getEd() {
                    return ed;
                }

                public String getPa() {
                    return pa;
                }

                public String getRl() {
                    return rl;
                }

                public List<RtBean> getRt() {
                    return rt;
                }

                public String getSc() {
                    return sc;
                }

                public void setBg(String bg) {
                    this.bg = bg;
                }

                public void setEd(String ed) {
                    this.ed = ed;
                }

                public void setPa(String pa) {
                    this.pa = pa;
                }

                public void setRl(String rl) {
                    this.rl = rl;
                }

                public void setRt(List<RtBean> rt) {
                    this.rt = rt;
                }

                public void setSc(String sc) {
                    this.sc = sc;
                }

                public static class RtBean {

                    private List<WsBean> ws;

                    public List<WsBean> getWs() {
                        return ws;
                    }

                    public void setWs(List<WsBean> ws) {
                        this.ws = ws;
                    }

                    /**
                     * wb and we are int fields, unlike the string fields of st, so Gson must be
                     * able to read these JSON values as ints or parsing fails.
                     */
                    public static class WsBean {

                        private int wb;
                        private int we;
                        private List<CwBean> cw;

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
                             * getContent appends the w of every cw, in order across all ws and rt
                             * entries, to build a segment's text.
                             */
                            private String w;
                            private String wp;
                            private String wc;

                            public String getW() {
                                return w;
                            }

                            public String getWc() {
                                return wc;
                            }

                            public String getWp() {
                                return wp;
                            }

                            public void setW(String w) {
                                this.w = w;
                            }

                            public void setWc(String wc) {
                                this.wc = wc;
                            }

                            public void setWp(String wp) {
                                this.wp = wp;
                            }
                        }
                    }
                }
            }
        }
    }
}
