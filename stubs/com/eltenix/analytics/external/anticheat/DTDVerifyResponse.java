// Stand-in for the analytics SDK's answer to a payment check, with a name of its own (see README).
package com.eltenix.analytics.external.anticheat;

public class DTDVerifyResponse {
    private final DTDReceiptStatus receiptStatus;

    public DTDVerifyResponse(DTDReceiptStatus receiptStatus) {
        this.receiptStatus = receiptStatus;
    }

    public boolean getVerificationResult() {
        return receiptStatus == DTDReceiptStatus.Verified;
    }

    public DTDReceiptStatus getReceiptStatus() {
        return receiptStatus;
    }
}
