package com.midaren.text.pos;

/**
 * Representa um tagger para POS-Tagging.
 * 
 */
public interface Tagger {
	/**
	 * Retorna as classificações de POS-Tagging das palavras passadas em entrada.
	 * 
	 * @param input Conjunto das palavras a ser classificadas.
	 * @return As classificações de todas as palavras em entrada.
	 */
	String[] tag(String[] input);
}
