// Stand-in for the analytics SDK's DTDSocialNetwork enum, with names of its own (see README).
package com.eltenix.analytics.external.analytics;

public enum DTDSocialNetwork {
    Facebook, Twitter, Instagram
}
