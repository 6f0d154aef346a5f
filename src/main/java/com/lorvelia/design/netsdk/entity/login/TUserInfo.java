/*
 * The fields have no accessors, so the tests read them through Gson's JSON tree.
 */
package com.lorvelia.design.netsdk.entity.login;

/**
 * The signed-in expert's profile.
 */
public class TUserInfo {
    private String uid;
    private String username;
    private String realname;
    private String phone;
    private String zxgs;
}
