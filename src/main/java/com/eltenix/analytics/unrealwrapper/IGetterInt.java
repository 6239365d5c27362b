/*
 * Callback that receives one int answer in a single call.
 */
package com.eltenix.analytics.unrealwrapper;

public interface IGetterInt {
	void onResult(int value);
}
