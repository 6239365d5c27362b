// Stand-in for the analytics SDK's DTDCustomEventParameters: empty, the replacement reads nothing from it (see README).
package com.eltenix.analytics.external.analytics;

public class DTDCustomEventParameters {
}
