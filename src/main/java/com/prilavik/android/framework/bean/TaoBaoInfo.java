/*
 * Holds access and refresh token data as plain fields, each with one getter and one setter. The
 * class implements Serializable, so a serialized instance carries every field, access_token and
 * refresh_token included. Fields named *_expires_in are ints, while the *_valid values,
 * expire_time and refresh_token_valid_time are longs; no method converts between them or checks
 * them. Unset numbers read as 0 and unset strings as null.
 */
package com.prilavik.android.framework.bean;

import java.io.Serializable;

public class TaoBaoInfo implements Serializable {

    /**
     * The four numbered *_expires_in fields, expires_in and re_expires_in are int, so they cannot
     * hold any value above 2147483647.
     */
    private int w2_expires_in;
    private int r1_expires_in;
    /**
     * taobao_open_uid and open_uid are separate fields with separate accessors, and nothing here
     * keeps the two in step.
     */
    private String taobao_open_uid;
    private String token_type;
    private String open_uid;
    private int r2_expires_in;
    private int w1_expires_in;
    private String taobao_user_nick;
    /**
     * r2_valid, w2_valid, expire_time, r1_valid, w1_valid and refresh_token_valid_time are long;
     * the class keeps them as set and computes none of them from the int fields.
     */
    private long r2_valid;
    private long w2_valid;
    private long expire_time;
    private long r1_valid;
    private long w1_valid;
    private int expires_in;
    private long refresh_token_valid_time;
    /**
     * access_token and refresh_token are not transient, so default Java serialization writes them
     * out with the rest of the object.
     */
    private String access_token;
    private int re_expires_in;
    private String refresh_token;

    public String getTaobao_open_uid() {
        return taobao_open_uid;
    }

    public void setTaobao_open_uid(String taobao_open_uid) {
        this.taobao_open_uid = taobao_open_uid;
    }

    public String getToken_type() {
        return token_type;
    }

    public void setToken_type(String token_type) {
        this.token_type = token_type;
    }

    public int getR1_expires_in() {
        return r1_expires_in;
    }

    public void setR1_expires_in(int r1_expires_in) {
        this.r1_expires_in = r1_expires_in;
    }

    public String getOpen_uid() {
        return open_uid;
    }

    public void setOpen_uid(String open_uid) {
        this.open_uid = open_uid;
    }

    public int getW1_expires_in() {
        return w1_expires_in;
    }

    public void setW1_expires_in(int w1_expires_in) {
        this.w1_expires_in = w1_expires_in;
    }

    public String getTaobao_user_nick() {
        return taobao_user_nick;
    }

    public void setTaobao_user_nick(String taobao_user_nick) {
        this.taobao_user_nick = taobao_user_nick;
    }

    public long getW2_valid() {
        return w2_valid;
    }

    public void setW2_valid(long w2_valid) {
        this.w2_valid = w2_valid;
    }

    /**
     * expires_in stands apart from the numbered variants; each has its own accessor pair, and none
     * is computed from another.
     */
    public int getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(int expires_in) {
        this.expires_in = expires_in;
    }

    public long getW1_valid() {
        return w1_valid;
    }

    public void setW1_valid(long w1_valid) {
        this.w1_valid = w1_valid;
    }

    public long getRefresh_token_valid_time() {
        return refresh_token_valid_time;
    }

    public void setRefresh_token_valid_time(long refresh_token_valid_time) {
        this.refresh_token_valid_time = refresh_token_valid_time;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public long getR1_valid() {
        return r1_valid;
    }

    public void setR1_valid(long r1_valid) {
        this.r1_valid = r1_valid;
    }

    public int getW2_expires_in() {
        return w2_expires_in;
    }

    public void setW2_expires_in(int w2_expires_in) {
        this.w2_expires_in = w2_expires_in;
    }

    public long getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(long expire_time) {
        this.expire_time = expire_time;
    }

    public int getRe_expires_in() {
        return re_expires_in;
    }

    public void setRe_expires_in(int re_expires_in) {
        this.re_expires_in = re_expires_in;
    }

    public int getR2_expires_in() {
        return r2_expires_in;
    }

    public void setR2_expires_in(int r2_expires_in) {
        this.r2_expires_in = r2_expires_in;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public long getR2_valid() {
        return r2_valid;
    }

    public void setR2_valid(long r2_valid) {
        this.r2_valid = r2_valid;
    }

}
