/*
 * Splits a Portuguese word into syllables and wraps each one in a shared WordToken. split
 * lowercases and reverses the word so that one regex can match coda, vowel run and onset in that
 * order, starting from the word's end. It reverses each match back and passes it to quebra, which
 * cuts vowel runs into diphthong or hiatus pieces. The pieces are inserted at the front of the
 * list, so the final list reads left to right. quebra uses breakable for two-vowel runs and divide
 * plus mount for longer ones, and all of these compare vowels through equals.
 */
package com.midaren.text.word;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class WordTokenizer {
	/**
	 * Cache keyed by syllable text, shared by every call and never cleared, so equal syllables in
	 * any word map to the same WordToken instance.
	 */
	private static final Map<String, WordToken> map = new HashMap<>();

	static List<WordToken> tokenize(String word) {
		List<WordToken> tokens = new ArrayList<>();
		for (String s : split(word)) {
			if (!map.containsKey(s)) { map.put(s, new WordToken(s));}
			tokens.add(map.get(s));
		}
		return tokens;
	}
	/**
	 * These patterns are written for the reversed word: SUFIXO is the coda, NUCLEO the vowel run
	 * and PREFIXO the onset, so two-letter onsets appear backwards, e.g. "rb" matches the original
	 * "br" and "hl" the digraph "lh".
	 */
	private static final String NUCLEO =    "[aeiouáéíóúâêôãõàyü]+",
			                    PREFIXO =   "([rl][bcdfgkptv]|h[clnps]|[bcdfghjklmnpqrstvxzçw])?",
                                SUFIXO =    "((s?[bcdfgjkmptv])?s?[nlr]?|[xz])"
                                ;
    /**
     * Coda, nucleus, onset is one syllable read from its end; only NUCLEO is required and the
     * consonant parts contain no vowels, so each match holds exactly one vowel run.
     */
    private static final String PATTERN =   SUFIXO  +  NUCLEO+  PREFIXO;
    private static final Pattern pattern = Pattern.compile(PATTERN);

    static List<String> split(String word) {
	    // reverse() below changes this builder in place, so afterwards lower holds the reversed
	    // word and its last char is the word's first letter.
	    StringBuilder lower = new StringBuilder(word.toLowerCase());
    	Matcher matcher = pattern.matcher(lower.reverse().toString());
	    int index = 0;
	    List<String> silabas = new ArrayList<>();
        // Each find restarts at the end of the previous match, walking from the original word's
        // last syllable toward its first.
        while (matcher.find(index)) {
            // A match beginning past index means characters were skipped; the message is printed
            // and those characters never reach the result.
            if (matcher.start() != index) System.out.println("Separador de sílabas falhou com " + word);
            index = matcher.end();
            String
		            e = matcher.group(),
		            silaba = new StringBuilder(e).reverse().toString();
            // Example "psi": the reversed string "isp" matches "is", leaving "p" at index 2 with
            // no further match, so "p" is glued on to give "psi".
            if (index == word.length() - 1 && !matcher.find(index)) { // sobrou um único caractere: junta-o à sílaba
                // Adding at i++ from 0 puts this match's pieces, in order, ahead of every syllable
                // already collected.
                int i = 0;
                for (String s : quebra(Character.toString(lower.charAt(lower.length() - 1)) + silaba))
	                silabas.add(i++, s);
                // Skips the glued character so the next find starts at the string end and the loop
                // stops.
                index++;
            } else {
	            int i = 0;
	            for (String s : quebra(silaba))
		            silabas.add(i++, s);
            }
        }
        return silabas;
    }

	/**
	 * Separa elementos de um grupo de vogais em grupos distintos, sem discriminar ditongos crescentes e decrescentes
	 * @param cluster grupo de vogais  <b>silábico</b>
	 * @return elementos da separação
	 */
	public static String[] quebra(String cluster) {
		// Only the first vowel run decides the cut.
		Matcher matcher = Pattern.compile(NUCLEO).matcher(cluster);
		if (matcher.find()) {
			String group = matcher.group();
			// A single vowel can't be split, so the chunk comes back whole.
			if (group.length() == 1)
				return new String[] {cluster};
			if (group.length() == 2) {
				// No vowel precedes the first run, so indexOf of its first letter is the run's
				// start.
				int i = cluster.indexOf(group.charAt(0));
				// Example "ruim": the run "ui" has i=1 and the 'm' after it makes breakable true,
				// giving ["ru", "im"]; for "pai" it returns false and ["pai"] stays whole.
				if (breakable(cluster, i))
					return new String[] {cluster.substring(0, i + 1), cluster.substring(i + 1)};
				return new String[] {cluster};
			}
			// In que/qui/gue/gui the u belongs to the onset, so offset moves it into head and
			// divide sees only the vowels after it.
			int offset = (cluster.startsWith("que") || cluster.startsWith("qui") || cluster.startsWith("gue") || cluster.startsWith("gui")) ? 1 : 0;
			int start = matcher.start(), end = matcher.end();
			String head = cluster.substring(0, start + offset);
			String tail = cluster.substring(end);
			String[] parts = divide(group.substring(offset));
			// Example "guai": head "g", tail "", divide("uai") gives [u, ai], and mount joins them
			// into ["guai"].
			return mount(parts, head, tail);
		}
		// Reached when the chunk holds no vowel.
		throw new RuntimeException();
	}

	/**
	 * Decides whether the vowels at i and i+1 split (true) or stay together; the rules are tried
	 * in order and the first that applies wins.
	 */
	static boolean breakable(String cluster, int i) {
		try {
            char c1 = cluster.charAt(i), c2 = cluster.charAt(i + 1);
            // A repeated vowel, counting accented forms as equal, is always split.
            if (equals(c1, c2))
                return true;
            if (cluster.endsWith("õem"))
                return true;
			// After qu or gu (also with ü) the u is part of the onset, so there is no cut.
			if (cluster.startsWith("qu") || cluster.startsWith("gu") || cluster.startsWith("qü") || cluster.startsWith("gü"))
				return false;
			// A letter other than s after the pair, like the m in "ruim", forces a cut.
			if (i + 2 < cluster.length() && cluster.charAt(i + 2) != 's')
				return true;
            // With i or u second, the pair stays together only if nothing or just an s follows:
            // "pai" and "pais" are kept whole.
            if (c2 == 'i' && c1 != 'u' || c2 == 'u') {
                String rest = cluster.substring(i + 1);
				return rest.length() != 1 && (rest.length() != 2 || rest.charAt(1) != 's');
            }
            // A pair starting with i or u splits only when its second vowel is none of plain i, a,
            // e, o.
            if (c1 == 'i' || c1 == 'u') {
				if (i + 2 < cluster.length() && cluster.charAt(i + 2) != 's')
					return true;
                return c2 != 'i' && c2 != 'a' && c2 != 'e' && c2 != 'o';
            }
            return false;
        } catch (StringIndexOutOfBoundsException e) {
	        System.out.println(cluster + i);
            return false;
        }
	}

	/**
	 * Prefixes head to the first piece and appends tail to the last, after optionally merging an
	 * edge piece into its neighbour.
	 */
	private static String[] mount(String[] parts, String head, String tail) {
		boolean joinStart = false, joinEnd = false;
		// After g or q, a lone "u" joins the following listed diphthong, as in [u, ai] becoming
		// "uai".
		joinStart = (head.equals("g") || head.equals("q")) && parts[0].equals("u") && 
				(parts[1].equals("ai") || parts[1].equals("oi") || parts[1].equals("au") || parts[1].equals("ou") || parts[1].equals("ão") || parts[1].equals("õe"));
		int n;
		// When the chunk has no coda or only s, a trailing "i" after a piece ending in u, or "u"
		// after one ending in i, is merged back into that piece.
		joinEnd = (tail.equals("") || tail.equals("s")) &&
				((parts[n = parts.length - 1].equals("i") && parts[n - 1].endsWith("u")) || 
						(parts[n].equals("u") && parts[n - 1].endsWith("i")));
		// The array drops one slot per merged piece; copying skips parts[0] when it is merged and
		// stops before the last piece when that is.
		String[] result = new String[parts.length - (joinStart ? 1 : 0) - (joinEnd ? 1 : 0)];
		System.arraycopy(parts, joinStart ? 1 : 0, result, 0, parts.length - (joinStart ? 1 : 0) - (joinEnd ? 1 : 0));
		result[0] = head + (joinStart ? parts[0] : "") + result[0];
		result[result.length - 1] = result[result.length - 1] + (joinEnd ? parts[parts.length - 1] : "") + tail;
		return result;
	}

	/**
	 * Divide um grupo de vogais nos ditongos possíveis
	 * @param group grupo de vogais, exemplo "uí"
	 * @return partes da divisão
	 */
	private static String[] divide(String group) {
        // state records what the last vowel allows next: 1 after a plain vowel, 6 after an
        // accented one, 4 after ã, 5 after õ, 2 after an accented vowel plus i or u, and 0 is the
        // start state; begin marks where the open piece starts.
        int state = 0, begin = 0;
        // save starts at char 0, which equals no vowel; acc records that a character has already
        // been read in state 6.
        char save = 0; boolean acc = false;
		ArrayList<String> parts = new ArrayList<>();
		for (int i = 0; i < group.length(); i++) {
			char c;
			// A vowel equal to the previous one, accents ignored, always starts a new piece and
			// leaves state unchanged.
			if (equals(save, c = group.charAt(i))) {
				save = c; parts.add(group.substring(begin, i)); begin = i;
			} else {
				save = c;
				switch (state) {
				case 0 : switch (c) {
					case 'i' : case 'u' : state = 1; continue;
					case 'a' : case 'e' : case 'o' : state = 1; continue;
					case 'á' : case 'é' : case 'í' : case 'ó' : case 'ú' : case 'â' : case 'ê' : case 'ô' : state = 6; continue;
					case 'ã' : state = 4; continue;
					case 'õ' : state = 5; continue;
				} continue;
				// Example "eia": e moves 0 to 1, i closes "ei" and returns to 0, a moves to 1, and
				// the trailing "a" is added after the loop, giving [ei, a].
				case 1 : switch (c) {
					case 'a' : case 'e' : case 'o' : state = 1; parts.add(group.substring(begin, i)); begin = i; continue;
					case 'i' : case 'u' : state = 0; parts.add(group.substring(begin, i + 1)); begin = i + 1; continue;
					case 'á' : case 'é' : case 'í' : case 'ó' : case 'ú' : case 'â' : case 'ê' : case 'ô' : state = 6; parts.add(group.substring(begin, i)); begin = i; continue;
					case 'ã' : state = 4; parts.add(group.substring(begin, i)); begin = i; continue;
					case 'õ' : state = 5; parts.add(group.substring(begin, i)); begin = i; continue;
				} continue;
				case 2 : switch (c) {
					case 'i' : case 'u' : state = 0; parts.add(group.substring(begin, i)); begin = i; continue;
					case 'a' : case 'e' : case 'o' : state = 1; parts.add(group.substring(begin, i)); begin = i; continue;
					case 'á' : case 'é' : case 'í' : case 'ó' : case 'ú' : case 'â' : case 'ê' : case 'ô' : state = 6; parts.add(group.substring(begin, i)); begin = i; continue;
					case 'ã' : state = 4; parts.add(group.substring(begin, i)); begin = i; continue;
					case 'õ' : state = 5; parts.add(group.substring(begin, i)); begin = i; continue;
				} continue;
				case 3 : switch (c) {
					case 'a' : case 'e' : case 'o' : state = 1; parts.add(group.substring(begin, i - 1)); parts.add(group.substring(i - 1, i)); begin = i; continue;
					case 'á' : case 'é' : case 'í' : case 'ó' : case 'ú' : case 'â' : case 'ê' : case 'ô' : state = 6; parts.add(group.substring(begin, i)); begin = i; continue;
					case 'i' : case 'u' : state = 2; parts.add(group.substring(begin, i - 1)); begin = i - 1; continue;
					case 'ã' : state = 4; parts.add(group.substring(begin, i - 1)); begin = i - 1; continue;
					case 'õ' : state = 5; parts.add(group.substring(begin, i - 1)); begin = i - 1; continue;
				} continue;
				// ã takes only e or o, closing ãe or ão as one piece; anything else throws.
				case 4 : switch (c) {
					case 'e' : case 'o' : state = 0; parts.add(group.substring(begin, i + 1)); begin = i + 1; continue;
					default : throw new RuntimeException("Unexpected Symbol");
				}
				// õ takes only e, closing õe.
				case 5 : switch (c) {
					case 'e' : state = 0; parts.add(group.substring(begin, i + 1)); begin = i + 1; continue;
					default : throw new RuntimeException("Unexpected Symbol");
				}
				case 6 :
					// A second read in state 6 throws, so two accented-vowel steps can't occur in
					// one run.
					if (acc) throw new RuntimeException("dois acentos"); else acc = true;
					switch (c) {
					case 'a' : case 'e' : case 'o' : state = 1; parts.add(group.substring(begin, i)); begin = i; continue;
					case 'i' : case 'u' : state = 2; continue;
					}
					continue;
				}
			}
		}
		// A run ending on õ throws, as does ending in state 6 after acc was set.
		if (state == 5) throw new RuntimeException("terminou em õ");
		if (acc && state == 6) throw new RuntimeException("dois acentos");
		// Whatever is still open from begin becomes the last piece.
		if (begin < group.length()) parts.add(group.substring(begin));
		return parts.toArray(new String[parts.size()]);
	}

	/**
	 * Vowel equality ignoring accents: a vowel matches itself and the forms comp lists, checked
	 * both ways, with y counting as i.
	 */
	private static boolean equals(char c1, char c2) {
		return c1 == c2 || comp(c1, c2) || comp(c2, c1);
	}

	private static boolean comp(char c1, char c2) {
		switch (c1) {
			case 'a' : return c2 == 'á' || c2 == 'â';
			case 'e' : return c2 == 'é' || c2 == 'ê';
			case 'i' : return c2 == 'í' || c2 == 'y';
			case 'o' : return c2 == 'ó' || c2 == 'ô';
			case 'u' : return c2 == 'ú';
		}
		return false;
	}

}
