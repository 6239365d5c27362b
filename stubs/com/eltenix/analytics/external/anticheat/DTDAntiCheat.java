// Stand-in for the analytics SDK's anti-cheat: no billing server can be reached, so no payment is verified (see README).
package com.eltenix.analytics.external.anticheat;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class DTDAntiCheat {
    public static final DTDAntiCheat INSTANCE = new DTDAntiCheat();

    private DTDAntiCheat() {
    }

    public void verifyPayment(String paymentId, String productId, String signature, Function1<DTDVerifyResponse, Unit> callback) {
        callback.invoke(new DTDVerifyResponse(DTDReceiptStatus.NotVerified));
    }
}
