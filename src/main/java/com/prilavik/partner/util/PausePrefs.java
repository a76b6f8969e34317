/*
 * Stores six more int values in the same private preferences file as AppPrefs, under keys ending
 * in _onPause or _onResume. Each setter opens its own editor and commits synchronously. Each
 * getter returns 0 for a key that has never been written.
 */
package com.prilavik.partner.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Pause/resume counterparts of the AppPrefs keys, stored in the same "prilavik" file.
 */
public class PausePrefs {
  /**
   * Must stay equal to AppPrefs.PREF_NAME for both classes to use one file; the key suffixes keep
   * the two key sets apart.
   */
  public static final String PREF_NAME = "prilavik";

  private static final SharedPreferences getPrefs(Context context) {
    return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
  }

  private static final SharedPreferences.Editor getEditor(Context context) {
    return getPrefs(context).edit();
  }

	public static void setNameOnPause(int value, Context context) {
		// Blocking commit whose result is ignored, so a failed write is not reported to the
		// caller.
		getEditor(context).putInt("name_onPause", value).commit();
	}
	public static int getNameOnPause(Context context) {
		return getPrefs(context).getInt("name_onPause", 0);
	}
	/**
	 * The stored key is "data_tab_onResume", shaped differently from "name_onPause" above;
	 * changing either string loses the values already saved.
	 */
	public static void setDataTabOnResume(int value, Context context) {
		getEditor(context).putInt("data_tab_onResume", value).commit();
	}
	public static int getDataTabOnResume(Context context) {
		return getPrefs(context).getInt("data_tab_onResume", 0);
	}
	public static void setCircleOnPause(int value, Context context) {
		getEditor(context).putInt("Circle_onPause", value).commit();
	}
	public static int getCircleOnPause(Context context) {
		return getPrefs(context).getInt("Circle_onPause", 0);
	}
	public static void setProfitOnPause(int value, Context context) {
		getEditor(context).putInt("Profit_onPause", value).commit();
	}
	public static int getProfitOnPause(Context context) {
		return getPrefs(context).getInt("Profit_onPause", 0);
	}
	public static void setCircleTabOnResume(int value, Context context) {
		getEditor(context).putInt("Circle_tab_onResume", value).commit();
	}
	public static int getCircleTabOnResume(Context context) {
		return getPrefs(context).getInt("Circle_tab_onResume", 0);
	}
	public static void setProfitTabOnResume(int value, Context context) {
		getEditor(context).putInt("Profit_tab_onResume", value).commit();
	}
	public static int getProfitTabOnResume(Context context) {
		return getPrefs(context).getInt("Profit_tab_onResume", 0);
	}
}
