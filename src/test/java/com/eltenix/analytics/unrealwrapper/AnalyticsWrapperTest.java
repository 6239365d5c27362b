/*
 * Robolectric tests of the static analytics facade. Setup sends every log line into a list, lowers
 * the level to Debug and initializes with token "token". It then turns tracking off and on and
 * sets the user player-7. Sent batches are observed only through the logger: events() flushes and
 * parses the JSON batch from the last log line. Getter callbacks are method references that append
 * to got, so each assertion compares got's order with the order of the getter calls.
 */
package com.eltenix.analytics.unrealwrapper;

import static com.eltenix.analytics.unrealwrapper.DTDAnalyticsUnreal.*;
import static com.eltenix.analytics.unrealwrapper.DTDUserCardUnreal.*;
import static org.junit.Assert.*;

import com.eltenix.analytics.external.DTDLogLevel;
import com.eltenix.analytics.external.analytics.*;
import com.eltenix.analytics.external.people.DTDGender;

import java.util.*;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Drives the analytics wrapper only through its engine entry points (jobs 9-14).
@RunWith(RobolectricTestRunner.class)
public class AnalyticsWrapperTest {
    /**
     * Every logger line as "level message"; the last line after a flush is read as the sent batch.
     */
    private final List<String> log = new ArrayList<>();
    /**
     * Getter answers in call order, followed by the three batch fields that events() appends.
     */
    private final List<Object> got = new ArrayList<>();

    @Before
    public void setUp() {
        // Installed before anything else, so every line that later passes the level filter lands
        // in log.
        setLoggerMessageClosure((level, message) -> log.add(level + " " + message));
        setLogLevel(DTDLogLevel.Debug);
        initialize("token", RuntimeEnvironment.getApplication());
        setTrackingAvailability(false); // empties the buffer
        // Re-enabled at once so the test's own events are recorded.
        setTrackingAvailability(true);
        setUserId("player-7");
    }

    private JSONArray events() throws Exception {
        // Flushes, then expects the batch as the final log line; the JSON starts at the first '{',
        // so any text before it is skipped.
        sendBufferedEvents();
        String last = log.get(log.size() - 1);
        // The tests treat level 4 as the batch line; logLevelFilter shows it still passes under
        // Info.
        assertTrue(last.startsWith("4 "));
        JSONObject batch = new JSONObject(last.substring(last.indexOf('{')));
        // Appended after any getter answers already in got, in this order: token, device id,
        // plugin version.
        got.add(batch.getString("token"));
        got.add(batch.getString("deviceId"));
        got.add(batch.getString("pluginVersion"));
        return batch.getJSONArray("events");
    }

