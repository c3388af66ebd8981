package com.alriro.louro.audio;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.FloatControl;

/**
 * Plays each AudioInputStream in sounds in order on its own thread, with PAUSE_TIME_IN_MILISECONDS
 * of silence after each one.
 */
public class AudioPlayer extends Thread
{
	/** Colletion de streams a serem tocados em sequência. */
	private Collection sounds;
	
	/** Tempo de pausa entre os sons. */
	private static long PAUSE_TIME_IN_MILISECONDS = 100;
	
	

	public AudioPlayer(Collection colPoliphonemePronounce)
	{
		// The collection is kept, not copied. Every element must be an AudioInputStream, or run()
		// fails with ClassCastException.
		this.sounds = colPoliphonemePronounce;
	}
	
	
	
	public AudioPlayer(AudioInputStream audioInputStream)
	{
		this.sounds = new ArrayList();
		this.sounds.add(audioInputStream);
	}



	/**
	 * Execultará a leitura de todos os sons da seqüência.
	 */
	public void run()
	{
		Iterator iter = this.sounds.iterator();
		while (iter.hasNext())
		{
			AudioInputStream audioInputStream = (AudioInputStream) iter.next();
			// getSoundClip returns null on any failure. playAudioClip then skips that sound and
			// playback goes on.
			this.playAudioClip(this.getSoundClip(audioInputStream));
			try
			{
				Thread.sleep(PAUSE_TIME_IN_MILISECONDS); // Pausa para o proximo poliphoneme.
			}
			catch (Exception e)
			{
				// An interrupt during the pause ends the whole sequence.
				break;
			}
			
		}
	}
	
	
	/**
	 * Extrai o Clip de uma stream de dados de áudio.
	 * @param audioInputStream
	 * @return
	 */
	private Clip getSoundClip(AudioInputStream audioInputStream)
	{
		AudioFormat 	format = null;
		DataLine.Info 	info = null;
	    Clip 			clip = null;

	    try
	    {
			format = audioInputStream.getFormat();
	        
	        //-- Se a codificacao do formato de audio for ULaw ou ALaw, entao 
	        //-- precisamos converte-lo para PCM.
	        if ((format.getEncoding() == AudioFormat.Encoding.ULAW) ||
	            (format.getEncoding() == AudioFormat.Encoding.ALAW))
	        {
	            // Decoded samples become 16-bit signed big-endian PCM, so sample and frame size
	            // double: 8-bit mono with 1-byte frames becomes 16-bit with 2-byte frames.
	            AudioFormat tmp = new AudioFormat( AudioFormat.Encoding.PCM_SIGNED, //let's make the encoding pcm 
	                                               format.getSampleRate(), 
	                                               format.getSampleSizeInBits() * 2,
	                                               format.getChannels(),
	                                               format.getFrameSize() * 2, 
	                                               format.getFrameRate(), 
	                                               true);
	            audioInputStream = AudioSystem.getAudioInputStream( tmp, audioInputStream );
	            format = tmp;
	        }

	        // The buffer size is frame count times frame size, e.g. 8000 frames of 2 bytes give
	        // 16000 bytes.
	        info = new DataLine.Info(Clip.class, format, ((int) audioInputStream.getFrameLength() * format.getFrameSize()));
	        clip = (Clip) AudioSystem.getLine(info);
	        clip.open(audioInputStream);

	    }
	    catch (Exception e)
	    {
	        e.printStackTrace();
	        clip = null;
	    }
	    return clip;
	}
	
	/**
	 * Toca o som do Clip e aguarda seu fim.
	 * @param clip
	 */
	private void playAudioClip(Clip clip)
	{
		if (clip != null)
		{
			setMaxGain(clip);
			clip.start();
			
			// Aguarda 50% do tempo de pausa antes de verificar se o som já terminou.
			try
			{
				// The first wait lets start() take effect before isActive() is polled. Polling at
				// once could find the clip not yet active and close it immediately.
				Thread.sleep(PAUSE_TIME_IN_MILISECONDS / 2);
			}
			catch (Exception e){}
			
			
			// Polls every 50 ms with the 100 ms pause. An interrupt stops the wait, and the clip
			// is closed early.
			while (clip.isActive())
			{
				try
				{
					Thread.sleep(PAUSE_TIME_IN_MILISECONDS / 2); // Aguarda o fim do som.
				}
				catch (Exception e)
				{
					break;
				}
			}
			clip.stop();
			clip.close();
		}
	}
		    
    /**
     * -- Define o ganho de saida do Clip com o valor maximo do controle.
     * @param clip
     */
	private void setMaxGain(Clip clip)
	{
        // A line that offers no MASTER_GAIN control plays at its own gain.
        if (!clip.isControlSupported(FloatControl.Type.MASTER_GAIN))
        {
            return;
        }
        FloatControl gainControl = (FloatControl) clip.getControl(FloatControl.Type.MASTER_GAIN);
        setGain(clip, gainControl.getMaximum());
	}
	
	
	
		
    /**
     * -- Seta o valor em dB do volume do Clip
     * @param clip
     * @param dB
     */
    private void setGain(Clip clip, float dB)
	{
            FloatControl gainControl = (FloatControl) clip.getControl(FloatControl.Type.MASTER_GAIN);
            gainControl.setValue(dB);
	}
    
    

}
