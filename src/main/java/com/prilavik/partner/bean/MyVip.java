/*
 * Serializable model of a paged list response: a meta part telling whether another page follows, a
 * vip_num count, and a list of entries holding nick_name, mobile, avatar, join_time, is_dianzhu,
 * oneself and money. No field has an initializer, so before its setter runs each reference is
 * null, each number zero and each flag false. Getters return the stored references, so editing the
 * returned list edits this object.
 */
package com.prilavik.partner.bean;

import java.io.Serializable;
import java.util.List;

public class MyVip implements Serializable {

    private MetaBean meta;
    private int vip_num;
    private List<ObjectsBean> objects;

    public MetaBean getMeta() {
        return meta;
    }

    public void setMeta(MetaBean meta) {
        this.meta = meta;
    }

    public int getVip_num() {
        return vip_num;
    }

    public void setVip_num(int vip_num) {
        this.vip_num = vip_num;
    }

    public List<ObjectsBean> getObjects() {
        return objects;
    }

    public void setObjects(List<ObjectsBean> objects) {
        this.objects = objects;
    }

    /**
     * Carries only has_next, which defaults to false, so an unset value reads as no further page.
     */
    public static class MetaBean {
        private boolean has_next;

        public boolean isHas_next() {
            return has_next;
        }

        public void setHas_next(boolean has_next) {
            this.has_next = has_next;
        }
    }

    public static class ObjectsBean implements Serializable {
        private String nick_name;
        private String mobile;
        private boolean is_dianzhu;
        private String avatar;
        private String join_time;
        private int oneself;
        /**
         * Numeric amount stored as a double, 0.0 until setMoney runs.
         */
        private double money;

        public String getNick_name() {
            return nick_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public boolean isIs_dianzhu() {
            return is_dianzhu;
        }

        public void setIs_dianzhu(boolean is_dianzhu) {
            this.is_dianzhu = is_dianzhu;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getJoin_time() {
            return join_time;
        }

        public void setJoin_time(String join_time) {
            this.join_time = join_time;
        }

        public int getOneself() {
            return oneself;
        }

        public void setOneself(int oneself) {
            this.oneself = oneself;
        }

        public double getMoney() {
            return money;
        }

        public void setMoney(double money) {
            this.money = money;
        }

        /**
         * Second accessor for is_dianzhu that returns exactly what isIs_dianzhu() returns.
         */
        public boolean is_dianzhu() {
            return is_dianzhu;
        }
    }
}
