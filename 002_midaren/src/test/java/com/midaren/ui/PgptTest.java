/*
 * Runs Pgpt.main in this JVM and reads the files it writes. Input is written as UTF-8. Without -o
 * the result goes next to the input as path + ".ipa", in UTF-16. The options are -d for the
 * syllable delimiter, -w for the word delimiter, -o for the output file, -s to speak through Louro
 * and -p to use the POS tagger.
 */
package com.midaren.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alriro.louro.core.Bank;
import com.midaren.util.FileHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.Test;

/**
 * Runs PGPT's command line as a user does, from the module folder.
 */
public class PgptTest {

	private static String textFile(String text) throws Exception {
		File file = File.createTempFile("pgpt", ".txt");
		file.deleteOnExit();
		// The .ipa file that Pgpt writes beside the input is registered for deletion as well.
		new File(file + ".ipa").deleteOnExit();
		FileHandler.write(text, file.getPath());
		return file.getPath();
	}

	@Test
	public void translatesAFile() throws Exception {
		String file = textFile("A casa é boa. O gato come.");
		Pgpt.main(new String[] { "-t", file });
		// Without -d, syllables are joined with no mark. Each sentence ends in " . " and a line
		// break.
		assertEquals("ɐ 'kazɐ 'ɛ 'boɐ . \nʊ 'gatʊ 'kõmɪ . \n", FileHandler.read(file + ".ipa", "UTF-16"));
	}

	@Test
	public void delimitersAndOutputFile() throws Exception {
		String file = textFile("A casa é boa. O gato come.");
		File out = File.createTempFile("pgpt", ".out");
		out.deleteOnExit();
		// The '_' word delimiter also comes before each line break.
		Pgpt.main(new String[] { "-t", file, "-d", "-", "-w", "_", "-o", out.getPath() });
		assertEquals("ɐ_'ka-zɐ_'ɛ_'bo-ɐ_._\nʊ_'ga-tʊ_'kõ-mɪ_._\n", FileHandler.read(out.getPath(), "UTF-16"));
		// -d without a one-character argument keeps the default delimiter.
		Pgpt.main(new String[] { "-t", file, "-d", "-o", out.getPath() });
		assertEquals("ɐ 'ka.zɐ 'ɛ 'bo.ɐ . \nʊ 'ga.tʊ 'kõ.mɪ . \n", FileHandler.read(out.getPath(), "UTF-16"));
		// With -o, no .ipa file is written beside the input.
		assertTrue(!new File(file + ".ipa").exists());
	}

	@Test
	public void helpPrintsTheHelpFile() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			Pgpt.main(new String[] { "-help" });
		} finally {
			System.setOut(stdout);
		}
		// The help text must be exactly the module's README, read as UTF-8.
		assertEquals(FileHandler.read("README"), out.toString("UTF-8"));
	}

	@Test
	public void speaksThroughLouro() throws Exception {
		// The played sound is checked in Louro's module folder next to this one.
		File device = new File("../001_louro/sound-device.wav");
		device.delete();
		String file = textFile("A casa dele é bonita!");
		Pgpt.main(new String[] { "-t", file, "-s" });
		assertEquals("ɐ 'kazɐ 'dɛlɪ 'ɛ bo'nitɐ ! \n", FileHandler.read(file + ".ipa", "UTF-16"));
		// The lone "é" becomes the stressed unit '_025b, and "!" becomes _0021.
		Bank.assertPlayed(Bank.expected(new File("../001_louro/sounds-mp3"), "_0250", "'ka", "z_0250", "'d_025b", "l_026a",
				"'_025b", "bo", "'ni", "t_0250", "_0021"), device);
		device.delete();
	}

	@Test
	public void posTaggerChoosesTheReading() throws Exception {
		String file = textFile("Ele bebe esse leite.");
		// With -p the pronoun esse takes the closed reading; without -p it takes the open one.
		Pgpt.main(new String[] { "-t", file, "-p" });
		assertTrue(FileHandler.read(file + ".ipa", "UTF-16").contains(" 'esɪ "));
		Pgpt.main(new String[] { "-t", file });
		assertTrue(FileHandler.read(file + ".ipa", "UTF-16").contains(" 'ɛsɪ "));
		// A capital pronoun takes the same reading; an amount with a space inside is one token.
		file = textFile("Ele gosta desse bolo de R$ 3,50.");
		Pgpt.main(new String[] { "-t", file, "-p" });
		assertEquals("'elɪ 'gostɐ 'desɪ 'bolʊ ʤɪ 'tɾes ɣe'aɪ̯s ɪ sĩⁿ'kʊ̯ẽⁿtɐ sẽⁿ'tavʊs . \n",
				FileHandler.read(file + ".ipa", "UTF-16"));
	}

}
