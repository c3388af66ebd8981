package com.alriro.louro.audio;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

/**
 * <style type="text/css">
    th {font-weight:bold;}
    body {font-family:arial,helvetica;font-size:10pt}
    
    span.dev {color:#666666}
</style>
 * <b>This class is part of ........:</b> <b>louro</b>
 * <p><b>......Implementation description:</b><p>
 * Classe de stream de audio, tem por finalidade juntar vários Streams de 
 * áudio em sequência para sintetizar uma seqüência de sons.
 */
public class AudioStream extends AudioInputStream
{
	/**
	 * colStream holds Stream objects read back to back. buffer is the current one's bytes,
	 * position the offset into it, and count the index of the next Stream to load.
	 */
	private ArrayList	colStream;
	private byte[]		buffer;
	private int			position;
	private int			count;
	
	

	public AudioStream(AudioFormat audioFormat, ArrayList colStream) throws FileNotFoundException
	{
		// The wrapped stream is empty and the length is -1 (unknown). Every byte comes from the
		// overridden read methods.
		super(	new ByteArrayInputStream(new byte[0]), audioFormat, -1);
		reset();
		this.colStream = colStream;
		buffer = nextStream();
	}
	
	
	
	public void generateAudioFile(File audioFile) throws IOException
	{
		// Writes everything still unread, from the current position onward.
		AudioSystem.write(this, AudioFileFormat.Type.WAVE, audioFile);
	}

	
	/**
	 * Verifica se existe ainda streams para serem lidos.
	 * @return
	 */
	private boolean hasNextStream()
	{
		if (count < colStream.size())
		{
			return true;
		}
		return false;
	}
	
	
	/**
	 * Carrega o próximo stream para o buffer de leitura.
	 * @return
	 */
	private byte[] nextStream()
	{
		byte[]	buff = null;
		if (count < colStream.size())
		{
			position = 0;
			buff = ((Stream) colStream.get(count++)).getBytes();
		}
		
		return buff;
	}
	

	public int read() throws IOException
	{
		// An exhausted buffer loads the next Stream and retries, so empty Streams are skipped. -1
		// is returned only after the last one.
		if (position < buffer.length)
		{
			return buffer[position++] & 0xFF;
		}
		else if (hasNextStream())
		{
			buffer = nextStream();
			return read();
		}
		
		return -1;
	}
	
	
    public int read(byte[] b, int off, int len) throws IOException
    {
		if (b == null)
		{
		    throw new NullPointerException();
		}
		else if (off < 0 || len < 0 || len > b.length - off)
		{
		    throw new IndexOutOfBoundsException();
		}
		else if (position < buffer.length)
		{
			// One call never crosses a Stream boundary, so it may return fewer than len bytes.
			if (position + len > buffer.length)
			{
				len = buffer.length - position;
			}
		    if (len <= 0)
		    {
		    	return 0;
		    }
	    	System.arraycopy(buffer, position, b, off, len);
	    	position += len;
	    	return len;
		}
		else if (hasNextStream())
		{
			buffer = nextStream();
			return read(b, off, len);
		}
		
		return -1;
    }
	


	public void reset()
	{
	    position = 0;
	    count = 0;
	}
}
