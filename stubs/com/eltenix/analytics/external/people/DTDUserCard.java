// Stand-in for the analytics SDK's user card: an in-memory replacement, see README.
package com.eltenix.analytics.external.people;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class DTDUserCard {
    public static final DTDUserCard INSTANCE = new DTDUserCard();

    /**
     * Card values live only in this map for the life of the process and are never sent anywhere,
     * unlike the SDK, which reports the user card to its server.
     */
    private final Map<String, Object> card = new HashMap<>();

    private DTDUserCard() {
    }

    public void set(String name, String value) { card.put(name, value); }

    public void set(String name, boolean value) { card.put(name, value); }

    public void set(String name, long value) { card.put(name, value); }

    public void set(String name, double value) { card.put(name, value); }

    public void increment(String name, long delta) { add(name, delta); }

    public void increment(String name, double delta) { add(name, delta); }

    private void add(String name, Number delta) {
        Number old = (Number) card.getOrDefault(name, 0L);
        card.put(name, old instanceof Double || delta instanceof Double
                ? (Object) (old.doubleValue() + delta.doubleValue()) : (Object) (old.longValue() + delta.longValue()));
    }

    public void unset(String name) { card.remove(name); }

    public void unset(ArrayList<String> names) { names.forEach(card::remove); }

    public void clearUser() { card.clear(); }

    public void setName(String value) { card.put("name", value); }

    public void setPhoto(String value) { card.put("photo", value); }

    public void setEmail(String value) { card.put("email", value); }

    public void setPhone(String value) { card.put("phone", value); }

    public void setGender(DTDGender value) { card.put("gender", value); }

    public void setAge(long value) { card.put("age", value); }

    public void setCheater(boolean value) { card.put("cheater", value); }

    public void getValue(String name, Function1<Object, Unit> callback) { callback.invoke(card.get(name)); }

    public void getName(Function1<String, Unit> callback) { callback.invoke((String) card.get("name")); }

    public void getPhoto(Function1<String, Unit> callback) { callback.invoke((String) card.get("photo")); }

    public void getEmail(Function1<String, Unit> callback) { callback.invoke((String) card.get("email")); }

    public void getPhone(Function1<String, Unit> callback) { callback.invoke((String) card.get("phone")); }

    public void getGender(Function1<DTDGender, Unit> callback) { callback.invoke((DTDGender) card.getOrDefault("gender", DTDGender.Unknown)); }

    public void getAge(Function1<Long, Unit> callback) { callback.invoke((Long) card.getOrDefault("age", 0L)); }

    public void getCheater(Function1<Boolean, Unit> callback) { callback.invoke((Boolean) card.getOrDefault("cheater", false)); }
}
