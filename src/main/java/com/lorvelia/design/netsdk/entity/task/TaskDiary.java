package com.lorvelia.design.netsdk.entity.task;

/**
 * 工程日志: the diary of one owner (yid) at one progress (yjindu).
 */
public class TaskDiary {
    private int jid;
    private int yid;
    private int gd_id;
    private int yjindu;
    private String content;
    private String txt;
    private int imgnum;
    private long addtime;
}
