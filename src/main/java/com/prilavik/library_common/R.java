package com.prilavik.library_common;

public final class R {
    public static final class attr {
        public static final int isHideTimeBackground = 2130772241;
        public static final int isShowTimeBgDivisionLine = 2130772242;
        public static final int timeBgDivisionLineColor = 2130772243;
        public static final int timeBgDivisionLineSize = 2130772244;
        public static final int timeBgColor = 2130772245;
        public static final int timeBgSize = 2130772246;
        public static final int timeBgRadius = 2130772247;
        public static final int isTimeTextBold = 2130772248;
        public static final int timeTextSize = 2130772249;
        public static final int timeTextColor = 2130772250;
        public static final int isShowDay = 2130772251;
        public static final int isShowHour = 2130772252;
        public static final int isShowMinute = 2130772253;
        public static final int isShowSecond = 2130772254;
        public static final int isShowMillisecond = 2130772255;
        public static final int isConvertDaysToHours = 2130772256;
        public static final int isSuffixTextBold = 2130772257;
        public static final int suffixTextSize = 2130772258;
        public static final int suffixTextColor = 2130772259;
        public static final int suffix = 2130772260;
        public static final int suffixDay = 2130772261;
        public static final int suffixHour = 2130772262;
        public static final int suffixMinute = 2130772263;
        public static final int suffixSecond = 2130772264;
        public static final int suffixMillisecond = 2130772265;
        public static final int suffixGravity = 2130772266;
        public static final int suffixLRMargin = 2130772267;
        public static final int suffixDayLeftMargin = 2130772268;
        public static final int suffixDayRightMargin = 2130772269;
        public static final int suffixHourLeftMargin = 2130772270;
        public static final int suffixHourRightMargin = 2130772271;
        public static final int suffixMinuteLeftMargin = 2130772272;
        public static final int suffixMinuteRightMargin = 2130772273;
        public static final int suffixSecondLeftMargin = 2130772274;
        public static final int suffixSecondRightMargin = 2130772275;
        public static final int suffixMillisecondLeftMargin = 2130772276;
        public static final int isShowTimeBgBorder = 2130772277;
        public static final int timeBgBorderColor = 2130772278;
        public static final int timeBgBorderSize = 2130772279;
        public static final int timeBgBorderRadius = 2130772280;
        public static final int gpvTextColor = 2130772458;
        public static final int gpvTextSize = 2130772459;
        public static final int gpvLineColor = 2130772460;
        public static final int gpvGridColor = 2130772461;
        public static final int gpvLineWidth = 2130772462;
        public static final int gpvPasswordLength = 2130772463;
        public static final int gpvPasswordTransformation = 2130772464;
        public static final int gpvPasswordType = 2130772465;
    }

    public static final class color {
        public static final int background_tab_pressed = 2131492881;
        public static final int background_translucent_gray = 2131492883;
        public static final int black = 2131492884;
        public static final int transparent = 2131492967;
        public static final int umeng_background = 2131492969;
        public static final int umeng_black = 2131492970;
        public static final int umeng_blue = 2131492971;
        public static final int umeng_divide = 2131492972;
        public static final int umeng_text_color = 2131492989;
        public static final int umeng_white = 2131492990;
        public static final int verify_code_disable = 2131492991;
        public static final int verify_code_enable = 2131492992;
        public static final int activity_background = 2131492871;
        public static final int common_golden = 2131492905;
        public static final int color_333333 = 2131492900;
        public static final int color_666666 = 2131492902;
        public static final int color_4a4a4a = 2131492901;
    }

