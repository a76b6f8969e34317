/*
 * Enumerates the workload kinds and thread priority levels accepted by the executor API.
 */
package com.prilavik.partner.executor;

import java.io.Serializable;

public class ExecutorTypes {
	public static enum WorkloadType implements Serializable {
		CPU, HIGH_IO, LOW_IO
	}
	public static enum ThreadPriority implements Serializable {
		NORM_PRIORITY, MIN_PRIORITY, MAX_PRIORITY
	}
}
