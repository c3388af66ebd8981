package com.alriro.louro.audio;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

import javazoom.jl.converter.Converter;

/**
 * <b>This class is part of ........:</b> <b>louro</b>
 * <p><b>......Implementation description:</b><p>
 * Ferramentas envolvendo operações em streams de áudio.
 * 
 * */
public class AudioTools
{
	/**
	 * Chunk size for each read when copying decoded audio into a Stream.
	 */
	private static final int 		DEFAULT_BUFFER_SIZE = 16000;
	/**
	 * A relative name, so the converted copy lands in the working directory and each fallback
	 * overwrites the previous one.
	 */
	private static final String 	AUDIO_TOOLS_TEMP_FILE = "tmp-file-AudioTools";
	
	
	/**
	 * Mostra as propriedades de uma stream de áudio na saída padrão.
	 * @param audioInputStream Stream de áudio a ser inspecionada.
	 */
	public static void showAudioFileProperties(AudioInputStream audioInputStream)
	{
		System.out.println("AudioTools.showAudioFileProperties()");
		System.out.println("Frame Length = " + audioInputStream.getFrameLength());
		System.out.println("Audio Format = " + audioInputStream.getFormat());
		System.out.println("Channels = " + audioInputStream.getFormat().getChannels());
		System.out.println("Frame Rate = " + audioInputStream.getFormat().getFrameRate());
		System.out.println("Frame Size = " + audioInputStream.getFormat().getFrameSize());
		System.out.println("Sample Rate = " + audioInputStream.getFormat().getSampleRate());
		System.out.println("Sample size in bits = " + audioInputStream.getFormat().getSampleSizeInBits());
		System.out.println("Encoding = " + audioInputStream.getFormat().getEncoding());
		System.out.println("isBigEndian = " + audioInputStream.getFormat().isBigEndian());
	}
	
	
	
	/**
	 * Extrai streams de um arquivo de áudio.
	 * @param fullPathAudioFile Caminho completo para o arquivo de áudio a ser extraido.
	 * @return
	 */
	public static Stream extractStream(String fullPathAudioFile) throws IOException, AudioException
	{
		AudioFormat 		audioFormat;
		AudioInputStream 	audioInputStream = null;
		Stream				stream = null;
		File				audioFile = new File(fullPathAudioFile);
		
		try
		{
			audioInputStream = AudioSystem.getAudioInputStream(audioFile);
		}
		catch (UnsupportedAudioFileException e)
		{
			// Files AudioSystem cannot read are converted to WAV with JLayer into the temp file
			// and reopened. Any failure there becomes an AudioException.
			Converter 	converter = new Converter();
			File		tmpFile = new File(AUDIO_TOOLS_TEMP_FILE);
				
			try
			{
				converter.convert(fullPathAudioFile, tmpFile.getAbsolutePath());
				audioInputStream = AudioSystem.getAudioInputStream(tmpFile);
			}
			catch (Exception ex)
			{
				throw new AudioException(ex);
			}
			
		}
		
		if (audioInputStream != null)
		{
			audioFormat = audioInputStream.getFormat();
			stream = new Stream(audioFormat);
			
			// Only 16-bit signed PCM is accepted, the layout amplify reads as shorts.
			if (audioFormat.getEncoding() == AudioFormat.Encoding.PCM_SIGNED && audioFormat.getSampleSizeInBits() == 16)
			{
				byte	bytes[] = new byte[DEFAULT_BUFFER_SIZE];
				int		readBytes = 0;
				
				// read returns -1 at the end. A read of 0 bytes just loops again.
				while ((readBytes = audioInputStream.read(bytes, 0, bytes.length)) >= 0)
				{
					for (int index = 0; index < readBytes; index++)
					{
						stream.append(bytes[index]);
					}
				}
				audioInputStream.close();
				audioInputStream = null;
			}
			else
			{
				audioInputStream.close();
				throw new AudioException("Formato do audio é incompatível.");
			}
		}
		return stream;
	}



	/**
	 * Scales samples by intensity into a new Stream. The input's bookmark is reset first and is
	 * left at the end.
	 */
	public static Stream amplify(Stream stream, AudioFormat audioFormat, float intensity) throws AudioException
	{
		if (intensity <= 0)
		{
			throw new AudioException("Parâmetro de intensidade de amplificação deve ser maior que zero.");
		}
		
		Stream			amplifiedStream = new Stream(audioFormat);
		// One 16-bit sample at a time, so every channel of a frame is scaled.
		byte[]			bytes = new byte[2];
		ByteOrder		byteOrder = (audioFormat.isBigEndian() ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
		
		stream.resetBookmark();
		
		while(stream.hasNext())
		{		
			for (int index = 0; stream.hasNext() && index < bytes.length; index++)
			{
				bytes[index] = ((Byte) stream.next()).byteValue();
			}
			

			// Trantando como 2 bytes, ou seja uma short
			short value = ByteBuffer.wrap(bytes).order(byteOrder).getShort();
		 
			// multiplicando por um fator, limitado à faixa de uma short
			value = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, value * intensity));
		 
			// Encodes the scaled sample back in the source byte order.
			bytes = shortToByteArray(value, byteOrder);
			
			amplifiedStream.append(bytes);
			
		}
		
		return amplifiedStream;
	}
	
	
	
	
	/**
	 * Método auxiliar para transformar uma short em um array 
	 * de bytes.
	 * @param values
	 * @param byteOrder
	 * @return
	 */
	private static byte[] shortToByteArray(short values, ByteOrder byteOrder)
	{
		// Writes one short as two bytes in the given order: 0x1234 gives {0x12, 0x34} big-endian
		// and {0x34, 0x12} little-endian.
		byte bArray[] = new byte[2];
		ByteBuffer bBuffer = ByteBuffer.wrap(bArray).order(byteOrder);
		ShortBuffer shortBuffer = bBuffer.asShortBuffer();
		shortBuffer.put(0, values);
		return bArray;
	}
}