    public static final class drawable {
        public static final int bg_red_circle = 2130837667;
        public static final int bg_golden_circle = 2130837621;
        public static final int ic_red_circle = 2130837755;
        public static final int bg_gray_circle_border = 2130837627;
        public static final int ic_sort_asc = 2130837760;
        public static final int ic_sort_desc = 2130837761;
        public static final int ic_sort_switch_yes = 2130837763;
        public static final int ic_sort_switch_no = 2130837762;
        public static final int ic_sort = 2130837759;
        public static final int ic_dealzhekoujia = 2130837731;
        public static final int ic_dealquanhoujia = 2130837730;
        public static final int ic_tmail_small = 2130837771;
        public static final int ic_tmail = 2130837770;
        public static final int ic_taobao_small = 2130837765;
        public static final int ic_taobao = 2130837764;
        public static final int bg_common_gray = 2130837610;
        public static final int bg_placeholder_square = 2130837661;
        public static final int bg_border_gray = 2130837596;
        public static final int bg_orange_round_rectangle = 2130837655;
        public static final int bg_login_wechat_invitecode = 2130837651;
    }

    public static final class id {
        public static final int center = 2131624011;
        public static final int bottom = 2131623974;
        public static final int top = 2131623979;
        public static final int view_commonsort_zonghepaixu = 2131624612;
        public static final int view_commonsort_xiaoliang = 2131624614;
        public static final int view_common_zonghepaixu_line = 2131624613;
        public static final int view_common_xiaoliang_line = 2131624615;
        public static final int view_commonsort_yongjinbili_layer = 2131624616;
        public static final int view_commonsort_yongjinbili = 2131624617;
        public static final int view_commonsort_price_img = 2131624618;
        public static final int view_common_yongjinbili_line = 2131624619;
        public static final int view_commonsort_yongjin = 2131624620;
        public static final int view_commonsort_bg = 2131624621;
        public static final int view_commonsort_onlytmail = 2131624622;
        public static final int view_commonsort_onlytmail_tv_bg = 2131624623;
        public static final int view_commonquan_bg = 2131624624;
        public static final int view_commonquan_onlytmail = 2131624625;
        public static final int view_commonsort_hascoupon_tv_bg = 2131624626;
        public static final int item_homecategoryfragment_deal_container = 2131624479;
        public static final int item_homecategoryfragment_deal_img = 2131624480;
        public static final int item_homecategoryfragment_deal_title = 2131624481;
        public static final int item_homecategoryfragment_deal_ticket_layer = 2131624482;
        public static final int item_homecategoryfragment_deal_ticket = 2131624483;
        public static final int item_homecategoryfragment_deal_volume = 2131624484;
        public static final int item_homecategoryfragment_deal_rate_left = 2131624487;
        public static final int item_homecategoryfragment_deal_rate = 2131624488;
        public static final int item_homecategoryfragment_deal_price = 2131624486;
        public static final int numberPassword = 2131624068;
        public static final int textPassword = 2131624069;
        public static final int textVisiblePassword = 2131624070;
        public static final int textWebPassword = 2131624071;
        public static final int inputView = 2131624441;
    }

    public static final class layout {
        public static final int item_homecategoryfragment_deal = 2130903167;
        public static final int view_commonsort = 2130903218;
        public static final int divider = 2130903137;
        public static final int item_commonlistdivider = 2130903161;
        public static final int gridpasswordview = 2130903153;
        public static final int textview = 2130903208;
    }

    public static final class string {
        public static final int app_name = 2131230838;
    }

    public static final class style {
        public static final int GridPasswordView = 2131362013;
        public static final int GridPasswordView_Divider = 2131362014;
        public static final int GridPasswordView_EditText = 2131362015;
        public static final int GridPasswordView_TextView = 2131362016;
    }

