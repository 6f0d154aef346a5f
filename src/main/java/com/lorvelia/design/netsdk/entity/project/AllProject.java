/*
 * Plain data holder for one element of the list getAllProject requests. It has private fields, a
 * setter and a getter for each, and a toString that prints them all. Its fields match
 * ProjectComplain's.
 */
package com.lorvelia.design.netsdk.entity.project;

public class AllProject  {

    /**
     * Field names are kept as they stand. A field no setter has written stays null if it is a
     * String and 0 if it is an int.
     */
    private String zxgs;
    private int task_mode;
    /**
     * Like every int field here, this holds at most 2147483647; larger numbers cannot be stored.
     */
    private int apply_stime;
    private int stime;
    private String zxb_add;
    private String workerPhone;
    private int apply_ftime;
    private int zid;
    private int ftime;
    private int jid;
    private int yid;
    private String cname;
    private int jpass;
    private int yjindu;

    /**
     * Strings are wrapped in single quotes and ints printed bare, so a fresh instance prints
     * AllProject{zxgs='null', task_mode=0, ...}.
     */
    @Override
    public String toString() {
        return "AllProject{" +
                "zxgs='" + zxgs + '\'' +
                ", task_mode=" + task_mode +
                ", apply_stime=" + apply_stime +
                ", stime=" + stime +
                ", zxb_add='" + zxb_add + '\'' +
                ", workerPhone='" + workerPhone + '\'' +
                ", apply_ftime=" + apply_ftime +
                ", zid=" + zid +
                ", ftime=" + ftime +
                ", jid=" + jid +
                ", yid=" + yid +
                ", cname='" + cname + '\'' +
                ", jpass=" + jpass +
                ", yjindu=" + yjindu +
                '}';
    }

    /**
     * Setters store the value without checks; null Strings and any int, negatives included, are
     * accepted.
     */
    public void setZxgs(String zxgs) {
        this.zxgs = zxgs;
    }

    public void setTask_mode(int task_mode) {
        this.task_mode = task_mode;
    }

    public void setApply_stime(int apply_stime) {
        this.apply_stime = apply_stime;
    }

    public void setStime(int stime) {
        this.stime = stime;
    }

    public void setZxb_add(String zxb_add) {
        this.zxb_add = zxb_add;
    }

    public void setWorkerPhone(String workerPhone) {
        this.workerPhone = workerPhone;
    }

    public void setApply_ftime(int apply_ftime) {
        this.apply_ftime = apply_ftime;
    }

    public void setZid(int zid) {
        this.zid = zid;
    }

    public void setFtime(int ftime) {
        this.ftime = ftime;
    }

    public void setJid(int jid) {
        this.jid = jid;
    }

    public void setYid(int yid) {
        this.yid = yid;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public void setJpass(int jpass) {
        this.jpass = jpass;
    }

    public void setYjindu(int yjindu) {
        this.yjindu = yjindu;
    }

    /**
     * Getters return the stored value unchanged; the class keeps no derived state.
     */
    public String getZxgs() {
        return zxgs;
    }

    public int getTask_mode() {
        return task_mode;
    }

    public int getApply_stime() {
        return apply_stime;
    }

    public int getStime() {
        return stime;
    }

    public String getZxb_add() {
        return zxb_add;
    }

    /**
     * workerPhone is a String, so leading zeros or formatting stay exactly as set.
     */
    public String getWorkerPhone() {
        return workerPhone;
    }

    public int getApply_ftime() {
        return apply_ftime;
    }

    public int getZid() {
        return zid;
    }

    public int getFtime() {
        return ftime;
    }

    public int getJid() {
        return jid;
    }

    public int getYid() {
        return yid;
    }

    public String getCname() {
        return cname;
    }

    public int getJpass() {
        return jpass;
    }

    public int getYjindu() {
        return yjindu;
    }
}
