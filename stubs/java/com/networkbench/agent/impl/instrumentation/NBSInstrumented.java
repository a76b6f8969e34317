// Stand-in for the Tingyun APM agent (not served by any registry): delegates to the platform call, traces nothing.
package com.networkbench.agent.impl.instrumentation;

public @interface NBSInstrumented {
}
