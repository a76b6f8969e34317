package com.prilavik.partner.state;

/**
 * The state the splash marks when the process starts.
 */
public class ProcessState {

    private static final ProcessState INSTANCE = new ProcessState();

    /**
     * This is 0 until setState is called.
     */
    private int state;

    public static ProcessState getInstance() {
        return INSTANCE;
    }

    public void setState(int state) {
        this.state = state;
    }
}
