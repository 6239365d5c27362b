// Stand-in for the analytics SDK's DTDReferralProperty enum, with names of its own (see README).
package com.eltenix.analytics.external.analytics;

public enum DTDReferralProperty {
    Source, Medium, Campaign
}
