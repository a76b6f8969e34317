package com.prilavik.partner.network.model;

/**
 * Shared response header; the string defaults keep absent text fields non-null.
 */
public class Meta {
    public int code;
    public String msg = "";// 注册成功
    public int unread_count;//未读消息
    /**
     * Defaults to true, so a response without this flag is read as having more pages.
     */
    public boolean has_next = true;
    public String title = "";//中奖记录:
    public String count_info = "";// 累计：8041条 当月：409条
    /**
     * A value above 0 triggers a prompt.
     */
    public int count;//大于0 提示
    public String share_url = "";//分享的链接
    public String accumulative_info = "";//累计有效人数：1004 星级达人

    public ImageMeta pic;// 客户的举荐头图
}