    public static final class styleable {
        public static final int CountdownView_isHideTimeBackground = 0;
        public static final int CountdownView_isShowTimeBgDivisionLine = 1;
        public static final int CountdownView_timeBgDivisionLineColor = 2;
        public static final int CountdownView_timeBgDivisionLineSize = 3;
        public static final int CountdownView_timeBgColor = 4;
        public static final int CountdownView_timeBgSize = 5;
        public static final int CountdownView_timeBgRadius = 6;
        public static final int CountdownView_isTimeTextBold = 7;
        public static final int CountdownView_timeTextSize = 8;
        public static final int CountdownView_timeTextColor = 9;
        public static final int CountdownView_isShowDay = 10;
        public static final int CountdownView_isShowHour = 11;
        public static final int CountdownView_isShowMinute = 12;
        public static final int CountdownView_isShowSecond = 13;
        public static final int CountdownView_isShowMillisecond = 14;
        public static final int CountdownView_isConvertDaysToHours = 15;
        public static final int CountdownView_isSuffixTextBold = 16;
        public static final int CountdownView_suffixTextSize = 17;
        public static final int CountdownView_suffixTextColor = 18;
        public static final int CountdownView_suffix = 19;
        public static final int CountdownView_suffixDay = 20;
        public static final int CountdownView_suffixHour = 21;
        public static final int CountdownView_suffixMinute = 22;
        public static final int CountdownView_suffixSecond = 23;
        public static final int CountdownView_suffixMillisecond = 24;
        public static final int CountdownView_suffixGravity = 25;
        public static final int CountdownView_suffixLRMargin = 26;
        public static final int CountdownView_suffixDayLeftMargin = 27;
        public static final int CountdownView_suffixDayRightMargin = 28;
        public static final int CountdownView_suffixHourLeftMargin = 29;
        public static final int CountdownView_suffixHourRightMargin = 30;
        public static final int CountdownView_suffixMinuteLeftMargin = 31;
        public static final int CountdownView_suffixMinuteRightMargin = 32;
        public static final int CountdownView_suffixSecondLeftMargin = 33;
        public static final int CountdownView_suffixSecondRightMargin = 34;
        public static final int CountdownView_suffixMillisecondLeftMargin = 35;
        public static final int CountdownView_isShowTimeBgBorder = 36;
        public static final int CountdownView_timeBgBorderColor = 37;
        public static final int CountdownView_timeBgBorderSize = 38;
        public static final int CountdownView_timeBgBorderRadius = 39;
        public static final int gridPasswordView_gpvTextColor = 0;
        public static final int gridPasswordView_gpvTextSize = 1;
        public static final int gridPasswordView_gpvLineColor = 2;
        public static final int gridPasswordView_gpvGridColor = 3;
        public static final int gridPasswordView_gpvLineWidth = 4;
        public static final int gridPasswordView_gpvPasswordLength = 5;
        public static final int gridPasswordView_gpvPasswordTransformation = 6;
        public static final int gridPasswordView_gpvPasswordType = 7;
        public static final int[] CountdownView = {R.attr.isHideTimeBackground, R.attr.isShowTimeBgDivisionLine, R.attr.timeBgDivisionLineColor, R.attr.timeBgDivisionLineSize, R.attr.timeBgColor, R.attr.timeBgSize, R.attr.timeBgRadius, R.attr.isTimeTextBold, R.attr.timeTextSize, R.attr.timeTextColor, R.attr.isShowDay, R.attr.isShowHour, R.attr.isShowMinute, R.attr.isShowSecond, R.attr.isShowMillisecond, R.attr.isConvertDaysToHours, R.attr.isSuffixTextBold, R.attr.suffixTextSize, R.attr.suffixTextColor, R.attr.suffix, R.attr.suffixDay, R.attr.suffixHour, R.attr.suffixMinute, R.attr.suffixSecond, R.attr.suffixMillisecond, R.attr.suffixGravity, R.attr.suffixLRMargin, R.attr.suffixDayLeftMargin, R.attr.suffixDayRightMargin, R.attr.suffixHourLeftMargin, R.attr.suffixHourRightMargin, R.attr.suffixMinuteLeftMargin, R.attr.suffixMinuteRightMargin, R.attr.suffixSecondLeftMargin, R.attr.suffixSecondRightMargin, R.attr.suffixMillisecondLeftMargin, R.attr.isShowTimeBgBorder, R.attr.timeBgBorderColor, R.attr.timeBgBorderSize, R.attr.timeBgBorderRadius};
        public static final int[] gridPasswordView = {R.attr.gpvTextColor, R.attr.gpvTextSize, R.attr.gpvLineColor, R.attr.gpvGridColor, R.attr.gpvLineWidth, R.attr.gpvPasswordLength, R.attr.gpvPasswordTransformation, R.attr.gpvPasswordType};
    }
}
