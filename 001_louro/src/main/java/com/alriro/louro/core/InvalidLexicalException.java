package com.alriro.louro.core;

/**
 * <b>This class is part of ........:</b> <b>louro</b>
 * <p><b>...Implementation description:</b><p>
 * Exceção lançada quando a análise léxica falha.
 * */
public class InvalidLexicalException extends Exception
{
	private static final long serialVersionUID = 1L;

	public InvalidLexicalException()
	{
	}

	public InvalidLexicalException(String message)
	{
		super(message);
	}

	/**
	 * Form used by LexicalAnalyzer.init to wrap any failure while loading the sound files.
	 */
	public InvalidLexicalException(String message, Throwable cause)
	{
		super(message, cause);
	}

	public InvalidLexicalException(Throwable cause)
	{
		super(cause);
	}
}
