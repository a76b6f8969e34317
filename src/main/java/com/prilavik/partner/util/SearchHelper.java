/*
 * Opens the search results screen for a keyword and keeps a most-recent-first search history. The
 * history is a single semicolon-separated string in the default preferences under the
 * search-history key. saveSearchHistory trims the old list to 19 entries and puts the keyword in
 * front, so at most 20 are stored. Both methods also log an analytics event.
 */
package com.prilavik.partner.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.prilavik.library_common.constant.AnalyticsConst;
import com.prilavik.library_common.constant.PreferenceKeys;
import com.prilavik.library_framework.prefs.SharePrefManager;
import com.prilavik.partner.analytics.EventTracker;
import com.prilavik.partner.search.SearchListActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 启动搜索相关工具类
 */
public class SearchHelper {

    public static void openSearch(Context context, String keyword) {
        // 用户搜索量
        EventTracker.onEvent(AnalyticsConst.Companion.getSEARCH_KEYWORDS(), keyword);
        Intent searchIntent = new Intent();
        searchIntent.setClass(context, SearchListActivity.class);
        // The keyword is passed under the extra key "q"; the receiving screen must read the same
        // key.
        searchIntent.putExtra("q", keyword);
        context.startActivity(searchIntent);
    }

    public static void saveSearchHistory(Context context, String keyword) {

        String text = SharePrefManager.getDefaultInstance(context).getString(
                PreferenceKeys.Keys.getSearchHistoryKey(), "");
        StringBuilder strBuf = new StringBuilder();
        if (!TextUtils.isEmpty(text)) {
            // Index 0 holds the newest keyword, so removing from the end drops the oldest.
            String[] strTemp = text.split(";");
            List<String> listTemp = new ArrayList<>();
            Collections.addAll(listTemp, strTemp);
            for (int i = 0; i < listTemp.size(); i++) {

                if (listTemp.get(i).equals(keyword)) {
                    listTemp.remove(i);
                }
            }
            // Drops the oldest entries down to 19, so the new keyword keeps the total at 20.
            while (listTemp.size() >= 20) {
                listTemp.remove(listTemp.size() - 1);
            }
            // Joins the remaining entries with ";" and adds no separator after the last one.
            for (int i = 0; i < listTemp.size(); i++) {
                if (i == listTemp.size() - 1) {

                    strBuf.append(listTemp.get(i));
                } else {
                    strBuf.append(listTemp.get(i)).append(";");
                }
            }
        }
        // The new keyword always goes first. With no earlier history the result is "keyword;", and
        // split drops the trailing empty field when the string is read back.
        strBuf.insert(0, keyword + ";");
        SharePrefManager.getDefaultInstance(context).putStringAsync(
                PreferenceKeys.Keys.getSearchHistoryKey(), strBuf.toString());

        // 历史搜索词
        EventTracker.onEvent(AnalyticsConst.Companion.getSEARCH_CLKKEYWORDS());
    }
}
