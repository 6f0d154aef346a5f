package com.lorvelia.design.netsdk.entity.test;

/**
 * One work of the works list.
 */
public class TPicData {
    private int id;
    private String title;
    private String image;
    private String kind;
    private String space;
    private String style;
}
