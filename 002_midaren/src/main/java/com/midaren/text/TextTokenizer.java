/*
 * Splits text into typed tokens by trying, at the current position, each of several regular
 * expressions in a fixed priority order and taking the first that matches right there. Each token
 * stores its trimmed text, its TYPE_ constant in tag slot 0 and an empty slot 1 for a later
 * part-of-speech tag. Whitespace is skipped, and a position that no pattern matches aborts with an
 * exception.
 */
package com.midaren.text;

import com.midaren.util.TaskMonitor;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class TextTokenizer {
  
  private static final String PATTERN_LOWER_CASE = "[a-záâàéêóôíúüçãõ]";
  private static final String PATTERN_UPPER_CASE = "[A-ZÁÂÀÉÊÓÔÍÚÜÇÃÕ]";
  private static final String PATTERN_WORD = "(" + PATTERN_UPPER_CASE + PATTERN_LOWER_CASE + "*" + "|" + PATTERN_LOWER_CASE + "+)";
  private static final String PATTERN_COMPOUND_WORD = PATTERN_WORD + "(\\-" + PATTERN_WORD + ")*";
  
  private static final String PATTERN_NUMBER = "((\\d+\\,\\d+%?)|(\\d+[ªº°%]?))";
  private static final String PATTERN_MARKS = "\\p{Punct}" + "|\\Q—\\E" + "|\\Q–\\E";
  private static final String PATTERN_ACRONYM = PATTERN_UPPER_CASE + "{2,}" + "|" + "(" + PATTERN_UPPER_CASE + "\\.)" + "{2,}";
  private static final String PATTERN_WHITESPACE = "\\s+";
  /**
   * The trailing space is part of the pattern, so a numeral counts only when a space follows it;
   * with every other part optional, a lone space also matches.
   */
  private static final String PATTERN_ROMAN = "M{0,3}(C[MD]|D?C{0,3})(X[CL]|L?X{0,3})(I[XV]|V?I{0,3}) ";
  private static final String PATTERN_CURRENCY = "R\\$\\s\\d+(\\,\\d\\d)?";
  private static final String PATTERN_DATE = "\\d\\d?/\\d\\d?(/\\d\\d(\\d\\d)?)?";
  private static final String PATTERN_URL = "www\\.\\p{Alnum}+\\.com(\\.br)?";
  private static final String PATTERN_EMAIL = "\\p{Alnum}+@\\p{Alnum}+\\.com(\\.br)?";
  
  // word: normal word; number: numbers; marks: punctuation marks; acronym:
  // acronym; whitespace: spaces
  // roman: roman numerals; moeda: currencies; data: dates; url: web adresses
  // (url); email:e-mail addresses
  static final int TYPE_WORD = 0, TYPE_NUMBER = 1, TYPE_MARKS = 2, TYPE_ACRONYM = 3, TYPE_WHITESPACE = 4, TYPE_ROMAN = 5, TYPE_MOEDA = 6, TYPE_DATE = 7, TYPE_URL = 8, TYPE_EMAIL = 9;
  
  /**
   * Indexed by the TYPE_ constants, so the order here must match their values.
   */
  static Pattern[] patterns = { Pattern.compile(PATTERN_COMPOUND_WORD), Pattern.compile(PATTERN_NUMBER), Pattern.compile(PATTERN_MARKS),
      Pattern.compile(PATTERN_ACRONYM), Pattern.compile(PATTERN_WHITESPACE), Pattern.compile(PATTERN_ROMAN), Pattern.compile(PATTERN_CURRENCY),
      Pattern.compile(PATTERN_DATE), Pattern.compile(PATTERN_URL), Pattern.compile(PATTERN_EMAIL) };
  
  /**
   * Tokeniza o texto informado em tokens.
   */
  public static List<TextToken> tag(final String input, final TaskMonitor monitor) {
    // Progress is counted in characters: the total is the input length and each step reports the
    // new index.
    if (monitor != null)
      monitor.refresh("tokenizing", input.length());
    Matcher m_wrd = patterns[TYPE_WORD].matcher(input);
    Matcher m_num = patterns[TYPE_NUMBER].matcher(input);
    Matcher m_pct = patterns[TYPE_MARKS].matcher(input);
    Matcher m_ini = patterns[TYPE_ACRONYM].matcher(input);
    Matcher m_spc = patterns[TYPE_WHITESPACE].matcher(input);
    Matcher m_rom = patterns[TYPE_ROMAN].matcher(input);
    Matcher m_moe = patterns[TYPE_MOEDA].matcher(input);
    Matcher m_dat = patterns[TYPE_DATE].matcher(input);
    Matcher m_web = patterns[TYPE_URL].matcher(input);
    Matcher m_eml = patterns[TYPE_EMAIL].matcher(input);
    ArrayList<TextToken> list = new ArrayList<TextToken>();
    // Each branch searches from index but accepts only a match starting exactly at index; branch
    // order sets priority, so 12/3 becomes a date rather than the number 12.
    for (int index = 0; index < input.length();) {
      if (m_spc.find(index) && m_spc.start() == index)
        index = m_spc.end();
      else if (m_web.find(index) && m_web.start() == index) {
        // The null fills tag slot 1, which TextTranslator later sets to the part-of-speech tag.
        list.add(new TextToken(m_web.group().trim(), TYPE_URL, null));
        index = m_web.end();
      } else if (m_eml.find(index) && m_eml.start() == index) {
        list.add(new TextToken(m_eml.group().trim(), TYPE_EMAIL, null));
        index = m_eml.end();
      } else if (m_dat.find(index) && m_dat.start() == index) {
        // Slashes become dots in the stored text.
        list.add(new TextToken(m_dat.group().replace("/", ".").trim(), TYPE_DATE, null));
        index = m_dat.end();
      } else if (m_moe.find(index) && m_moe.start() == index) {
        list.add(new TextToken(m_moe.group().trim(), TYPE_MOEDA, null));
        index = m_moe.end();
      } else if (m_rom.find(index) && m_rom.start() == index && m_rom.end() != index) {
        list.add(new TextToken(m_rom.group().trim(), TYPE_ROMAN, null));
        // Stops one char early so the matched trailing space is left for the whitespace branch on
        // the next pass.
        index = m_rom.end() - 1;
      } else if (m_ini.find(index) && m_ini.start() == index) {
        list.add(new TextToken(m_ini.group().trim(), TYPE_ACRONYM, null));
        index = m_ini.end();
      } else if (m_wrd.find(index) && m_wrd.start() == index) {
        list.add(new TextToken(m_wrd.group().trim(), TYPE_WORD, null));
        index = m_wrd.end();
      } else if (m_num.find(index) && m_num.start() == index) {
        list.add(new TextToken(m_num.group().trim(), TYPE_NUMBER, null));
        index = m_num.end();
      } else if (m_pct.find(index) && m_pct.start() == index) {
        list.add(new TextToken(m_pct.group().trim(), TYPE_MARKS, null));
        index = m_pct.end();
      } else {
        System.out.println(index);
        System.out.println(input.substring(index));
        throw new RuntimeException("Separador de palavras falhou.");
      }
      if (monitor != null)
        monitor.refresh(index);
    }
    return list;
  }
  
}
