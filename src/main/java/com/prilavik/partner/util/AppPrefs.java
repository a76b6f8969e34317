/*
 * Reads and writes six int values in a private SharedPreferences file, each under its own fixed
 * key. Every setter commits synchronously, and every getter falls back to 0 when its key has never
 * been written. All access goes through getPrefs, so adding a value needs only one more setter and
 * getter pair.
 */
package com.prilavik.partner.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Int settings in the "prilavik" preferences file; every missing key reads as 0.
 */
public class AppPrefs {
  /**
   * PausePrefs uses the same file name, so both classes share one preferences file and their keys
   * must not collide.
   */
  public static final String PREF_NAME = "prilavik";

  private static final SharedPreferences getPrefs(Context context) {
    return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
  }

  /**
   * Each call opens a fresh editor, so every setter writes and commits only its own key.
   */
  private static final SharedPreferences.Editor getEditor(Context context) {
    return getPrefs(context).edit();
  }

	public static void setName(int value, Context context) {
		// commit() blocks the calling thread until the write finishes, and its boolean result is
		// ignored here.
		getEditor(context).putInt("name", value).commit();
	}
	public static int getName(Context context) {
		return getPrefs(context).getInt("name", 0);
	}
	public static void setData(int value, Context context) {
		getEditor(context).putInt("data", value).commit();
	}
	public static int getData(Context context) {
		return getPrefs(context).getInt("data", 0);
	}
	public static void setCircle(int value, Context context) {
		// Keys are case-sensitive; renaming "Circle" or changing its case would leave values
		// already stored unreadable.
		getEditor(context).putInt("Circle", value).commit();
	}
	public static int getCircle(Context context) {
		return getPrefs(context).getInt("Circle", 0);
	}
	public static void setProfit(int value, Context context) {
		getEditor(context).putInt("Profit", value).commit();
	}
	public static int getProfit(Context context) {
		return getPrefs(context).getInt("Profit", 0);
	}
	public static void setCircleTab(int value, Context context) {
		getEditor(context).putInt("Circle_tab", value).commit();
	}
	public static int getCircleTab(Context context) {
		return getPrefs(context).getInt("Circle_tab", 0);
	}
	public static void setProfitTab(int value, Context context) {
		getEditor(context).putInt("Profit_tab", value).commit();
	}
	public static int getProfitTab(Context context) {
		return getPrefs(context).getInt("Profit_tab", 0);
	}
}
