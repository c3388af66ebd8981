package com.alriro.louro.core;

import java.util.Objects;

/**
 * <p>
 * Provem tratamento para representar uma cadeia de fonemas metaf&aacute;rica de
 * um polifone.
 * </p>
 * 
 */
public class Poliphoneme {

    /**
     * Cole&ccedil;&atilde;o de fonemas que formam o polifone
     */
    private char[] phonemes;

    /**
     * Construtor padr&atilde;o
     */
    public Poliphoneme() {
        phonemes = new char[0];
    }

    /**
     * Construtor com par&acirc;metros
     * 
     * @param phonemes - cole&ccedil;&atilde;o de fonemas que formam o polifone
     */
    public Poliphoneme(char[] phonemes) {
        // The array is kept as given and may be null; push, length, isEmpty and toString treat
        // null as empty.
        this.phonemes = phonemes;
    }

    /**
     * @return Returns the phonemes.
     */
    public char[] getPhonemes() {
        return phonemes;
    }

    /**
     * Adiciona um elemento no in&iacute;cio do Poliphonemas
     * 
     * @param phoneme
     */
    public void push(char phoneme) {
        if (phonemes == null) {
            phonemes = new char[0];
        }
        // Prepends by copying into a new array one longer: ['b','c'] plus 'a' gives ['a','b','c'].
        // Every push copies the whole array.
        char[] tmp = new char[(phonemes.length + 1)];
        if (phonemes.length > 0) {
            System.arraycopy(phonemes, 0, tmp, 1, tmp.length - 1);
        }
        tmp[0] = phoneme;
        phonemes = tmp;
    }

    /**
     * Retira e retorna o &uacute;ltimo caracter
     * 
     * @return o &uacute;ltimo car&aacute;cter
     */
    public char tail() {
        // Removes and returns the last phoneme. When the array is empty it returns the char 0 and
        // leaves the array unchanged.
        char phoneme = 0;
        if (phonemes.length > 0) {
            phoneme = phonemes[phonemes.length - 1];
            char[] tmp = new char[phonemes.length - 1];
            System.arraycopy(phonemes, 0, tmp, 0, tmp.length);
            phonemes = tmp;
        }
        return phoneme;
    }

    /**
     * @return String com conte&uacute;do
     */
    public String toString() {
        // An empty sequence gives null, not an empty string.
        return (phonemes != null && phonemes.length > 0) ? new String(phonemes)
                : null;
    }

    /**
     * @return tamanho da lista de fonemas
     */
    public int length() {
        return phonemes != null ? phonemes.length : 0;
    }

    /**
     * @return se est&aacute; vazio
     */
    public boolean isEmpty() {
        if (phonemes == null || phonemes.length == 0) {
            return true;
        } else {
            return false;
        }
    }

    public int hashCode() {
        return isEmpty() ? 0 : this.toString().hashCode();
    }

    public boolean equals(Object object) {
        if (object instanceof Poliphoneme && Objects.equals(((Poliphoneme) object).toString(), this.toString())) {
            return true;
        } else {
            return false;
        }
    }

}
