/*
 * Holds the business categories and priority levels passed to the execute, schedule and
 * setPriority calls of the concurrency classes.
 */
package com.prilavik.android.framework.concurrent;

import java.io.Serializable;

public class AsyncUtils {
    public enum Business implements Serializable {
        CPU,        // CPU计算型
        HIGH_IO,    // 网络下载/本地读写型
        LOW_IO,     // 一般线程池类型
    }

    public enum Priority implements Serializable {
        NORM_PRIORITY, MIN_PRIORITY, MAX_PRIORITY,
    }
}
