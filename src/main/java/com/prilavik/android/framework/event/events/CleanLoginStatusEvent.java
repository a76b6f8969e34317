package com.prilavik.android.framework.event.events;

import java.io.Serializable;

/**
 * 清空登录状态事件
 */
public class CleanLoginStatusEvent implements Serializable {
}
