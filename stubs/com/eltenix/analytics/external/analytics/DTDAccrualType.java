// Stand-in for the analytics SDK's DTDAccrualType enum, with names of its own (see README).
package com.eltenix.analytics.external.analytics;

public enum DTDAccrualType {
    Earned, Bought
}
