/*
 * Callback that receives an int level together with a message string in one call.
 */
package com.eltenix.analytics.unrealwrapper;

public interface IGetterIntAndString {
	void onResult(int level, String message);
}
