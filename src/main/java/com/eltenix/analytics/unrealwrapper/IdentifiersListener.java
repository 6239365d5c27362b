/*
 * Adapts an IGetterLong to the Kotlin one-argument function type, so Kotlin code can call it with
 * a boxed id and get Unit back.
 */
package com.eltenix.analytics.unrealwrapper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

// Hands the user's backend id from the identifiers listener on to the engine's getter.
public class IdentifiersListener implements Function1<Long, Unit> {
	private final IGetterLong igl;

	public IdentifiersListener(IGetterLong igl) {
		this.igl = igl;
	}

	@Override
	public Unit invoke(Long id) {
		// Unboxing happens here, so a null id throws NullPointerException, because onResult takes
		// a primitive long.
		igl.onResult(id);
		// Function1 must return a value, and Unit.INSTANCE is Kotlin's single value for "no
		// result".
		return Unit.INSTANCE;
	}
}