    private String names() throws Exception {
        JSONArray events = events();
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < events.length(); i++)
            names.append(events.getJSONObject(i).getString("name")).append(' ');
        // Names joined by single spaces, e.g. "custom custom" for two custom events.
        return names.toString().trim();
    }

    @Test
    public void initializeWithAndWithoutConfiguration() throws Exception {
        // A second initialize keeps what was buffered: both events go out in one batch stamped
        // with the token t2.
        initialize("t1", new DTDAnalyticsConfiguration(), RuntimeEnvironment.getApplication());
        customEvent("a");
        initialize("t2", RuntimeEnvironment.getApplication());
        customEvent("b");
        assertEquals("custom custom", names());
        assertEquals("t2", got.get(0));
    }

    @Test
    public void identityAndState() throws Exception {
        // Each user change reports a backend id: id-b gets id-a's id plus 1, and going back to
        // id-a reports id-a's first id again.
        setIdentifiersListener(got::add);
        setUserId("id-a");
        replaceUserId("id-a", "id-b");
        setUserId("id-a");
        assertEquals((Long) got.get(0) + 1, got.get(1));
        assertEquals(got.get(0), got.get(2));
        // Null removes the listener, so the later setUserId adds nothing to got.
        setIdentifiersListener(null);
        got.clear();
        setUserId("player-7");
        setCurrentLevel(3);
        getCurrentLevel(got::add);
        // levelUp both records an event and moves the current level, so the second getCurrentLevel
        // gives 4 instead of 3.
        levelUp(4, Map.of("gold", 10L));
        getCurrentLevel(got::add);
        getUserId(got::add);
        // The answer is compared with a fixed expected string for player-7.
        getObfuscatedAccountId(got::add);
        getSdkVersion(got::add);
        assertEquals(Arrays.asList(3, 4, "player-7",
                "4b6d7fa58f0b170b39bf1c9f5aebc21bd14799d0995648e14aae612a47abd72a", "1.0-inmemory"), got);
        got.clear();
        getDeviceId(got::add);
        // Throws unless the device id parses as a UUID.
        UUID.fromString((String) got.get(0));
        // Set after the levelUp event, yet the batch carries ue-9, so the version is read when
        // sending, not when buffering.
        setSDKVersion("ue-9");
        JSONObject levelUp = events().getJSONObject(0);
        // got holds the device id from getDeviceId, then token, device id and plugin version from
        // events(); both device ids must match.
        assertEquals(Arrays.asList(got.get(0), "token", got.get(0), "ue-9"), got);
        assertEquals(4, levelUp.getInt("level"));
        assertEquals(10, levelUp.getJSONObject("balance").getLong("gold"));
    }

    @Test
    public void eventsAreBufferedThenDelivered() throws Exception {
        customEvent("c");
        startProgressionEvent("p");
        finishProgressionEvent("p");
        tutorial(1);
        currencyAccrual("gold", 5, "coin", DTDAccrualType.Earned);
        realCurrencyPayment("o1", 0.99, "USD", "sig");
        virtualCurrencyPayment("sword", "weapon", 10, 1, "gold");
        virtualCurrencyPayment("pack", "bundle", 20, Map.of("potion", 2));
        subscriptionPayment("s1", 4.99, "EUR", "sig");
        subscriptionHistory(List.of("s1"));
        adImpression("net", 0.01, "USD", "banner");
        currentBalance(Map.of("gold", 5L));
        referrer(Map.of(DTDReferralProperty.Source, "ad"));
        socialNetworkConnect(DTDSocialNetwork.Twitter);
        socialNetworkPost(DTDSocialNetwork.Twitter, "hi");
        levelUp(2);
        assertEquals("custom progressionStart progressionFinish tutorial currencyAccrual realPayment virtualPayment"
                + " virtualPayment subscriptionPayment subscriptionHistory adImpression currentBalance referrer"
                + " socialConnect socialPost levelUp", names());
        // With the buffer now empty, a second flush logs nothing and the log size stays the same.
        int sent = log.size();
        sendBufferedEvents();
        assertEquals(sent, log.size());
    }

    @Test
    public void loggingClosures() {
        // testString logs at level 3 with an Origin line that holds the input.
        testString("abc");
        assertTrue(log.get(0).startsWith("3 ") && log.get(0).contains("Origin: abc"));
        // A one-argument closure replaces the two-argument one, so later lines go only to got and
        // log keeps its single line.
        setLoggerMessageClosure(message -> got.add(message));
        testString("xyz");
        assertEquals(1, log.size());
        assertTrue(((String) got.get(0)).contains("Origin: xyz"));
    }

    @Test
    public void userCard() {
        clearUser();
        set("s", "v");
        set("b", true);
        set("l", 5L);
        set("d", 1.5);
        // Increments add to the stored number: l 5 + 2 = 7, d 1.5 + 1 = 2.5, and n, which was
        // never set, starts from 0 to become 0.5.
        increment("l", 2L);
        increment("d", 1L);
        increment("n", 0.5);
        unset("s");
        // Both unset forms, one name and a list, remove values, so s and b read null.
        unset(new ArrayList<>(List.of("b")));
        for (String name : List.of("s", "b", "l", "d", "n"))
            getValue(name, got::add);
        // Before any setGender the gender reads 0L; after Female it reads 2L.
        getGender(got::add);
        setName("Ann");
        setEmail("a@b.c");
        setGender(DTDGender.Female);
        setAge(30);
        setCheater(true);
        getName(got::add);
        getEmail(got::add);
        getGender(got::add);
        getAge(got::add);
        getCheater(got::add);
        // clearUser drops the name, so the last getName gives null.
        clearUser();
        getName(got::add);
        assertEquals(Arrays.asList(null, null, 7L, 2.5, 0.5, 0L, "Ann", "a@b.c", 2L, 30L, true, null), got);
    }

    @Test
    public void verifyPaymentAnswersNotVerified() {
        // For this receipt the wrapper answers verified false with status 0.
        DTDAntiCheatUnreal.verifyPayment("o1", "gems", "sig", (verified, status) -> got.addAll(List.of(verified, status)));
        assertEquals(List.of(false, 0), got);
    }

    @Test
    public void trackingOffDropsEvents() throws Exception {
        customEvent("kept");
        // Events are discarded while tracking is off, and switching it off also drops "kept", so
        // only the later tutorial is sent.
        setTrackingAvailability(false);
        getTrackingAvailability(got::add);
        customEvent("dropped");
        setTrackingAvailability(true);
        getTrackingAvailability(got::add);
        tutorial(2);
        assertEquals("tutorial", names());
        assertEquals(List.of(false, true), got.subList(0, 2));
    }

    @Test
    public void replaceUserIdWithWrongOldIdKeepsCurrent() {
        // A replace whose old id does not match the current user changes nothing.
        replaceUserId("someone-else", "new");
        getUserId(got::add);
        assertEquals(List.of("player-7"), got);
    }

    @Test
    public void logLevelFilter() {
        // Under Info the level-3 testString line is filtered out but the level-4 batch passes;
        // under No even the batch line is dropped, leaving one line.
        setLogLevel(DTDLogLevel.Info);
        testString("hidden");
        customEvent("c");
        sendBufferedEvents();
        setLogLevel(DTDLogLevel.No);
        customEvent("c");
        sendBufferedEvents();
        assertEquals(1, log.size());
        assertTrue(log.get(0).startsWith("4 "));
    }

    @Test
    public void restoreHistoryFlag() {
        // The flag starts true and clears once subscriptionHistory has been sent.
        isRestoreTransactionHistoryRequired(got::add);
        subscriptionHistory(List.of("s1"));
        isRestoreTransactionHistoryRequired(got::add);
        assertEquals(List.of(true, false), got);
    }

    @Test
    public void nullIdentifiersListener() {
        // Setting a listener and then clearing it leaves nothing registered, so the id change adds
        // nothing.
        setIdentifiersListener(got::add);
        setIdentifiersListener(null);
        setUserId("other");
        assertTrue(got.isEmpty());
    }

    @Test
    public void testStringBase64Line() {
        // "abc" is "YWJj" in Base64, and the line sits between a newline-tab and a newline.
        testString("abc");
        assertTrue(log.get(0).contains("\n\tBase64: YWJj\n"));
    }
}
