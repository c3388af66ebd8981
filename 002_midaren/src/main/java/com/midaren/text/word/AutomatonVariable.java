package com.midaren.text.word;

/**
 * A named variable of a rule pattern, such as "?x", "*g1" or "$p1". Equality is identity:
 * variables are looked up with ==.
 */
public class AutomatonVariable {

	private final String name;

	public AutomatonVariable(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}

}
