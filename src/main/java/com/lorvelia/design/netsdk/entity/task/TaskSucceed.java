/*
 * Holds five private int fields and declares no constructors or accessors.
 */
package com.lorvelia.design.netsdk.entity.task;

public class TaskSucceed  {
    private int contentname;
    private int contenttype;
    private int id;
    private int tempid;
    private int type;
}
