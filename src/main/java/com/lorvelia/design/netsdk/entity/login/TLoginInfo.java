package com.lorvelia.design.netsdk.entity.login;

/**
 * Sign-in answer: the user's id and the token later requests carry.
 */
public class TLoginInfo {
    private String uid;
    private String to8to_token;
}
