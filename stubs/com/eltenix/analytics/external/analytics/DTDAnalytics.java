// Stand-in for the analytics SDK's main entry: an in-memory replacement whose server is the Logger, see README.
package com.eltenix.analytics.external.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import com.eltenix.analytics.external.DTDLogLevel;
import com.eltenix.analytics.internal.logger.Logger;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import m0.k0_2;

import org.json.JSONObject;

public class DTDAnalytics {
    public static final DTDAnalytics INSTANCE = new DTDAnalytics();

    private String token;
    private DTDAnalyticsConfiguration configuration;
    private Context context;
    private boolean tracking = true;
    private String userId = "";
    private int level;
    private Function1<Long, Unit> identifiersListener;
    private final List<Map<String, Object>> buffer = new ArrayList<>();
    private final Map<String, Long> backendIds = new HashMap<>();

    private DTDAnalytics() {
    }

    public void initialize(String token, DTDAnalyticsConfiguration configuration, Context context) {
        this.token = token;
        this.configuration = configuration;
        this.context = context.getApplicationContext();
        notifyIdentifiers();
    }

    private void notifyIdentifiers() {
        // The id handed to the listener is a local counter per user id, not one issued by a server
        // as in the SDK: the first user id seen gets 1, the next new one 2, and a user id seen
        // before gets its old number back.
        if (identifiersListener != null && token != null)
            identifiersListener.invoke(backendIds.computeIfAbsent(userId, id -> backendIds.size() + 1L));
    }

    private boolean record(String name, Object... values) {
        if (token == null) {
            Logger.INSTANCE.error("Not initialized, event dropped: " + name, null);
            return false;
        }
        if (!tracking)
            return false;
        Map<String, Object> event = new LinkedHashMap<>();
        event.put("name", name);
        for (int i = 0; i < values.length; i += 2)
            event.put((String) values[i], values[i + 1]);
        event.put("userId", userId);
        event.put("level", level);
        event.put("time", System.currentTimeMillis());
        return buffer.add(event);
    }

    public void getTrackingAvailability(Function1<Boolean, Unit> callback) { callback.invoke(tracking); }

    public void setTrackingAvailability(boolean available) {
        tracking = available;
        if (!available)
            buffer.clear();
    }

    public void getUserId(Function1<String, Unit> callback) { callback.invoke(userId); }

    public void setUserId(String userId) {
        this.userId = userId;
        notifyIdentifiers();
    }

    public void replaceUserId(String oldId, String newId) {
        if (userId.equals(oldId))
            setUserId(newId);
    }

    public void getCurrentLevel(Function1<Integer, Unit> callback) { callback.invoke(level); }

    public void setCurrentLevel(int level) { this.level = level; }

    public void levelUp(int newLevel) {
        level = newLevel;
        record("levelUp");
    }

    public void levelUp(int newLevel, Map<String, Long> balance) {
        level = newLevel;
        record("levelUp", "balance", balance);
    }

    /**
     * The parameters argument is ignored and only the event name is recorded, unlike the SDK,
     * which sends the custom event's parameters with it.
     */
    public void customEvent(String name, DTDCustomEventParameters parameters) { record("custom", "event", name); }

    /**
     * The progression parameters are ignored here, unlike the SDK, which sends them with the
     * event.
     */
    public void startProgressionEvent(String name, DTDStartProgressionEventParameters parameters) { record("progressionStart", "event", name); }

    /**
     * The finish parameters are ignored here as well; the SDK sends them with the event.
     */
    public void finishProgressionEvent(String name, DTDFinishProgressionEventParameters parameters) { record("progressionFinish", "event", name); }

    public void tutorial(int stage) { record("tutorial", "stage", stage); }

    public void currencyAccrual(String currency, int amount, String currencyType, DTDAccrualType type) {
        record("currencyAccrual", "currency", currency, "amount", amount, "currencyType", currencyType, "accrualType", type.name());
    }

    public void realCurrencyPayment(String paymentId, double amount, String currencyCode, String signature) {
        record("realPayment", "paymentId", paymentId, "amount", amount, "currencyCode", currencyCode, "signature", signature);
    }

    public void virtualCurrencyPayment(String purchaseId, String purchaseType, int amount, int itemAmount, String currency) {
        record("virtualPayment", "purchaseId", purchaseId, "purchaseType", purchaseType, "amount", amount, "itemAmount", itemAmount, "currency", currency);
    }

    public void virtualCurrencyPayment(String purchaseId, String purchaseType, int amount, Map<String, Integer> items) {
        record("virtualPayment", "purchaseId", purchaseId, "purchaseType", purchaseType, "amount", amount, "items", items);
    }

    public void subscriptionPayment(String paymentId, double amount, String currencyCode, String signature) {
        record("subscriptionPayment", "paymentId", paymentId, "amount", amount, "currencyCode", currencyCode, "signature", signature);
    }

    public void subscriptionHistory(List<String> ids) {
        if (record("subscriptionHistory", "ids", ids))
            prefs().edit().putBoolean("historySent", true).apply();
    }

    public void adImpression(String network, double revenue, String currency, String placement) {
        record("adImpression", "network", network, "revenue", revenue, "currency", currency, "placement", placement);
    }

    public void currentBalance(Map<String, Long> balance) { record("currentBalance", "balance", balance); }

    public void referrer(Map<DTDReferralProperty, String> params) {
        Map<String, String> named = new LinkedHashMap<>();
        params.forEach((key, value) -> named.put(key.name(), value));
        record("referrer", "params", named);
    }

    public void socialNetworkConnect(DTDSocialNetwork network) { record("socialConnect", "network", network.name()); }

    public void socialNetworkPost(DTDSocialNetwork network, String post) { record("socialPost", "network", network.name(), "post", post); }

    public void sendBufferedEvents() {
        if (buffer.isEmpty())
            return;
        Map<String, Object> batch = new LinkedHashMap<>();
        batch.put("token", token);
        batch.put("deviceId", deviceId());
        batch.put("pluginVersion", k0_2.a);
        batch.put("events", buffer);
        Logger.INSTANCE.info("Batch sent: " + new JSONObject(batch), null);
        buffer.clear();
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("dtd_analytics", Context.MODE_PRIVATE);
    }

    private String deviceId() {
        String id = prefs().getString("deviceId", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs().edit().putString("deviceId", id).apply();
        }
        return id;
    }

    public void getDeviceId(Function1<String, Unit> callback) { callback.invoke(deviceId()); }

    public void getObfuscatedAccountId(Function1<String, Unit> callback) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(userId.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash)
                hex.append(String.format("%02x", b));
            callback.invoke(hex.toString());
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Gives a fixed string rather than the version of a real SDK build.
     */
    public void getSdkVersion(Function1<String, Unit> callback) { callback.invoke("1.0-inmemory"); }

    public void setIdentifiersListener(Function1<Long, Unit> listener) { identifiersListener = listener; }

    public void isRestoreTransactionHistoryRequired(Function1<Boolean, Unit> callback) { callback.invoke(!prefs().getBoolean("historySent", false)); }

    public void setLogLevel(DTDLogLevel level) { Logger.INSTANCE.setLogLevel(level); }
}
