/*
 * Exposes the analytics SDK to an Unreal Engine host as static methods on a final class, each
 * forwarding to the DTDAnalytics singleton. Calls that produce data take an IGetter* callback from
 * the engine side and wrap it in a Kotlin function lambda, so results come back through that
 * interface instead of as return values. Overloads without a parameter object build a fresh
 * default one before forwarding. A last group of methods sets a version string in a static field,
 * routes Logger output to the engine, and logs a test string beside its Base64 form.
 */
package com.eltenix.analytics.unrealwrapper;

import android.content.Context;
import android.util.Base64;

import com.eltenix.analytics.external.DTDLogLevel;
import com.eltenix.analytics.external.analytics.DTDAccrualType;
import com.eltenix.analytics.external.analytics.DTDAnalytics;
import com.eltenix.analytics.external.analytics.DTDAnalyticsConfiguration;
import com.eltenix.analytics.external.analytics.DTDCustomEventParameters;
import com.eltenix.analytics.external.analytics.DTDFinishProgressionEventParameters;
import com.eltenix.analytics.external.analytics.DTDReferralProperty;
import com.eltenix.analytics.external.analytics.DTDSocialNetwork;
import com.eltenix.analytics.external.analytics.DTDStartProgressionEventParameters;
import com.eltenix.analytics.internal.logger.Logger;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import m0.k0_2;

public final class DTDAnalyticsUnreal {

	/**
	 * Initialize SDK with default settings.<br>
	 * @param projectToken unique key of your project
	 * @param context android context
	 */
	public static void initialize(final String projectToken, final Context context) {
		// Passes a newly built DTDAnalyticsConfiguration, so this overload behaves like the
		// three-argument one given a default config.
		DTDAnalytics.INSTANCE.initialize(projectToken, new DTDAnalyticsConfiguration(), context);
	}

	/**
	 * Initialize DTDAnalytics.<br>
	 * @param projectToken unique key of your project
	 * @param config configuration
	 * @param context android context
	 */
	public static void initialize(final String projectToken, final DTDAnalyticsConfiguration config, final Context context) {
		DTDAnalytics.INSTANCE.initialize(projectToken, config, context);
	}

	/**
	 * Adapts IGetterBool into a Kotlin function; the lambda returns null because the Kotlin
	 * function type expects a Unit result that a Java lambda must still supply. The other
	 * callback-taking getters in this class follow the same pattern.
	 */
	public static void getTrackingAvailability(final IGetterBool igb) { DTDAnalytics.INSTANCE.getTrackingAvailability(bool -> { igb.onResult(bool); return null; }); }
	
	public static void setTrackingAvailability(boolean isTrackingAvailable) { DTDAnalytics.INSTANCE.setTrackingAvailability(isTrackingAvailable); }

	/**
	 * The user id reaches the engine only through igs.onResult, inside the lambda DTDAnalytics
	 * invokes, not as a return value of this method.
	 */
	public static void getUserId(final IGetterString igs) { DTDAnalytics.INSTANCE.getUserId(userId -> { igs.onResult(userId); return null; }); }

	public static void setUserId(final String userId) { DTDAnalytics.INSTANCE.setUserId(userId); }

	public static void replaceUserId(final String oldId, final String newId) {
		DTDAnalytics.INSTANCE.replaceUserId(oldId, newId);
	}

	public static void getCurrentLevel(final IGetterInt igi) { DTDAnalytics.INSTANCE.getCurrentLevel(level -> { igi.onResult(level); return null; }); }

	public static void setCurrentLevel(int currentLevel) { DTDAnalytics.INSTANCE.setCurrentLevel(currentLevel); }

	public static void levelUp(int newLevel) {
		DTDAnalytics.INSTANCE.levelUp(newLevel);
	}

	/**
	 * Unlike the one-argument overload, this also forwards the resource amounts after the level
	 * change, as a map from String keys to Long values.
	 */
	public static void levelUp(int newLevel, final Map<String, Long> resourceStateAfterLevelUp) {
		DTDAnalytics.INSTANCE.levelUp(newLevel, resourceStateAfterLevelUp);
	}

