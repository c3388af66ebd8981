package com.midaren.text;

/**
 * Picks a transcription by fixed defaults; the token itself is never inspected.
 */
class MostProbableChooser implements Chooser {
  
  public int choose(TextToken token, String[] out) {
    if (out.length == 1)
      return 0;
    if (out.length == 2) {
      // Two variants differ by one vowel: 'e' there in out[0] picks out[1], 'o' picks out[0].
      int index = compare(out[0], out[1], 0);
      char c = out[0].charAt(index);
      if (c == 'e')
        return 1;
      if (c == 'o')
        return 0;
    }
    if (out.length == 4)
      return 3;
    if (out.length == 8) {
      int index = compare(out[2], out[5], 0);
      if (out[2].charAt(index) == 's') {
        int parc = choose(token, new String[] { out[2], out[3] });
        int parc2 = choose(token, new String[] { out[0], out[2], out[4], out[6] });
        // Composes a 0..7 index from the two sub-choices, e.g. parc2 = 2 and parc = 1 give 5.
        return 2 * parc2 + parc;
      } else {
        int parc = choose(token, new String[] { out[1], out[5] });
        int parc2 = choose(token, new String[] { out[0], out[1], out[2], out[3] });
        return 4 * parc + parc2;
      }
    }
    // Other lengths, or a pair differing on another letter, end here.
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
    if (s1.length() == s2.length())
      for (int i = begin; i < s1.length(); i++)
        if (s1.charAt(i) != s2.charAt(i))
          return i;
    throw new InternalError();
  }
  
}
