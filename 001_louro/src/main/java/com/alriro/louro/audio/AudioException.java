package com.alriro.louro.audio;

/**
 * <style type="text/css">
    th {font-weight:bold;}
    body {font-family:arial,helvetica;font-size:10pt}
    
    span.dev {color:#666666}
</style>
 * <b>This class is part of ........:</b> <b>louro</b>
 * <p><b>......Implementation description:</b><p>
 * Exceção genérica de áudio.
 */
public class AudioException extends Exception
{
	private static final long serialVersionUID = 1L;

	public AudioException()
	{
	}

	public AudioException(String mensagem)
	{
		super(mensagem);
	}

	public AudioException(String mensagem, Throwable causa)
	{
		super(mensagem, causa);
	}

	/**
	 * Form used by extractStream to wrap any failure of the MP3 fallback, whether converting or
	 * reopening the file.
	 */
	public AudioException(Throwable causa)
	{
		super(causa);
	}

}