	public static void customEvent(final String eventName) {
		// An empty DTDCustomEventParameters is created on each call, so the engine can send a bare
		// event name without building a parameter object.
		DTDAnalytics.INSTANCE.customEvent(eventName, new DTDCustomEventParameters());
	}

	public static void customEvent(final String eventName, final DTDCustomEventParameters customEventParameters) {
		DTDAnalytics.INSTANCE.customEvent(eventName, customEventParameters);
	}
	
	public static void startProgressionEvent(final String progressionEventName) {
		// Fills in an empty DTDStartProgressionEventParameters so only the name is needed.
		DTDAnalytics.INSTANCE.startProgressionEvent(progressionEventName, new DTDStartProgressionEventParameters());
	}

	public static void startProgressionEvent(final String progressionEventName, final DTDStartProgressionEventParameters parameters) {
		DTDAnalytics.INSTANCE.startProgressionEvent(progressionEventName, parameters);
	}

	public static void finishProgressionEvent(final String progressionEventName) {
		// Fills in an empty DTDFinishProgressionEventParameters so only the name is needed.
		DTDAnalytics.INSTANCE.finishProgressionEvent(progressionEventName, new DTDFinishProgressionEventParameters());
	}

	public static void finishProgressionEvent(final String progressionEventName, DTDFinishProgressionEventParameters parameters) {
		DTDAnalytics.INSTANCE.finishProgressionEvent(progressionEventName, parameters);
	}

	public static void tutorial(final int stage) {
		DTDAnalytics.INSTANCE.tutorial(stage);
	}

	public static void currencyAccrual(final String currencyName, final int quantity, final String currencyType, final DTDAccrualType paymentType) {
		DTDAnalytics.INSTANCE.currencyAccrual(currencyName, quantity, currencyType, paymentType);
	}

	public static void realCurrencyPayment(final String paymentId, final double currencyAmount, final String currencyCode, final String signature) {
		DTDAnalytics.INSTANCE.realCurrencyPayment(paymentId, currencyAmount, currencyCode, signature);
	}
	
	/**
	 * This overload records one item type with its virtual amount; the overload below takes a map
	 * of items to integer counts instead.
	 */
	public static void virtualCurrencyPayment(final String realCurrencyName, final String virtualCurrencyName, int realCurrencyAmount, final int virtualCurrencyAmount, String itemType) {
		DTDAnalytics.INSTANCE.virtualCurrencyPayment(realCurrencyName, virtualCurrencyName, realCurrencyAmount, virtualCurrencyAmount, itemType);
	}

	/**
	 * Takes a map from item name to Integer count in place of the single itemType and
	 * virtualCurrencyAmount pair.
	 */
	public static void virtualCurrencyPayment(final String realCurrencyName, final String virtualCurrencyName, int realCurrencyAmount, final Map<String, Integer> items) {
		DTDAnalytics.INSTANCE.virtualCurrencyPayment(realCurrencyName, virtualCurrencyName, realCurrencyAmount, items);
	}

	public static void subscriptionPayment(final String paymentId, final double currencyAmount, final String currencyCode, final String signature) {
		DTDAnalytics.INSTANCE.subscriptionPayment(paymentId, currencyAmount, currencyCode, signature);
	}

	public static void subscriptionHistory(final List<String> ids) {
		DTDAnalytics.INSTANCE.subscriptionHistory(ids);
	}

	/**
	 * Track paid advert impressions result
	 * @param network advert network name
	 * @param revenue value of paid impression revenue
	 * @param currency isocode of the currency
	 * @param placement text advert codename description
	 */
	public static void adImpression(final String network, final double revenue, final String currency, final String placement) {
		DTDAnalytics.INSTANCE.adImpression(network, revenue, currency, placement);
	}

	/**
	 * Send information about how much currency the user currently has.<br>
	 * @param map current user resource state
	 */
	public static void currentBalance(final Map<String, Long> map) {
		DTDAnalytics.INSTANCE.currentBalance(map);
	}

