/*
 * Pairs a token's text with a tag array whose slot 0 holds the TextTokenizer type and slot 1 the
 * part-of-speech tag filled in by TextTranslator. Equality and hashing cover the text and every
 * tag, and hashCode sums the parts, so equal tokens hash equally.
 */
package com.midaren.text;

class TextToken {
  String value;
  Object[] tags;
  
  public TextToken(final String value, final Object... t) {
    this.value = value;
    this.tags = t.clone();
  }
  
  public TextToken(String value, int tags) {
    this.value = value;
    this.tags = new Object[tags];
  }
  
  public String getValue() {
    return value;
  }
  
  /**
   * Unchecked cast: the caller's target type must match the stored tag, or the use site throws
   * ClassCastException.
   */
  public <T> T tag(final int i) {
    if (i > tags())
      throw new IndexOutOfBoundsException();
    return (T) tags[i];
  }
  
  public void setTag(int i, Object tag) {
    tags[i] = tag;
  }
  
  public int tags() {
    return tags.length;
  }
  
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("<");
    sb.append(value + ",");
    for (int i = 0; i < tags.length; i++)
      sb.append(tags[i] + ",");
    // Replaces the last comma, e.g. text casa with tags 0 and null prints <casa,0,null>.
    sb.setCharAt(sb.length() - 1, '>');
    return sb.toString();
  }
  
  public boolean equals(Object obj) {
    TextToken tt = (TextToken) obj;
    boolean b_tags = true;
    if (this.tags == null) {
      b_tags = (tt.tags == null);
    } else if (this.tags.length == tt.tags.length)
      for (int i = 0; i < this.tags.length; i++)
        b_tags &= (this.tags[i] == null) ? (tt.tags[i] == null) : (this.tags[i] == tt.tags[i] || this.tags[i].equals(tt.tags[i]));
    else
      b_tags = false;
    if (b_tags && ((value == null) ? (tt.value == null) : (value == tt.value || value.equals(tt.value))))
      return true;
    return false;
  }
  
  public int hashCode() {
    int hash = (this.value == null) ? 0 : this.value.hashCode();
    if (this.tags == null)
      return hash;
    for (Object tag : tags)
      hash += (tag == null) ? 0 : tag.hashCode();
    return hash;
  }
}
