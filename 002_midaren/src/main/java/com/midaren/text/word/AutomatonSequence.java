/*
 * A stack of symbols whose top is at index size - 1. read looks at the top, next pops it by
 * shrinking size, and write pushes and grows the array when full. A string is loaded reversed so
 * that its first character is on top, and toString prints from the top down, so a round trip gives
 * the original text back.
 */
package com.midaren.text.word;

import java.util.Objects;

public class AutomatonSequence implements Comparable<AutomatonSequence>{

	Object[] values;
	int size;

	public AutomatonSequence() {
		values = new Object[16];
		size = 0;
	}

	/**
	 * For "abc", values becomes [c, b, a] with size 3, so read() returns 'a'.
	 */
	public AutomatonSequence(String string) {
		size = string.length();
		values = new Object[string.length()];
		int i = size;
		for (char character : string.toCharArray())
			values[--i] = character;
	}

	public AutomatonSequence(AutomatonSequence sequence) {
		values = sequence.values.clone();
		size = sequence.size;
	}

	/**
	 * Neither read nor next checks for emptiness, so callers must test isEmpty first.
	 */
	public Object read() {
		return values[size - 1];
	}

	public void next() {
		size--;
	}

	public void write(Object symbol) {
		if (size == values.length) {
			// Grows to 2 * size + 1, so an empty array built from "" still gets one slot: 0
			// becomes 1, then 3, then 7.
			Object[] grown = new Object[2 * size + 1];
			for (int i = 0; i < values.length; i++)
				grown[i] = values[i];
			values = grown;
		}

		values[size++] = symbol;
	}

	public boolean isEmpty() {
		if (size == 0)
			return true;
		else
			return false;
	}

	/**
	 * Elements compare by equals, and equal lengths return false.
	 */
	public boolean startsWith(AutomatonSequence prefix) {
		// Compares from the top of both stacks. "abc" against "ab" checks values[2] = 'a' against
		// 'a', then values[1] = 'b' against 'b', and returns true.
		if (size > prefix.size) {
			for (int i = 0; i < prefix.size; i++)
				if (!Objects.equals(values[size - i - 1], prefix.values[prefix.size - i - 1]))
					return false;
			return true;
		} else
			return false;
	}
	
	@Override
	public int compareTo(AutomatonSequence o) {
		// Longer sequences order first, for example size 5 before size 3. Sequences of equal
		// length compare as 0.
		return o.size - size;
	}
	
	@Override
	public String toString() {
		StringBuilder buffer = new StringBuilder();
		for (int i = size; i > 0; --i)
			buffer.append(values[i - 1]);
		return buffer.toString();
	}

}
