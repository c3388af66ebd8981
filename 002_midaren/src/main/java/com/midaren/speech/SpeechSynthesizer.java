package com.midaren.speech;

/**
 * Esta interface define o comportamento do objeto responsavel pela sintese de
 * discurso, dado a cadeia fonetica como entrada.
 * 
 */
public interface SpeechSynthesizer {
  /**
   * Recebe uma cadeia de simbolos foneticos e a sintetiza como uma fala.
   * 
   * @param phonetic
   *          - cadeia de simbolos foneticos.
   */
  public void synthesize(String phonetic);
}
