/*
 * Callback that receives one boolean answer when the caller asked for it.
 */
package com.eltenix.analytics.unrealwrapper;

public interface IGetterBool {
	void onResult(boolean value);
}
