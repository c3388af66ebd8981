/*
 * Runs an external command and blocks until it exits, draining its error and output streams on two
 * background threads so the child cannot stall on a full pipe.
 */
package com.midaren.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class Exec {
	
	public static void exec(final String pcmd) {
		
		try {
			
			final Process process = Runtime.getRuntime().exec(pcmd);
			// Both readers get save false, so the output is read and thrown away rather than kept.
			final StreamReaderThread err = new StreamReaderThread(process.getErrorStream(), false);
			final StreamReaderThread inp = new StreamReaderThread(process.getInputStream(), false);
			new Thread(err).start();
			new Thread(inp).start();
			// Waits only for the process; the reader threads are not joined, so they may still be
			// draining when this returns.
			process.waitFor();
		}
		
		catch(final IOException e) { throw new RuntimeException(e); }
		
		catch(final InterruptedException i) { Thread.currentThread().interrupt(); throw new RuntimeException(i); }
		
	}
	
	/**
	 * Reads a stream to its end, either discarding the text or collecting it into buffer, chosen
	 * by whether buffer was created.
	 */
	private static class StreamReaderThread extends InputStreamReader implements Runnable {
		
		private final StringBuilder buffer;
		
		StreamReaderThread(final InputStream is, final boolean save) {
			
			super(is);
			buffer = save ? new StringBuilder() : null;
		}
		
		public void run() {
			
			if(buffer == null) consume();
			
			else save();
			
		}
		
		public void consume() {
			
			try {
				
				final char[] c = new char[4096];
				
				while(super.read(c) > -1);
			}
			
			catch(final IOException ioe) { throw new RuntimeException("", ioe); }
			
		}
		
		public void save() {
			
			try {
				
				final char[] c = new char[4096];
				int read = 0;
				
				while((read = super.read(c)) > -1) buffer.append(c, 0, read);
			}
			
			catch(final IOException ioe) { throw new RuntimeException("", ioe); }
			
		}
		
	}
	
}
