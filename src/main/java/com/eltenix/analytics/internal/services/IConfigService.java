package com.eltenix.analytics.internal.services;

import com.eltenix.analytics.internal.backend.ConfigEntry;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Provides sdk configuration and settings.
 */
public interface IConfigService {
	/**
	 * Sends a request to get sdk configuration.
	 */
	void receiveSdkConfig();
	
	/**
	 * Sends a request to get userId to sdk backend identifier mapping.
	 */
	void receiveUserBackendIds();
	
	/**
	 * Sends a request to get ab config.
	 */
	void receiveABConfig();
	
	/**
	 * Clears the cached list of userId to sdk backend identifier mapping.
	 */
	void resetUserBackendIds();
	
	/**
	 * Gets the callback that is invoked when the sdk config is received from the backend.
	 * @return Sdk config received callback.
	 */
	Function1<ConfigEntry, Unit> getOnSdkConfigUpdate();
	
	/**
	 * Gets the callback that is invoked when the userId to sdk backend identifier mapping is received from the backend.
	 * @return Sdk backend identifier received callback.
	 */
	Function1<Long, Unit> getOnSdkBackendIdentifierUpdate();
	
	/**
	 * Sets the callback that is invoked when the sdk config is received from the backend.
	 * @param onSdkConfigUpdate Sdk config received callback.
	 */
	void setOnSdkConfigUpdate(Function1<? super ConfigEntry, Unit> onSdkConfigUpdate);
	
	/**
	 * Sets the callback that is invoked when the userId to sdk backend identifier mapping is received from the backend.
	 * @param onSdkBackendIdentifierUpdate Sdk backend identifier received callback.
	 */
	void setOnSdkBackendIdentifierUpdate(Function1<? super Long, Unit> onSdkBackendIdentifierUpdate);
}
