// Stand-in for the analytics SDK's receipt status of a payment check, with names of its own (see README).
package com.eltenix.analytics.external.anticheat;

public enum DTDReceiptStatus {
    NotVerified(0), Verified(1), Invalid(2);

    private final int value;

    DTDReceiptStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
