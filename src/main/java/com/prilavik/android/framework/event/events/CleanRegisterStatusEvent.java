package com.prilavik.android.framework.event.events;

import java.io.Serializable;

/**
 * 清空注册状态事件
 */
public class CleanRegisterStatusEvent implements Serializable {
}
