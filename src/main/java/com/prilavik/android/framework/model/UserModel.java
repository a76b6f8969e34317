/*
 * Each field is a String with a plain getter and setter, starting null; nothing is validated or
 * derived between them, so an instance holds whatever was last set.
 */
package com.prilavik.android.framework.model;

/**
 * The logged-in user as the screens read it; StaticInfo fills the stored fields.
 */
public class UserModel {

    /**
     * An instance starts with every field null until the setters run.
     */
    private String userId;
    private String nick;
    private String avatarUrl;
    private String pid;
    private String inviteCode;
    private String openId;
    private String openSid;
    /**
     * The three top* values are set one by one and nothing keeps them consistent, so changing one
     * leaves the others as they were.
     */
    private String topAccessToken;
    private String topAuthCode;
    /**
     * Kept as text, so comparing it with the current time needs parsing by the caller.
     */
    private String topExpireTime;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getOpenSid() {
        return openSid;
    }

    public void setOpenSid(String openSid) {
        this.openSid = openSid;
    }

    public String getTopAccessToken() {
        return topAccessToken;
    }

    public void setTopAccessToken(String topAccessToken) {
        this.topAccessToken = topAccessToken;
    }

    public String getTopAuthCode() {
        return topAuthCode;
    }

    public void setTopAuthCode(String topAuthCode) {
        this.topAuthCode = topAuthCode;
    }

    public String getTopExpireTime() {
        return topExpireTime;
    }

    public void setTopExpireTime(String topExpireTime) {
        this.topExpireTime = topExpireTime;
    }
}
