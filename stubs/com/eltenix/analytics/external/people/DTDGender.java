// Stand-in for the analytics SDK's gender enum, with names of its own (see README).
package com.eltenix.analytics.external.people;

public enum DTDGender {
    Unknown(0), Male(1), Female(2);

    private final int value;

    DTDGender(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
