/*
 * Picks one of several candidate transcriptions for a token and returns its index.
 */
package com.midaren.text;

interface Chooser {
  int choose(TextToken token, String[] array);
}
