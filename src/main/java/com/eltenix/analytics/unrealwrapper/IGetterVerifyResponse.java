/*
 * Callback that receives a payment verification outcome as a flag and a receipt status code in one
 * call.
 */
package com.eltenix.analytics.unrealwrapper;

public interface IGetterVerifyResponse {
	void onResult(boolean verificationResult, int receiptStatus);
}
