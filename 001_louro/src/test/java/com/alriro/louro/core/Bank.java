package com.alriro.louro.core;

import static org.junit.Assert.assertEquals;

import com.alriro.louro.audio.AudioTools;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

/**
 * What Louro should say, from the units of its sound bank; shared with PGPT's tests.
 */
public class Bank {

	/** The units decoded from the bank and joined; a unit without a leading ' is scaled by 0.8. */
	public static short[] expected(File bank, String... units) throws Exception {
		List<Short> samples = new ArrayList<Short>();
		for (String unit : units) {
			boolean stressed = unit.startsWith("'");
			String name = new File(bank, unit.replace("'", "") + ".mp3").getPath();
			ByteBuffer bytes = ByteBuffer.wrap(AudioTools.extractStream(name).getBytes()).order(ByteOrder.LITTLE_ENDIAN);
			while (bytes.remaining() > 1) {
				short sample = bytes.getShort();
				samples.add(stressed ? sample : (short) (sample * 0.8f));
			}
		}
		short[] result = new short[samples.size()];
		for (int i = 0; i < result.length; i++)
			result[i] = samples.get(i);
		return result;
	}

	public static short[] samples(File wav) throws Exception {
		AudioInputStream in = AudioSystem.getAudioInputStream(wav);
		assertEquals(22050f, in.getFormat().getSampleRate(), 0f);
		ByteBuffer bytes = ByteBuffer.wrap(in.readAllBytes()).order(ByteOrder.LITTLE_ENDIAN);
		short[] result = new short[bytes.remaining() / 2];
		bytes.asShortBuffer().get(result);
		return result;
	}

	/**
	 * The sound device's file holds the expected samples as played: the clip plays at its line's
	 * maximum gain, +6 dB, which doubles them.
	 */
	public static void assertPlayed(short[] expected, File device) throws Exception {
		short[] played = samples(device);
		assertEquals(expected.length, played.length);
		for (int i = 0; i < played.length; i++)
			assertEquals(Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, 2 * expected[i])), played[i], 1);
	}

}
