/*
 * Runs Louro end to end and checks its pieces one by one. louro() starts the main class in a child
 * JVM and stores everything the child printed in output. Most tests then take the single WAV file
 * the child wrote into a fresh temporary folder. They compare its samples with Bank.expected for
 * the units the input should map to. The other tests call LexicalAnalyzer, Synthesizer, AudioTools
 * and FileTools directly. output is overwritten by every louro call and is passed as the assertion
 * message, so a wrong exit code shows what the child printed.
 */
package com.alriro.louro.core;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alriro.louro.audio.AudioTools;
import com.alriro.louro.audio.Stream;
import com.alriro.louro.utils.FileTools;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.sound.sampled.AudioFormat;

import javazoom.jl.converter.Converter;

import org.apache.commons.logging.LogFactory;
import org.junit.Test;

/**
 * Runs Louro as a user does, its main in a JVM of its own from the module folder, and checks the
 * sound it makes against the units of the bank.
 */
public class LouroTest {

	/**
	 * Combined stdout and stderr of the most recent child run; it stays null until louro has been
	 * called once.
	 */
	private String output;

	private int louro(String... args) throws Exception {
		// The child uses the running JDK's own java binary. Its classpath lists the jar or class
		// folder that Louro, Commons Logging and the JLayer converter were loaded from, so it sees
		// the same builds as the test.
		List<String> command = new ArrayList<String>(Arrays.asList(
				new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				path(Louro.class) + File.pathSeparator + path(LogFactory.class) + File.pathSeparator + path(Converter.class),
				Louro.class.getName()));
		// Options are passed as the test writes them, with each value glued to its flag, as in
		// "-p" + dir.
		command.addAll(Arrays.asList(args));
		// Merging stderr into stdout lets a single readAllBytes drain the child. Reading
		// everything before waitFor keeps a full pipe from stalling the child.
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		output = new String(process.getInputStream().readAllBytes(), UTF_8);
		return process.waitFor();
	}

