package com.alriro.louro.core;

import com.alriro.louro.audio.AudioException;
import com.alriro.louro.audio.AudioPlayer;
import com.alriro.louro.audio.AudioStream;
import com.alriro.louro.audio.AudioTools;
import com.alriro.louro.audio.Stream;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.UnsupportedAudioFileException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>
 * S&iacute;ntese de &aacute;udio texto falado a partir da sa&iacute;da do
 * LexicalAnalyzer.
 * </p>
 */
public class Synthesizer {

	/**
	 * File names have one-second resolution, so two files generated in the same second get the
	 * same name.
	 */
	public static final String SYNTHESIZER_PREFIX_TEMP_FILE = "tmp-file-synthesizer";

	public static final boolean REVERSE_AMPLIFY = true;

	/**
	 * Factor passed to AudioTools.amplify for every unit that is not stressed.
	 */
	public static final float STRESS_INTENSITY = 0.8f;

	private static final Log log = LogFactory.getLog(Synthesizer.class);	

	private Collection colPhoneticUnits;

	/**
	 * Streams cached by audio file name without extension, per instance, so files that differ only
	 * in directory or extension share one entry.
	 */
	private HashMap mapStreams;

	public static void main(String args[]) {
	}
	
	public Synthesizer(Collection colPhoneticUnits) {
		this.colPhoneticUnits = colPhoneticUnits;
		this.mapStreams = new HashMap();
	}

	/**
	 * Gera o arquivo de &aacute;udio com a fala sintetizada.
	 * 
	 * @return File gravado
	 * @throws IOException -
	 *             chamada do synthesize.
	 * @throws AudioException -
	 *             chamada do synthesize.
	 * @throws UnsupportedAudioFileException -
	 *             chamada do synthesize.
	 */
	public File generateSpeechFile() throws IOException, AudioException,
			UnsupportedAudioFileException {
		File speechFile = null;
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
		Calendar now = new GregorianCalendar();
		speechFile = new File(new StringBuffer(SYNTHESIZER_PREFIX_TEMP_FILE).append("-").append(df.format(now.getTime())).append(".wav").toString());
		this.synthesis(speechFile);
		return speechFile;
	}

	/**
	 * Reproduz a fala sintetizada no dispositivo de som.
	 * 
	 * @throws IOException -
	 *             chamada do synthesize.
	 * @throws AudioException -
	 *             chamada do synthesize.
	 * @throws UnsupportedAudioFileException -
	 *             chamada do synthesize.
	 */
	public void speak() throws IOException, AudioException,
			UnsupportedAudioFileException {
		this.synthesis(null);
	}

	/**
	 * Dispara a sintetiza&ccedil;&atilde;o da fala, reproduzindo os sons
	 * quando speechFile for null ou gravando-os em speechFile.
	 * 
	 * @param speechFile
	 * @throws IOException -
	 *             extrai os streams
	 * @throws AudioException -
	 *             amplificando o volume dos streams
	 * @throws UnsupportedAudioFileException -
	 *             erro de formato inv&aacute;lido no retorno dos streams.
	 */
	public void synthesis(File speechFile) throws IOException, AudioException,
			UnsupportedAudioFileException {
		// A null or empty collection produces no sound and writes nothing.
		if (this.colPhoneticUnits != null && this.colPhoneticUnits.size() > 0) {
			ArrayList colStream = new ArrayList();
			Stream stream = null;
			AudioFormat audioFormat = null;
			Iterator iter = colPhoneticUnits.iterator();
			PunctuationTag punctuationTag = null; 
			while (iter.hasNext()) {
				Object object = iter.next();
				// Only the last punctuation tag is kept. Elements that are neither tags nor
				// phonetic units are skipped.
				if (object instanceof PunctuationTag) {
					punctuationTag = (PunctuationTag) object;
				} else if (object instanceof PhoneticUnit) {
					PhoneticUnit phoneticUnit = (PhoneticUnit) object; 
					if (mapStreams.containsKey(phoneticUnit.getAudioFileName())) {
						stream = (Stream) mapStreams.get(phoneticUnit.getAudioFileName());
					} else {
						stream = AudioTools.extractStream(phoneticUnit.getPhonemeAudioFile().getAbsolutePath());
						mapStreams.put(phoneticUnit.getAudioFileName(), stream);
					}
					// All streams are joined under the format of the first unit, cached or not.
					if (audioFormat == null) {
						audioFormat = stream.getAudioFormat();
					}
					// unidades nao tonicas sao atenuadas
					if (!phoneticUnit.isStressed()) {
						// The reduced stream is added in place of the original, while the map
						// still holds the stream as it was extracted.
						stream = AudioTools.amplify(stream, stream.getAudioFormat(), STRESS_INTENSITY);
					}
					colStream.add(stream);
				}
			}

			if (punctuationTag != null) {
				// ajustar na entonacao...
				punctuationTag.getPunctuation();
			}

			if (colStream.size() > 0 && audioFormat != null) {
				if (speechFile == null) {
					// The caller waits for playback to finish through join; an interruption is
					// only logged.
					AudioPlayer sound = new AudioPlayer(new AudioStream(
							audioFormat, colStream));
					sound.start();
					try {
						sound.join();
					} catch (InterruptedException e1) {
						log.error(e1);
					}
					sound = null;
				} else {
					AudioStream audioStream = new AudioStream(audioFormat, colStream);
					audioStream.generateAudioFile(speechFile);
				}
			}
		}
	}

}
