// Stand-in for the analytics SDK's log levels; the values are android.util.Log priorities (see README).
package com.eltenix.analytics.external;

public enum DTDLogLevel {
    Debug(3), Info(4), Warning(5), Error(6), No(Integer.MAX_VALUE);

    private final int value;

    DTDLogLevel(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
