/*
 * Turns text into printed phonetic transcriptions: it tokenizes, optionally tags each token's part
 * of speech through a batch tagger, asks TokenTranslator for each token's Result list and formats
 * those with a shared Result.Printer. The setters change that printer's fields or the POS flag and
 * take effect on the next translate call. A non-null monitor selects the progress path, which
 * reports each stage and each token.
 */
package com.midaren.text;

import com.midaren.text.pos.BatchPOSTagger;
import com.midaren.text.pos.Tagger;
import com.midaren.util.TaskMonitor;

import java.util.List;

public class TextTranslator {
  boolean pos = false;
  /**
   * Defaults to printing only the chosen candidate, with syllables run together.
   */
  Result.Printer printer = new Result.Printer(Result.Printer.WORD_CHOICE_ONE, Result.Printer.SYLLABLE_JOIN_PLAIN);
  char wordDelim = ' ';
  final TokenTranslator tokenTranslator = new TokenTranslator();
  final TaskMonitor monitor;
  final Tagger tagger;
  
  public TextTranslator(TaskMonitor progress) {
    monitor = progress;
    tagger = new BatchPOSTagger(progress);
  }
  
  public void setPOS(boolean pos) {
    this.pos = pos;
    this.tokenTranslator.setChooser(pos);
  }
  
  public void printDelim(int delim) {
    // Takes Result.Printer.SYLLABLE_JOIN_PLAIN or SYLLABLE_JOIN_DELIM; other values print empty
    // words.
    printer.SYLLABLE_JOIN = delim;
  }
  
  public void printAll(int all) {
    printer.WORD_CHOICE = all;
  }
  
  public void setDelim(char delim) {
    printer.SYLLABLE_DELIM = delim;
  }
  
  public void setWordDelim(char delim) {
    wordDelim = delim;
  }
  
  public String translate(String text) {
    return (monitor == null) ? this.translateIn(text) : this.translateProgress(text);
  }
  
  public String translateIn(String text) {
    List<TextToken> tokens = TextTokenizer.tag(text, this.monitor);
    if (this.pos)
      morpho(tokens);
    return translate(tokens);
  }
  
  public String translateProgress(String text) {
    monitor.refresh("lexical");
    List<TextToken> tokens = TextTokenizer.tag(text, this.monitor);
    if (this.pos)
      morpho(tokens);
    return translateProgress(tokens);
  }
  
  private void morpho(List<TextToken> tokens) {
    String[] array = toStringArray(tokens);
    String[] tags = tagger.tag(array);
    // When the counts differ, tags cannot be aligned to tokens, so slot 1 stays null and the step
    // is skipped.
    if (tokens.size() != tags.length) {
      System.out.println("Não foi possivel utilizar o resultado do etiquetador morfológico.");
      return;
    }
    for (int i = 0; i < tokens.size(); i++)
      tokens.get(i).setTag(1, tags[i]);
  }
  
  private static String[] toStringArray(List<TextToken> tokens) {
    String[] array = new String[tokens.size()];
    int i = 0;
    for (TextToken token : tokens)
      array[i++] = token.value;
    return array;
  }
  
  private String translate(List<TextToken> tokens) {
    StringBuilder sb = new StringBuilder();
    for (TextToken tt : tokens) {
      for (Result result : tokenTranslator.getPhonemes(tt))
        sb.append(printer.toString(result) + wordDelim + (TextTokenizer.TYPE_MARKS == (Integer) tt.tag(0) ? "\n" : ""));
    }
    return sb.toString();
  }
  
  private String translateProgress(List<TextToken> tokens) {
    StringBuilder sb = new StringBuilder();
    monitor.refresh("translating", tokens.size());
    for (TextToken tt : tokens) {
      for (Result result : tokenTranslator.getPhonemes(tt)) {
        sb.append(printer.toString(result) + wordDelim + (TextTokenizer.TYPE_MARKS == (Integer) tt.tag(0) ? "\n" : ""));
      }
      monitor.refresh();
    }
    return sb.toString();
  }
}
