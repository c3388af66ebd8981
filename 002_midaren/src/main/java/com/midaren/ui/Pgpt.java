package com.midaren.ui;

import com.midaren.text.Result;
import com.midaren.util.FileHandler;

/**
 * Command line entry point: translates a text file to its phonetic
 * representation, opens the GUI, or prints the help file.
 */
public class Pgpt {
	/** Should this class build a Distributable? */
	private static final boolean COMPILE_TYPE_DIST = false;

	/** Should this class build a Testable? */
	private static final boolean COMPILE_TYPE_TEST = true;

	/** This class build Option */
	private static final boolean COMPILE_TYPE = COMPILE_TYPE_DIST;

	public static void main(String[] args) {
		Pgpt pgpt = new Pgpt();
		pgpt.readArgs(args);
		pgpt.execute();
	}
	
	Manager manager = new Manager(null);
	String file, output;
	
	String map = null;

	boolean mGUI = false, mText = false, mHelp = false,
	 oOut = false, oSpeak = false;

	/**
	 * Read command line arguments
	 * @param args command line arguments
	 */
	private void readArgs(String[] args) {
		// No arguments opens the GUI.
		if (args.length == 0) {
			mGUI = true;
		}
		else {

			String arg;
			int i;

			for (i = 0; i < args.length; i++) {
				arg = args[i];
				
				// Skip arguments that are not options
				if(arg.charAt(0) != '-') continue;	
				
				// Options are read in order. -p, -d, -w, -o and -s count only after -t, and -t is
				// ignored once -g or -help has been seen.
				if (!mGUI && !mHelp && arg.equals("-t")) {
					mText = true;
					if (i < args.length - 1) {
						// The file name is not consumed here. The next pass skips it because it
						// does not start with '-'.
						file = args[i + 1];
						// The default output appends .ipa, so texto.txt becomes texto.txt.ipa.
						output = file + ".ipa";
					}
					else {
						throw new RuntimeException("Missing argument: FILE");
					}
				}
				else if (mText && arg.equals("-p")) {
					manager.setPOS(true);
				}
				else if (mText && arg.equals("-d")) {
					if (i < args.length - 1) {

						String next_arg = args[i+1];

						// Only a one-character argument is taken as the delimiter. Any other
						// argument is left for the loop, and delimiters are still printed.
						if (next_arg.length() == 1) {
							manager.setDelim(next_arg.charAt(0));
							i++;
						}
					}
					manager.printDelim(Result.Printer.SYLLABLE_JOIN_DELIM);
				}
				else if (mText && arg.equals("-w")) {
					if (i < args.length - 1) {

						String next_arg = args[i+1];

						if (next_arg.length() == 1) {
							manager.setWordDelim(next_arg.charAt(0));
							i++;
						}
					}
				}
				else if (mText && arg.equals("-o")) {
					if (i < args.length - 1) {
						output = args[++i];
						oOut = true;
					}
				}
				else if (mText && arg.equals("-s")) {
					// -s after -o drops the output file. With -s alone the default .ipa file is
					// still written as well as spoken.
					if(oOut) output = null;
					oSpeak = true;
				}
				else if (!mText && !mHelp && arg.equals("-g")) {
					mGUI = true;
				}
				else if (!mText && !mHelp && arg.equals("-help")) {
					mHelp = true;
				}
			}
		}
	}

	/**
	 * Execute request
	 */
	private void execute() {

		// -t takes precedence over -g, and -g over -help.
		if (mText) {
			String input = FileHandler.read(file);
			String ipa = manager.translate(input, oSpeak);
			
			if(output != null) FileHandler.write(ipa, output, "UTF-16");
		}
		else if (mGUI) {
			new Window();
		}
		else if (mHelp) {
			printHelp();
		}

	}
	
	/**
	 * Print help file
	 */
	private static void printHelp() {
		System.out.print(FileHandler.read("README"));
		
	}
	
}
