/*
 * Holds the two entry lists, zxlc and bgsfs, that getDate's response is typed as. Each element has
 * five String fields: title, image, view_nums, puttime and kid. Each element type has setters,
 * getters and a toString.
 */
package com.lorvelia.design.netsdk.entity.project.testbean;

import java.util.List;

public class DFYTestBean {
    /**
     * Both lists stay null until set. The setter keeps the caller's list and the getter returns
     * that same reference, so changes made through either side show in this bean.
     */
    private List<ZxlcEntity> zxlc;
    private List<BgsfsEntity> bgsfs;

    public void setZxlc(List<ZxlcEntity> zxlc) {
        this.zxlc = zxlc;
    }

    public void setBgsfs(List<BgsfsEntity> bgsfs) {
        this.bgsfs = bgsfs;
    }

    /**
     * List.toString calls each element's toString, so the output nests, e.g.
     * DFYTestBean{zxlc=[ZxlcEntity{title='a', ...}], bgsfs=null}.
     */
    @Override
    public String toString() {
        return "DFYTestBean{" +
                "zxlc=" + zxlc +
                ", bgsfs=" + bgsfs +
                '}';
    }

    public List<ZxlcEntity> getZxlc() {
        return zxlc;
    }

    public List<BgsfsEntity> getBgsfs() {
        return bgsfs;
    }

    /**
     * A non-static inner class: each instance keeps a reference to an enclosing DFYTestBean, and
     * outside code must create it as bean.new ZxlcEntity().
     */
    public class ZxlcEntity {
        private String title;
        private String image;
        /**
         * view_nums and puttime are Strings, so values are kept as text and any numeric use needs
         * parsing by the caller.
         */
        private String view_nums;
        private String puttime;
        private String kid;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setView_nums(String view_nums) {
            this.view_nums = view_nums;
        }

        public void setPuttime(String puttime) {
            this.puttime = puttime;
        }

        public void setKid(String kid) {
            this.kid = kid;
        }

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }

        public String getView_nums() {
            return view_nums;
        }

        public String getPuttime() {
            return puttime;
        }

        public String getKid() {
            return kid;
        }

        @Override
        public String toString() {
            return "ZxlcEntity{" +
                    "title='" + title + '\'' +
                    ", image='" + image + '\'' +
                    ", view_nums='" + view_nums + '\'' +
                    ", puttime='" + puttime + '\'' +
                    ", kid='" + kid + '\'' +
                    '}';
        }
    }



    /**
     * Same five String fields as ZxlcEntity but a distinct type, so a list of one cannot be
     * assigned where the other is expected.
     */
    public class BgsfsEntity {
        private String title;
        private String image;
        private String view_nums;
        private String puttime;
        private String kid;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setView_nums(String view_nums) {
            this.view_nums = view_nums;
        }

        public void setPuttime(String puttime) {
            this.puttime = puttime;
        }

        public void setKid(String kid) {
            this.kid = kid;
        }

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }

        public String getView_nums() {
            return view_nums;
        }

        public String getPuttime() {
            return puttime;
        }

        public String getKid() {
            return kid;
        }

        @Override
        public String toString() {
            // Null fields print as 'null' inside the quotes, the same as in ZxlcEntity.
            return "BgsfsEntity{" +
                    "title='" + title + '\'' +
                    ", image='" + image + '\'' +
                    ", view_nums='" + view_nums + '\'' +
                    ", puttime='" + puttime + '\'' +
                    ", kid='" + kid + '\'' +
                    '}';
        }
    }
}
