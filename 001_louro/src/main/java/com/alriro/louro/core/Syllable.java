package com.alriro.louro.core;

import java.io.File;

/**
 * Objeto que representa uma s&iacute;laba de uma palavra.
 */
public class Syllable extends PhoneticUnit {
	
	/**
	 * Unstressed by default.
	 */
	public Syllable(File phonemeAudioFile) {
		super(phonemeAudioFile);
	}

	public Syllable(File phonemeAudioFile, boolean stressed) {
		super(phonemeAudioFile, stressed);
	}
	
}
