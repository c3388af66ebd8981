/*
 * Holds a word's candidate transcriptions, each split into syllables, plus the index of the chosen
 * one; the nested Printer renders it as text. Printer's public fields set the format: one
 * candidate or all of them, syllables run together or separated, and which bracket and separator
 * characters are used.
 */
package com.midaren.text;

/**
 * Esta classe representa uma <b>estrutura de palavras</b> onde cada palavra
 * possui uma ou mais transcrições fonologicas, que por sua vez podem possuir
 * um ou mais níveis de divisões silabicas.
 * 
 */
public class Result {
  
  /**
   * Row i is one candidate transcription, and its elements are that candidate's syllables in
   * order.
   */
  private final String[][] representations;
  /**
   * Index into representations of the candidate that is printed in one-word mode and bracketed in
   * all-words mode.
   */
  private final int correct;
  
  public Result(String[][] representations, int correct) {
    this.representations = representations;
    this.correct = correct;
  }
  
  /**
   * Wraps a plain string as the only candidate, with a single syllable.
   */
  public Result(String string) {
    this.representations = new String[][] { { string } };
    this.correct = 0;
  }
  
  public static class Printer {
    
    public static final int WORD_CHOICE_ONE = 0;
    public static final int WORD_CHOICE_ALL = 1;
    
    public static final int SYLLABLE_JOIN_PLAIN = 0;
    public static final int SYLLABLE_JOIN_DELIM = 1;
    
    public int WORD_CHOICE;
    public char WORD_GROUP_LEAD = '<';
    public char WORD_GROUP_FOLLOW = '>';
    public char WORD_CORRECT_LEAD = '[';
    public char WORD_CORRECT_FOLLOW = ']';
    public char WORD_SEPARATOR = '|';
    public int SYLLABLE_JOIN;
    public char SYLLABLE_DELIM = '.';
    
    Printer(final int wc, int sj) {
      WORD_CHOICE = wc;
      SYLLABLE_JOIN = sj;
    }
    
    String toString(Result r) {
      return toString(r.representations, r.correct);
    }
    
    private String toString(String[][] representations, int correct) {
      StringBuilder sb = new StringBuilder();
      // A WORD_CHOICE or SYLLABLE_JOIN value other than the constants matches no case and yields
      // an empty string.
      switch (WORD_CHOICE) {
      case WORD_CHOICE_ALL:
        sb.append(WORD_GROUP_LEAD);
        for (int i = 0; i < representations.length; i++) {
          String[] word = representations[i];
          if (i == correct)
            sb.append(WORD_CORRECT_LEAD);
          sb.append(wordToString(word));
          if (i == correct)
            sb.append(WORD_CORRECT_FOLLOW);
          sb.append(WORD_SEPARATOR);
        }
        // Overwrites the trailing separator with the closing char; e.g. {{ka,za},{ka,sa}} with
        // correct 1 and delimited syllables gives <ka.za|[ka.sa]>.
        sb.setCharAt(sb.length() - 1, WORD_GROUP_FOLLOW);
        break;
      case WORD_CHOICE_ONE:
        sb.append(wordToString(representations[correct]));
        break;
      }
      return sb.toString();
    }
    
    private String wordToString(String[] word) {
      StringBuilder sb = new StringBuilder();
      switch (SYLLABLE_JOIN) {
      case SYLLABLE_JOIN_PLAIN:
        for (String syllable : word)
          sb.append(syllable);
        break;
      case SYLLABLE_JOIN_DELIM:
        for (String syllable : word)
          sb.append(syllable + SYLLABLE_DELIM);
        // Drops the delimiter after the last syllable, so the word must have at least one syllable
        // here.
        sb.deleteCharAt(sb.length() - 1);
        break;
      }
      return sb.toString();
    }
  }
}