	/**
	 * Going through toURI turns the location URL into a real path, so escaped characters such as
	 * %20 in a folder name do not break the classpath.
	 */
	private static String path(Class<?> type) throws Exception {
		return new File(type.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
	}

	/**
	 * The same bank folder the analyzer reads, so the expected samples come from the very MP3
	 * files Louro decodes.
	 */
	private static final File BANK = new File(LexicalAnalyzer.SOUND_PATH);

	private static short[] expected(String... units) throws Exception {
		return Bank.expected(BANK, units);
	}

	/** The one WAV file that Louro wrote into dir. */
	private static File written(File dir) {
		// listFiles gives null for a missing folder. The folder must hold exactly one file, so a
		// run that wrote nothing or several files fails here.
		File[] files = dir.listFiles();
		assertEquals(1, files.length);
		assertTrue(files[0].getName().startsWith(Synthesizer.SYNTHESIZER_PREFIX_TEMP_FILE));
		return files[0];
	}

	private static File textFile(String text, Charset charset) throws Exception {
		// The file is removed when the test JVM exits, not when the test ends.
		File file = File.createTempFile("louro", ".txt");
		file.deleteOnExit();
		Files.write(file.toPath(), text.getBytes(charset));
		return file;
	}

	@Test
	public void stringToWavFile() throws Exception {
		File dir = Files.createTempDirectory("louro").toFile();
		// Worked example: "'kala bo'ni ." maps to the units 'ka, la, bo, 'ni and _002e. The stress
		// mark stresses only the syllable after it, and the full stop maps to the unit named by
		// its code point.
		assertEquals(output, 0, louro("-istring", "-s'kala bo'ni .", "-ofile", "-p" + dir));
		assertArrayEquals(expected("'ka", "la", "bo", "'ni", "_002e"), Bank.samples(written(dir)));
	}

	@Test
	public void soundGoesToTheDevice() throws Exception {
		File device = new File("sound-device.wav");
		// A stale device file from an earlier run is removed first, so it cannot make the check
		// pass.
		device.delete();
		assertEquals(output, 0, louro("-istring", "-s'kala .", "-osound"));
		Bank.assertPlayed(expected("'ka", "la", "_002e"), device);
		device.delete();
	}

	@Test
	public void textFileInUtf16AndUtf32() throws Exception {
		String text = "ɐ 'kazɐ\n'dɛlɪ !";
		// ɐ is U+0250 and becomes _0250, so "'kazɐ" gives 'ka and z_0250. The line break inside
		// the text separates words just as a space does.
		String[] units = { "_0250", "'ka", "z_0250", "'d_025b", "l_026a", "_0021" };
		File dir = Files.createTempDirectory("louro").toFile();
		// The UTF-16 run passes no -c option and still decodes. The UTF-32 run must name its
		// charset with -cUTF-32.
		assertEquals(output, 0, louro("-ifile", "-f" + textFile(text, Charset.forName("UTF-16")), "-ofile", "-p" + dir));
		assertArrayEquals(expected(units), Bank.samples(written(dir)));
		dir = Files.createTempDirectory("louro").toFile();
		assertEquals(output, 0, louro("-ifile", "-f" + textFile(text, Charset.forName("UTF-32")), "-cUTF-32", "-ofile", "-p" + dir));
		assertArrayEquals(expected(units), Bank.samples(written(dir)));
	}

	@Test
	public void syllableFileWithItsDelimiters() throws Exception {
		File dir = Files.createTempDirectory("louro").toFile();
		File file = textFile("ɐ|'ka-zɐ|'dɛ-lɪ\n!bo-'ni-tɐ", Charset.forName("UTF-16"));
		// -ifile-tts reads text that is already split into syllables: -W sets the word delimiter
		// to '|' and -S sets the syllable delimiter to '-'.
		assertEquals(output, 0, louro("-ifile-tts", "-f" + file, "-W|", "-S-", "-ofile", "-p" + dir));
		assertArrayEquals(expected("_0250", "'ka", "z_0250", "'d_025b", "l_026a", "bo", "'ni", "t_0250"), Bank.samples(written(dir)));
	}

	@Test
	public void wrongOptionsPrintTheUsage() throws Exception {
		// An unknown -i value ends with exit code 255 and prints the usage text.
		assertEquals(255, louro("-ifoo"));
		assertTrue(output, output.contains("-S<character>, parâmetro opcional que indica qual o caracter de separacao das sílabas"));
		File file = textFile("'ka", Charset.forName("UTF-16"));
		// A UTF-16 file read with -cUTF-8 is refused with the same exit code.
		assertEquals(255, louro("-ifile", "-f" + file, "-osound", "-cUTF-8"));
		assertTrue(output, output.contains("Charset inválido"));
	}

	@Test
	public void unmappedUnitsAndOtherCharsetsFail() throws Exception {
		LexicalAnalyzer analyzer = new LexicalAnalyzer();
		try {
			analyzer.parse("kaxy");
			fail();
		} catch (InvalidLexicalException e) {
		}
		try {
			// "lB" has the string hash of the bank's "ka", and is still not "ka".
			analyzer.parse("lB");
			fail();
		} catch (InvalidLexicalException e) {
		}
		try {
			// With null delimiters the '.' still splits syllables, because the message names only
			// the unmapped piece 'xy'.
			analyzer.parseTTS("ka.xy", null, null);
			fail();
		} catch (InvalidLexicalException e) {
			assertEquals("Fonema 'xy' não está mapeado.", e.getMessage());
		}
		try {
			// Bytes given as UTF-8 are refused with UnsupportedEncodingException.
			new Louro("file", ".").parseFromBytes("'ka".getBytes(UTF_8), UTF_8);
			fail();
		} catch (UnsupportedEncodingException e) {
		}
	}

	@Test
	public void stressMarksOnlyItsOwnUnit() throws Exception {
		LexicalAnalyzer analyzer = new LexicalAnalyzer();
		// Worked example: "'kaka ka'ka" yields four ka units, and only the first and the fourth
		// carry the stress.
		assertEquals("[true, false, false, true]", stresses(analyzer.parse("'kaka ka'ka")));
		assertEquals("[true, false, false, true]", stresses(analyzer.parseTTS("'ka.ka ka.'ka", null, null)));
		// A stress mark that no unit follows is dropped.
		assertEquals("[false]", stresses(analyzer.parse("ka'")));
	}

	@Test
	public void aSynthesizerSpeaksMoreThanOnce() throws Exception {
		// A single synthesizer is asked twice for its speech file. The second file must hold the
		// full speech even after the first file has been deleted.
		Synthesizer synthesizer = new Synthesizer(new LexicalAnalyzer().parse("'kala"));
		assertTrue(synthesizer.generateSpeechFile().delete());
		File again = synthesizer.generateSpeechFile();
		again.deleteOnExit();
		assertArrayEquals(expected("'ka", "la"), Bank.samples(again));
	}

	@Test
	public void amplifyScalesEveryChannelAndClips() throws Exception {
		// Signed 16-bit little-endian stereo, so the four shorts are left and right samples of two
		// frames.
		AudioFormat stereo = new AudioFormat(22050f, 16, 2, true, false);
		Stream stream = new Stream(stereo);
		stream.append(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putShort((short) 10000).putShort((short) -10000)
				.putShort((short) 20000).putShort((short) -20000).array());
		ShortBuffer amplified = ByteBuffer.wrap(AudioTools.amplify(stream, stereo, 2f).getBytes()).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
		short[] samples = new short[amplified.remaining()];
		amplified.get(samples);
		// Scaling by 2 turns 10000 into 20000. It turns 20000 into 40000, which clips to 32767,
		// and -20000 into -40000, which clips to -32768.
		assertArrayEquals(new short[] { 20000, -20000, Short.MAX_VALUE, Short.MIN_VALUE }, samples);
	}

	/**
	 * Entries that are not PhoneticUnit are skipped, so only units show up in the list of stress
	 * flags.
	 */
	private static String stresses(Iterable<?> units) {
		List<Boolean> result = new ArrayList<Boolean>();
		for (Object unit : units)
			if (unit instanceof PhoneticUnit)
				result.add(((PhoneticUnit) unit).isStressed());
		return result.toString();
	}

	@Test
	public void fileToolsListsTheSoundBank() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		// stdout is captured as UTF-8 and restored in the finally block, so a failure does not
		// leave System.out redirected for later tests.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			FileTools.main(new String[0]);
		} finally {
			System.setOut(stdout);
		}
		String[] lines = out.toString("UTF-8").trim().split("\n");
		// One printed line is expected for each entry in the bank folder.
		assertEquals(new File(LexicalAnalyzer.SOUND_PATH).list().length, lines.length);
		assertTrue(lines[0].contains("sounds-mp3"));
	}

}
