/*
 * Callback that receives a value of any type, so one interface can carry answers whose type
 * varies.
 */
package com.eltenix.analytics.unrealwrapper;

public interface IGetterObject {
	void onResult(Object value);
}
