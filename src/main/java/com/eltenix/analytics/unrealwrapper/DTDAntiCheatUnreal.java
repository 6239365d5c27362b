/*
 * Forwards a payment check to DTDAntiCheat and flattens the response into two values, the
 * verification result and the receipt status's getValue(), for the engine's callback.
 */
package com.eltenix.analytics.unrealwrapper;

import com.eltenix.analytics.external.anticheat.DTDAntiCheat;

public final class DTDAntiCheatUnreal {
	public static void verifyPayment(final String paymentId,
									 final String productId,
									 final String signature,
									 final IGetterVerifyResponse igvr) {
		DTDAntiCheat.INSTANCE.verifyPayment(paymentId, productId, signature, response -> { igvr.onResult(response.getVerificationResult(), response.getReceiptStatus().getValue()); return null; });
	}
}
