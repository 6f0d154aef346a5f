package com.lorvelia.design.netsdk.entity.task;

/**
 * One attendance sign of a site (jid).
 */
public class TaskCheckIn {
    private int jid;
    private int yid;
    private int status;
    private int yjindu;
    private String memo;
    private long addtime;
}
