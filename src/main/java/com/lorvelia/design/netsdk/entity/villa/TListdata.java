package com.lorvelia.design.netsdk.entity.villa;

import org.litepal.crud.DataSupport;

/**
 * One picture of the list: parsed from the API's JSON by Gson and stored as a favourite (收藏) by LitePal.
 */
public class TListdata extends DataSupport {
    private int pid;
    private String filename;
    private String title;
    private int width;
    private int height;

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
