/*
 * Each method has an empty body, so any call has no effect, even with a null tag or message.
 */
package com.prilavik.partner.util;

/**
 * 统一日志入口，当前不输出任何内容
 *
 */
public class Logger {

    public static void verbose(String tag, String msg) {
    }

    public static void debug(String tag, String msg) {
    }

    public static void info(String tag, String msg) {
    }

    public static void warn(String tag, String msg) {
    }

    public static void error(String tag, String msg) {
    }
}
