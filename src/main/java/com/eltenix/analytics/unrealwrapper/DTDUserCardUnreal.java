/*
 * Gives the Unreal side static access to the DTDUserCard singleton: setters, increments and unsets
 * forward their arguments unchanged, while getters take an IGetter* callback and wrap it in a
 * Kotlin lambda that returns null for the Unit result. Overloads of increment and set are picked
 * by the Java static type of the value, so a long, double, boolean or String reaches the matching
 * DTDUserCard method.
 */
package com.eltenix.analytics.unrealwrapper;

import com.eltenix.analytics.external.people.DTDGender;
import com.eltenix.analytics.external.people.DTDUserCard;

import java.util.ArrayList;

public final class DTDUserCardUnreal {
	public static void increment(final String name, final long delta) {
		DTDUserCard.INSTANCE.increment(name, delta);
	}

	public static void increment(final String name, final double delta) {
		DTDUserCard.INSTANCE.increment(name, delta);
	}
	
	public static void set(final String name, final String value) {
		DTDUserCard.INSTANCE.set(name, value);
	}

	public static void set(final String name, final boolean value) {
		DTDUserCard.INSTANCE.set(name, value);
	}

	public static void set(final String name, final long value) {
		DTDUserCard.INSTANCE.set(name, value);
	}

	public static void set(final String name, final double value) {
		DTDUserCard.INSTANCE.set(name, value);
	}

	public static void unset(final String name) {
		DTDUserCard.INSTANCE.unset(name);
	}

	/**
	 * The parameter is declared as ArrayList, so the engine-side caller must supply that concrete
	 * list type; every name in it is passed to DTDUserCard in one call.
	 */
	public static void unset(final ArrayList<String> names) {
		DTDUserCard.INSTANCE.unset(names);
	}

	public static void setName(final String value) {
		DTDUserCard.INSTANCE.setName(value);
	}

	public static void setPhoto(final String value) {
		DTDUserCard.INSTANCE.setPhoto(value);
	}

	public static void setEmail(final String value) {
		DTDUserCard.INSTANCE.setEmail(value);
	}

	public static void setPhone(final String value) {
		DTDUserCard.INSTANCE.setPhone(value);
	}

	public static void setGender(final DTDGender value) {
		DTDUserCard.INSTANCE.setGender(value);
	}

	public static void setAge(final long value) {
		DTDUserCard.INSTANCE.setAge(value);
	}

	public static void setCheater(final boolean value) {
		DTDUserCard.INSTANCE.setCheater(value);
	}

	public static void getValue(final String name, final IGetterObject igo) {
		// The value arrives as an untyped Object, so the engine side must inspect its runtime type
		// before using it.
		DTDUserCard.INSTANCE.getValue(name, value -> { igo.onResult(value); return null; });
	}

	public static void clearUser() {
		DTDUserCard.INSTANCE.clearUser();
	}

	public static void getName(final IGetterString igs) {
		DTDUserCard.INSTANCE.getName(value -> { igs.onResult(value); return null; });
	}

	public static void getPhoto(final IGetterString igs) {
		DTDUserCard.INSTANCE.getPhoto(value -> { igs.onResult(value); return null; });
	}

	public static void getEmail(final IGetterString igs) {
		DTDUserCard.INSTANCE.getEmail(value -> { igs.onResult(value); return null; });
	}

	public static void getPhone(final IGetterString igs) {
		DTDUserCard.INSTANCE.getPhone(value -> { igs.onResult(value); return null; });
	}

	public static void getGender(final IGetterLong igl) {
		// The DTDGender result is converted with getValue() so that IGetterLong receives it rather
		// than the enum object itself.
		DTDUserCard.INSTANCE.getGender(gender -> { igl.onResult(gender.getValue()); return null; });
	}

	public static void getAge(final IGetterLong igl) {
		// Age is delivered through IGetterLong, matching the long parameter that setAge accepts.
		DTDUserCard.INSTANCE.getAge(value -> { igl.onResult(value); return null; });
	}

	public static void getCheater(final IGetterBool igb) {
		DTDUserCard.INSTANCE.getCheater(value -> { igb.onResult(value); return null; });
	}
}
