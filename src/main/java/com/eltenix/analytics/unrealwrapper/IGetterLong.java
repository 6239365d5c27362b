/*
 * Callback that receives one long value; IdentifiersListener forwards backend ids through it.
 */
package com.eltenix.analytics.unrealwrapper;

public interface IGetterLong {
	void onResult(long value);
}
