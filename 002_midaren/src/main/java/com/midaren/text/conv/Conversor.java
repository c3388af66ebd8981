/*
 * Single-method contract shared by the converters that rewrite a text value as words.
 */
package com.midaren.text.conv;

public interface Conversor {
	public String convert(String s);
}
