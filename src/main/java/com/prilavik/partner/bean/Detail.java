package com.prilavik.partner.bean;

import com.prilavik.partner.network.model.Deal;
import com.prilavik.partner.network.model.Meta;

import java.util.List;

/**
 * detail response: the deal with its pictures, description and the tips for the user's role. An
 * item that is gone comes back without title and price.
 */
public class Detail {
    public Meta meta;
    public ResultsBean results;

    /**
     * Extends Deal, so the deal's own fields are read from this same results object.
     */
    public static class ResultsBean extends Deal {
        public String reserve_price;
        public String item_description;
        public String double_zhuan_price;
        public List<String> small_images;
        public List<DetailPicsBean> detail_pics;
        public UserUpgradeTipBean user_upgrade_tip;

        public static class UserUpgradeTipBean {
            public String label;
            /**
             * Read through getTip_pic_url.
             */
            private String tip_pic_url;

            public String getTip_pic_url() {
                return tip_pic_url;
            }
        }

        public static class DetailPicsBean {
            public String pic_url;
            /**
             * 0 when the answer omits the size.
             */
            public int width;
            public int height;
        }
    }
}
