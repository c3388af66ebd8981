/*
 * Spells "3,5" as "três vírgula cinco": both sides of the comma go through the natural-number
 * converter.
 */
package com.midaren.text.conv;

public class ConversorDecimais implements Conversor {

	ConversorNaturais cn = new ConversorNaturais();

	@Override
	public String convert(String value) {

		// Without a comma, indexOf gives -1 and the substring call throws.
		int virgula = value.indexOf(',');
		StringBuffer sb = new StringBuffer();
		sb.append(cn.convert(value.substring(0, virgula)));
		sb.append(" vírgula ");
		sb.append(cn.convert(value.substring(virgula + 1)));
		return sb.toString();
	}
}