	public static void sendBufferedEvents() {
		DTDAnalytics.INSTANCE.sendBufferedEvents();
	}

	public static void referrer(final Map<DTDReferralProperty, String> params) {
		DTDAnalytics.INSTANCE.referrer(params);
	}

	/**
	 * Register event about social connect to device account DTDSocialNetwork.
	 * @param net social network kind
	 */
	public static void socialNetworkConnect(final DTDSocialNetwork net) {
		DTDAnalytics.INSTANCE.socialNetworkConnect(net);
	}

	/**
	 * Register event about post news to specified social network.
	 * @param net social network kind
	 * @param feed text of post
	 */
	public static void socialNetworkPost(final DTDSocialNetwork net, final String feed) {
		DTDAnalytics.INSTANCE.socialNetworkPost(net, feed);
	}

	/**
	 * Same lambda pattern as the other getters: the device id is delivered to igs and null is
	 * returned for the Unit result.
	 */
	public static void getDeviceId(final IGetterString igs) { DTDAnalytics.INSTANCE.getDeviceId(deviceId -> { igs.onResult(deviceId); return null; }); }

	public static void setLogLevel(DTDLogLevel logLevel) { DTDAnalytics.INSTANCE.setLogLevel(logLevel); }

	public static void setIdentifiersListener(final IGetterLong igl) {
		// A null listener is passed through unwrapped, so only a non-null igl is ever wrapped in
		// IdentifiersListener.
		if (igl == null)
			DTDAnalytics.INSTANCE.setIdentifiersListener(null);
		else
			DTDAnalytics.INSTANCE.setIdentifiersListener(new IdentifiersListener(igl));
	}

	public static void getObfuscatedAccountId(final IGetterString igs) { DTDAnalytics.INSTANCE.getObfuscatedAccountId(userId -> { igs.onResult(userId); return null; }); }

	/**
	 * Delivers the version reported by DTDAnalytics, which is separate from the value stored by
	 * setSDKVersion below.
	 */
	public static void getSdkVersion(final IGetterString igs) { DTDAnalytics.INSTANCE.getSdkVersion(version -> { igs.onResult(version); return null; }); }

	// ********************************* INTERNAL UNREAL METHODS *********************************

	public static void setSDKVersion(String version) {
		// Writes the version into the static field k0_2.a rather than going through DTDAnalytics;
		// the value is process-wide and each call overwrites the previous one.
		k0_2.a = version;
	}

	public static void setLoggerMessageClosure(final IGetterString igs) {
		// The handler ignores the level argument and delivers only the message text to the engine.
		Logger.INSTANCE.setIMessageHandler((level, message) -> { igs.onResult(message); return null; });
	}

	public static void setLoggerMessageClosure(final IGetterIntAndString igis) {
		// Same as the single-argument overload, but the level is passed along with the message.
		Logger.INSTANCE.setIMessageHandler((level, message) -> { igis.onResult(level, message); return null; });
	}

	public static void testString(final String inputData) {
		// Base64.DEFAULT does not set NO_WRAP, so the encoded text ends with a line break; for
		// example "Hi" is the bytes 0x48 0x69 and encodes to "SGk=" plus a newline. A null
		// inputData throws here at getBytes.
		final String inputDataBase64 = Base64.encodeToString(inputData.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
		final String template = new StringBuilder()
				.append("Contact [EngineWrapper] Test string:")
				.append("\n\tOrigin: %s,")
				.append("\n\tBase64: %s")
				.toString();
		// inputData is a format argument, not part of the template, so any % characters in it are
		// printed literally.
		final String message = String.format(template, inputData, inputDataBase64);
		Logger.INSTANCE.debug(message, null);
	}

	public static void isRestoreTransactionHistoryRequired(final IGetterBool igb) {
		// The boolean answer is delivered asynchronously through igb using the same Unit-returning
		// lambda pattern.
		DTDAnalytics.INSTANCE.isRestoreTransactionHistoryRequired(value -> { igb.onResult(value); return null; });
	}
}
