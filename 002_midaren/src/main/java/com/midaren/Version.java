/*
 * Holds the program's version label and release stamp as constants.
 */
package com.midaren;

public class Version {
  public static final String number = "0.4A";
  public static final String releaseDate = "20080225";
}
