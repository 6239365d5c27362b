package com.eltenix.analytics.internal.services;

import com.eltenix.analytics.internal.backend.ConfigEntry;

import d0.a0.b.l_2;
import d0.t_2;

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
	l_2<ConfigEntry, t_2> getOnSdkConfigUpdate();
	
	/**
	 * Gets the callback that is invoked when the userId to sdk backend identifier mapping is received from the backend.
	 * @return Sdk backend identifier received callback.
	 */
	l_2<Long, t_2> getOnSdkBackendIdentifierUpdate();
	
	/**
	 * Sets the callback that is invoked when the sdk config is received from the backend.
	 * @param onSdkConfigUpdate Sdk config received callback.
	 */
	void setOnSdkConfigUpdate(l_2<? super ConfigEntry, t_2> onSdkConfigUpdate);
	
	/**
	 * Sets the callback that is invoked when the userId to sdk backend identifier mapping is received from the backend.
	 * @param onSdkBackendIdentifierUpdate Sdk backend identifier received callback.
	 */
	void setOnSdkBackendIdentifierUpdate(l_2<? super Long, t_2> onSdkBackendIdentifierUpdate);
}
