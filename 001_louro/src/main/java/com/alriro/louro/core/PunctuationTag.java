/*
 * Maps the five punctuation characters to integer tags by their position in a fixed array.
 * checkTagPunctuation stores the tag it finds, getTagPunctuation only returns it, and isIntonation
 * tests the stored tag.
 */
package com.alriro.louro.core;

public class PunctuationTag {
	
	public static final int TAG_NOT_DEFINED = -1;
	public static final int TAG_PAUSE_COMMA = 0;
	public static final int TAG_PAUSE_SEMICOLON = 1;
	public static final int TAG_PAUSE_PERIOD = 2;
	
	public static final int TAG_INTONATION_EXCLAMATION = 3;
	public static final int TAG_INTONATION_INTERROGATION = 4;

	/**
	 * Order must match the tag constants, since a character's index is its tag: '!' sits at index
	 * 3, giving TAG_INTONATION_EXCLAMATION.
	 */
	static final char[] punctuations = new char[]{',', ';', '.', '!', '?'};

	private int punctuation;

	public PunctuationTag() {
		punctuation = TAG_NOT_DEFINED;
	}

	/**
	 * @return Returns the punctuation.
	 */
	public int getPunctuation() {
		return punctuation;
	}
	
	/**
	 * @param punctuation The punctuation to set.
	 */
	public void setPunctuation(int punctuation) {
		this.punctuation = punctuation;
	}
	
	/**
	 * Verifico se o caracter é um sinal de pontuação...
	 * @return true se for pontuação, guardando a pontuação encontrada
	 */
	public boolean checkTagPunctuation(char c) {
		boolean isTag = false;
		int index = getIndex(c);
		// A character that is not punctuation leaves the previously stored tag unchanged.
		if(index >= 0) {
			isTag = true;
			setPunctuation(index);
		}
		return isTag;
	}
	
	
	/**
	 * Leaves the stored tag untouched and returns TAG_NOT_DEFINED (-1) for non-punctuation.
	 */
	public int getTagPunctuation(char c) {
		int tag = TAG_NOT_DEFINED;
		int index = getIndex(c);
		if(index >= 0) {
			tag = index;
		}
		return tag;
	}
	
	private int getIndex(char c) {
		int index = -1;
		for (int i = 0; i < punctuations.length; i++) {
			if(c == punctuations[i]) {
				index = i;
				break ;
			}
		}
		return index;
	}
	
	public boolean isIntonation() {
		if(punctuation == TAG_INTONATION_EXCLAMATION || punctuation == TAG_INTONATION_INTERROGATION) {
			return true;
		}
		return false;
	}
}
