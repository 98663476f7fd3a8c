/*
 * Mirrors a nested result as a tree of plain beans with public fields and getter/setter pairs and
 * no logic. A single word is reached by the path
 * lattice.get(i).json_1best.st.rt.get(j).ws.get(k).cw.get(m), and any level may be null if it was
 * never set.
 */
package com.elsavia.sdk.engine_transfer.entities;

import java.util.List;

public class TransferResultInfo {

    /**
     * The getter returns this same list reference, so changes made through it show up in the bean.
     */
    public List<LatticeBean> lattice;

    public List<LatticeBean> getLattice() {
        return lattice;
    }

    public void setLattice(List<LatticeBean> lattice) {
        this.lattice = lattice;
    }

    /**
     * One element of lattice; it holds nothing but its json_1best object.
     */
    public static class LatticeBean {

        public Json1bestBean json_1best;

        public Json1bestBean getJson_1best() {
            return json_1best;
        }

        public void setJson_1best(Json1bestBean json_1best) {
            this.json_1best = json_1best;
        }

        /**
         * A single layer that only wraps st.
         */
        public static class Json1bestBean {

            public StBean st;

            public StBean getSt() {
                return st;
            }

            public void setSt(StBean st) {
                this.st = st;
            }

            /**
             * Five string fields sit next to the rt list; unlike WsBean's int fields, these keep
             * their values as text.
             */
            public static class StBean {

                public String bg;
                public String ed;
                public String pa;
                public String rl;
                public String sc;
                /**
                 * Each RtBean in this list holds one ws list.
                 */
                public List<RtBean> rt;

                public String getBg() {
                    return bg;
                }

                public void setBg(String bg) {
                    this.bg = bg;
                }

                public String getEd() {
                    return ed;
                }

                public void setEd(String ed) {
                    this.ed = ed;
                }

                public String getPa() {
                    return pa;
                }

                public void setPa(String pa) {
                    this.pa = pa;
                }

                public String getRl() {
                    return rl;
                }

                public void setRl(String rl) {
                    this.rl = rl;
                }

                public String getSc() {
                    return sc;
                }

                public void setSc(String sc) {
                    this.sc = sc;
                }

                public List<RtBean> getRt() {
                    return rt;
                }

                public void setRt(List<RtBean> rt) {
                    this.rt = rt;
                }

                /**
                 * Holds only the ws list; the code assigns no order or meaning to its elements.
                 */
                public static class RtBean {

                    public List<WsBean> ws;

                    public List<WsBean> getWs() {
                        return ws;
                    }

                    public void setWs(List<WsBean> ws) {
                        this.ws = ws;
                    }

                    public static class WsBean {

                        /**
                         * wb and we are plain ints, so they read as 0 when never set, while the
                         * list and string fields read as null.
                         */
                        public int wb;
                        public int we;
                        public List<CwBean> cw;

                        public int getWb() {
                            return wb;
                        }

                        public void setWb(int wb) {
                            this.wb = wb;
                        }

                        public int getWe() {
                            return we;
                        }

                        public void setWe(int we) {
                            this.we = we;
                        }

                        public List<CwBean> getCw() {
                            return cw;
                        }

                        public void setCw(List<CwBean> cw) {
                            this.cw = cw;
                        }

                        /**
                         * Leaf of the tree: three strings and no further nesting.
                         */
                        public static class CwBean {

                            public String w;
                            public String wp;
                            public String wc;

                            public String getW() {
                                return w;
                            }

                            public void setW(String w) {
                                this.w = w;
                            }

                            public String getWp() {
                                return wp;
                            }

                            public void setWp(String wp) {
                                this.wp = wp;
                            }

                            public String getWc() {
                                return wc;
                            }

                            public void setWc(String wc) {
                                this.wc = wc;
                            }
                        }
                    }
                }


            }

        }
    }


}
