/*
 * Serializable holder for one task record, filled and read through plain getters and setters. Two
 * getters derive display text instead of returning a field: getShowState builds a status label
 * from stime and is_sign, and getYjinduStr maps the numeric yjindu code to a label. No method
 * changes any other field, so instances can be filled in any order.
 */
package com.lorvelia.design.netsdk.entity.task;

import java.io.Serializable;

public class TaskData implements Serializable {

    //任务相关信息
    private int gd_id;  // 大任务id
    private int task_mode;  // 任务模式
    private int yid;  // 业主 id
    private String cname;  // 业主姓名
    private String cphone;  // 业主电话
    private int jid;  // 工长 id
    private int zid;  // 装修部门id
    private String workerPhone;  // 工长 电话
    /**
     * Stored and returned as is; getShowState does not read it, so changing status alone never
     * changes the displayed label.
     */
    private int status;  // 任务状态

    //任务时间安排
    private long ftime; // 任务时间
    /**
     * getShowState treats 0 here as "no time arranged", so 0 is the unscheduled marker, not a real
     * time.
     */
    private long stime; // 任务预计安排时间
    private long apply_ftime;
    private long apply_stime;

    //进度相关信息
    private int jpass;  // 完工进度
    private int yjindu;// 验收进度

    // 工程花絮
    private int is_diary;
    //打卡
    private int is_sign;  // 0:未签到       1:已签到      其他:未完成

    private int wlid;  // 物料id
    private String zxgs;  // 装修公司
    private String zxb_add;  // 装修工长所在地
    /**
     * Has no setter; only getShowState writes it, so it holds whatever label the last call
     * computed and stays null if that getter was never called.
     */
    private String showState;

    //返回给用户状态现有用户做任务
    public String getShowState() {

        // stime is checked before is_sign, so a task with stime 0 reports "未安排时间" even if is_sign
        // is 1.
        if(stime == 0){
            showState = "未安排时间";
        }else{
            // With stime non-zero, is_sign 0 gives "未到场打卡", 1 gives "未离开打卡", and any other value,
            // for example 2, falls to the final branch "未处理验收".
            if(is_sign == 0){
                showState="未到场打卡";
            }else if(is_sign == 1){
                showState="未离开打卡";
            }
            else
                showState="未处理验收";
        }
        return showState;
    }
    public String getCphone() {
        return cphone;
    }

    public void setCphone(String cphone) {
        this.cphone = cphone;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getWlid() {
        return wlid;
    }

    public void setWlid(int wlid) {
        this.wlid = wlid;
    }

    public int getGd_id() {
        return gd_id;
    }

    public void setGd_id(int gd_id) {
        this.gd_id = gd_id;
    }

    public int getYjindu() {
        return yjindu;
    }

    /**
     * Codes 1 to 9 each map to a fixed label; 0, negative or values above 9 match no case and
     * return an empty string, never null.
     */
    public String getYjinduStr() {
        String type = "";
        switch (yjindu) {
            case 1:
                type = "签装修保";
                break;
            case 2:
                type = "水电验收";
                break;
            case 3:
                type = "泥木验收";
                break;
            case 4:
                type = "油漆验收";
                break;
            case 5:
                type = "竣工验收";
                break;
            case 6:
                type = "投诉验收";
                break;
            case 7:
                type = "其他验收";
                break;
            case 8:
                type = "材料验收";
                break;
            case 9:
                type = "突击检查";
                break;
        }
        return type;
    }

    public long getFtime() {
        return ftime;
    }

    public void setFtime(long ftime) {
        this.ftime = ftime;
    }

    public long getStime() {
        return stime;
    }

    public void setStime(long stime) {
        this.stime = stime;
    }

    public long getApply_ftime() {
        return apply_ftime;
    }

    public void setApply_ftime(long apply_ftime) {
        this.apply_ftime = apply_ftime;
    }

    public long getApply_stime() {
        return apply_stime;
    }

    public void setApply_stime(long apply_stime) {
        this.apply_stime = apply_stime;
    }

    public int getJid() {
        return jid;
    }

    public void setJid(int jid) {
        this.jid = jid;
    }

    public int getYid() {
        return yid;
    }

    public void setYid(int yid) {
        this.yid = yid;
    }

    public int getZid() {
        return zid;
    }

    public void setZid(int zid) {
        this.zid = zid;
    }

    public int getJpass() {
        return jpass;
    }

    public void setJpass(int jpass) {
        this.jpass = jpass;
    }

    /**
     * Controls the label that getYjinduStr returns; no range check is made here.
     */
    public void setYjindu(int yjindu) {
        this.yjindu = yjindu;
    }

    public int getTask_mode() {
        return task_mode;
    }

    public void setTask_mode(int task_mode) {
        this.task_mode = task_mode;
    }

    public String getZxgs() {
        return zxgs;
    }

    public void setZxgs(String zxgs) {
        this.zxgs = zxgs;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getZxb_add() {
        return zxb_add;
    }

    public void setZxb_add(String zxb_add) {
        this.zxb_add = zxb_add;
    }

    public String getWorkerPhone() {
        return workerPhone;
    }

    public void setWorkerPhone(String workerPhone) {
        this.workerPhone = workerPhone;
    }

    public int getIs_sign() {
        return is_sign;
    }

    public void setIs_sign(int is_sign) {
        this.is_sign = is_sign;
    }

    public int getIs_diary() {
        return is_diary;
    }

    public void setIs_diary(int is_diary) {
        this.is_diary = is_diary;
    }

    /**
     * Lists every field except cphone and showState, so neither the phone number nor the last
     * computed label shows up in log output.
     */
    @Override
    public String toString() {
        return "TaskData{" +
                "ftime=" + ftime +
                ", stime=" + stime +
                ", apply_ftime=" + apply_ftime +
                ", apply_stime=" + apply_stime +
                ", jid=" + jid +
                ", yid=" + yid +
                ", zid=" + zid +
                ", jpass=" + jpass +
                ", yjindu=" + yjindu +
                ", task_mode=" + task_mode +
                ", is_diary=" + is_diary +
                ", is_sign=" + is_sign +
                ", gd_id=" + gd_id +
                ", wlid=" + wlid +
                ", zxgs='" + zxgs + '\'' +
                ", cname='" + cname + '\'' +
                ", zxb_add='" + zxb_add + '\'' +
                ", workerPhone='" + workerPhone + '\'' +
                ", status=" + status +
                '}';
    }
}
