/*
 * Models a login response as a meta part, holding a message and a code, and a results part,
 * holding a title, a url, a new_user value and a list of labelled buttons. Every field is created
 * with a non-null default (empty strings, -1 for numbers, empty lists), so code reading a freshly
 * built object needs no null checks.
 */
package com.prilavik.partner.bean;

import java.util.ArrayList;
import java.util.List;

public class LoginGetVerifyCode {

    /**
     * meta : {"msg":"","code":-1}
     * results : {"title":"登录","buttons":[{"url":"","label":"忘记登录密码"},{"url":"tbopen://m.taobao.com/tbopen/index.html?action=ali.open.nav&module=h5&h5Url=https%3A%2F%2Fpassport.m.taobao.com%2Fnewmh%2Fmodify_passwd_input.htm%3Fsite%3D0&h5router=true&openType=5","label":"忘记支付密码"},{"url":"my-advertiser://validate-login","label":"验证登录"}],"url":"my-advertiser://open-phone-login","new_user":0}
     */

    public MetaBean meta = new MetaBean();
    public ResultsBean results = new ResultsBean();

    /**
     * Non-static inner class, so each instance is tied to an enclosing LoginGetVerifyCode and
     * building one elsewhere needs an outer instance.
     */
    public class MetaBean {
        /**
         * msg :
         * code : -1
         */

        public String msg = "";
        public int code = -1;
    }

    public class ResultsBean {
        /**
         * title : 登录
         * buttons : [{"url":"","label":"忘记登录密码"},{"url":"tbopen://m.taobao.com/tbopen/index.html?action=ali.open.nav&module=h5&h5Url=https%3A%2F%2Fpassport.m.taobao.com%2Fnewmh%2Fmodify_passwd_input.htm%3Fsite%3D0&h5router=true&openType=5","label":"忘记支付密码"},{"url":"my-advertiser://validate-login","label":"验证登录"}]
         * url : my-advertiser://open-phone-login
         * new_user : 0
         */

        public String title = "";
        public String url = "";
        /**
         * Starts at -1, which differs from the 0 in the sample response, so an untouched default
         * can be told apart from a received 0.
         */
        public int new_user = -1;
        public List<ButtonsBean> buttons = new ArrayList<>();

        public class ButtonsBean {
            /**
             * url :
             * label : 忘记登录密码
             */

            public String url = "";
            public String label = "";
        }
    }
}
