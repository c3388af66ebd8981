package com.alriro.louro.audio;

import java.util.ArrayList;
import java.util.Iterator;

import javax.sound.sampled.AudioFormat;

/**
 * <style type="text/css">
    th {font-weight:bold;}
    body {font-family:arial,helvetica;font-size:10pt}
    
    span.dev {color:#666666}
</style>
 * <b>This class is part of ........:</b> <b>louro</b>
 * <p><b>......Implementation description:</b><p>
 * Stream de Áudio.
 */
public class Stream implements Iterator
{
	/** Lista de Bytes que representa uma stream de audio. */
	private ArrayList		bytes;
	private AudioFormat		audioFormat;
	/**
	 * bookmark is the index of the byte next() returns next. hasNext is true while it is below
	 * size.
	 */
	private int				bookmark;

	public Stream(AudioFormat audioFormat)
	{
		this.audioFormat = audioFormat;
		bytes = new ArrayList();
		resetBookmark();
	}
	
	
	public void append(byte[] bytes)
	{
		for (int index = 0; index < bytes.length; index++)
		{
			append(bytes[index]);
		}
	}
	
	
	public void append(byte _byte)
	{
		// Each byte is stored boxed, as its own list element.
		bytes.add(new java.lang.Byte(_byte));
	}
	
	
	public boolean hasNext()
	{
		if (bytes.size() > bookmark)
		{
			return true;
		}
		return false;
	}
	
	
	public Object next()
	{
		if (hasNext())
		{
			return bytes.get(bookmark++);
		}
		// Past the end, next() returns null rather than throwing.
		return null;
	}
	
	
	public int size()
	{
		return bytes.size();
	}
	
	
	
	public void resetBookmark()
	{
		bookmark = 0;
	}
	
	
	/**
	 * Deletes the element at bookmark, the one next() would return next.
	 */
	public void remove()
	{
		bytes.remove(bookmark);
	}
	
	
	
	
	/**
	 * Copies the whole content, whatever the bookmark.
	 */
	public byte[]	getBytes()
	{
		byte[]	_bytes = new byte[bytes.size()];
		for (int index = 0; index < _bytes.length; index++)
		{
			_bytes[index] = ((java.lang.Byte) bytes.get(index)).byteValue();
		}
		
		return _bytes;
	}
	
	
	
	/**
	 * Retorna o formato da stream de audio.
	 * @return
	 */
	public AudioFormat getAudioFormat()
	{
		return audioFormat;
	}
	
}
