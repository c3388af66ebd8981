/*
 * Spells an acronym letter by letter with Portuguese letter names, each followed by one space, so
 * "ONU" becomes "ó ene ú " with a trailing space.
 */
package com.midaren.text.conv;

public class ConversorSiglas implements Conversor {

	public String convert(String value) {
		StringBuilder buf = new StringBuilder();
		for (int i = 0; i < value.length(); i++) {
			// Separators map to an empty name but still get their space, so "A.B" yields "á  bê "
			// with a double space.
			buf.append(replace(value.charAt(i)) + ' ');
		}
		return buf.toString();
	}

	/**
	 * Upper and lower case share a name; any character outside A–Z, '-' and '.', such as a digit
	 * or accented letter, throws InternalError.
	 */
	private String replace(char c) {
		switch (c) {
		case 'a':
		case 'A':
			return "á";

		case 'b':
		case 'B':
			return "bê";

		case 'c':
		case 'C':
			return "cê";

		case 'd':
		case 'D':
			return "dê";

		case 'e':
		case 'E':
			return "ê";

		case 'f':
		case 'F':
			return "éfe";

		case 'g':
		case 'G':
			return "gê";

		case 'h':
		case 'H':
			return "agá";

		case 'i':
		case 'I':
			return "í";

		case 'j':
		case 'J':
			return "jóta";

		case 'k':
		case 'K':
			return "ká";

		case 'l':
		case 'L':
			return "éle";

		case 'm':
		case 'M':
			return "eme";

		case 'n':
		case 'N':
			return "ene";

		case 'o':
		case 'O':
			return "ó";

		case 'p':
		case 'P':
			return "pê";

		case 'q':
		case 'Q':
			return "quê";

		case 'r':
		case 'R':
			return "érre";

		case 's':
		case 'S':
			return "ésse";

		case 't':
		case 'T':
			return "tê";

		case 'u':
		case 'U':
			return "ú";

		case 'v':
		case 'V':
			return "vê";

		case 'w':
		case 'W':
			return "dáblio";

		case 'x':
		case 'X':
			return "chís";

		case 'y':
		case 'Y':
			return "ípsilon";

		case 'z':
		case 'Z':
			return "zê";

		case '-':
		case '.':
			return "";
		default:
			throw new InternalError();
		}
	}

}
