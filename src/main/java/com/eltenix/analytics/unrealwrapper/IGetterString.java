/*
 * Callback that receives one String answer in a single call.
 */
package com.eltenix.analytics.unrealwrapper;

public interface IGetterString {
	void onResult(String value);
}
