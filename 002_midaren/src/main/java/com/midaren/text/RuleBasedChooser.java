/*
 * Chooses among candidate transcriptions by locating where they differ and applying spelling and
 * part-of-speech rules to the token. Candidate arrays of size 2, 4 and 8 are handled; the size-8
 * case splits into a 2-way and a 4-way choice and recombines the two indexes. Any other size, or a
 * pair that differs at something other than e or o, throws InternalError.
 */
package com.midaren.text;

class RuleBasedChooser implements Chooser {
  
  public int choose(TextToken token, String[] out) {
    String word = token.value.toLowerCase();
    // Slot 1 must hold the part-of-speech tag string, as set by TextTranslator; lowercasing needs
    // it non-null.
    String tag = token.tag(1);
    tag = tag.toLowerCase();
    if (out.length == 1)
      return 0;
    if (out.length == 2) {
      // Position where the two candidates first differ; they must be of equal length.
      int index = compare(out[0], out[1], 0);
      if (out[0].charAt(index) == 'e') {
        // Verb tags with these endings keep candidate 0, e.g. a word ending in er whose tag starts
        // with vb.
        if (tag.startsWith("vb")
            && (word.endsWith("er") || word.endsWith("eram") || word.endsWith("erem") || word.endsWith("era")
                || word.endsWith("esse") || word.endsWith("essem")))
          return 0;
        if ((tag.equals("d") || tag.equals("p+d") || tag.equals("p+pro") || tag.equals("pro") || tag.equals("d-p")
            || tag.equals("p+d-p") || tag.equals("p+pro-p") || tag.equals("pro-p"))
            && (word.endsWith("ele") || word.endsWith("esse") || word.endsWith("este") || word.endsWith("eles")
                || word.endsWith("esses") || word.endsWith("estes")))
          return 0;
        return 1;
      }
      if (out[0].charAt(index) == 'o') {
        // For o, verb forms with these endings and any word ending in ol, such as sol, take
        // candidate 1.
        if (tag.startsWith("vb") && (word.endsWith("a") || word.endsWith("e") || word.endsWith("o") || word.endsWith("am") || word.endsWith("em")))
          return 1;
        if (word.endsWith("ol"))
          return 1;
        return 0;
      }
    }
    if (out.length == 4) {
      int index = compare(out[1], out[2], 0);
      if (index == 0)
        return 3;
      if (word.startsWith("ex") || word.startsWith("êx") || word.startsWith("éx"))
        return 2;
      if (word.startsWith("enx") || word.startsWith("ênx") || word.startsWith("mex") || word.startsWith("mêx") || word.startsWith("méx"))
        return 3;
      if (index >= 3) {
        // If the char before the difference is an apostrophe, step back over it before taking the
        // three preceding chars.
        index -= (index > 3 && out[0].charAt(index - 1) == '\'') ? 1 : 0;
        String s = out[0].substring(index - 3, index);
        if (s.equals("aɪ̯") || s.equals("aʊ̯") || s.equals("eɪ̯") || s.equals("eʊ̯") || s.equals("oɪ̯") || s.equals("oʊ̯")
            || s.equals("ɛɪ̯") || s.equals("ɛʊ̯") || s.equals("ɔɪ̯") || s.equals("ɔʊ̯"))
          return 3;
      }
      return 1;
    }
    if (out.length == 8) {
      int index = compare(out[2], out[5], 0);
      if (out[2].charAt(index) == 's') {
        int parc = choose(token, new String[] { out[2], out[3] });
        int parc2 = choose(token, new String[] { out[0], out[2], out[4], out[6] });
        // Here parc is 0 or 1 and parc2 is 0 to 3, so the result stays within 0..7; e.g. parc 1
        // and parc2 3 give 7.
        return 2 * parc2 + parc;
      } else {
        int parc = choose(token, new String[] { out[1], out[5] });
        int parc2 = choose(token, new String[] { out[0], out[1], out[2], out[3] });
        return 4 * parc + parc2;
      }
    }
    throw new InternalError();
  }
  
  /**
   * Identifica o indice do primeiro caracter nao concordante entre as duas
   * cadeias <tt>s1</tt> e <tt>s2</tt> a partir de um offset <tt>begin</tt>.
   * 
   * @param s1
   *          - primeira cadeia.
   * @param s2
   *          - segunda cadeia.
   * @param begin
   *          - offset.
   * @throws InternalError
   */
  private static int compare(String s1, String s2, int begin) {
    // Strings of unequal length, or identical from begin onward, reach the InternalError below.
    if (s1.length() == s2.length())
      for (int i = begin; i < s1.length(); i++)
        if (s1.charAt(i) != s2.charAt(i))
          return i;
    throw new InternalError();
  }
  
}
