package com.midaren.util;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.Charset;
import java.nio.file.Files;

/**
 * Reads and writes whole text files; without a charset the text is UTF-8. Failures surface as
 * UncheckedIOException.
 */
public final class FileHandler {

	public static String read(final String path) {
		return read(path, "UTF-8");
	}

	public static String read(final String path, final String charset) {
		try {
			return new String(Files.readAllBytes(new File(path).toPath()), Charset.forName(charset));
		}
		catch(final IOException e) { throw new UncheckedIOException(e); }
	}

	public static void write(final String text, final String path) {
		write(text, path, "UTF-8");
	}

	/**
	 * A missing parent folder is created first.
	 */
	public static void write(final String text, final String path, final String charset) {
		try {
			final File file = new File(path).getAbsoluteFile();
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), text.getBytes(Charset.forName(charset)));
		}
		catch(final IOException e) { throw new UncheckedIOException(e); }
	}

}
