package com.eltenix.analytics.unrealwrapper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

// Hands the user's backend id from the identifiers listener on to the engine's getter.
public class s_2 implements Function1<Long, Unit> {
	private final IGetterLong igl;

	public s_2(IGetterLong igl) {
		this.igl = igl;
	}

	@Override
	public Unit invoke(Long id) {
		igl.onResult(id);
		return Unit.INSTANCE;
	}
}
