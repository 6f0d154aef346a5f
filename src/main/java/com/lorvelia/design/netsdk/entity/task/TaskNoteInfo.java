package com.lorvelia.design.netsdk.entity.task;

/**
 * One note (memo) added to a task.
 */
public class TaskNoteInfo {
    private int zid;
    private int yid;
    private int task_mode;
    private String memo;
    private long addtime;
}
