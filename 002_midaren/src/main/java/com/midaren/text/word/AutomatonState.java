package com.midaren.text.word;

/**
 * A named state of the adaptive automaton. Equality is identity: states are compared with ==.
 */
public class AutomatonState {

	private final String name;

	public AutomatonState(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}

}
